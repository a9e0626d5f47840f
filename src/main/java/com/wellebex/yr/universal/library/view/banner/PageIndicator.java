package com.wellebex.yr.universal.library.view.banner;

import android.support.v4.view.ViewPager;

/**
 * Extends ViewPager.OnPageChangeListener, so every indicator is itself a page listener;
 * setOnPageChangeListener takes the caller's listener for the same events.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * 绑定要在关联的 PageIndicator 滚动时获取到通知再进行响应绑定。
     * @param viewPager
     */
    void setViewPager(ViewPager viewPager);

    /**
     * 绑定要在关联的 PageIndicator 滚动时获取到通知再进行响应绑定。
     * @param viewPager
     * @param initialPosition initial position of the viewPager
     */
    void setViewPager(ViewPager viewPager, int initialPosition);

    /**
     * Update appearance and state for any data change.
     */
    void notifyDataSetChanged();

    /**
     * 设置要展示的 item 的位置。
     * @param item
     */
    void setCurrentItem(int item);

    /**
     * A callback listener received from notifications when the currently displayed page changes.
     * 代理与 viewPager 的 scroll 状态
     * @param listener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

}
