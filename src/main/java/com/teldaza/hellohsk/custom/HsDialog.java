/*
 * Dialog built on the dialog_hs layout whose message text, cancelability and outside-touch cancel
 * are fixed at construction.
 */
package com.teldaza.hellohsk.custom;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.teldaza.hellohsk.R;

/**
 * 加载中对话框
 */
public class HsDialog extends Dialog {

	public HsDialog(Context context, int theme, String message, boolean cancelable, boolean cancelOnTouchOutside) {
		super(context, theme);
		// The content view must be set before dialog_msg can be found.
		setContentView(R.layout.dialog_hs);
		((TextView) findViewById(R.id.dialog_msg)).setText(message);
		setCancelable(cancelable);
		setCanceledOnTouchOutside(cancelOnTouchOutside);
	}
}
