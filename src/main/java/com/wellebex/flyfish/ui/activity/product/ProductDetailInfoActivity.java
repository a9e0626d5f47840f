/*
 * Shows one product's details in one of two modes, chosen by the Goods passed in: an edit mode
 * that lists product entries and saves them in bulk, and a stock-count mode that lists a counted
 * item and adds it to a count sheet. initViewsAndEvents picks the adapter and request parameters
 * and asks the presenter for details. getProductDetailInfo fills the matching list and enables the
 * submit button. Submit either saves goodsLists or adds the first count item to a sheet, creating
 * the sheet first when none exists. Server results come back through getRequestResult, which
 * refetches, or posts an EventBus event and closes the page.
 */
package com.wellebex.flyfish.ui.activity.product;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.Goods;
import com.wellebex.flyfish.bean.InventoryGoods;
import com.wellebex.flyfish.bean.view.Inventory;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.presenter.impl.ProductDetailPresenterImpl;
import com.wellebex.flyfish.presenter.impl.WarehouseInventoryPresenter;
import com.wellebex.flyfish.ui.activity.base.BaseActivity;
import com.wellebex.flyfish.ui.activity.warehouse.NewInventoryHelper;
import com.wellebex.flyfish.ui.adapter.ProductDetailsAdapter;
import com.wellebex.flyfish.ui.adapter.WarehouseInventoryProductAdpater;
import com.wellebex.flyfish.ui.view.ProductView;
import com.wellebex.flyfish.ui.view.WarehouseInventoryView;
import com.wellebex.flyfish.util.LogHelper;
import com.wellebex.yr.universal.library.base.BaseAppCompatActivity;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;
import com.wellebex.yr.universal.library.utils.HsNumberUtils;
import com.wellebex.yr.universal.library.utils.ImageLoaderHelper;
import com.wellebex.yr.universal.library.widget.HSButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述:产品详情页面
 */
