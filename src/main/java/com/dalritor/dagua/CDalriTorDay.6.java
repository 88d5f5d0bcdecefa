/*
 * Builds a chart from a TKeInput and scores it. Run converts the date, derives four sexagenary
 * indices (Gz), a birth-year index, a mountain index and a further index from it, and fills each
 * one's details through FullBasicStruct. It then appends a block of common spirit terms to the
 * link text and lays out a 64-row digit table. When iStyle is 2, Run_Example fills the
 * TExampleInfo record instead. The Check_ methods score the four GzEx entries among themselves, or
 * against zhuEx or shanEx, under the flags in m_sIn, so Run must have filled m_info first.
 */
package com.dalritor.dagua;

public class CDalriTorDay {
	/**
	 * Indexed by wu % 9 in the Check_ methods, so it needs at least nine entries; differences
	 * between entries are wrapped modulo 5.
	 */
	static private final short HeWuXing[];
	/**
	 * Collects output text: Run appends the spirit terms, publishes the result as m_strOut[1],
	 * then resets it to empty.
	 */
	private String m_strLink;
	private TKeInfo m_info;
	private TKeInput m_input;
	private TSearchKeInput m_sIn;
	/**
	 * Filled by GuaName_Cal; its zg array is copied into a 7-char buffer, so it must hold at most
	 * seven chars.
	 */
	public TGlInfo F_guali;
	private String m_strOut[];

	public boolean Run(TKeInput pInput) {
		ReadSet();
		m_input.CopyData(pInput);
		// Style 2 takes the example path before the normal date conversion runs.
		if (m_input.iStyle == 2) 
		{
			return Run_Example();
		}
		if (!DateConvert()) {
			return false;
		}
		GetGz();
		// Example: shengNian 1984 gives (1984 + 897) % 60 = 2881 % 60 = 1.
		m_info.zhuGz = (short)((m_input.shengNian + 897)%60);
		m_info.shanGz = Global.Shanrange[m_input.shan][m_input.gua];
		m_info.yuanChen = Global.GanZhirange[m_info.shanGz][4];
		int i;
		// Fills the four pillars; the Check_ methods later compare these GzEx entries.
		for (i = 0; i < 4; i++) {
			FullBasicStruct(m_info.Gz[i], m_info.GzEx[i]);
		}
		FullBasicStruct(m_info.shanGz, m_info.shanEx);
		FullBasicStruct(m_info.zhuGz, m_info.zhuEx);
		FullBasicStruct(m_info.yuanChen,m_info.yuanChenEx);
		LinkKePan();
		LinkDecString();
		// 加一个年月破的神煞术语
		int t1 = m_info.Gz[0] % 12;
		String strLink = String.format("常用神煞：\n1:太岁-%s，岁破-%s。\n", Global.Dizhi[t1], Global.Dizhi[(t1 + 6) % 12]);

		// Month break is the month branch plus 6, wrapped; branch 11 gives 5.
		t1 = (m_info.Gz[1] % 12 + 6) % 12;
		strLink = strLink + String.format("2:月破-%s。\n", Global.Dizhi[t1]);

		// Evaluates as 9 - ((Gz % 12) % 4) * 3, so t1 is 9, 6, 3 or 0. Adding 2 stays below 12;
		// branch 5 gives 5 % 4 = 1, t1 = 6, and directions 6, 7, 8.
		t1 = 9 - m_info.Gz[0] % 12 % 4 * 3;
		int t2 = 9 - m_info.Gz[1] % 12 % 4 * 3;
		strLink = strLink + String.format("3:年三煞-%s、%s、%s方。\n", Global.Dizhi[t1], Global.Dizhi[(t1 + 1) % 12], Global.Dizhi[(t1 + 2) % 12]);
		strLink = strLink + String.format("4:月三煞-%s、%s、%s方。\n\n", Global.Dizhi[t2], Global.Dizhi[(t2 + 1) % 12], Global.Dizhi[(t2 + 2) % 12]);

		// Text built earlier in m_strLink gets the spirit terms added and is published. Clearing
		// it afterwards means the next Run starts from empty.
		m_strLink += strLink;
		m_strOut[1]=m_strLink;
		m_strLink = "";
		{
			// 八宫卦排布
			byte iGua[] = { 1,6,7,2,8,3,4,9 };
			byte iYunSrc[] = {0,0,0,0,0,0,0,0 };
			byte iShanSrc[] = {0,0,0,0,0,0,0,0 };
			// Slot 1 feeds the yun digits and slot 0 the shan digits; each value is read as eight
			// decimal digits.
			int n00 = Global.iShenShu[m_input.s_guaInd][1][m_input.s_yun];
			int n01 = Global.iShenShu[m_input.s_guaInd][0][m_input.s_yun];
			int nNumber = 10000000;
			// split the eight-digit numbers into single digits
			for (i = 0; i < 8; i++) {
				iYunSrc[i] = (byte) (n00 / nNumber);
				iShanSrc[i] = (byte) (n01 / nNumber);
				// Removes the digit just taken, so 12345678 yields 1, then continues with 2345678
				// and divisor 1000000; values must be non-negative and below 10^8.
				n00 -= iYunSrc[i] * nNumber;
				n01 -= iShanSrc[i] * nNumber;
				nNumber /= 10;
			}
			// t1 is the step and t2 the position. Rows 0..31 cycle positions 0..7 forward. At row
			// 31, t2 is 7, the increment makes it 8, and the step of -1 returns it to 7. Rows
			// 32..63 therefore start by repeating position 7 and then run backward 6, 5, … 0.
			t1 = 1;
			t2 = 0;
			// walk forward for the first half, then backward
			for (i = 0; i < 64; i++) {
				m_info.iShu[i][0] = iYunSrc[t2];
				m_info.iShu[i][1] = iShanSrc[t2];
				m_info.iShu[i][2] = iGua[t2];
				if (i == 31) {
					t1 = -1;
					t2 ++;
				}
				t2 = (t2 + t1+ 8) % 8;
			}
		}

		// Uses the separate s_shan/s_gua pair, not shan/gua.
		m_info.shanXieGz = Global.Shanrange[m_input.s_shan][m_input.s_gua];
		FullBasicStruct(m_info.shanXieGz,m_info.shanXieEx);
		return true;
	}

