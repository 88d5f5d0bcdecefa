/*
 * What a date search looks for: the year and half year, the person and mountain, and for each of
 * the four comparisons (ri, zhuRi, shanRi, zhuShan) the rules that count, how many are on
 * (iCount) and whether all (bStyle 1) or any (bStyle 0) must hold.
 */
package com.dalritor.dagua;

public class TSearchKeInput {
	public static class TRule {
		public boolean tShu, hShu, hCheng, xTong, qYuan, dJie, sKe;
		public int iCount, bStyle, iSelInd;

		void CopyData(TRule s) {
			tShu = s.tShu; hShu = s.hShu; hCheng = s.hCheng; xTong = s.xTong;
			qYuan = s.qYuan; dJie = s.dJie; sKe = s.sKe;
			iCount = s.iCount; bStyle = s.bStyle; iSelInd = s.iSelInd;
		}
	}

	public int iYear, iDate, bAll;
	public int shengNian;
	public byte shan, gua;
	public TRule ri = new TRule(), zhuRi = new TRule(), shanRi = new TRule(), zhuShan = new TRule();

	public void init() {
		CopyData(new TSearchKeInput());
	}

	public void CopyData(TSearchKeInput s) {
		iYear = s.iYear; iDate = s.iDate; bAll = s.bAll;
		shengNian = s.shengNian; shan = s.shan; gua = s.gua;
		ri.CopyData(s.ri); zhuRi.CopyData(s.zhuRi); shanRi.CopyData(s.shanRi); zhuShan.CopyData(s.zhuShan);
	}
}
