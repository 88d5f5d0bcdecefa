/*
 * Shows the chart analysis handed in as "txt"; 返回 finishes with main.Ret_AutoDec and hands back
 * "selItem".
 */
package com.dalritor.dagua;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class ShowDecDlg extends Activity implements View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showdec);
		((TextView) findViewById(R.id.TxtShowDec)).setText(getIntent().getStringExtra("txt"));
		findViewById(R.id.BtoRetDec).setOnClickListener(this);
	}

	public void onClick(View v) {
		setResult(main.Ret_AutoDec, getIntent());
		finish();
	}
}
