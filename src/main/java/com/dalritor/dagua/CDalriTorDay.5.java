/*
 * Builds Chinese text on how the shanEx record relates to the four GzEx records and to the zhuEx
 * record. It also fills basic records from rows of Global.GanZhirange and sets up a hexagram from
 * its name. Each Explain method reads those records from m_info and appends a titled block, ending
 * in a blank line, to the shared m_strLink. The order of the calls therefore sets the order of the
 * blocks. GuaName_Cal fills F_guali and F_gua from the parsed name and the current input style,
 * then calls PaiGua.
 */
package com.dalritor.dagua;

public class CDalriTorDay {
	/**
	 * Indexed with wu % 9, so it needs nine entries. A wu of 9 reads index 0.
	 */
	private static final short HeWuXing[];
	/**
	 * Indexed by pillar position 0 to 3, which labels each item in the Explain output.
	 */
	private static final String chDate[];
	private static final String chHe[];
	private static final String chSheng[];
	private static final String chQin[];
	private static final String chJinTui[];
	/**
	 * Shared text accumulator: each Explain call appends one block to it and nothing here clears
	 * it.
	 */
	private String m_strLink;
	TGuaInfo F_gua;
	public TGlInfo F_guali;
	private byte[] Lqcy;
	private TKeInfo m_info;
	private TKeInput m_input;
	private TKeSet m_set;

