/*
 * The date input: year, month, day, hour and minute, calendar, leap month, name, birth year, sex,
 * sitting mountain with its gua, period and compass. 排盘 fills main.m_kein for a date chart and
 * finishes with main.Ret_Pai, handing back className and bCompass; main then runs the pan. 搜索
 * opens the date search, whose picked line comes back under main.Ret_AutoDec into the date.
 */
package com.dalritor.dagua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

public class InputDlg extends Activity implements View.OnClickListener {
	private Spinner SpnY, SpnM, SpnD, SpnH, SpnMin, SpnZuoShan, SpnShanGua, SpnYunXie;
	private EditText EdtName, EdtShengNian;
	private RadioButton RdoNongLi, RdoNv;
	private CheckBox ChkRun, ChkCompass;
	private Button BtoNow, BtoPai, BtoCancel, BtoSearchJiKe;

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
		EdtShengNian = (EditText) findViewById(R.id.EdtShengNian);
		RdoNv = (RadioButton) findViewById(R.id.RdoNv);
		SpnZuoShan = (Spinner) findViewById(R.id.SpnZuoShan);
		SpnShanGua = (Spinner) findViewById(R.id.SpnShanGua);
		SpnYunXie = (Spinner) findViewById(R.id.SpnYunXie);
		RdoNongLi = (RadioButton) findViewById(R.id.RdoNongLi);
		ChkRun = (CheckBox) findViewById(R.id.ChkRun);
		ChkCompass = (CheckBox) findViewById(R.id.ChkCompass);
		BtoNow = (Button) findViewById(R.id.BtoNow);
		BtoPai = (Button) findViewById(R.id.BtoPai);
		BtoCancel = (Button) findViewById(R.id.BtoCancel);
		BtoSearchJiKe = (Button) findViewById(R.id.BtoSearchJiKe);
		BtoNow.setOnClickListener(this);
		BtoPai.setOnClickListener(this);
		BtoCancel.setOnClickListener(this);
		BtoSearchJiKe.setOnClickListener(this);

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
		EdtShengNian.setText(String.valueOf(kein.shengNian));
		RdoNv.setChecked(!kein.sex);
		((RadioButton) findViewById(R.id.RdoNan)).setChecked(kein.sex);
		SetDlg.Fill(this, SpnZuoShan, Global.C24shan, kein.shan);
		FillGua(kein.shan, kein.gua);
		// A new mountain lists its own gua, keeping the chosen place where it has one.
		SpnZuoShan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				FillGua(pos, SpnShanGua.getSelectedItemPosition());
			}

			public void onNothingSelected(AdapterView<?> parent) {}
		});
		// The eight periods, as DrawShenShu names them by s_yun.
		SetDlg.Fill(this, SpnYunXie, new String[] {"一运", "二运", "三运", "四运", "六运", "七运", "八运", "九运"}, kein.s_yun);
	}

	/** Lists the gua of mountain shan: the cells of Global.Shanrange[shan] that are not 100. */
	private void FillGua(int shan, int sel) {
		int n = 0;
		while (n < 4 && Global.Shanrange[shan][n] != 100)
			n++;
		String names[] = new String[n];
		for (int j = 0; j < n; j++)
			names[j] = Global.C64gua[Global.GanZhirange[Global.Shanrange[shan][j]][1]];
		SetDlg.Fill(this, SpnShanGua, names, Math.min(sel, n - 1));
	}

	/** Puts the person, mountain and period into main.m_kein; a birth year that is no number is refused. */
	private boolean TakePerson() {
		TKeInput kein = main.m_kein;
		try {
			kein.shengNian = Integer.parseInt(EdtShengNian.getText().toString().trim());
		} catch (NumberFormatException e) {
			Toast.makeText(this, "请输入出生年份！", Toast.LENGTH_SHORT).show();
			return false;
		}
		kein.sex = !RdoNv.isChecked();
		kein.shan = (byte) SpnZuoShan.getSelectedItemPosition();
		kein.gua = (byte) SpnShanGua.getSelectedItemPosition();
		kein.s_yun = SpnYunXie.getSelectedItemPosition();
		return true;
	}

	/** A line picked in the search (：2024年07月05日02时) comes back as its position in main.m_list. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == main.Ret_AutoDec) {
			String v[] = ((String) main.m_list.get(data.getIntExtra("selItem", 0))).split("\\D+");
			((RadioButton) findViewById(R.id.RdoGongLi)).setChecked(true);
			ShowDate(new short[] {Short.parseShort(v[1]), Short.parseShort(v[2]), Short.parseShort(v[3]), Short.parseShort(v[4]), 0});
		}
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
			setResult(RESULT_CANCELED, getIntent());
			finish();
		}
		if (v == BtoSearchJiKe && TakePerson())
			startActivityForResult(new Intent(this, SearchKeDlg.class), main.Ret_AutoDec);
		if (v == BtoPai && TakePerson()) {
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
