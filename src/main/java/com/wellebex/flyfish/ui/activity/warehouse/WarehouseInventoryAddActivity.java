/*
 * Shows one stock-count form and its goods: it either opens an existing form passed in the bundle
 * or creates a new form on the server at start. For an existing form it searches by form number;
 * getInventory hands the result to mHandler, which fills the header and requests the goods detail.
 * Presenter callbacks then refill inventoryGoodsList, which the adapter displays. The plus and
 * minus buttons change counts locally and set the adapter's editIsChange flag, which save, detail
 * reload and back navigation use to decide whether to ask about saving. Finishing, deleting and
 * unsaved exit go through a confirmation dialog keyed by an operation string, and list pages learn
 * of changes through EventBus.
 */
package com.wellebex.flyfish.ui.activity.warehouse;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.InventoryGoods;
import com.wellebex.flyfish.bean.Pager;
import com.wellebex.flyfish.bean.view.CustomSerach;
import com.wellebex.flyfish.bean.view.Inventory;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.presenter.impl.WarehouseInventoryPresenter;
import com.wellebex.flyfish.ui.activity.base.BaseActivity;
import com.wellebex.flyfish.ui.adapter.WarehouseInventoryAddAdpater;
import com.wellebex.flyfish.ui.view.WarehouseInventoryView;
import com.wellebex.flyfish.ui.widget.SearchInputActivity;
import com.wellebex.flyfish.util.ToolsUtils;
import com.wellebex.yr.universal.library.base.BaseAppCompatActivity;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;
import com.wellebex.yr.universal.library.utils.HsNumberUtils;
import com.wellebex.yr.universal.library.widget.HSButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 盘点单详情及新增页 <br>
 */
