/*
 * Shows the help text from res/raw/softhelp.
 */
package com.dalritor.dagua;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Help screen whose text comes through ShowTagTextDlg.ReadRaw, so an unreadable resource leaves
 * the view empty instead of failing.
 */
public class SoftHelpDlg extends Activity implements View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.softhelp);
		((TextView) findViewById(R.id.TxtHelp)).setText(ShowTagTextDlg.ReadRaw(this, R.raw.softhelp));
		findViewById(R.id.BtoHelpOk).setOnClickListener(this);
	}

	/**
	 * Any click closes; only the OK button has this listener.
	 */
	public void onClick(View v) {
		finish();
	}
}
