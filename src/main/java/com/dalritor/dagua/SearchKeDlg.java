/*
 * The date search (layout searchke), opened from InputDlg's 搜索. It fills main.m_sIn with the
 * year, half year, all or any over the categories (bAll) and, for each of ri, zhuRi, shanRi and
 * zhuShan, the rule flags its Check_* reads, all or any within it (bStyle) and iCount, the flags
 * ticked; the person and mountain come from main.m_kein. A fixed pattern (ri.iSelInd) runs
 * SearchRiKe_Oem instead. The lines found in main.m_list are listed; a tap finishes with
 * main.Ret_AutoDec and "selItem", the line's position.
 */
package com.dalritor.dagua;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

public class SearchKeDlg extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/** The flags of a rule in TRule order: tShu, hShu, hCheng, xTong, qYuan, dJie, sKe. */
	private static final String FLAGS[] = {"同数", "合十", "生成", "相通", "亲缘", "大结", "时课"};
	private static final String CLASSES[] = {"日课", "主命和日课", "山家和日课", "主命和山家"};
	private Spinner SpnSearchY, SpnHalfYear, SpnCond;
	private CheckBox ChkAllClass;
	private CheckBox ChkStyle[] = new CheckBox[4], ChkFlag[][] = new CheckBox[4][7];
	private TextView TxtSearchCount;
	private ListView lstKe;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchke);
		SpnSearchY = (Spinner) findViewById(R.id.SpnSearchY);
		SpnHalfYear = (Spinner) findViewById(R.id.SpnHalfYear);
		SpnCond = (Spinner) findViewById(R.id.SpnCond);
		ChkAllClass = (CheckBox) findViewById(R.id.ChkAllClass);
		TxtSearchCount = (TextView) findViewById(R.id.TxtSearchCount);
		lstKe = (ListView) findViewById(R.id.lstKe);
		lstKe.setOnItemClickListener(this);
		findViewById(R.id.btoSearchKe).setOnClickListener(this);
		findViewById(R.id.btoRetKe).setOnClickListener(this);

		SetDlg.Fill(this, SpnSearchY, 1900, 2050, main.m_sIn.iYear);
		SetDlg.Fill(this, SpnHalfYear, new String[] {"上半年（1-6月）", "下半年（7-12月）"}, main.m_sIn.iDate);
		// Position 0 searches by the rules below; the others are the patterns of Check_RiKe_Oem.
		SetDlg.Fill(this, SpnCond, new String[] {"按所选条件", "四柱同卦数", "卦数合十", "卦数生成", "四柱同卦运", "卦运合十",
				"卦运相通"}, 0);
		LinearLayout rules = (LinearLayout) findViewById(R.id.LayRules);
		for (int c = 0; c < 4; c++) {
			ChkStyle[c] = new CheckBox(this);
			ChkStyle[c].setText(CLASSES[c] + "：全部符合");
			rules.addView(ChkStyle[c]);
			// Check_ZhuShan reads neither 同数 nor 时课.
			for (int k = (c == 3 ? 1 : 0); k < (c == 3 ? 6 : 7); k++) {
				ChkFlag[c][k] = new CheckBox(this);
				ChkFlag[c][k].setText(CLASSES[c] + "：" + FLAGS[k]);
				rules.addView(ChkFlag[c][k]);
			}
		}
	}

	public void onClick(View v) {
		if (v.getId() == R.id.btoRetKe) {
			finish();
			return;
		}
		TSearchKeInput sIn = main.m_sIn;
		sIn.iYear = SpnSearchY.getSelectedItemPosition() + 1900;
		sIn.iDate = SpnHalfYear.getSelectedItemPosition();
		sIn.bAll = ChkAllClass.isChecked() ? 1 : 0;
		TSearchKeInput.TRule rule[] = {sIn.ri, sIn.zhuRi, sIn.shanRi, sIn.zhuShan};
		for (int c = 0; c < 4; c++) {
			boolean f[] = new boolean[7];
			int n = 0;
			for (int k = 0; k < 7; k++)
				if (ChkFlag[c][k] != null && ChkFlag[c][k].isChecked()) {
					f[k] = true;
					n++;
				}
			rule[c].tShu = f[0]; rule[c].hShu = f[1]; rule[c].hCheng = f[2]; rule[c].xTong = f[3];
			rule[c].qYuan = f[4]; rule[c].dJie = f[5]; rule[c].sKe = f[6];
			rule[c].iCount = n;
			rule[c].bStyle = ChkStyle[c].isChecked() ? 1 : 0;
		}
		sIn.shengNian = main.m_kein.shengNian;
		sIn.shan = main.m_kein.shan;
		sIn.gua = main.m_kein.gua;
		int n;
		if (SpnCond.getSelectedItemPosition() > 0) {
			sIn.ri.iSelInd = SpnCond.getSelectedItemPosition() - 1;
			n = main.m_dalriTor.SearchRiKe_Oem(sIn, main.m_list);
		} else
			n = main.m_dalriTor.SearchRiKe(sIn, main.m_list);
		lstKe.setAdapter(new ArrayAdapter<Object>(this, android.R.layout.simple_list_item_1, main.m_list));
		TxtSearchCount.setText(n > 0 ? "找到" + n + "个日课：" : "没有找到符合条件的日课！");
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		getIntent().putExtra("selItem", position);
		setResult(main.Ret_AutoDec, getIntent());
		finish();
	}
}
