/*
 * Supplies a ListView with one row per OrderBillModel, built from the search_order_datils layout,
 * showing the shop, the payment time, the destination, a derived status label and the order's
 * first line item. The list comes from the two-argument constructor or from setDate and is held by
 * reference, so it must be set before the list view calls getCount, getItem or getView. getView
 * inflates a row only when no recycled view is passed in, caches its child views in a ViewHolder
 * stored as the view's tag, and then rebinds every view from the order at that position. Each
 * field is set on both branches of its condition, so a recycled row never keeps state from the
 * order it showed before.
 */
package com.wellebex.flyfish.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.AuthorizedConfig;
import com.wellebex.flyfish.ui.model.OrderBillModel;
import com.wellebex.flyfish.util.ToolsUtils;
import com.wellebex.yr.universal.library.utils.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SelectPrinterAdapter extends BaseAdapter {

    private Context context;
    private List<OrderBillModel> billDetalsList;
    private LayoutInflater mInflater = null;

    /**
     * Leaves the order list null, so setDate must run before the adapter is attached to a list.
     */
    public SelectPrinterAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public SelectPrinterAdapter(Context context, List<OrderBillModel> billDetalsList) {
        this.context = context;
        this.billDetalsList = billDetalsList;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference without notifying observers, so the caller must still call
     * notifyDataSetChanged for the list view to redraw with the new orders.
     */
    public void setDate(List<OrderBillModel> billDetalsList) {
        this.billDetalsList = billDetalsList;
    }

    @Override
    public int getCount() {
        return billDetalsList.size();
    }

    @Override
    public Object getItem(int i) {
        return billDetalsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so rows can be told apart only by position.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = new ViewHolder();
        // Inflation and the findViewById lookups happen only for a new row; a recycled row skips
        // them and reuses the holder saved with setTag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_order_datils, null);
            holder.img_order = (ImageView) convertView.findViewById(R.id.img_order);
            holder.txt_indent_name = (TextView) convertView.findViewById(R.id.txt_indent_name);
            holder.txt_goods_number = (TextView) convertView.findViewById(R.id.txt_goods_number);
            holder.tv_send_city = (TextView) convertView.findViewById(R.id.tv_send_city);
            holder.tv_pay_for_time = (TextView) convertView.findViewById(R.id.tv_pay_for_time);

            holder.img_remark = (ImageView) convertView.findViewById(R.id.img_remark);
            holder.img_banner = (ImageView) convertView.findViewById(R.id.img_banner);
            holder.img_bill_datil = (ImageView) convertView.findViewById(R.id.img_bill_datil);
            holder.txt_order_name = (TextView) convertView.findViewById(R.id.txt_order_name);
            holder.txt_order_num = (TextView) convertView.findViewById(R.id.txt_order_num);
            holder.txt_standard = (TextView) convertView.findViewById(R.id.txt_standard);
            holder.img_already_money = (ImageView) convertView.findViewById(R.id.img_already_money);

            convertView.setTag(holder);
        } else {
            // The tag must be the ViewHolder attached when this view was inflated here, or the
            // cast fails.
            holder  = (ViewHolder) convertView.getTag();
        }

        holder.txt_indent_name.setText(billDetalsList.get(i).getShopNick());
        // The pay time and the pattern yyyy-MM-dd HH:mm:ss are passed to
        // ToolsUtils.getStringDateShort, and its result follows the "付款时间：" label.
        holder.tv_pay_for_time.setText("付款时间："+ToolsUtils.getStringDateShort(billDetalsList.get(i).getPayTime(),"yyyy-MM-dd HH:mm:ss"));
        // Builds "state - city", e.g. state S and city C give "S - C"; Java concatenation writes a
        // null part as the text "null".
        holder.tv_send_city.setText(billDetalsList.get(i).getReceiverState()+" - "+billDetalsList.get(i).getReceiverCity());
        // The literal is on the left of equals, so a null seller flag does not throw and shows the
        // banner; only exactly "0" hides it.
        if("0".equals(billDetalsList.get(i).getSellerFlag())){
            holder.img_banner.setVisibility(View.GONE);
        }else{
            holder.img_banner.setVisibility(View.VISIBLE);
        }
        // The remark icon is hidden only when the buyer message is exactly the empty string. Null
        // or any text shows it.
        if("".equals(billDetalsList.get(i).getBuyerMessage())){
            holder.img_remark.setVisibility(View.GONE);
        }else{
            holder.img_remark.setVisibility(View.VISIBLE);
        }
        // The string AuthorizedConfig.getIcon returns for the shop's platform type is passed to
        // Universal Image Loader as the image URI, with product_no_pic given to the display
        // options.
        String tbtype = AuthorizedConfig.getIcon(billDetalsList.get(i).getShopPlatType());
        ImageLoader.getInstance().displayImage(tbtype,holder.img_order, ImageLoaderHelper.getInstance(context).getDisplayOptions(context.getResources().getDrawable(R.drawable.product_no_pic)));
        // The status tests run top to bottom and the first match sets the label, so their order is
        // the precedence: the locked function id beats shipped, shipped beats unpaid, and unpaid
        // beats the function-id stages. For example, sendStatus "1" with payStatus "0" shows
        // "已发货", not "未付款".
        if ("1000201012".equals(billDetalsList.get(i).getFunctionId())) {
            holder.txt_goods_number.setText("已锁定");
        } else if ("1".equals(billDetalsList.get(i).getSendStatus())) {
            holder.txt_goods_number.setText("已发货");
        } else if ("0".equals(billDetalsList.get(i).getPayStatus())) {
            holder.txt_goods_number.setText("未付款");
        } else if("100020104".equals(billDetalsList.get(i).getFunctionId())){
            if("1".equals(billDetalsList.get(i).getQuestionStatus())){
                holder.txt_goods_number.setText(R.string.good_inexistence);
            }else if("2".equals(billDetalsList.get(i).getQuestionStatus())){
                holder.txt_goods_number.setText(R.string.good_stockout);
            }else if("3".equals(billDetalsList.get(i).getQuestionStatus())){
                holder.txt_goods_number.setText(R.string.good_unable_to_link);
            }else{
                holder.txt_goods_number.setText("待审核");
            }
        } else if("100020101".equals(billDetalsList.get(i).getFunctionId())){
            holder.txt_goods_number.setText("待打单");
        } else if("100020105".equals(billDetalsList.get(i).getFunctionId())){
            holder.txt_goods_number.setText("待配货");
        }else if ("100020106".equals(billDetalsList.get(i).getFunctionId())){
            holder.txt_goods_number.setText("待称重");
        } else if ("0".equals(billDetalsList.get(i).getSendStatus())) {
            holder.txt_goods_number.setText("未发货");
        } else {
            holder.txt_goods_number.setText("数据异常");
        }

        // Only the first line item is shown. When the item list is empty, these views are cleared
        // in this call.
        if(billDetalsList.get(i).getList().size()>0){
            // Loads the first item's picture path into the detail image with the same placeholder
            // options as the shop icon.
            ImageLoader.getInstance().displayImage(billDetalsList.get(i).getList().get(0).getPicPath(),holder.img_bill_datil, ImageLoaderHelper.getInstance(context).getDisplayOptions(context.getResources().getDrawable(R.drawable.product_no_pic)));
            holder.txt_order_name.setText(billDetalsList.get(i).getList().get(0).getGdsName());
            // Example: num 2 with unit name "箱" gives "2箱"; a null or empty unit name falls back
            // to "2件".
            if(billDetalsList.get(i).getList().get(0).getCalName()!= null && !"".equals(billDetalsList.get(i).getList().get(0).getCalName())){
                holder.txt_order_num.setText(billDetalsList.get(i).getList().get(0).getNum()+billDetalsList.get(i).getList().get(0).getCalName());
            }else{
                holder.txt_order_num.setText(billDetalsList.get(i).getList().get(0).getNum()+"件");
            }
            // Only a refund status of exactly "1" shows the refund image; the else branch hides it
            // so a recycled row does not keep it.
            if("1".equals(billDetalsList.get(i).getList().get(0).getRefundStatus())){
                holder.img_already_money.setVisibility(View.VISIBLE);
            }else{
                holder.img_already_money.setVisibility(View.GONE);
            }
            holder.txt_standard.setText(ToolsUtils.judgeEmpty(billDetalsList.get(i).getList().get(0).getSpecName(),"规格"));
        } else {
            // Cancelling the pending load stops an image requested for this view's previous order
            // from arriving after the placeholder is set and overwriting it.
            ImageLoader.getInstance().cancelDisplayTask(holder.img_bill_datil);
            holder.img_bill_datil.setImageResource(R.drawable.product_no_pic);
            holder.txt_order_name.setText("");
            holder.txt_order_num.setText("");
            holder.img_already_money.setVisibility(View.GONE);
            holder.txt_standard.setText("");
        }

        return convertView;
    }

    /**
     * Holds one row's child views, looked up once at inflation and reached again through the
     * view's tag on every later bind.
     */
    public final class ViewHolder {
        private ImageView img_order;
        private TextView txt_indent_name;
        private TextView txt_goods_number;
        public TextView tv_send_city;
        public TextView tv_pay_for_time;

        public ImageView img_remark;
        public ImageView img_banner;

        private ImageView img_bill_datil;
        private TextView txt_order_name;
        private TextView txt_order_num;
        private TextView txt_standard;
        private ImageView img_already_money;
    }
}
