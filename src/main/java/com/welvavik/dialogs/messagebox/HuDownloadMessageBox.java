/*
 * Shows a cancelable dark dialog that offers to open the store page of a given package. OK fires
 * an ACTION_VIEW intent for a market URI, and Later cancels the dialog. The message text is
 * centred by finding the framework message view after the dialog is shown.
 */
package com.welvavik.dialogs.messagebox;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.mobile.remote.R;

public class HuDownloadMessageBox {
	public synchronized static void show(
	        final HuActivity currentHuActivity, 
	        final String pkgName)
	{
		DialogInterface.OnClickListener mOkBtnClicklistener = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				Log.i(null, "OK Clicked");
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The market scheme is handled by the installed store app; with none on the device
				// nothing opens.
				intent.setData(Uri.parse("market://details?id=" + pkgName));
				// The catch turns a missing intent handler into a log line instead of a crash.
				try {
					currentHuActivity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Log.e(null, "no store app: " + e.getMessage());
				}
			}
		};
		
		DialogInterface.OnClickListener mLaterBtnClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		};		
		
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(currentHuActivity, AlertDialog.THEME_HOLO_DARK);
		dlgBuilder.setMessage(R.string.str_mesg_3600_id);
		dlgBuilder.setCancelable(true);
		dlgBuilder.setPositiveButton(R.string.str_ok_id, mOkBtnClicklistener);
		dlgBuilder.setNegativeButton(R.string.str_later_02_id, mLaterBtnClickListener);
		
		final AlertDialog downloadDialog = dlgBuilder.show();
		// The android.R.id.message view exists only once the dialog's content is built, which is
		// why it is looked up after show().
		TextView mesgTextView = (TextView)downloadDialog.findViewById(android.R.id.message);
		mesgTextView.setGravity(Gravity.CENTER);
		downloadDialog.show();
	}

}
