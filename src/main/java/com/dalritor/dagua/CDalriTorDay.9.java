/*
 * Draws a hexagram chart with Android Canvas calls and rebuilds the line-swap (抽爻) hexagrams for
 * whichever item is selected. Draw_PaiGuaXiang draws the title and six labelled lines and stores
 * the last row's y in m_chouY_Top. DrawPan_ShanGua calls it first and places its swap grid below
 * that y. It also fills the tap rectangles g_rGua[2] and g_chouYao. SelIndexCalGua and
 * SelIndexCalGua_Example map g_iXuanIndex to a hexagram, set g_chouGua.gua before calling
 * Cal_ChouGuaInfo, and then call GuaName_Cal.
 */
package com.dalritor.dagua;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.widget.ArrayAdapter;

public class CDalriTorDay {

	private static final String[] GxNum;
	private static final String[] Numberc;
	private static final String[] Number0;
	// 六亲名
	public static final String[] LLq;
	// 六神名
	private static final String[] Ls;
	// 八宫纳干
	private static final byte[] NaGan;
	// 地支五行
	private static final byte[] DiZhiwx;

	private int m_chouY_Top;
	private int m_fontSize;
	private int m_xLeft;
	TGuaInfo F_gua;
	public TGlInfo F_guali;
	private TKeInfo m_info;
	private TKeInput m_input;
	private TKeSet m_set;
	// 排盘文本
	private String[] m_strOut;
	// 抽卦信息
	public TChouGuaInfo g_chouGua;
	public Rect[] g_rGua;
	public Rect[] g_chouYao;
	// 当前选中项，3 起为抽爻
	public int g_iXuanIndex;
	private ArrayAdapter m_adapter;

