/*
 * Shows pages in a ViewPager where the neighbouring pages appear shrunk and faded around a
 * full-size centre page. The constructor reads margins and a scale rate from dimension resources
 * and XML attributes. It then inflates the layout that holds the pager, insets the pager, and
 * forwards every touch on this layout to it. While the user scrolls, the inner PageChangeListener
 * asks the adapter's getLiveView for the two pages around the scroll, and updateAnimation scales
 * and fades them by the offset. When the offset reaches zero or a page is selected, the state
 * returns to IDLE, so the effect needs an HSGalleryPagerAdapter passed to setAdapter.
 */
package com.wellebex.yr.universal.library.view.gallery;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.wellebex.yr.universal.library.R;
import com.nineoldandroids.view.ViewHelper;

/**
 * 幻灯片效果的view:
 * 1. 继承了RelativeLayout，内部包含一个ViewPager
 * 2. 支持设置边距
 * 3. 集成viewPager，触摸事件转发给viewPager处理
 */
public class HSGallery extends RelativeLayout {

    // 默认左右图片缩放比例
    public static float GALLEY_SCALE_RATE = 0.9f;

    /**
     * Keeps two pages alive on each side of the current one, so the adapter normally holds views
     * for both position and position + 1 during a scroll.
     */
    private static int OFFSCREEN_PAGE_LIMIT = 2;         // viewPager的预加载
    private static final boolean API_11 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    private int galleryPaddingLeft;
    private int galleryPaddingRight;
    private int galleryCenterMargin;
    private int galleryPaddingTop;
    private int galleryPaddingBottom;

    private ViewPager viewPager;
    /**
     * Swipe direction. It is fixed when a scroll starts from IDLE and flipped whenever the visible
     * position crosses the page that was current when the scroll began.
     */
    private enum State {
        IDLE, GOING_LEFT, GOING_RIGHT
    }
    private State mState = State.IDLE;
    /**
     * Page that was current when the present scroll began; a callback position equal to it means
     * the right neighbour is coming in.
     */
    private int oldPage;

    private float mScale;

    /**
     * The two pages around the scroll; they keep the previous callback's views when no adapter is
     * set.
     */
    private View mLeft;
    private View mRight;

    private HSGalleryPagerAdapter<Object> hsGalleryPagerAdapter;

    public HSGallery(Context context) {
        this(context, null);
    }

