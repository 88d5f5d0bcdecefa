/*
 * The input of a Da Gua example (大卦实例), as InputZangDlg edits it: the date, the helper and
 * earlier years, and the mountain and gua list positions of each direction (-1 for unknown).
 */
package com.dalritor.dagua;

public class TExample_Input implements java.io.Serializable {
	public short gDate[] = new short[5];
	public boolean nlOrgl, nlRun;
	public boolean bUseRiKe;
	public short iFuZhu[] = new short[9];		// 浮诸
	public short iXianMing[] = new short[3];	// 先命
	public short iTianYun, iDiYun;
	public short zuo, zuoGua;					// 坐山
	public short laiLong[] = new short[3], laiLongGua[] = new short[3];
	public short laiShui[] = new short[3], laiShuiGua[] = new short[3];
	public short quShui[] = new short[3], quShuiGua[] = new short[3];
	public short feng[] = new short[3], fengGua[] = new short[3];
	public char cRecord[] = new char[101];

	public void CopyData(TExample_Input s) {
		System.arraycopy(s.gDate, 0, gDate, 0, 5);
		nlOrgl = s.nlOrgl;
		nlRun = s.nlRun;
		bUseRiKe = s.bUseRiKe;
		System.arraycopy(s.iFuZhu, 0, iFuZhu, 0, 9);
		System.arraycopy(s.iXianMing, 0, iXianMing, 0, 3);
		iTianYun = s.iTianYun;
		iDiYun = s.iDiYun;
		zuo = s.zuo;
		zuoGua = s.zuoGua;
		System.arraycopy(s.laiLong, 0, laiLong, 0, 3);
		System.arraycopy(s.laiLongGua, 0, laiLongGua, 0, 3);
		System.arraycopy(s.laiShui, 0, laiShui, 0, 3);
		System.arraycopy(s.laiShuiGua, 0, laiShuiGua, 0, 3);
		System.arraycopy(s.quShui, 0, quShui, 0, 3);
		System.arraycopy(s.quShuiGua, 0, quShuiGua, 0, 3);
		System.arraycopy(s.feng, 0, feng, 0, 3);
		System.arraycopy(s.fengGua, 0, fengGua, 0, 3);
		System.arraycopy(s.cRecord, 0, cRecord, 0, 101);
	}
}