	/*
	 * =======函数：Explain_ShanRi============ 功能：提取输出山家和日课四柱的关系
	 * ============================
	 */
	private void Explain_ShanRi() {
		String[] strTmp = new String[3];
		short i, j, val1, val2;
		short[] iRet = new short[3];
		String strLink = "山家和日课关系：\n　　卦运交通：";
		String strVal = "";
		val1 = 1;
		// val1 starts at 1 and gains one for each pillar whose yun equals the shan yun. It reaches
		// 5 only when all four pillars match.
		for (i = 0; i < 4; i++) {
			if (m_info.shanEx.yun == m_info.GzEx[i].yun)
				val1++;
		}
		if (val1 == 5)
			strVal += "同运吉格，";
		// Each prefix's length (3, 4 and 3 characters) is the threshold tested later, so a longer
		// string means at least one item was appended.
		strTmp[0] = "合数(";
		strTmp[1] = "合生成(";
		strTmp[2] = "相通(";
		for (i = 0; i < 1; i++) {
			for (j = 0; j < 4; j++) {
				// Mode 0 compares by yun. A result slot equal to -1 adds nothing to its list.
				HeNumber(m_info.shanEx, m_info.GzEx[j], 0, iRet);
				if (iRet[0] != -1)
					strTmp[0] += String
							.format("山%s%s、", chDate[j], chHe[iRet[0]]);
				if (iRet[1] != -1)
					strTmp[1] += String.format("山%s%s、", chDate[j],
							chSheng[iRet[1]]);
				if (iRet[2] != -1)
					strTmp[2] += String.format("山%s通、", chDate[j]);
			}
		}
		// Swaps the trailing "、" for ")，". For example, "合数(山X合、" becomes "合数(山X合)，".
		if (strTmp[0].length() > 3) {
			strTmp[0] = strTmp[0].substring(0, strTmp[0].length() - 1) + ")，";
			strVal += strTmp[0];
		}
		if (strTmp[1].length() > 4) {
			strTmp[1] = strTmp[1].substring(0, strTmp[1].length() - 1) + ")，";
			strVal += strTmp[1];
		}
		if (strTmp[2].length() > 3) {
			strTmp[2] = strTmp[2].substring(0, strTmp[2].length() - 1) + ")，";
			strVal += strTmp[2];
		}
		// Removes the final "，". When no list matched, "无" is written instead.
		if (strVal.length() > 0) {
			strVal = strVal.substring(0, strVal.length() - 1);
			strLink += strVal;
		} else
			strLink += "无";
		strLink += "\n　　五行交通：";
		strVal = "";
		val1 = 1;
		for (i = 0; i < 4; i++) {
			if (m_info.shanEx.wu == m_info.GzEx[i].wu)
				val1++;
		}
		if (val1 == 5)
			strVal += "一卦纯清，";
		strTmp[0] = "合数(";
		strTmp[1] = "合生成(";
		for (i = 0; i < 1; i++) {
			for (j = 0; j < 4; j++) {
				// Mode 1 compares by wu. The third slot is not read here, so this section has no
				// 相通 list.
				HeNumber(m_info.shanEx, m_info.GzEx[j], 1, iRet);
				if (iRet[0] != -1)
					strTmp[0] += String
							.format("山%s%s、", chDate[j], chHe[iRet[0]]);
				if (iRet[1] != -1)
					strTmp[1] += String.format("山%s%s、", chDate[j],
							chSheng[iRet[1]]);
			}
		}
		if (strTmp[0].length() > 3) {
			strTmp[0] = strTmp[0].substring(0, strTmp[0].length() - 1) + ")，";
			strVal += strTmp[0];
		}
		if (strTmp[1].length() > 4) {
			strTmp[1] = strTmp[1].substring(0, strTmp[1].length() - 1) + ")，";
			strVal += strTmp[1];
		}
		if (strVal.length() > 0) {
			strVal = strVal.substring(0, strVal.length() - 1);
			strLink += strVal;
		} else
			strLink += "无";
		strLink += "\n　　亲缘交通：";
		strVal = "";
		for (i = 0; i < 1; i++) {
			for (j = 0; j < 4; j++) {
				IsQinYuan(m_info.shanEx.gua, m_info.GzEx[j].gua, iRet);
				// A pillar is listed only when both kinship codes are positive.
				if (iRet[0] > 0 && iRet[1] > 0) {
					strVal += String.format("山%s(%s-%s)，", chDate[j],
							chQin[iRet[0]], chQin[iRet[1]]);
				}
			}
		}
		if (strVal.length() > 0) {
			strVal = strVal.substring(0, strVal.length() - 1);
			strLink += strVal;
		} else
			strLink += "无";
		strLink += "\n　　七星打劫：";
		strVal = "";
		for (i = 0; i < 1; i++) {
			for (j = 0; j < 4; j++) {
				// Robbery needs a mutual pairing. The shan gua's IJieGua partner must be this
				// pillar's gua, and the pillar's partner must be the shan gua. A value of -1 on
				// either side means no partner.
				val1 = IJieGua[m_info.shanEx.gua];
				val2 = IJieGua[m_info.GzEx[j].gua];
				if (val1 != -1 && val2 != -1) {
					if (val1 == m_info.GzEx[j].gua && val2 == m_info.shanEx.gua)
						strVal += String.format("山%s打劫，", chDate[j]);
				}
			}
		}
		if (strVal.length() > 0) {
			strVal = strVal.substring(0, strVal.length() - 1);
			strLink += strVal;
		} else
			strLink += "无";
		strLink += "\n　　生克进退：";
		strTmp[0] = "进神(";
		strTmp[1] = "退神(";
		// Only the third pillar, GzEx[2], is compared here. The difference wraps into 0..4. If the
		// looked-up values are 1 and 3, the difference is -2, plus 5 gives 3, which is listed
		// under 进神. Results of 1 or 2 go to 退神, and 0 goes to neither.
		val1 = (short) (HeWuXing[m_info.shanEx.wu % 9] - HeWuXing[m_info.GzEx[2].wu % 9]);
		if (val1 < 0)
			val1 += 5;
		if (val1 == 4 || val1 == 3)
			strTmp[0] += String.format("山%s日、", chJinTui[val1]);
		if (val1 == 1 || val1 == 2)
			strTmp[1] += String.format("山%s日、", chJinTui[val1]);
		// Each list holds at most one item. An empty list becomes "" so that it drops out of the
		// joined string.
		if (strTmp[0].length() > 3) {
			strTmp[0] = strTmp[0].substring(0, strTmp[0].length() - 1) + ")，";
		} else
			strTmp[0] = "";
		if (strTmp[1].length() > 3) {
			strTmp[1] = strTmp[1].substring(0, strTmp[1].length() - 1) + ")，";
		} else
			strTmp[1] = "";
		strVal = strTmp[0] + strTmp[1];
		if (strVal.length() > 0) {
			strVal = strVal.substring(0, strVal.length() - 1);
			strLink += strVal;
		} else
			strLink += "无";
		strLink += "\n\n";
		m_strLink += strLink;
	}

