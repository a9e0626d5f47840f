/*
 * Starts requests through VolleyRequest.GsonRequestPost with the listener given to the
 * constructor, which receives results typed as E. getRequestData passes both URLs, the request
 * code and the parameters along.
 */
package com.wellebex.flyfish.interactor.impl;

import com.wellebex.flyfish.interactor.RequestInteractor;
import com.wellebex.flyfish.listener.BaseMultiLoadedListener;
import com.wellebex.flyfish.util.VolleyRequest;

import java.util.HashMap;

public class GsonRequestInteractorImpl<E> implements RequestInteractor {

    private BaseMultiLoadedListener<E, HashMap<String, String>> loadedListener = null;
    private VolleyRequest<E> request = null;

    public GsonRequestInteractorImpl(BaseMultiLoadedListener<E, HashMap<String, String>> loadedListener) {
        this.loadedListener = loadedListener;
    }

    @Override
    public void postRequestData(String url, int requestCode, HashMap<String, String> params){

    }

    @Override
    public void getRequestData(String url, String getUrl, int requestCode, HashMap<String, String> params) {
        // Each call creates a new VolleyRequest, and the field keeps only the most recent one.
        request = new VolleyRequest<>();
        request.GsonRequestPost(url, getUrl, requestCode, params, loadedListener);
    }
}
