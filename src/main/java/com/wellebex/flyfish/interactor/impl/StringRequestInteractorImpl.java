/*
 * Sends requests through VolleyRequest's string methods, creating a new VolleyRequest on every
 * call. Results and errors go to the listener set in the constructor.
 */
package com.wellebex.flyfish.interactor.impl;

import com.wellebex.flyfish.config.ConfigHelper;
import com.wellebex.flyfish.interactor.RequestInteractor;
import com.wellebex.flyfish.listener.BaseMultiLoadedListener;
import com.wellebex.flyfish.util.VolleyRequest;

import java.util.HashMap;

public class StringRequestInteractorImpl implements RequestInteractor {

    private BaseMultiLoadedListener<String, HashMap<String, String>> loadedListener = null;
    private VolleyRequest<String> request = null;

    public StringRequestInteractorImpl(BaseMultiLoadedListener<String, HashMap<String, String>> loadedListener) {
        this.loadedListener = loadedListener;

    }

    @Override
    public void getRequestData(String url, String getUrl, int requestCode, HashMap<String, String> params) {
        request = new VolleyRequest<>();
        // Both URLs and the request code are passed on, and the listener receives the string
        // response.
        request.StringRequestGet(url,getUrl,requestCode,loadedListener);
    }

    @Override
    public void postRequestData(String url, int requestCode, HashMap<String, String> params) {
        request = new VolleyRequest<>();
        // The url argument is passed first and ConfigHelper.SERVERSURLNOPARAM fills the second
        // address slot, followed by params.
        request.StringRequestPost(url,ConfigHelper.SERVERSURLNOPARAM,requestCode,params,loadedListener);
    }
}