	/*
	 * =======函数：Explain_ZhuShan============ 功能：提取输出命卦和卦山的信息
	 * ============================
	 */
	private void Explain_ZhuShan() {
		String[] strTmp = new String[3];
		short val1, val2;
		short[] iRet = new short[3];
		String strLink = "主命和山家关系：\n　　卦运交通：";
		String strVal = "";
		strTmp[0] = "";
		strTmp[1] = "";
		strTmp[2] = "";
		// These are the same checks as in Explain_ShanRi, but for the single zhuEx–shanEx pair.
		// Items are therefore joined with "、" and have no brackets.
		HeNumber(m_info.zhuEx, m_info.shanEx, 0, iRet);
		if (iRet[0] != -1)
			strTmp[0] += String.format("%s", chHe[iRet[0]]);
		if (iRet[1] != -1)
			strTmp[1] += String.format("%s", chSheng[iRet[1]]);
		if (iRet[2] != -1)
			strTmp[2] += "相通";
		if (strTmp[0].length() > 0) {
			strTmp[0] += "、";
			strVal += strTmp[0];
		}
		if (strTmp[1].length() > 0) {
			strTmp[1] += "、";
			strVal += strTmp[1];
		}
		if (strTmp[2].length() > 0) {
			strTmp[2] += "、";
			strVal += strTmp[2];
		}
		if (strVal.length() > 0) {
			strVal = strVal.substring(0, strVal.length() - 1);
			strLink += strVal;
		} else
			strLink += "无";
		strLink += "\n　　五行交通：";
		strVal = "";
		strTmp[0] = "";
		strTmp[1] = "";
		HeNumber(m_info.zhuEx, m_info.shanEx, 1, iRet);
		if (iRet[0] != -1)
			strTmp[0] += String.format("%s", chHe[iRet[0]]);
		if (iRet[1] != -1)
			strTmp[1] += String.format("%s", chSheng[iRet[1]]);
		if (strTmp[0].length() > 0) {
			strTmp[0] += "、";
			strVal += strTmp[0];
		}
		if (strTmp[1].length() > 0) {
			strTmp[1] += "、";
			strVal += strTmp[1];
		}
		if (strVal.length() > 0) {
			strVal = strVal.substring(0, strVal.length() - 1);
			strLink += strVal;
		} else
			strLink += "无";
		strLink += "\n　　亲缘交通：";
		strVal = "";
		IsQinYuan(m_info.zhuEx.gua, m_info.shanEx.gua, iRet);
		if (iRet[0] > 0 && iRet[1] > 0) {
			strVal += String.format("%s-%s", chQin[iRet[0]], chQin[iRet[1]]);
		}
		if (strVal.length() > 0) {
			strLink += strVal;
		} else
			strLink += "无";
		strLink += "\n　　七星打劫：";
		strVal = "";
		// This is the same mutual IJieGua pairing as for the pillars: each gua must be the other's
		// partner.
		val1 = IJieGua[m_info.zhuEx.gua];
		val2 = IJieGua[m_info.shanEx.gua];
		if (val1 != -1 && val2 != -1) {
			if (val1 == m_info.shanEx.gua && val2 == m_info.zhuEx.gua)
				strVal += "存在打劫";
		}
		if (strVal.length() > 0) {
			strLink += strVal;
		} else
			strLink += "无";
		strLink += "\n\n";
		m_strLink += strLink;
	}

	/*
	 * =======函数：GuaName_Cal============ 功能：直接通过卦名排卦
	 * ============================
	 */
	private void GuaName_Cal(String sName) {
		String y, z;
		String sNam;
		String[] x = new String[8];
		x[0] = "天";
		x[1] = "泽";
		x[2] = "火";
		x[3] = "雷";
		x[4] = "风";
		x[5] = "水";
		x[6] = "山";
		x[7] = "地";
		char[] chTemp = new char[4];
		int i, k, bFlag;
		char zgBuf[] = new char[7];
		char bgBuf[] = new char[7];

		// sName needs at least two characters. A second character of "为" means both images come
		// from the last character, doubled.
		if (sName.substring(1, 2).compareTo("为") == 0)
			bFlag = 1;
		else
			bFlag = 0;

		sNam = sName;
		if (bFlag == 1) {
			y = sNam.substring(sNam.length() - 1, sNam.length());
			z = y + y;
		} else {
			z = sNam.substring(0, 2);
		}
		k = 0;
		// Each of the two characters is matched against x, and the matching index goes to
		// Global.G_zugua. The first three returned chars fill slots 0..2 for the first character
		// and 3..5 for the second. A character with no match advances nothing, so the next match
		// lands in its slots.
		for (int j = 1; j <= 2; j++) {
			for (i = 0; i <= 7; i++) {
				if (z.substring(j - 1, j).compareTo(x[i]) == 0) {
					Global.G_zugua((short) i, chTemp);
					for (int iK = 0; iK < 3; iK++)
						zgBuf[k + iK] = chTemp[iK];
					k += 3;
					break;
				}
			}
		}
		// Slot 6 holds a '\0' terminator after the six filled chars.
		zgBuf[6] = '\0';

		// bg starts as an exact copy of zg.
		for (i = 0; i < 7; i++)
			bgBuf[i] = zgBuf[i];
		for (i = 0; i < 7; i++) {
			F_guali.zg[i] = zgBuf[i];
			F_guali.bg[i] = bgBuf[i];
		}
		// Only iStyle 0 and 2 copy calendar, sex and pillar data. Any other style keeps whatever
		// F_guali and F_gua already held.
		if (m_input.iStyle == 0) {
			F_guali.nlorgl = m_input.nlorgl;
			F_guali.nlrun = m_input.nlrun;
			F_guali.sex = m_input.sex;
			for (i = 0; i < 5; i++) {
				F_guali.date[i] = m_input.date[i];
				if (i < 4)
					F_gua.Gz[i] = m_info.Gz[i];
			}
		}
		if (m_input.iStyle == 2) {
			F_guali.nlorgl = false;
			F_guali.nlrun = m_input.eIn.nlRun;
			F_guali.sex = m_input.sex;
			for (i = 0; i < 5; i++) {
				F_guali.date[i] = m_input.eIn.gDate[i];
				if (i < 4)
					F_gua.Gz[i] = m_info.em.Gz[i];
			}
		}
		// Lqcy[0] is set to 1 immediately before PaiGua runs.
		Lqcy[0] = 1;
		PaiGua();
	}