public class WarehouseInventoryAddActivity extends BaseActivity implements WarehouseInventoryView.WarehouseInventoryAdd,
        WarehouseInventoryView.WarehouseInventoryDetail,View.OnClickListener,WarehouseInventoryAddAdpater.WarehouseHolderClickListener{
    private static final String tag = "WarehouseInventoryAddActivity";
    RecyclerView mRecyclerView;
    WarehouseInventoryAddAdpater warehouseInventoryAdpater;
    WarehouseInventoryPresenter mWarehouseInventoryPresenter;

    TextView handingPerson;
    TextView inventoryDate;
    TextView inventoryId;
    HSButton warehouseFinishBtn;
    HSButton warehouseSaveBtn;
    /**
     * The same list object is given to the adapter, so it is always changed in place (cleared,
     * refilled, rows removed) and never replaced.
     */
    private ArrayList<InventoryGoods> inventoryGoodsList = new ArrayList<InventoryGoods>();

    /**
     * A form with a null id counts as new; the field is later replaced by the search result in
     * getInventory.
     */
    private Inventory inventory = new Inventory();
    /**
     * Row index picked by onDelBtnClick; it is read again on delete confirmation and on the
     * server's delete callback.
     */
    int delPosition = -1;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.warehouse_inventory_add;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * header updates run there.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Runs only when the search returned a form with an id; chkFormId is copied
                    // from that id because later detail reloads query by chkFormId.
                    if(inventory.getId()!=null) {
                        inventory.initPager();
                        inventory.setChkFormId(inventory.getId());
                        handingPerson.setText(inventory.getBusiName());
                        inventoryDate.setText(inventory.getChkDate());
                        inventoryId.setText(inventory.getChkNo());
                        // Status index 0 is treated as finished: the option buttons are hidden and
                        // the detail title is shown; any other status keeps the edit title.
                        if (Constants.enumValue.WAREHOUSE_INVENTORY_STAUTS[0].equals(inventory.getChkStatus())) {
                            findView(R.id.warehouse_inventory_option_btn).setVisibility(View.GONE);
                            toolbar_title.setText(R.string.warehouse_inventory_detial_title);
                        } else {
                            toolbar_title.setText(R.string.warehouse_inventory_add_title);
                        }
                        // The detail request sends a fresh Inventory holding only chkFormId, and
                        // its answer arrives in getWarehouseInventoryDetail.
                        Inventory inventoryR = new Inventory();

                        inventoryR.setChkFormId(inventory.getChkFormId());
                        mWarehouseInventoryPresenter.getInventoryDetail(inventoryR);
                    }
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    protected void getBundleExtras(Bundle bundle) {
        // The form passed from the list replaces the empty default Inventory.
        inventory = (Inventory) bundle.get("warehouse_inventory_bean");
    }

    @Override
    protected void initViewsAndEvents() {

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow asks about saving when there are unsaved count edits; otherwise it
                // closes at once.
                if (warehouseInventoryAdpater.editIsChange){
                    tipDialog(mContext,"exit","保存盘点数据？").show();
                }else {
                    finish();
                }
            }
        });

        getSupportActionBar().setTitle("");

        handingPerson = (TextView) findView(R.id.warehouse_inventory_add_handing_person);
        inventoryDate = (TextView) findView(R.id.warehouse_inventory_add_date);
        inventoryId = (TextView) findView(R.id.warehouse_inventory_add_no);

        warehouseFinishBtn = (HSButton) findView(R.id.warehouse_finish_btn);
        warehouseSaveBtn = (HSButton) findView(R.id.warehouse_save_btn);

        warehouseSaveBtn.setOnClickListener(this);
        warehouseFinishBtn.setOnClickListener(this);

        mWarehouseInventoryPresenter = new WarehouseInventoryPresenter(this,mContext,this,this);

        // Existing form: it is searched again by number with SEARCH_TYPE[0], and the answer goes
        // to getInventory and then mHandler.
        if(inventory.getId()!=null) {//传递过来的id 作用于列表的
            showProgress("");
            Inventory inventoryR = new Inventory();
            inventoryR.initPager();
            inventoryR.setChkNo(inventory.getChkNo());
            mWarehouseInventoryPresenter.getInventoryList(inventoryR, Constants.enumValue.SEARCH_TYPE[0]);
            NewInventoryHelper.setData(inventory);
        }else{
            // New form: today's date is shown and the status is set to index 1 (in progress)
            // before the server creates it; the reply arrives in addInventoryInfo.
            inventoryDate.setText(ToolsUtils.getNewInventoryDate());
            showProgress("");
            inventory.setChkStatus(Constants.enumValue.WAREHOUSE_INVENTORY_STAUTS[1]);
            NewInventoryHelper.getInstance().setCreateType(Constants.enumValue.WAREHOUSE_INVENTORY_CREATE_TYPE[1]);
            mWarehouseInventoryPresenter.addWareInventory(inventory);
        }
        // Uses the status known now; for existing forms mHandler repeats this check with the
        // status fetched from the server.
        if (Constants.enumValue.WAREHOUSE_INVENTORY_STAUTS[0].equals(inventory.getChkStatus())) {//盘点成功这样显示
            findView(R.id.warehouse_inventory_option_btn).setVisibility(View.GONE);
            toolbar_title.setText(R.string.warehouse_inventory_detial_title);
        } else {
            toolbar_title.setText(R.string.warehouse_inventory_add_title);
        }

        mRecyclerView = (RecyclerView) findView(R.id.warehouse_inventory_add_recyclerview);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets the status at creation; businessError can change it later through
        // setInventoryStatus.
        warehouseInventoryAdpater =
                new WarehouseInventoryAddAdpater(mContext, inventoryGoodsList,inventory.getChkStatus(),this);
        mRecyclerView.setAdapter(warehouseInventoryAdpater);
        Toolbar.OnMenuItemClickListener listener = new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.warehouse_inventory_top_scan:
                        readyGo(WarehouseInventoryCaptureActivity.class);
                        break;
                    case R.id.warehouse_inventory_top_add:
                        CustomSerach customSerach = new CustomSerach();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("search_bean", customSerach.getProductSearchBean(customSerach, mContext, Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[1]));
                        readyGo(SearchInputActivity.class, bundle);
                        break;
                    default:
                        break;
                }
                // Returning false reports the menu click as not consumed.
                return false;
            }
        };
        mToolbar.setOnMenuItemClickListener(listener);
    }

    @Override
    public void getInventory(Pager<Inventory> inventoryPager) {
        // Takes the first record, since the search was by a single form number; the view update is
        // queued on mHandler.
        inventory = inventoryPager.getRecords().get(0);
        Message message = new Message();
        message.what=1;
        mHandler.sendMessage(message);
    }
    @Override
    public void addInventoryInfo(Inventory inventory) {
        // The parameter shadows the field: the displayed number comes from the server reply, and
        // the handler name comes from the shared helper.
        inventoryId.setText(inventory.getChkNo());
        handingPerson.setText(NewInventoryHelper.getInstance().getBusiName());
        // The server's id for the new form becomes its id (for the list events) and chkFormId,
        // which later detail reloads use.
        this.inventory.setId(inventory.getId());
        this.inventory.setChkFormId(inventory.getId());

        showToast("盘点单创建成功");
        closeProgress();
    }

    @Override
    public void getWarehouseInventoryDetail(Pager<InventoryGoods> inventoryGoodsPager) {
        inventoryGoodsList.clear();
        // Null or empty records leave the list empty, and the option button visibility is then
        // left unchanged.
        if(inventoryGoodsPager.getRecords()!=null && inventoryGoodsPager.getRecords().size()>0)
        inventoryGoodsList.addAll(inventoryGoodsPager.getRecords());
        if(inventoryGoodsPager.getRecords()!=null && inventoryGoodsPager.getRecords().size()>0){
            // Buttons show only when there are goods and the status is index 1; a finished form
            // keeps them hidden.
            if(inventory.getChkStatus().equals(Constants.enumValue.WAREHOUSE_INVENTORY_STAUTS[1])){
                findView(R.id.warehouse_inventory_option_btn).setVisibility(View.VISIBLE);
            }else{
                findView(R.id.warehouse_inventory_option_btn).setVisibility(View.GONE);
            }
        }
        // Setting the adapter again rebinds every row to the refilled list, and the edit flag
        // resets because the list now matches the server.
        mRecyclerView.setAdapter(warehouseInventoryAdpater);
        warehouseInventoryAdpater.editIsChange = false;
        closeProgress();
    }

    @Override
    public void saveInventoryProductInfo() {
        showToast("保存成功");
        closeProgress();
        warehouseInventoryAdpater.editIsChange =false;
    }

    @Override
    public void delInventoryProductInfo() {
        // The int overload removes by index, so delPosition must still point at the confirmed row.
        inventoryGoodsList.remove(delPosition);
        warehouseInventoryAdpater.notifyItemRemoved(delPosition);
        // When the last item goes, the buttons hide and list pages are told this form can now be
        // deleted.
        if(inventoryGoodsList.size()<=0){
            findView(R.id.warehouse_inventory_option_btn).setVisibility(View.GONE);
            EventBus.getDefault().post(new EventCenter<String>(Constants.event.INVENTORY_LIST_UPDATE_CAN_DEL,inventory.getId()));
        }
        closeProgress();
    }

    @Override
    public void updataInventoryProductInfo(InventoryGoods inventoryGoods) {
        // After one product changes, the whole detail is reloaded by chkFormId instead of patching
        // the row.
        Inventory inventory = new Inventory();
        inventory.setChkFormId(this.inventory.getChkFormId());
        mWarehouseInventoryPresenter.getInventoryDetail(inventory);
    }

    /**
     * 盘点成功
     * @param id
     */
    @Override
    public void endWarehouseInventoryDetail(String id) {
        showToast("操作成功");

        // List pages receive the finished form's id before the screen closes.
        EventBus.getDefault().post(new EventCenter<String>(Constants.event.INVENTORY_LIST_UPDATE_END,id));
        finish();
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return  false;
    }

    @Override
    public void httpRequestError(Context mContext, int httpStatus, String msg) {
        closeProgress();
        showToast(msg);
    }


    @Override
    @SuppressLint("NewApi")
    public void businessError(Head head) {
        // Errors of these three transaction codes may switch the form to read-only; any other
        // error is shown and closes the progress.
        if (("TR03009"
                .equals(head.getTrCode()))
                || ("TR03006"
                .equals(head.getTrCode()))
                || ("TR03011"
                .equals(head.getTrCode()))){
            // Error 800020 on these codes is handled as a form that is already finished. The
            // status becomes index 0 in the helper, the field and the adapter; the detail is
            // reloaded from the helper and the list is notified. invalidateOptionsMenu makes
            // onCreateOptionsMenu drop the add menu. The progress shown here is closed by
            // getWarehouseInventoryDetail.
            if (head.getErrCode().equals("800020")) {
                NewInventoryHelper.getInstance().setChkFormId(NewInventoryHelper.getInstance().getId());
                NewInventoryHelper.getInstance().setChkStatus(
                            Constants.enumValue.WAREHOUSE_INVENTORY_STAUTS[0]);
                inventory.setChkStatus(Constants.enumValue.WAREHOUSE_INVENTORY_STAUTS[0]);
                warehouseInventoryAdpater.setInventoryStatus(Constants.enumValue.WAREHOUSE_INVENTORY_STAUTS[0]);
                mWarehouseInventoryPresenter.getInventoryDetail(
                        NewInventoryHelper.getInstance());
                showToast(head.getErrMsg());
                //通知列表页刷新
                EventBus.getDefault().post(new EventCenter<String>(
                        Constants.event.INVENTORY_LIST_UPDATE_END, NewInventoryHelper.getInstance().getId()));
                showProgress("");
                invalidateOptionsMenu();
                toolbar_title.setText(R.string.warehouse_inventory_detial_title);

            } else {
                closeProgress();
                showToast(head.getErrMsg());
            }

        } else {
            super.businessError(head);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.warehouse_save_btn:
                // Saves directly with no confirmation; saveInventoryProductInfo clears the edit
                // flag when the server accepts.
                mWarehouseInventoryPresenter.saveWarehouseInventory(inventoryGoodsList);
                break;
            case R.id.warehouse_finish_btn:
                tipDialog(mContext, "end", "确定结束盘点吗？").show();
                break;
        }
    }

    @SuppressLint("NewApi")
    private Dialog tipDialog(Context context, final String operation, String msg) {
        AlertDialog.Builder build = new AlertDialog.Builder(context,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        build.setTitle("提示");
        build.setMessage(msg);

        build.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                if (operation.equals("end")) {
                    showProgress("正在处理...");
                    mWarehouseInventoryPresenter.endWareInventory(inventory,inventoryGoodsList,
                            Constants.enumValue.WAREHOUSE_INVENTORY_STAUTS[0]);
                } else if (operation.equals("del")) {
                    showProgress("正在处理...");
                    mWarehouseInventoryPresenter
                            .delProductToInventory(inventoryGoodsList.get(delPosition));
                } else if (operation.equals("exit")) {
                    mWarehouseInventoryPresenter.saveWarehouseInventory(inventoryGoodsList);
                }

            }
        });
        build.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (operation.equals("exit")) {
                    finish();
                }
            }
        });
        return build.create();
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        int eventCode = eventCenter.getEventCode();
        // A product was added elsewhere. If the list was empty before the reload, list pages are
        // told this form can no longer be deleted, and then the detail is reloaded using the
        // field's chkFormId.
        if (eventCode == Constants.event.INVENTORY_PRODUCT_SELECT) {
            Inventory inventory_ = new Inventory();
            inventory_.setChkFormId(inventory.getChkFormId());
            if(inventoryGoodsList.size()==0) {
                EventBus.getDefault().post(new EventCenter<String>(Constants.event.INVENTORY_LIST_UPDATE_CAN_NOT_DEL, inventory.getId()));
            }
            mWarehouseInventoryPresenter.getInventoryDetail(inventory);

        }

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    public void onPlusBtnClick(int position) {
        // A count goes up only while stringCompare ranks it below 9999999999. The difference is
        // then recomputed as counted minus stock: for example, real 5 and stock 8 become real 6
        // with a difference of -2.
        if(HsNumberUtils.stringCompare(inventoryGoodsList.get(position).getRealAmt(),"9999999999")<0){
            InventoryGoods inventoryGoods=inventoryGoodsList.get(position);
            inventoryGoods.setRealAmt(HsNumberUtils.stringAddFormat(inventoryGoods.getRealAmt(),"1","0"));
            inventoryGoods.setDiffAmt(HsNumberUtils.stringSubtractFormat(inventoryGoods.getRealAmt(),inventoryGoods.getStkAmt(),"0"));
            warehouseInventoryAdpater.notifyDataSetChanged();
            if(!warehouseInventoryAdpater.editIsChange)
                warehouseInventoryAdpater.editIsChange =true;
        }
    }

    @Override
    public void onSubtractBtnClick(int position) {
        // A count goes down only while it is above 0, so it never turns negative; the difference
        // is recomputed the same way.
        if(HsNumberUtils.stringCompare(inventoryGoodsList.get(position).getRealAmt(),"0")>0) {
            InventoryGoods inventoryGoods=inventoryGoodsList.get(position);
            inventoryGoods.setRealAmt(HsNumberUtils.stringSubtractFormat(inventoryGoods.getRealAmt(),"1","0"));
            inventoryGoods.setDiffAmt(HsNumberUtils.stringSubtractFormat(inventoryGoods.getRealAmt(),inventoryGoods.getStkAmt(),"0"));
            warehouseInventoryAdpater.notifyDataSetChanged();
            if (!warehouseInventoryAdpater.editIsChange)
                warehouseInventoryAdpater.editIsChange = true;
        }
    }

    @Override
    public void onDelBtnClick(int position) {
        // Only the row is remembered here; the delete request is sent after the user confirms.
        delPosition = position;
        tipDialog(mContext, "del", "删除商品将解锁该商品库存").show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // On the first back press (repeat count 0) with unsaved edits, the key is consumed and the
        // save prompt is shown; all other keys use the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            if (warehouseInventoryAdpater.editIsChange) {
                consumed = true;
                tipDialog(mContext, "exit", "保存盘点数据？").show();
            }
        }
        if (!consumed) {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Scan and add menu items appear only for a new form (null status) or an in-progress one
        // (index 1).
        if(inventory.getChkStatus()==null || Constants.enumValue.WAREHOUSE_INVENTORY_STAUTS[1].equals(inventory.getChkStatus()))
        getMenuInflater().inflate(R.menu.warehouse_add_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void finish() {
        super.finish();
        // The shared helper data is cleared on every close path, including the dialog's exit,
        // endWarehouseInventoryDetail and the up arrow.
        NewInventoryHelper.setDataNull();

    }
}
