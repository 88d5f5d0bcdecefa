/*
 * Settings, kept in the oem_13shenshu preferences that the other screens read: password on start
 * (bpass, password), text size of the screens (uisize, 5 keeps the layout's), chart font size
 * (fontsize), menu bar height (menuHei), compass mode (main.m_iCompass, 0 sensor, 1 GPS), and the
 * CDalriTorDay settings ijiazi and idate.
 */
package com.dalritor.dagua;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

public class SetDlg extends Activity implements View.OnClickListener {
	private CheckBox ChkPassWord;
	private EditText EdtPassWord, EdtMenuHei;
	private Spinner SpnUiFontSize, SpnFontSize, SpnPeiGua, SpnSelDate, SpnDateStyle;
	private Button BtoSet;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set);
		ChkPassWord = (CheckBox) findViewById(R.id.ChkPassWord);
		EdtPassWord = (EditText) findViewById(R.id.EdtPassWord);
		EdtMenuHei = (EditText) findViewById(R.id.EdtMenuHei);
		SpnUiFontSize = (Spinner) findViewById(R.id.SpnUiFontSize);
		SpnFontSize = (Spinner) findViewById(R.id.SpnFontSize);
		SpnPeiGua = (Spinner) findViewById(R.id.SpnPeiGua);
		SpnSelDate = (Spinner) findViewById(R.id.SpnSelDate);
		SpnDateStyle = (Spinner) findViewById(R.id.SpnDateStyle);
		BtoSet = (Button) findViewById(R.id.BtoSet);
		BtoSet.setOnClickListener(this);

		SharedPreferences set = getSharedPreferences("oem_13shenshu", MODE_PRIVATE);
		// Sizes 5 to 40 by position; 5 means the layout's own size.
		Fill(this, SpnUiFontSize, 5, 40, set.getInt("uisize", 5));
		Fill(this, SpnFontSize, 5, 40, set.getInt("fontsize", Global.G_DefFontSize));
		Fill(this, SpnPeiGua, 0, 1, set.getInt("ijiazi", 0));
		Fill(this, SpnSelDate, 0, 1, set.getInt("idate", 0));
		Fill(this, SpnDateStyle, 0, 1, main.m_iCompass);
		ChkPassWord.setChecked(set.getBoolean("bpass", false));
		EdtPassWord.setText(set.getString("password", ""));
		EdtMenuHei.setText(String.valueOf(set.getInt("menuHei", Global.G_DefMenuHei)));
	}

	/** Fills spn with the numbers from..to and selects val when it is among them. */
	static void Fill(Activity a, Spinner spn, int from, int to, int val) {
		String items[] = new String[to - from + 1];
		for (int v = from; v <= to; v++)
			items[v - from] = String.valueOf(v);
		Fill(a, spn, items, val - from);
	}

	/** Fills spn with items and selects position pos when it is among them. */
	static void Fill(Activity a, Spinner spn, String items[], int pos) {
		ArrayAdapter<String> ad = new ArrayAdapter<String>(a, android.R.layout.simple_spinner_item, items);
		ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn.setAdapter(ad);
		if (pos >= 0 && pos < items.length)
			spn.setSelection(pos);
	}

	public void onClick(View v) {
		SharedPreferences.Editor editor = getSharedPreferences("oem_13shenshu", MODE_PRIVATE).edit();
		editor.putBoolean("bpass", ChkPassWord.isChecked());
		editor.putString("password", EdtPassWord.getText().toString());
		editor.putInt("uisize", SpnUiFontSize.getSelectedItemPosition() + 5);
		editor.putInt("fontsize", SpnFontSize.getSelectedItemPosition() + 5);
		editor.putInt("ijiazi", SpnPeiGua.getSelectedItemPosition());
		editor.putInt("idate", SpnSelDate.getSelectedItemPosition());
		try {
			Global.MyMenuHei = Integer.parseInt(EdtMenuHei.getText().toString().trim());
			editor.putInt("menuHei", Global.MyMenuHei);
		} catch (NumberFormatException e) {}
		editor.commit();
		main.m_iCompass = SpnDateStyle.getSelectedItemPosition();
		finish();
	}
}