	/**
	 * Finds the first C64GuaJ entry equal to the one at iShanGua, so duplicates resolve to the
	 * earliest index. It locates that index in Global.iGua64, takes the entry 32 places on with
	 * wraparound, and converts its lines to a sexagenary index. If no match is found, i ends at 64
	 * and entry 32 is used.
	 */
	private int Cal_Example_XiangGua_GanZhi(int iShanGua) {
		int t1 = 0;
		char cBuf[] = new char[7];
		// One-element arrays serve as out parameters for Qgg.
		short cYang[] =  {0};
		short cYin[] =  {0};

		String stmp = C64GuaJ[iShanGua];
		for (int i = 0; i < 64; i++) {
			if (stmp.compareTo(C64GuaJ[i]) == 0) {
				t1 = i;
				break;
			}
		}
		int i = 0;
		for (i = 0; i < 64; i++) {
			if (Global.iGua64[i] == t1) {
				break;
			}
		}
		int iXiangGua = Global.iGua64[(i + 32) % 64];
		GuaName_Cal(Global.C64gua[iXiangGua]);
		System.arraycopy(F_guali.zg, 0, cBuf, 0, F_guali.zg.length);
		int t2 = (byte) Qgg(cBuf, cYang, cYin);
		
		int t3 = (byte) cYang[0];
		// Qgg's result times 8 plus the yang count minus 1; e.g. 2 and 3 give 18, which
		// GuaToGanZhi turns into an index.
		t1 = t2 * 8 + t3 - 1;
		t1 = GuaToGanZhi(t1);
		return t1;
	}
	
