/*
 * Collects the inputs for a chart on one Android screen and writes them into the shared object
 * main.m_kein.eIn. onCreate fills every spinner list and loads the current values from that
 * object. It then wires each direction spinner to Zuo_Gua, which rebuilds that spinner's paired
 * gua list, and in call mode 0 replaces the loaded values with saved preference state or defaults.
 * Pressing the chart button runs GetInput, which copies every widget back into the object, and the
 * activity then finishes with a result code chosen by call mode. onPause stores the widget state
 * every time the screen is paused.
 */
package com.dalritor.dagua;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Date;

/**
 * 排盘时输入参数的对话框
 */
public class InputZangDlg extends Activity implements View.OnClickListener {

	/**
	 * Mode 0 also restores saved widget state when the screen opens. On the chart button, modes 0
	 * and 2 return result 15266 and mode 1 returns main.Ret_Pai.
	 */
	private int m_iCall;					// calling mode
	/**
	 * Each of the three lists holds years 1800 to 2100 at positions 0 to 300, then 未知 at position
	 * 301, which GetInput stores as -1.
	 */
	private Spinner SpnFuZhu1;				//浮诸
	private Spinner SpnFuZhu2;		
	private Spinner SpnFuZhu3;
	private Spinner SpnXianMing;			//先命
	/**
	 * Extra years typed as numbers joined by separators; they are stored in iFuZhu[3] to
	 * iFuZhu[8].
	 */
	private EditText EdtFuZhu;				//浮诸扩展
	/**
	 * Extra years stored in iXianMing[1] and iXianMing[2]; only the first two parsed years are
	 * kept.
	 */
	private EditText EdtXianMing;			//先命扩展
	/**
	 * Nine twenty-year periods starting 1864, then a trailing 未知 that maps to -1.
	 */
	private Spinner SpnTianYun;				//天运
	/**
	 * Eight periods of uneven length starting 1864, then a trailing 未知 that maps to -1.
	 */
	private Spinner SpnDiYun;				//地运
	/**
	 * Each direction spinner here and below lists 24 Global.C24shan names at positions 0 to 23 and
	 * 未知 at 24. Each is paired with a gua spinner whose list Zuo_Gua rebuilds from the chosen
	 * position.
	 */
	private Spinner SpnLaiLong1;			//来龙
	private Spinner SpnLaiLongGua1;			//来龙卦
	private Spinner SpnLaiLong2;
	private Spinner SpnLaiLongGua2;			//来龙卦
	private Spinner SpnLaiLong3;
	private Spinner SpnLaiLongGua3;			//来龙卦
	private Spinner SpnLaiShui1;			//来水
	private Spinner SpnLaiShuiGua1;			//来水卦
	private Spinner SpnLaiShui2;
	private Spinner SpnLaiShuiGua2;
	private Spinner SpnLaiShui3;
	private Spinner SpnLaiShuiGua3;
	private Spinner SpnQuShui1;				//去水
	private Spinner SpnQuShuiGua1;			//去水卦
	private Spinner SpnQuShui2;
	private Spinner SpnQuShuiGua2;
	private Spinner SpnQuShui3;
	private Spinner SpnQuShuiGua3;
	private Spinner SpnFeng1;				//山峰
	private Spinner SpnFengGua1;
	private Spinner SpnFeng2;
	private Spinner SpnFengGua2;
	private Spinner SpnFeng3;
	private Spinner SpnFengGua3;
	/**
	 * Holds only the 24 direction names and no 未知 entry, so its position is never 24.
	 */
	private Spinner SpnZuo;					//坐山
	private Spinner SpnZuoGua;				//坐卦
	/**
	 * RdoNong's state is stored as nlOrgl. When loading, the two buttons are always set to
	 * opposite states.
	 */
	private RadioButton RdoGong;
	private RadioButton RdoNong;
	/**
	 * Stored as nlRun.
	 */
	private CheckBox ChkRun;
	/**
	 * Year position is the year minus 1800, month and day positions are one less than their
	 * values, and hour and minute positions equal their values.
	 */
	private Spinner SpnY;
	private Spinner SpnM;
	private Spinner SpnD;
	private Spinner SpnH;
	private Spinner SpnMinute;
	private Button BtoNow;
	private Button BtoPai;
	private Button BtoCancel;
	/**
	 * Free text that is copied into the char array cRecord.
	 */
	private EditText EdtRecord;
	/**
	 * Stored as bUseRiKe.
	 */
	private CheckBox ChkRiKe;
	
	/**
	 * The object shared with main. onCreate reads it and GetInput writes into it in place, so the
	 * results are not passed back through the intent.
	 */
	private TExample_Input m_input;
	
	/**
	 * Pre-incremented before each Zuo_Gua call for SpnZuo, so only the first selection event sees
	 * 1.
	 */
	private int m_iZuo;						// 坐山选择次数
	/**
	 * Per-slot event counters for the LaiLong, LaiShui, QuShui and Feng spinner groups, used the
	 * same way as m_iZuo.
	 */
	private int [] m_iLaiLong = new int[3];
	private int [] m_iLaiShui = new int[3];
	private int [] m_iQuShui  = new int[3];
	private int []  m_iFeng	  = new int[3];	

	/**
	 * Runs in a fixed order: find views, size text, fill and attach adapters, load values from
	 * m_input, register selection listeners, and then, in mode 0, restore saved state. Setting
	 * text sizes needs the views already found, and loading values needs the adapters already
	 * attached.
	 */
	@Override
	public void onCreate (Bundle savedInstanceState) {

		String strTmp;
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.inputzang);
		
		// getExtras is used without a null check, so every caller must pass the iCall extra.
		Bundle extras = getIntent().getExtras(); 
		m_iCall = extras.getInt("iCall");
		
		// Both reads and writes go to this one instance. Cancelling leaves it as it was, because
		// only GetInput writes to it.
		m_input = main.m_kein.eIn;
		
		// Counters start at zero, so the first selection event for each spinner raises its counter
		// to 1.
		m_iZuo = 0;
		
		for (int i = 0; i < 3; i++) {
			m_iLaiLong[i] = 0;
			m_iLaiShui[i] = 0;
			m_iQuShui[i]  = 0;
			m_iFeng[i]	  = 0;
		}
		
