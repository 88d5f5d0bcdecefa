/*
 * Shows the raw text resource named by the "iTagId" extra.
 */
package com.dalritor.dagua;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ShowTagTextDlg extends Activity implements View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showtagtext);
		((TextView) findViewById(R.id.TxtTagShow)).setText(ReadRaw(this, getIntent().getIntExtra("iTagId", R.raw.shentong)));
		findViewById(R.id.BtoCloseTag).setOnClickListener(this);
	}

	public void onClick(View v) {
		finish();
	}

	/** The UTF-8 text of a raw resource; empty when it cannot be read. */
	static String ReadRaw(Context ctx, int id) {
		try {
			InputStream in = ctx.getResources().openRawResource(id);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0; )
				out.write(b, 0, n);
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
