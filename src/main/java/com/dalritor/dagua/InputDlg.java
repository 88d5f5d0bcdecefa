/*
 * The date input: year, month, day, hour and minute, calendar, leap month, name and compass. 排盘
 * fills main.m_kein for a date chart and finishes with main.Ret_Pai, handing back className and
 * bCompass; main then runs the pan.
 */
package com.dalritor.dagua;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

public class InputDlg extends Activity implements View.OnClickListener {
	private Spinner SpnY, SpnM, SpnD, SpnH, SpnMin;
	private EditText EdtName;
	private RadioButton RdoNongLi;
	private CheckBox ChkRun, ChkCompass;
	private Button BtoNow, BtoPai, BtoCancel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input);
		SpnY = (Spinner) findViewById(R.id.SpnY);
		SpnM = (Spinner) findViewById(R.id.SpnM);
		SpnD = (Spinner) findViewById(R.id.SpnD);
		SpnH = (Spinner) findViewById(R.id.SpnH);
		SpnMin = (Spinner) findViewById(R.id.SpnMin);
		EdtName = (EditText) findViewById(R.id.EdtName);
		RdoNongLi = (RadioButton) findViewById(R.id.RdoNongLi);
		ChkRun = (CheckBox) findViewById(R.id.ChkRun);
		ChkCompass = (CheckBox) findViewById(R.id.ChkCompass);
		BtoNow = (Button) findViewById(R.id.BtoNow);
		BtoPai = (Button) findViewById(R.id.BtoPai);
		BtoCancel = (Button) findViewById(R.id.BtoCancel);
		BtoNow.setOnClickListener(this);
		BtoPai.setOnClickListener(this);
		BtoCancel.setOnClickListener(this);

		// Years 1800 to 2100, months 1-12, days 1-31, hours 0-23 and minutes 0-59 by position.
		Spinner spn[] = {SpnY, SpnM, SpnD, SpnH, SpnMin};
		int from[] = {1800, 1, 1, 0, 0}, to[] = {2100, 12, 31, 23, 59};
		for (int k = 0; k < 5; k++)
			SetDlg.Fill(this, spn[k], from[k], to[k], from[k]);
		TKeInput kein = main.m_kein;
		ShowDate(kein.date);
		RdoNongLi.setChecked(kein.nlorgl);
		((RadioButton) findViewById(R.id.RdoGongLi)).setChecked(!kein.nlorgl);
		ChkRun.setChecked(kein.nlrun);
		EdtName.setText(String.valueOf(kein.name).trim());
		ChkCompass.setChecked(getIntent().getBooleanExtra("bCompass", false));
	}

	private void ShowDate(short date[]) {
		SpnY.setSelection(date[0] - 1800);
		SpnM.setSelection(date[1] - 1);
		SpnD.setSelection(date[2] - 1);
		SpnH.setSelection(date[3]);
		SpnMin.setSelection(date[4]);
	}

	public void onClick(View v) {
		if (v == BtoNow) {
			java.util.Calendar c = java.util.Calendar.getInstance();
			short now[] = {(short) c.get(java.util.Calendar.YEAR), (short) (c.get(java.util.Calendar.MONTH) + 1),
					(short) c.get(java.util.Calendar.DAY_OF_MONTH), (short) c.get(java.util.Calendar.HOUR_OF_DAY),
					(short) c.get(java.util.Calendar.MINUTE)};
			RdoNongLi.setChecked(false);
			((RadioButton) findViewById(R.id.RdoGongLi)).setChecked(true);
			ShowDate(now);
		}
		if (v == BtoCancel) {
			setResult(0, getIntent());
			finish();
		}
		if (v == BtoPai) {
			TKeInput kein = main.m_kein;
			kein.date[0] = (short) (SpnY.getSelectedItemPosition() + 1800);
			kein.date[1] = (short) (SpnM.getSelectedItemPosition() + 1);
			kein.date[2] = (short) (SpnD.getSelectedItemPosition() + 1);
			kein.date[3] = (short) SpnH.getSelectedItemPosition();
			kein.date[4] = (short) SpnMin.getSelectedItemPosition();
			kein.nlorgl = RdoNongLi.isChecked();
			kein.nlrun = kein.nlorgl && ChkRun.isChecked();
			kein.iStyle = 0;
			String name = EdtName.getText().toString().trim();
			for (int i = 0; i < kein.name.length; i++)
				kein.name[i] = i < name.length() ? name.charAt(i) : 0;
			getIntent().putExtra("bCompass", ChkCompass.isChecked());
			setResult(main.Ret_Pai, getIntent());
			finish();
		}
	}
}
