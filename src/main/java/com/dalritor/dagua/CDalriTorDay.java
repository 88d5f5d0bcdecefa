/*
 * Holds lookup tables, public Rect fields and settings state for the view. It also turns a
 * six-character line string into a trigram row and a line position. The constructor must run
 * first: it allocates the Rect arrays, builds the three-character trigram strings in Xtg that Qgg
 * matches against, and loads a spinner adapter. ReadSet copies stored preferences into m_set and
 * m_fontSize. Qgg rewrites its input in place, then builds candidate six-character strings from
 * Xtg with My_strcpy, My_strcat and My_strstr until one equals the input.
 */
package com.dalritor.dagua;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.widget.ArrayAdapter;

public class CDalriTorDay
{
	static private final double deg2rad = 0.017453292222222222;
	private static final String[] C64GuaJ = {
			"乾", "姤", "遁", "否",
			"观", "剥", "晋", "大有",
			"兑", "困", "萃", "咸",
			"蹇", "谦", "小过", "归妹",
			"离", "旅", "鼎", "未济",
			"蒙", "涣", "讼", "同人",
			"震", "豫", "解", "恒",
			"升", "井", "大过", "随",
			"巽", "小畜", "家人", "益",
			"无妄", "噬嗑", "颐", "蛊",
			"坎", "节", "屯", "既济",
			"革", "丰", "明夷", "师",
			"艮", "贲", "大畜", "损",
			"睽", "履", "中孚", "渐",
			"坤", "复", "临", "泰",
			"大壮", "夬", "需", "比"
	};
	/**
	 * Same order as C64GuaJ, with each two-character name cut to one character, so the short forms
	 * are not unique: 过 and 畜 each appear twice.
	 */
	private static final String[] C64GuaJ_2 = {
			"乾", "姤", "遁", "否",
			"观", "剥", "晋", "有",
			"兑", "困", "萃", "咸",
			"蹇", "谦", "过", "归",
			"离", "旅", "鼎", "未",
			"蒙", "涣", "讼", "同",
			"震", "豫", "解", "恒",
			"升", "井", "过", "随",
			"巽", "畜", "家", "益",
			"妄", "嗑", "颐", "蛊",
			"坎", "节", "屯", "既",
			"革", "丰", "夷", "师",
			"艮", "贲", "畜", "损",
			"睽", "履", "孚", "渐",
			"坤", "复", "临", "泰",
			"壮", "夬", "需", "比"
	};
	private final int LH = 10;
	private static final short IJieGua[] = {
			-1, 61, 60, 59, 58, 57, 46, 23,32, 29, 28, 27, 26, 25, -1,
			55, -1, 45, 44, 43, 42, 41, 62, 7,48, 13, 12, 11, 10,  9, -1,
			39,  8, 53, 52, 51, 50, 49, -1,31, -1, 21, 20, 19, 18, 17,
			 6, 63, 24, 37, 36, 35, 34, 33, -1,15, -1,  5, 4, 3, 2,  1, 22, 47};

