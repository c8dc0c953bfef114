/*
 * Shows the privacy policy page in a WebView under a toolbar whose up arrow closes the screen.
 */
package com.lorratra.simplematrimony.Activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorratra.simplematrimony.R;
import com.lorratra.simplematrimony.WebServices.URLs;
import com.lorratra.simplematrimony.WebServices.VolleySingleton;

/**
 * The privacy policy page, shown in a WebView.
 */
public class PrivacyPolicy extends AppCompatActivity {

    Toolbar toolbar;
    WebView webView;
    /**
     * Set from URLs when the activity is created; onCreate passes it through VolleySingleton.route
     * before loading it.
     */
    String url = URLs.URL_PRIVACYPOLICY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webView = findViewById(R.id.webView);
        webView.loadUrl(VolleySingleton.route(url));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        // Only the home item closes the screen, but every item is reported as handled.
        return true;
    }
}