		SpnFuZhu1 = (Spinner) findViewById(R.id.Spn_FuZhu1);  
		SpnFuZhu2 = (Spinner) findViewById(R.id.Spn_FuZhu2);
		SpnFuZhu3 = (Spinner) findViewById(R.id.Spn_FuZhu3);
		SpnXianMing = (Spinner) findViewById(R.id.Spn_XianMing);
		EdtFuZhu = (EditText)findViewById(R.id.Edt_FuZhu);
		EdtXianMing = (EditText)findViewById(R.id.Edt_XianMing);
		SpnTianYun = (Spinner) findViewById(R.id.Spn_TianYun);
		SpnDiYun = (Spinner) findViewById(R.id.Spn_DiYun);		
		SpnLaiLong1 = (Spinner) findViewById(R.id.Spn_LaiLong1);		
		SpnLaiLongGua1 = (Spinner) findViewById(R.id.Spn_LaiLongGua1);
		SpnLaiLong2 = (Spinner) findViewById(R.id.Spn_LaiLong2);		
		SpnLaiLongGua2 = (Spinner) findViewById(R.id.Spn_LaiLongGua2);
		SpnLaiLong3 = (Spinner) findViewById(R.id.Spn_LaiLong3);		
		SpnLaiLongGua3 = (Spinner) findViewById(R.id.Spn_LaiLongGua3);
		SpnLaiShui1 = (Spinner) findViewById(R.id.Spn_LaiShui1);		
		SpnLaiShuiGua1 = (Spinner) findViewById(R.id.Spn_LaiShuiGua1);		
		SpnLaiShui2 = (Spinner) findViewById(R.id.Spn_LaiShui2);
		SpnLaiShuiGua2 = (Spinner) findViewById(R.id.Spn_LaiShuiGua2);		
		SpnLaiShui3 = (Spinner) findViewById(R.id.Spn_LaiShui3);		
		SpnLaiShuiGua3 = (Spinner) findViewById(R.id.Spn_LaiShuiGua3);
		SpnQuShui1 = (Spinner) findViewById(R.id.Spn_QuShui1);
		SpnQuShuiGua1 = (Spinner) findViewById(R.id.Spn_QuShuiGua1);		
		SpnQuShui2 = (Spinner) findViewById(R.id.Spn_QuShui2);		
		SpnQuShuiGua2 = (Spinner) findViewById(R.id.Spn_QuShuiGua2);
		SpnQuShui3 = (Spinner) findViewById(R.id.Spn_QuShui3);
		SpnQuShuiGua3 = (Spinner) findViewById(R.id.Spn_QuShuiGua3);
		SpnFeng1 = (Spinner) findViewById(R.id.Spn_Feng1);	
		SpnFengGua1 = (Spinner) findViewById(R.id.Spn_FengGua1);
		SpnFeng2 = (Spinner) findViewById(R.id.Spn_Feng2);
		SpnFengGua2 = (Spinner) findViewById(R.id.Spn_FengGua2);
		SpnFeng3 = (Spinner) findViewById(R.id.Spn_Feng3);
		SpnFengGua3 = (Spinner) findViewById(R.id.Spn_FengGua3);
		SpnZuo = (Spinner) findViewById(R.id.Spn_Zuo);
		SpnZuoGua = (Spinner) findViewById(R.id.Spn_ZuoGua);
		
		RdoGong = (RadioButton) findViewById(R.id.RdoGongLi_RiKe);
		RdoNong = (RadioButton) findViewById(R.id.RdoNongLi_RiKe);
		ChkRun	= (CheckBox) findViewById(R.id.ChkRun_RiKe);
		SpnY = (Spinner)findViewById(R.id.Spn_Y);
		SpnM = (Spinner)findViewById(R.id.Spn_M);
		SpnD = (Spinner)findViewById(R.id.Spn_D);
		SpnH = (Spinner)findViewById(R.id.Spn_H);
		SpnMinute = (Spinner)findViewById(R.id.Spn_Min);
		BtoNow = (Button)findViewById(R.id.Bto_Now);
		BtoPai = (Button)findViewById(R.id.Bto_InputZang);
		BtoCancel = (Button) findViewById(R.id.Bto_InputZang_Ret);
		BtoNow.setOnClickListener(this);
		BtoPai.setOnClickListener(this);
		BtoCancel.setOnClickListener(this);
		EdtRecord = (EditText)findViewById(R.id.Edt_Record);
		ChkRiKe = (CheckBox) findViewById(R.id.Chk_UseRiKe);
		
		UiSetTextSize();
		
		// Every adapter starts empty and is filled by the single loop below.
		ArrayAdapter<String> adapterY = new ArrayAdapter<String>(this, R.layout.spinner_item); 
		adapterY.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		ArrayAdapter<String> adapterM = new ArrayAdapter<String>(this, R.layout.spinner_item); 
		adapterM.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		ArrayAdapter<String> adapterD = new ArrayAdapter<String>(this, R.layout.spinner_item); 
		adapterD.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ArrayAdapter<String> adapterH = new ArrayAdapter<String>(this, R.layout.spinner_item); 
		adapterH.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ArrayAdapter<String> adapterMinute = new ArrayAdapter<String>(this, R.layout.spinner_item); 
		adapterMinute.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		ArrayAdapter<String> adFu1 = new ArrayAdapter<String>(this, R.layout.spinner_item); 
		adFu1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ArrayAdapter<String> adFu2 = new ArrayAdapter<String>(this, R.layout.spinner_item);
		adFu2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ArrayAdapter<String> adFu3 = new ArrayAdapter<String>(this, R.layout.spinner_item); 
		adFu3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
		ArrayAdapter<String> adXian = new ArrayAdapter<String>(this, R.layout.spinner_item);
		adXian.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		ArrayAdapter<String> adZuoShan = new ArrayAdapter<String>(this, R.layout.spinner_item);
		adZuoShan.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ArrayAdapter<String> adLaiLong = new ArrayAdapter<String>(this, R.layout.spinner_item);
		adLaiLong.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ArrayAdapter<String> adLaiShui = new ArrayAdapter<String>(this, R.layout.spinner_item);
		adLaiShui.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ArrayAdapter<String> adQuShui = new ArrayAdapter<String>(this, R.layout.spinner_item);
		adQuShui.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ArrayAdapter<String> adFeng = new ArrayAdapter<String>(this, R.layout.spinner_item);
		adFeng.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		ArrayAdapter<String> adTianYun = new ArrayAdapter<String>(this, R.layout.spinner_item);
		adTianYun.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ArrayAdapter<String> adDiYun = new ArrayAdapter<String>(this, R.layout.spinner_item);                 
		adDiYun.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		// Both period lists start at year 1864. idiYun gives the length in years of each of the
		// eight DiYun periods, in order.
		int iTianN = 1864;
		int iDiN = 1864;
		int idiYun[] = {18,24,24,24,21,21,21,27};
		