	// 画卦象
	public void Draw_PaiGuaXiang(Canvas can, Paint paint, int yTop) {
		int index, index2, sel, t1, t2, t3;
		int shi, shi2;

		int[][] fushen = { { -1, -1 }, { -1, -1 } };
		Rect rc = new Rect();
		Rect rcTemp = new Rect();

		// 加粗
		Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
		paint.setTypeface(font);
		paint.setTextSize(m_fontSize);
		paint.setColor(Color.rgb(255, 0, 255));

		int wWid, wHei;
		String stmp;
		int y = yTop, x = 0, x1;

		// 先求六神
		t1 = F_gua.Gz[2] % 10;
		switch (t1) {
		case 5:
			t1 = 3;
			break;
		case 6:
			t1 = 4;
			break;
		default:
			if ((t1 % 2) == 1)
				t1++;
			// Digit 9 becomes 10 after the odd bump, and this wraps it to 0.
			t1 %= 10;
			t1 /= 2;
			if (t1 == 4)
				t1 = 5;
			break;
		}// switch
		int liushen = t1;
		liushen = (liushen + 5) % 6;

		// 伏神
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 2; j++) {
				fushen[i][j] = F_gua.fuShen[i][j];
			}
		}// for

		x = m_xLeft;
		y = 2;
		y += yTop;

		// 生成宫
		index = F_gua.gua[0].index;
		// The palace index picks a block of eight names and gIndex (1 to 8) picks within it. For
		// example, palace 2 with gIndex 7 gives entry 23, with the 游魂 suffix.
		index2 = (index * 8) + F_gua.gua[0].gIndex - 1;
		stmp = Global.Gua64[index2];
		stmp += String.format("（%s宫", GxNum[F_gua.gua[0].index]);
		if (F_gua.gua[0].gIndex == 7)
			stmp = stmp + "-游魂）";
		else if (F_gua.gua[0].gIndex == 8)
			stmp = stmp + "-归魂）";
		else
			stmp += "）";

		paint.getTextBounds(stmp, 0, stmp.length(), rc);
		y += 10 + rc.height();

		can.drawText(stmp, x, y, paint);
		y += 2;

		stmp = "国";
		paint.getTextBounds(stmp, 0, stmp.length(), rc);
		wWid = rc.width();
		wHei = rc.height();

		// 卦
		for (int i = 1; i <= 6; i++) {
			// Rows are drawn top first, so row i = 1 reads zYao slot 5.
			index = 6 - i;
			x1 = x;

			if (m_set.naGan) {
				stmp = String.format("%s　", Ls[liushen]);
				t1 = 3;
			} else {
				stmp = String.format("%s　", Ls[liushen]);
				t1 = 3;
			}

			if (--liushen < 0)
				liushen = 5;

			// Each fushen pair holds a row number (or -1 for none) and an earthly-branch index. A
			// hidden spirit is printed only on the row that matches its row number.
			if ((fushen[0][0] == i) || (fushen[1][0] == i)) {
				sel = fushen[0][0] == i ? 0 : 1;

				// The relation index is the branch's element minus the palace element, wrapped
				// into 0..4. For example, element 1 against palace element 3 gives -2, then 3.
				t2 = (DiZhiwx[fushen[sel][1]] / 2 - F_gua.gua[0].wXing);

				if (t2 < 0)
					t2 += 5;

				byte nagan = NaGan[F_gua.gua[0].index];
				// For palaces 0 and 7, rows 4 to 6 take the palace stem plus 2, modulo 10.
				if (((F_gua.gua[0].index == 7) || (F_gua.gua[0].index == 0)) && (i > 3))
					nagan = (byte) ((nagan + 2) % 10);

				if (m_set.naGan) {
					stmp = stmp + String.format("%s", LLq[t2]);
					t1 += 2;
				} else {
					stmp = stmp + String.format("%s", LLq[t2]);
					t1 += 2;
				}

				if (m_set.naGan) {
					stmp = stmp + Global.Tiangan[nagan];
					t1++;
				}

				stmp = stmp + String.format("%s%s", Global.Dizhi[fushen[sel][1]],
						Global.WuxingJ[DiZhiwx[fushen[sel][1]] / 2]);
				// t1 counts character cells already used, so x1 can skip past the text by (t1+2)
				// glyph widths.
				t1 += 2;
			} else if ((fushen[0][0] > -1) || (fushen[1][0] > -1)) {
				// 有伏神时留出伏神的位置
				if (m_set.naGan) {
					stmp = stmp + "　　　　　";
					t1 += 5;
				} else {
					stmp = stmp + "　　　　";
					t1 += 2;
				}
			}

			y += 20 + rc.height();
			can.drawText(stmp, x1, y, paint); // 六神与伏神
			x1 += (t1 + 2) * wWid;

			// 爻线
			t1 = F_guali.zg[i - 1] - '0';
			if ((t1 == 1) || (t1 == 3)) {
				// 阳爻
				rcTemp.left = x1;
				rcTemp.top = y - rc.height();
				rcTemp.right = rcTemp.left + 4 * wWid;
				rcTemp.bottom = rcTemp.top + wHei;
				can.drawRect(rcTemp, paint);
			} else {
				// 阴爻
				t3 = (int) (4.0 * wWid / 3);

				rcTemp.left = x1;
				rcTemp.top = y - rc.height();
				rcTemp.right = rcTemp.left + t3;
				rcTemp.bottom = rcTemp.top + wHei;
				can.drawRect(rcTemp, paint);

				rcTemp.left = rcTemp.right + t3;
				rcTemp.right = rcTemp.left + t3;
				can.drawRect(rcTemp, paint);
			}
			if (t1 > 2)
				stmp = "动";
			else
				stmp = "";
			can.drawText(stmp, rcTemp.right + 2, y + wHei, paint);

			x1 += 5 * wWid;

			// 地支与五行
			t2 = DiZhiwx[F_gua.zYao[0][index]] / 2;
			t2 -= F_gua.gua[0].wXing;

			if (t2 < 0)
				t2 += 5;
			// This writes the computed relation back into F_gua.zYao[1], which changes shared
			// hexagram state as a side effect of drawing.
			F_gua.zYao[1][index] = (byte) t2;

			if (m_set.naGan) {
				stmp = String.format("%s", LLq[t2]);
				t1 = 2;
			} else {
				stmp = String.format("%s", LLq[t2]);
				t1 = 2;
			}

			if (m_set.naGan) {
				stmp += Global.Tiangan[F_gua.zYao[2][index]];
				t1++;
			}

			stmp = stmp
					+ String.format("%s%s ", Global.Dizhi[F_gua.zYao[0][index]],
							Global.WuxingJ[DiZhiwx[F_gua.zYao[0][index]] / 2]);
			t1 += 2;
			// 世应
			String sta = "";
			// The world and response positions are turned into this loop's row number. For
			// example, shi 2 marks row 4.
			shi = 6 - F_gua.gua[0].shi;
			shi2 = 6 - F_gua.gua[0].ying;
			if (i == shi) {
				sta = "世";
			} else if (i == shi2) {
				sta = "应";
			}
			if (sta.length() > 0)
				stmp = stmp + String.format("%s　", sta);
			else
				stmp += "　　";

			t1 += 2;

			can.drawText(stmp, x1, y, paint);

			x1 += (t1 + 0.5) * wWid;
		}// for

		// DrawPan_ShanGua reads this y to start its grid below the last drawn row.
		m_chouY_Top = y;
	}// function

	// 纪事面板文本
	public String GetPanString(int ind) {
		return m_strOut[ind];
	}

	// 选项通知以计算卦
	public void SelIndexCalGua() {
		int i;
		String str1;
		// The index checks run in sequence without else. Index 0 uses the main hexagram and does
		// not recompute g_chouGua. Indices 1 and 2 use the shan and xiang hexagrams, and 3 to 8
		// use chouEx[0..5].
		if (g_iXuanIndex == 0) {
			str1 = Global.C64gua[m_info.zhuEx.gua];
			GuaName_Cal(str1);
		}
		if (g_iXuanIndex == 1) {
			str1 = Global.C64gua[m_info.shanEx.gua];
			g_chouGua.gua = (byte) m_info.shanEx.gua;
			this.Cal_ChouGuaInfo();
			GuaName_Cal(str1);
		}
		if (g_iXuanIndex == 2) {
			// xiangGua still holds the value from the previous Cal_ChouGuaInfo run.
			str1 = Global.C64gua[g_chouGua.xiangGua];
			g_chouGua.gua = (byte) g_chouGua.xiangGua;
			this.Cal_ChouGuaInfo();
			GuaName_Cal(str1);
		}

		i = g_iXuanIndex - 3;
		if ((i >= 0) && (i <= 5)) {
			// 抽爻后的卦
			str1 = Global.C64gua[g_chouGua.chouEx[i].gua];
			g_chouGua.gua = (byte) g_chouGua.chouEx[i].gua;
			this.Cal_ChouGuaInfo();
			GuaName_Cal(str1);
		}

	}// void

	public void SelIndexCalGua_Example(int iSelMing) {
		int i;
		String str1;
		TExampleInfo pInfo = m_info.em;

		if (g_iXuanIndex == 0) {
			if (pInfo.fuZhuGz[iSelMing] != -1) {
				str1 = Global.C64gua[pInfo.fuZhuEx[iSelMing].gua];
				GuaName_Cal(str1);
			} else {
				// Setting the index to -1 stops every later branch, since -1 minus 3 is negative.
				g_iXuanIndex = -1;
			}
		}

		if (g_iXuanIndex == 1) {
			str1 = Global.C64gua[pInfo.zuoShanEx.gua];
			g_chouGua.gua = (byte) pInfo.zuoShanEx.gua;
			this.Cal_ChouGuaInfo();
			GuaName_Cal(str1);
		}
		if (g_iXuanIndex == 2) {
			str1 = Global.C64gua[g_chouGua.xiangGua];
			g_chouGua.gua = (byte) g_chouGua.xiangGua;
			this.Cal_ChouGuaInfo();
			GuaName_Cal(str1);
		}

		i = g_iXuanIndex - 3;
		if ((i >= 0) && (i <= 5)) {
			// 抽爻后的卦
			str1 = Global.C64gua[g_chouGua.chouEx[i].gua];
			g_chouGua.gua = (byte) g_chouGua.chouEx[i].gua;
			this.Cal_ChouGuaInfo();
			GuaName_Cal(str1);
		}
	}// void

	// 抽卦信息
	private void Cal_ChouGuaInfo() {
		String stmp;
		int i, t1, t2;
		char[] c64GuaB_Chou = new char[6 + 1];

		short[] dyy = new short[1];
		short[] dyx = new short[1];
		t2 = 0;

		// The first index whose C64GuaJ text equals the current one is used, so duplicate texts
		// resolve to the lowest index. If nothing matches in the next loop, i ends at 64 and the
		// offset gives slot 32.
		stmp = C64GuaJ[g_chouGua.gua];
		for (i = 0; i < 64; i++) {
			if (stmp.compareTo(C64GuaJ[i]) == 0) {
				t2 = i;
				break;
			}
		}
		for (i = 0; i < 64; i++) {
			if (Global.iGua64[i] == t2)
				break;
		}
		// 向卦为相隔 32 的卦
		g_chouGua.xiangGua = Global.iGua64[(i + 32) % 64];
		this.GuaName_Cal(Global.C64gua[g_chouGua.gua]);

		// 逐爻抽换得六个卦
		for (i = 0; i < 6; i++) {
			// zg is copied fresh on each pass so that each result differs from the chart by
			// exactly one line. Pass i flips slot 5 - i.
			System.arraycopy(F_guali.zg, 0, c64GuaB_Chou, 0, F_guali.zg.length);

			t1 = 5 - i;
			// '1' becomes '2' and every other digit becomes '1', so moving marks are dropped in
			// the swapped copy.
			if (c64GuaB_Chou[t1] == '1') {
				c64GuaB_Chou[t1] = '2';
			} else {
				c64GuaB_Chou[t1] = '1';
			}
			t1 = (byte) Qgg(c64GuaB_Chou, dyy, dyx);
			t2 = (byte) dyy[0];
			// The result of Qgg and dyy[0] are combined with the same index*8 + gIndex - 1 formula
			// used for the chart title.
			t1 = t1 * 8 + t2 - 1;
			t2 = GuaToGanZhi(t1);
			FullBasicStruct_Two(t2, g_chouGua.chouEx[i]);
		}

		return;
	}

	// 画抽爻换像盘
	public void DrawPan_ShanGua(Canvas can, Paint paint, int wid, int hei) {
		String stmp;
		int i, t1, x1, y1, geWidth;
		Rect rc = new Rect();
		String str1 = "";
		String str2;
		y1 = Global.MyMenuHei + 3;
		// The chart must be drawn first because it sets m_chouY_Top, which is read below.
		this.Draw_PaiGuaXiang(can, paint, y1);

		Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
		paint.setTypeface(font);
		paint.setTextSize(m_fontSize);
		paint.setColor(Color.rgb(255, 0, 255));

		stmp = "国";
		paint.getTextBounds(stmp, 0, stmp.length(), rc);
		int wWid = rc.width();
		int wHei = rc.height();

		x1 = m_xLeft;
		y1 = m_chouY_Top;

		rc.left = m_xLeft;
		rc.top = y1;
		rc.right = wid;
		rc.bottom = rc.top + wid;
		// 标题
		str1 = "抽爻换像";

		y1 += wHei * 2 + 10;

		paint.setColor(Color.rgb(0xff, 0xa9, 0x29));
		can.drawText(str1, x1, y1, paint);

		stmp = String.format("向：%s", C64GuaJ[g_chouGua.xiangGua]);
		// The 向 label sits six glyph widths from the right edge. Its tap box runs from there to
		// wid and reaches one text height above the baseline.
		x1 = wid - wWid * 6;

		paint.setColor(Color.BLUE);
		can.drawText(stmp, x1, y1, paint);
		// 向卦的点击区域
		g_rGua[2].right = wid;
		g_rGua[2].left = x1;
		g_rGua[2].top = y1 - wHei;
		g_rGua[2].bottom = g_rGua[2].top + wHei;

		y1 += wHei + 10;

		rc.top = y1;
		// 求卦
		geWidth = wid / 6;

		int gua;
		String s;
		str2 = "";
		// Names are padded to two characters with 卦, so hexagram j occupies str2 positions 2j and
		// 2j+1. Rows 1 and 2 print them as vertical pairs. For example, 乾 and 天风 give 乾卦天风.
		for (i = 0; i < 6; i++) {
			gua = g_chouGua.chouEx[i].gua;
			stmp = C64GuaJ[gua];
			if (stmp.length() == 1) {
				stmp = stmp + "卦";
			}
			str2 = str2 + stmp;
		}// for
		int wu;
		for (i = 0; i < 4; i++) {
			switch (i) {
			case 0:
				// Both wu and yun are taken modulo 9 before indexing the numeral tables, so a
				// value of 9 shows the entry at 0.
				str1 = String.format("%s%s%s%s%s%s", Number0[(wu = g_chouGua.chouEx[0].wu) % 9],
						Number0[(wu = g_chouGua.chouEx[1].wu) % 9], Number0[(wu = g_chouGua.chouEx[2].wu) % 9],
						Number0[(wu = g_chouGua.chouEx[3].wu) % 9], Number0[(wu = g_chouGua.chouEx[4].wu) % 9],
						Number0[(wu = g_chouGua.chouEx[5].wu) % 9]);
				break;
			case 1:
				str1 = String.format("%s%s%s%s%s%s", str2.substring(0, 1), str2.substring(2, 3), str2.substring(4, 5),
						str2.substring(6, 7), str2.substring(8, 9), str2.substring(10, 11));
				break;
			case 2:
				str1 = String.format("%s%s%s%s%s%s", str2.substring(1, 2), str2.substring(3, 4), str2.substring(5, 6),
						str2.substring(7, 8), str2.substring(9, 10), str2.substring(11, 12));
				break;
			case 3:
				str1 = String.format("%s%s%s%s%s%s", Numberc[(wu = g_chouGua.chouEx[0].yun) % 9],
						Numberc[(wu = g_chouGua.chouEx[1].yun) % 9], Numberc[(wu = g_chouGua.chouEx[2].yun) % 9],
						Numberc[(wu = g_chouGua.chouEx[3].yun) % 9], Numberc[(wu = g_chouGua.chouEx[4].yun) % 9],
						Numberc[(wu = g_chouGua.chouEx[5].yun) % 9]);
				break;
			}
			if ((i == 0) || (i == 3))
				paint.setColor(Color.RED);
			else
				paint.setColor(Color.rgb(0xff, 0xa9, 0x29));
			// 居中
			x1 = rc.left + (geWidth - wWid) / 2;
			for (int j = 0; j < 6; j++) {
				t1 = x1 + geWidth * j;
				stmp = str1.substring(j, j + 1);
				can.drawText(stmp, t1, y1 + wHei, paint);
			}

			y1 += wHei + 2;
			// Rows 0 and 2 get an extra text height below them to separate the number rows from
			// the name rows.
			if ((i == 0) || (i == 2))
				y1 += wHei;
		}

		rc.bottom = y1;

		// 记录抽爻的点击区域
		x1 = (int) (rc.left + 0.1 * geWidth);
		for (i = 0; i < 6; i++) {
			g_chouYao[i].left = x1;
			g_chouYao[i].right = (int) (g_chouYao[i].left + 0.8 * geWidth);
			g_chouYao[i].top = rc.top + 2 * wHei;
			g_chouYao[i].bottom = g_chouYao[i].top + 2 * wHei + 5;

			x1 += geWidth;
		}

		// 卦辞，按句号分句并按行宽折行
		paint.setColor(Color.BLUE);

		// The wrap width in characters is the glyph count that fits in wid, minus 5.
		i = wid / wWid - 5;

		str1 = (String) m_adapter.getItem(g_chouGua.gua);

		x1 = rc.left;
		y1 = rc.bottom + 10;
		int ind;
		// Text is cut at each 。 and each sentence is wrapped at i characters. Any text after the
		// last 。 is never drawn.
		while (true) {
			if (str1.length() <= 0)
				break;

			ind = str1.indexOf("。");
			if (ind < 0)
				break;

			stmp = str1.substring(0, ind + 1);
			str1 = str1.substring(ind + 1, str1.length());

			while (true) {
				if (stmp.length() <= 0)
					break;

				if (stmp.length() < i) {
					s = stmp;
					stmp = "";
				} else {
					s = stmp.substring(0, i);
					stmp = stmp.substring(i, stmp.length());
				}
				y1 += wHei + 5;
				can.drawText(s, x1, y1, paint);
			}// while
		}// while

	}// function

	// 获取排盘字符串
	public String GetDecStr() {
		String stmp = "";

		// Style 0 joins the first two panel strings with a divider and still requires at least
		// three entries. Style 2 uses the example text, and every other style returns an empty
		// string.
		if (m_input.iStyle == 0) {
			if ((m_strOut == null) || (m_strOut.length < 3))
				return "";

			stmp = m_strOut[0];
			stmp += "\n---------------------------------------------------------\n";
			stmp += m_strOut[1];
			stmp += "\n\n";
		}// if..
		if (m_input.iStyle == 2) {
			stmp = GetDecStr_Example();
		}
		return stmp;
	}

}// class
