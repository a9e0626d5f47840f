package com.wellebex.flyfish.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley queue of the process (with its disk cache); init runs in HsApplication.
 */
public class VolleyHelper {
    private static final VolleyHelper instance = new VolleyHelper();
    private RequestQueue requestQueue;

    public static VolleyHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