		// One pass from 1 to 301 fills all the lists. The year lists take every pass, giving 1800
		// to 2100. The inner guards cap months at 12, days at 31, hours and directions at 24,
		// minutes at 60 and periods at 9.
		for (int i = 1; i <= 301; i++) {
			 strTmp = String.valueOf(1799 + i);
			 adapterY.add(strTmp);
			 adFu1.add(strTmp);
			 adFu2.add(strTmp);
			 adFu3.add(strTmp);
			 adXian.add(strTmp);
			 if (i <= 12) {
				 strTmp = String.format("%02d月", i);
				 adapterM.add(strTmp);
			 }
			 if (i <= 31) {
				 strTmp = String.format("%02d日", i);
				 adapterD.add(strTmp);
			 }
			 // Labels hour i-1 with a Global.Dizhi entry: an odd hour is rounded up to the next
			 // even one, then halved, shifted by one and wrapped to 12. Hour 0 gives index 1,
			 // hours 1 and 2 give 2, hours 21 and 22 give 0, and hour 23 goes through 24 back to
			 // index 1.
			 if (i <= 24) {
				 int t1 = i - 1;
				 strTmp = String.format("%02d时", t1);
				 if (t1 % 2 == 1)
					 t1 += 1;
				 t1 %= 24;
				 t1 /= 2;
				 t1 += 1;
				 t1 %= 12;
				 strTmp = strTmp + Global.Dizhi[t1];
				 adapterH.add(strTmp);
				 
				 // The same 24 Global.C24shan names feed all five direction lists, so position k
				 // means the same direction in each of them. The lists differ only in their suffix
				 // character.
				 strTmp = String.format("%s山", Global.C24shan[i-1]);
				 adZuoShan.add(strTmp);
				 strTmp = String.format("%s龙", Global.C24shan[i-1]);
				 adLaiLong.add(strTmp); 
				 strTmp = String.format("%s水", Global.C24shan[i-1]);
				 adLaiShui.add(strTmp);
				 strTmp = String.format("%s水", Global.C24shan[i-1]);
				 adQuShui.add(strTmp);
				 strTmp = String.format("%s峰", Global.C24shan[i-1]);
				 adFeng.add(strTmp);
			 }
			 if (i <= 60) {
				 strTmp = String.format("%02d分", i - 1);
				 adapterMinute.add(strTmp);
			 }
			 if (i <= 9) {
				 int t1 = 0;
				 // Each TianYun period spans 20 years: 1864-1883 for i=1, 1884-1903 for i=2, up to
				 // 2024-2043 for i=9. Cnumber is indexed by i % 9, so i=9 uses entry 0.
				 strTmp = String.format("%s运 %d-%d", Global.Cnumber[(i % 9)],iTianN, iTianN + 19);
				 adTianYun.add(strTmp);
				 iTianN += 20;
				 // i=5 gets a TianYun entry but no DiYun entry, so DiYun has eight periods. t1
				 // skips that gap so idiYun is read at indexes 0 to 7. Trace: 1864-1881,
				 // 1882-1905, 1906-1929, 1930-1953, then 1954-1974 for i=6, up to 2017-2043 for
				 // i=9, so both lists end at 2043.
				 if (5 == i)
					 continue;
				 t1 = i - 1;
				 if (i > 5)
					 t1--;
			     strTmp = String.format("%s运 %d-%d", Global.Cnumber[(i % 9)], iDiN, (iDiN + idiYun[t1] - 1));
				 adDiYun.add(strTmp);
				 iDiN += idiYun[t1];
			 }
		}		
		
		SpnY.setAdapter(adapterY);
		SpnM.setAdapter(adapterM);
		SpnD.setAdapter(adapterD);
		SpnH.setAdapter(adapterH);
		SpnMinute.setAdapter(adapterMinute);
		

		// 未知 is appended after the 301 years, so it sits at position 301, the last position.
		// GetInput and onCreate both map that position to -1.
		adFu1.add("未知");
		adFu2.add("未知");
		adFu3.add("未知");
		adXian.add("未知");	
		
		SpnFuZhu1.setAdapter(adFu1);
		SpnFuZhu2.setAdapter(adFu2);
		SpnFuZhu3.setAdapter(adFu3);
		SpnXianMing.setAdapter(adXian);
		
		SpnZuo.setAdapter(adZuoShan);
		
		// Appended after the 24 directions, so 未知 is at position 24 in these lists; that is the
		// value the code tests when it means unknown.
		adLaiLong.add("未知");
		adLaiShui.add("未知");
		adQuShui.add("未知");
		adFeng.add("未知");
		
		// One adapter instance is shared by the three spinners of each group, so the lists stay
		// identical.
		SpnLaiLong1.setAdapter(adLaiLong);
		SpnLaiLong2.setAdapter(adLaiLong);
		SpnLaiLong3.setAdapter(adLaiLong);
		
		SpnLaiShui1.setAdapter(adLaiShui);
		// Starts these spinners on 未知; the values loaded from m_input further down override this.
		SpnLaiShui1.setSelection(SpnLaiShui1.getCount() - 1);
		SpnLaiShui2.setAdapter(adLaiShui);
		SpnLaiShui2.setSelection(SpnLaiShui2.getCount() - 1);
		SpnLaiShui3.setAdapter(adLaiShui);
		SpnLaiShui3.setSelection(SpnLaiShui3.getCount() - 1);
		
		SpnQuShui1.setAdapter(adQuShui);
		SpnQuShui1.setSelection(SpnQuShui1.getCount() - 1);
		SpnQuShui2.setAdapter(adQuShui);
		SpnQuShui2.setSelection(SpnQuShui2.getCount() - 1);
		SpnQuShui3.setAdapter(adQuShui);
		SpnQuShui3.setSelection(SpnQuShui3.getCount() - 1);
		
		SpnFeng1.setAdapter(adFeng);
		SpnFeng1.setSelection(SpnFeng1.getCount() - 1);
		SpnFeng2.setAdapter(adFeng);
		SpnFeng2.setSelection(SpnFeng2.getCount() - 1);
		SpnFeng3.setAdapter(adFeng);
		SpnFeng3.setSelection(SpnFeng3.getCount() - 1);
		
		adTianYun.add("未知");
		adDiYun.add("未知");
		
		SpnTianYun.setAdapter(adTianYun);
		SpnDiYun.setAdapter(adDiYun);

		// A stored -1 selects 未知. Any other value is a year and selects position year minus 1800;
		// for example, 1950 gives 150.
		int t1 = m_input.iFuZhu[0];
		if (t1 == -1)
			SpnFuZhu1.setSelection(SpnFuZhu1.getCount() - 1);
		else 
			SpnFuZhu1.setSelection(t1 - 1800);
		t1 = m_input.iFuZhu[1];
		if (t1 == -1)
			SpnFuZhu2.setSelection(SpnFuZhu2.getCount() - 1);
		else 
			SpnFuZhu2.setSelection(t1 - 1800);
		t1 = m_input.iFuZhu[2];
		if (t1 == -1)
			SpnFuZhu3.setSelection(SpnFuZhu3.getCount() - 1);
		else 
			SpnFuZhu3.setSelection(t1 - 1800);
		// Rebuilds the extra-years text from iFuZhu[3..8], keeping only years from 1800 to 2100,
		// joined by '+'. For example, 1950, -1, 1960 gives "1950+1960". When nothing is kept the
		// box gets a single space, which GetInput trims away.
		strTmp = "";
		for (int i = 3; i < 9; i++) {
			t1 = m_input.iFuZhu[i]; 
			if (t1 < 1800 || t1 > 2100)
				continue;
			strTmp += String.format("%d+", t1);
		}
		if (strTmp.length() > 0)
			strTmp = strTmp.substring(0, strTmp.length() - 1);
		else
			strTmp = " ";
		EdtFuZhu.setText(strTmp);
		
