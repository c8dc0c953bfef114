package com.lorratra.simplematrimony;

import android.app.Application;
import android.net.Uri;

import com.lorratra.simplematrimony.WebServices.VolleySingleton;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

/**
 * Installs the Picasso instance that Picasso.with returns, sending each picture load through
 * VolleySingleton.route like the app's other requests.
 */
public class SimpleMatrimonyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Picasso picasso = new Picasso.Builder(this).requestTransformer(new Picasso.RequestTransformer() {
            @Override
            public Request transformRequest(Request request) {
                return request.buildUpon().setUri(Uri.parse(VolleySingleton.route(request.uri.toString()))).build();
            }
        }).build();
        try {
            Picasso.setSingletonInstance(picasso);
        } catch (IllegalStateException e) {
            // Already set: a test run creates the application again in the same process.
        }
    }
}