	private int m_xLeft,    m_wid2;
	private int m_yPos,     m_picHei;
	/**
	 * Filled by the constructor: row i spells the three low bits of 7 - i, least significant
	 * first, as '1' for a set bit and '2' for a clear one, then a zero; row 0 is "111", row 1 is
	 * "211", row 7 is "222".
	 */
	private char Xtg[][] = new char[8][4];
	TGuaInfo F_gua = new TGuaInfo();
	public TGlInfo F_guali = new TGlInfo();
	private byte Lqcy[] = new byte[8];
	//
	private TKeInfo m_info = new TKeInfo();
	private TKeInput m_input = new TKeInput();
	private short Gda[] = new short[5];
	private short Nda[] = new short[5], Gda2[] = new short[5];
	private TKeSet m_set = new TKeSet();
	private String m_strOut[] = new String[2];
	private double m_dtmpsat;
	private MYiDateEx m_yiConn = new MYiDateEx();
	private TSearchKeInput m_sIn = new TSearchKeInput();
	private String m_strLink;
	private int m_imgWid, m_imgHei, m_chouY_Top, m_fontSize;
	private final float Erangle[] = {0.21F, 0.33F, 0.43F, 0.55F, 0.65F, 0.75F, 0.85F, 0.95F, 0.98F};
	public TChouGuaInfo g_chouGua = new TChouGuaInfo();
	public Rect g_rGua[] = new Rect[3];
	public Rect g_chouYao[] = new Rect[6];
	public Rect g_rcDate = new Rect();
	public Rect g_rcUrl = new Rect();
	public int g_iXuanIndex = -1;
	public Rect g_rcFuZhu[] = new Rect[9];
	public Rect g_rcZuoShan = new Rect();
	public Rect g_rcLaiLong = new Rect();
	public Rect g_rcShuiKou = new Rect();
	public Rect g_rcShanFeng0 = new Rect();
	public Rect g_rcShanFeng1 = new Rect();
	public Rect g_rcShanFeng2 = new Rect();
	public Rect g_rcLaiShui0 = new Rect();
	public Rect g_rcLaiShui1 = new Rect();
	public Rect g_rcLaiShui2 = new Rect();
	public Rect g_rcAi = new Rect();
	public Rect g_rcHome = new Rect();
	public Rect g_rcExample = new Rect();
	private Activity m_activi;
	private ArrayAdapter m_adapter;
	private static final byte[][] IQinYuan =
			{	{ 0, 56, 57, 47, 13, 25, 63,  5,  1, 23, 53, 33,  7, 61}, //0
					{ 40, 16, 17,  7, 37, 49, 23, 45, 41, 63, 29,  9, 47, 21}, //1
					{ 24, 32, 33, 55, 21,  1, 39, 29, 25, 15, 45, 57, 31, 37}, //2
					{ 48,  8,  9, 31, 61, 41, 15, 53, 49, 39,  5, 17, 55, 13}, //3
					{  3, 59, 28, 46, 58, 60, 62, 50, 36, 22,  2,  4,  6, 10}, //4
					{ 43, 19, 52,  6, 18, 20, 22, 26, 12, 62, 42, 44, 46, 34}, //5
					{ 27, 35,  4, 58, 34, 36, 38, 42, 60, 14, 26, 28, 30, 18}, //6
					{ 51, 11, 44, 30, 10, 12, 14,  2, 20, 38, 50, 52, 54, 58}, //7
			};
	private static final short HeWuXing[] = {4, 0, 2, 1, 4, 3, 0, 2, 1};
	/**
	 * Same eight names, in the same order, as XGuaMing.
	 */
	private static final String GxNum[] = { "乾", "兑", "离", "震",  "巽", "坎", "艮", "坤"};
	/**
	 * Index 0 holds nine and indexes 1 to 8 hold one to eight; Number0 uses the same layout with
	 * full-width digits.
	 */
	private static final String Numberc[] = { "九", "一", "二", "三", "四", "五", "六", "七", "八"};
	private static final String Number0[] = { "９", "１", "２", "３", "４", "５", "６", "７", "８"};
	private static final String chDate[] = { "年", "月", "日", "时"};
	private static final String chHe[] = {"合五", "合十", "合十五"};
	private static final String chSheng[] = { "共宗", "为朋", "同道", "归中", "为友"};
	private static final String chQin[] = {"", "父", "母", "子", "女"};
	private static final String chJinTui[] = {"比", "泄", "耗", "克", "生"};
	public static final String LLq[] = { "兄弟", "子孙", "妻财", "官鬼", "父母"};
	public static final String LLq2[] = { "兄", "孙", "妻", "官", "父"};
	private static final String Ls[] = {"玄武", "青龙", "朱雀", "勾陈", "螣蛇", "白虎"};
	private static final byte NaGan[] = {9, 4, 6, 7, 8, 5, 3, 0};
	private static final byte DiZhiwx[] = {0, 1, 6, 3, 2, 7, 4, 5, 6, 9, 8, 7};
	private static final byte Xtwx[] = {4, 4, 2, 1, 1, 0, 3, 3};
	private static final String XGuaMing[] = { "乾", "兑", "离", "震", "巽", "坎", "艮", "坤"};
	private static final int XGuaQiShu[] = {9, 4, 3, 8, 2, 7, 6, 1};
	private static final int XGuaGuanNian[] = {27, 24, 24, 21, 24, 21, 21, 18};
	private static final int XGuaGeZu[] = {0, 0, 1, 2, 3, 4, 3, 2, 1};
	private static final int XShengGeZu[] = {0, 3, 1, 2, 0, 4, 3, 1, 2};
	private static final int XGuGeZu[] = {3, 0, 1, 0, 1, 4, 2, 3, 2};
	/**
	 * Maps each digit 1 to 9 to the digit that sums with it to ten (3 to 7, 5 to itself).
	 * XPairSheng pairs digits five apart (1 and 6, 4 and 9). XPairTong swaps 1/3, 2/4, 6/8 and
	 * 7/9. In all three tables 5 maps to itself.
	 */
	private static final int XPairHeShi[] = {0, 9, 8, 7, 6, 5, 4, 3, 2, 1};
	private static final int XPairSheng[] = {0, 6, 7, 8, 9, 5, 1, 2, 3, 4};
	private static final int XPairTong[] = {0, 3, 4, 1, 2, 5, 8, 9, 6, 7};
	private static final String XGuaWuXing[] = {"金", "金", "木", "木", "火", "火", "水", "水"};

	public String m_errMsg;

