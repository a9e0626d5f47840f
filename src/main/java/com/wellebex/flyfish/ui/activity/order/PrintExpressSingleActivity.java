/*
 * Prints one order's express waybill on a Bluetooth label printer through the HPRT SDK, after the
 * user picks a template and a printer. On start the presenter is asked for templates, which come
 * back through refreshUI. At the same time the printer list is built from paired devices plus
 * unpaired imaging-class devices reported by the discovery broadcast receiver. Tapping a printer
 * opens the SDK port on a worker thread and reports the result to the UI-thread handler. The print
 * button calls the presenter, whose rows arrive in printExpress; a background thread fills the
 * label template, sends it, and on success closes the port and finishes the activity.
 */
package com.wellebex.flyfish.ui.activity.order;

import HPRTAndroidSDK.HPRTPrinterHelper;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.presenter.PrintExpressSinglePresenter;
import com.wellebex.flyfish.presenter.impl.PrintExpressSinglePresenterImpl;
import com.wellebex.flyfish.ui.activity.base.BaseActivity;
import com.wellebex.flyfish.ui.adapter.ConnectPrinterAdapter;
import com.wellebex.flyfish.ui.adapter.PrintExpressSingleAdapter;
import com.wellebex.flyfish.ui.model.PrintExpressModel;
import com.wellebex.flyfish.ui.model.RawsModel;
import com.wellebex.flyfish.ui.view.PrintExpressSingleView;
import com.wellebex.flyfish.ui.widget.MyListView;
import com.wellebex.flyfish.util.ToolsUtils;
import com.wellebex.yr.universal.library.base.BaseAppCompatActivity;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;
import com.wellebex.yr.universal.library.widget.HSButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * @ClassName: PrintExpressSingleActivity
 * @Description: 单个订单快递单打印
 */
public class PrintExpressSingleActivity extends BaseActivity implements View.OnClickListener,PrintExpressSingleView {
    private ImageView img_back,img_refresh_blooth;
    private PrintExpressSinglePresenter singlePresenter;
    /**
     * The two buttons are always shown one at a time: the real one only when the printer port is
     * open and selectPosition is not -1, the disabled one otherwise.
     */
    private HSButton btn_print_order,btn_print_order_unable;//打印
    private PrintExpressSingleAdapter printExpressSingleAdapter;
    private ConnectPrinterAdapter connectPrinterAdapter;
    private MyListView print_template,connect_printer;
    /**
     * refreshUI replaces this reference with the presenter's list, which is why each change is
     * also pushed to the adapter through setDate.
     */
    public List<PrintExpressModel> expressTemplateList=new ArrayList<>();//快递单列表
    /**
     * Each row's printer name is "name\naddress"; the click listener relies on that shape to take
     * the MAC from the last 17 characters.
     */
    private List<PrintExpressModel> connectPrinterList = Collections.synchronizedList(new ArrayList<PrintExpressModel>());//蓝牙打印机列表

