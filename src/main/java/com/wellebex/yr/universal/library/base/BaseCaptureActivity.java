/*
 * Gives the base activity a toolbar action bar. The layout's toolbar becomes the action bar, and
 * its up arrow and navigation click finish the screen. onCreate can also tint the status bar.
 */
package com.wellebex.yr.universal.library.base;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.yr.universal.library.R;
import com.wellebex.yr.universal.library.utils.ThemeUtils;

/**
 * Activity template with the layout's toolbar (id common_toolbar) as action bar and optional
 * status-bar tint (isApplyKitKatTranslucency).
 */
public abstract class BaseCaptureActivity extends BaseAppCompatActivity {

    protected Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base onCreate, so after initViewsAndEvents. A colour resource id of 0
        // skips tinting.
        if (isApplyKitKatTranslucency() && ThemeUtils.getStatusbar_color() != 0) {
            setSystemBarTintDrawable(ContextCompat.getDrawable(this, ThemeUtils.getStatusbar_color()));
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // BaseAppCompatActivity.onCreate calls this, so mToolbar is set before initViewsAndEvents.
        // A layout without the id leaves it null, and no action bar is set.
        super.setContentView(layoutResID);
        mToolbar = findView(R.id.common_toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    protected boolean isApplyKitKatTranslucency() {
        return false;
    }
}
