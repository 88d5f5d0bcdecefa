/*
 * Drives the app's screens under Robolectric and checks the chart engine through the static state
 * that main holds: m_kein as input, m_dalriTor as engine, m_view as the chart view. Most tests
 * launch main first, then set m_kein fields and call RunSafe, which returns false and leaves its
 * message in m_errMsg, or build a dialog, click its buttons and hand its result code and intent to
 * onActivityResult themselves. Analysis text from GetDecStrSafe is checked by substring. Touch
 * tests set the view's width and hit rectangles by hand, because onDraw never runs here. Since the
 * state is static, each test overwrites whatever fields it relies on before use.
 */
package com.dalritor.dagua;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * setup() takes main through create, start and resume, so its onCreate has filled the static
	 * fields before a test reads them.
	 */
	private main launch() {
		return Robolectric.buildActivity(main.class).setup().get();
	}

	/** A touch on the chart view; the slot width comes from onDraw, which legacy graphics can't run. */
	private static void touch(float x, float y) throws Exception {
		// m_wid is private and is set on main.m_view, so launch must have run first; the x values
		// used below (10 to 470) are read against this width of 480.
		java.lang.reflect.Field wid = XuanPic.class.getDeclaredField("m_wid");
		wid.setAccessible(true);
		wid.setInt(main.m_view, 480);
		// Sends only a down event at (x, y), with zero times and no meta state; no up event
		// follows.
		main.m_view.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/**
	 * The varargs array itself becomes m_kein.date, so a later touch that changes the date is seen
	 * in this array.
	 */
	private static void pan(short... date) {
		main.m_kein.date = date;
		main.m_kein.nlorgl = false;
		// iStyle 0 is the 日课 mode in TKeInput's own comment.
		main.m_kein.iStyle = 0;
		assertTrue(main.m_dalriTor.m_errMsg, main.m_dalriTor.RunSafe(main.m_kein));
		// m_panFlag and g_iXuanIndex are set as after a cast, because the touch tests read both;
		// the menu bar only opens the analysis when m_panFlag is true.
		main.m_panFlag = true;
		main.m_dalriTor.g_iXuanIndex = -1;
	}

	@Test
	public void start() {
		main m = launch();
		// The first activity main starts on launch is the input dialog.
		Intent next = org.robolectric.Shadows.shadowOf(m).getNextStartedActivity();
		assertEquals(InputDlg.class.getName(), next.getComponent().getClassName());
		// No key is stored, so the title carries the unregistered mark.
		assertTrue(m.getTitle().toString().endsWith("未注册！"));
		assertNotNull(main.m_dalriTor);
		InputDlg dlg = Robolectric.buildActivity(InputDlg.class, next).setup().get();
		System.out.println("title: " + m.getTitle() + "\nopened: " + dlg.getLocalClassName());
		dlg.findViewById(R.id.BtoPai).performClick();
		// The result is handed over by hand with request code Ret_Pai; the chart text after it is
		// only printed, not asserted.
		m.onActivityResult(main.Ret_Pai, org.robolectric.Shadows.shadowOf(dlg).getResultCode(), dlg.getIntent());
		System.out.println("chart text after 排盘: [" + main.m_txtShow.getText() + "]");
	}

	@Test
	public void datePanStaysBehindTheLicence() {
		main m = launch();
		main.m_panFlag = false;
		// An unregistered run given result Ret_Pai with bCompass true leaves m_panFlag and
		// m_bCompass false and starts no sensor.
		m.onActivityResult(main.Ret_Pai, main.Ret_Pai, new Intent().putExtra("className", 0).putExtra("bCompass", true));
		assertFalse(main.m_panFlag);
		assertFalse(main.m_bCompass);
		assertNull(main.sensor);
	}

	@Test
	public void engineCastsTheChartFromTheInputDialog() {
		launch();
		InputDlg dlg = Robolectric.buildActivity(InputDlg.class).setup().get();
		((EditText) dlg.findViewById(R.id.EdtShengNian)).setText("1984");
		((android.widget.RadioButton) dlg.findViewById(R.id.RdoNv)).setChecked(true);
		((android.widget.Spinner) dlg.findViewById(R.id.SpnZuoShan)).setSelection(5);
		// Runs the posted spinner callbacks, so SpnShanGua holds the gua of mountain position 5
		// before position 1 is picked in it.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		((android.widget.Spinner) dlg.findViewById(R.id.SpnShanGua)).setSelection(1);
		((android.widget.Spinner) dlg.findViewById(R.id.SpnYunXie)).setSelection(6);
		dlg.findViewById(R.id.BtoPai).performClick();
		assertEquals(main.Ret_Pai, org.robolectric.Shadows.shadowOf(dlg).getResultCode());
		// SpnYunXie position 6 reaches s_yun unchanged.
		assertEquals(6, main.m_kein.s_yun);
		assertTrue(main.m_dalriTor.m_errMsg, main.m_dalriTor.RunSafe(main.m_kein));
		String s = main.m_dalriTor.GetDecStrSafe();
		assertTrue(s, s.contains("（1984-女命），甲山"));
		// 主 1984 is 甲子 on 坤; 山 甲 with its second gua, 离
		assertTrue(s, s.contains("时\n\n　　甲　　甲　　"));
		assertTrue(s, s.contains("\n　　子　　山　　"));
		assertTrue(s, s.contains("\n　　坤　　离　　"));
		// 子 with its second gua: the table's 坤, or with 甲子配卦 1 the gua it sets for row 1
		main.m_kein.shan = 0;
		main.m_kein.gua = 1;
		assertTrue(main.m_dalriTor.m_errMsg, main.m_dalriTor.RunSafe(main.m_kein));
		s = main.m_dalriTor.GetDecStrSafe();
		assertTrue(s, s.contains("\n　　坤　　坤　　"));
		// The setting is written straight to the preferences and RunSafe runs again without a new
		// launch, so the engine reads it at run time.
		dlg.getSharedPreferences("oem_13shenshu", Context.MODE_PRIVATE).edit().putInt("ijiazi", 1).commit();
		assertTrue(main.m_dalriTor.m_errMsg, main.m_dalriTor.RunSafe(main.m_kein));
		s = main.m_dalriTor.GetDecStrSafe();
		// Checks the table name first, so a failure tells a changed table apart from a changed
		// engine.
		assertEquals("地雷复", Global.C64gua[57]);
		assertTrue(s, s.contains("\n　　复　　复　　"));
	}

	@Test
	public void inputDialogShowsThePersonAndRefusesABadBirthYear() {
		launch();
		// Set before the dialog is built, so its onCreate shows them; shan 20 is 戌 and gua 2 its
		// third gua.
		main.m_kein.shengNian = 1990;
		main.m_kein.shan = 20;
		main.m_kein.gua = 2;
		InputDlg dlg = Robolectric.buildActivity(InputDlg.class).setup().get();
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("1990", ((EditText) dlg.findViewById(R.id.EdtShengNian)).getText().toString());
		// 戌 lists its three gua, the first one too
		android.widget.Spinner gua = dlg.findViewById(R.id.SpnShanGua);
		assertEquals(3, gua.getCount());
		assertEquals("风山渐", gua.getItemAtPosition(0));
		assertEquals(2, gua.getSelectedItemPosition());
		((EditText) dlg.findViewById(R.id.EdtShengNian)).setText("一九九〇");
		dlg.findViewById(R.id.BtoPai).performClick();
		assertFalse(dlg.isFinishing());
		assertEquals("请输入出生年份！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(1990, main.m_kein.shengNian);
		// With the first gua picked and the year text left as it is, the next click casts, as the
		// following RunSafe shows.
		gua.setSelection(0);
		dlg.findViewById(R.id.BtoPai).performClick();
		assertTrue(main.m_dalriTor.m_errMsg, main.m_dalriTor.RunSafe(main.m_kein));
		String s = main.m_dalriTor.GetDecStrSafe();
		assertTrue(s, s.contains("戌山"));
	}

	@Test
	public void savedRecordLoadsBack() throws Exception {
		main m = launch();
		assertTrue(main.m_dalriTor.RunSafe(main.m_kein));
		main.m_panFlag = true;
		// With m_selMingId at -1 and the store emptied, the list afterwards holds just the two
		// records saved here.
		main.m_selMingId = -1;
		main.m_openData.DelAll();
		// The PingYu.txt content at each SaveKeLi is the comment kept with that record; the first
		// is the longer one.
		m.openFileOutput("PingYu.txt", Context.MODE_PRIVATE).write("一条较长的评语".getBytes("UTF-8"));
		m.SaveKeLi();
		main.m_kein.shengNian = 1990;
		m.openFileOutput("PingYu.txt", Context.MODE_PRIVATE).write("短评".getBytes("UTF-8"));
		m.SaveKeLi();
		// A different year before loading, so the load has to restore 1990.
		main.m_kein.shengNian = 1;
		DataRecordDlg dlg = Robolectric.buildActivity(DataRecordDlg.class).setup().get();
		android.widget.ListView list = (android.widget.ListView) dlg.findViewById(R.id.list);
		assertEquals(2, list.getCount());
		// Position 1 is the second record saved, the one with 1990.
		list.performItemClick(null, 1, 1);
		dlg.findViewById(R.id.BtoPaiData).performClick();
		m.onActivityResult(main.Ret_PaiData, org.robolectric.Shadows.shadowOf(dlg).getResultCode(), dlg.getIntent());
		assertEquals(1990, main.m_kein.shengNian);
		// m_selMingId takes the loaded position, 1.
		assertEquals(1, main.m_selMingId);
		// the second record keeps its own, shorter comment
		assertEquals("短评", new String(java.nio.file.Files.readAllBytes(new java.io.File(m.getFilesDir(), "PingYu.txt").toPath()), "UTF-8"));
		// A fresh dialog deletes position 0, so one record stays.
		dlg = Robolectric.buildActivity(DataRecordDlg.class).setup().get();
		((android.widget.ListView) dlg.findViewById(R.id.list)).performItemClick(null, 0, 0);
		dlg.findViewById(R.id.BtoDel).performClick();
		assertEquals(1, main.m_openData.GetRecordCount());
	}

	@Test
	public void wrongPasswordFinishes() {
		// Only the application's preferences are set; main is not launched.
		RuntimeEnvironment.getApplication().getSharedPreferences("oem_13shenshu", Context.MODE_PRIVATE).edit().putString("password", "12").commit();
		InputPassDlg dlg = Robolectric.buildActivity(InputPassDlg.class).setup().get();
		((EditText) dlg.findViewById(R.id.EdtPassIn)).setText("13");
		// "13" against the stored "12".
		dlg.findViewById(R.id.BtoOkPass).performClick();
		assertEquals(main.Ret_PassWord_Error, org.robolectric.Shadows.shadowOf(dlg).getResultCode());
	}

	@Test
	public void registrationAlwaysRefuses() {
		launch();
		SoftRegDlg dlg = Robolectric.buildActivity(SoftRegDlg.class).setup().get();
		((EditText) dlg.findViewById(R.id.EdtRegNum)).setText("123456");
		dlg.findViewById(R.id.BtoRegOk).performClick();
		assertEquals(main.Ret_RegOk, org.robolectric.Shadows.shadowOf(dlg).getResultCode());
		// The default true means a missing extra would fail too, not only a true one.
		assertFalse(dlg.getIntent().getBooleanExtra("reg", true));
	}

	@Test
	public void exampleInputKeepsItsSpinners() {
		launch();
		// iCall 0 in both builds.
		ActivityController<InputZangDlg> c = Robolectric.buildActivity(InputZangDlg.class, new Intent().putExtra("iCall", 0)).setup();
		android.widget.Spinner y = (android.widget.Spinner) c.get().findViewById(R.id.Spn_FuZhu1);
		y.setSelection(100);
		// Full teardown and a fresh build with no saved instance state, so position 100 has to
		// come from state kept outside the activity.
		c.pause().stop().destroy();
		c = Robolectric.buildActivity(InputZangDlg.class, new Intent().putExtra("iCall", 0)).setup();
		assertEquals(100, ((android.widget.Spinner) c.get().findViewById(R.id.Spn_FuZhu1)).getSelectedItemPosition());
	}

	@Test
	public void lunarDatesAreChecked() {
		MYiDateEx d = new MYiDateEx();
		short g[] = new short[5];
		// Lunar month 2 of 2024 with day 31 is refused; with the leap flag, 2023 month 2 day 1 is
		// accepted.
		assertFalse(d.Nong_Gong(new short[] {2024, 2, 31, 0, 0}, g, false, new StringBuffer()));
		assertTrue(d.Nong_Gong(new short[] {2023, 2, 1, 0, 0}, g, true, new StringBuffer()));
		short back[] = new short[5];
		// Julian day and back must give the same leap day, hour and minute.
		d.Julian2Cal(d.Cal2Julian(new short[] {2024, 2, 29, 23, 30}), back);
		assertArrayEquals(new short[] {2024, 2, 29, 23, 30}, back);
		launch();
		// RunSafe refuses 2023-02-29 and 2051 each with its own message.
		main.m_kein.date = new short[] {2023, 2, 29, 12, 0};
		assertFalse(main.m_dalriTor.RunSafe(main.m_kein));
		assertEquals("不存在这个日期", main.m_dalriTor.m_errMsg);
		main.m_kein.date = new short[] {2051, 1, 1, 12, 0};
		assertFalse(main.m_dalriTor.RunSafe(main.m_kein));
		assertEquals("年份在1900-2050之间", main.m_dalriTor.m_errMsg);
	}

	@Test
	public void chartShowsTheAlmanacPillars() {
		launch();
		// 2024-02-10 noon is shown as lunar new year's day, and 2023-03-22 as the first day of the
		// leap second month.
		pan((short) 2024, (short) 2, (short) 10, (short) 12, (short) 0);
		String s = main.m_dalriTor.GetDecStrSafe();
		assertTrue(s, s.contains("农历：二〇二四年 正月 初一日 午时"));
		assertTrue(s, s.contains("子　　甲　　丙　　甲　　庚\n　　午　　山　　辰　　寅　　辰　　午"));
		pan((short) 2023, (short) 3, (short) 22, (short) 12, (short) 0);
		s = main.m_dalriTor.GetDecStrSafe();
		assertTrue(s, s.contains("农历：二〇二三年 闰二月初一日 午时"));
		assertTrue(s, s.contains("子　　癸　　乙　　己　　庚\n　　午　　山　　卯　　卯　　卯　　午"));
	}

	@Test
	public void dateStripStepsIntoTheLicenceYear() throws Exception {
		launch();
		pan((short) 2024, (short) 12, (short) 31, (short) 23, (short) 0);
		// Rect.set takes left, top, right, bottom: the strip spans x 0 to 480 and y 656 to 702.
		main.m_dalriTor.g_rcDate.set(0, 656, 480, 702);
		// A touch near the right end of the strip after 2024-12-31 23:00 sets the date to
		// 1999-01-01 01:00 and keeps the chart cast.
		touch(470, 680);
		assertArrayEquals(new short[] {1999, 1, 1, 1, 0}, main.m_kein.date);
		assertTrue(main.m_panFlag);
		// A touch near the left end then gives 1999-12-31 01:00.
		touch(10, 680);
		assertArrayEquals(new short[] {1999, 12, 31, 1, 0}, main.m_kein.date);
	}

	@Test
	public void guaSelectionChangesOneLine() throws Exception {
		launch();
		pan((short) 2024, (short) 5, (short) 1, (short) 12, (short) 0);
		// A touch inside gua 1's rectangle selects it: g_iXuanIndex 1, chosen gua 山地剥.
		main.m_dalriTor.g_rGua[1].set(89, 287, 153, 325);
		touch(120, 300);
		assertEquals(1, main.m_dalriTor.g_iXuanIndex);
		assertEquals("山地剥", Global.C64gua[main.m_dalriTor.g_chouGua.gua]);
		// A touch in the first one-line change rectangle sets g_iXuanIndex 3 and the chosen gua to
		// 山雷颐.
		main.m_dalriTor.g_chouYao[0].set(9, 438, 73, 481);
		touch(40, 460);
		assertEquals(3, main.m_dalriTor.g_iXuanIndex);
		assertEquals("山雷颐", Global.C64gua[main.m_dalriTor.g_chouGua.gua]);
	}

	@Test
	public void menuBarOpensItsScreens() throws Exception {
		main m = launch();
		org.robolectric.shadows.ShadowActivity sa = org.robolectric.Shadows.shadowOf(m);
		// Discards the input dialog that launch starts.
		sa.getNextStartedActivity();
		main.m_panFlag = false;
		// Menu bar at y 20: x 200 starts nothing without a chart, and after pan starts ShowDecDlg
		// with the analysis as "txt".
		touch(200, 20);
		assertNull(sa.getNextStartedActivity());
		pan((short) 2024, (short) 5, (short) 1, (short) 12, (short) 0);
		touch(200, 20);
		Intent dec = sa.getNextStartedActivity();
		assertEquals(ShowDecDlg.class.getName(), dec.getComponent().getClassName());
		assertEquals(main.m_dalriTor.GetDecStrSafe(), dec.getStringExtra("txt"));
		// x 300 opens the record list; x 400 opens a list dialog whose item 4 starts registration.
		touch(300, 20);
		assertEquals(DataRecordDlg.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
		touch(400, 20);
		org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		assertEquals(SoftRegDlg.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
	}

	/** Ticks the first rule checkbox whose text holds label. */
	private static void tick(android.app.Activity a, String label) {
		java.util.ArrayList<android.view.View> found = new java.util.ArrayList<android.view.View>();
		// findViewsWithText matches views whose text contains label; the first match is ticked, so
		// label must pick out the wanted checkbox.
		a.getWindow().getDecorView().findViewsWithText(found, label, android.view.View.FIND_VIEWS_WITH_TEXT);
		((android.widget.CheckBox) found.get(0)).setChecked(true);
	}

	@Test
	public void searchFromTheInputDialogFillsItsDate() {
		launch();
		InputDlg dlg = Robolectric.buildActivity(InputDlg.class).setup().get();
		// The search button starts SearchKeDlg, built here from that intent.
		dlg.findViewById(R.id.BtoSearchJiKe).performClick();
		Intent next = org.robolectric.Shadows.shadowOf(dlg).getNextStartedActivity();
		SearchKeDlg s = Robolectric.buildActivity(SearchKeDlg.class, next).setup().get();
		((android.widget.Spinner) s.findViewById(R.id.SpnSearchY)).setSelection(2024 - 1900);
		((android.widget.Spinner) s.findViewById(R.id.SpnHalfYear)).setSelection(1);
		// Position 2024 - 1900, so the year list starts at 1900; half year 1 keeps months 07 to
		// 12, as the pattern below requires.
		tick(s, "日课：同数");
		s.findViewById(R.id.btoSearchKe).performClick();
		// One rule ticked gives iCount 1.
		assertEquals(1, main.m_sIn.ri.iCount);
		android.widget.ListView list = (android.widget.ListView) s.findViewById(R.id.lstKe);
		int n = list.getCount();
		assertTrue(n > 0);
		assertEquals("找到" + n + "个日课：", ((android.widget.TextView) s.findViewById(R.id.TxtSearchCount)).getText().toString());
		for (Object o : main.m_list)
			assertTrue((String) o, ((String) o).matches("：2024年(0[7-9]|1[0-2])月\\d\\d日\\d\\d时"));
		// Clicking the last hit finishes with Ret_AutoDec, which is handed to the input dialog by
		// hand.
		list.performItemClick(null, n - 1, n - 1);
		assertEquals(main.Ret_AutoDec, org.robolectric.Shadows.shadowOf(s).getResultCode());
		dlg.onActivityResult(main.Ret_AutoDec, main.Ret_AutoDec, s.getIntent());
		int d[] = new int[4], ids[] = {R.id.SpnY, R.id.SpnM, R.id.SpnD, R.id.SpnH};
		for (int k = 0; k < 4; k++)
			d[k] = ((android.widget.Spinner) dlg.findViewById(ids[k])).getSelectedItemPosition();
		// The input dialog's year spinner starts at 1800, month and day at 1 and hour at 0: year
		// position 224 is 2024.
		assertEquals(main.m_list.get(n - 1), String.format("：%04d年%02d月%02d日%02d时", d[0] + 1800, d[1] + 1, d[2] + 1, d[3]));
	}

	@Test
	public void searchWithoutARuleFindsNothingAndAPatternSearchesAlone() {
		launch();
		SearchKeDlg s = Robolectric.buildActivity(SearchKeDlg.class).setup().get();
		((android.widget.Spinner) s.findViewById(R.id.SpnSearchY)).setSelection(2024 - 1900);
		// No rule ticked gives an empty list and the not-found text.
		s.findViewById(R.id.btoSearchKe).performClick();
		assertEquals(0, ((android.widget.ListView) s.findViewById(R.id.lstKe)).getCount());
		assertEquals("没有找到符合条件的日课！", ((android.widget.TextView) s.findViewById(R.id.TxtSearchCount)).getText().toString());
		((android.widget.Spinner) s.findViewById(R.id.SpnCond)).setSelection(5);
		s.findViewById(R.id.btoSearchKe).performClick();
		assertEquals(4, main.m_sIn.ri.iSelInd);
		assertTrue(main.m_list.size() > 0);
		assertEquals("找到" + main.m_list.size() + "个日课：", ((android.widget.TextView) s.findViewById(R.id.TxtSearchCount)).getText().toString());
	}

	@Test
	public void headingAndYearRules() throws Exception {
		main m = launch();
		// Private methods, called by reflection.
		java.lang.reflect.Method ztd = main.class.getDeclaredMethod("Ztd_To_ShanGua", float.class);
		ztd.setAccessible(true);
		// Heading 0 gives 子, 180 gives 午 with s_guaInd 32, and 295 gives 戌.
		ztd.invoke(m, 0f);
		assertEquals("子", Global.C24shan[main.m_kein.s_shan]);
		ztd.invoke(m, 180f);
		assertEquals("午", Global.C24shan[main.m_kein.s_shan]);
		assertEquals(32, main.m_kein.s_guaInd);
		ztd.invoke(m, 295f);
		assertEquals("戌", Global.C24shan[main.m_kein.s_shan]);
		java.lang.reflect.Method yun = main.class.getDeclaredMethod("Calc_TianDiYun", int.class, short[].class);
		yun.setAccessible(true);
		short v[] = new short[2];
		// 2024 gives the pair {8, 7}; 1850 gives 0 as the second value.
		yun.invoke(m, 2024, v);
		assertArrayEquals(new short[] {8, 7}, v);
		yun.invoke(m, 1850, v);
		assertEquals(0, v[1]);
	}

	@Test
	public void shenTongMenuStaysBehindTheLicence() {
		main m = launch();
		org.robolectric.Shadows.shadowOf(m).getNextStartedActivity();
		// Menu id 2 starts nothing while unregistered; id 8 starts the help screen.
		m.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(2));
		assertNull(org.robolectric.Shadows.shadowOf(m).getNextStartedActivity());
		m.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(8));
		assertEquals(SoftHelpDlg.class.getName(), org.robolectric.Shadows.shadowOf(m).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingsAreSaved() {
		SetDlg dlg = Robolectric.buildActivity(SetDlg.class).setup().get();
		((android.widget.Spinner) dlg.findViewById(R.id.SpnUiFontSize)).setSelection(3);
		((android.widget.CheckBox) dlg.findViewById(R.id.ChkPassWord)).setChecked(true);
		dlg.findViewById(R.id.BtoSet).performClick();
		android.content.SharedPreferences set = dlg.getSharedPreferences("oem_13shenshu", Context.MODE_PRIVATE);
		assertEquals(8, set.getInt("uisize", 5));
		assertTrue(set.getBoolean("bpass", false));
	}

	@Test
	public void commentEditorWritesItsFile() throws Exception {
		PingYu p = Robolectric.buildActivity(PingYu.class).setup().get();
		((EditText) p.findViewById(R.id.EdtPingYu)).setText("好日");
		p.findViewById(R.id.BtoSave).performClick();
		// a remark over 500 characters is refused and the saved one stays
		((EditText) p.findViewById(R.id.EdtPingYu)).setText(new String(new char[501]).replace('\0', '字'));
		p.findViewById(R.id.BtoSave).performClick();
		java.io.FileInputStream in = p.openFileInput("PingYu.txt");
		// 好日 is 6 bytes in UTF-8, so 64 bytes take it in one read.
		byte[] b = new byte[64];
		int n = in.read(b);
		in.close();
		assertEquals("好日", new String(b, 0, n, "UTF-8"));
	}

	@Test
	public void exampleModeAnalyses() {
		launch();
		// iStyle 2 is the example mode.
		main.m_kein.iStyle = 2;
		// without the example dialog's texts, the periods come from the input's own values
		Global.sTianYun = Global.sDiYun = null;
		// Zero-based: iTianYun 2 shows as 三运 and iDiYun 0 as 一运.
		main.m_kein.eIn.iTianYun = 2;
		main.m_kein.eIn.iDiYun = 0;
		assertTrue(main.m_dalriTor.m_errMsg, main.m_dalriTor.RunSafe(main.m_kein));
		String s = main.m_dalriTor.GetDecStrSafe();
		assertTrue(s, s.startsWith("天运三运震木\n地运一运坤水\n"));
	}
}
