/*
 * Builds warehouse stock-check requests and routes their answers back to one of three view
 * interfaces. Each public request method wraps its payload in a RequestBean, stamps the head with
 * a trade code, and posts it through the interactor with that same code as the tag; onSuccess and
 * onException then branch on the tag. The searchType saved by getInventoryList decides which view
 * gets the TR03002 list. NewInventoryHelper links calls: a successful TR03003 stores the created
 * Inventory there, endWareInventory reads its id back, and a failed TR03003 clears it.
 */
package com.wellebex.flyfish.presenter.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.InventoryGoods;
import com.wellebex.flyfish.bean.Pager;
import com.wellebex.flyfish.bean.RequestBean;
import com.wellebex.flyfish.bean.ResponseBean;
import com.wellebex.flyfish.bean.view.Inventory;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.interactor.RequestInteractor;
import com.wellebex.flyfish.interactor.impl.StringRequestInteractorImpl;
import com.wellebex.flyfish.listener.BaseMultiLoadedListener;
import com.wellebex.flyfish.ui.activity.base.BaseView;
import com.wellebex.flyfish.ui.activity.warehouse.NewInventoryHelper;
import com.wellebex.flyfish.ui.view.WarehouseInventoryView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request goes through one interactor with its trade code as the tag. The same code comes
 * back as requestTag in onSuccess and onException and picks the branch there. Each constructor fills
 * only some view fields, so a response must reach a presenter built with the view its branch calls.
 */
public class WarehouseInventoryPresenter implements BaseMultiLoadedListener<String, HashMap<String,String>>{
    /**
     * Built in every constructor with this presenter as its listener, so every answer to a posted
     * request comes back through onSuccess or onException here.
     */
    private RequestInteractor mRequestInteractor = null;
    BaseView baseView;
    Context mContext;
    WarehouseInventoryView.WarehouseInventoryAdd warehouseInventoryAdd;
    WarehouseInventoryView.WarehouseInventoryDetail warehouseInventoryDetail;
    WarehouseInventoryView mWarehouseInventoryView;
    /**
     * Set by the latest getInventoryList call and read only when a TR03002 answer arrives. If a
     * second list request is sent before the first returns, both answers go to the view chosen by
     * the second.
     */
    private String searchType;
    private static final String tag = "WarehouseInventoryPresenter";
    /**
     * Fills only the add view, which only the TR03003 success branch uses; branches that call the
     * detail or list view need one of the other constructors.
     */
    public WarehouseInventoryPresenter(Context mContext, BaseView baseView, WarehouseInventoryView.WarehouseInventoryAdd warehouseInventoryAdd){
        this.baseView = baseView;
        this.mContext = mContext;
        this.warehouseInventoryAdd = warehouseInventoryAdd;
        mRequestInteractor = new StringRequestInteractorImpl(this);
    }

    /**
     * Fills the detail and add views. The TR03005, TR03006, TR03009 and TR03011 branches need the
     * detail view, as does the TR03002 branch when searchType is SEARCH_TYPE[0].
     */
    public WarehouseInventoryPresenter(WarehouseInventoryView.WarehouseInventoryDetail warehouseInventoryDetail, Context mContext, BaseView baseView, WarehouseInventoryView.WarehouseInventoryAdd warehouseInventoryAdd){
        this.baseView = baseView;
        this.warehouseInventoryDetail = warehouseInventoryDetail;
        this.mContext = mContext;
        this.warehouseInventoryAdd = warehouseInventoryAdd;
        mRequestInteractor = new StringRequestInteractorImpl(this);
    }


    /**
     * Fills only the list view, used by the TR03010 branch and by TR03002 when searchType is
     * SEARCH_TYPE[1].
     */
    public WarehouseInventoryPresenter(WarehouseInventoryView mWarehouseInventoryView,Context mContext,BaseView baseView){
        this.mWarehouseInventoryView = mWarehouseInventoryView;
        this.mContext = mContext;
        this.baseView = baseView;
        mRequestInteractor = new StringRequestInteractorImpl(this);
    }

