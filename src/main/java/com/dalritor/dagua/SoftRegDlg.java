/*
 * Registration: shows this device's serial, stores the key typed in through main.m_chkSoft and
 * finishes with main.Ret_RegOk, "reg" telling whether the stored key passes all three checks.
 */
package com.dalritor.dagua;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class SoftRegDlg extends Activity implements View.OnClickListener {
	private EditText EdtSerNum, EdtRegNum;
	private Button BtoRegOk, BtoRegClose;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.softreg);
		EdtSerNum = (EditText) findViewById(R.id.EdtSerNum);
		EdtRegNum = (EditText) findViewById(R.id.EdtRegNum);
		BtoRegOk = (Button) findViewById(R.id.BtoRegOk);
		BtoRegClose = (Button) findViewById(R.id.BtoRegClose);
		BtoRegOk.setOnClickListener(this);
		BtoRegClose.setOnClickListener(this);
		EdtSerNum.setText(main.m_chkSoft.Fsoftsn);
		((TextView) findViewById(R.id.TxtShowReg)).setText(getIntent().getBooleanExtra("reg", false) ? "已注册" : "未注册");
	}

	public void onClick(View v) {
		CSoftReg reg = main.m_chkSoft;
		if (v == BtoRegOk)
			reg.SaveRegNum(EdtRegNum.getText().toString());
		getIntent().putExtra("reg", reg.ChkNumA() && reg.ChkNumB() && reg.ChkNumC());
		setResult(main.Ret_RegOk, getIntent());
		finish();
	}
}
