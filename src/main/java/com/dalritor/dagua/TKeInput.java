/*
 * The chart input that main fills and CDalriTorDay.Run reads: date, person, place, mountain and
 * gua, the compass selection (s_*) and the example input eIn.
 */
package com.dalritor.dagua;

public class TKeInput {
	public TExample_Input eIn = new TExample_Input();
	public int iStyle;							// 0 日课, 1 罗盘, 2 大卦实例
	public short date[] = new short[5];
	public boolean nlorgl, nlrun;
	public boolean sex;
	public char name[] = new char[6];
	public char className[] = new char[7];
	public char diname[] = new char[31];
	public short sheng, shi;
	public float jingdu, weidu;
	public int shengNian;
	public byte shan, gua;
	public int s_shan, s_yun, s_gua, s_guaInd, s_baFang, s_iSel;
	public float ztd;

	public void ZeroData() {
		CopyData(new TKeInput());
	}

	public void CopyData(TKeInput s) {
		eIn.CopyData(s.eIn);
		iStyle = s.iStyle;
		System.arraycopy(s.date, 0, date, 0, 5);
		nlorgl = s.nlorgl;
		nlrun = s.nlrun;
		sex = s.sex;
		System.arraycopy(s.name, 0, name, 0, 6);
		System.arraycopy(s.className, 0, className, 0, 7);
		System.arraycopy(s.diname, 0, diname, 0, 31);
		sheng = s.sheng;
		shi = s.shi;
		jingdu = s.jingdu;
		weidu = s.weidu;
		shengNian = s.shengNian;
		shan = s.shan;
		gua = s.gua;
		s_shan = s.s_shan;
		s_yun = s.s_yun;
		s_gua = s.s_gua;
		s_guaInd = s.s_guaInd;
		s_baFang = s.s_baFang;
		s_iSel = s.s_iSel;
		ztd = s.ztd;
	}
}