    /**
     * searchType is stored before posting because the answer arrives later in onSuccess, which has
     * nothing else to pick the target view by.
     */
    public void getInventoryList(Inventory inventory,String searchType) {
        this.searchType = searchType;
        RequestBean requestBean = new RequestBean(inventory);
        Head head =requestBean.getHead();
        // The trade code set on the head and the tag passed to postRequestData must match, since
        // onSuccess picks its branch by the tag. Every method posts the same second argument, 266,
        // and onSuccess never reads it.
        head.setTrCode("TR03002");
        mRequestInteractor.postRequestData("TR03002",266,requestBean.postRequsetStr(requestBean));
    }
    public void getInventoryDetail(Inventory inventory) {
        RequestBean requestBean = new RequestBean(inventory);
        Head head =requestBean.getHead();
        head.setTrCode("TR03005");
        mRequestInteractor.postRequestData("TR03005",266,requestBean.postRequsetStr(requestBean));
    }
    /**
     * Sends the goods list under the key eImChkFormDetailDtoList; its success branch only signals
     * saveInventoryProductInfo and passes no data back.
     */
    public void saveWarehouseInventory(List<InventoryGoods> inventoryGoodsList) {
        HashMap<String, List<InventoryGoods>> inventoryInfoMap = new HashMap<>();
        inventoryInfoMap.put("eImChkFormDetailDtoList", inventoryGoodsList);
        RequestBean requestBean = new RequestBean(inventoryInfoMap);
        Head head =requestBean.getHead();
        head.setTrCode("TR03011");
        mRequestInteractor.postRequestData("TR03011",266,requestBean.postRequsetStr(requestBean));
    }
    public void endWareInventory(Inventory inventory, List<InventoryGoods> inventoryGoodsList, String status) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("eImChkFormDetailDtoList", inventoryGoodsList);
        map.put("eImChkFormDto",inventory);
        // The map already holds this Inventory object, so setting the id here and the status below
        // changes the object the map refers to. The id is the one stored by a successful
        // addWareInventory.
        inventory.setId(NewInventoryHelper.getInstance().getId());
        RequestBean requestBean = new RequestBean(map);
        Head head =requestBean.getHead();
        head.setTrCode("TR03006");
        // A status equal to WAREHOUSE_INVENTORY_STAUTS[1] or [0] is copied onto the inventory; any
        // other value leaves chkStatus as it was, and the request is sent either way.
        if(status.equals(Constants.enumValue.WAREHOUSE_INVENTORY_STAUTS[1])){
            inventory.setChkStatus(Constants.enumValue.WAREHOUSE_INVENTORY_STAUTS[1]);
        }else if(status.equals(Constants.enumValue.WAREHOUSE_INVENTORY_STAUTS[0])){
            inventory.setChkStatus(Constants.enumValue.WAREHOUSE_INVENTORY_STAUTS[0]);
        }