@Deprecated
public class ProductDetailInfoActivity extends BaseActivity
        implements View.OnClickListener, ProductView.ProductDetail,
        WarehouseInventoryView.WarehouseInventoryAdd,
        WarehouseInventoryProductAdpater.WarehouseHolderClickListener {

    /**
     * Log tag used by the network callbacks.
     */
    private static final String tag = "ProductDetailInfoActivity";
    RecyclerView.LayoutManager layoutManager;
    /**
     * 点击进入该页面传递过来的Goods数据
     */
	Goods goods;

    /**
     * 商品详情列表
     */
    private List<Goods> goodsLists = new ArrayList<>();

    /**
     * 盘点商品列表
     */
    private List<InventoryGoods> inventoryGoodsLists = new ArrayList<>();
	/**
	 * Created in initViewsAndEvents with this activity as its view, so fetch and save results
	 * arrive in getProductDetailInfo and getRequestResult.
	 */
	private ProductDetailPresenterImpl productDetailPresenterImpl = null;
    /**
     * 商品编辑模式的适配器
     */
	private ProductDetailsAdapter productSpecificationAdapter;

    /**
     * 盘点模式的适配器
     */
    private WarehouseInventoryProductAdpater warehouseInventoryProductAdpater;

    /**
     * 保存或确认按钮
     */
	HSButton submit;

    /**
     * 详情列表的RecyclerView
     */
    private RecyclerView warehouseInventoryProduct;

	/**
	 * Optional extra filter pair from the bundle; it is added to the detail request only when key
	 * is non-empty.
	 */
	String key, value;

    /**
     * 批量设置库存时的商品ID
     */
	String[] stringarray = null;

    /**
     *  批量设置修改的商品的库存值
     */
	String batchInventory = "";

    /**
     * 拉取商品详情的请求参数
     */
    HashMap<String, String> data = new HashMap<>();

    /**
     * 新建盘点单
     */
    WarehouseInventoryPresenter warehouseInventoryPresenter;

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.product_detail_info;
	}

	@Override
	protected void getBundleExtras(Bundle bundle) {
		// The rest of the page reads goods without a null check, so the starting intent must carry
		// this extra.
		goods = (Goods) bundle.getSerializable("product_detail_info");
		key = bundle.getString("key");
		value = bundle.getString("value");
	}

	@Override
	protected boolean toggleOverridePendingTransition() {
		return false;
	}

	@Override
	protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
		return null;
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

    /**
     * 控件调用的方法都在这里
     */
	@Override
	protected void initViewsAndEvents() {
		// Toolbar back: in edit mode with unsaved changes the user is asked through ExitDialog; in
		// every other case the page just closes.
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[0].equals(goods.getInfoBottomClick())){
                    // In edit mode initViewsAndEvents has already created this adapter, so it is
                    // not null here.
                    if (productSpecificationAdapter.editPage_isChange) {
                        ExitDialog(ProductDetailInfoActivity.this).show();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }

			}
		});

		toolbar_title.setText(R.string.product_detail_title);
		productDetailPresenterImpl = new ProductDetailPresenterImpl(this, mContext, this);
        submit = (HSButton) findView(R.id.product_info_edit_submit);
		warehouseInventoryProduct = (RecyclerView) findView(R.id.product_warehouse_inventory_recyclerview);
        warehouseInventoryProduct.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getBaseContext());
        warehouseInventoryProduct.setLayoutManager(layoutManager);

        submit.setOnClickListener(this);
        // Kept disabled until getProductDetailInfo delivers the first result, so submit cannot run
        // against lists that are still empty.
        submit.setEnabled(false);

        /**
         * 判断商品详情进入的不同模式，设置不同的适配器，不同的按钮视图
         */
        if (goods.getInfoBottomClick().equals(Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[0])) {
            // Edit mode, the first PRODUCT_INFO_BOTTOM_CLICK value: the toolbar menu opens batch
            // stock setting, and the button saves.
            toolbar_menu.setText(R.string.product_detail_right_menu);
            toolbar_menu.setOnClickListener(this);
            toolbar_menu.setTextColor(getResources().getColor(R.color.right_menu_color));

            submit.setText(getResources().getString(R.string.product_detail_btn_save));
            if (!TextUtils.isEmpty(key)) {
                data.put(key, value);
            }
            // gdsNo takes priority over id. For example, a Goods with gdsNo "A1" and id "5" sends
            // gdsNo=A1 plus gdsFlag, and no id.
            if (!TextUtils.isEmpty(goods.getGdsNo())) {
                data.put("gdsNo", goods.getGdsNo());
                data.put("gdsFlag", goods.getGdsFlag());
            } else if (!TextUtils.isEmpty(goods.getId())) {
                data.put("id", goods.getId());
            }
            productSpecificationAdapter  = new ProductDetailsAdapter(goodsLists, mContext);
            warehouseInventoryProduct.setAdapter(productSpecificationAdapter);
        } else if (goods.getInfoBottomClick().equals(Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[1])) {
            // Count mode, the second value: there is no menu, and the request is keyed by id only.
            toolbar_menu.setVisibility(View.GONE);

            // 盘点视图的数据和逻辑
            submit.setText(getResources().getString(R.string.product_detail_btn_confirm));
            data.put("id", goods.getId());
            // This activity is passed as the row click listener, so the plus and minus buttons
            // reach onPlusBtnClick and onSubtractBtnClick.
            warehouseInventoryProductAdpater  = new WarehouseInventoryProductAdpater(inventoryGoodsLists, mContext, this);
            warehouseInventoryProduct.setAdapter(warehouseInventoryProductAdpater);
        }

        // 从服务器拉取商品详情数据
        productDetailPresenterImpl.getProductInfo(data, goods.getInfoBottomClick());
        // This progress is closed in getProductDetailInfo, or on failure in getRequestResult.
        showProgress("");

        // 显示商品的头部视图
        ImageView productimage = (ImageView) findView(R.id.product_item_image);
        // The header is drawn from the passed Goods rather than from fetched data, with the
        // no-picture drawable shown when no image loads.
        ImageLoader.getInstance().displayImage(goods.getPropUrl(), productimage,
                ImageLoaderHelper.getInstance(mContext).getDisplayOptions(mContext.getResources().getDrawable(R.drawable.product_no_pic)));

        TextView productname = (TextView) findView(R.id.product_item_name);
        productname.setText(goods.getGdsNameFormHtml());

        TextView productFirst = (TextView) findView(R.id.product_item_first);
        productFirst.setText(goods.getArtNo());

        TextView productSecond = (TextView) findView(R.id.product_item_second);
        productSecond.setText(goods.getGdsNo());
	}

	@Override
	protected boolean isBindEventBusHere() {
		return true;
	}

    /**
     * 用来批量修改商品的库存，接收到内容等于10004才执行
     * @param eventCenter
     */
	@Override
    @SuppressWarnings("unchecked")
	protected void onEventComming(EventCenter eventCenter) {
		// gdsIds comes from stringarray, which the toolbar menu filled just before opening
		// SettingInventoryDialog; stkAmt is the event payload's toString.
		if (eventCenter.getEventCode() == Constants.event.BATCH_SET_INVENTORY) {
            // 给后台传商品id和stkAmt，批量修改库存
			HashMap<String, Object> params = new HashMap<>();
			batchInventory = eventCenter.getData().toString();
			params.put("gdsIds", stringarray);
			params.put("stkAmt", batchInventory);
			productDetailPresenterImpl.batchSetInventory(params);
		}
	}

    /**
     * 弹出对话框，确认是否需要保存修改的数据
     * @param context
     * @return
     */
	@SuppressLint("NewApi")
	private Dialog ExitDialog(Context context) {
		// Confirm saves the whole goodsLists through batchSetProduct and stays on the page, where
		// getRequestResult then refetches. Cancel discards the edits and finishes.
		AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setTitle("提示");
		builder.setMessage("需要保存修改的数据吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				HashMap<String, Object> params = new HashMap<>();
				params.put("gdsInfoDetails", goodsLists);
				productDetailPresenterImpl.batchSetProduct(params);
                showProgress("");
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		return builder.create();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.toolbar_menu:
				// Nothing happens while the list is empty. stringarray was sized to goodsLists in
				// getProductDetailInfo, the only place either changes, so every index in this loop
				// fits.
				if (goodsLists.size() > 0) {
					for (int i = 0; i < goodsLists.size(); i++) {
						stringarray[i] = goodsLists.get(i).getId();
					}
					// The stock value picked in this dialog comes back as a BATCH_SET_INVENTORY
					// event to onEventComming.
					readyGo(SettingInventoryDialog.class);
				}
				break;

			case R.id.product_info_edit_submit:
				// Shown before branching; each branch either closes it or leaves that to a later
				// callback.
				showProgress("");
                if (goods.getInfoBottomClick().equals(Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[0])) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("gdsInfoDetails", goodsLists);
                    productDetailPresenterImpl.batchSetProduct(params);
                } else if (goods.getInfoBottomClick().equals(Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[1])){
                    // Count mode with nothing fetched: the progress is closed and the click does
                    // nothing.
                    if (inventoryGoodsLists.isEmpty()) {
                        closeProgress();
                        break;
                    }
                    // A count sheet already exists: its id is attached to the first item, and
                    // gdsId is filled from id only when it is empty.
                    if (NewInventoryHelper.isExistInventory()) {
                        InventoryGoods inventoryGoods = inventoryGoodsLists.get(0);
                        if (TextUtils.isEmpty(inventoryGoods.getGdsId())) {
                            inventoryGoods.setGdsId(inventoryGoods.getId());
                        }
                        inventoryGoods.setChkFormId(NewInventoryHelper.getInstance().getId());
                        // A form ID of "-1" stops the add request, shows a toast and closes the progress dialog.
                        if (inventoryGoods.getChkFormId().equals("-1")){
                            showToast("异常");
                            closeProgress();
                        } else {
                            productDetailPresenterImpl.addProductToInventory(inventoryGoods);
                        }
                    } else {
                        // No sheet exists yet: one is created with status
                        // WAREHOUSE_INVENTORY_STAUTS[1] and create type [0], and addInventoryInfo
                        // continues the add once the sheet has an id.
                        warehouseInventoryPresenter = new WarehouseInventoryPresenter(mContext, this, this);
                        Inventory inventory = new Inventory();
                        inventory.setChkStatus(Constants.enumValue.WAREHOUSE_INVENTORY_STAUTS[1]);
                        NewInventoryHelper.getInstance().setCreateType(Constants.enumValue.WAREHOUSE_INVENTORY_CREATE_TYPE[0]);
                        warehouseInventoryPresenter.addWareInventory(inventory);
                    }
                }
				break;
		}
	}

    /**
     * 编辑模式下返回键重写
     * @param keyCode
     * @param event
     * @return
     */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue;
		// The dialog is used only for the first press of a back key (repeat count 0), and only in
		// edit mode with changes. In count mode the edit adapter is null, so the call falls
		// through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && productSpecificationAdapter != null && productSpecificationAdapter.editPage_isChange) {
            ExitDialog(this).show();
            returnValue = true;
        } else {
            returnValue = super.onKeyDown(keyCode, event);
        }
		return returnValue;
	}

    /**
     * 对于修改数据的回调
     * @param name
     * @param success
     * @param message
     */
	@Override
    public void getRequestResult(String name, boolean success, String message) {
        // On success, TR04007 and TR03007 trigger a detail refetch, and every successful name
        // shows its message. TR03008 also posts the added item and closes the page. On failure,
        // only the message and the progress close happen.
        if (success) {
            // 批量保存
            if (name.equals("TR04007")) {
                if (success) {
                    productDetailPresenterImpl.getProductInfo(data, goods.getInfoBottomClick());
                    showProgress("");
                }
            } else if (name.equals("TR03007")) {
                // 增加商品
                if (success) {
                    productDetailPresenterImpl.getProductInfo(data, goods.getInfoBottomClick());
                    showProgress("");
                }
            }
            showToast(message);

            // 通知盘点列表活动刷新数据
            if (name.equals("TR03008")) {
                if (success) {
                    // The first list item is posted because it is the one sent by
                    // addProductToInventory; the count in NewInventoryHelper is then increased to
                    // match.
                    EventBus.getDefault().post((new EventCenter<>(Constants.event.INVENTORY_PRODUCT_SELECT,inventoryGoodsLists.get(0))));
                    // inventory count plus ++
                    NewInventoryHelper.inventoryCountPlus();
                    finish();
                }
            }
        } else {
            showToast(message);
            closeProgress();
        }
    }

	@Override
    public void getProductDetailInfo(List object) {
		// The class of the first element decides which list is filled. An empty result leaves both
		// lists unchanged, but still resizes stringarray, closes the progress and enables submit.
		if (object.size() > 0) {
			if ((object.get(0).getClass().equals(Goods.class))) {
				goodsLists.clear();
				goodsLists.addAll(object);
				// Reattaching the adapter rebinds every row. The change flag is reset so that
				// freshly loaded data does not count as unsaved edits.
				warehouseInventoryProduct.setAdapter(productSpecificationAdapter);
                productSpecificationAdapter.editPage_isChange = false;
			} else if ((object.get(0).getClass().equals(InventoryGoods.class))){
                inventoryGoodsLists.clear();
                inventoryGoodsLists.addAll(object);
                warehouseInventoryProductAdpater.notifyDataSetChanged();
            }
		}
		// Sized to the current entries, for example 3 entries give 3 slots, ready for the toolbar
		// menu loop.
		stringarray = new String[goodsLists.size()];
        closeProgress();
		submit.setEnabled(true);
	}

	@Override
	protected void onNetworkConnected(NetUtils.NetType networkType) {
        LogHelper.v(tag, "onNetworkConnected");
	}

	@Override
	protected void onNetworkDisConnected() {
        // Closes any open progress so the spinner does not stay up while offline.
        closeProgress();
        LogHelper.v(tag, "onNetworkDisConnected");
	}

    /**
     * 增加新产品
     * @param inventory
     */
    @Override
    public void addInventoryInfo(Inventory inventory) {
        // 已经生成头部对象的ID了，就可以继续动作增加产品
        InventoryGoods inventoryGoods = inventoryGoodsLists.get(0);
        // Here gdsId is always overwritten with id, unlike the submit path, which fills it only
        // when empty.
        inventoryGoods.setGdsId(inventoryGoods.getId());
        inventoryGoods.setChkFormId(NewInventoryHelper.getInstance().getId());
        productDetailPresenterImpl.addProductToInventory(inventoryGoods);
        // Only the sheet-creation wait ends here; the add result arrives later in
        // getRequestResult.
        closeProgress();
    }

    @Override
    public void onPlusBtnClick(int position) {
        // The count is raised only while realAmt compares below 9999999999, and diffAmt is
        // recomputed as realAmt minus stkAmt. For example, stkAmt 5 and realAmt 4 become realAmt 5
        // and diffAmt 0.
        if (HsNumberUtils.stringCompare(inventoryGoodsLists.get(position).getRealAmt(), "9999999999") < 0) {
            // 设置实盘数量
            InventoryGoods inventoryGoods = inventoryGoodsLists.get(position);
            inventoryGoods.setRealAmt(HsNumberUtils.stringAddFormat(inventoryGoods.getRealAmt(), "1", "0"));
            inventoryGoods.setDiffAmt(HsNumberUtils.stringSubtractFormat(inventoryGoods.getRealAmt(), inventoryGoods.getStkAmt(), "0"));
            warehouseInventoryProductAdpater.notifyDataSetChanged();
        }
    }

    @Override
    public void onSubtractBtnClick(int position) {
        // The count is lowered only while above 0, so realAmt never goes negative. For example,
        // realAmt 1 with stkAmt 3 becomes realAmt 0 and diffAmt -3.
        if (HsNumberUtils.stringCompare(inventoryGoodsLists.get(position).getRealAmt(), "0") > 0) {
            // 设置实盘数量
            InventoryGoods inventoryGoods = inventoryGoodsLists.get(position);
            inventoryGoods.setRealAmt(HsNumberUtils.stringSubtractFormat(inventoryGoods.getRealAmt(), "1", "0"));
            inventoryGoods.setDiffAmt(HsNumberUtils.stringSubtractFormat(inventoryGoods.getRealAmt(), inventoryGoods.getStkAmt(), "0"));
            warehouseInventoryProductAdpater.notifyDataSetChanged();
        }
    }
}
