/*
 * A single-button message dialog. Callers set the message and button text, then call showDialog;
 * onCreate inflates the layout and copies those strings into its views, so the setters must be
 * called before the dialog is first shown. Tapping the button notifies the optional listener with
 * true and dismisses the dialog.
 */
package com.welvavik.dialogs.messagebox;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welvavik.mobile.remote.R;

public class HuBNDialog extends Dialog {
	public Context mContext;
	TextView msg;
	Button okBtn;
	int visibilityTitle = View.VISIBLE;
	String txtMsg;
	String txtOK;
	static final String Tag = HuBNDialog.class.getSimpleName();
	private DialogEventListener event;

	public HuBNDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	public void showDialog() {
		super.show();
	}

	public void setMessage(String str) {
		txtMsg = str;
	}

	public void setPositiveBtnLabel(String str) {
		txtOK = str;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, which comes next, or the
		// framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCanceledOnTouchOutside(false);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.mp_dialog_bn);
		getControlByXml();
		super.onCreate(savedInstanceState);
	}

	public void getControlByXml() {
		msg = (TextView) findViewById(R.id.dialog_msg);
		okBtn = (Button) findViewById(R.id.dialog_ok);
		View.OnClickListener onClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.dialog_ok:
					if (event != null) {
						event.onDialogClick(true);
					}
					break;
				}
				// Dismissal happens for any clicked view, after the listener has run.
				dismiss();
			}
		};

		okBtn.setOnClickListener(onClick);
		if (msg != null)
			msg.setText(txtMsg);

		if (okBtn != null)
			okBtn.setText(txtOK);
	}

	public interface DialogEventListener {
		/**
		 * In this class it is only called with true, from the OK button.
		 */
		void onDialogClick(boolean which);
	}

	public void setEventListener(DialogEventListener event) {
		this.event = event;
	}

}