		t1 = m_input.iXianMing[0];
		if (t1 == -1)
			SpnXianMing.setSelection(SpnXianMing.getCount() - 1);
		else 
			SpnXianMing.setSelection(t1 - 1800);
		// Same rebuild for iXianMing[1] and iXianMing[2], with the same 1800 to 2100 filter.
		strTmp = "";
		for (int i = 1; i < 3; i++) {
			t1 = m_input.iXianMing[i]; 
			if (t1 < 1800 || t1 > 2100)
				continue;
			strTmp += String.format("%d+", t1);
		}		
		if (strTmp.length() > 0)
			strTmp = strTmp.substring(0, strTmp.length() - 1);
		else
			strTmp = " ";
		EdtXianMing.setText(strTmp);
		
		// A -1 in laiLong, or in the other direction arrays below, selects position 24, the 未知
		// entry.
		if (m_input.laiLong[0] != -1) 
			SpnLaiLong1.setSelection(m_input.laiLong[0]);
		else
			SpnLaiLong1.setSelection(24);
		if (m_input.laiLong[1] != -1) 
			SpnLaiLong2.setSelection(m_input.laiLong[1]);
		else
			SpnLaiLong2.setSelection(24);
		if (m_input.laiLong[2] != -1)
			SpnLaiLong3.setSelection(m_input.laiLong[2]);
		else
			SpnLaiLong3.setSelection(24);
		
		// zuo is used directly as a position, with no -1 case, because SpnZuo has no 未知 entry.
		SpnZuo.setSelection(m_input.zuo);
		if (m_input.laiShui[0] != -1)
			SpnLaiShui1.setSelection(m_input.laiShui[0]);
		else
			SpnLaiShui1.setSelection(24);
		if (m_input.laiShui[1] != -1)
			SpnLaiShui2.setSelection(m_input.laiShui[1]);
		else
			SpnLaiShui2.setSelection(24);
		if (m_input.laiShui[2] != -1)
			SpnLaiShui3.setSelection(m_input.laiShui[2]);
		else
			SpnLaiShui3.setSelection(24);
		if (m_input.quShui[0] != -1)
			SpnQuShui1.setSelection(m_input.quShui[0]);
		else
			SpnQuShui1.setSelection(24);
		if (m_input.quShui[1] != -1)
			SpnQuShui2.setSelection(m_input.quShui[1]);
		else
			SpnQuShui2.setSelection(24);
		if (m_input.quShui[2] != -1)
			SpnQuShui3.setSelection(m_input.quShui[2]);
		else
			SpnQuShui3.setSelection(24);
		if (m_input.feng[0] != -1)
			SpnFeng1.setSelection(m_input.feng[0]);
		else
			SpnFeng1.setSelection(24);
		if (m_input.feng[1] != -1)
			SpnFeng2.setSelection(m_input.feng[1]);
		else
			SpnFeng2.setSelection(24);
		if (m_input.feng[2] != -1)
			SpnFeng3.setSelection(m_input.feng[2]);
		else
			SpnFeng3.setSelection(24);
		
		// iTianYun and iDiYun hold list positions; -1 selects the trailing 未知.
		t1 = m_input.iTianYun;
		if (t1 == -1)
			SpnTianYun.setSelection(SpnTianYun.getCount() - 1);
		else
			SpnTianYun.setSelection(t1);
		
		t1 = m_input.iDiYun;
		if (t1 == -1)
			SpnDiYun.setSelection(SpnDiYun.getCount() - 1);
		else
			SpnDiYun.setSelection(t1);
		
		// nlOrgl true selects RdoNong and false selects RdoGong.
		if (m_input.nlOrgl == true) {
			RdoNong.setChecked(true);
			RdoGong.setChecked(false);
		} else {
			RdoNong.setChecked(false);
			RdoGong.setChecked(true);
		}
		ChkRun.setChecked(m_input.nlRun);

		// gDate holds year, month, day, hour and minute. These offsets are the inverse of the ones
		// GetInput applies.
		SpnY.setSelection(m_input.gDate[0] - 1800);
		SpnM.setSelection(m_input.gDate[1] - 1);
		SpnD.setSelection(m_input.gDate[2] - 1);
		SpnH.setSelection(m_input.gDate[3]);
		SpnMinute.setSelection(m_input.gDate[4]);
		ChkRiKe.setChecked(m_input.bUseRiKe);

		// GetInput pads cRecord with zero characters. trim strips them along with spaces, because
		// they are below ' '.
		EdtRecord.setText(String.valueOf(m_input.cRecord).trim());
		
		// Each listener rebuilds its paired gua list through Zuo_Gua. Because of the
		// pre-increment, the first event keeps the gua index saved in m_input, and any later
		// event, such as the user picking a new direction, selects the first gua. m_input.zuoGua
		// is read when the event fires, not when the listener is created.
		SpnZuo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

