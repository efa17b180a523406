/*
 * Lazily builds one process-wide request queue on the first getInstance call and hands every later
 * request to that same queue.
 */
package com.torvotix.fusion.helper;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley request queue, built on the application context. HTTPS goes through
 * ClientSSLSocketFactory's socket factory.
 */
public class VolleySingleton {
    private static VolleySingleton instance;
    /**
     * SendingTest reads this field by name through reflection to cancel pending requests, so
     * renaming it breaks that test.
     */
    private final RequestQueue requestQueue;

    private VolleySingleton(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext(),
                new HurlStack(null, ClientSSLSocketFactory.getSocketFactory(context)));
    }

    /**
     * Synchronized so two threads cannot both see null and build two queues; only the first
     * caller's context is used, and later callers' contexts are ignored.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public <T> void addToRequestque(Request<T> request) {
        requestQueue.add(request);
    }
}
