/*
 * Turns a list of order bills into rows of the search_order_datils layout for a ListView. getView
 * inflates a row only when no recycled view is given, keeps its child views in a ViewHolder stored
 * as the view's tag, and fills every field from the bill at that position: shop nick, formatted
 * pay time, receiver region, seller-flag and buyer-message icons, platform icon, a status label
 * and the first goods line. Each branch sets text or visibility explicitly, because a recycled row
 * still shows whatever the previous bill left in it. The caller's list is held by reference and
 * replaced wholesale through setDate.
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

public class HuntOrderAdapter extends BaseAdapter {
    /**
     * Held by reference. getCount, getItem and getView all read it directly, so it must be
     * non-null before the ListView asks for rows.
     */
    private List<OrderBillModel> billDetalsList;
    private Context context;

    /**
     * Leaves billDetalsList null, so setDate must supply a list before the adapter is attached, or
     * getCount dereferences null.
     */
    public HuntOrderAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Only this constructor creates the list, and getView and getCount both rely
     * on it.
     */
    public HuntOrderAdapter(Context context, List<OrderBillModel> billDetalsList) {
        this.context = context;
        this.billDetalsList = billDetalsList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return billDetalsList.size();
    }

    @Override
    public Object getItem(int position) {
        return billDetalsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so no row is told apart by its id.
        return 0;
    }

    /**
     * This null initializer is declared after the constructors but still runs before either
     * constructor body, so the inflater assigned there is kept.
     */
    private LayoutInflater mInflater = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if (convertView == null)
        {
            // Inflated with no parent, so layout parameters on the layout's root are not applied.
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
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txt_indent_name.setText(billDetalsList.get(position).getShopNick());
        // Pay time is formatted with "yyyy-MM-dd HH:mm:ss" and shown after the pay-time label.
        holder.tv_pay_for_time.setText("付款时间：" + ToolsUtils.getStringDateShort(billDetalsList.get(position).getPayTime(), "yyyy-MM-dd HH:mm:ss"));
        holder.tv_send_city.setText(billDetalsList.get(position).getReceiverState() + " - " + billDetalsList.get(position).getReceiverCity());
        // Only the exact string "0" hides the banner icon; null or any other flag shows it.
        if ("0".equals(billDetalsList.get(position).getSellerFlag()))
        {
            holder.img_banner.setVisibility(View.GONE);
        } else
        {
            holder.img_banner.setVisibility(View.VISIBLE);
        }
        //判断是否有买家留言
        if ("".equals(billDetalsList.get(position).getBuyerMessage()))
        {
            // Only an empty string counts as no message; a null message falls to the else branch
            // and shows the remark icon.
            holder.img_remark.setVisibility(View.GONE);
        } else
        {
            holder.img_remark.setVisibility(View.VISIBLE);
        }
        // The icon URL comes from AuthorizedConfig for the shop's platform type, with
        // product_no_pic handed to the display options.
        ImageLoader.getInstance().displayImage(AuthorizedConfig.getIcon(billDetalsList.get(position).getShopPlatType()),holder.img_order, ImageLoaderHelper.getInstance(context).getDisplayOptions(context.getResources().getDrawable(R.drawable.product_no_pic)));
        // The checks run in order and the first match wins. The first functionId code outranks
        // shipping, and any sendStatus other than "0" outranks the remaining codes. For example,
        // sendStatus "1" with functionId "100020104" shows 已发货, not 未审核. A null sendStatus also
        // lands on 已发货, since "0".equals(null) is false.
        if ("1000201012".equals(billDetalsList.get(position).getFunctionId()))
        {
            holder.txt_goods_number.setText("已锁定");
        } else if (!"0".equals(billDetalsList.get(position).getSendStatus()))
        {
            holder.txt_goods_number.setText("已发货");
        } else if ("100020104".equals(billDetalsList.get(position).getFunctionId()))
        {
            holder.txt_goods_number.setText("未审核");
        } else if ("100020101".equals(billDetalsList.get(position).getFunctionId()))
        {
            holder.txt_goods_number.setText("未打印");
        } else if ("1000201016".equals(billDetalsList.get(position).getFunctionId()))
        {
            holder.txt_goods_number.setText("已打印");
        } else if ("100020105".equals(billDetalsList.get(position).getFunctionId()))
        {
            holder.txt_goods_number.setText("未验货");
        } else if ("1000201015".equals(billDetalsList.get(position).getFunctionId()))
        {
            holder.txt_goods_number.setText("已验货");
        } else
        {
            // Reached only when the bill counts as unshipped and its functionId matches none of
            // the listed codes.
            holder.txt_goods_number.setText("数据异常");
        }
        // getList() must be non-null. Only the first goods line of a bill is shown, however many
        // the bill has.
        if (billDetalsList.get(position).getList().size() > 0)
        {
            ImageLoader.getInstance().displayImage(billDetalsList.get(position).getList().get(0).getPicPath(), holder.img_bill_datil, ImageLoaderHelper.getInstance(context).getDisplayOptions(context.getResources().getDrawable(R.drawable.product_no_pic)));
            holder.txt_order_name.setText(billDetalsList.get(position).getList().get(0).getGdsName());

            //有单位就显示单位
            if (billDetalsList.get(position).getList().get(0).getCalName() != null && !"".equals(billDetalsList.get(position).getList().get(0).getCalName()))
            {
                // The quantity is joined to the unit with no space, so num 3 and unit 箱 give "3箱".
                holder.txt_order_num.setText(billDetalsList.get(position).getList().get(0).getNum() + billDetalsList.get(position).getList().get(0).getCalName());

            } else
            {
                // Without a unit the fixed suffix 件 is used, so num 3 shows "3件".
                holder.txt_order_num.setText(billDetalsList.get(position).getList().get(0).getNum() + "件");
            }
            //根据退款状态判断图片显示
            if ("1".equals(billDetalsList.get(position).getList().get(0).getRefundStatus()))
            {
                holder.img_already_money.setVisibility(View.VISIBLE);
            } else
            {
                holder.img_already_money.setVisibility(View.GONE);
            }
            holder.txt_standard.setText(ToolsUtils.judgeEmpty(billDetalsList.get(position).getList().get(0).getSpecName(), "规格"));

        } else
        {
            // Cancelling first stops a download that began while this recycled row showed another
            // bill from replacing the placeholder set next.
            ImageLoader.getInstance().cancelDisplayTask(holder.img_bill_datil);
            holder.img_bill_datil.setImageResource(R.drawable.product_no_pic);
            holder.txt_order_name.setText("");
            holder.txt_order_num.setText("");
            holder.txt_standard.setText("");
            holder.img_already_money.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Created only in the inflate branch of getView and then reused through the view tag. The
     * outer class reads its private fields directly.
     */
    public final class ViewHolder {
        public ImageView img_remark, img_banner;
        public TextView tv_pay_for_time, tv_send_city;
        private ImageView img_order, img_bill_datil, img_already_money;
        private TextView txt_indent_name, txt_goods_number, txt_order_name, txt_order_num, txt_standard;
    }

    /**
     * 刷新数据
     */
    public void setDate(List<OrderBillModel> billDetalsList) {
        // Only swaps the reference; rows are redrawn once the caller invokes notifyDataSetChanged.
        this.billDetalsList = billDetalsList;
    }
}
