/*
 * Shows orders in an expandable list with one group per order and its item details as child rows,
 * filtered by a tab (unsent, sent, all) and by optional filter conditions. A load goes from
 * aquireData, which builds the request map, to the presenter, and back through refreshUI, which
 * replaces the lists, or addData, which appends to them. Both rebuild addList, which holds at most
 * the first two children of each group. Order data, the tab type, the page and the conditions are
 * static, so every instance shares them. EventBus events then patch or remove rows in place.
 * initView must run before any load, because it creates the presenter, the views and the adapter.
 */
package com.wellebex.flyfish.ui.activity.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.view.CustomSerach;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.presenter.WaitPrintBillPresenter;
import com.wellebex.flyfish.presenter.impl.WaitPrintBillPresenterImpl;
import com.wellebex.flyfish.ui.activity.base.BaseFragment;
import com.wellebex.flyfish.ui.adapter.ExpandListViewAdapter_2;
import com.wellebex.flyfish.ui.model.OrderBillDetalsModel;
import com.wellebex.flyfish.ui.model.OrderBillModel;
import com.wellebex.flyfish.ui.model.RawsModel;
import com.wellebex.flyfish.ui.view.WaitPrintView;
import com.wellebex.flyfish.ui.widget.FlyFishSwipeRefreshLayout;
import com.wellebex.flyfish.ui.widget.SearchInputActivity;
import com.wellebex.flyfish.util.UIUtils;
import com.wellebex.yr.universal.library.eventbus.EventCenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaitPrintBillFragment_2 extends BaseFragment implements WaitPrintView, View.OnClickListener {
	private View rootView;
    private WaitPrintBillPresenter mWaitPrintBillPresenter;
    /**
     * Key of the int argument read in onCreateView into mCurIndex.
     */
    private static final String FRAGMENT_INDEX = "fragment_index";
    private ExpandableListView mListView = null;
    /**
     * Static, so every instance of this fragment shares the list and it outlives any one view. It
     * is kept index-aligned with mFragmentChild and addList: entry i of each belongs to the same
     * order.
     */
    public static List<RawsModel> mFragmentGroup = new ArrayList<RawsModel>();
    public static List<List<OrderBillDetalsModel>> mFragmentChild = new ArrayList<List<OrderBillDetalsModel>>();
    private ExpandListViewAdapter_2 mAdapter = null;
    /**
     * For each group, the child rows passed to the adapter alongside the full mFragmentChild. A
     * group with more than two children gets a new list of its first two; a group with two or
     * fewer reuses its original list.
     */
    private List<List<OrderBillDetalsModel>> addList= new ArrayList<List<OrderBillDetalsModel>>();
    private List<OrderBillDetalsModel> listItem = null;
    /**
     * Total record count as a string from the last refreshUI or addData call; the scroll listener
     * parses it to decide whether another page exists.
     */
    public String records;
    /**
     * Selected tab type: "1000201014" is unsent, "1000201013" is sent and "100020110" is all, as
     * aquireData branches on them.
     */
    public static String type = "1000201014";
    public static int mPage = 1;//当前页数
    public static int pageNum = 10;//每页个数
    public static Map<String, String> orderCondition = new HashMap<String, String>();
    /**
     * Set by onScroll when the last list row is visible; onScrollStateChanged reads it once
     * scrolling stops.
     */
    private boolean isLastRow = false;
    private PopupWindow popupwindow;
    private int mCurIndex = -1;
    private boolean isPrepared;//标志位，标志已经初始化完成。
	private boolean mHasLoadedOnce;// 只在第一次获取数据
	private LinearLayout tag_list;
	private TextView tv_bg;
    //下拉刷新控件
    private FlyFishSwipeRefreshLayout mSwipeRefresh;
    private RelativeLayout rl_info_nothing;
    private TextView text_default;
    private TextView tvTabUnSend, tvTabSend, tvTabAll,tvTabSelect;
    private ImageView img_default,ivBottomLine;
    private int bottomLineWidth;
    private int position_unsend = 0;// 未发货图片偏移量
    private int position_send = 0;// 已发货图片偏移量
    private int position_all = 0;// 全部图片偏移量
    /**
     * Index of the selected tab (0 unsent, 1 sent, 2 all); setAnimation reads it as the start tab
     * before it is updated.
     */
    private int selectTabMeau = 0 ;
    /**
     * Set from a load-more event's data; when true, the next addData posts ORDER_DETAIL_RETURE
     * once and then clears it.
     */
    private boolean isAddList = false;
    @Override
    protected void onFirstUserVisible() {
    	if ("1".equals(GetFlowHelper.getFlowIsShowValue("100020105"))){
			showTip();
		}
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {


    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(rootView == null){
			rootView = inflater.inflate(R.layout.orderbill_wait_fragment_2, null);
			Bundle arguments = getArguments();
            if (arguments != null) {
                mCurIndex = arguments.getInt(FRAGMENT_INDEX);
            }
            isPrepared = true;
		}
        // 防止rootView second attach
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
		return rootView;
	}

    @Override
    protected void initFragementViewsAndEvents() {
        initView();
        lazyLoad();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
	public void initializeViews(List<BaseFragment> fragments, String[] titles) {

	}

    @Override
    public void removeView(String rawsId){
        for (int i = 0; i < mFragmentGroup.size(); i++) {
            if(rawsId.equals(mFragmentGroup.get(i).getId())){
                if(type.equals("100020110")){//全部订单
                    mFragmentGroup.get(i).setFunctionId(null);
                    mFragmentGroup.get(i).setSendStatus("1");
                }else{
                    mFragmentGroup.remove(i);
                    mFragmentChild.remove(i);
                    addList.remove(i);
                }
            }
        }
        mAdapter.setData(mFragmentGroup, addList, mFragmentChild);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(0);
    }

    /**
     * Hides the list on the first page until refreshUI or addData makes it visible again. Only the
     * five known filter keys are copied, and disableStatus is always "0". For example, type
     * "1000201013" with condition {lockStatus:"1"} sends disableStatus "0", lockStatus "1" and
     * sendStatus "1". A type matching none of the three branches sends no request.
     */
    private void aquireData(int pageNum,int mPage,Map<String, String> orderCondition){
    	if(mPage<=1){
    		mListView.setVisibility(View.INVISIBLE);
    	}
        Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("disableStatus", "0");
        if(orderCondition.size()>0){
        	if(orderCondition.get("logisPrintStatus")!=null){//物流打印
        		reqMap.put("logisPrintStatus", orderCondition.get("logisPrintStatus"));
        	}
        	if(orderCondition.get("lockStatus")!=null){//锁定
        		reqMap.put("lockStatus", orderCondition.get("lockStatus"));
        	}
        	if(orderCondition.get("refundStatus")!=null){//售后
        		reqMap.put("refundStatus", orderCondition.get("refundStatus"));
        	}
        	if(orderCondition.get("scanStatus")!=null){//验货
        		reqMap.put("scanStatus", orderCondition.get("scanStatus"));
        	}
        	if(orderCondition.get("status")!=null){//审核状态
        		reqMap.put("status", orderCondition.get("status"));
        	}
        }
        if("1000201014".equals(type)){//未发货
            reqMap.put("sendStatus", "0");
            mWaitPrintBillPresenter.validateCredentials(pageNum, mPage, reqMap);
        }else if("1000201013".equals(type)){//已发货
            reqMap.put("sendStatus", "1");
            mWaitPrintBillPresenter.validateCredentials(pageNum, mPage, reqMap);
        }else if("100020110".equals(type)){//全部
            mWaitPrintBillPresenter.validateCredentials(pageNum, mPage, reqMap);
        }
    }

    /**
     * Runs after refreshUI has refilled the static lists and rebuilds addList from scratch. For
     * example, an order with 5 details gets a new 2-element list in addList, while the adapter
     * still receives all 5 through mFragmentChild. With no orders, the swipe layout is hidden and
     * the empty placeholder is shown instead.
     */
    private void initData() {
        try {
            if (mFragmentGroup.size() > 0) {
            	addList.clear();
            	mSwipeRefresh.setVisibility(View.VISIBLE);
            	rl_info_nothing.setVisibility(View.GONE);
            	for (int i = 0; i < mFragmentGroup.size(); i++) {
					listItem = new ArrayList<>();
					if (mFragmentChild.get(i).size() > 2) {
						for (int j = 0; j < 2; j++) {
							listItem.add(mFragmentChild.get(i).get(j));
						}
						addList.add(listItem);
					}else{
						addList.add(mFragmentChild.get(i));
					}
				}
                mAdapter.setData(mFragmentGroup, addList, mFragmentChild);
                // Every group is expanded after each load, because the list has no group indicator
                // to open one.
                for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                    mListView.expandGroup(i);
                }
                // Returning true consumes group clicks, so a tap on an order header never
                // collapses its details.
                mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                        return true;
                    }
                });
                mSwipeRefresh.setRefreshing(false);
            }else{
                mSwipeRefresh.setVisibility(View.GONE);
                rl_info_nothing.setVisibility(View.VISIBLE);
                img_default.setBackgroundResource(R.drawable.images_without_order);
                text_default.setText("暂无");
            }
            mSwipeRefresh.setRefreshing(false);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     *
     * @param context
     *            上下文
     * @param v
     *            主界面布局
     * @param position  点击item位置
     */
    private void initPopupWindow(final Context context, View v, final int position) {
        // The popup is a third of the screen wide; a 1080-pixel display gives 360.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // 获取自定义布局文件send_pop.xml的视图
        View customView = ((Activity) context).getLayoutInflater().inflate(R.layout.send_pop, null,
                false);
        TextView siPrint = (TextView) customView.findViewById(R.id.send_goods);// 立即发货
        siPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An order with both a logistics number and a logistics name opens the order
                // detail screen. Otherwise it opens the capture screen, which also receives the
                // order number. order_position is the list index plus one.
                if(!"".equals(mFragmentGroup.get(position).getLogisNum())&&!"".equals(mFragmentGroup.get(position).getLogisName())){
                    Bundle bundle = new Bundle();
                    bundle.putString("order_id", mFragmentGroup.get(position).getId());
                    bundle.putInt("order_position",position+1);
                    bundle.putString("skipActivity","WaitPrintBillFragment_send");
                    readyGo(OrderBillDatailsActivity_Right.class, bundle);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("order_id", mFragmentGroup.get(position).getId());
                    bundle.putString("orderNo",mFragmentGroup.get(position).getOrderNo());
                    bundle.putInt("order_position",position+1);
                    bundle.putString("fromActivity","WaitPrintBillFragment_send");
                    readyGo(OrderCaptureActivity.class, bundle);
                }
            }
        });
        // 无需物流直接发货
        TextView batchSend = (TextView) customView.findViewById(R.id.send_goods_no_logistics);
        batchSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation text differs only in whether a logistics number is already
                // filled in; both paths lead to the same direct send in showDialog.
                if(!"".equals(mFragmentGroup.get(position).getLogisNum())){
                    showDialog("你已填写物流信息，确定无需物流直接发货？",position);
                }else{
                    showDialog("确定直接发货？",position);
                }
                //起到关闭的作用
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                }
            }
        });
        popupwindow = new PopupWindow(customView, width / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Any touch on the popup's content closes it. Returning false lets the touch still reach
        // the tapped button.
        customView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //起到关闭的作用
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                }
                return false;
            }
        });
        // 显示PopupWindow，其中：
        // 第一个参数是PopupWindow的anchor，就是PopWindow和哪个控件对其
        // 第二三个参数是对于anchor的XY轴的偏移
        popupwindow.showAsDropDown(v, 0, 0);
    }

    /**
     * On confirm, sends a logistics update with an empty number and name and ids "0", meaning no
     * logistics. The local order's logisNum is cleared before the presenter call, and the list
     * position is passed along for the presenter's reply.
     */
    public void showDialog(String msg, final int position){
        new AlertDialog.Builder(getActivity())
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Map<String, String> map = new HashMap<>();
                        map.put("logisNum", "");
                        map.put("logisName", "");
                        map.put("logisId", "0");
                        map.put("orderNo", mFragmentGroup.get(position).getOrderNo());
                        map.put("id", mFragmentGroup.get(position).getId());
                        map.put("templateId", "0");
                        mFragmentGroup.get(position).setLogisNum("");
                        mWaitPrintBillPresenter.updateLogisInfo(map, position);
                    }
                }).
                setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @SuppressLint("NewApi")
	private void initView(){
        try {
        	InitTextView();
        	InitWidth();
        	tag_list = findView(R.id.tag_list);
        	mWaitPrintBillPresenter = new WaitPrintBillPresenterImpl<>(getActivity(), this);
        	mSwipeRefresh = (FlyFishSwipeRefreshLayout) rootView.findViewById(R.id.orderbill_swipe_refresh);
        	mSwipeRefresh.setClickable(false);
            mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
    			@Override
    			public void onRefresh() {
    				// After a one-second delay, a pull-to-refresh always reloads from page 1 with
    				// the current conditions.
    				mSwipeRefresh.postDelayed(new Runnable() {
                    	@Override
                    	public void run() {
                    		mPage = 1;
                    		aquireData(pageNum,mPage,orderCondition);
                    	}
    				}, 1000);
    			}
            });
            rl_info_nothing = (RelativeLayout) rootView.findViewById(R.id.rl_info_nothing);
            rl_info_nothing.setOnClickListener(this);
            rl_info_nothing.setVisibility(View.GONE);
            text_default = (TextView) rootView.findViewById(R.id.text_default);
            img_default = (ImageView) rootView.findViewById(R.id.img_default);
            mListView = (ExpandableListView) rootView.findViewById(R.id.expandlistview);
            mListView.setGroupIndicator(null);
            mListView.setDivider(null);
            mListView.setChildDivider(new ColorDrawable(getResources().getColor(R.color.transparent)));
            tv_bg = (TextView) rootView.findViewById(R.id.tv_bg);
            // From API 21 on, nested scrolling is turned on and the tv_bg view is hidden; on older
            // versions tv_bg stays visible.
            if(Build.VERSION.SDK_INT>=21 ) {
                mListView.setNestedScrollingEnabled(true);
                tv_bg.setVisibility(View.GONE);
            }else{
            	 tv_bg.setVisibility(View.VISIBLE);
            }
            // The adapter gets the same list objects this fragment mutates. The later setData
            // calls hand them over again before notifyDataSetChanged.
            mAdapter = new ExpandListViewAdapter_2(this, getActivity(),mFragmentGroup,addList, mFragmentChild);
            mListView.setAdapter(mAdapter);
            mListView.setDescendantFocusability(ExpandableListView.FOCUS_AFTER_DESCENDANTS);
			// A tap on a detail row opens the order's detail screen, passing the group index plus
			// one as order_position.
			mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
						long id) {
					try {
						Bundle bundle = new Bundle();
						bundle.putString("order_id", mFragmentGroup.get(groupPosition).getId());
						bundle.putInt("order_position",groupPosition+1);
						bundle.putString("skipActivity","waitPrintBillFragment");
						readyGo(OrderBillDatailsActivity_Right.class, bundle);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return false;
				}
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					//条目大于预定每页条数
					if(mAdapter.getGroupCount()<Integer.parseInt(records) && mAdapter.getGroupCount()>9 ) {
						mSwipeRefresh.setRefreshing(true);
						isLastRow = false;
						mPage++;
						aquireData(pageNum,mPage,orderCondition);
					} else {
						showToast(getResources().getString(R.string.get_list_no_more));
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The last row counts as visible when the visible window ends at the final adapter
				// row and the list is not empty.
				if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
					isLastRow = true;
				} else {
					isLastRow = false;
				}
			}
		});
    }

    @Override
    protected int getContentViewLayoutID() {
        return 0;
    }

    /**
     * 添加数据
     */
    @Override
    public void addData(List<RawsModel> list, List<List<OrderBillDetalsModel>> childList,String records) {
    	mListView.setVisibility(View.VISIBLE);
        this.records=records;
        List<OrderBillDetalsModel> listItem1 =  new ArrayList<>();
        mFragmentGroup.addAll(list);
		mFragmentChild.addAll(childList);
		for (int i = 0; i < childList.size(); i++) {
			listItem = new ArrayList<>();
			if (childList.get(i).size() > 2) {
				for (int j = 0; j < 2; j++) {
					listItem.add(childList.get(i).get(j));
				}
				addList.add(listItem);
			}else{
				addList.add(childList.get(i));
			}
		}
        mAdapter.setData(mFragmentGroup,addList,mFragmentChild);
        mAdapter.notifyDataSetChanged();
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            mListView.expandGroup(i);
        }
        mSwipeRefresh.setRefreshing(false);
        // The one-shot reply for a load-more event that asked for it, after which the flag is
        // reset.
        if(this.isAddList){
			EventBus.getDefault().post(new EventCenter<>(Constants.event.ORDER_DETAIL_RETURE, null));
			isAddList = false;
		}
    }

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		// Tapping the empty placeholder hides it and reloads page 1 with the current conditions.
		case R.id.rl_info_nothing:
			// 提示信息
			mSwipeRefresh.setVisibility(View.VISIBLE);
			rl_info_nothing.setVisibility(View.GONE);
			mSwipeRefresh.setRefreshing(true);
			mPage = 1;
			aquireData(pageNum,mPage,orderCondition);
			closeProgress();
			break;
		case R.id.tv_tab_select:
			EventBus.getDefault().post(new EventCenter<>(Constants.event.ORDER_OPEN_RIGHT_VIEW, null));
			break;
		default:
			break;
		}
    }

    @Override
    public void sendOrder(int position) {
        // Hands the whole order model at this list position to the presenter.
        mWaitPrintBillPresenter.sendOrder(mFragmentGroup.get(position));
    }

    @Override
    public void showPop(View v, int position) {
        initPopupWindow(getActivity(), v, position);
    }

    @Override
    public void checkOrder(RawsModel rawsModel) {
        // checkOrder and checkOrderAgain differ only in the action code and the tag string; the
        // tag strings match those refreshCheckState tests for.
        mWaitPrintBillPresenter.chenkOrder(rawsModel,"TR02012","change_check_order_state");
    }

    @Override
    public void checkOrderAgain(RawsModel rawsModel) {
        mWaitPrintBillPresenter.chenkOrder(rawsModel,"TR02013","change_check_order_again_state");
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void onEventComming(EventCenter eventCenter) {
    	// 10045 asks for the next page. Its optional Boolean data decides whether addData posts
    	// the return event afterwards.
    	if(eventCenter.getEventCode() ==10045){//加载更多
    		if (eventCenter.getData() != null) {
    			this.isAddList = (Boolean) eventCenter.getData();
    		}
			isLastRow=false;
    		mPage++;
    		aquireData(pageNum,mPage,orderCondition);
    	}else if(eventCenter.getEventCode() ==Constants.event.CENTER_CHANGE_ORDER_STATE){//改变锁定状态
    		// Only the first order with a matching id is changed. Function id "1000201012" marks
    		// it locked ("1"); any other function id marks it unlocked ("0").
    		OrderBillModel rawsModel = (OrderBillModel) eventCenter.getData();
    		for (int i = 0; i < mFragmentGroup.size(); i++) {
				if(mFragmentGroup.get(i).getId().equals(rawsModel.getId())){
					if(rawsModel.getFunctionId().equals("1000201012")){
						mFragmentGroup.get(i).setLockStatus("1");
					}else{
						mFragmentGroup.get(i).setLockStatus("0");
					}
					mFragmentGroup.get(i).setFunctionId(rawsModel.getFunctionId());
					break;
				}
			}
            mAdapter.setData(mFragmentGroup, addList, mFragmentChild);
            mAdapter.notifyDataSetChanged();
    	}else if(eventCenter.getEventCode() ==R.menu.orderbill_menu || eventCenter.getEventCode() ==R.menu.orderbill_search){//扫一扫和搜索
    		toolBarEvent((Integer) eventCenter.getData());
    	}else if(eventCenter.getEventCode() ==10048){//筛选订单
    		// 10048 replaces all filter conditions, reloads from page 1 and rebuilds the tags. The
    		// filter tab turns blue while any condition is set and goes back to its color state
    		// list when the map is empty.
    		Map<String, String> map = (Map<String, String>) eventCenter.getData();
    		orderCondition.clear();
    		orderCondition.putAll(map);
    		mSwipeRefresh.setRefreshing(true);
    		mPage = 1;
    		aquireData(pageNum,mPage,orderCondition);
    		setIconsAndText(orderCondition);
    		ColorStateList csl=getActivity().getBaseContext().getResources().getColorStateList(R.drawable.button_text);
    		if(orderCondition.size()>0){
    			tvTabSelect.setTextColor(getResources().getColor(R.color.bill_blue));
    		}else{
    			tvTabSelect.setTextColor(csl);
    		}
    	}else if(eventCenter.getEventCode() ==Constants.event.ORDER_CHANGE_CHECK_STATE){//改变审核状态
    		OrderBillModel model = (OrderBillModel) eventCenter.getData();
    		// An incoming status "1" sets status "1" with function id "100020101"; any other
    		// status sets "0" with "100020104", the same pairs refreshCheckState uses.
    		for (int i = 0; i < mFragmentGroup.size(); i++) {
				if(model.getId().equals(mFragmentGroup.get(i).getId())){
					if("1".equals(model.getStatus())){
						mFragmentGroup.get(i).setStatus("1");
						mFragmentGroup.get(i).setFunctionId("100020101");
						}else{
						mFragmentGroup.get(i).setStatus("0");
						mFragmentGroup.get(i).setFunctionId("100020104");
						}
					break;
				}
			}
            mAdapter.setData(mFragmentGroup, addList, mFragmentChild);
            mAdapter.notifyDataSetChanged();
    	}else if(eventCenter.getEventCode() ==Constants.event.ORDER_CHANGE_SEND_STATE){
            OrderBillModel rawsModel = (OrderBillModel) eventCenter.getData();
            // The sent order is removed at the same index from all three parallel lists, and the
            // loop stops at the first match.
            for (int i = 0; i < mFragmentGroup.size(); i++) {
                if (mFragmentGroup.get(i).getId().equals(rawsModel.getId())) {
                    mFragmentGroup.remove(i);
                    mFragmentChild.remove(i);
                    addList.remove(i);
                    break;
                }
            }
            mAdapter.setData(mFragmentGroup, addList, mFragmentChild);
            mAdapter.notifyDataSetChanged();
		}
    }

    private void toolBarEvent(int menuID) {
        switch (menuID) {
            case R.id.orderbill_menu_scan_top:
                // Scanning opens the capture screen only when the flow value for this id is "1";
                // otherwise a no-authority error is shown.
                if("1".equals(GetFlowHelper.getFlowIsOwnValue("100020105"))){
                    Bundle bundle = new Bundle();
                    bundle.putString("fromActivity","indexFragment");
                    readyGo(OrderCaptureActivity.class, bundle);
                }else{
                    showValidateError(getResources().getString(R.string.no_auth));
                }
                break;
            case R.id.orderbill_menu_search_top:
            	CustomSerach serach = new CustomSerach();
            	Bundle bundle = new Bundle();
            	bundle.putSerializable("search_bean", serach.getOrderSearchBean(serach, mContext));
            	readyGo(SearchInputActivity.class,bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshCheckState(String type, String rawsId) {
        for (int i = 0; i < mFragmentGroup.size(); i++) {
            if(rawsId.equals(mFragmentGroup.get(i).getId())){
                if("change_check_order_state".equals(type)){
                    mFragmentGroup.get(i).setStatus("1");
                    mFragmentGroup.get(i).setFunctionId("100020101");
                    break;
                }else if("change_check_order_again_state".equals(type)){
                    mFragmentGroup.get(i).setStatus("0");
                    mFragmentGroup.get(i).setFunctionId("100020104");
                    break;
                }
            }
        }
        mAdapter.setData(mFragmentGroup, addList, mFragmentChild);
        mAdapter.notifyDataSetChanged();
    }

	@Override
	public void refreshHead(String msg) {
		mSwipeRefresh.setRefreshing(false);
		if(addList.size()==0){
		mSwipeRefresh.setVisibility(View.GONE);
		rl_info_nothing.setVisibility(View.VISIBLE);
		UIUtils.setEmptyView(getActivity(), rl_info_nothing, 0, msg);
		}
		showValidateError(msg);
	}

	@Override
	public void refreshUI(List<RawsModel> list, List<List<OrderBillDetalsModel>> childList,String records) {
		mListView.setVisibility(View.VISIBLE);
		this.records=records;
		mFragmentGroup.clear();
		mFragmentChild.clear();
		mFragmentGroup.addAll(list);
		mFragmentChild.addAll(childList);
		initData();
		Log.i("AppInstallReceiver","AppInstallReceiver");

	}

	@Override
	public void showValidateError(String msg) {
		// With orders already listed they stay on screen and only the toast appears; with none,
		// the empty placeholder is shown. The refresh spinner and progress are stopped in either
		// case.
		if (mFragmentGroup.size() > 0) {

		}else{
			mSwipeRefresh.setVisibility(View.GONE);
			rl_info_nothing.setVisibility(View.VISIBLE);
			img_default.setBackgroundResource(R.drawable.images_without_order);
			text_default.setText("暂无");
		}
		mSwipeRefresh.setRefreshing(false);
		closeProgress();
		showToast(msg);
	}

	@Override
	public void abnormalOperation(String msg, Head head) {
		// Only this error code is handled, and the no-authority placeholder appears only when no
		// orders are listed; other codes change nothing.
		if(head.getErrCode().equals("999998")){
			if (mFragmentGroup.size() > 0) {
				
			}else{
				mSwipeRefresh.setVisibility(View.GONE);
				rl_info_nothing.setVisibility(View.VISIBLE);
				img_default.setBackgroundResource(R.drawable.error_no_authority);
				text_default.setText(getResources().getString(R.string.no_auth));
			}
		}
	}
	
	
	private void InitTextView() {
		tvTabUnSend = (TextView) rootView.findViewById(R.id.tv_tab_unsend);
		tvTabSend = (TextView) rootView.findViewById(R.id.tv_tab_send);
		tvTabAll = (TextView) rootView.findViewById(R.id.tv_tab_all);
		tvTabSelect = (TextView)rootView.findViewById(R.id.tv_tab_select);
		// Indexes 0, 1 and 2 must match the cases in setHitClick. The filter tab instead goes
		// through this fragment's onClick.
		tvTabUnSend.setOnClickListener(new MyOnClickListener(0));
		tvTabSend.setOnClickListener(new MyOnClickListener(1));
		tvTabAll.setOnClickListener(new MyOnClickListener(2));
		tvTabSelect.setOnClickListener(this);

	}
	
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			setHitClick(index);
		}
	};
	
	/**
	 * The screen is split into four equal tab slots and the underline is centered in each. For
	 * example, a 1080-pixel width with a 100-pixel line gives a slot of 270, an unsend offset of
	 * (270 − 100) / 2 = 85, a send offset of 355 and an all offset of 625.
	 */
	private void InitWidth() {
		ivBottomLine = (ImageView) rootView.findViewById(R.id.iv_bottom_line);
		bottomLineWidth = ivBottomLine.getLayoutParams().width;
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		position_unsend = (screenW / 4 - bottomLineWidth )/2;
		int one = screenW / 4;// 单个页卡偏移量
		position_send = position_unsend + one;
		position_all = position_unsend + one * 2;
	}
	
	/**
	 * Colors, type and the underline change only when a different tab is picked. A reload from
	 * page 1 runs even when the selected tab is tapped again.
	 */
	private void setHitClick(int index) {
		switch (index) {
		case 0:
			if (selectTabMeau != index) {
				mSwipeRefresh.setRefreshing(true);
				setAnimation(selectTabMeau, index);
				selectTabMeau = 0;
				tvTabUnSend.setTextColor(getResources().getColor(R.color.bill_blue));
				tvTabSend.setTextColor(getResources().getColor(R.color.normal_text));
				tvTabAll.setTextColor(getResources().getColor(R.color.normal_text));
				type = "1000201014";
			}
			break;
		case 1:
			if (selectTabMeau != index) {
				mSwipeRefresh.setRefreshing(true);
				setAnimation(selectTabMeau, index);
				selectTabMeau = 1;
				tvTabSend.setTextColor(getResources().getColor(R.color.bill_blue));
				tvTabUnSend.setTextColor(getResources().getColor(R.color.normal_text));
				tvTabAll.setTextColor(getResources().getColor(R.color.normal_text));
				type = "1000201013";
			}
			break;
		case 2:
			if (selectTabMeau != index) {
				mSwipeRefresh.setRefreshing(true);
				setAnimation(selectTabMeau, index);
				selectTabMeau = 2;
				tvTabSend.setTextColor(getResources().getColor(R.color.normal_text));
				tvTabUnSend.setTextColor(getResources().getColor(R.color.normal_text));
				tvTabAll.setTextColor(getResources().getColor(R.color.bill_blue));
				type = "100020110";
			}
			break;
		}
		mPage = 1;
		aquireData(pageNum,mPage,orderCondition);
	}
	
	/**
	 * tab is the previously selected index and index the new one. setHitClick calls this only when
	 * they differ, so one branch always creates the animation.
	 */
	private void setAnimation(int tab, int index) {
		Animation animation = null;
		switch (tab) {
		case 0:
			if (index == 1) {
				// 当前是第一页,将图片偏移到第二个页卡
				animation = new TranslateAnimation(position_unsend, position_send, 0, 0);
			} else if (index == 2) {
				// 从第一页滑动到第三页
				animation = new TranslateAnimation(position_unsend, position_all, 0, 0);
			}
			break;
		case 1:
			if (index == 0) {
				// 当前是第2页,滑动到第1页
				animation = new TranslateAnimation(position_send, position_unsend, 0, 0);
			} else if (index == 2) {
				animation = new TranslateAnimation(position_send, position_all, 0, 0);
			}
			break;
		case 2:
			if (index == 0) {
				animation = new TranslateAnimation(position_all, position_unsend, 0, 0);
			} else if (index == 1) {
				animation = new TranslateAnimation(position_all, position_send, 0, 0);
			}
		default:
			break;
		}
		// 图片停在动画结束位置
		animation.setFillAfter(true);
		animation.setDuration(300); // 动画持续时间
		ivBottomLine.startAnimation(animation);// 是用imageView来显示动画
	}
	/**
	 * Each present condition becomes one tag. Value "1" gives the done label and any other value
	 * gives the not-done label. Tags follow this fixed key order, not the map's order; for
	 * example, {status:"0", lockStatus:"1"} yields 已锁定 then 未审核. An empty map clears all tags.
	 */
	private void setIconsAndText(Map<String, String> map){
		List<String> list = new ArrayList<String>();
		if(map.size()>0){
        	if(map.get("logisPrintStatus")!=null){//物流打印
        		if("1".equals(map.get("logisPrintStatus"))){
        			list.add("已打印");
        		}else{
        			list.add("未打印");
				}
        	}
        	if(map.get("lockStatus")!=null){//锁定
        		if("1".equals(map.get("lockStatus"))){
        			list.add("已锁定");
        		}else{
        			list.add("未锁定");
				}
        	}
        	if(map.get("refundStatus")!=null){//售后
        		if("1".equals(map.get("refundStatus"))){
        			list.add("已退款");
        		}else{
        			list.add("未退款");
				}
        	}
        	if(map.get("scanStatus")!=null){//验货
        		if("1".equals(map.get("scanStatus"))){
        			list.add("已验货");
        		}else{
        			list.add("未验货");
				}
        	}
        	if(map.get("status")!=null){//审核状态
        		if("1".equals(map.get("status"))){
        			list.add("已审核");
        		}else{
        			list.add("未审核");
				}
        	}
		}
		tag_list.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			View view = getActivity().getLayoutInflater().inflate(R.layout.tag_condition, null);
			TextView view2 = findView(view, R.id.tv_tag);
			view2.setText(list.get(i).toString());
			tag_list.addView(view);
		}
	}
    /**
     * on delay to post what you want to refresh UI
     */
    private void showTip() {
    	// The one-second delay lets the first visible frame settle before the new-user tip event
    	// is posted.
    	mSwipeRefresh.postDelayed(new Runnable() {
    		@Override
    		public void run() {
            	EventBus.getDefault().post(new EventCenter<>(Constants.event.SHOW_NEW_USER_TIP,WaitPrintBillFragment_2.class.getSimpleName()));
    		}
    	}, 1000);

    }
    
    @Override
	protected void lazyLoad() {
		// Runs at most once per instance: the view must be prepared and visible, and no earlier
		// run may have completed.
		if (!isPrepared || !isVisible || mHasLoadedOnce ) {
			return;
		}
        mSwipeRefresh.autoRefresh();
        // The background task only waits 100 ms and then marks the first load as done, so later
        // visibility changes don't start another automatic refresh.
        new AsyncTask<Void , Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					// simulates the time spent loading data
					Thread.sleep(100);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					mHasLoadedOnce = true;		
				}
			}

		}.execute();
	}
}
