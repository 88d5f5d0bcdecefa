/*
 * The record store: every saved TDataStruct in one file, kedata.dat, in the folder given to
 * Create, rewritten on each change so that the records stay across restarts.
 */
package com.dalritor.dagua;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class MDataBase {
	private String m_file;
	private ArrayList<TDataStruct> m_rec = new ArrayList<TDataStruct>();

	@SuppressWarnings("unchecked")
	public void Create(String sPath, byte flag) {
		m_file = sPath + "kedata.dat";
		m_rec.clear();
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(m_file));
			m_rec = (ArrayList<TDataStruct>) in.readObject();
			in.close();
		} catch (Exception e) {}		// no file yet: no records
	}

	public int GetRecordCount() {
		return m_rec.size();
	}

	public void AddData(TDataStruct data) {
		m_rec.add(Copy(data, new TDataStruct()));
		Save();
	}

	public void EditData(int id, TDataStruct data) {
		m_rec.set(id, Copy(data, new TDataStruct()));
		Save();
	}

	public boolean ReadData(int id, TDataStruct data) {
		if (id < 0 || id >= m_rec.size())
			return false;
		Copy(m_rec.get(id), data);
		return true;
	}

	public void DelData(int id) {
		if (id >= 0 && id < m_rec.size()) {
			m_rec.remove(id);
			Save();
		}
	}

	public void DelAll() {
		m_rec.clear();
		Save();
	}

	/** A deep copy, so a stored record does not change with the caller's object. */
	private static TDataStruct Copy(TDataStruct src, TDataStruct dst) {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bo);
			out.writeObject(src);
			out.close();
			Object t = new ObjectInputStream(new ByteArrayInputStream(bo.toByteArray())).readObject();
			for (Field f : TDataStruct.class.getFields())
				f.set(dst, f.get(t));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return dst;
	}

	private void Save() {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(m_file));
			out.writeObject(m_rec);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
