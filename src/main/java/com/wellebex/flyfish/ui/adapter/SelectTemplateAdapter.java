/*
 * Adapts a list of OrderBillModel orders to search_order_datils rows for a ListView: the shop
 * nickname and platform icon, the formatted pay time, the receiver state and city, a seller-flag
 * banner, a remark icon, a status label chosen by a chain of tests, and details of the order's
 * first line item. Orders arrive by reference through the two-argument constructor or setDate, and
 * one of them must have run before the list view calls getCount. Rows are recycled through a
 * ViewHolder kept in the view tag, and getView rewrites every bound view on each call so a reused
 * row shows only the current order.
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

public class SelectTemplateAdapter extends BaseAdapter {

    private Context context;
    private List<OrderBillModel> billDetalsList;
    private LayoutInflater mInflater = null;

    /**
     * With this constructor the list stays null until setDate supplies one; getCount called before
     * that throws a NullPointerException.
     */
    public SelectTemplateAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public SelectTemplateAdapter(Context context, List<OrderBillModel> billDetalsList) {
        this.context = context;
        this.billDetalsList = billDetalsList;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Only the reference changes here; observers are not notified, so the caller triggers the
     * redraw with notifyDataSetChanged.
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
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = new ViewHolder();
        // A row is inflated and its children looked up only when the list view hands over no
        // recycled view; otherwise the holder stored in its tag is reused.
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
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txt_indent_name.setText(billDetalsList.get(i).getShopNick());
        // The pay time goes through ToolsUtils.getStringDateShort with the pattern yyyy-MM-dd
        // HH:mm:ss, and the result is appended to the "付款时间：" prefix.
        holder.tv_pay_for_time.setText("付款时间："+ToolsUtils.getStringDateShort(billDetalsList.get(i).getPayTime(), "yyyy-MM-dd HH:mm:ss"));
        // Java concatenation renders a null state or city as "null", so a missing state with city
        // C appears as "null - C".
        holder.tv_send_city.setText(billDetalsList.get(i).getReceiverState() + " - " + billDetalsList.get(i).getReceiverCity());
        // Only a seller flag of exactly "0" hides the banner; null and every other value show it,
        // and calling equals on the literal keeps null from throwing.
        if ("0".equals(billDetalsList.get(i).getSellerFlag())) {
            holder.img_banner.setVisibility(View.GONE);
        } else {
            holder.img_banner.setVisibility(View.VISIBLE);
        }
        // Only a buyer message of exactly "" hides the remark icon. Null shows it.
        if ("".equals(billDetalsList.get(i).getBuyerMessage())) {
            holder.img_remark.setVisibility(View.GONE);
        } else {
            holder.img_remark.setVisibility(View.VISIBLE);
        }
        String tbtype = AuthorizedConfig.getIcon(billDetalsList.get(i).getShopPlatType());
        // The string from AuthorizedConfig.getIcon for the shop's platform type is the image URI
        // handed to Universal Image Loader, with product_no_pic given to the display options.
        ImageLoader.getInstance().displayImage(tbtype, holder.img_order, ImageLoaderHelper.getInstance(context).getDisplayOptions(context.getResources().getDrawable(R.drawable.product_no_pic)));

        // The first matching test sets the label, so the order of the tests is the precedence. For
        // instance, an order with function id 100020101, send status not "1" and pay status "0"
        // shows "未付款", not "待打单".
        if ("1000201012".equals(billDetalsList.get(i).getFunctionId())) {
            holder.txt_goods_number.setText("已锁定");
        } else   if ("1".equals(billDetalsList.get(i).getSendStatus())) {
            holder.txt_goods_number.setText("已发货");
        } else if ("0".equals(billDetalsList.get(i).getPayStatus())) {
            holder.txt_goods_number.setText("未付款");
        } else if ("100020104".equals(billDetalsList.get(i).getFunctionId())) {
            if ("1".equals(billDetalsList.get(i).getQuestionStatus())) {
                holder.txt_goods_number.setText(R.string.good_inexistence);
            } else if ("2".equals(billDetalsList.get(i).getQuestionStatus())) {
                holder.txt_goods_number.setText(R.string.good_stockout);
            } else if ("3".equals(billDetalsList.get(i).getQuestionStatus())) {
                holder.txt_goods_number.setText(R.string.good_unable_to_link);
            } else {
                holder.txt_goods_number.setText("待审核");
            }
        } else if ("100020101".equals(billDetalsList.get(i).getFunctionId())) {
            holder.txt_goods_number.setText("待打单");
        } else if ("100020105".equals(billDetalsList.get(i).getFunctionId())) {
            holder.txt_goods_number.setText("待配货");
        } else if ("100020106".equals(billDetalsList.get(i).getFunctionId())) {
            // Only reached after every earlier test failed, so pay status is not "0" and the
            // function id matched none above; a send status other than "0" falls through to
            // "数据异常".
            holder.txt_goods_number.setText("待称重");
        } else if ("0".equals(billDetalsList.get(i).getSendStatus())) {
            holder.txt_goods_number.setText("未发货");
        } else {
            holder.txt_goods_number.setText("数据异常");
        }

        // Only item 0 of the order is displayed. With an empty item list, these views are
        // cleared.
        if (billDetalsList.get(i).getList().size() > 0) {
            // Picture, name, quantity, refund mark and spec all come from element 0 of getList().
            ImageLoader.getInstance().displayImage(billDetalsList.get(i).getList().get(0).getPicPath(), holder.img_bill_datil, ImageLoaderHelper.getInstance(context).getDisplayOptions(context.getResources().getDrawable(R.drawable.product_no_pic)));
            holder.txt_order_name.setText(billDetalsList.get(i).getList().get(0).getGdsName());
            // A unit name that is neither null nor empty is appended to the quantity, e.g. 3 and
            // "盒" give "3盒"; otherwise the suffix is "件", giving "3件".
            if (billDetalsList.get(i).getList().get(0).getCalName() != null && !"".equals(billDetalsList.get(i).getList().get(0).getCalName())) {
                holder.txt_order_num.setText(billDetalsList.get(i).getList().get(0).getNum() + billDetalsList.get(i).getList().get(0).getCalName());
            } else {
                holder.txt_order_num.setText(billDetalsList.get(i).getList().get(0).getNum() + "件");
            }
            if ("1".equals(billDetalsList.get(i).getList().get(0).getRefundStatus())) {
                holder.img_already_money.setVisibility(View.VISIBLE);
            } else {
                holder.img_already_money.setVisibility(View.GONE);
            }
            holder.txt_standard.setText(ToolsUtils.judgeEmpty(billDetalsList.get(i).getList().get(0).getSpecName(), "规格"));
        } else {
            // Cancelling first keeps a still-running load for this view's previous order from
            // replacing the placeholder set next.
            ImageLoader.getInstance().cancelDisplayTask(holder.img_bill_datil);
            holder.img_bill_datil.setImageResource(R.drawable.product_no_pic);
            holder.txt_order_name.setText("");
            holder.txt_order_num.setText("");
            holder.txt_standard.setText("");
            holder.img_already_money.setVisibility(View.GONE);
        }

        return convertView;
    }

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
