/*
 * What Run_Example computes from TExample_Input: the dates, the four pillars and the details of
 * every year and direction of the example.
 */
package com.dalritor.dagua;

public class TExampleInfo extends TExample_FengShui {
	public short Gda[] = new short[5];		// 公历
	public short Gda2[] = new short[5];		// 北京时间的公历
	public short Nda[] = new short[5];		// 农历
	public double dtmpsat;
	public short Gz[] = new short[4];
	public TBasicStruct GzEx[] = {new TBasicStruct(), new TBasicStruct(), new TBasicStruct(), new TBasicStruct()};
	public short fuZhuGz[] = new short[9];
	public TBasicStruct fuZhuEx[] = new TBasicStruct[9];
	public short xianMingGz[] = new short[3];
	public TBasicStruct xianMingEx[] = {new TBasicStruct(), new TBasicStruct(), new TBasicStruct()};
	public short zuoShanGz;
	public TBasicStruct zuoShanEx = new TBasicStruct();
	public TBasicStruct xiangShouEx = new TBasicStruct();
	public short laiLongGz[] = new short[3];
	public short laiShuiGz[] = new short[3];
	public short quShuiGz[] = new short[3];
	public short fengGz[] = new short[3];

	public TExampleInfo() {
		for (int i = 0; i < 9; i++)
			fuZhuEx[i] = new TBasicStruct();
	}
}
