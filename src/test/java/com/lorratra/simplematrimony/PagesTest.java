/*
 * Opens each page screen and checks, through Robolectric's WebView shadow, that it loaded the test
 * server's base URL plus a fixed path.
 */
package com.lorratra.simplematrimony;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.lorratra.simplematrimony.Activities.ContactUsActivity;
import com.lorratra.simplematrimony.Activities.PrivacyPolicy;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PagesTest extends AppTest {

    /**
     * Runs the screen through setup and returns the last URL its webView view was asked to load.
     */
    static String page(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void policyAndContactPagesComeFromTheServer() {
        assertEquals(server.url() + "/terms", page(PrivacyPolicy.class));
        assertEquals(server.url() + "/app_contact", page(ContactUsActivity.class));
    }
}