	public boolean Run_Example() {
		TExample_Input pData = m_input.eIn;
		TExampleInfo pInfo   = m_info.em;
		if (!DateConvert_Example()) {
			return false;
		}
		GetGz_Example();
		int i;
		int t1;
		// Nine helper years; 0 or -1 marks a blank, stored as -1 and not filled.
		for (i = 0; i < 9; i++) {
			t1 = pData.iFuZhu[i];
			if (t1 == -1 || t1 == 0) {
				pInfo.fuZhuGz[i] = -1;
			}
			else
			{
				// Adding 6000, a multiple of 60, keeps the residue unchanged but keeps the sum
				// positive for years down to -6897; -500 gives 6397 % 60 = 37.
				pInfo.fuZhuGz[i] = (short)((t1 + 897+6000)%60);
				FullBasicStruct(pInfo.fuZhuGz[i],pInfo.fuZhuEx[i]);
			}
		}
		for (i = 0; i < 3; i++) {
			t1 = pData.iXianMing[i];
			// Blank entries here are left untouched rather than set to -1.
			if (t1 != -1 && t1 != 0) {
				pInfo.xianMingGz[i] = (short)((t1 + 897+6000) % 60);
				FullBasicStruct(pInfo.xianMingGz[i], pInfo.xianMingEx[i]);
			}
		}
		pInfo.zuoShanGz = Global.Shanrange[pData.zuo][pData.zuoGua];
		FullBasicStruct(pInfo.zuoShanGz,pInfo.zuoShanEx);
		// Reads zuoShanEx.gua, so it depends on the FullBasicStruct call just before it.
		t1 = Cal_Example_XiangGua_GanZhi(pInfo.zuoShanEx.gua);
		FullBasicStruct(t1,pInfo.xiangShouEx);
		for(i=0;i<3;i++)
		{
			// Only -1 skips here; 0 is a valid mountain index.
			if(pData.laiLong[i]!=-1)
			{
				pInfo.laiLongGz[i] = Global.Shanrange[pData.laiLong[i]][pData.laiLongGua[i]];
				FullBasicStruct(pInfo.laiLongGz[i],pInfo.laiLongEx[i]);
			}
			if(pData.laiShui[i]!=-1)
			{
				pInfo.laiShuiGz[i] = Global.Shanrange[pData.laiShui[i]][pData.laiShuiGua[i]];
				FullBasicStruct(pInfo.laiShuiGz[i],pInfo.laiShuiEx[i]);
			}
			if(pData.quShui[i]!=-1)
			{
				pInfo.quShuiGz[i] = Global.Shanrange[pData.quShui[i]][pData.quShuiGua[i]];
				FullBasicStruct(pInfo.quShuiGz[i],pInfo.quShuiEx[i]);
			}
			if(pData.feng[i]!=-1)
			{
				pInfo.fengGz[i] = Global.Shanrange[pData.feng[i]][pData.fengGua[i]];
				FullBasicStruct(pInfo.fengGz[i],pInfo.fengEx[i]);
			}
		}

		// Relies on GetGz_Example having set pInfo.Gz.
		for (i = 0; i < 4; i++) {
			FullBasicStruct(pInfo.Gz[i],pInfo.GzEx[i]);
		}
		
		return true;
	}
	
