package com.lorratra.simplematrimony.WebServices;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The one request queue of the app. Every request goes through route, so setting the system
 * property "simplematrimony.server" (e.g. "http://127.0.0.1:8080") sends it to that server.
 */
public class VolleySingleton {
    private static VolleySingleton instance;
    private final RequestQueue requestQueue;

    private VolleySingleton(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return route(originalUrl);
            }
        }));
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null)
            instance = new VolleySingleton(context);
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    /**
     * With "simplematrimony.server" set, swaps the url's scheme and host for it and keeps the path
     * and query: "https://api.example/a/b?c" becomes "http://127.0.0.1:8080/a/b?c". Unset, the
     * url is returned as it is.
     */
    public static String route(String url) {
        String server = System.getProperty("simplematrimony.server");
        if (server == null)
            return url;
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return server + (pathStart < 0 ? "" : url.substring(pathStart));
    }
}
