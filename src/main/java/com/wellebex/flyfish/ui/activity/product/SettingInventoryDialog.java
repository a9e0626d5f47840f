/*
 * An Activity shown as a dialog that reads an inventory quantity and hands it on as a
 * BATCH_SET_INVENTORY EventBus event carrying the raw text. Cancel just closes it; submit posts
 * the event and closes.
 */
package com.wellebex.flyfish.ui.activity.product;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.yr.universal.library.eventbus.EventCenter;

import de.greenrobot.event.EventBus;

public class SettingInventoryDialog extends Activity implements View.OnClickListener {
    private EditText value;//库存数量
    private TextView setCancel;//取消
    private TextView setSubmit;//确定

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_detail_set_inventory_cancel://取消
                SettingInventoryDialog.this.finish();
                break;
            // An empty field leaves the dialog open with nothing posted. The text is sent
            // unparsed, and if posting throws, the field is cleared and the dialog stays open.
            case R.id.product_detail_set_inventory_submit://确定
                try{
                    if (!value.getText().toString().equals("")) {
                        EventBus.getDefault().post(new EventCenter<>(Constants.event.BATCH_SET_INVENTORY, value.getText().toString()));
                        this.finish();
                    }
                } catch(Exception e){
                    value.setText("");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_inventory_setting);
        value = (EditText) findViewById(R.id.product_detail_set_inventory);
        // Focus starts in the quantity field so the user can type at once.
        value.requestFocus();
        setCancel = (TextView) findViewById(R.id.product_detail_set_inventory_cancel);
        setSubmit = (TextView) findViewById(R.id.product_detail_set_inventory_submit);
        setCancel.setOnClickListener(this);
        setSubmit.setOnClickListener(this);
    }
}