    public HSGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    public HSGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 获取扩展配置的属性
        galleryPaddingLeft = getResources().getDimensionPixelSize(R.dimen.gallery_left_margin);
        galleryPaddingRight = getResources().getDimensionPixelSize(R.dimen.gallery_right_margin);
        galleryPaddingTop = getResources().getDimensionPixelSize(R.dimen.gallery_top_margin);
        galleryPaddingBottom = getResources().getDimensionPixelSize(R.dimen.gallery_bottom_margin);
        galleryCenterMargin = getResources().getDimensionPixelSize(R.dimen.gallery_center_margin);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HSGallery);
        // The field is static, so the last HSGallery constructed sets the rate for every instance
        // and for the adapter's initial scaling of new pages.
        GALLEY_SCALE_RATE = typedArray.getFloat(R.styleable.HSGallery_scaleRate, GALLEY_SCALE_RATE);
        int padding = typedArray.getDimensionPixelSize(R.styleable.HSGallery_galleryPadding, 0);
        // A single galleryPadding above zero overrides all four sides; otherwise each side
        // attribute falls back to its dimension resource.
        if (padding > 0) {
            galleryPaddingBottom = galleryPaddingTop = galleryPaddingRight = galleryPaddingLeft = padding;
        } else {
            galleryPaddingLeft = typedArray.getDimensionPixelSize(R.styleable.HSGallery_galleryPaddingLeft, galleryPaddingLeft);
            galleryPaddingRight = typedArray.getDimensionPixelSize(R.styleable.HSGallery_galleryPaddingRight, galleryPaddingRight);
            galleryPaddingTop = typedArray.getDimensionPixelSize(R.styleable.HSGallery_galleryPaddingTop, galleryPaddingTop);
            galleryPaddingBottom = typedArray.getDimensionPixelSize(R.styleable.HSGallery_galleryPaddingBottom, galleryPaddingBottom);
        }
        galleryCenterMargin = typedArray.getDimensionPixelSize(R.styleable.HSGallery_galleryCenterMargin, galleryCenterMargin);

        typedArray.recycle();

        // 初始化静态固定view控件
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_hsgallery_layout, this, true);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // 改变viewPager的边距将产生中间缩放的小view被L和R添加的view覆盖住的假象
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
        // Insets the pager inside this layout by the paddings; touches in that band still reach
        // the pager through the listener below.
        params.setMargins(galleryPaddingLeft, galleryPaddingTop, galleryPaddingRight, galleryPaddingBottom);

        viewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);                   // 页面预加载配置
        // 绑定处理触摸事件
        this.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // Replays this layout's touch events into the pager, so swipes outside its bounds
                // also turn pages; the pager's result tells the layout whether the event was
                // consumed.
                return viewPager.dispatchTouchEvent(event);
            }
        });
        // 只有监听到page的切换后，实时（因为在scroll里面直接设置也会产生没来得及设置就销毁掉了）对相应的位置进行动画scale
        viewPager.addOnPageChangeListener(new PageChangeListener());
        // Gap in pixels between adjacent pages, taken from galleryCenterMargin or its resource
        // default.
        viewPager.setPageMargin(galleryCenterMargin);
    }

    /**
     * 返回GALLERY中viewPager的当前显示项
     */
    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    /**
     * 为galleryPager设置适配器
     *
     * @param hsGalleryPagerAdapter
     */
    public void setAdapter(HSGalleryPagerAdapter hsGalleryPagerAdapter) {
        this.hsGalleryPagerAdapter = hsGalleryPagerAdapter;
        viewPager.setAdapter(hsGalleryPagerAdapter);
    }

    /**
     * 为galleryPager设置当前的显示项
     *
     * @param item
     */
    public void setCurrentItem(int item) {
        // Smooth scrolling makes the pager report intermediate offsets through onPageScrolled, so
        // the neighbouring pages scale gradually while it moves.
        viewPager.setCurrentItem(item, true);                 // 重要：开启动画选项
    }

    /**
     * 关闭所有子view的硬件加速层
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void disableHardwareLayer() {
        // Clears the layer type of each direct child of this layout, not of the pages inside the
        // pager; below API 11 it does nothing.
        if (API_11) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = getChildAt(i);
                if (view.getLayerType() != View.LAYER_TYPE_NONE)
                    view.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
    }

    /**
     * 判断View的动画进度是否停止
     *
     * @param positionOffset
     * @return
     */
    private boolean isSmall(float positionOffset) {
        // Offsets within 0.003 of zero count as settled; for example, 0.002 is treated as 0, so
        // the scroll ends in the reset branch.
        return Math.abs(positionOffset) < 0.003;
    }

    /**
     * 管理View的动画层
     *
     * @param view
     * @param enableHardware
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void manageLayer(View view, boolean enableHardware) {
        if (!API_11) {
            return;
        }
        // Changes the layer only when it differs, so repeated calls during one scroll don't reset
        // it on every frame.
        int layerType = enableHardware ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE;
        if (layerType != view.getLayerType()) {
            view.setLayerType(layerType, null);
        }
    }

    /**
     * PageChangeListener
     * 处理滑动效果
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // At the start of a drag the current item is recorded. If the left visible page is
            // that item, the next page is entering; otherwise the previous one is. For example,
            // with current item 3, position 3 gives GOING_RIGHT and position 2 gives GOING_LEFT.
            if (mState == State.IDLE && positionOffset > 0) {
                oldPage = viewPager.getCurrentItem();
                mState = position == oldPage ? State.GOING_RIGHT : State.GOING_LEFT;
            }
            // Re-checked on every callback, so the direction follows the finger if it reverses
            // past the starting page.
            boolean goingRight = position == oldPage;
            // 切换状态
            if (mState == State.GOING_RIGHT && !goingRight)
                mState = State.GOING_LEFT;
            else if (mState == State.GOING_LEFT && goingRight)
                mState = State.GOING_RIGHT;

            // 重新调整position offset的位置
            if (isSmall(positionOffset)) {
                positionOffset = 0;
            }
            if (hsGalleryPagerAdapter != null) {
                // position is the page on the left of the viewport and position + 1 the page on
                // its right; either may be null if it is not instantiated.
                mLeft = hsGalleryPagerAdapter.getLiveView(position);
                mRight = hsGalleryPagerAdapter.getLiveView(position + 1);
            }
            // 对L、R 的view的动画作出设置
            updateAnimation(mLeft, mRight, positionOffset);

            // Reset views
            if (positionOffset == 0) {
                // At offset zero one page fills the centre, so the state returns to IDLE and the
                // next scroll records a new oldPage.
                disableHardwareLayer();
                mState = State.IDLE;
            }
        }

        /**
         * Selection also ends the scroll state, even before the settle animation reaches offset
         * zero.
         */
        public void onPageSelected(int position) {
            disableHardwareLayer();
            mState = State.IDLE;
        }
    }

    /**
     * 根据滑动偏移量改变left和right的view的缩放与透明度
     *
     * @param left
     * @param right
     * @param positionOffset
     */
    private void updateAnimation(View left, View right, float positionOffset) {
        // 为了防止在view创建之前animation就被执行了,所以，手动的先把透明度复位为1
        if (null != left) {
            // First forces alpha back to 1 on both pages, which undoes the fade given to new pages
            // at instantiation; while IDLE this is the only change.
            ViewHelper.setAlpha(left, 1f);
        }
        if (null != right) {
            ViewHelper.setAlpha(right, 1f);
        }
        if (mState != State.IDLE) {
            if (null != left) {
                // 开启硬件动画渲染
                manageLayer(left, true);
                // The left page shrinks as the offset grows: with rate 0.9 and offset 0.25, scale
                // = 0.9 + 0.1 * 0.75 = 0.975 and alpha = 0.975^4 ≈ 0.90.
                mScale = GALLEY_SCALE_RATE + (1 - GALLEY_SCALE_RATE) * (1 - positionOffset);
                // Puts the pivot at the centre so the page shrinks toward its middle; measured
                // sizes are 0 before the first layout.
                ViewHelper.setPivotX(left, left.getMeasuredWidth() * 0.5f);
                ViewHelper.setPivotY(left, left.getMeasuredHeight() * 0.5f);

                ViewHelper.setScaleX(left, mScale);
                ViewHelper.setScaleY(left, mScale);
                ViewHelper.setAlpha(left, mScale * mScale * mScale * mScale);
            }

            if (null != right) {
                manageLayer(right, true);
                // The right page grows with the offset: offset 0.25 gives 0.9 + 0.1 * 0.25 = 0.925
                // and alpha ≈ 0.73, so at rate 0.9 the two scales always sum to 1.9.
                mScale = GALLEY_SCALE_RATE + (1 - GALLEY_SCALE_RATE) * positionOffset;
                ViewHelper.setPivotX(right, right.getMeasuredWidth() * 0.5f);
                ViewHelper.setPivotY(right, right.getMeasuredHeight() * 0.5f);
                ViewHelper.setScaleX(right, mScale);
                ViewHelper.setScaleY(right, mScale);
                // 修改透明度
                ViewHelper.setAlpha(right, mScale * mScale * mScale * mScale);
            }
        }
    }

}
