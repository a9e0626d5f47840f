/*
 * Tests plain rules without the stub server or login. The step id ToolsUtils.getFounctionId gives
 * an order depends on which flows are switched on in GetFlowHelper.flowIsShow. The buttons a list
 * row shows are drawn by ExpandListViewAdapter_2. TakePhotoPopWin handles a scanned code found on
 * more than one goods line, or on none. ToolsUtils.cutOutStr cuts an address into label lines. The
 * flow switches are a static map, so each test changes it and @After puts it back.
 */
package com.wellebex.flyfish.ui.activity.order;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.ui.adapter.ExpandListViewAdapter_2;
import com.wellebex.flyfish.ui.model.OrderBillDetalsModel;
import com.wellebex.flyfish.ui.model.RawsModel;
import com.wellebex.flyfish.ui.view.CaptureView;
import com.wellebex.flyfish.ui.view.TakePhotoPopWin;
import com.wellebex.flyfish.util.ToolsUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules the order jobs rest on: an order's step, the buttons a step shows, a scan's goods lines, a label's address lines. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    /**
     * Copies the static flow switches at construction, before any test changes them.
     */
    private final java.util.Map<String, String> shown = new java.util.HashMap<>(GetFlowHelper.flowIsShow);

    @After
    public void restoreFlows() {
        // Clears and refills the map, so switches a test added are removed and none it changed
        // carries over to later tests.
        GetFlowHelper.flowIsShow.clear();
        GetFlowHelper.flowIsShow.putAll(shown);
    }

    /**
     * Sets the four flow switches the step rule reads. Only the two passed in vary; the other two
     * are always on.
     */
    private static void flows(String review, String scan) {
        GetFlowHelper.flowIsShow.put("100020104", review);
        GetFlowHelper.flowIsShow.put("100020101", "1");
        GetFlowHelper.flowIsShow.put("100020105", scan);
        GetFlowHelper.flowIsShow.put("100020106", "1");
    }

    /**
     * Builds an order as JSON from the given flags and asks for its step id. weightStatus is fixed
     * at "0" and the second argument left empty.
     */
    private static String step(String lock, String status, String print, String scan) throws Exception {
        return ToolsUtils.getFounctionId(new JSONObject().put("lockStatus", lock).put("status", status)
                .put("logisPrintStatus", print).put("scanStatus", scan).put("weightStatus", "0"), "");
    }

    @Test
    public void anOrderIsAtTheFirstShownStepNotDone() throws Exception {
        // A lock wins over every other flag. Otherwise the id is that of the first shown flow
        // whose flag is still 0, taken as status, then print, then scan. With all three done the
        // order gets its own end id.
        flows("1", "1");
        assertEquals("1000201012", step("1", "0", "0", "0"));
        assertEquals("100020104", step("0", "0", "0", "0"));
        assertEquals("100020101", step("0", "1", "0", "0"));
        assertEquals("100020105", step("0", "1", "1", "0"));
        assertEquals("1000201015", step("0", "1", "1", "1"));
        // With both optional flows off, an unchecked order goes straight to the flow the checked
        // order reached above. Once printed, it gets an end id different from the one above,
        // because scan is not shown.
        flows("0", "0");
        assertEquals("100020101", step("0", "0", "0", "0"));
        assertEquals("1000201016", step("0", "0", "1", "0"));
    }

    /** The shown buttons of a list row, as [text] when enabled and (text) when not. */
    private static String buttons(String status, String lock, String sent, String waybill) {
        RawsModel o = new RawsModel();
        o.setStatus(status);
        o.setLockStatus(lock);
        o.setSendStatus(sent);
        o.setLogisPrintStatus("0");
        o.setScanStatus("0");
        o.setLogisNum(waybill);
        // The step id is set on the model first, since the adapter reads it to pick the buttons.
        o.setFunctionId(ToolsUtils.getFounctionId(o, ""));
        List<OrderBillDetalsModel> lines = Collections.singletonList(line("1", "", ""));
        // A real Robolectric activity gives the adapter a context to inflate the row.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Renders the one goods line of the single order as child view 0 of group 0.
        View row = new ExpandListViewAdapter_2(null, a, Collections.singletonList(o), Collections.singletonList(lines),
                Collections.singletonList(lines)).getChildView(0, 0, true, null, new FrameLayout(a));
        StringBuilder s = new StringBuilder();
        // A hidden button bar counts as no buttons at all.
        if (row.findViewById(R.id.layout_button).getVisibility() != View.VISIBLE) return "";
        for (int id : new int[]{R.id.btn_check, R.id.btn_again_check, R.id.btn_print_order, R.id.btn_send_goods}) {
            android.widget.TextView b = row.findViewById(id);
            if (b.getVisibility() == View.VISIBLE) s.append(b.isEnabled() ? "[" : "(").append(b.getText()).append(b.isEnabled() ? "]" : ")");
        }
        return s.toString();
    }

    @Test
    public void aRowShowsTheButtonsOfItsStep() {
        flows("1", "1");
        // A locked, checked order shows all three buttons disabled.
        assertEquals("(重审)(打印)(发货)", buttons("1", "1", "0", ""));
        assertEquals("[打印]", buttons("1", "0", "1", "YT8800000001"));
        // A sent order with a waybill keeps only print; without a waybill the bar is hidden,
        // giving "".
        assertEquals("", buttons("1", "0", "1", ""));
        flows("0", "1");
        assertEquals("[打印][发货]", buttons("0", "0", "0", ""));
    }

    @Test
    public void aCodeOnTwoLinesEitherAsBarcodeOrMerchantCodeAsksWhichOne() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<OrderBillDetalsModel> lines = new ArrayList<>(Arrays.asList(line("1", "6901234567892", "FY-T-001"),
                line("2", "6901234567946", "6901234567892"), line("3", "6901234567977", "")));
        final List<String> said = new ArrayList<>();
        // A proxy CaptureView records each method it is called with, plus the first argument if
        // there is one, and returns null for every call.
        CaptureView scanner = (CaptureView) Proxy.newProxyInstance(CaptureView.class.getClassLoader(), new Class<?>[]{CaptureView.class},
                (p, m, args) -> said.add(m.getName() + (args == null ? "" : " " + args[0])) ? null : null);
        TakePhotoPopWin pop = new TakePhotoPopWin(a, lines, scanner);
        pop.deleteItem("6901234567892", "5001");
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(SelectOrderActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(2, ((List<?>) pick.getSerializableExtra("chat")).size());
        // A code on no line reports the no-such-goods error and refreshes the dialog, leaving all
        // three lines in place.
        pop.deleteItem("0000", "5001");
        assertEquals(Arrays.asList("showValidateError 无该商品", "refreshDialog"), said);
        assertEquals(3, lines.size());
    }

    /**
     * One goods line with a quantity of 1 and no spec, keyed by goods id, barcode and merchant
     * code.
     */
    private static OrderBillDetalsModel line(String gdsId, String barcode, String merchantCode) {
        OrderBillDetalsModel l = new OrderBillDetalsModel();
        l.setGdsId(gdsId);
        l.setGdsNormPact(barcode);
        l.setGdsPact(merchantCode);
        l.setNum("1");
        l.setGdsName("T恤");
        l.setSpecName("");
        return l;
    }

    @Test
    public void aLabelAddressTakesThreeLinesOf14() {
        // The address is cut into pieces of 14 characters and only the first three are kept. The
        // rest of the 50-character text is dropped.
        assertArrayEquals(new String[]{"新疆维吾尔自治区乌鲁木齐市天", "山区解放北路街道人民路幸福小", "区28号楼3单元502室转角"},
                ToolsUtils.cutOutStr("新疆维吾尔自治区乌鲁木齐市天山区解放北路街道人民路幸福小区28号楼3单元502室转角第二家", 14, 3));
        // Empty input still yields three lines, each empty.
        assertArrayEquals(new String[]{"", "", ""}, ToolsUtils.cutOutStr("", 14, 3));
    }
}