	private boolean Check_RiKe() {
		int i, j;
		int[] iTmp = new int[3];
		short[] iRet = new short[3];
		int iScore = 0;

		// Counts pillars sharing GzEx[0]'s yun (or wu), starting at 1 for itself, so 4 means all
		// four match.
		if (m_sIn.ri.tShu) {
			int t1 = 1;
			for (i = 1; i < 4; i++) {
				if (m_info.GzEx[0].yun == m_info.GzEx[i].yun) {
					t1 ++;
				}
			}
			int t2 = 1;
			for (i = 1; i < 4; i++) {
				if (m_info.GzEx[0].wu == m_info.GzEx[i].wu) {
					t2 ++;
				}
			}
			if ((t1 == 4) || (t2 == 4)) {
				iScore++;
			}
		}

		// 初始化
		iTmp[0] = 0;
		iTmp[1] = 0;
		iTmp[2] = 0;
		// 中干六合
		for (i = 0; i < 3; i++) {
			for (j = i + 1; j < 4; j++) {
				HeNumber(m_info.GzEx[i], m_info.GzEx[j], 0, iRet);
				if (iRet[0] != -1) {
					iTmp[0]++;
				}
				if (iRet[1] != -1) {
					iTmp[1]++;
				}
				if (iRet[2] != -1) {
					iTmp[2]++;
				}
			}
		}
		// 地支六合(合化、三合方、三合局)
		for (i = 0; i < 3; i++) {
			for (j = i + 1; j < 4; j++) {
				HeNumber(m_info.GzEx[i], m_info.GzEx[j], 1, iRet);
				if (iRet[0] != -1) {
					iTmp[0]++;
				}
				if (iRet[1] != -1) {
					iTmp[1]++;
				}
			}
		}
		if (m_sIn.ri.hShu && iTmp[0] > 0) {
			iScore++;
		}

		if (m_sIn.ri.hCheng && iTmp[1] > 0) {
			iScore++;
		}

		if (m_sIn.ri.xTong && iTmp[2] > 0) {
			iScore++;
		}

		// 初始化
		iTmp[0] = 0;
		// 大间距互惠
		for (i = 0; i < 3; i++) {
			for (j = i + 1; j < 4; j++) {

				IsQinYuan(m_info.GzEx[i].gua, m_info.GzEx[j].gua, iRet);

				if ((iRet[0] > 0) && (iRet[1] > 0)) {
					iTmp[0]++;
				}

			}
		}

		if (m_sIn.ri.qYuan && iTmp[0] > 0) {
			iScore++;
		}

		// 初始化
		iTmp[0] = 0;
		// 大间距结
		for (i = 0; i < 3; i++) {
			for (j = i + 1; j < 4; j++) {

				int t1 = IJieGua[m_info.GzEx[i].gua];
				int t2 = IJieGua[m_info.GzEx[j].gua];
				if ((t1 != -1) && (t2 != -1)) {
					if ((t1 == m_info.GzEx[j].gua) && (t2 == m_info.GzEx[i].gua)) {
						iTmp[0]++;
					}
				}

			}
		}

		if (m_sIn.ri.dJie && iTmp[0] > 0) {
			iScore++;
		}

		// 初始化
		iTmp[0] = 0;
		iTmp[1] = 0;
		// 判断时课
		for (i = 0; i < 4; i++) {
			if (i == 2) {
				i ++;
			}
			// Wraps the difference into 0..4; entries 1 and 3 give -2, which becomes 3 and counts
			// in iTmp[0].
			int t1 = HeWuXing[m_info.GzEx[i].wu % 9] - HeWuXing[m_info.GzEx[2].wu % 9];
			if (t1 < 0) {
				t1 = 5 + t1;
			}
			if ((t1 == 4) || (t1 == 3)) {
				iTmp[0]++;
			}
			if ((t1 == 1) || (t1 == 2)) {
				iTmp[1]++;
			}
		}

		// Needs at least one difference of 3 or 4 and none of 1 or 2; a difference of 0 is
		// ignored.
		if (m_sIn.ri.sKe  && iTmp[0] > 0 && iTmp[1] == 0) {
			iScore++;
		}

		boolean bRet = false;
		// An iCount of 0 always fails. bStyle 1 needs the score to equal iCount, while bStyle 0
		// accepts any score above zero.
		if (m_sIn.ri.iCount > 0) {
			if ((m_sIn.ri.bStyle == 1) && (iScore == m_sIn.ri.iCount)) {
				bRet = true;
			}
			if ((m_sIn.ri.bStyle == 0) && (iScore > 0)) {
				bRet = true;
			}
		}
		return bRet;
	}
	
