package com.dalritor.dagua;

import static org.junit.Assert.*;

import android.app.Activity;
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

	private main launch() {
		return Robolectric.buildActivity(main.class).setup().get();
	}

	@Test
	public void start() {
		main m = launch();
		Intent next = org.robolectric.Shadows.shadowOf(m).getNextStartedActivity();
		assertEquals(InputDlg.class.getName(), next.getComponent().getClassName());
		assertTrue(m.getTitle().toString().endsWith("未注册！"));
		assertNotNull(main.m_dalriTor);
	}

	@Test
	public void datePanStaysBehindTheLicence() {
		main m = launch();
		main.m_panFlag = false;
		m.onActivityResult(main.Ret_Pai, main.Ret_Pai, new Intent().putExtra("className", 0).putExtra("bCompass", true));
		assertFalse(main.m_panFlag);
		assertFalse(main.m_bCompass);
	}

	@Test
	public void engineCastsTheChartFromTheInputDialog() {
		launch();
		ActivityController<InputDlg> c = Robolectric.buildActivity(InputDlg.class).setup();
		InputDlg dlg = c.get();
		dlg.findViewById(R.id.BtoPai).performClick();
		assertEquals(main.Ret_Pai, org.robolectric.Shadows.shadowOf(dlg).getResultCode());
		assertEquals(0, main.m_kein.iStyle);
		assertTrue(main.m_dalriTor.m_errMsg, main.m_dalriTor.RunSafe(main.m_kein));
		assertTrue(main.m_dalriTor.GetDecStrSafe().length() > 0);
	}

	@Test
	public void savedRecordLoadsBack() {
		main m = launch();
		assertTrue(main.m_dalriTor.RunSafe(main.m_kein));
		main.m_panFlag = true;
		main.m_selMingId = -1;
		main.m_openData.DelAll();
		m.SaveKeLi();
		assertEquals(1, main.m_openData.GetRecordCount());
		main.m_kein.shengNian = 1;
		m.onActivityResult(main.Ret_PaiData, main.Ret_PaiData, new Intent().putExtra("selId", 0));
		assertEquals(1978, main.m_kein.shengNian);
		assertEquals(0, main.m_selMingId);
	}

	@Test
	public void wrongPasswordFinishes() {
		RuntimeEnvironment.getApplication().getSharedPreferences("oem_13shenshu", 0).edit().putString("password", "12").commit();
		InputPassDlg dlg = Robolectric.buildActivity(InputPassDlg.class).setup().get();
		((EditText) dlg.findViewById(R.id.EdtPassIn)).setText("13");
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
		assertFalse(dlg.getIntent().getBooleanExtra("reg", true));
	}

	@Test
	public void exampleInputKeepsItsSpinners() {
		launch();
		ActivityController<InputZangDlg> c = Robolectric.buildActivity(InputZangDlg.class, new Intent().putExtra("iCall", 0)).setup();
		android.widget.Spinner y = (android.widget.Spinner) c.get().findViewById(R.id.Spn_FuZhu1);
		y.setSelection(100);
		c.pause().stop().destroy();
		c = Robolectric.buildActivity(InputZangDlg.class, new Intent().putExtra("iCall", 0)).setup();
		assertEquals(100, ((android.widget.Spinner) c.get().findViewById(R.id.Spn_FuZhu1)).getSelectedItemPosition());
	}

	@Test
	public void lunarDatesAreChecked() {
		MYiDateEx d = new MYiDateEx();
		short g[] = new short[5];
		assertFalse(d.Nong_Gong(new short[] {2024, 2, 31, 0, 0}, g, false, new StringBuffer()));
		assertTrue(d.Nong_Gong(new short[] {2023, 2, 1, 0, 0}, g, true, new StringBuffer()));
		short back[] = new short[5];
		d.Julian2Cal(d.Cal2Julian(new short[] {2024, 2, 29, 23, 30}), back);
		assertArrayEquals(new short[] {2024, 2, 29, 23, 30}, back);
	}

	@Test
	public void shenTongMenuStaysBehindTheLicence() {
		main m = launch();
		org.robolectric.Shadows.shadowOf(m).getNextStartedActivity();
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
		android.content.SharedPreferences set = dlg.getSharedPreferences("oem_13shenshu", 0);
		assertEquals(8, set.getInt("uisize", 5));
		assertTrue(set.getBoolean("bpass", false));
	}

	@Test
	public void commentEditorWritesItsFile() throws Exception {
		PingYu p = Robolectric.buildActivity(PingYu.class).setup().get();
		((EditText) p.findViewById(R.id.EdtPingYu)).setText("好日");
		p.findViewById(R.id.BtoSave).performClick();
		java.io.FileInputStream in = p.openFileInput("PingYu.txt");
		byte[] b = new byte[64];
		int n = in.read(b);
		in.close();
		assertEquals("好日", new String(b, 0, n, "UTF-8"));
	}

	@Test
	public void exampleModeAnalyses() {
		launch();
		main.m_kein.iStyle = 2;
		assertTrue(main.m_dalriTor.m_errMsg, main.m_dalriTor.RunSafe(main.m_kein));
		assertTrue(main.m_dalriTor.GetDecStrSafe().length() > 0);
	}
}