        mRequestInteractor.postRequestData("TR03006",266,requestBean.postRequsetStr(requestBean));
    }
    public void addWareInventory(Inventory inventory) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("eimChkFormDto",inventory);
        RequestBean requestBean = new RequestBean(map);
        Head head =requestBean.getHead();
        head.setTrCode("TR03003");
        mRequestInteractor.postRequestData("TR03003",266,requestBean.postRequsetStr(requestBean));
    }
    public void delInventory(Inventory inventory) {
        // chkFormId is filled from the object's own id before the bean is built, so the request
        // carries the id in both fields.
        inventory.setChkFormId(inventory.getId());
        RequestBean requestBean = new RequestBean(inventory);
        Head head =requestBean.getHead();
        head.setTrCode("TR03010");
        mRequestInteractor.postRequestData("TR03010",266,requestBean.postRequsetStr(requestBean));
    }

    public void delProductToInventory(InventoryGoods goods){
        HashMap<String,Object> map = new HashMap<>();
        map.put("eImChkFormDetailDto",goods);
        RequestBean requestBean = new RequestBean(map);
        Head head =requestBean.getHead();
        head.setTrCode("TR03009");
        mRequestInteractor.postRequestData("TR03009",266,requestBean.postRequsetStr(requestBean));

    }
    @Override
    public void onException(String requestTag, String err, HashMap<String, String> params) {
        // A failed create clears NewInventoryHelper, as a business error in the TR03003 branch of
        // onSuccess also does.
        if(requestTag.equals("TR03003")){
            NewInventoryHelper.setDataNull();
        }
        // Only a delete failure is reported together with the request params; every other tag uses
        // the context form with code 0.
        if(requestTag.equals("TR03010")){
            baseView.httpRequestError(err,params);
        }else{
            baseView.httpRequestError(mContext, 0, err);
        }
    }

    @Override
    public void onSuccess(String requestTag, int requestId, String result) {
        // If result is not valid JSON, the exception is only printed and the ResponseBean is built
        // from the null jsonObject.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final ResponseBean responseBean = new ResponseBean(jsonObject);
        // Stays null for a tag not listed below. The chosen listener's errorReturn or
        // successReturn is reached through checkResponse at the end.
        ResponseBean.ResultListener resultListener = null;
        if(requestTag.equals("TR03002")){
            resultListener = new ResponseBean.ResultListener() {
                @Override
                public void errorReturn(Head head) {
                    baseView.businessError(head);
                }

                @Override
                public void successReturn(JSONObject jsonObject) {
                    Gson gson = new Gson();
                    Pager<Inventory> inventories = new Pager<>();
                    try {
                        // If the pager fails to parse, the error is reported and nothing is handed
                        // on.
                        inventories = responseBean.getListFromJson(jsonObject, inventories);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        baseView.httpRequestError(mContext, 0, "数据解析失败");
                        return;
                    }
                    // Records arrive as a JSON string in queryResult and are parsed separately.
                    // The TypeToken carries the List<Inventory> element type, which a plain class
                    // literal would lose to erasure.
                    inventories.setRecords((List<Inventory>)gson.fromJson(inventories.getQueryResult(),new TypeToken<List<Inventory>>(){}.getType()));
                    // SEARCH_TYPE[0] hands the pager to the detail view and SEARCH_TYPE[1] to the
                    // list view; any other searchType drops it.
                    if(searchType.equals(Constants.enumValue.SEARCH_TYPE[0])){
                        warehouseInventoryDetail.getInventory(inventories);
                    }else if(searchType.equals(Constants.enumValue.SEARCH_TYPE[1])){
                        mWarehouseInventoryView.getInventoryList(inventories);
                    }
                }
            };
        }else if(requestTag.equals("TR03005")){
            resultListener = new ResponseBean.ResultListener() {
                @Override
                public void errorReturn(Head head) {
                    baseView.businessError(head);
                }

                @Override
                public void successReturn(JSONObject jsonObject) {
                    Gson gson = new Gson();
                    Pager<InventoryGoods> inventoryGoodses = new Pager<>();
                    try {
                        // The data field is parsed directly as a list, with no pager fields. On a
                        // Gson or JSON error the trace is printed, and the pager still reaches the
                        // view with its records unset.
                        inventoryGoodses.setRecords((List<InventoryGoods>)gson.fromJson(jsonObject.getString("data"),new TypeToken<List<InventoryGoods>>(){}.getType()));
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    warehouseInventoryDetail.getWarehouseInventoryDetail(inventoryGoodses);
                }
            };
        }else if(requestTag.equals("TR03006")){
            resultListener = new ResponseBean.ResultListener() {
                @Override
                public void errorReturn(Head head) {
                    baseView.businessError(head);
                }

                @Override
                public void successReturn(JSONObject jsonObject) {
                    try {
                        // Passes the data field on as a raw string; if the field is missing, the
                        // view is not called.
                        warehouseInventoryDetail.endWarehouseInventoryDetail(jsonObject.getString("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
        }else if(requestTag.equals("TR03003")){
            resultListener = new ResponseBean.ResultListener() {
                @Override
                public void errorReturn(Head head) {
                    NewInventoryHelper.setDataNull();
                    baseView.businessError(head);
                }

                @Override
                public void successReturn(JSONObject jsonObject) {
                    try {
                        Gson gson = new Gson();
                        Inventory data = gson.fromJson(jsonObject.getString("data"),Inventory.class);
                        // Stored before the add view is told, so endWareInventory can read this
                        // inventory's id later; a JSON error skips both steps.
                        NewInventoryHelper.setData(data);
                        warehouseInventoryAdd.addInventoryInfo(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
        }else if(requestTag.equals("TR03009")){
            resultListener = new ResponseBean.ResultListener() {
                @Override
                public void errorReturn(Head head) {
                    baseView.businessError(head);
                }

                @Override
                public void successReturn(JSONObject jsonObject) {
                    // Deleting and saving goods (TR03009, TR03011) return no data; the detail view
                    // is only signalled.
                    warehouseInventoryDetail.delInventoryProductInfo();
                }
            };
        }else if(requestTag.equals("TR03010")){
            resultListener = new ResponseBean.ResultListener() {
                @Override
                public void errorReturn(Head head) {
                    baseView.businessError(head);
                }

                @Override
                public void successReturn(JSONObject jsonObject) {
                    mWarehouseInventoryView.delInventory();
                }
            };
        }else if(requestTag.equals("TR03011")){
            resultListener  = new ResponseBean.ResultListener() {
                @Override
                public void errorReturn(Head head) {
                    baseView.businessError(head);
                }

                @Override
                public void successReturn(JSONObject jsonObject) {
                    warehouseInventoryDetail.saveInventoryProductInfo();
                }
            };
        }
        // The listener must be attached before checkResponse runs, because checkResponse is what
        // reaches it; a JSONException from the check is only printed.
        responseBean.setResultListener(resultListener);
        try {
            responseBean.checkResponse(mContext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
