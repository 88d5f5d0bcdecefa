/*
 * What Run computes for a chart: the four pillars, the person, the mountain and their details,
 * the 64 rows of the compass numbers, and the example results em.
 */
package com.dalritor.dagua;

public class TKeInfo {
	public short Gz[] = new short[4];
	public TBasicStruct GzEx[] = {new TBasicStruct(), new TBasicStruct(), new TBasicStruct(), new TBasicStruct()};
	public short zhuGz, shanGz, yuanChen, shanXieGz;
	public TBasicStruct zhuEx = new TBasicStruct();
	public TBasicStruct shanEx = new TBasicStruct();
	public TBasicStruct yuanChenEx = new TBasicStruct();
	public TBasicStruct shanXieEx = new TBasicStruct();
	public byte iShu[][] = new byte[64][3];
	public TExampleInfo em = new TExampleInfo();
}
