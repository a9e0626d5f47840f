package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the Umeng share SDK's Weibo callback activity: logs the callback and closes.
 */
public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("Share", "Weibo callback " + getIntent());
        finish();
    }
}
