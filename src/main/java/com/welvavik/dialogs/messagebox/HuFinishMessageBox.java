/*
 * Asks the user to confirm exiting the app. On OK with a Handler, it posts
 * MSG_FINISH_ALL_ACTIVITIES to that handler and cancels the dialog. With no handler, it sends a
 * HuActivity.FINISH_REMOTEAPP broadcast for receivers to act on. Cancel just closes the dialog.
 */
package com.welvavik.dialogs.messagebox;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.HuMessage;
import com.welvavik.mobile.remote.R;

public class HuFinishMessageBox {
	public synchronized static void show(final HuActivity currentHuActivity, final Handler handler)
	{
		DialogInterface.OnClickListener mOkBtnClicklistener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				Log.i(null, "OK Clicked");
				if (handler == null) {
					Intent finishBroadcastIntent = new Intent(HuActivity.FINISH_REMOTEAPP);
					Log.e("finish", "mHuActivityHandler is null");
					Log.i("finish", "sendBroadcast - " + HuActivity.FINISH_REMOTEAPP);
					currentHuActivity.sendBroadcast(finishBroadcastIntent);
				} else {
					// arg1 and arg2 are unused zeros; the string travels as the message's obj.
					HuMessage.sendMessage(handler,
							HuMessage.MSG_FINISH_ALL_ACTIVITIES,
							0,
							0,
							"MSG_FINISH_ALL_ACTIVITIES");
					dialog.cancel();
				}

			}
		};

		DialogInterface.OnClickListener mCancelBtnClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		};

		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(currentHuActivity, AlertDialog.THEME_HOLO_DARK);
		dlgBuilder.setMessage(R.string.str_mobile_0152_id);
		dlgBuilder.setCancelable(true);
		dlgBuilder.setPositiveButton(R.string.str_ok_id, mOkBtnClicklistener);
		dlgBuilder.setNegativeButton(R.string.str_cancel_id, mCancelBtnClickListener);

		// create() is used instead of show() so the title can be set on the dialog before it is
		// displayed.
		AlertDialog finishDialog = dlgBuilder.create();
		finishDialog.setTitle(R.string.str_exit_id);
		finishDialog.show();
	}
}
