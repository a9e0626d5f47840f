/*
 * Wraps Volley request creation for string, JSON object, JSON array and Gson responses behind one
 * callback shape. Each method builds a request and tags it with task_name, so it can be matched or
 * cancelled by that name. It then sets caching, and in some methods a retry policy, and adds the
 * request to the queue held by the VolleyHelper singleton. Results reach
 * BaseMultiLoadedListener.onSuccess with task_name and event_tag. Failures reach onException with
 * task_name, a message and, for POST methods, the params that were sent. The type parameter E is
 * only the result type of the two Gson methods.
 */
package com.wellebex.flyfish.util;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.GsonRequest;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.wellebex.flyfish.listener.BaseMultiLoadedListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VolleyRequest<E> {
    /**
     * Sends an uncached GET and hands the raw response body to the listener. Errors are mapped
     * through VolleyErrorMessage.errorMessage and reported with null params.
     */
    public void StringRequestGet(final String task_name, String url, final int event_tag, final BaseMultiLoadedListener<String,HashMap<String, String>> baseMultiLoadedListener) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                baseMultiLoadedListener.onSuccess(task_name, event_tag, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                baseMultiLoadedListener.onException(task_name, VolleyErrorMessage.errorMessage(volleyError), null);
            }
        });
        stringRequest.setShouldCache(false);
        stringRequest.setTag(task_name);
        // Uses a 10 s initial timeout, one retry and a backoff multiplier of 1.0. The other string
        // and JSON object methods use the same policy, while the JSON array and Gson methods keep
        // Volley's default.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,1,1.0F));
        VolleyHelper.getInstance().getRequestQueue().add(stringRequest);
    }

    public void StringRequestPost(final String task_name, String url,final int event_tag,  final HashMap<String,String> params, final BaseMultiLoadedListener<String, HashMap<String, String>> baseMultiLoadedListener) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                baseMultiLoadedListener.onSuccess(task_name, event_tag, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                baseMultiLoadedListener.onException(task_name, VolleyErrorMessage.errorMessage(volleyError), params);
            }
        }) {
            // Volley's Request.getBody form-encodes whatever getParams returns, so this override
            // is how params reach the POST body. The narrower HashMap return type is a legal
            // covariant override.
            @Override
            protected HashMap<String, String> getParams() {
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,1,1.0F));
        stringRequest.setShouldCache(false);
        stringRequest.setTag(task_name);
        VolleyHelper.getInstance().getRequestQueue().add(stringRequest);
    }

    public void JSONRequestGet(final String task_name, String url,final int event_tag,  final BaseMultiLoadedListener<JSONObject, JSONObject> baseMultiLoadedListener) {
        // The cast selects the constructor that takes an explicit method and a JSONObject body.
        // Null means the GET carries no body.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                baseMultiLoadedListener.onSuccess(task_name, event_tag, jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                baseMultiLoadedListener.onException(task_name, VolleyErrorMessage.errorMessage(volleyError), null);
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,1,1.0F));
        jsonObjectRequest.setShouldCache(false);
        jsonObjectRequest.setTag(task_name);
        VolleyHelper.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    public void JSONRequestPost(final String task_name, String url, final int event_tag,   final JSONObject params, final BaseMultiLoadedListener<JSONObject, JSONObject> baseMultiLoadedListener) {
        // This constructor takes no method, so Volley picks POST because params is non-null; a
        // null params would make it a GET. The JSONObject is sent as the JSON body.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                baseMultiLoadedListener.onSuccess(task_name, event_tag, jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                baseMultiLoadedListener.onException(task_name, VolleyErrorMessage.errorMessage(volleyError), params);
            }
        });

        // Unlike the string and JSON GET methods, this POST is marked cacheable.
        jsonObjectRequest.setShouldCache(true);
        jsonObjectRequest.setTag(task_name);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,1,1.0F));
        VolleyHelper.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    public void JSONArrayRequestGet(final String task_name,String url,final int event_tag, final BaseMultiLoadedListener<JSONArray, JSONArray> baseMultiLoadedListener) {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                baseMultiLoadedListener.onSuccess(task_name, event_tag, jsonArray);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Unlike the other methods, this passes the raw exception message rather than a
                // VolleyErrorMessage constant, and that message can be null.
                baseMultiLoadedListener.onException(task_name, volleyError.getMessage(), null);
            }
        });
        jsonArrayRequest.setShouldCache(true);
        jsonArrayRequest.setTag(task_name);
        VolleyHelper.getInstance().getRequestQueue().add(jsonArrayRequest);
    }

    public void JSONArrayRequestPost(final String task_name,String url, final int event_tag, final HashMap<String,String> params, final BaseMultiLoadedListener<JSONArray, HashMap<String, String>> baseMultiLoadedListener) {
        // With a null JSONArray body, JsonRequest would send nothing. getBody and
        // getBodyContentType below replace that with a form-encoded body built from params.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, (JSONArray) null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                baseMultiLoadedListener.onSuccess(task_name, event_tag, jsonArray);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                baseMultiLoadedListener.onException(task_name, volleyError.getMessage(), params);
            }
        }) {
            @Override
            protected HashMap<String, String> getParams() {
                return params;
            }

            @Override
            public byte[] getBody() {
                // getParams returns the params map itself, so the body is exactly what
                // encodeFormParams makes of it in the request's params encoding, which is UTF-8 by
                // default in Volley.
                return encodeFormParams(getParams(), getParamsEncoding());
            }

            @Override
            public String getBodyContentType() {
                // This must name the same charset that getBody used, so the server decodes the
                // form consistently.
                return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
            }
        };
        jsonArrayRequest.setShouldCache(true);
        jsonArrayRequest.setTag(task_name);
        VolleyHelper.getInstance().getRequestQueue().add(jsonArrayRequest);
    }

    public void GsonRequestGet(final String task_name, String url,final int event_tag, final BaseMultiLoadedListener<E, E> baseMultiLoadedListener) {
        // The request is built with a null third argument and keeps the default retry policy. The
        // listener receives the response typed as E.
        GsonRequest<E> gsonRequest = new GsonRequest<E>(Request.Method.GET, url, null, new Response.Listener<E>() {

            @Override
            public void onResponse(E response) {
                baseMultiLoadedListener.onSuccess(task_name, event_tag, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                baseMultiLoadedListener.onException(task_name, VolleyErrorMessage.errorMessage(error), null);
            }
        });
        gsonRequest.setShouldCache(true);
        gsonRequest.setTag(task_name);
        VolleyHelper.getInstance().getRequestQueue().add(gsonRequest);
    }

    public void GsonRequestPost(final String task_name, String url,final int event_tag, final HashMap<String, String> params, final BaseMultiLoadedListener<E, HashMap<String, String>> baseMultiLoadedListener) {
        GsonRequest<E> gsonRequest = new GsonRequest<E>(Request.Method.POST, url, null, new Response.Listener<E>() {

            @Override
            public void onResponse(E response) {
                baseMultiLoadedListener.onSuccess(task_name, event_tag, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                baseMultiLoadedListener.onException(task_name, VolleyErrorMessage.errorMessage(error), params);
            }
        }) {
            // params are exposed through getParams, which the base Volley Request.getBody
            // form-encodes unless GsonRequest replaces getBody.
            @Override
            protected HashMap<String, String> getParams() {
                return params;
            }
        };
        gsonRequest.setShouldCache(true);
        gsonRequest.setTag(task_name);
        VolleyHelper.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Builds key=value pairs, each followed by '&', with every part URL-encoded in the given
     * charset and listed in HashMap iteration order, which is unspecified. Example: {a=1 2, b=x}
     * can yield a=1+2&b=x&. Null or empty maps return null, so no body is sent. A null key or
     * value makes URLEncoder throw.
     */
    private static byte[] encodeFormParams(Map<String, String> params, String encoding) {
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder encoded = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encoded.append(URLEncoder.encode(entry.getKey(), encoding)).append('=')
                        .append(URLEncoder.encode(entry.getValue(), encoding)).append('&');
            }
            return encoded.toString().getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset name is a setup error, so it is rethrown unchecked rather
            // than returned as an empty body.
            throw new RuntimeException(e);
        }
    }
}