    public ProgressDialog progressDialog;
    public BluetoothAdapter mBtAdapter;
    /**
     * Comma-joined addresses already added by discovery; the refresh click resets it to "" so
     * devices can be listed again.
     */
    private String strAddressList = "";
    /**
     * Latest connect worker, kept so onStop and onDestroy can interrupt it.
     */
    private Thread thread;
    /**
     * Written on the UI thread by the click listener and read by the connect worker it starts.
     */
    private String toothAddress = null;
    private String orderId="",templateId = "";
    private Message message;
    /**
     * -1 means no template chosen; set by a template click or by refreshUI, and used as the index
     * into expressTemplateList when printing.
     */
    private int selectPosition = -1;
    /**
     * Rows returned by the presenter for printing; the receipt code reads only index 0.
     */
    private List<RawsModel> orderList = new ArrayList<>();
    /**
     * Replaced in initViewsAndEvents by an instance built with the application context and model
     * "HM-A300"; everything else calls the SDK's static methods.
     */
    public static HPRTPrinterHelper hPRTPrinter = new HPRTPrinterHelper();
    //蓝牙广播监听
    public final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Handles three actions: found devices extend the list, bond changes are only logged, and
        // discovery-finished turns off the title progress indicator.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                    if (device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) {
                        // strAddressList holds comma-joined addresses already listed by discovery,
                        // so each device is added once per list build; only unpaired imaging-class
                        // devices are added here, paired ones come from getPairedData.
                        if (!strAddressList.contains(device.getAddress())) {
                            // The RSSI extra is read as an Object and turned into an int through
                            // its string form; for example -65 becomes "-65" and then -65.
                            int rssi = Integer.valueOf(String.valueOf(intent.getExtras().get(BluetoothDevice.EXTRA_RSSI)));
                            // Log-distance estimate with a -59 dBm reference and path-loss
                            // exponent 2: an RSSI of -79 gives (79-59)/20 = 1, so 10^1 = 10.
                            float distance = (float) Math.pow(10, (Math.abs(rssi) - 59) / (10 * 2.0f));
                            strAddressList += device.getAddress() + ",";
                            PrintExpressModel expressModel = new PrintExpressModel();
                            // Name, a newline, then the 17-character MAC, the same format
                            // getPairedData uses.
                            expressModel.setPrinterName(device.getName() + "\n" + device.getAddress());
                            expressModel.setSelectPrinter(false);
                            connectPrinterList.add(expressModel);
                            connectPrinterAdapter.setDate(connectPrinterList);
                            connectPrinterAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                switch (device.getBondState()) {
                    case BluetoothDevice.BOND_BONDING:
                        Log.d("BlueToothTestActivity", "正在配对......");
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        Log.d("BlueToothTestActivity", "完成配对");
                        break;
                    case BluetoothDevice.BOND_NONE:
                        Log.d("BlueToothTestActivity", "取消配对");
                    default:
                        break;
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Ends the indeterminate progress that doDiscovery turned on.
                setProgressBarIndeterminateVisibility(false);
            }
        }
    };
    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs on the UI
     * thread; what carries the PortOpen result (0 is success) and arg1 the tapped printer row.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The connecting dialog is dismissed on both success and failure.
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
            int position = msg.arg1;
            if (msg.what == 0) {
                showToast("连接成功");
                PrintExpressModel expressModel;
                // Marks only the tapped row as selected; each item is removed and put back at the
                // same index, so order and size stay the same. With 4 rows and position 2, rows 0,
                // 1 and 3 become false and row 2 true.
                for(int i=0;i<connectPrinterList.size();i++){
                    expressModel = connectPrinterList.get(i);
                    connectPrinterList.remove(i);
                    if (i == position) {
                        expressModel.setSelectPrinter(true);
                    }else {
                        expressModel.setSelectPrinter(false);
                    }
                    connectPrinterList.add(i,expressModel);
                }
                connectPrinterAdapter.notifyDataSetChanged();

                // Same visibility rule used after a template click and in refreshUI: printing is
                // offered only with an open port and a chosen template.
                if(HPRTPrinterHelper.IsOpened()){
                    if(selectPosition==-1){
                        btn_print_order.setVisibility(View.GONE);
                        btn_print_order_unable.setVisibility(View.VISIBLE);
                    }else {
                        btn_print_order.setVisibility(View.VISIBLE);
                        btn_print_order_unable.setVisibility(View.GONE);
                    }
                }else {
                    btn_print_order.setVisibility(View.GONE);
                    btn_print_order_unable.setVisibility(View.VISIBLE);
                }
            } else {
                // On failure the row selection and the button state are left unchanged.
                showToast("连接失败");
            }
        }
    };
    /**
     * Connects to the tapped printer row; discovery is cancelled first so the scan does not run
     * alongside the connection attempt.
     */
    public AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, final int position, long arg3) {
            try {
                if (mBtAdapter.isDiscovering())
                    mBtAdapter.cancelDiscovery();
                String str = connectPrinterList.get(position).getPrinterName();
                // The last 17 characters of "name\naddress" are the MAC, e.g. "AA:BB:CC:DD:EE:FF";
                // a shorter name such as a placeholder row makes substring throw, which the outer
                // catch swallows.
                toothAddress = str.substring(str.length() - 17);
                // Rows whose tail holds no colon, such as the no-paired-devices text, start no
                // connection.
                if (toothAddress.contains(":")) {
                    // Indeterminate, non-cancelable dialog that stays up until the handler
                    // dismisses it.
                    progressDialog = ProgressDialog.show(PrintExpressSingleActivity.this, null, "正在连接，请稍候...", true, false);
                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // PortOpen blocks while connecting, so it runs here off the UI
                                // thread with the port string "Bluetooth,<MAC>".
                                int intPorttype = HPRTPrinterHelper.PortOpen("Bluetooth," + toothAddress);
                                message = new Message();
                                message.what = intPorttype;
                                message.arg1 = position;
                                handler.sendMessage(message);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    thread.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.print_express_single_activity;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Both ids change only when orderId is present; otherwise both stay "".
        if(extras.getString("orderId")!=null){
            orderId = extras.getString("orderId");
            templateId = extras.getString("templateId");
        }
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The field is cleared before the interrupt, so a later check sees no running connect
        // worker.
        if (thread != null) {
            Thread runningThread = thread;
            thread = null;
            runningThread.interrupt();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver at the end of initViewsAndEvents, which runs on every
        // path.
        unregisterReceiver(mReceiver);
        //关闭搜索
        if (mBtAdapter != null){
            // Stops a scan that would otherwise continue after the activity is gone.
            mBtAdapter.cancelDiscovery();
        }
        if (thread != null) {
            Thread runningThread = thread;
            thread = null;
            runningThread.interrupt();
        }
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
    protected void initViewsAndEvents() {
        // The dialog is closed by refreshUI, by either error callback, or once the paired list is
        // shown.
        showProgress("正在加载...");
        hPRTPrinter = new HPRTPrinterHelper(getApplicationContext(),"HM-A300");
        // The presenter receives this activity as its view and answers through refreshUI,
        // printExpress and the error methods.
        singlePresenter=new PrintExpressSinglePresenterImpl<>(this,this);
        img_back = (ImageView) findView(R.id.img_back);
        img_back.setOnClickListener(this);
        img_refresh_blooth = (ImageView) findView(R.id.img_refresh_blooth);
        img_refresh_blooth.setOnClickListener(this);
        btn_print_order_unable = (HSButton) findView(R.id.btn_print_order_unable);
        btn_print_order = (HSButton) findView(R.id.btn_print_order);
        btn_print_order.setOnClickListener(this);
        print_template = (MyListView)findView(R.id.print_template);
        // Selects only the tapped template, stores its index in selectPosition and updates the
        // print button for the current port state.
        print_template.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for(int i=0;i<expressTemplateList.size();i++){
                    if(i==position){
                        expressTemplateList.get(i).setSelectTemplate(true);
                        selectPosition = i;
                        if(HPRTPrinterHelper.IsOpened()){
                            if(selectPosition==-1){
                                btn_print_order.setVisibility(View.GONE);
                                btn_print_order_unable.setVisibility(View.VISIBLE);
                            }else {
                                btn_print_order.setVisibility(View.VISIBLE);
                                btn_print_order_unable.setVisibility(View.GONE);
                            }
                        }else {
                            btn_print_order.setVisibility(View.GONE);
                            btn_print_order_unable.setVisibility(View.VISIBLE);
                        }
                    }else {
                        expressTemplateList.get(i).setSelectTemplate(false);
                    }
                }
                printExpressSingleAdapter.setDate(expressTemplateList);
                printExpressSingleAdapter.notifyDataSetChanged();
            }
        });

        connect_printer = (MyListView)findView(R.id.connect_printer);
        connect_printer.setOnItemClickListener(mDeviceClickListener);

        printExpressSingleAdapter=new PrintExpressSingleAdapter(this,expressTemplateList);
        print_template.setAdapter(printExpressSingleAdapter);

        connectPrinterAdapter=new ConnectPrinterAdapter(this,connectPrinterList);
        connect_printer.setAdapter(connectPrinterAdapter);

        // Requests the template list for templateId; the answer arrives later in refreshUI or an
        // error callback.
        singlePresenter.validateCredentials(templateId);

        // No adapter gives a toast; a disabled adapter opens the Bluetooth settings; only with an
        // enabled adapter are paired devices listed and a scan started.
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBtAdapter != null) {
            if (mBtAdapter.isEnabled()) {
                connectPrinterList.addAll(getPairedData());
                connectPrinterAdapter.setDate(connectPrinterList);
                connectPrinterAdapter.notifyDataSetChanged();
                closeProgress();
                doDiscovery();
            }else {
                openSetting();
            }
        }else {
            showToast("手机没有蓝牙模块");
        }
        // Register for broadcasts when a device is discovered
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);//发现其它设备广播
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);//配对发生变化广播
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);//配对请求广播
        filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);//扫描模式变化广播
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);//蓝牙状态改变广播
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // The receiver is registered on every path, after any scan was started.
        registerReceiver(mReceiver, filter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_print_order://打印
                showProgress("正在获取数据，准备打印...");
                // Reachable only when the button is visible, which needs selectPosition not -1;
                // the chosen template's ids, logistics id, name and type go to the presenter,
                // whose rows come back in printExpress.
                singlePresenter.printExpress(orderId,expressTemplateList.get(selectPosition).getIds(),expressTemplateList.get(selectPosition).getLogisId(),expressTemplateList.get(selectPosition).getLogisName(),expressTemplateList.get(selectPosition).getType());
                break;
            case R.id.img_back://返回
                finish();
                // Closes the printer connection as the screen is left.
                HPRTPrinterHelper.PortClose();
                break;
            case R.id.img_refresh_blooth://刷新蓝牙
                showProgress("正在加载...");
                // The list and the address record are both cleared so that refreshBlooth and the
                // new scan rebuild them from scratch.
                connectPrinterList.clear();
                strAddressList = "";
                refreshBlooth();

                // Templates are fetched again only if none were loaded.
                if(expressTemplateList.size()==0){
                    singlePresenter.validateCredentials(templateId);
                }
                break;
            default:
                break;
        }
    }
    //获取已经配对的设备
    private List<PrintExpressModel> getPairedData() {
        PrintExpressModel expressModel;
        List<PrintExpressModel> list = new ArrayList<>();
        // Every bonded device is listed, not only printers; IsOpened reflects the SDK connection,
        // not a given device, so all paired rows get the same selected flag.
        Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                expressModel = new PrintExpressModel();
                expressModel.setPrinterName(device.getName() + "\n" + device.getAddress());
                if(HPRTPrinterHelper.IsOpened()){
                    expressModel.setSelectPrinter(true);
                }else {
                    expressModel.setSelectPrinter(false);
                }
                list.add(expressModel);
            }
        } else {
            // With nothing paired, a single placeholder row from the string resource is shown
            // instead.
            String str = getResources().getText(R.string.activity_devicelist_none_paired).toString();
            expressModel = new PrintExpressModel();
            expressModel.setPrinterName(str);
            expressModel.setSelectPrinter(false);
            list.add(expressModel);
        }
        return list;
    }

    private void openSetting(){
        Intent intent = new Intent();
        // Opens the system Bluetooth settings screen; NEW_TASK is set, and failures to start it
        // are only logged.
        intent.setAction("android.settings.BLUETOOTH_SETTINGS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //刷新已经配对设备和蓝牙设备
    private void refreshBlooth(){
        connectPrinterList.addAll(getPairedData());
        connectPrinterAdapter.setDate(connectPrinterList);
        connectPrinterAdapter.notifyDataSetChanged();
        // The loading dialog is hidden after 2000 ms, whether or not discovery has found anything.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                closeProgress();
            }
        }, 2000);
        doDiscovery();
    }
    //扫描蓝牙设备
    public void doDiscovery() {
        // Turned off again by the discovery-finished broadcast.
        setProgressBarIndeterminateVisibility(true);
        // A running scan is stopped so startDiscovery begins a fresh one.
        if (mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();
        }
        // startDiscovery is called before the counter is tested, so there are up to 6 attempts
        // with 5 one-second sleeps, about 5 s, all on a background thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int checkFlag = 0;
                while (!mBtAdapter.startDiscovery() && checkFlag < 5) {
                    checkFlag++;
                    Log.e("BlueTooth", "扫描尝试失败");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    public void refreshUI(List<PrintExpressModel> factoryModels,int position) {
        // The presenter supplies both the list and the preselected index, which may be -1.
        selectPosition = position;
        expressTemplateList = factoryModels;
        printExpressSingleAdapter.setDate(expressTemplateList);
        printExpressSingleAdapter.notifyDataSetChanged();

        if(HPRTPrinterHelper.IsOpened()){
            if(selectPosition==-1){
                btn_print_order.setVisibility(View.GONE);
                btn_print_order_unable.setVisibility(View.VISIBLE);
            }else {
                btn_print_order.setVisibility(View.VISIBLE);
                btn_print_order_unable.setVisibility(View.GONE);
            }
        }else {
            btn_print_order.setVisibility(View.GONE);
            btn_print_order_unable.setVisibility(View.VISIBLE);
        }
        closeProgress();
    }

    @Override
    public void showValidateError(String msg) {
        showToast(msg);
        closeProgress();
    }

    @Override
    public void showVolleyError(String msg) {
        showToast(msg);
        closeProgress();
    }

    @Override
    public void printExpress(List<RawsModel> orderList) {
        this.orderList = orderList;
        // Without an open port the rows are still stored, but a tip is shown and nothing prints.
        if (!HPRTPrinterHelper.IsOpened()) {
            Toast.makeText(getApplicationContext(), getApplicationContext().getText(R.string.activity_main_tips), Toast.LENGTH_SHORT).show();
            closeProgress();
            return;
        }
        // Bitmap loading and printing run off the UI thread; UI updates go back through
        // runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                // Only the first row is used, so at least one row is needed; an empty logo value
                // shows an error and skips printing.
                if(!"".equals(orderList.get(0).getLogisticsLogo())){
                    Bitmap bitmap = ToolsUtils.getBitmap(orderList.get(0).getLogisticsLogo());
                    PrintSampleReceipt(bitmap);
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showValidateError("请联系客服，添加LOGO...");
                        }
                    });
                }
            }
        }.start();
    }
    //打印
    private void PrintSampleReceipt(Bitmap bitmap) {
        try {
            // Pairs bracketed keys with the values that printSingleInterface writes into the
            // template read from the asset.
            HashMap<String, String> data = new HashMap();

            data.put("[Number]", orderList.get(0).getPackageCenter());
            data.put("[City]", orderList.get(0).getPackageCenterName());
            data.put("[Barcode]",orderList.get(0).getLogisNum());
            data.put("[Receiver]", orderList.get(0).getReceiverName());
            data.put("[Receiver_Phone]", orderList.get(0).getReceiverMobile());
            data.put("[Sender]", orderList.get(0).getSenderName());
            data.put("[Sender_Phone]", orderList.get(0).getMobile());
            // The result is read at indices 0 to 2, so both address calls need an array of at
            // least three entries.
            String[] recesrAddres= ToolsUtils.cutOutStr(orderList.get(0).getReceiverFullAddress(),14,3);
            data.put("[Receiver_address1]", recesrAddres[0]);
            data.put("[Receiver_address2]", recesrAddres[1]);
            data.put("[Receiver_address3]", recesrAddres[2]);
            String[] senderAddress= ToolsUtils.cutOutStr(orderList.get(0).getSendAddress(),14,3);
            data.put("[Sender_address1]", senderAddress[0]);
            data.put("[Sender_address2]", senderAddress[1]);
            data.put("[Sender_address3]", senderAddress[2]);
            // The barcode and the QR code both carry the logistics number.
            data.put("[QRcode]",orderList.get(0).getLogisNum());
            data.put("[Merchant]","商家自定义区");

            // A status of 1 is treated as failure in the UI callback below.
            final int status = HPRTPrinterHelper.printSingleInterface(getResources().getAssets().open("Templte2.txt"),data);

            if (bitmap != null) {
                //参数1：logo打印位置的X轴坐标。参数2：logo打印位置的Y轴坐标。参数3：logo图片。
                HPRTPrinterHelper.Expanded("10","20",bitmap);

                // The same logo is drawn a second time at x 10, lower down at y 1020.
                HPRTPrinterHelper.Expanded("10","1020",bitmap);
            }
            //发送打印指令
            HPRTPrinterHelper.WriteData("POPRINT\r\n".getBytes("GBK"));

            // A status of 1 shows "失败" and leaves the port open; any other status closes the port
            // and ends the screen.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeProgress();
                    if(status==1){
                        Toast.makeText(PrintExpressSingleActivity.this, "失败", Toast.LENGTH_SHORT).show();
                    }else {
                        HPRTPrinterHelper.PortClose();
                        finish();
                    }
                }
            });

        } catch (Exception ex) {
            // Any failure, such as opening the asset or writing to the printer, closes the
            // progress, shows "失败" and logs the message.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeProgress();
                    Toast.makeText(PrintExpressSingleActivity.this, "失败", Toast.LENGTH_SHORT).show();
                }
            });
            Log.e("HPRTSDKSample", "Activity_Main --> PrintSampleReceipt " + ex.getMessage());
        }
    }
}
