/*
 * Calendar arithmetic for the chart. Dates are short[5] arrays of year, month, day, hour and
 * minute. Julian days are astronomical (noon based, fractional); lunar dates and the 24 solar
 * terms come from the lunar library (cn.6tail). Sexagenary values run 0..59 with 0 for 癸亥, so
 * a value %10 is its stem and %12 its branch, as in Global.
 */
package com.dalritor.dagua;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;

public class MYiDateEx {

	private static final String[] JieQi = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满",
			"芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"};
	private static final String[] HzNum = {"〇", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

	/** Julian day number of a Gregorian date at noon. */
	private static int Jdn(int y, int m, int d) {
		int a = (14 - m) / 12, yy = y + 4800 - a, mm = m + 12 * a - 3;
		return d + (153 * mm + 2) / 5 + 365 * yy + yy / 4 - yy / 100 + yy / 400 - 32045;
	}

	public double Cal2Julian(short[] date) {
		return Jdn(date[0], date[1], date[2]) - 0.5 + (date[3] + date[4] / 60.0) / 24.0;
	}

	public void Julian2Cal(double jd, short[] date) {
		long t = Math.round((jd + 0.5) * 1440);		// whole minutes, so 23:30 stays 23:30
		int z = (int) (t / 1440);
		int mins = (int) (t % 1440);
		int a = z + 32044, b = (4 * a + 3) / 146097, c = a - 146097 * b / 4;
		int d = (4 * c + 3) / 1461, e = c - 1461 * d / 4, m = (5 * e + 2) / 153;
		date[2] = (short) (e - (153 * m + 2) / 5 + 1);
		date[1] = (short) (m + 3 - 12 * (m / 10));
		date[0] = (short) (100 * b + d - 4800 + m / 10);
		date[3] = (short) (mins / 60);
		date[4] = (short) (mins % 60);
	}

	public boolean ChkDate(short[] date) {
		if (date[1] < 1 || date[1] > 12 || date[2] < 1 || date[3] < 0 || date[3] > 23 || date[4] < 0 || date[4] > 59)
			return false;
		short[] t = new short[5];
		Julian2Cal(Jdn(date[0], date[1], date[2]), t);
		return t[2] == date[2];
	}

	public void IncDay(short[] date) {
		Julian2Cal(Cal2Julian(date) + 1 + 1 / 86400.0, date);
	}

	/** 0 is Sunday. */
	public int GetWeek(short[] date) {
		return (Jdn(date[0], date[1], date[2]) + 1) % 7;
	}

	public double Round(double val, int digits) {
		double p = Math.pow(10, digits);
		return Math.round(val * p) / p;
	}

	/** Years as digits (二〇二四), smaller numbers as counted (十一, 二十, 三十). */
	public String NumToHz(short num) {
		if (num >= 100) {
			StringBuilder s = new StringBuilder();
			for (char c : String.valueOf(num).toCharArray())
				s.append(HzNum[c - '0']);
			return s.toString();
		}
		if (num <= 10)
			return num == 10 ? "十" : HzNum[num];
		return (num >= 20 ? HzNum[num / 10] : "") + "十" + (num % 10 != 0 ? HzNum[num % 10] : "");
	}

	/** Fills nDate with the lunar year, month, day, hour and minute; returns true in a leap month. */
	public boolean Gong_Nong(short[] gDate, short[] nDate) {
		Lunar l = Solar.fromYmdHms(gDate[0], gDate[1], gDate[2], gDate[3], gDate[4], 0).getLunar();
		nDate[0] = (short) l.getYear();
		nDate[1] = (short) Math.abs(l.getMonth());
		nDate[2] = (short) l.getDay();
		nDate[3] = gDate[3];
		nDate[4] = gDate[4];
		return l.getMonth() < 0;
	}

	/** Lunar to Gregorian; a month or day that the lunar year lacks gives false and a message in buf. */
	public boolean Nong_Gong(short[] nDate, short[] gDate, boolean bRun, StringBuffer buf) {
		LunarMonth m = LunarYear.fromYear(nDate[0]).getMonth(bRun ? -nDate[1] : nDate[1]);
		if (m == null) {
			buf.append(bRun ? "农历该年没有这个闰月" : "农历月份不对");
			return false;
		}
		if (nDate[2] < 1 || nDate[2] > m.getDayCount()) {
			buf.append("农历该月没有这一天");
			return false;
		}
		Solar s = Lunar.fromYmd(nDate[0], bRun ? -nDate[1] : nDate[1], nDate[2]).getSolar();
		gDate[0] = (short) s.getYear();
		gDate[1] = (short) s.getMonth();
		gDate[2] = (short) s.getDay();
		gDate[3] = nDate[3];
		gDate[4] = nDate[4];
		return true;
	}

	/** Date and time of solar term index (0 小寒 ... 23 冬至) in the given year; bTime false drops the time. */
	public void GetJieQiDate(short year, short index, boolean bTime, short[] date) {
		Solar s = Solar.fromYmd(year, 6, 1).getLunar().getJieQiTable().get(index == 23 ? "DONG_ZHI" : JieQi[index]);
		date[0] = (short) s.getYear();
		date[1] = (short) s.getMonth();
		date[2] = (short) s.getDay();
		date[3] = (short) (bTime ? s.getHour() : 0);
		date[4] = (short) (bTime ? s.getMinute() : 0);
	}

	/**
	 * Month branch of the date by the solar terms (1 子 ... 12 亥); jieQi gets the 节 that opens
	 * the month, its 中气 and the 节 that closes it.
	 */
	public int GetYue_SanJieQi(short[] date, short[][] jieQi) {
		double jd = Cal2Julian(date);
		short[] t = new short[5];
		int y = date[0] - 1, k = 22;		// 大雪 of the year before
		while (true) {
			int ny = k + 2 >= 24 ? y + 1 : y, nk = (k + 2) % 24;
			GetJieQiDate((short) ny, (short) nk, true, t);
			if (Cal2Julian(t) > jd)
				break;
			y = ny;
			k = nk;
		}
		for (int i = 0; i < 3; i++) {
			GetJieQiDate((short) (k + i >= 24 ? y + 1 : y), (short) ((k + i) % 24), true, jieQi[i]);
		}
		return (k / 2 + 1) % 12 + 1;
	}

	/** Sexagenary value with the given stem (1 甲 ... 10 or 0 癸) and branch (1 子 ... 12 or 0 亥). */
	public int EncGanZhi(short gan, short zhi) {
		for (int i = 0; i < 60; i++)
			if (i % 10 == gan % 10 && i % 12 == zhi % 12)
				return i;
		return 0;
	}

	/** Sexagenary value of the day. */
	public int GetRiZhu(short[] date) {
		return (Jdn(date[0], date[1], date[2]) - 10) % 60;
	}

	/**
	 * Turns Beijing time (120°E) into local time at the given longitude: flag 1 gives true solar
	 * time, any other flag local mean time.
	 */
	public void DateConvert(float jingdu, short[] date, byte flag) {
		double minutes = (jingdu - 120.0) * 4.0;
		if (flag == 1) {
			double b = 2 * Math.PI * (Cal2Julian(date) - Jdn(date[0], 1, 1) + 0.5 - 81) / 364.0;
			minutes += 9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b);
		}
		Julian2Cal(Cal2Julian(date) + minutes / 1440.0 + 1 / 86400.0, date);
	}
}
