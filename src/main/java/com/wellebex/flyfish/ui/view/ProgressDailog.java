/*
 * Wraps a Dialog as a loading indicator whose TextView, held in msg, shows a message. Only the
 * themed constructor inflates the layout; with the plain one msg stays null, so every showProgress
 * overload shows the dialog without setting text. Each overload sets cancel behaviour, updates the
 * text, then calls show(); four of the five discard any exception.
 */
package com.wellebex.flyfish.ui.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.flyfish.R;

public class ProgressDailog extends Dialog{
	private TextView msg = null;
	public ProgressDailog(Context context) {
		super(context);
	}
	public ProgressDailog(Context context, int theme) {
		super(context, theme);
		initProgress(context);
	}
	
	public void closeProgress() {
		try {
			dismiss();
		} catch (Exception e) {
		}
	}
	
	/**
	 * The lint suppression covers inflating with a null parent; the window background is made
	 * transparent and both cancel paths are turned off before the view is set.
	 */
	@SuppressLint("InflateParams")
	public void initProgress(Context context){
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = li.inflate(R.layout.view_dialog_progress, null);		
		msg = (TextView)view.findViewById(R.id.tv_loadingmsg);
		//设置背景
		getWindow().setBackgroundDrawableResource(android.R.color.transparent); /*窗体背景色透明*/
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(view);
	}
	
	public void showProgress(){	
		try {
			setCancelable(false);
			if(msg!=null){
				msg.setText(R.string.loading);
			}
			show();
		} catch (Exception e) {
		}
	}
	
	public void showProgress(boolean isCancelable){
		try {
			setCancelable(isCancelable);
			if(msg!=null){
				msg.setText(R.string.loading);
			}
			show();
		} catch (Exception e) {
		}
	}
	
	public void showProgress(Object object){
		try {
			setCancelable(false);
			setCanceledOnTouchOutside(false);
			// An Integer is used as a string resource id and a String as literal text; any other
			// type leaves the current text unchanged.
			if(msg!=null && object instanceof Integer){
				msg.setText((Integer)object);
			}else if(msg!=null && object instanceof String){
				msg.setText((String)object);
			}
			show();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Unlike the other overloads this one has no try block, so an exception from show() reaches
	 * the caller.
	 */
	public void showProgress(Object object, boolean isCancel, boolean isCancelTouchCancel){
		setCancelable(isCancel);
		setCanceledOnTouchOutside(isCancelTouchCancel);
		if(msg!=null && object instanceof Integer){
			msg.setText((Integer)object);
		}else if(msg!=null && object instanceof String){
			msg.setText((String)object);
		}
		show();
	}
	
	public void showProgress(String strMsg){
		try {
			setCancelable(false);
			setCanceledOnTouchOutside(false);
			if(msg!=null){
				msg.setText(strMsg);
			}
			show();
		} catch (Exception e) {
		}
	}
}
