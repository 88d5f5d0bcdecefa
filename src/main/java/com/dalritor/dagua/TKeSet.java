/*
 * Chart settings that CDalriTorDay.ReadSet takes from the preferences.
 */
package com.dalritor.dagua;

public class TKeSet {
	public byte iJiaZi;			// 甲子配卦方式
	public byte iDate;			// 0 北京时间, 1 真太阳时, 2 地方时
	public boolean naGan;
	public int qianGua;
}