	/**
	 * iSelInd picks one test; other values return false.
	 */
	private boolean Check_RiKe_Oem(){
		int i, j;
		int[] iTemp = new int[2];
		short[] iRet = new short[2];
		boolean bRet = false;
		if (m_sIn.ri.iSelInd == 0) {
			int t2 = 1;
			for (i = 1; i < 4; i++) {
				if (m_info.GzEx[0].wu == m_info.GzEx[i].wu) {
					t2++;
				}
			}
			if (t2 == 4) {
				bRet = true;
			}
		}
		
		if (m_sIn.ri.iSelInd == 1) {
			// Tests the wu pairs (1,9), (2,8), (3,7) and (4,6), whose members sum to 10. All four
			// pillars must fall in one pair with both members present; e.g. wu 2, 8, 8, 2 passes.
			for (i = 1; i <= 4; i++) {
				iTemp[0] = i;
				iTemp[1] = 10 - iTemp[0];
				iRet[0] = 0;
				iRet[1] = 0;
				for (j = 0; j < 4; j++) {
					if (m_info.GzEx[j].wu == iTemp[0]) {
						iRet[0]++;
					}
					if (m_info.GzEx[j].wu == iTemp[1]) {
						iRet[1]++;
					}
				}
				int t1 = iRet[0] + iRet[1];
				if ((t1 == 4) && (iRet[0] > 0) && (iRet[1] > 0)) {
					bRet = true;
					break;
				}
			}
		}

		if (m_sIn.ri.iSelInd == 2) {
			// Tests the pairs (1,6), (2,7), (3,8) and (4,9).
			for (i = 1; i <= 4; i++) {
				iTemp[0] = i;
				iTemp[1] = iTemp[0] + 5;
				iRet[0] = 0;
				iRet[1] = 0;
				for (j = 0; j < 4; j++) {
					if (m_info.GzEx[j].wu == iTemp[0]) {
						iRet[0]++;
					}
					if (m_info.GzEx[j].wu == iTemp[1]) {
						iRet[1]++;
					}
				}
				int t1 = iRet[0] + iRet[1];
				if ((t1 == 4) && (iRet[0] > 0) && (iRet[1] > 0)) {
					bRet = true;
					break;
				}
			}
		}

		if (m_sIn.ri.iSelInd == 3) {
			int t2 = 1;
			for (i = 1; i < 4; i++) {
				if (m_info.GzEx[0].yun == m_info.GzEx[i].yun) {
					t2++;
				}
			}
			if (t2 == 4) {
				bRet = true;
			}
		}
		
		if (m_sIn.ri.iSelInd == 4) {
			// Applies the same sum-to-10 pairing as test 1, but to yun.
			for (i = 1; i <= 4; i++) {
				iTemp[0] = i;
				iTemp[1] = 10 - iTemp[0];
				iRet[0] = 0;
				iRet[1] = 0;
				for (j = 0; j < 4; j++) {
					if (m_info.GzEx[j].yun == iTemp[0]) {
						iRet[0]++;
					}
					if (m_info.GzEx[j].yun == iTemp[1]) {
						iRet[1]++;
					}
				}
				int t1 = iRet[0] + iRet[1];
				if ((t1 == 4) && (iRet[0] > 0) && (iRet[1] > 0)) {
					bRet = true;
					break;
				}
			}
		}
		// Gives the yun pairs (1,3), (2,4), (6,8) and (7,9).
		byte iGuRou[] = { 1,2,6,7 };
		if (m_sIn.ri.iSelInd == 5) {
			for (i = 1; i <= 4; i++) {
				iTemp[0] = iGuRou[i-1];
				iTemp[1] = iTemp[0] + 2;
				iRet[0] = 0;
				iRet[1] = 0;
				for (j = 0; j < 4; j++) {
					if (m_info.GzEx[j].yun == iTemp[0]) {
						iRet[0]++;
					}
					if (m_info.GzEx[j].yun == iTemp[1]) {
						iRet[1]++;
					}
				}
				int t1 = iRet[0] + iRet[1];
				if ((t1 == 4) && (iRet[0] > 0) && (iRet[1] > 0)) {
					bRet = true;
					break;
				}
			}
		}
		return bRet;
	}