               	Zuo_Gua(SpnZuoGua, position, m_input.zuoGua, ++m_iZuo);
            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
		});
		
		// Same pattern for the three LaiLong spinners, using slot 0, 1 or 2 of laiLongGua and
		// m_iLaiLong.
		SpnLaiLong1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	
            	Zuo_Gua(SpnLaiLongGua1, position, m_input.laiLongGua[0], ++m_iLaiLong[0]);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
		});
		SpnLaiLong2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	
            	Zuo_Gua(SpnLaiLongGua2, position, m_input.laiLongGua[1], ++m_iLaiLong[1]);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
		});
		SpnLaiLong3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	
            	Zuo_Gua(SpnLaiLongGua3, position, m_input.laiLongGua[2], ++m_iLaiLong[2]);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
		});
		// LaiShui spinners, paired with laiShuiGua and m_iLaiShui by slot.
		SpnLaiShui1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	
            	Zuo_Gua(SpnLaiShuiGua1, position, m_input.laiShuiGua[0], ++m_iLaiShui[0]);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
		});
		SpnLaiShui2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	
            	Zuo_Gua(SpnLaiShuiGua2, position, m_input.laiShuiGua[1], ++m_iLaiShui[1]);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
		});
		SpnLaiShui3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	
            	Zuo_Gua(SpnLaiShuiGua3, position, m_input.laiShuiGua[2], ++m_iLaiShui[2]);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
		});
		// QuShui spinners, paired with quShuiGua and m_iQuShui by slot.
		SpnQuShui1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	
            	Zuo_Gua(SpnQuShuiGua1, position, m_input.quShuiGua[0], ++m_iQuShui[0]);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
		});
		SpnQuShui2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	
            	Zuo_Gua(SpnQuShuiGua2, position, m_input.quShuiGua[1], ++m_iQuShui[1]);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
		});
		SpnQuShui3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	
            	Zuo_Gua(SpnQuShuiGua3, position, m_input.quShuiGua[2], ++m_iQuShui[2]);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
		});
		// Feng spinners, paired with fengGua and m_iFeng by slot.
		SpnFeng1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	
            	Zuo_Gua(SpnFengGua1, position, m_input.fengGua[0],  ++m_iFeng[0]);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
		});
		SpnFeng2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	
            	Zuo_Gua(SpnFengGua2, position, m_input.fengGua[1],  ++m_iFeng[1]);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
		});
		SpnFeng3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	
            	Zuo_Gua(SpnFengGua3, position, m_input.fengGua[2],  ++m_iFeng[2]);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
		});
		// Only mode 0 replaces the values just loaded from m_input with saved or default state. It
		// runs after the listeners are registered, so its selection changes reach Zuo_Gua.
		if (m_iCall == 0)
			RestoreState();
			
	}
	
	/**
	 * Fills spn with the gua names for direction position sel and picks one of them. For sel below
	 * 24, each of the four Global.Shanrange[sel] entries that is not 100 indexes
	 * Global.GanZhirange, and column 1 of that row indexes Global.Gua64; a row with one 100
	 * therefore yields three names. iCount 1 selects iSpnSel, the stored index, and any larger
	 * count selects 0. For sel 24, the 未知 entry, the list holds only 未知 at position 0. Each call
	 * builds a new adapter that replaces the previous list.
	 */
	public void Zuo_Gua(Spinner spn, int sel, int iSpnSel, int iCount) {
		
    	ArrayAdapter<String> adapterGua = new ArrayAdapter<String>(this, R.layout.spinner_item);
    	adapterGua.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	
    	if (sel < 24) {
    		for (int i = 0; i < 4; i++) {
    			if (Global.Shanrange[sel][i] == 100)
    				continue;
    			int ind = Global.Shanrange[sel][i]; 
        		adapterGua.add(Global.Gua64[Global.GanZhirange[ind][1]]);
    		}
    		spn.setAdapter(adapterGua);
    		if (iCount > 1)
    			spn.setSelection(0);
    		else 
       			spn.setSelection(iSpnSel);
    	} else {
        	adapterGua.add("未知");
        	spn.setAdapter(adapterGua);
        	spn.setSelection(0);
    	}
    	return;
	}
	
	/**
	 * Each button is checked by identity in a separate if; a given view can match only one of
	 * them.
	 */
	public void onClick (View v) {
		
		if (v == BtoNow) {
			// Date gives the year minus 1900 and a zero-based month, so the year position is year
			// minus 1800 and the month position is getMonth as is. Day is one-based and needs
			// minus 1. Hours 0 to 23 and minutes 0 to 59 equal their positions.
			Date date = new Date();
			SpnY.setSelection(date.getYear() + 1900 - 1800);
			SpnM.setSelection(date.getMonth());
			SpnD.setSelection(date.getDate() - 1);
			SpnH.setSelection(date.getHours());
			SpnMinute.setSelection(date.getMinutes());
		}
		if (v == BtoCancel) {

			// RESULT_CANCELED comes back with m_input unchanged, since GetInput has not run.
			setResult(RESULT_CANCELED, getIntent());
	        finish();
		}
		if (v == BtoPai) {
			// GetInput returns true on every path, so this branch runs on every press.
			if (GetInput() == true) {

				// The period labels are passed on as displayed text, including 未知 when it is
				// selected.
				Global.sTianYun = SpnTianYun.getSelectedItem().toString();
				Global.sDiYun = SpnDiYun.getSelectedItem().toString();

				main.m_kein.iStyle = 2;
				// A mode other than 0, 1 or 2 finishes without setting a result here.
				if (m_iCall == 0 || m_iCall == 2) {

					setResult(15266, getIntent());
				}
				if (m_iCall == 1) {
					
					setResult(main.Ret_Pai, getIntent());
				}
				finish();
			}
		}
	}
	
	/**
	 * Splits strIn at '+', ' ', '-', '*' or '#', parses each token into iYear and returns the
	 * count. A token is closed only by a separator, so callers append a trailing '+'. strIn must
	 * not be empty, because charAt(0) is read before any length check. A token needs at least two
	 * characters, so single digits and the empty runs between adjacent separators are skipped. A
	 * token that is not an integer becomes 1950, and parsing stops after six tokens. Example:
	 * "1990+2001+" yields 1990 and 2001 and returns 2.
	 */
	private int StrToYearArray(String strIn, int [] iYear) {
		
		int iPos = 0;
		int iLen = 0;
		int iStart = 0;
		
		while(true) {

			char c1 = strIn.charAt(iPos);
			if (c1 == '+' || c1 == ' ' || c1 == '-' || c1 == '*' || c1 == '#')  {
				// iPos - iStart is the length of the token that has just ended.
				if (iPos - iStart > 1) {
					try {
						iYear[iLen] = Integer.parseInt(strIn.substring(iStart, iPos));
					} catch (NumberFormatException e) {
						iYear[iLen] = 1950;
					}
					iLen++;
				}
				// The next token starts after the separator, whether or not the previous run was
				// long enough to keep.
				iStart = iPos + 1;
			}
			iPos++;
			if (iPos >= strIn.length())
				break;
			if (iLen >= 6)
				break;
		}
		return iLen;
	}
	
	/**
	 * Copies every widget into m_input, turning each 未知 position into -1, and returns true on
	 * every path. Gua spinner positions are stored as they are, so this reads whatever lists
	 * Zuo_Gua last built.
	 */
	private boolean GetInput() {
		
		String strIn;
		int i1, t1;
		int [] iYear = new int[6];
		
		// i1 is the 未知 position of SpnFuZhu1 and is reused for SpnFuZhu2 and SpnFuZhu3. That works
		// because all three lists have the same 302 entries.
		i1 = SpnFuZhu1.getCount() - 1;
		t1 = SpnFuZhu1.getSelectedItemPosition();
		m_input.iFuZhu[0] = (short) (t1 == i1 ? -1 : (t1 + 1800)); 
		t1 = SpnFuZhu2.getSelectedItemPosition();
		m_input.iFuZhu[1] = (short) (t1 == i1 ? -1 : (t1 + 1800));
		t1 = SpnFuZhu3.getSelectedItemPosition();
		m_input.iFuZhu[2] = (short) (t1 == i1 ? -1 : (t1 + 1800));
		strIn = EdtFuZhu.getText().toString(); 
		strIn = strIn.trim();
		// Fewer than four characters after trimming counts as no extra years. The appended '+'
		// lets StrToYearArray close the last token. t1 becomes 3 plus the count, so slots 3 to
		// t1-1 take the parsed years in order and the remaining slots get -1. For example,
		// "1950+1960" fills slots 3 and 4 and clears 5 to 8.
		if (strIn.length() >= 4) {
			strIn = strIn + "+";
			t1 = StrToYearArray(strIn, iYear);
			t1 += 3;
			for (i1 = 3; i1 < 9; i1++) {
				if (i1 < t1)
					m_input.iFuZhu[i1] = (short) iYear[i1 - 3];
				else
					m_input.iFuZhu[i1] = -1;
			}
		} else {
			for (i1 = 3; i1 < 9; i1++)
				m_input.iFuZhu[i1] = -1;
		}
		
		i1 = SpnXianMing.getCount() - 1;
		t1 = SpnXianMing.getSelectedItemPosition();
		m_input.iXianMing[0] = (short) (t1 == i1 ? -1 : (t1 + 1800)); 
		strIn = EdtXianMing.getText().toString(); 
		strIn = strIn.trim();
		// Same scheme for slots 1 and 2: t1 is 1 plus the count, so at most the first two parsed
		// years are kept, although iYear can hold six.
		if (strIn.length() >= 4) {
			strIn = strIn + "+";
			t1 = StrToYearArray(strIn, iYear);
			t1 += 1;
			for (i1 = 1; i1 < 3; i1++) {
				if (i1 < t1)
					m_input.iXianMing[i1] = (short) iYear[i1 - 1];
				else
					m_input.iXianMing[i1] = -1;
			}
		} else {
			for (i1 = 1; i1 < 3; i1++)
				m_input.iXianMing[i1] = -1;			
		}

		// zuo and zuoGua are stored as raw positions. SaveZuoName then copies the two selected
		// labels into main.m_kein.name.
		m_input.zuo = (short)SpnZuo.getSelectedItemPosition();
		m_input.zuoGua = (short)SpnZuoGua.getSelectedItemPosition();
		SaveZuoName();
		// laiLong is copied raw here and becomes -1 in the loop below. The LaiShui, QuShui and
		// Feng lines compare against the last position, 24, on the spot. Gua positions are stored
		// as they are, so a 未知 gua entry is stored as 0.
		m_input.laiLong[0] = (short)SpnLaiLong1.getSelectedItemPosition();
		m_input.laiLongGua[0] = (short)SpnLaiLongGua1.getSelectedItemPosition();
		m_input.laiLong[1] = (short)SpnLaiLong2.getSelectedItemPosition();
		m_input.laiLongGua[1] = (short)SpnLaiLongGua2.getSelectedItemPosition();
		m_input.laiLong[2] = (short)SpnLaiLong3.getSelectedItemPosition();
		m_input.laiLongGua[2] = (short)SpnLaiLongGua3.getSelectedItemPosition();
		m_input.laiShui[0] = (short)(SpnLaiShui1.getSelectedItemPosition() == (SpnLaiShui1.getCount() - 1) ? -1 : SpnLaiShui1.getSelectedItemPosition());
		m_input.laiShuiGua[0] = (short)SpnLaiShuiGua1.getSelectedItemPosition();
		m_input.laiShui[1] = (short)(SpnLaiShui2.getSelectedItemPosition() == (SpnLaiShui2.getCount() - 1) ? -1 : SpnLaiShui2.getSelectedItemPosition());
		m_input.laiShuiGua[1] = (short)SpnLaiShuiGua2.getSelectedItemPosition();
		m_input.laiShui[2] = (short)(SpnLaiShui3.getSelectedItemPosition() == (SpnLaiShui3.getCount() - 1) ? -1 : SpnLaiShui3.getSelectedItemPosition());
		m_input.laiShuiGua[2] = (short)SpnLaiShuiGua3.getSelectedItemPosition();
		m_input.quShui[0] = (short)(SpnQuShui1.getSelectedItemPosition() == (SpnQuShui1.getCount() - 1) ? -1 : SpnQuShui1.getSelectedItemPosition());
		m_input.quShuiGua[0] = (short)SpnQuShuiGua1.getSelectedItemPosition();
		m_input.quShui[1] = (short)(SpnQuShui2.getSelectedItemPosition() == (SpnQuShui2.getCount() - 1) ? -1 : SpnQuShui2.getSelectedItemPosition());
		m_input.quShuiGua[1] = (short)SpnQuShuiGua2.getSelectedItemPosition();
		m_input.quShui[2] = (short)(SpnQuShui3.getSelectedItemPosition() == (SpnQuShui3.getCount() - 1) ? -1 : SpnQuShui3.getSelectedItemPosition());
		m_input.quShuiGua[2] = (short)SpnQuShuiGua3.getSelectedItemPosition();

		m_input.feng[0] = (short)(SpnFeng1.getSelectedItemPosition() == (SpnFeng1.getCount() - 1) ? -1 : SpnFeng1.getSelectedItemPosition());
		m_input.fengGua[0] = (short)SpnFengGua1.getSelectedItemPosition();
		m_input.feng[1] = (short)(SpnFeng2.getSelectedItemPosition() == (SpnFeng2.getCount() - 1) ? -1 : SpnFeng2.getSelectedItemPosition());
		m_input.fengGua[1] = (short)SpnFengGua2.getSelectedItemPosition();
		m_input.feng[2] = (short)(SpnFeng3.getSelectedItemPosition() == (SpnFeng3.getCount() - 1) ? -1 : SpnFeng3.getSelectedItemPosition());
		m_input.fengGua[2] = (short)SpnFengGua3.getSelectedItemPosition();

		// For laiLong, this loop is the step that turns 未知 into -1.
		for (i1 = 0; i1 < 3; i1++) {
			if (m_input.laiLong[i1] == 24)
				m_input.laiLong[i1] = -1;
			if (m_input.laiShui[i1] == 24)
				m_input.laiShui[i1] = -1;
			if (m_input.quShui[i1] == 24)
				m_input.quShui[i1] = -1;
			if (m_input.feng[i1] == 24)
				m_input.feng[i1] = -1;
		}
		
		// Inverse of the offsets onCreate uses: year adds 1800, month and day add 1, hour and
		// minute are copied as they are.
		m_input.gDate[0] = (short) (SpnY.getSelectedItemPosition() + 1800);		
		m_input.gDate[1] = (short) (SpnM.getSelectedItemPosition() + 1);
		m_input.gDate[2] = (short) (SpnD.getSelectedItemPosition() + 1);
		m_input.gDate[3] = (short) SpnH.getSelectedItemPosition();
		m_input.gDate[4] = (short) SpnMinute.getSelectedItemPosition();
		m_input.bUseRiKe = ChkRiKe.isChecked();
		
		// All 101 chars are cleared first, so text shorter than the array is followed by zeros
		// that onCreate's trim removes. The text is then copied in from index 0.
		for (i1 = 0; i1 < 101; i1++) {
			m_input.cRecord[i1] = 0x00;
		}		
		strIn = EdtRecord.getText().toString();
		strIn.getChars(0, strIn.length(), m_input.cRecord, 0);
		
		// The last position is 未知 in both period lists and is stored as -1; any other position is
		// stored as it is.
		t1 = SpnTianYun.getSelectedItemPosition();
		m_input.iTianYun = (short)(t1 != SpnTianYun.getCount() - 1 ? t1 : -1);
		t1 = SpnDiYun.getSelectedItemPosition();
		m_input.iDiYun = (short) (t1 != SpnDiYun.getCount() - 1 ? t1 : -1);
		m_input.nlOrgl = RdoNong.isChecked();
		m_input.nlRun = ChkRun.isChecked();		

		return true;
	}
	
	/**
	 * Reads uisize from the oem_13shenshu preferences, with 14 as the default, and applies it to
	 * the labels, edit boxes, radio buttons, check boxes and buttons. A stored 5 returns early and
	 * leaves every view at its layout size. Spinner text is not resized here. The fields used at
	 * the end must already be set from findViewById.
	 */
	private void UiSetTextSize() {
		
		SharedPreferences sp = null;
		int uisize = 14;
		
		sp = getSharedPreferences("oem_13shenshu", MODE_PRIVATE);
		uisize = sp.getInt("uisize", 14);
		if (uisize == 5)
			return;
		
		TextView tFuZhu = (TextView) findViewById(R.id.Txt_FuZhu);
		tFuZhu.setTextSize(uisize);
		TextView tXianMing = (TextView) findViewById(R.id.Txt_XianMing);
		tXianMing.setTextSize(uisize);
		TextView tTianYun = (TextView) findViewById(R.id.Txt_TianYun);
		tTianYun.setTextSize(uisize);
		TextView tDiYun = (TextView) findViewById(R.id.Txt_DiYun);
		tDiYun.setTextSize(uisize);
		TextView tLaiLong = (TextView) findViewById(R.id.Txt_LaiLong);
		tLaiLong.setTextSize(uisize);
		TextView tLaiLong1 = (TextView) findViewById(R.id.Txt_Long1);
		tLaiLong1.setTextSize(uisize);
		TextView tLaiLong2 = (TextView) findViewById(R.id.Txt_Long2);
		tLaiLong2.setTextSize(uisize);
		TextView tLaiLong3 = (TextView) findViewById(R.id.Txt_Long3);
		tLaiLong3.setTextSize(uisize);
		TextView tZuoShan = (TextView) findViewById(R.id.Txt_ZuoShan);
		tZuoShan.setTextSize(uisize);
		TextView tLaiShui = (TextView) findViewById(R.id.Txt_LaiShui);
		tLaiShui.setTextSize(uisize);
		TextView tQuShui = (TextView) findViewById(R.id.Txt_QuShui);
		tQuShui.setTextSize(uisize);
		TextView tLaiShui1 = (TextView) findViewById(R.id.Txt_Shui1);
		tLaiShui1.setTextSize(uisize);
		TextView tLaiShui2 = (TextView) findViewById(R.id.Txt_Shui2);
		tLaiShui2.setTextSize(uisize);
		TextView tLaiShui3 = (TextView) findViewById(R.id.Txt_Shui3);
		tLaiShui3.setTextSize(uisize);
		TextView tShanFeng = (TextView) findViewById(R.id.Txt_ShanFeng);
		tShanFeng.setTextSize(uisize);	
		TextView tRiKe = (TextView) findViewById(R.id.Txt_RiKe);
		tRiKe.setTextSize(uisize);
		TextView tRecord = (TextView) findViewById(R.id.Txt_Record);
		tRecord.setTextSize(uisize);
		EdtFuZhu.setTextSize(uisize);
		EdtXianMing.setTextSize(uisize);
		EdtRecord.setTextSize(uisize);
		RdoGong.setTextSize(uisize);
		RdoNong.setTextSize(uisize);
		ChkRun.setTextSize(uisize);
		ChkRiKe.setTextSize(uisize);
		BtoPai.setTextSize(uisize);
		BtoNow.setTextSize(uisize);
		BtoCancel.setTextSize(uisize);
		
		return;
	}
	
	/**
	 * Runs FillDefault in both cases, so when "has" is false the screen ends on the defaults. With
	 * saved data, it reads one position per spinner under keys p0 to p36, in the same spinner
	 * order SaveState writes them, and checks each against the spinner's count. It then restores
	 * the check boxes, radio buttons and three text boxes.
	 */
	private void RestoreState() {
		
		SharedPreferences sp;
		boolean has;
		AdapterView av;
		int si, ssi;
		sp = getSharedPreferences("xk_input", MODE_PRIVATE);
		has = sp.getBoolean("has", false);
		if (!has) {

			FillDefault();
			return;
		}
		FillDefault();
		// A key that is missing falls back to the spinner's current position si.
		av = SpnFuZhu1;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p0", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		av = SpnFuZhu2;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p1", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		av = SpnFuZhu3;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p2", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		av = SpnXianMing;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p3", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		av = SpnTianYun;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p4", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		av = SpnDiYun;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p5", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		av = SpnLaiLong1;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p6", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		av = SpnLaiLong2;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p7", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		av = SpnLaiLong3;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p8", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		av = SpnLaiShui1;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p9", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		av = SpnLaiShui2;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p10", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		av = SpnLaiShui3;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p11", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		av = SpnZuo;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p12", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		av = SpnQuShui1;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p13", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		av = SpnQuShui2;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p14", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		av = SpnQuShui3;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p15", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		av = SpnFeng1;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p16", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		av = SpnFeng2;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p17", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		av = SpnFeng3;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p18", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		av = SpnY;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p19", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		av = SpnM;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p20", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		av = SpnD;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p21", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		av = SpnH;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p22", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		av = SpnMinute;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p23", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		av = SpnLaiLongGua1;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p24", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		av = SpnLaiLongGua2;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p25", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		av = SpnLaiLongGua3;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p26", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		av = SpnLaiShuiGua1;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p27", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		av = SpnLaiShuiGua2;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p28", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		av = SpnLaiShuiGua3;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p29", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		av = SpnZuoGua;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p30", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		av = SpnQuShuiGua1;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p31", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		av = SpnQuShuiGua2;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p32", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		av = SpnQuShuiGua3;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p33", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		av = SpnFengGua1;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p34", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		av = SpnFengGua2;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p35", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		av = SpnFengGua3;
		si = av.getSelectedItemPosition();
		ssi = sp.getInt("p36", si);
		if (ssi >= 0 && ssi < av.getCount()) {
			av.setSelection(ssi);
		}
		// Check box, radio button and text values are restored directly, with no range check.
		ChkRiKe.setChecked(sp.getBoolean("c_rike", false));
		ChkRun.setChecked(sp.getBoolean("c_run", false));
		RdoGong.setChecked(sp.getBoolean("c_gong", false));
		RdoNong.setChecked(sp.getBoolean("c_nong", false));
		EdtFuZhu.setText(sp.getString("t_fu", ""));
		EdtXianMing.setText(sp.getString("t_xian", ""));
		EdtRecord.setText(sp.getString("t_rec", ""));
		
		return;
	} // RestoreState
	
	/**
	 * Writes to the xk_input preferences under the keys RestoreState reads: p0 to p36 for the
	 * spinners in a fixed order, c_ keys for check boxes and radio buttons, and t_ keys for the
	 * three texts. It also sets "has" to true, so later calls to RestoreState and SetGua take the
	 * saved path. apply() writes in the background, so onPause does not wait for the disk.
	 */
	private void SaveState() {
		
		SharedPreferences sp;
		sp = getSharedPreferences("xk_input", MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		int si;
				
		si = SpnFuZhu1.getSelectedItemPosition();
		e.putInt("p0", si);
		si = SpnFuZhu2.getSelectedItemPosition();
		e.putInt("p1", si);
		si = SpnFuZhu3.getSelectedItemPosition();
		e.putInt("p2", si);
		si = SpnXianMing.getSelectedItemPosition();
		e.putInt("p3", si);
		si = SpnTianYun.getSelectedItemPosition();
		e.putInt("p4", si);
		si = SpnDiYun.getSelectedItemPosition();
		e.putInt("p5", si);
		si = SpnLaiLong1.getSelectedItemPosition();
		e.putInt("p6", si);
		si = SpnLaiLong2.getSelectedItemPosition();
		e.putInt("p7", si);
		si = SpnLaiLong3.getSelectedItemPosition();
		e.putInt("p8", si);
		si = SpnLaiShui1.getSelectedItemPosition();
		e.putInt("p9", si);
		si = SpnLaiShui2.getSelectedItemPosition();
		e.putInt("p10", si);
		si = SpnLaiShui3.getSelectedItemPosition();
		e.putInt("p11", si);
		si = SpnZuo.getSelectedItemPosition();
		e.putInt("p12", si);
		si = SpnQuShui1.getSelectedItemPosition();
		e.putInt("p13", si);
		si = SpnQuShui2.getSelectedItemPosition();
		e.putInt("p14", si);
		si = SpnQuShui3.getSelectedItemPosition();
		e.putInt("p15", si);
		si = SpnFeng1.getSelectedItemPosition();
		e.putInt("p16", si);
		si = SpnFeng2.getSelectedItemPosition();
		e.putInt("p17", si);
		si = SpnFeng3.getSelectedItemPosition();
		e.putInt("p18", si);
		si = SpnY.getSelectedItemPosition();
		e.putInt("p19", si);
		si = SpnM.getSelectedItemPosition();
		e.putInt("p20", si);
		si = SpnD.getSelectedItemPosition();
		e.putInt("p21", si);
		si = SpnH.getSelectedItemPosition();
		e.putInt("p22", si);
		si = SpnMinute.getSelectedItemPosition();
		e.putInt("p23", si);
		si = SpnLaiLongGua1.getSelectedItemPosition();
		e.putInt("p24", si);
		si = SpnLaiLongGua2.getSelectedItemPosition();
		e.putInt("p25", si);
		si = SpnLaiLongGua3.getSelectedItemPosition();
		e.putInt("p26", si);
		si = SpnLaiShuiGua1.getSelectedItemPosition();
		e.putInt("p27", si);
		si = SpnLaiShuiGua2.getSelectedItemPosition();
		e.putInt("p28", si);
		si = SpnLaiShuiGua3.getSelectedItemPosition();
		e.putInt("p29", si);
		si = SpnZuoGua.getSelectedItemPosition();
		e.putInt("p30", si);
		si = SpnQuShuiGua1.getSelectedItemPosition();
		e.putInt("p31", si);
		si = SpnQuShuiGua2.getSelectedItemPosition();
		e.putInt("p32", si);
		si = SpnQuShuiGua3.getSelectedItemPosition();
		e.putInt("p33", si);
		si = SpnFengGua1.getSelectedItemPosition();
		e.putInt("p34", si);
		si = SpnFengGua2.getSelectedItemPosition();
		e.putInt("p35", si);
		si = SpnFengGua3.getSelectedItemPosition();
		e.putInt("p36", si);
		
		// Both radio buttons are saved separately rather than as one choice.
		e.putBoolean("c_rike", ChkRiKe.isChecked());
		e.putBoolean("c_run", ChkRun.isChecked());
		e.putBoolean("c_gong", RdoGong.isChecked());
		e.putBoolean("c_nong", RdoNong.isChecked());
		e.putString("t_fu", EdtFuZhu.getText().toString());
		e.putString("t_xian", EdtXianMing.getText().toString());
		e.putString("t_rec", EdtRecord.getText().toString());
		
		// Set last, after every other value has been put into the same editor.
		e.putBoolean("has", true);
		e.apply();
		return;
	}
		
	/**
	 * Writes the selected SpnZuo label followed by the SpnZuoGua label into main.m_kein.name,
	 * after zeroing the whole array. Text longer than the array is cut to its length. Returns with
	 * nothing changed when m_kein or its name array is null.
	 */
	private void SaveZuoName() {
		
		if (main.m_kein == null)
			return;
		char [] name = main.m_kein.name;
		if (name == null)
			return;
		for (int i = 0; i < name.length; i++) {
			name[i] = 0;
		}

		String s1 = SpnZuo.getSelectedItem().toString();
		String s2 = SpnZuoGua.getSelectedItem().toString();
		String s3 = s1 + s2;
		int lens = s3.length();
		int lent = name.length;
		// len is the smaller of the text length and the array length, so getChars never writes
		// past the array.
		int len = lens > lent ? lent : lens;
		s3.getChars(0, len, name, 0);
		
		return;
	}
	
	/**
	 * Sets default positions on the direction spinners, using 24 for the slots left unknown. It
	 * selects position 128, the year 1928, on SpnFuZhu1, clears ChkRiKe and the record text, and
	 * posts DelayedSetGua to run 500 ms later. Gua positions are not set here, because each
	 * direction change triggers Zuo_Gua, and a callback whose counter is above 1 resets its gua
	 * spinner to 0. The delay lets those callbacks run before SetGua picks its positions.
	 */
	void FillDefault() {
		
		SpnZuo.setSelection(16);
		SpnLaiLong1.setSelection(0);
		SpnLaiLong2.setSelection(24);
		SpnLaiLong3.setSelection(24);
		SpnLaiShui1.setSelection(2);
		SpnLaiShui2.setSelection(24);
		SpnLaiShui3.setSelection(24);
		SpnQuShui1.setSelection(4);
		SpnQuShui2.setSelection(6);
		SpnQuShui3.setSelection(24);
		SpnFeng1.setSelection(2);
		SpnFeng2.setSelection(4);
		SpnFeng3.setSelection(5);
		SpnFuZhu1.setSelection(128);
		ChkRiKe.setChecked(false);
		EdtRecord.setText("");
		// Posted on the window's decor view, so SetGua runs later on the UI thread rather than
		// inside this call.
		DelayedSetGua d = new DelayedSetGua(this);
		getWindow().getDecorView().postDelayed(d, 500L);
		return;
	} // Fill Default
	
	/**
	 * Called through DelayedSetGua. Does nothing once any state has been saved, so these default
	 * gua positions apply only before the first SaveState. Otherwise it picks fixed positions in
	 * the gua lists that Zuo_Gua has built by then.
	 */
	void SetGua() {

		SharedPreferences sp;
		boolean has;
		
		sp = getSharedPreferences("xk_input", MODE_PRIVATE);
		has = sp.getBoolean("has", false);
		if (has == true)
			return;
		SpnLaiLongGua1.setSelection(1);
		SpnZuoGua.setSelection(2);
		SpnLaiShuiGua1.setSelection(0);
		SpnQuShuiGua1.setSelection(2);
		SpnQuShuiGua2.setSelection(1);
		SpnFengGua1.setSelection(1);
		SpnFengGua2.setSelection(2);
		SpnFengGua3.setSelection(1);
		
		return;
	}

	/**
	 * Saves the widget state on every pause. Any Throwable from SaveState is swallowed, so
	 * super.onPause always runs.
	 */
	@Override
	protected void onPause() {
	
		try {

			SaveState();
		} catch (Throwable t) {
			
		}
		super.onPause();
		return;
	} // onPause
	
}
