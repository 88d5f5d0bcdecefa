/*
 * One sexagenary value with what CDalriTorDay.FullBasicStruct reads for it from Global.GanZhirange.
 */
package com.dalritor.dagua;

public class TBasicStruct {
	public byte ganZhi;		// 干支号
	public byte wu;			// 卦数
	public byte gua;		// 卦号
	public byte yun;		// 卦运
	public byte gong;		// 宫
}
