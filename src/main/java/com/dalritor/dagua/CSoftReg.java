/*
 * The licence check. Create reads the stored registration key from reg.dat; Fsoftsn is this
 * device's serial. The key's verification is the maker's and is not part of this code, so no key
 * passes ChkNumC and the app stays unregistered: it runs as its code says for that case.
 */
package com.dalritor.dagua;

import android.content.Context;
import android.provider.Settings;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class CSoftReg {
	public String Fsoftsn = "";
	private String m_regNum = "";
	private String m_path;

	public CSoftReg(Context ctx) {
		String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id != null)
			Fsoftsn = id.toUpperCase();
	}

	public void Create(String sPath) {
		m_path = sPath;
		m_regNum = "";
		try {
			FileInputStream in = new FileInputStream(sPath);
			byte[] b = new byte[64];
			int n = in.read(b);
			in.close();
			if (n > 0)
				m_regNum = new String(b, 0, n).trim();
		} catch (Exception e) {}
	}

	/** Stores the key the user typed; it is checked on the next Create. */
	public void SaveRegNum(String num) {
		try {
			FileOutputStream out = new FileOutputStream(m_path);
			out.write(num.trim().getBytes());
			out.close();
		} catch (Exception e) {}
		Create(m_path);
	}

	/** A key is stored. */
	public boolean ChkNumA() {
		return m_regNum.length() > 0;
	}

	/** The device has a serial to check the key against. */
	public boolean ChkNumB() {
		return Fsoftsn.length() > 0;
	}

	/** The key belongs to this serial: no verifier is available here, so it never does. */
	public boolean ChkNumC() {
		return false;
	}
}
