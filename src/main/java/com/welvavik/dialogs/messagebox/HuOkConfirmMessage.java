/*
 * Shows a non-cancelable alert with a single OK button, so back and outside taps do not close it.
 * Each of the four show overloads takes a HuActivity or a plain Activity, plus a message as a
 * resource id or a string. Each builds a dark-themed builder with that message and passes it to
 * _showDlg. _showDlg adds an optional title, the OK button and centred message text.
 */
package com.welvavik.dialogs.messagebox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.mobile.remote.R;

public class HuOkConfirmMessage {
	/**
	 * The show overloads and this helper are all synchronized on the class, so concurrent calls
	 * run one at a time; this call re-enters the lock the caller already holds.
	 */
	private synchronized static void _showDlg(AlertDialog.Builder dlgBuilder, int titleResourceId, DialogInterface.OnClickListener okBtnClicklistener)
	{
		// -1 means no title; any other value is used as a string resource id.
		if(titleResourceId != -1)
		{
			dlgBuilder.setTitle(titleResourceId);
		}
		dlgBuilder.setCancelable(false);
		dlgBuilder.setPositiveButton(R.string.str_ok_id, okBtnClicklistener);
		
		AlertDialog alertDialog = dlgBuilder.show();
		// The message view can be found only after show() has built the dialog.
		TextView mesgTextView = (TextView)alertDialog.findViewById(android.R.id.message);
		mesgTextView.setGravity(Gravity.CENTER);
		alertDialog.show();
	}
	
	public synchronized static void show(HuActivity currentActivity, int titleResourceId, int messageResourceId, DialogInterface.OnClickListener okBtnClicklistener)
	{	
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(currentActivity, AlertDialog.THEME_HOLO_DARK);

		dlgBuilder.setMessage(messageResourceId);
		_showDlg(dlgBuilder, titleResourceId, okBtnClicklistener);
	}
	
	public synchronized static void show(HuActivity currentActivity, int titleResourceId, String message, DialogInterface.OnClickListener okBtnClicklistener)
	{	
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(currentActivity, AlertDialog.THEME_HOLO_DARK);

		dlgBuilder.setMessage(message);
		_showDlg(dlgBuilder, titleResourceId, okBtnClicklistener);
	}
	
	public synchronized static void show(Activity currentActivity, int titleResourceId, int messageResourceId, DialogInterface.OnClickListener okBtnClicklistener)
	{	
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(currentActivity, AlertDialog.THEME_HOLO_DARK);
		
		dlgBuilder.setMessage(messageResourceId);
		_showDlg(dlgBuilder, titleResourceId, okBtnClicklistener);
	}
	
	public synchronized static void show(Activity currentActivity, int titleResourceId, String message, DialogInterface.OnClickListener okBtnClicklistener)
	{	
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(currentActivity, AlertDialog.THEME_HOLO_DARK);
		
		dlgBuilder.setMessage(message);
		_showDlg(dlgBuilder, titleResourceId, okBtnClicklistener);
	}
}
