/*
 * Search input screen driven by a CustomSerach bean passed in the "search_bean" extra. It builds
 * one tab per text in the bean, using icons from two parallel typed arrays, and keeps the chosen
 * tab's label in nowSelect. The keyboard's search action then opens the bean's result activity
 * with the label's mapped key, the trimmed query and the search type. getBundleExtras must have
 * set cs before initViewsAndEvents runs, because the tab building and the hint both read it.
 * setHitClick relies on the tabs and typed arrays made by setIconsAndText, and onDestroy recycles
 * those arrays.
 */
package com.wellebex.flyfish.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.view.CustomSerach;
import com.wellebex.flyfish.ui.activity.base.BaseActivity;
import com.wellebex.yr.universal.library.base.BaseAppCompatActivity;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;

@SuppressLint("ResourceAsColor")
public class SearchInputActivity extends
        BaseActivity implements View.OnClickListener {
    public LinearLayout searchTypes;
    TextView cancel;
    ImageButton searchTextClear;
    EditText serachText;
    /**
     * Normal-state tab icons, indexed by tab position; opened in setIconsAndText and recycled in
     * onDestroy.
     */
    TypedArray icons;
    /**
     * Selected-state tab icons, using the same indices as icons.
     */
    TypedArray selected_icons;
    /**
     * Last non-empty trimmed query sent to the result activity.
     */
    public String serachTextValue;
    public CustomSerach cs;
    /**
     * Label of the selected tab; it is both appended to the hint and used as the lookup key into
     * cs.getMap().
     */
    String nowSelect = "";

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The "search_bean" extra is required; its first text becomes the initial selection, which
        // matches the setHitClick(0) done after the tabs are built.
        cs = (CustomSerach) extras.getSerializable("search_bean");

        nowSelect = cs.getTexts()[0];
    }

    @Override
    protected int getContentViewLayoutID() {

        return R.layout.act_search_input;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {

        searchTypes = (LinearLayout) findView(R.id.search_types);
        cancel = (TextView) findView(R.id.serach_cancel);
        searchTextClear = (ImageButton) findView(R.id.search_text_clear);
        cancel.setOnClickListener(this);
        searchTextClear.setOnClickListener(this);
        serachText = (EditText) findView(R.id.serach_text);
        // The hint is the resource prompt followed by the selected tab's label; setHitClick
        // rewrites it whenever the tab changes.
        serachText.setHint(getResources().getString(R.string.serach_text_hit) + nowSelect);
        setSearchTextListener();
        // This call must come after serachText is found, because its final setHitClick(0) sets the
        // hint and clears the text on serachText.
        setIconsAndText();
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    /**
     * 设置搜索项目的图标和标题
     */
    private void setIconsAndText() {
        // cs.getIcons() and cs.getSelected_icons() are array resource ids whose entries line up
        // with cs.getTexts() by index.
        icons = mContext.getResources().obtainTypedArray(cs.getIcons());
        selected_icons = mContext.getResources().obtainTypedArray(cs.getSelected_icons());
        String[] search_type_texts = cs.getTexts();
        int i = 0;
        // Tabs are added in text order, so child i of searchTypes matches text i and icon i;
        // setHitClick depends on that order.
        for (i = 0; i < search_type_texts.length; i++) {
            View view = getLayoutInflater().inflate(
                    R.layout.search_tab_item, null);
            ImageView iv = (ImageView) findView(view, R.id.iv_tab);
            TextView tv = (TextView) findView(view, R.id.tv_tab);
            RelativeLayout rl = (RelativeLayout) findView(view,
                    R.id.rl_search_tab);

            iv.setBackgroundResource(icons.getResourceId(i, 0));
            tv.setText(search_type_texts[i]);

            // Only the last tab has its padding removed.
            if (i == search_type_texts.length - 1) {
                view.setPadding(0, 0, 0, 0);
            }
            // Each tab's click listener keeps its own index, so a tap selects that tab.
            rl.setOnClickListener(new MyOnClickListener(i));
            searchTypes.addView(view);
        }
        // Starts with the first tab selected, which shows its selected icon and sets the hint.
        setHitClick(0);
    }

    /**
     * 设置搜索输入框的事件捕捉
     */
    private void setSearchTextListener() {

        serachText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The clear button shows only when the text has a non-whitespace character, so
                // text of only spaces keeps it hidden.
                if (s != null && !s.toString().trim().equals("")) {
                    searchTextClear.setVisibility(View.VISIBLE);
                } else {
                    searchTextClear.setVisibility(View.GONE);
                }

            }
        });
        serachText
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {

                        // Other editor actions are ignored and left unconsumed.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            serachTextValue = serachText.getText().toString()
                                    .trim();
                            if (!serachTextValue.equals("")) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                // HIDE_NOT_ALWAYS closes the soft keyboard before leaving for the
                                // result screen.
                                imm.toggleSoftInput(0,
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                                Bundle bundle = new Bundle();
                                // The tab label is turned into the query key through the bean's
                                // map.
                                bundle.putString("key", cs.getMap().get(nowSelect));
                                bundle.putString("value", serachTextValue);
                                bundle.putString("searchType", cs.getSearchType());
                                readyGo(cs.getResultActivityClazz(), bundle);
                            } else {
                                // An empty or whitespace-only query stays on this screen and only
                                // shows a toast.
                                showToast("请输入查询条件");
                            }
                        }
                        // The search action is consumed: left unconsumed, it comes back as an Enter key
                        // that newer systems hand to this listener as a second search.
                        return actionId == EditorInfo.IME_ACTION_SEARCH;
                    }
                });
    }

    /**
     * Click handler for one search tab; it stores the tab index given at construction and selects
     * that tab when tapped.
     */
    public class MyOnClickListener implements View.OnClickListener {

        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;// 选中的tab
        }

        @Override
        public void onClick(View v) {
            setHitClick(index);

        }

    }

    /**
     * Walks every tab: the tab at index gets its selected icon, its label marked selected, and
     * becomes nowSelect with a new hint. Every other tab goes back to its normal icon and
     * unselected label.
     */
    private void setHitClick(int index) {
        for (int i = 0; i < searchTypes.getChildCount(); i++) {
            if (i == index) {
                searchTypes.getChildAt(i).findViewById(R.id.iv_tab)
                        .setBackgroundResource(selected_icons.getResourceId(i, 0));
                ((TextView) searchTypes.getChildAt(i).findViewById(R.id.tv_tab))
                        .setSelected(true);
                nowSelect = ((TextView) searchTypes.getChildAt(i).findViewById(
                        R.id.tv_tab)).getText().toString();
                serachText.setHint(getResources().getString(
                        R.string.serach_text_hit)
                        + nowSelect);
                // Switching tabs clears the query; the text watcher then hides the clear button.
                serachText.setText("");

            } else {
                searchTypes.getChildAt(i).findViewById(R.id.iv_tab)
                        .setBackgroundResource(icons.getResourceId(i, 0));
                ((TextView) searchTypes.getChildAt(i).findViewById(R.id.tv_tab))
                        .setSelected(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.serach_cancel:
                finish();
                break;
            // Clear button: empties the field and hides itself, as the text watcher would.
            case R.id.search_text_clear:
                serachText.setText("");
                v.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both arrays come from setIconsAndText and are released here when the activity is
        // destroyed.
        icons.recycle();
        selected_icons.recycle();
    }
}