	/**
	 * Applies the Check_RiKe scoring to zhuEx against each pillar.
	 */
	private boolean Check_ZhuRi() {
		int i, j;
		int[] iTmp = new int[3];
		short[] iRet = new short[3];
		int iScore = 0;

		if (m_sIn.zhuRi.tShu) {
			// The count starts at 1 for zhuEx itself, so 5 means all four pillars match it.
			int t1 = 1;
			for (i = 0; i < 4; i++) {
				if (m_info.zhuEx.yun == m_info.GzEx[i].yun) {
					t1 ++;
				}
			}
			int t2 = 1;
			for (i = 0; i < 4; i++) {
				if (m_info.zhuEx.wu == m_info.GzEx[i].wu) {
					t2++;
				}
			}
			if ((t1 == 5) || (t2 == 5)) {
				iScore++;
			}
		}

		// 初始化
		iTmp[0] = 0;
		iTmp[1] = 0;
		iTmp[2] = 0;
		// 中干六合
		for (i = 0; i < 1; i++) {
			for (j = 0; j < 4; j++) {
				HeNumber(m_info.zhuEx, m_info.GzEx[j], 0, iRet);
				if (iRet[0] != -1) {
					iTmp[0]++;
				}
				if (iRet[1] != -1) {
					iTmp[1]++;
				}
				if (iRet[2] != -1) {
					iTmp[2]++;
				}
			}
		}
		// 地支六合(合化、三合方、三合局)
		for (i = 0; i < 1; i++) {
			for (j = 0; j < 4; j++) {
				HeNumber(m_info.zhuEx, m_info.GzEx[j], 1, iRet);
				if (iRet[0] != -1) {
					iTmp[0]++;
				}
				if (iRet[1] != -1) {
					iTmp[1]++;
				}
			}
		}
		if (m_sIn.zhuRi.hShu && iTmp[0] > 0) {
			iScore++;
		}

		if (m_sIn.zhuRi.hCheng && iTmp[1] > 0) {
			iScore++;
		}

		if (m_sIn.zhuRi.xTong && iTmp[2] > 0) {
			iScore++;
		}

		// 初始化
		iTmp[0] = 0;
		// 大间距互惠
		for (i = 0; i < 1; i++) {
			for (j = 0; j < 4; j++) {

				IsQinYuan(m_info.zhuEx.gua, m_info.GzEx[j].gua, iRet);

				if ((iRet[0] > 0) && (iRet[1] > 0)) {
					iTmp[0]++;
				}

			}
		}

		if (m_sIn.zhuRi.qYuan && iTmp[0] > 0) {
			iScore++;
		}

		// 初始化
		iTmp[0] = 0;
		// 大间距结
		for (i = 0; i < 1; i++) {
			for (j = 0; j < 4; j++) {

				int t1 = IJieGua[m_info.zhuEx.gua];
				int t2 = IJieGua[m_info.GzEx[j].gua];
				if ((t1 != -1) && (t2 != -1)) {
					if ((t1 == m_info.GzEx[j].gua) && (t2 == m_info.zhuEx.gua)) {
						iTmp[0]++;
					}
				}

			}
		}

		if (m_sIn.zhuRi.dJie && iTmp[0] > 0) {
			iScore++;
		}

		// 初始化
		iTmp[0] = 0;
		iTmp[1] = 0;
		// 判断时课
		{
			// Only pillar 2 is compared with zhuEx.
			int t1 = HeWuXing[m_info.zhuEx.wu % 9] - HeWuXing[m_info.GzEx[2].wu % 9];
			if (t1 < 0) {
				t1 = 5 + t1;
			}
			if ((t1 == 4) || (t1 == 3)) {
				iTmp[0]++;
			}
			if ((t1 == 1) || (t1 == 2)) {
				iTmp[1]++;
			}
		}

		if (m_sIn.zhuRi.sKe  && iTmp[0] > 0 && iTmp[1] == 0) {
			iScore++;
		}

		boolean bRet = false;
		if (m_sIn.zhuRi.iCount > 0) {
			if ((m_sIn.zhuRi.bStyle == 1) && (iScore == m_sIn.zhuRi.iCount)) {
				bRet = true;
			}
			if ((m_sIn.zhuRi.bStyle == 0) && (iScore > 0)) {
				bRet = true;
			}
		}

		return bRet;
	}



