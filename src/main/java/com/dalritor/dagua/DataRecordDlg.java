/*
 * The saved records of main.m_openData, one line each (name and date). A tap selects a record;
 * 排盘 finishes with main.Ret_PaiData and "selId", 评语 opens PingYu on it, 删除 and 全删 delete.
 */
package com.dalritor.dagua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

/**
 * Shows each record of main.m_openData as a line of name and date and keeps the tapped position in
 * m_selId. Every button except 返回 and 全删 needs that position. ShowList resets m_selId to -1 after
 * each rebuild, so a record must be tapped again after any delete. List positions equal record ids
 * because ShowList adds the records in index order.
 */
public class DataRecordDlg extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView list;
	/**
	 * -1 means no record is selected.
	 */
	private int m_selId = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datarecord);
		list = (ListView) findViewById(R.id.list);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setOnItemClickListener(this);
		int ids[] = {R.id.BtoPaiData, R.id.BtoDec, R.id.BtoDel, R.id.BtoDelAll, R.id.BtoRet};
		for (int id : ids)
			findViewById(id).setOnClickListener(this);
		ShowList();
	}

	private void ShowList() {
		ArrayAdapter<String> ad = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice);
		// One TDataStruct is reused, since ReadData copies each record into it and the adapter
		// keeps only the joined string.
		TDataStruct dt = new TDataStruct();
		for (int i = 0; i < main.m_openData.GetRecordCount(); i++) {
			main.m_openData.ReadData(i, dt);
			ad.add(String.valueOf(dt.name).trim() + "  " + dt.date[0] + "-" + dt.date[1] + "-" + dt.date[2] + " " + dt.date[3] + ":" + dt.date[4]);
		}
		list.setAdapter(ad);
		// Deleting shifts the positions, so an old selection could name another record or run past
		// the end.
		m_selId = -1;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		m_selId = position;
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.BtoRet) {
			finish();
		} else if (id == R.id.BtoDelAll) {
			main.m_openData.DelAll();
			ShowList();
		} else if (m_selId < 0) {
			Toast.makeText(this, "请先选一个实例！", Toast.LENGTH_SHORT).show();
		} else if (id == R.id.BtoPaiData) {
			// The launching intent goes back as the result, so the extras it carried return with
			// selId.
			getIntent().putExtra("selId", m_selId);
			setResult(main.Ret_PaiData, getIntent());
			finish();
		} else if (id == R.id.BtoDec) {
			Intent i = new Intent(this, PingYu.class);
			i.putExtra("mingId", m_selId);
			startActivity(i);
		} else if (id == R.id.BtoDel) {
			main.m_openData.DelData(m_selId);
			ShowList();
		}
	}
}
