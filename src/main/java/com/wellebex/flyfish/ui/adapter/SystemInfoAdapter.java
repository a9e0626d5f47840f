/*
 * Lists system messages in system_item_datils rows, showing the title in bold, the content, the
 * creation time and a red dot for unread messages. setDate decides read state: each message whose
 * id maps to a non-null value in MainActivity.dbMap is marked read, and the static counter
 * SystemInfoActivity.showDotBum is raised once per such message. When that counter equals the list
 * size, an EventCenter with code 10031 is posted on the default EventBus. getView reads only the
 * isRead flag, so a list given only through the constructor keeps whatever flags its items already
 * had.
 */
package com.wellebex.flyfish.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.ui.activity.MainActivity;
import com.wellebex.flyfish.ui.activity.personalcenter.SystemInfoActivity;
import com.wellebex.flyfish.ui.model.SystemInfoDatils;
import com.wellebex.yr.universal.library.eventbus.EventCenter;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SystemInfoAdapter extends BaseAdapter {
    private Context context;
    private List<SystemInfoDatils> sysList;
    List<SystemInfoDatils> sqliteList;
    private LayoutInflater mInflater = null;

    public SystemInfoAdapter(Context context){
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public SystemInfoAdapter(Context context,List<SystemInfoDatils> sysList,List<SystemInfoDatils> sqliteList){
        this.context = context;
        this.sysList = sysList;
        this.mInflater = LayoutInflater.from(context);
        this.sqliteList = sqliteList;
    }

    public void setDate(List<SystemInfoDatils> sysList){
        this.sysList = sysList;

        // Mark messages already stored locally as read and count them
        if (sysList.size()>0){
            for(int i=0;i<this.sysList.size();i++){
                if (MainActivity.dbMap.get(this.sysList.get(i).getId()) != null){
                    this.sysList.get(i).setRead(true);
                    SystemInfoActivity.showDotBum++;
                }
            }

        }
        // This method only adds to the shared counter, so the check sees the value from before the
        // call plus this call's matches. Starting from 0, a list of 4 with 4 stored ids posts the
        // event, while 3 of 4 does not. An empty list posts it when the counter is 0.
        if (SystemInfoActivity.showDotBum == sysList.size()){
            EventBus.getDefault().post(new EventCenter(10031));
        }
    }

    @Override
    public int getCount() {
        return sysList.size();
    }

    @Override
    public Object getItem(int i) {
        return sysList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;

        if (convertView == null){
            convertView = mInflater.inflate(R.layout.system_item_datils,null);
            holder = new ViewHolder();
            holder.txt_title = (TextView) convertView.findViewById(R.id.tv_title_system);
            holder.txt_time = (TextView) convertView.findViewById(R.id.tv_time_system);
            holder.txt_standard = (TextView) convertView.findViewById(R.id.tv_Standard_system);
            holder.sys_nav_warn_red = (ImageView) convertView.findViewById(R.id.sys_nav_warn_red);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txt_title.setText(sysList.get(i).getTitle());
        holder.txt_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        holder.txt_standard.setText(sysList.get(i).getContent());
        holder.txt_time.setText(sysList.get(i).getCreateTime());
        // Both branches set the dot's visibility so a recycled row never shows the previous
        // message's read state.
        if(!sysList.get(i).isRead()){
            holder.sys_nav_warn_red.setVisibility(View.VISIBLE);
        }else{
            holder.sys_nav_warn_red.setVisibility(View.GONE);
        }

        return convertView;
    }

    public final class ViewHolder{
      private TextView txt_title;
      private TextView txt_time;
      private TextView txt_standard;
        private ImageView sys_nav_warn_red;
    }
}