	/**
	 * Applies the same scoring with shanEx in place of zhuEx, under the shanRi flags.
	 */
	private boolean Check_ShanRi() {
		int i, j;
		int[] iTmp = new int[3];
		short[] iRet = new short[3];
		int iScore = 0;

		if (m_sIn.shanRi.tShu) {
			int t1 = 1;
			for (i = 0; i < 4; i++) {
				if (m_info.shanEx.yun == m_info.GzEx[i].yun) {
					t1++;
				}
			}
			int t2 = 1;
			for (i = 0; i < 4; i++) {
				if (m_info.shanEx.wu == m_info.GzEx[i].wu) {
					t2++;
				}
			}
			if ((t1 == 5) || (t2 == 5)) {
				iScore++;
			}
		}

		// 初始化
		iTmp[0] = 0;
		iTmp[1] = 0;
		iTmp[2] = 0;
		// 中干六合
		for (i = 0; i < 1; i++) {
			for (j = 0; j < 4; j++) {
				HeNumber(m_info.shanEx, m_info.GzEx[j], 0, iRet);
				if (iRet[0] != -1) {
					iTmp[0]++;
				}
				if (iRet[1] != -1) {
					iTmp[1]++;
				}
				if (iRet[2] != -1) {
					iTmp[2]++;
				}
			}
		}
		// 地支六合(合化、三合方、三合局)
		for (i = 0; i < 1; i++) {
			for (j = 0; j < 4; j++) {
				HeNumber(m_info.shanEx, m_info.GzEx[j], 1, iRet);
				if (iRet[0] != -1) {
					iTmp[0]++;
				}
				if (iRet[1] != -1) {
					iTmp[1]++;
				}
			}
		}
		if (m_sIn.shanRi.hShu && iTmp[0] > 0) {
			iScore++;
		}

		if (m_sIn.shanRi.hCheng && iTmp[1] > 0) {
			iScore++;
		}

		if (m_sIn.shanRi.xTong && iTmp[2] > 0) {
			iScore++;
		}

		// 初始化
		iTmp[0] = 0;
		// 大间距互惠
		for (i = 0; i < 1; i++) {
			for (j = 0; j < 4; j++) {

				IsQinYuan(m_info.shanEx.gua, m_info.GzEx[j].gua, iRet);

				if ((iRet[0] > 0) && (iRet[1] > 0)) {
					iTmp[0]++;
				}

			}
		}

		if (m_sIn.shanRi.qYuan && iTmp[0] > 0) {
			iScore++;
		}

		// 初始化
		iTmp[0] = 0;
		// 大间距结
		for (i = 0; i < 1; i++) {
			for (j = 0; j < 4; j++) {

				int t1 = IJieGua[m_info.shanEx.gua];
				int t2 = IJieGua[m_info.GzEx[j].gua];
				if ((t1 != -1) && (t2 != -1)) {
					if ((t1 == m_info.GzEx[j].gua) && (t2 == m_info.shanEx.gua)) {
						iTmp[0]++;
					}
				}

			}
		}

		if (m_sIn.shanRi.dJie && iTmp[0] > 0) {
			iScore++;
		}

		// 初始化
		iTmp[0] = 0;
		iTmp[1] = 0;
		// 判断时课
		{
			// Only pillar 2 is compared, wrapped modulo 5 as elsewhere.
			int t1 = HeWuXing[m_info.shanEx.wu % 9] - HeWuXing[m_info.GzEx[2].wu % 9];
			if (t1 < 0) {
				t1 = 5 + t1;
			}
			if ((t1 == 4) || (t1 == 3)) {
				iTmp[0]++;
			}
			if ((t1 == 1) || (t1 == 2)) {
				iTmp[1]++;
			}
		}

		if (m_sIn.shanRi.sKe  && iTmp[0] > 0 && iTmp[1] == 0) {
			iScore++;
		}

		boolean bRet = false;
		if (m_sIn.shanRi.iCount > 0) {
			if ((m_sIn.shanRi.bStyle == 1) && (iScore == m_sIn.shanRi.iCount)) {
				bRet = true;
			}
			if ((m_sIn.shanRi.bStyle == 0) && (iScore > 0)) {
				bRet = true;
			}
		}

		return bRet;
	}

}