	/*
	 * =======函数：FullBasicStruct============= 功能：由干支号补全基本信息
	 * ==============================
	 */
	public void FullBasicStruct(int ganZhi, TBasicStruct pStruct) {
		// The stored ganZhi is reduced modulo 60, but the table row is read with the full value.
		// For example, 75 stores 15 but reads row 75.
		pStruct.ganZhi = (byte) (ganZhi % 60);
		pStruct.wu = Global.GanZhirange[ganZhi][0];
		// A zero wu or yun is stored as 9, which keeps both in 1..9.
		if (pStruct.wu == 0)
			pStruct.wu = 9;
		pStruct.gua = Global.GanZhirange[ganZhi][1];
		pStruct.yun = Global.GanZhirange[ganZhi][2];
		if (pStruct.yun == 0)
			pStruct.yun = 9;
		pStruct.gong = Global.GanZhirange[ganZhi][3];
		// With iJiaZi equal to 1, four cycle numbers get fixed wu, gua and yun values, while gong
		// stays from the table. The tests use the unreduced value, so 61 is not overridden.
		if (m_set.iJiaZi == 1) {
			if (ganZhi == 1) {
				pStruct.wu = 1;
				pStruct.gua = 57;
				pStruct.yun = 8;
			}
			if (ganZhi == 31) {
				pStruct.wu = 9;
				pStruct.gua = 1;
				pStruct.yun = 8;
			}
			if (ganZhi == 27) {
				pStruct.wu = 4;
				pStruct.gua = 44;
				pStruct.yun = 2;
			}
			if (ganZhi == 57) {
				pStruct.wu = 6;
				pStruct.gua = 20;
				pStruct.yun = 2;
			}
		}
	}

	/*
	 * =======函数：FullBasicStruct_Two============= 功能：由干支号补全基本信息
	 * ==============================
	 */
	public void FullBasicStruct_Two(int ganZhi, TBasicStruct pStruct) {
		// Fills the record the same way as FullBasicStruct but never applies the iJiaZi overrides.
		pStruct.ganZhi = (byte) (ganZhi % 60);
		pStruct.wu = Global.GanZhirange[ganZhi][0];
		if (pStruct.wu == 0)
			pStruct.wu = 9;
		pStruct.gua = Global.GanZhirange[ganZhi][1];
		pStruct.yun = Global.GanZhirange[ganZhi][2];
		if (pStruct.yun == 0)
			pStruct.yun = 9;
		pStruct.gong = Global.GanZhirange[ganZhi][3];
	}

	/* 由卦号查找第一个对应的干支号，找不到时返回0 */
	private int GuaToGanZhi(int iGua) {
		int iRet = 0;
		// Scans 120 rows in order and stops at the first match, so later rows with the same gua
		// are never returned.
		for (int i = 0; i < 120; i++) {
			if (iGua == Global.GanZhirange[i][1]) {
				iRet = i;
				break;
			}
		}
		return iRet;
	}
}
