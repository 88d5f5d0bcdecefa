/*
 * Line strings of a six-line chart (top line first, '1' yang, '2' yin, '3'/'4' moving) and its date.
 */
package com.dalritor.dagua;

public class TGlInfo {
	public char zg[] = new char[7];		// 主卦
	public char bg[] = new char[7];		// 变卦
	public short date[] = new short[5];
	public boolean nlorgl, nlrun, sex;
}