	public CDalriTorDay(Activity par)
	{
		byte LqcyTemp[] = {1, 6, 4, 1, 2, 3, 5, 8};
		m_activi = par;
		int i;
		for (i = 0; i < 9; i++)
		{
			g_rcFuZhu[i] = new Rect();
			if (i < 6)
				g_chouYao[i] = new Rect();
			if (i < 3)
				g_rGua[i] = new Rect();
		}
		// build the trigram line strings: '1' for an odd bit, '2' for an even one
		for (i = 0; i < 8; i++)
		{
			int t1 = 7 - i;
			int j;
			for (j = 0; j < 3; j++)
			{
				int t2;
				if (t1 % 2 == 1)
					t2 = 1;
				else
					t2 = 2;
				Xtg[i][j] = (char) (t2 + 48);
				t1 /= 2;
			}
			// The trailing zero is stripped by trim in My_strstr, so each row compares as exactly
			// three characters.
			Xtg[i][j] = 0;
			Lqcy[i] = LqcyTemp[i];
		}
		m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id664, android.R.layout.simple_spinner_item);
	}

	private void ReadSet()
	{
		SharedPreferences prefs = m_activi.getSharedPreferences("oem_13shenshu", Activity.MODE_PRIVATE);
		// Stored ints are cast to byte, so values outside -128..127 wrap.
		m_set.iJiaZi = (byte) prefs.getInt("ijiazi", 0);
		m_set.iDate = (byte) prefs.getInt("idate", 0);
		// naGan and qianGua are fixed here, not read from storage.
		m_set.naGan = true;
		m_set.qianGua = 0;
		m_fontSize = prefs.getInt("fontsize", Global.G_DefFontSize);
	}

	/**
	 * Writes a zero at a[n], so a needs at least n + 1 slots; Qgg calls it with n of 3 and 6.
	 */
	private void My_strcpy(char a[], char b[], int n)
	{
		for (int i = 0; i < n; i++)
			a[i] = b[i];
		a[n] = 0;
	}

	/**
	 * Overwrites positions 3..5 of a with the first three characters of b and terminates at 6, so
	 * a three-character prefix becomes a six-character string; a needs seven slots.
	 */
	private void My_strcat(char a[], char b[])
	{
		for (int i = 0; i < 3; i++)
			a[3 + i] = b[i];
		a[6] = 0;
	}

	/**
	 * String.valueOf keeps the embedded zero characters, and trim strips them from both ends
	 * because they sort at or below a space. The result is the index of the first hit, or -1. With
	 * two six-character strings it works as an equality test.
	 */
	private int  My_strstr(char txt1[], char txt2[])
	{
		String str_1 = String.valueOf(txt1).trim();
		String str_2 = String.valueOf(txt2).trim();
		return str_1.indexOf(str_2);
	}

	/**
	 * Qg needs seven slots because it is rewritten in place and terminated at index 6; the caller
	 * sees the rewritten string. Returns the Xtg row that matched and reports the step count in
	 * dyy[0] and a position in dyx[0].
	 */
	private short Qgg(char Qg[], short dyy[], short dyx[])
	{
		//locate the trigram and the moving line
		short i;
		char yaoGua[] = new char[7];
		char curGua[] = new char[4];
		///////////////////////
		for (i = 0; i < 6; i++)
		{
			// '3' becomes '1' and '4' becomes '2', so only '1' and '2' remain for matching against
			// Xtg.
			if (Qg[i] < '3')
				yaoGua[i] = Qg[i];
			else
				yaoGua[i] = (char) (Qg[i] - 2);
		}
		yaoGua[i] = 0;
		My_strcpy(Qg, yaoGua, 6);
		for (i = 0; i < 3; i++)
			curGua[i] = Qg[i];
		curGua[i] = 0;
		for (i = 0; i < 8; i++)
		{
			if (My_strstr(Xtg[i], curGua) >= 0)
				break;
		}
		while (true)
		{
			My_strcpy(yaoGua, curGua, 3);
			My_strcat(yaoGua, curGua);

			short line = 1;
			short j = 6;
			for (; My_strstr(Qg, yaoGua) < 0 && line != 8; line++)
			{
				if ((line < 6) && (line >= 1))
					j--;
				if (line >= 6)
					j++;
				if (line < 7)
				{
					if (yaoGua[j] == '1')
						yaoGua[j] = '2';
					else
						yaoGua[j] = '1';
				}
				else
				{
					yaoGua[3] = 0;
					My_strcat(yaoGua, curGua);
				}
			}
			if (My_strstr(Qg, yaoGua) >= 0)
			{
				dyy[0] = line;
				dyx[0] = (short) (6 - j);
				if (dyx[0] == 0)
					dyx[0] = 6;
				dyx[0]--;
				return i; //0 ~ 7
			}
			// no match: go on with the trigram two places further
			i = (short) ((i + 2) % 8);
			// i steps by two, so a search that starts on an even row only tries even rows, and one
			// that starts on an odd row only tries odd rows; the method returns only on a match.
			My_strcpy(curGua, Xtg[i], 3);
		}
	}//Qgg
}//class
