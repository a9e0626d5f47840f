/*
 * Starts network requests keyed by URL, request code and string parameters.
 */
package com.wellebex.flyfish.interactor;

import java.util.HashMap;

public interface RequestInteractor {

    public void getRequestData(String url, String getUrl, int requestCode, HashMap<String, String> params);

    public void postRequestData(String url, int requestCode, HashMap<String, String> params);
}
