/*
 * Builds and shows the app's dialogs. Two methods inflate a layout, wrap it with
 * LvDialogUtil.createDialog using a 0.75 factor, wire its buttons and show it at once, while the
 * update method hands the whole dialog to LvDownloadDialog.
 */
package com.ralrodex.hostay.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorsabex.library.utils.LvDialogUtil;
import com.dorsabex.library.utils.LvDownloadDialog;
import com.dorsabex.library.utils.LvV;
import com.ralrodex.hostay.R;

public class DialogUtil {
	/**
	 * 创建民宿评估成功的弹框
	 * @param context
     */
	public static void createMinsuPingGuSuc(Context context, View.OnClickListener listener){
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_minsu_pinggu_suc, null);
		Dialog dialog = LvDialogUtil.createDialog(context, view, 0.75f);
		//确定点击
		view.findViewById(R.id.tv_dialog_minsu_pinggu_suc_confirm).setOnClickListener(listener);
		// With both flags off, neither an outside tap nor Back closes this dialog, and the confirm
		// listener is not given the dialog object.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 版本更新
	 * @param context
	 * @param url
	 * @param mustUpdate
     */
	public static void versionUpdate(Context context, String url, boolean mustUpdate){
		// The mustUpdate flag is passed straight through, so its effect lives entirely in
		// LvDownloadDialog.
		LvDownloadDialog downloadDialog = new LvDownloadDialog(context, url);
		//强制更新
		downloadDialog.setMustUpdate(mustUpdate);
		downloadDialog.show();
	}

	/**
	 * 拨打电话提示弹框
	 * @param context
	 */
	public static void callPhone(Context context, String phone, View.OnClickListener listener){
		final View view = LayoutInflater.from(context).inflate(R.layout.dialog_call_phone, null);
		final Dialog dialog = LvDialogUtil.createDialog(context, view, 0.75f);

		//取消
		LvV.find(view, R.id.tv_dialog_call_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		//确定拨打
		LvV.find(view, R.id.tv_dialog_call_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener still lets confirm close the dialog.
				if(listener != null)
					listener.onClick(v);
				// Dismissed after the callback, so the callback runs while the dialog is still
				// open.
				dialog.dismiss();
			}
		});
		TextView tv_phone = LvV.find(view, R.id.tv_dialog_call_phone);
		// The number follows a fixed label, and a null phone would show as the text "null" through
		// string concatenation.
		tv_phone.setText("拨打电话："+phone);
		dialog.show();
	}
}
