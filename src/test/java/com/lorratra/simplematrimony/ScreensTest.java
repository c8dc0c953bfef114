/*
 * Starts every activity the manifest declares, with a member signed in and one shared set of
 * extras. It asserts that none is destroyed after setup. Every screen gets all the extras at once,
 * so a screen that reads any of these keys finds a value.
 */
package com.lorratra.simplematrimony;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.lorratra.simplematrimony.Models.CompleteUserDetails;
import com.lorratra.simplematrimony.Models.Photo;
import com.lorratra.simplematrimony.Models.SharedPrefManager;
import com.lorratra.simplematrimony.Models.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class ScreensTest extends AppTest {

    /** Every activity of the manifest opens for a signed-in member with no missing class or resource. */
    @Test
    @SuppressWarnings("unchecked")
    public void everyActivityOpens() throws Exception {
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication())
                .userLogin(new User("1", "arun", "arun.png", "Male", "1", "2"));
        // GET_ACTIVITIES makes the package info fill its activities array. Class.forName throws if
        // a listed name has no class.
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(info.name));
            // The extras each screen's callers hand it.
            intent.putExtra("user_details", new CompleteUserDetails());
            intent.putExtra("photos", new ArrayList<Photo>());
            intent.putExtra("Photos", new ArrayList<Photo>());
            intent.putExtra("profile_id", "4");
            intent.putExtra("mobile_number", "9876543210");
            intent.putExtra("country_code", "+91");
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(info.name), intent).setup().get();
            // The activity's class name is the assertion message, so a failure names the screen
            // that did not open.
            assertFalse(info.name, activity.isDestroyed());
        }
    }
}
