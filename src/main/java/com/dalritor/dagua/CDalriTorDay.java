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
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import java.util.ArrayList;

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

	/**
	 * Half the drawing width; every radius below is a fraction of it, and it is also the centre's
	 * x.
	 */
	private int m_xLeft,    m_wid2;
	/**
	 * Top of the chart: the menu height plus a 5 pixel gap, so the centre sits at m_yPos + m_wid2.
	 */
	private int m_yPos,     m_picHei;
	/**
	 * Filled by the constructor: row i spells the three low bits of 7 - i, least significant
	 * first, as '1' for a set bit and '2' for a clear one, then a zero; row 0 is "111", row 1 is
	 * "211", row 7 is "222".
	 */
    /**
     * Trigram keys are matched against these with My_strstr, and the matching position becomes the
     * trigram number.
     */
	private char Xtg[][] = new char[8][4];
	TGuaInfo F_gua = new TGuaInfo();
	/**
	 * Filled by GuaName_Cal; its zg array is copied into a 7-char buffer, so it must hold at most
	 * seven chars.
	 */
	public TGlInfo F_guali = new TGlInfo();
    /**
     * Start branches, indexed by trigram number when placing lines and by gua[0].index in the
     * hidden-spirit search.
     */
	private byte Lqcy[] = new byte[8];
	//
	// 所起盘
	/**
	 * Supplies GzEx entries 0 to 3 and zhuEx; a GzEx position is also the index into chDate that
	 * labels it.
	 */
	/**
	 * Supplies the computed per-position records (gua, yun, wu); every section skips itself when
	 * its record is null.
	 */
  /**
   * Holds the em layout data; getGeJu is the only method that reads it.
   */
	private TKeInfo m_info = new TKeInfo();
	// 盘中人物的原始信息
	/**
	 * Supplies the raw position and year indices; -1 marks an empty slot for peaks, water and the
	 * period.
	 */
  /**
   * Read only by IsWang, through eIn.iTianYun.
   */
	private TKeInput m_input = new TKeInput();
    /**
     * Date after the optional adjustment; Gda2 keeps it before. Both need five slots.
     */
	// 公历日期
	//公历年月日时分
	private short Gda[] = new short[5];
    /**
     * Receives Gong_Nong's result for the possibly incremented day.
     */
	// 农历日期
	// 北京时间的公历日期
	//农历
	private short Nda[] = new short[5], Gda2[] = new short[5];
	private TKeSet m_set = new TKeSet();
	// 排盘文本
	private String m_strOut[] = new String[2];
    /**
     * Julian value of the unadjusted date, set by DateConvert and compared in GetGz.
     */
	private double m_dtmpsat;
	//日期换算
	private MYiDateEx m_yiConn = new MYiDateEx();
	//搜索输入
	private TSearchKeInput m_sIn = new TSearchKeInput();
	/**
	 * Accumulated report; both analysis methods shown append one block ending in a blank line and
	 * never reset it.
	 */
	/**
	 * Shared text accumulator: each Explain call appends one block to it and nothing here clears
	 * it.
	 */
	/**
	 * Collects output text: Run appends the spirit terms, publishes the result as m_strOut[1],
	 * then resets it to empty.
	 */
	private String m_strLink;
	//字体大小
	/**
	 * m_fontSize is the base text size: cells use m_fontSize-2 and the buttons use m_fontSize+4;
	 * m_xLeft is set back to 3 at the end of drawing.
	 */
	private int m_imgWid, m_imgHei, m_chouY_Top, m_fontSize;
	/**
	 * Ring radii as fractions of m_wid2; DrawShenShu reads indices 0 through 8, so the array needs
	 * at least nine entries.
	 */
	private final float Erangle[] = {0.21F, 0.33F, 0.43F, 0.55F, 0.65F, 0.75F, 0.85F, 0.95F, 0.98F};
	// 抽卦信息
	public TChouGuaInfo g_chouGua = new TChouGuaInfo();
	/**
	 * Filled by DrawPan each time it runs; their coordinates are only valid after a draw.
	 */
	public Rect g_rGua[] = new Rect[3];
	public Rect g_chouYao[] = new Rect[6];
	public Rect g_rcDate = new Rect();
	public Rect g_rcUrl = new Rect();
	// 当前选中项，3 起为抽爻
	public int g_iXuanIndex = -1;
	/**
	 * Needs nine non-null Rects; each call overwrites their fields with the nine cell bounds of
	 * the first band.
	 */
	public Rect g_rcFuZhu[] = new Rect[9];
	/**
	 * These are updated only when their region is drawn; on other calls they keep the bounds they
	 * already held.
	 */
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
  /**
   * Supplies the item text that NaJiaFlag parses; it may be null, and then NaJiaFlag returns an
   * empty string.
   */
	private ArrayAdapter m_adapter;
    /**
     * Eight rows of 14 values, searched by IsQinYuan.
     */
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
	// 九宫对应的五行
	/**
	 * Looked up with a wu value mod 9; only the difference of two looked-up values is used, taken
	 * mod 5.
	 */
	/**
	 * Indexed with wu % 9, so it needs nine entries. A wu of 9 reads index 0.
	 */
	/**
	 * Indexed by wu % 9 in the Check_ methods, so it needs at least nine entries; differences
	 * between entries are wrapped modulo 5.
	 */
	/**
	 * Lookup tables used by DrawPan: HeWuXing and Number0 are indexed by wu%9, Numberc by yun%9,
	 * and GxNum by gua/8.
	 */
	private static final short HeWuXing[] = {4, 0, 2, 1, 4, 3, 0, 2, 1};
	/**
	 * Same eight names, in the same order, as XGuaMing.
	 */
	// 以卦的索引除以8取卦名
	private static final String GxNum[] = { "乾", "兑", "离", "震",  "巽", "坎", "艮", "坤"};
	/**
	 * Index 0 holds nine and indexes 1 to 8 hold one to eight; Number0 uses the same layout with
	 * full-width digits.
	 */
	// 按运数取字
	/**
	 * Indexed by yun%9, so it must have at least nine entries.
	 */
	/**
	 * Lookup text indexed by a yun or wu value modulo 9, so indexes run 0 to 8 and a value of 9
	 * reads index 0.
	 */
  /**
   * Labels indexed by value % 9, so a value of 9 prints Numberc[0].
   */
	private static final String Numberc[] = { "九", "一", "二", "三", "四", "五", "六", "七", "八"};
	/**
	 * Indexed by wu%9, so it must have at least nine entries.
	 */
	/**
	 * Indexed like Numberc, but used only for wu values in the section headers.
	 */
	private static final String Number0[] = { "９", "１", "２", "３", "４", "５", "６", "７", "８"};
	/**
	 * Indexed by pillar position 0 to 3, which labels each item in the Explain output.
	 */
	private static final String chDate[] = { "年", "月", "日", "时"};
	private static final String chHe[] = {"合五", "合十", "合十五"};
	private static final String chSheng[] = { "共宗", "为朋", "同道", "归中", "为友"};
	private static final String chQin[] = {"", "父", "母", "子", "女"};
	private static final String chJinTui[] = {"比", "泄", "耗", "克", "生"};
	// 六亲名
	public static final String LLq[] = { "兄弟", "子孙", "妻财", "官鬼", "父母"};
	public static final String LLq2[] = { "兄", "孙", "妻", "官", "父"};
	// 六神名
	private static final String Ls[] = {"玄武", "青龙", "朱雀", "勾陈", "螣蛇", "白虎"};
    /**
     * Indexed by trigram number, giving the row-2 value of each line.
     */
	// 八宫纳干
	private static final byte NaGan[] = {9, 4, 6, 7, 8, 5, 3, 0};
    /**
     * Indexed by branch 0..11; half its value, minus the hexagram element and wrapped by 5, gives
     * a line's relation.
     */
	// 地支五行
	private static final byte DiZhiwx[] = {0, 1, 6, 3, 2, 7, 4, 5, 6, 9, 8, 7};
    /**
     * Indexed by the value Qgg returns, giving a hexagram's wXing.
     */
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
  /**
   * Each pair table maps a % 9 to a partner, and a pair (a, b) matches only when table[a % 9] ==
   * b; the reverse direction is never checked.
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

	/*
	 * Builds a six-line chart and the four 60-cycle values for a date. DateConvert checks the input
	 * date and fills Gda, Gda2, Nda and m_dtmpsat. GetGz reads those to fill m_info.Gz, so it must run
	 * after DateConvert. PaiGua reads the line strings in F_guali and the day value F_gua.Gz[2], and
	 * writes its derived tables into F_gua. The _Example methods repeat the date steps on m_input.eIn
	 * and m_info.em, while HeNumber and IsQinYuan are standalone lookups that write into a caller's
	 * short array.
	 */

    /**
     * Fills F_gua from the main line string F_guali.zg and the changed one F_guali.bg: index, shi,
     * ying, element, trigram numbers, per-line branches (row 0), relations (row 1) and NaGan
     * values (row 2), then hidden spirits, guaShen, six spirits and the inner hexagram in gua[1].
     * F_gua.Gz[2] must be set first. Line chars above '2' count as moving and are reduced by 2
     * wherever a static trigram is needed.
     */
    private void PaiGua() {
        int t3 = 0;
        // Rows start as {-1,-1}, and the search below fills them in order, so a row it never
        // reaches keeps -1 for both position and branch.
        int fuShen[][] = {{-1, -1}, {-1, -1}};
        // NUL-terminated work buffer; the arraycopy calls below need zg and bg to be no longer
        // than 7.
        char XTmp[] = new char[7];
        short dyy[] = new short[1];
        short dyx[] = new short[1];
        byte naday = 0;
        // starting index of the six spirits, taken from the day stem
        int t1 = F_gua.Gz[2] % 10;
        int t2;
        // Maps the day value to a start of 0..5: 5 gives 3 and 6 gives 4, while others are rounded
        // up to even, halved, and a 4 is bumped to 5, e.g. 1→2→1, 7→8→4→5, 9→0→0.
        if (t1 == 5)
            t2 = 3;
        else if (t1 == 6)
            t2 = 4;
        else {
            if (t1 % 2 == 1)
                t1 = (t1 + 1) % 10;
            t2 = t1 / 2;
            if (t2 == 4)
                t2 = 5;
        }
        // liuShen is filled top-down from (t2+5)%6, decreasing with wrap, so liuShen[0] ends as
        // t2; e.g. t2=3 gives 3,4,5,0,1,2 from index 0 up.
        int iTmp = (t2 + 5) % 6;
        F_gua.dongCount = 0;
        int i;
        for (i = 0; i < 6; i++) {
            F_gua.gua[0].yao[i] = F_guali.zg[i];
            F_gua.gua[2].yao[i] = F_guali.bg[i];
            if (F_guali.zg[i] > '2')
                F_gua.dongCount++;
        }

        System.arraycopy(F_guali.zg, 0, XTmp, 0, F_guali.zg.length);
        // Qgg returns the index and passes gIndex and shi back through the one-element arrays dyy
        // and dyx; ying is always three places from shi, e.g. shi 4 gives ying 1.
        F_gua.gua[0].index = (byte) Qgg(XTmp, dyy, dyx);
        F_gua.gua[0].gIndex = (byte) dyy[0];
        F_gua.gua[0].shi = (byte) dyx[0];
        F_gua.gua[0].ying = (byte) ((dyx[0] + 3) % 6);
        F_gua.gua[0].wXing = Xtwx[F_gua.gua[0].index];
        System.arraycopy(F_guali.bg, 0, XTmp, 0, F_guali.bg.length);
        F_gua.gua[2].index = (byte) Qgg(XTmp, dyy, dyx);
        F_gua.gua[2].gIndex = (byte) dyy[0];
        F_gua.gua[2].shi = (byte) dyx[0];
        F_gua.gua[2].ying = (byte) ((dyx[0] + 3) % 6);
        F_gua.gua[2].wXing = Xtwx[F_gua.gua[2].index];
        // Clearing XTmp leaves zeros after the three-char trigram key built below.
        i = 0;
        do {
            XTmp[i] = 0;
            if (++i >= 7)
                break;
        } while (true);
        for (i = 0; i < 6; i++) {
            // At the first char of each three-char half, the half is reduced to static chars and
            // matched against Xtg. This sets the start branch t1, the step direction t3 and naday
            // for the three lines that follow.
            if (i == 0 || i == 3) {
                int j;
                for (j = 0; j < 3; j++) {
                    XTmp[j] = F_guali.zg[i + j];
                    if (XTmp[j] > '2')
                        XTmp[j] = (char) (XTmp[j] - 2);
                }

                XTmp[j] = 0;
                // The empty loop stops at the first Xtg entry containing XTmp, leaving its number
                // in j; j reaches 8 only when none matches.
                for (j = 0; j < 8 && My_strstr(Xtg[j], XTmp) < 0; j++) ;
                F_gua.gua[0].cGua[i / 3] = (byte) j;
                naday = NaGan[j];
                // For trigram numbers 0 and 7, the second half's NaGan value is shifted by 2
                // within 0..9.
                if ((j == 0 || j == 7) && i == 3)
                    naday = (byte) ((naday + 2) % 10);
                t1 = Lqcy[j];
                // Trigrams 1, 2, 4 and 7 step branches forward (t3=1), while 0, 3, 5 and 6 step
                // backward.
                if (j != 3 && j != 0 && j != 5 && j != 6)
                    t3 = 1;
                else
                    t3 = -1;
                if (i == 0)
                    t2 = 10;
                else
                    t2 = 4;
                // The start is Lqcy[j] moved back by t3*10 for the first half or by t3*4 for the
                // second, and each line then adds t3*2. With Lqcy[j]=0 and t3=1 the first half
                // gives 2,4,6 into slots 5,4,3 and the second gives 8,10,0 into slots 2,1,0. The
                // +12 is needed because Java % keeps the sign of a negative left side.
                t1 = (t1 - t3 * t2) % 12;
                if (t1 < 0)
                    t1 += 12;
            }
            F_gua.zYao[0][5 - i] = (byte) t1;
            t1 = (t3 * 2 + t1) % 12;
            if (t1 < 0)
                t1 += 12;
            F_gua.zYao[2][5 - i] = naday;
        }

        i = 0;
        do {
            XTmp[i] = 0;
            if (++i >= 7)
                break;
        } while (true);
        int j;
        // Same pass for the changed string bg, filling gua[2].cGua and bYao rows 0 and 2.
        for (i = 0; i < 6; i++) {
            if (i == 0 || i == 3) {
                for (j = 0; j < 3; j++) {
                    XTmp[j] = F_guali.bg[i + j];
                    if (XTmp[j] > '2')
                        XTmp[j] = (char) (XTmp[j] - 2);
                }

                XTmp[j] = 0;
                for (j = 0; j < 8 && My_strstr(Xtg[j], XTmp) < 0; j++) ;
                F_gua.gua[2].cGua[i / 3] = (byte) j;
                naday = NaGan[j];
                if ((j == 0 || j == 7) && i == 3)
                    naday = (byte) ((naday + 2) % 10);
                t1 = Lqcy[j];
                if (j != 3 && j != 0 && j != 5 && j != 6)
                    t3 = 1;
                else
                    t3 = -1;
                if (i == 0)
                    t2 = 10;
                else
                    t2 = 4;
                t1 = (t1 - t3 * t2) % 12;
                if (t1 < 0)
                    t1 += 12;
            }
            F_gua.bYao[0][5 - i] = (byte) t1;
            t1 = (t3 * 2 + t1) % 12;
            if (t1 < 0)
                t1 += 12;
            F_gua.bYao[2][5 - i] = naday;
        }

        // hidden spirits: relations missing from the main hexagram are looked up in its palace
        int t4 = -1;
        // For each relation number j, the main lines are scanned; a break leaves t1 equal to j, so
        // t1 != j after the loop means no line carries that relation.
        for (j = 0; j < 6; j++) {
            for (i = 0; i < 6; i++) {
                // Half the DiZhiwx value minus the hexagram element, wrapped by 5; e.g. DiZhiwx 6
                // with wXing 4 gives 3-4=-1, then 4.
                t1 = DiZhiwx[F_gua.zYao[0][i]] / 2 - F_gua.gua[0].wXing;
                if (t1 < 0)
                    t1 += 5;
                if (t1 == j)
                    break;
            }
            // A missing relation is sought among six branches generated from Lqcy[gua[0].index],
            // stepping by 2 forward for indices 0,3,5,6 and backward otherwise. Each hit is stored
            // as (6-k, branch) in the next fuShen row.
            if (t1 != j) {
                t1 = F_gua.gua[0].index;
                if (t1 != 0 && t1 != 3 && t1 != 5 && t1 != 6)
                    t2 = -1;
                else
                    t2 = 1;
                t3 = Lqcy[t1];
                for (int k = 0; k < 6; k++) {
                    t1 = DiZhiwx[t3] / 2 - F_gua.gua[0].wXing;
                    if (t1 < 0)
                        t1 += 5;
                    if (t1 == j) {
                        t4++;
                        fuShen[t4][0] = 6 - k;
                        fuShen[t4][1] = t3;
                    }
                    t3 = (t2 * 2 + t3) % 12;
                    if (t3 < 0)
                        t3 += 12;
                }
            }
        }

        F_gua.fuShen[0][0] = fuShen[0][0];
        F_gua.fuShen[0][1] = fuShen[0][1];
        F_gua.fuShen[1][0] = fuShen[1][0];
        F_gua.fuShen[1][1] = fuShen[1][1];
        // Reads the main line char at slot 5-shi: char minus 48 odd ('1' or '3') gives 1,
        // otherwise 7, so shi 2 over a '2' gives guaShen 9.
        if ((F_gua.gua[0].yao[5 - F_gua.gua[0].shi] - 48) % 2 == 1)
            t2 = 1;
        else
            t2 = 7;
        F_gua.guaShen = (byte) ((F_gua.gua[0].shi + t2) % 12);
        // Changed-line relations in bYao row 1 are measured against gua[0].wXing, not gua[2]'s
        // element.
        for (i = 1; i <= 6; i++) {
            F_gua.liuShen[6 - i] = (byte) iTmp;
            iTmp--;
            if (iTmp < 0)
                iTmp = 5;
            t1 = DiZhiwx[F_gua.zYao[0][6 - i]] / 2 - F_gua.gua[0].wXing;
            if (t1 < 0)
                t1 += 5;
            F_gua.zYao[1][6 - i] = (byte) t1;
            t1 = DiZhiwx[F_gua.bYao[0][6 - i]] / 2 - F_gua.gua[0].wXing;
            if (t1 < 0)
                t1 += 5;
            F_gua.bYao[1][6 - i] = (byte) t1;
        }
        // inner hexagram from lines 2-4 and 3-5 of the main hexagram
        t1 = 1;
        // t1 walks 1,2,3, is reset to 2, then walks 2,3,4, so gua[1].yao takes
        // zg[1],zg[2],zg[3],zg[2],zg[3],zg[4].
        for (i = 0; i < 6; i++) {
            XTmp[i] = F_guali.zg[t1];
            F_gua.gua[1].yao[i] = XTmp[i];
            if (F_gua.gua[1].yao[i] > '2')
                F_gua.gua[1].yao[i] = (char) (F_gua.gua[1].yao[i] - 2);
            t1++;
            if (i == 2)
                t1 = 2;
        }

        // i is 6 here, so the terminator goes into XTmp's last slot.
        XTmp[i] = 0;
    }

    /**
     * Writes the pattern for pind into sgua, lowest bit of 7-pind first (odd gives '1', even '2'),
     * then a zero, so sgua needs four slots. Example: pind 2 gives 5 = binary 101, hence "121"; 0
     * gives "111" and 7 gives "222".
     */
    private void Qg_zugua(short pind, char sgua[]) {
        short ind = (short) (7 - pind);
        int i = 0;
        do {
            if (ind % 2 == 1)
                sgua[i] = '1';
            else
                sgua[i] = '2';
            ind /= 2;
            i++;
        } while (i < 3);
        sgua[3] = 0;
    }

    /**
     * Validates m_input.date and fills Gda, Gda2, Nda and m_dtmpsat, returning false with m_errMsg
     * set at the first failure; on success m_errMsg stays empty. Gda2 keeps the date before the
     * optional iDate/jingdu adjustment, while Gda holds it after.
     */
    private boolean DateConvert() {
        boolean bE = false;
        short nowTime[] = new short[5];
        StringBuffer buf = new StringBuffer();
        m_errMsg = "";
        if (m_input.date[0] < 1900 || m_input.date[0] > 2050) {
            m_errMsg = "年份在1900-2050之间";
            return false;
        }
        // With nlorgl set, the input goes through Nong_Gong into Gda, and the text it leaves in
        // buf becomes the error message on failure.
        if (m_input.nlorgl) {
            if (!m_yiConn.Nong_Gong(m_input.date, Gda, m_input.nlrun, buf)) {
                m_errMsg = buf.toString().trim();
                return false;
            }
            if (Gda[0] > 2050 || Gda[0] < 1900) {
                m_errMsg = "时间越界，年份在1900-2050之间";
                return false;
            }
            for (int i = 0; i < 5; i++)
                Gda2[i] = Gda[i];

            // m_dtmpsat comes from the unadjusted date, before the longitude-based change below.
            m_dtmpsat = m_yiConn.Cal2Julian(Gda);
            if (m_set.iDate > 0) {
                m_yiConn.DateConvert(m_input.jingdu, Gda, m_set.iDate);
            }
            for (int i = 0; i < 5; i++)
                nowTime[i] = Gda[i];

            // Hour 23 counts toward the next day, so Gong_Nong sees the following day, and GetGz
            // applies the same rollover to the day value. The re-check catches a year pushed past
            // 2050 by this, e.g. the last day of 2050 at hour 23.
            if (Gda[3] == 23)
                m_yiConn.IncDay(nowTime);
            if (nowTime[0] > 2050 || nowTime[0] < 1900) {
                m_errMsg = "时间越界，年份在1900-2050之间";
                return false;
            }
            // Overwrites m_input.nlrun with Gong_Nong's result.
            m_input.nlrun = m_yiConn.Gong_Nong(nowTime, Nda);
        } else {
            // ChkDate rejects a nonexistent date before anything is written to Gda.
            if (!m_yiConn.ChkDate(m_input.date)) {
                m_errMsg = "不存在这个日期";
                return false;
            }
            m_dtmpsat = m_yiConn.Cal2Julian(m_input.date);
            for (int i = 0; i < 5; i++) {
                Gda[i] = m_input.date[i];
                Gda2[i] = Gda[i];
            }

            if (m_set.iDate > 0)
                m_yiConn.DateConvert(m_input.jingdu, Gda, m_set.iDate);
            for (int i = 0; i < 5; i++)
                nowTime[i] = Gda[i];

            if (Gda[3] == 23)
                m_yiConn.IncDay(nowTime);
            if (nowTime[0] > 2050 || nowTime[0] < 1900) {
                m_errMsg = "时间越界，年份在1900-2050之间";
                return false;
            }
            m_input.nlrun = m_yiConn.Gong_Nong(nowTime, Nda);
        }
        bE = true;
        return bE;
    }

    /**
     * Same steps as DateConvert, but on m_input.eIn into m_info.em, with a 1800–2100 range and no
     * up-front check of the raw year. It still reads m_input.jingdu and m_set.iDate.
     */
    private boolean DateConvert_Example() {
        boolean bE = false;
        short nowTime[] = new short[5];
        StringBuffer buf = new StringBuffer();
        TExample_Input in = m_input.eIn;
        TExampleInfo out = m_info.em;
        m_errMsg = "";
        if (in.nlOrgl) {
            if (!m_yiConn.Nong_Gong(in.gDate, out.Gda, in.nlRun, buf)) {
                m_errMsg = buf.toString().trim();
                return false;
            }
            if (out.Gda[0] > 2100 || out.Gda[0] < 1800) {
                m_errMsg = "时间越界，年份在1800-2100之间";
                return false;
            }
            for (int i = 0; i < 5; i++)
                out.Gda2[i] = out.Gda[i];

            out.dtmpsat = m_yiConn.Cal2Julian(out.Gda);
            if (m_set.iDate > 0)
                m_yiConn.DateConvert(m_input.jingdu, out.Gda, m_set.iDate);
            for (int i = 0; i < 5; i++)
                nowTime[i] = out.Gda[i];

            if (out.Gda[3] == 23)
                m_yiConn.IncDay(nowTime);
            if (nowTime[0] > 2100 || nowTime[0] < 1800) {
                m_errMsg = "时间越界，年份在1800-2100之间";
                return false;
            }
            in.nlRun = m_yiConn.Gong_Nong(nowTime, out.Nda);
        } else {
            if (!m_yiConn.ChkDate(in.gDate)) {
                m_errMsg = "不存在这个日期";
                return false;
            }
            out.dtmpsat = m_yiConn.Cal2Julian(in.gDate);
            for (int i = 0; i < 5; i++) {
                out.Gda[i] = in.gDate[i];
                out.Gda2[i] = out.Gda[i];
            }

            if (m_set.iDate > 0)
                m_yiConn.DateConvert(m_input.jingdu, out.Gda, m_set.iDate);
            for (int i = 0; i < 5; i++)
                nowTime[i] = out.Gda[i];

            if (out.Gda[3] == 23)
                m_yiConn.IncDay(nowTime);
            if (nowTime[0] > 2100 || nowTime[0] < 1800) {
                m_errMsg = "时间越界，年份在1800-2100之间";
                return false;
            }
            in.nlRun = m_yiConn.Gong_Nong(nowTime, out.Nda);
        }
        bE = true;
        return bE;
    }

    /**
     * Fills m_info.Gz[0..3]. Year and month come from m_dtmpsat and the unadjusted Gda2, while day
     * and hour come from the adjusted Gda.
     */
    private void GetGz() {
        short nowTime[] = new short[5];
        short jiQi24[][] = new short[3][5];
        double dtmpsat2 = m_dtmpsat;
        // If the stored date falls before the date GetJieQiDate gives for that year, the previous
        // year is used.
        m_yiConn.GetJieQiDate(Gda2[0], (short) 2, true, nowTime);
        double dtmsat = m_yiConn.Cal2Julian(nowTime);
        int iTmp = nowTime[0];
        if (dtmpsat2 < dtmsat)
            iTmp--;
        // 6000 is a multiple of 60 and leaves the result unchanged here; e.g. 2024 gives
        // (2024+6897)%60 = 41.
        m_info.Gz[0] = (short) ((iTmp + 897 + 6000) % 60);
        int cali = m_yiConn.GetYue_SanJieQi(Gda2, jiQi24);
        // The year value mod 10 is folded to 1..5 and mapped to 2x+1 mod 10, and the month number
        // is shifted by 3 for the stem, then restored for the branch. Example: Gz[0]=41 gives 1,
        // then 3; month 5 becomes 2, giving stem 5 and branch 5.
        iTmp = m_info.Gz[0] % 10;
        if (iTmp == 0)
            iTmp = 10;
        if (iTmp > 5)
            iTmp -= 5;
        iTmp = (iTmp * 2 + 1) % 10;
        cali -= 3;
        if (cali < 0)
            cali += 12;
        iTmp = (iTmp + cali) % 10;
        cali = (cali + 3) % 12;
        m_info.Gz[1] = (short) m_yiConn.EncGanZhi((short) iTmp, (short) cali);
        m_info.Gz[2] = (short) m_yiConn.GetRiZhu(Gda);
        // Hour 23 adds one to the day value, matching the day increment in DateConvert.
        if (Gda[3] == 23)
            m_info.Gz[2] = (short) ((m_info.Gz[2] + 1) % 60);
        int iTemp = m_info.Gz[2] % 10;
        // Odd hours round up to the next even hour, with 23 wrapping to 0, so iTemp2/2 is 0..11.
        // Day stem 1 at hour 13 gives 14, then stem (1*2-1+7)%10=8 and branch 8. A day value
        // ending in 0 is treated as 5, giving the same 9 that 10 would.
        int iTemp2 = Gda[3];
        if (iTemp == 0)
            iTemp = 5;
        if (iTemp2 % 2 == 1)
            iTemp2 = (iTemp2 + 1) % 24;
        iTmp = (iTemp * 2 - 1 + iTemp2 / 2) % 10;
        cali = (iTemp2 / 2 + 1) % 12;
        m_info.Gz[3] = (short) m_yiConn.EncGanZhi((short) iTmp, (short) cali);
    }

    /**
     * Same computation on m_info.em fields, so DateConvert_Example must fill dtmpsat, Gda and Gda2
     * first.
     */
    private void GetGz_Example() {
        short nowTime[] = new short[5];
        short jiQi24[][] = new short[3][5];
        TExample_Input in = m_input.eIn;
        TExampleInfo out = m_info.em;
        double dtmpsat2 = out.dtmpsat;
        m_yiConn.GetJieQiDate(out.Gda2[0], (short) 2, true, nowTime);
        double dtmsat = m_yiConn.Cal2Julian(nowTime);
        int iTmp = nowTime[0];
        if (dtmpsat2 < dtmsat)
            iTmp--;
        out.Gz[0] = (short) ((iTmp + 897 + 6000) % 60);
        int cali = m_yiConn.GetYue_SanJieQi(out.Gda2, jiQi24);
        iTmp = out.Gz[0] % 10;
        if (iTmp == 0)
            iTmp = 10;
        if (iTmp > 5)
            iTmp -= 5;
        iTmp = (iTmp * 2 + 1) % 10;
        cali -= 3;
        if (cali < 0)
            cali += 12;
        iTmp = (iTmp + cali) % 10;
        cali = (cali + 3) % 12;
        out.Gz[1] = (short) m_yiConn.EncGanZhi((short) iTmp, (short) cali);
        out.Gz[2] = (short) m_yiConn.GetRiZhu(out.Gda);
        if (out.Gda[3] == 23)
            out.Gz[2] = (short) ((out.Gz[2] + 1) % 60);
        int iTemp = out.Gz[2] % 10;
        int iTemp2 = out.Gda[3];
        if (iTemp == 0)
            iTemp = 5;
        if (iTemp2 % 2 == 1)
            iTemp2 = (iTemp2 + 1) % 24;
        iTmp = (iTemp * 2 - 1 + iTemp2 / 2) % 10;
        cali = (iTemp2 / 2 + 1) % 12;
        out.Gz[3] = (short) m_yiConn.EncGanZhi((short) iTmp, (short) cali);
    }

    /**
     * Fills re[0..2] using yun when type is 0 and wu otherwise, with -1 where no rule matches. All
     * three stay -1 when the ganZhi values mod 12 are six apart, e.g. 3 and 21.
     */
    private void HeNumber(TBasicStruct a, TBasicStruct b, int type, short re[]) {
        re[0] = -1;
        if ((a.ganZhi % 12 - b.ganZhi % 12 + 12) % 12 != 6) {
            int iTmp1 = 0;
            if (type == 0) {
                iTmp1 = a.yun + b.yun;
            } else {
                iTmp1 = a.wu + b.wu;
            }
            // Sums of 5, 10 and 15 give 0, 1 and 2; e.g. 2 and 3 give 0.
            switch (iTmp1) {
                case 5:
                    re[0] = 0;
                    break;

                case 10:
                    re[0] = 1;
                    break;

                case 15:
                    re[0] = 2;
                    break;
            }
        }
        re[1] = -1;
        if ((a.ganZhi % 12 - b.ganZhi % 12 + 12) % 12 != 6) {
            int iTmp1 = 0;
            int iTmp2 = 0;
            if (type == 0) {
                iTmp1 = a.yun;
                iTmp2 = b.yun;
            } else {
                iTmp1 = a.wu;
                iTmp2 = b.wu;
            }
            // Pairs five apart, in either order, give 0, 2, 1 and 4 for {1,6}, {2,7}, {3,8} and
            // {4,9}.
            if (iTmp1 == 1 && iTmp2 == 6 || iTmp1 == 6 && iTmp2 == 1)
                re[1] = 0;
            if (iTmp1 == 2 && iTmp2 == 7 || iTmp1 == 7 && iTmp2 == 2)
                re[1] = 2;
            if (iTmp1 == 3 && iTmp2 == 8 || iTmp1 == 8 && iTmp2 == 3)
                re[1] = 1;
            if (iTmp1 == 4 && iTmp2 == 9 || iTmp1 == 9 && iTmp2 == 4)
                re[1] = 4;
        }
        re[2] = -1;
        // re[2] is computed only when type is not 1, and the pairs {1,3}, {2,4}, {4,6} and {7,9}
        // all give 1.
        if (type == 1)
            return;
        int iTmp1;
        int iTmp2;
        if ((a.ganZhi % 12 - b.ganZhi % 12 + 12) % 12 == 6)
            return;
        iTmp1 = 0;
        iTmp2 = 0;
        if (type == 0) {
            iTmp1 = a.yun;
            iTmp2 = b.yun;
        } else {
            iTmp1 = a.wu;
            iTmp2 = b.wu;
        }
        if (iTmp1 == 1 && iTmp2 == 3 || iTmp1 == 3 && iTmp2 == 1)
            re[2] = 1;
        if (iTmp1 == 2 && iTmp2 == 4 || iTmp1 == 4 && iTmp2 == 2)
            re[2] = 1;
        if (iTmp1 == 4 && iTmp2 == 6 || iTmp1 == 6 && iTmp2 == 4)
            re[2] = 1;
        if (iTmp1 == 7 && iTmp2 == 9 || iTmp1 == 9 && iTmp2 == 7)
            re[2] = 1;
    }

    /**
     * Finds the first IQinYuan row holding a and also b, and classes each column: 0 gives 1, 1
     * gives 2, 2–7 give 3, 8–13 give 4. Both stay 0 if no row holds both. Example: a in column 1
     * and b in column 9 give {2,4}. When a==b, both can point at the same column.
     */
    private void IsQinYuan(int a, int b, short re[]) {
        re[0] = 0;
        re[1] = 0;
        boolean bExit = false;
        for (int i = 0; i < 8 && !bExit; i++)
            for (int k1 = 0; k1 < 14 && !bExit; k1++)
                if (IQinYuan[i][k1] == a) {
                    for (int k2 = 0; k2 < 14 && !bExit; k2++)
                        if (IQinYuan[i][k2] == b) {
                            if (k1 == 0)
                                re[0] = 1;
                            if (k1 == 1)
                                re[0] = 2;
                            if (k1 >= 2 && k1 <= 7)
                                re[0] = 3;
                            if (k1 >= 8)
                                re[0] = 4;
                            if (k2 == 0)
                                re[1] = 1;
                            if (k2 == 1)
                                re[1] = 2;
                            if (k2 >= 2 && k2 <= 7)
                                re[1] = 3;
                            if (k2 >= 8)
                                re[1] = 4;
                            bExit = true;
                        }

                }

    }


	/*
	 * Builds a multi-line Chinese text report of one person's chart and stores it in m_strOut[0]. It
	 * reads the person's input from m_input, the computed stems, branches and hexagram data from
	 * m_info, and the date mode from m_set. It also reads the solar date Gda, the lunar date Nda and,
	 * when the mode is nonzero, Gda2. All of these must be filled before LinkKePan runs, because it
	 * reads them without checking them. The report is assembled in m_strLink, which is cleared once it
	 * has been copied out.
	 */


    private void LinkKePan(){        	
     	String stmp, stmp0, stmp1, stmp2;
     	int val, num, dec;

     	m_strLink = String.format("主命：%s（%d-", String.valueOf(m_input.name).trim(), m_input.shengNian);					// 名字和性别
 		if(m_input.sex){
 			m_strLink += "男命），";
 		}else{
 			m_strLink += "女命），";
 		}

 		m_strLink += String.format("%s山\n地点：", Global.C24shan[m_input.shan]);			// 出生山，日期和方式以及出生地

		// Mode 0 prints a single Beijing-time date line and skips the coordinates. Mode 1 or any
		// other nonzero value prints the Beijing date from Gda2 and also a local date from Gda.
		if(m_set.iDate==0){		// 北京时间
 	 		stmp = String.format("%s\n", String.valueOf(m_input.diname).trim());
 	 		// Years at or below zero are shifted down by one, so the stored 0 is printed as -1 and
 	 		// -5 is printed as -6.
 	 		val = Gda[0];		if(val<=0) val--;
 	 		stmp += String.format("公历：%d年%d月%d日%d时%d分(北京时间)，", val, Gda[1], Gda[2], Gda[3], Gda[4]);
 	 		val = m_yiConn.GetWeek(Gda);
 	 		stmp += String.format("星期%s\n", Global.Myweek[val]);
		}else{
	 		m_strLink += String.format("%s，", String.valueOf(m_input.diname).trim());
	 		// The degrees are cut toward zero and the minutes are taken without sign. For example,
	 		// 116.4 gives 116 and then round(0.4*60) gives 24; -73.5 gives -73 and 30.
	 		num = (int) m_input.jingdu;
	 		dec = (int) m_yiConn.Round(Math.abs(m_input.jingdu-num)*60.0, 1);				// 分
	 		m_strLink += String.format("经度:%d度%d分,", num, dec);		
	 		num = (int) m_input.weidu;
	 		dec = (int) m_yiConn.Round(Math.abs(m_input.weidu-num)*60.0, 1);				// 分
	 		m_strLink += String.format("纬度:%d度%d分。\n", num, dec);

	 		num = Gda2[0];		if(num<=0) num--;
	 		stmp = String.format("公历：%d年%d月%d日%d时%d分(北京时间)。\n", num, Gda2[1], Gda2[2], Gda2[3], Gda2[4]);

	 		num = Gda[0];		if(num<=0) num--;
	 		stmp += String.format("公历：%d年%d月%d日%d时%d分", num, Gda[1], Gda[2], Gda[3], Gda[4]);
	 		if(m_set.iDate==1)
	 			stmp += "(真太阳时)，";
	 		else
	 			stmp += "(地方时)，";

	 		num = m_yiConn.GetWeek(Gda);
	 		stmp += String.format("星期%s\n", Global.Myweek[num]);
		}
 		m_strLink += stmp;

 		// 下面显示的是农历信息
 		stmp0 = String.format("农历：%s年", m_yiConn.NumToHz(Nda[0]));				// 农历年

 		stmp = String.format(" %s月 ", m_yiConn.NumToHz(Nda[1]));					// 农历月
 		// Month 1 is replaced by a fixed label, and the leap prefix is added after trim so that it
 		// sits directly against the month name.
 		if(Nda[1] == 1)
 			stmp = " 正月 ";
 		if(m_input.nlrun)
 			stmp = " 闰"+stmp.trim();
 		stmp0 += stmp;

 		stmp = String.format("%s日", m_yiConn.NumToHz(Nda[2]));					// 农历日
 		// Days 1 through 10 get the 初 prefix.
 		if(Nda[2] <= 10)
 			stmp = "初"+stmp;
 		stmp0 += stmp;
 	
 		val = Nda[3];
 		// An odd hour is pushed up to the next even hour, and the result wraps at 24. The branch
 		// index is then (val/2+1)%12. For example, hour 23 becomes 24, then 0, which gives index
 		// 1. Hour 12 gives index 7.
 		if(val%2 == 1){						// 进一成为下一个时辰
 			val++;
 			val %= 24;
 		}
 		stmp0 += String.format(" %s时\n", Global.Dizhi[(val/2+1)%12]);									// 农历时辰
		stmp0 += String.format("元神：%s%s", Global.Tiangan[m_info.yuanChen%10], Global.Dizhi[m_info.yuanChen%12]);
		val = m_info.yuanChenEx.gua;		// 卦的索引
		stmp0 += String.format("(%s　%s卦　%s　%s　", Number0[m_info.yuanChenEx.wu%9], C64GuaJ[val], Numberc[m_info.yuanChenEx.yun%9], Global.WuxingJ[HeWuXing[m_info.yuanChenEx.wu%9]]);
 		// Hexagram indices map to GxNum in blocks of 8, so index 19 reads GxNum[2].
 		stmp0 += String.format("%s)\n\n", GxNum[val/8]);
 		m_strLink += stmp0;

		stmp0 = "　　主　　山　　年　　月　　日　　时\n\n";					// 主命信息
 	 	stmp0 += String.format("　　%s　　%s　　%s　　%s　　%s　　%s\n", Global.Tiangan[m_info.zhuGz%10], Global.C24shan[m_input.shan], Global.Tiangan[m_info.Gz[0]%10], Global.Tiangan[m_info.Gz[1]%10], Global.Tiangan[m_info.Gz[2]%10], Global.Tiangan[m_info.Gz[3]%10]);
 	 	stmp0 += String.format("　　%s　　山　　%s　　%s　　%s　　%s\n\n", Global.Dizhi[m_info.zhuGz%12], Global.Dizhi[m_info.Gz[0]%12], Global.Dizhi[m_info.Gz[1]%12], Global.Dizhi[m_info.Gz[2]%12], Global.Dizhi[m_info.Gz[3]%12]);

 	 	stmp0 += String.format("　　%s　　%s　　%s　　%s　　%s　　%s\n\n", Number0[m_info.zhuEx.wu%9], Number0[m_info.shanEx.wu%9], Number0[m_info.GzEx[0].wu%9], Number0[m_info.GzEx[1].wu%9], Number0[m_info.GzEx[2].wu%9], Number0[m_info.GzEx[3].wu%9]);
 	 	stmp1 = "　　"; stmp2 = "　　";
 	 	// In this loop, i=0 is the main entry, i=1 is the mountain, and i=2 to 5 read GzEx[0] to
 	 	// GzEx[3]. This matches the six header columns.
 	 	for(int i=0; i<6; i++){
 	 		switch(i){
				case 0: num = m_info.zhuEx.gua;		break;
				case 1: num = m_info.shanEx.gua;		break;
				default: num = m_info.GzEx[i - 2].gua;		break;
 	 		}
	 		stmp = C64GuaJ[num];
 	 		// Names are printed vertically, one character per row. A one-character name therefore
 	 		// gets a second character appended, so that substring(1, 2) has a character to read.
 	 		if(stmp.length()==1){		//处理单字卦名（后面加“卦”）
 	 			stmp += "卦";
 	 		}
 	 		stmp1 += String.format("%s", stmp.substring(0, 1));		// 第一个字
 	 		stmp2 += String.format("%s", stmp.substring(1, 2));		// 第二个字
 	 		// The separator goes only between columns, so the last column has no trailing spaces.
 	 		if (i < 5){
 	 			stmp1 += "　　";				// 每个卦后面加二个空格
 	 			stmp2 += "　　";
 	 		}
 	 	}
 	 	stmp1 += "\n"; stmp2 += "\n\n";
 	 	stmp0 += stmp1 + stmp2;

		stmp0 += String.format("　　%s　　%s　　%s　　%s　　%s　　%s\n\n", Numberc[m_info.zhuEx.yun%9], Numberc[m_info.shanEx.yun%9], Numberc[m_info.GzEx[0].yun%9], Numberc[m_info.GzEx[1].yun%9], Numberc[m_info.GzEx[2].yun%9], Numberc[m_info.GzEx[3].yun%9]);
		// The trailing indent opens the row of names that the loop below fills in.
		stmp0 += String.format("　　%s　　%s　　%s　　%s　　%s　　%s\n\n　　", Global.WuxingJ[HeWuXing[m_info.zhuEx.wu%9]], Global.WuxingJ[HeWuXing[m_info.shanEx.wu%9]], Global.WuxingJ[HeWuXing[m_info.GzEx[0].wu%9]], Global.WuxingJ[HeWuXing[m_info.GzEx[1].wu%9]], Global.WuxingJ[HeWuXing[m_info.GzEx[2].wu%9]], Global.WuxingJ[HeWuXing[m_info.GzEx[3].wu%9]]);
		for(int i=0; i<6; i++){		// 输出各卦对应的名称
 	 		switch(i){
				case 0: num = m_info.zhuEx.gua;		break;
 	 			case 1: num = m_info.shanEx.gua;		break;
				default: num = m_info.GzEx[i - 2].gua;		break;
 	 		}
 	 	 	
			if(i<5)		stmp0 += String.format("%s　　", GxNum[num/8]);
			else		stmp0 += String.format("%s", GxNum[num/8]);
 	 	}
		stmp0 += "\n\n";
		m_strLink += stmp0;
		m_strOut[0] = m_strLink;
		m_strLink = "";
    }

	/*
	 * Builds a multi-section text analysis of four date entries (m_info.GzEx[0..3]) and a principal
	 * entry (m_info.zhuEx), and appends it to m_strLink. LinkDecString compares every pair of the four
	 * entries on matching yun and wu values, HeNumber results, IsQinYuan kinship and IJieGua mutual
	 * mapping, then checks a mod-5 HeWuXing difference against entry [2]. It then calls
	 * Explain_ZhuShan, Explain_ZhuRi and Explain_ShanRi in that order. Explain_ZhuRi runs the same
	 * sections with zhuEx paired against each of the four entries. Each section is a header followed
	 * by the items found, or 无 when none match.
	 */


	/**
	 * Builds five sections (卦运, 五行, 亲缘, 七星打劫, 生克进退) over the four entries, appends them, then runs
	 * the three Explain_ steps.
	 */
	private void LinkDecString()						// 日课之间的关系
	{
		int i,j;
		String strLink="日课分析：\n　　卦运交通：";
		String strVal=new String("");
		int number=1;
		// Reused for every HeNumber and IsQinYuan call, so each check reads only what the latest
		// call left in it; -1 means no match for that slot.
		short[] iRet=new short[3];

		// number starts at 1 to count entry [0] itself, so 4 means all four entries share entry
		// [0]'s yun.
		for(i=1;i<4;i++){
			if(m_info.GzEx[0].yun==m_info.GzEx[i].yun){
				number++;
			}
		}
		if(number==4){
			// 同运
			strVal+="同运吉格，";
		}
		String[] strTmp=new String[3];
		strTmp[0]="合数(";
		strTmp[1]="合生成(";
		strTmp[2]="相通(";
		// Visits each of the six unordered pairs once: (0,1), (0,2), (0,3), (1,2), (1,3), (2,3).
		// The third argument 0 selects the yun comparison; the 五行 section passes 1.
		for(i=0;i<3;i++){		// 两两比较
			for(j=i+1;j<4;j++){
				HeNumber(m_info.GzEx[i],m_info.GzEx[j],0,iRet);
				if(iRet[0]!=-1){		// 合数
					strTmp[0]+=String.format("%s%s%s、",chDate[i],chDate[j],chHe[iRet[0]]);
				}
				if(iRet[1]!=-1){		// 合生成
					strTmp[1]+=String.format("%s%s%s、",chDate[i],chDate[j],chSheng[iRet[1]]);
				}
				if(iRet[2]!=-1){		// 相通
					strTmp[2]+=String.format("%s%s通、",chDate[i],chDate[j]);
				}
			}
		}
		// Each threshold equals its prefix length ("合数(" is 3, "合生成(" is 4), so a group appears
		// only if an entry was added. Its trailing "、" is swapped for ")，".
		if(strTmp[0].length()>3){
			strTmp[0]=strTmp[0].substring(0,strTmp[0].length()-1);
			strTmp[0]+=")，";
			strVal+=strTmp[0];
		}
		if(strTmp[1].length()>4){
			strTmp[1]=strTmp[1].substring(0,strTmp[1].length()-1);
			strTmp[1]+=")，";
			strVal+=strTmp[1];
		}
		if(strTmp[2].length()>3){
			strTmp[2]=strTmp[2].substring(0,strTmp[2].length()-1);
			strTmp[2]+=")，";
			strVal+=strTmp[2];
		}
		if(strVal.length()>0){
			strVal=strVal.substring(0,strVal.length()-1);		// 去掉最后一个“，”
			strLink+=strVal;			// 连接字符串
		}
		else
			strLink+="无";
		strLink+="\n　　五行交通：";
		strVal="";
		number=1;
		for(i=1;i<4;i++)
		{
			if(m_info.GzEx[0].wu==m_info.GzEx[i].wu)
			{
				number++;
			}
		}
		if(number==4)
		{
			strVal+="一卦纯清，";
		}
		strTmp[0]="合数(";
		strTmp[1]="合生成(";
		for(i=0;i<3;i++)
		{
			for(j=i+1;j<4;j++)
			{
				HeNumber(m_info.GzEx[i],m_info.GzEx[j],1,iRet);
				if(iRet[0]!=-1)		// 合数
				{
					strTmp[0]+=String.format("%s%s%s、",chDate[i],chDate[j],chHe[iRet[0]]);
				}
				if(iRet[1]!=-1)		// 合生成
				{
					strTmp[1]+=String.format("%s%s%s、",chDate[i],chDate[j],chSheng[iRet[1]]);
				}
			}
		}
		if(strTmp[0].length()>3)
		{
			strTmp[0]=strTmp[0].substring(0,strTmp[0].length()-1);
			strTmp[0]+=")，";
			strVal+=strTmp[0];
		}
		if(strTmp[1].length()>4)
		{
			strTmp[1]=strTmp[1].substring(0,strTmp[1].length()-1);
			strTmp[1]+=")，";
			strVal+=strTmp[1];
		}
		if(strVal.length()>0)
		{
			strVal=strVal.substring(0,strVal.length()-1);
			strLink+=strVal;			// 连接字符串
		}
		else
			strLink+="无";

		strLink+="\n　　亲缘交通：";
		strVal="";
		for(i=0;i<3;i++)
		{
			for(j=i+1;j<4;j++)
			{
				// A pair is listed only when both returned values are positive, so index 0 of
				// chQin is never printed.
				IsQinYuan(m_info.GzEx[i].gua,m_info.GzEx[j].gua,iRet);		// 判断亲缘关系
				if(iRet[0]>0&&iRet[1]>0)
				{
					strVal+=String.format("%s%s(%s-%s)，",chDate[i],chDate[j],chQin[iRet[0]],chQin[iRet[1]]);
				}
			}
		}
		if(strVal.length()>0)
		{
			strVal=strVal.substring(0,strVal.length()-1);
			strLink+=strVal;			// 连接字符串
		}
		else
			strLink+="无";

		strLink+="\n　　七星打劫：";
		strVal="";
		for(i=0;i<3;i++)
		{
			for(j=i+1;j<4;j++)
			{
				// A pair counts only when each entry's gua maps through IJieGua to the other's gua
				// and neither maps to -1.
				int iga=IJieGua[m_info.GzEx[i].gua];
				int igb=IJieGua[m_info.GzEx[j].gua];
				if(iga!=-1&&igb!=-1&&iga==m_info.GzEx[j].gua&&igb==m_info.GzEx[i].gua)
					strVal+=String.format("%s%s打劫，",chDate[i],chDate[j]);
			}
		}
		if(strVal.length()>0)
		{
			strVal=strVal.substring(0,strVal.length()-1);
			strLink+=strVal;			// 连接字符串
		}
		else
			strLink+="无";

		strLink+="\n　　生克进退：";
		strTmp[0]="进神(";
		strTmp[1]="退神(";
		for(i=0;i<4;i++)			// 各项与[2]比较，跳过[2]本身
		{
			// Entry [2] is the reference for this section, so the loop steps from 1 straight to 3.
			if(i==2)
				i++;
			int ga=CDalriTorDay.HeWuXing[m_info.GzEx[i].wu%9];
			int gb=CDalriTorDay.HeWuXing[m_info.GzEx[2].wu%9];
			// Difference wrapped into 0..4: e.g. ga=1, gb=3 gives -2, then 3, so it goes under 进神;
			// 1 or 2 goes under 退神, and 0 adds nothing.
			int value=ga-gb;
			if(value<0)
				value+=5;

			if(value==4 || value==3)
			{
				strTmp[0]+=String.format("%s%s日、",chDate[i],chJinTui[value]);
			}
			if(value==1 || value==2)
			{
				strTmp[1]+=String.format("%s%s日、",chDate[i],chJinTui[value]);
			}
		}
		if(strTmp[0].length()>3)
		{
			strTmp[0]=strTmp[0].substring(0,strTmp[0].length()-1);
			strTmp[0]+=")，";
		}
		else strTmp[0]="";
		// Both prefixes are 3 characters, so an empty group becomes "" and drops out of the joined
		// value.
		if(strTmp[1].length()>3)
		{
			strTmp[1]=strTmp[1].substring(0,strTmp[1].length()-1);
			strTmp[1]+=")，";
		}
		else strTmp[1]="";
		strVal=strTmp[0]+strTmp[1];
		if(strVal.length()>0)
		{
			strVal=strVal.substring(0,strVal.length()-1);
			strLink+=strVal;			// 连接字符串
		}
		else
			strLink+="无";
		strLink+="\n\n";
		this.m_strLink+=strLink;

		// Runs only after this block is appended, so the later blocks follow it in m_strLink.
		Explain_ZhuShan();
		Explain_ZhuRi();
		Explain_ShanRi();
	}

	/**
	 * Same sections as LinkDecString, but each item pairs zhuEx (labelled 主) with one of the four
	 * entries instead of two entries with each other.
	 */
	private void Explain_ZhuRi()			// 主命与日课关系
	{
		int i,j;
		String strLink="主命和日课关系：\n　　卦运交通：";
		String strVal=new String("");
		int number=1;
		short[] iRet=new short[3];

		// Starting at 1 and checking all four entries, number reaches 5 only when every entry
		// shares zhuEx's yun.
		for(i=0;i<4;i++)
		{
			if(m_info.zhuEx.yun==m_info.GzEx[i].yun)
			{
				number++;
			}
		}
		if(number==5)
		{
			// 同运
			strVal+="同运吉格，";
		}
		String[] strTmp=new String[3];
		strTmp[0]="合数(";
		strTmp[1]="合生成(";
		strTmp[2]="相通(";
		// The outer loop runs once; only j picks the entry compared with zhuEx.
		for(i=0;i<1;i++)
		{
			for(j=0;j<4;j++)
			{
				HeNumber(m_info.zhuEx,m_info.GzEx[j],0,iRet);
				if(iRet[0]!=-1)		// 合数
				{
					strTmp[0]+=String.format("主%s%s、",chDate[j],chHe[iRet[0]]);
				}
				if(iRet[1]!=-1)		// 合生成
				{
					strTmp[1]+=String.format("主%s%s、",chDate[j],chSheng[iRet[1]]);
				}
				if(iRet[2]!=-1)		// 相通
				{
					strTmp[2]+=String.format("主%s通、",chDate[j]);
				}
			}
		}
		if(strTmp[0].length()>3)
		{
			strTmp[0]=strTmp[0].substring(0,strTmp[0].length()-1);
			strTmp[0]+=")，";
			strVal+=strTmp[0];
		}
		if(strTmp[1].length()>4)
		{
			strTmp[1]=strTmp[1].substring(0,strTmp[1].length()-1);
			strTmp[1]+=")，";
			strVal+=strTmp[1];
		}
		if(strTmp[2].length()>3)
		{
			strTmp[2]=strTmp[2].substring(0,strTmp[2].length()-1);
			strTmp[2]+=")，";
			strVal+=strTmp[2];
		}
		if(strVal.length()>0)
		{
			strVal=strVal.substring(0,strVal.length()-1);		// 去掉最后一个“，”
			strLink+=strVal;			// 连接字符串
		}
		else
			strLink+="无";
		strLink+="\n　　五行交通：";
		strVal="";
		number=1;
		for(i=0;i<4;i++)
		{
			if(m_info.zhuEx.wu==m_info.GzEx[i].wu)
			{
				number++;
			}
		}
		if(number==5)
		{
			strVal+="一卦纯清，";
		}
		strTmp[0]="合数(";
		strTmp[1]="合生成(";
		for(i=0;i<1;i++)
		{
			for(j=0;j<4;j++)
			{
				HeNumber(m_info.zhuEx,m_info.GzEx[j],1,iRet);
				if(iRet[0]!=-1)		// 合数
				{
					strTmp[0]+=String.format("主%s%s、",chDate[j],chHe[iRet[0]]);
				}
				if(iRet[1]!=-1)		// 合生成
				{
					strTmp[1]+=String.format("主%s%s、",chDate[j],chSheng[iRet[1]]);
				}
			}
		}
		if(strTmp[0].length()>3)
		{
			strTmp[0]=strTmp[0].substring(0,strTmp[0].length()-1);
			strTmp[0]+=")，";
			strVal+=strTmp[0];
		}
		if(strTmp[1].length()>4)
		{
			strTmp[1]=strTmp[1].substring(0,strTmp[1].length()-1);
			strTmp[1]+=")，";
			strVal+=strTmp[1];
		}
		if(strVal.length()>0)
		{
			strVal=strVal.substring(0,strVal.length()-1);
			strLink+=strVal;			// 连接字符串
		}
		else
			strLink+="无";

		strLink+="\n　　亲缘交通：";
		strVal="";
		for(i=0;i<1;i++)
		{
			for(j=0;j<4;j++)
			{
				IsQinYuan(m_info.zhuEx.gua,m_info.GzEx[j].gua,iRet);		// 判断亲缘关系
				if(iRet[0]>0&&iRet[1]>0)
				{
						strVal+=String.format("主%s(%s-%s)，",chDate[j],chQin[iRet[0]],chQin[iRet[1]]);
				}
			}
		}
		if(strVal.length()>0)
		{
			strVal=strVal.substring(0,strVal.length()-1);
			strLink+=strVal;			// 连接字符串
		}
		else
			strLink+="无";

		strLink+="\n　　七星打劫：";
		strVal="";
		for(i=0;i<1;i++)
		{
			for(j=0;j<4;j++)
			{
				int iga=IJieGua[m_info.zhuEx.gua];
				int igb=IJieGua[m_info.GzEx[j].gua];
					if(iga!=-1&&igb!=-1&&iga==m_info.GzEx[j].gua&&igb==m_info.zhuEx.gua)
					strVal+=String.format("主%s打劫，",chDate[j]);
			}
		}
		if(strVal.length()>0)
		{
			strVal=strVal.substring(0,strVal.length()-1);
			strLink+=strVal;			// 连接字符串
		}
		else
			strLink+="无";

		strLink+="\n　　生克进退：";
		strTmp[0]="进神(";
		strTmp[1]="退神(";
		{
			// Only entry [2] is compared here, so at most one of the two groups gets an item.
			j=2;
			int ga=CDalriTorDay.HeWuXing[m_info.zhuEx.wu%9];
			int gb=CDalriTorDay.HeWuXing[m_info.GzEx[j].wu%9];
			int value=ga-gb;
			if(value<0)
				value+=5;

			if(value==4 || value==3)
			{
				strTmp[0]+=String.format("主%s日、",chJinTui[value]);
			}
			if(value==1 || value==2)
			{
				strTmp[1]+=String.format("主%s日、",chJinTui[value]);
			}
		}
		if(strTmp[0].length()>3)
		{
			strTmp[0]=strTmp[0].substring(0,strTmp[0].length()-1);
			strTmp[0]+=")，";
		}
		else strTmp[0]="";
		// The prefix is 3 characters and any item adds at least "主", "日" and "、", so more than 5
		// means an item was added.
		if(strTmp[1].length()>5)
		{
			strTmp[1]=strTmp[1].substring(0,strTmp[1].length()-1);
			strTmp[1]+=")，";
		}
		else strTmp[1]="";
		strVal=strTmp[0]+strTmp[1];
		if(strVal.length()>0)
		{
			strVal=strVal.substring(0,strVal.length()-1);
			strLink+=strVal;			// 连接字符串
		}
		else
			strLink+="无";
		strLink+="\n\n";
		// Appended after LinkDecString's block because LinkDecString calls this method only after
		// its own append.
		this.m_strLink+=strLink;
	}

	/*
	 * Builds Chinese text on how the shanEx record relates to the four GzEx records and to the zhuEx
	 * record. It also fills basic records from rows of Global.GanZhirange and sets up a hexagram from
	 * its name. Each Explain method reads those records from m_info and appends a titled block, ending
	 * in a blank line, to the shared m_strLink. The order of the calls therefore sets the order of the
	 * blocks. GuaName_Cal fills F_guali and F_gua from the parsed name and the current input style,
	 * then calls PaiGua.
	 */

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

	/*
	 * Builds a chart from a TKeInput and scores it. Run converts the date, derives four sexagenary
	 * indices (Gz), a birth-year index, a mountain index and a further index from it, and fills each
	 * one's details through FullBasicStruct. It then appends a block of common spirit terms to the
	 * link text and lays out a 64-row digit table. When iStyle is 2, Run_Example fills the
	 * TExampleInfo record instead. The Check_ methods score the four GzEx entries among themselves, or
	 * against zhuEx or shanEx, under the flags in m_sIn, so Run must have filled m_info first.
	 */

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


	/*
	 * Searches a chosen half-year hour by hour for auspicious times, and draws a chart panel for the
	 * current date onto an Android canvas. Each search loads the shared date fields (m_input.date,
	 * Gda, Gda2 and m_dtmpsat) for one time step, then rebuilds the stem-branch pillars and their
	 * derived structures in m_info before the Check_* tests read them. DrawPan reads the same m_input,
	 * m_info, Gda and Nda state, so it shows whatever the last calculation left there. DrawPan also
	 * fills the public rectangles g_rGua, g_rcDate and g_rcUrl, which callers can use to tell where a
	 * touch landed.
	 */

	

	/**
	 * Scores the main/mountain pair against each criterion enabled in m_sIn.zhuShan. A criterion
	 * adds one point only when its flag is set and its test held. An iRet entry of -1 means that
	 * HeNumber relation is absent.
	 */
	private boolean Check_ZhuShan(){
		int [] iTmp=new int[3];
		short[] iRet=new short[3];
		int iScore=0;
		iTmp[0]=0;iTmp[1]=0;iTmp[2]=0;
		HeNumber(m_info.zhuEx,m_info.shanEx,0,iRet);
		if(iRet[0]!=-1) iTmp[0]++;
		if(iRet[1]!=-1) iTmp[1]++;
		if(iRet[2]!=-1) iTmp[2]++;
		HeNumber(m_info.zhuEx,m_info.shanEx,1,iRet);
		if(iRet[0]!=-1) iTmp[0]++;
		if(iRet[1]!=-1) iTmp[1]++;
		if(m_sIn.zhuShan.hShu&&iTmp[0]>0) iScore++;
		if(m_sIn.zhuShan.hCheng&&iTmp[1]>0) iScore++;
		if(m_sIn.zhuShan.xTong&&iTmp[2]>0) iScore++;
		iTmp[0]=0;
		IsQinYuan(m_info.zhuEx.gua,m_info.shanEx.gua,iRet);
		if(iRet[0]>0&&iRet[1]>0) iTmp[0]++;
		if(m_sIn.zhuShan.qYuan&&iTmp[0]>0) iScore++;
		iTmp[0]=0;
		int t1=IJieGua[m_info.zhuEx.gua];
		int t2=IJieGua[m_info.shanEx.gua];
		// The two hexagrams count as a matched pair only when each one's IJieGua entry is the
		// other hexagram and neither entry is -1.
		if(t1!=-1&&t2!=-1&&t1==m_info.shanEx.gua&&t2==m_info.zhuEx.gua) iTmp[0]++;
		if(m_sIn.zhuShan.dJie&&iTmp[0]>0) iScore++;
		boolean bRet=false;
		// A zero iCount disables this test, so it returns false. bStyle 1 needs every counted
		// criterion to score, and bStyle 0 needs any one. For example, with iCount 3 and iScore 2,
		// style 1 fails and style 0 passes.
		if(m_sIn.zhuShan.iCount>0){
			if(m_sIn.zhuShan.bStyle==1&&iScore==m_sIn.zhuShan.iCount) bRet=true;
			if(m_sIn.zhuShan.bStyle==0&&iScore>0) bRet=true;
		}
		return bRet;
	}
	//搜索日课
	//返回找到的结果数目
	//list加上搜索到的项目
	public int SearchRiKe(TSearchKeInput pIn,ArrayList list)
	{
		// Scans hours from the 1st of January (iDate 0) or the 1st of July (iDate 1) of
		// m_sIn.iYear, and adds one formatted line to list for each time that passes. Existing
		// entries in list are cleared first.
		int t1,i;
		short []nTemp=new short[5];
		m_sIn.CopyData(pIn);//复制数据
		int iVal=0,iRet;
		// iVal counts how many of the four search categories are enabled (iCount > 0).
		if(m_sIn.ri.iCount>0) iVal++;
		if(m_sIn.zhuShan.iCount>0) iVal++;
		if(m_sIn.zhuRi.iCount>0) iVal++;
		if(m_sIn.shanRi.iCount>0) iVal++;
		nTemp[0]=(short)m_sIn.iYear;
		nTemp[2]=1;
		// Minute 5 gives every step a time a few minutes past the hour mark.
		nTemp[3]=0;nTemp[4]=5;
		nTemp[1]=(short)(m_sIn.iDate==0?1:7);
		double dtmp=m_yiConn.Cal2Julian(nTemp);
		list.clear();
		iRet=0;
		ReadSet();
		// Each pass rewrites the shared input and date fields from nTemp, so GetGz and the checks
		// always see the current step.
		do{
			m_input.nlorgl=false;
			m_input.nlrun=false;
			for(i=0;i<5;i++){
				m_input.date[i]=nTemp[i];
				Gda[i]=nTemp[i];
				Gda2[i]=nTemp[i];
			}
			m_dtmpsat=m_yiConn.Cal2Julian(m_input.date);
			m_input.shengNian=m_sIn.shengNian;
			m_input.shan=m_sIn.shan;
			m_input.gua=m_sIn.gua;
			// Stops when the scan leaves the selected half, meaning month 7 or later for the first
			// half, or January for the second.
			if((m_sIn.iDate==0 && Gda[1]>=7)||(m_sIn.iDate==1 && Gda[1]==1))//超出所选半年
				return iRet;
			GetGz();
			// Example: a shengNian of 1984 gives (1984+897)%60 = 2881%60 = 1.
			m_info.zhuGz=(short)((m_input.shengNian+897) %60);
			m_info.shanGz=Global.Shanrange[m_input.shan][m_input.gua];
			for(i=0;i<4;i++)
				FullBasicStruct(m_info.Gz[i],m_info.GzEx[i]);
			FullBasicStruct(m_info.shanGz,m_info.shanEx);
			FullBasicStruct(m_info.zhuGz,m_info.zhuEx);
			// Every Check_* method is called for each step, and i counts how many return true.
			i=0;
			if(Check_RiKe()) i++;
			if(Check_ZhuShan()) i++;
			if(Check_ZhuRi()) i++;
			if(Check_ShanRi()) i++;
			t1=0;
			// With bAll 1, a time matches only if every enabled category passed, for example i=2
			// when iVal=2. With bAll 0, one category is enough. If no category is enabled, nothing
			// matches.
			if(iVal>0){
				if(m_sIn.bAll==1&&i==iVal) t1=1;
				if(m_sIn.bAll==0&&i>0) t1=1;
			}
			if(t1==1){
				iRet++;
				String stmp;
				stmp=String.format("：%04d年%02d月%02d日%02d时",m_input.date[0],m_input.date[1],m_input.date[2],m_input.date[3]);
				list.add(stmp);
			}
			// 1/12 of a Julian day is two hours, so each step moves to the next shichen. The loop
			// also ends when nTemp leaves the year.
			dtmp +=1.0/12;//前进一个时辰
			m_yiConn.Julian2Cal(dtmp,nTemp);
		}
		while(nTemp[0]==m_sIn.iYear);
		return iRet;
	}
	public int SearchRiKe_Oem(TSearchKeInput pIn,ArrayList list)
	{
		int i;
		short []nTemp=new short[5];
		m_sIn.CopyData(pIn);//复制数据
		int iRet;
		nTemp[0]=(short)m_sIn.iYear;
		nTemp[2]=1;
		nTemp[3]=0;nTemp[4]=5;
		nTemp[1]=(short)(m_sIn.iDate==0?1:7);
		double dtmp=m_yiConn.Cal2Julian(nTemp);
		list.clear();
		iRet=0;
		ReadSet();
		do{
			m_input.nlorgl=false;
			m_input.nlrun=false;
			for(i=0;i<5;i++){
				m_input.date[i]=nTemp[i];
				Gda[i]=nTemp[i];
				Gda2[i]=nTemp[i];
			}
			m_dtmpsat=m_yiConn.Cal2Julian(m_input.date);
			m_input.shengNian=m_sIn.shengNian;
			m_input.shan=m_sIn.shan;
			m_input.gua=m_sIn.gua;
			if((m_sIn.iDate==0 && Gda[1]>=7)||(m_sIn.iDate==1 && Gda[1]==1))//超出所选半年
				return iRet;
			GetGz();
			m_info.zhuGz=(short)((m_input.shengNian+897) %60);
			m_info.shanGz=Global.Shanrange[m_input.shan][m_input.gua];
			for(i=0;i<4;i++)
				FullBasicStruct(m_info.Gz[i],m_info.GzEx[i]);
			// Only the four pillar structures are rebuilt here. shanEx and zhuEx are left as they
			// were.
			i=0;
			if(Check_RiKe_Oem()) i=1;
			if(i==1){
				iRet++;
				String stmp;
				stmp=String.format("：%04d年%02d月%02d日%02d时",m_input.date[0],m_input.date[1],m_input.date[2],m_input.date[3]);
				list.add(stmp);
			}
			dtmp +=1.0/12;//前进一个时辰
			m_yiConn.Julian2Cal(dtmp,nTemp);
		}
		while(nTemp[0]==m_sIn.iYear);
		return iRet;
	}
    public void DrawPan(Canvas can,Paint paint,int  wid,int  hei) 
    {
		int t1,i;
		String stmp;
		String str1;
		Rect rc=new Rect(),rcTemp=new Rect();
		ReadSet();
		rc.left=1;rc.top=Global.MyMenuHei+3;rc.right=wid;rc.bottom=rc.top+wid;
		Typeface font=Typeface.create(Typeface.DEFAULT,Typeface.NORMAL);
		paint.setTypeface(font);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(m_fontSize);
		paint.getTextBounds("国",0,1,rcTemp);
		int wHei,wWid=rcTemp.width();wHei=rcTemp.height();
		str1=String.format("%s(%d-",String.valueOf(m_input.name).trim(),m_input.shengNian);
		if(m_input.sex) str1=str1+String.format("男),");
          else str1=str1+String.format("女),");
		str1=str1+String.format("%s山,",Global.C24shan[m_input.shan]);
		str1=str1+String.format("%s",String.valueOf(m_input.diname).trim());
		paint.setColor(Color.BLACK);
		can.drawText(str1,rc.left,rc.top+wHei,paint);
		rc.top=rc.top+wHei+5;
		// Years at or below zero are moved down by one, so year 0 is shown as -1.
		t1=Gda[0];if(t1<=0) t1--;
		stmp=String.format("%d-%d-%d %d:%d",t1,Gda[1],Gda[2],Gda[3],Gda[4]);
		if(m_set.iDate==1) stmp +=String.format("-真太阳时");
			else if(m_set.iDate==2) stmp +=String.format("-地方时");
		t1=m_yiConn.GetWeek(Gda);
		stmp +=String.format(",星期%s,",Global.Myweek[t1]);
		str1=String.format("%s月",m_yiConn.NumToHz(Nda[1]));
		// Month 1 is written as 正月, and a leap month gets the 闰 prefix.
		if(Nda[1]==1) str1="正月";
		if(m_input.nlrun) str1="闰"+str1;
		// Days 1 to 10 get the 初 prefix, so day 10 shows as 初十 and day 11 is written without it.
		if(Nda[2]>10)
			str1=str1+String.format("%s",m_yiConn.NumToHz(Nda[2]));
        else
			str1=str1+String.format("初%s",m_yiConn.NumToHz(Nda[2]));
		stmp +=str1;
		can.drawText(stmp,rc.left,rc.top+wHei,paint);
		rc.top=rc.top+wHei+5;
		str1=String.format("元神:%s%s",Global.Tiangan[m_info.yuanChen%10],Global.Dizhi[m_info.yuanChen%12]);
		t1=m_info.yuanChenEx.gua;
		str1=str1+String.format("(%s　%s卦　%s　%s　",Number0[m_info.yuanChenEx.wu%9],C64GuaJ[t1],Numberc[m_info.yuanChenEx.yun%9],Global.WuxingJ[HeWuXing[m_info.yuanChenEx.wu%9]]);
		str1=str1+String.format("%s)",GxNum[t1/8]);
		can.drawText(str1,rc.left,rc.top+wHei,paint);
		rc.top=rc.top+wHei+5;
		rc.top=rc.top+wHei;
		font=Typeface.create(Typeface.DEFAULT,Typeface.BOLD);
		paint.setTypeface(font);
		paint.setTextSize(m_fontSize);
		paint.getTextBounds("国",0,1,rcTemp);
		wWid=rcTemp.width();wHei=rcTemp.height();
		// Column order is main, mountain, then the year, month, day and hour pillars.
		int geWid=wid/6;
		String strSin ="";
		for(i=0;i<6;i++) {
			switch(i){
			case 0:t1=m_info.zhuEx.gua;break;
			case 1:t1=m_info.shanEx.gua;break;
			default:t1=(m_info.GzEx[i-2]).gua;
			}
			// Each hexagram name is padded to two characters, so column k's characters sit at
			// strSin offsets 2k and 2k+1, which rows 4 and 5 split apart. Names must be one or two
			// characters for these offsets to hold.
			stmp=C64GuaJ[t1];if(stmp.length()==1) stmp +="卦";
			strSin +=stmp;
		}//每卦两个字
		String strShuDots="";
		for(i=0;i<6;i++) {
			switch(i){
			case 0:t1=m_info.zhuEx.gua;break;
			case 1:t1=m_info.shanEx.gua;break;
			default:t1=(m_info.GzEx[i-2]).gua;
			}
			strShuDots +=String.format("%s",GxNum[t1/8]);
		}
		// Row spacing puts row 4 at about rc.top + 7*wHei + 8. Each rectangle is two rows high, so
		// it covers the hexagram-name rows of the first two columns.
		g_rGua[0].top=rc.top+wHei*7+10;
		g_rGua[1].top=g_rGua[0].top;
		g_rGua[0].bottom=g_rGua[0].top+wHei*2;
		g_rGua[1].bottom=g_rGua[0].bottom;
		g_rGua[0].left=(int)(rc.left+geWid*0.1);g_rGua[0].right=(int)(g_rGua[0].left+geWid*0.8);
		g_rGua[1].left=g_rGua[0].left+geWid;g_rGua[1].right=(int)(g_rGua[1].left+geWid*0.8);
		int x1,y1,j;
		for(i=0;i<9;i++){
			switch(i){
			case 0:str1="主山年月日时";break;
			case 1:str1=String.format("%s%s%s%s%s%s",Global.Tiangan[m_info.zhuGz%10],Global.C24shan[m_input.shan],Global.Tiangan[m_info.Gz[0]%10],Global.Tiangan[m_info.Gz[1]%10],Global.Tiangan[m_info.Gz[2]%10],Global.Tiangan[m_info.Gz[3]%10]);break;
			case 2:str1=String.format("%s山%s%s%s%s",Global.Dizhi[m_info.zhuGz%12],Global.Dizhi[m_info.Gz[0]%12],Global.Dizhi[m_info.Gz[1]%12],Global.Dizhi[m_info.Gz[2]%12],Global.Dizhi[m_info.Gz[3]%12]);break;
			case 3:str1=String.format("%s%s%s%s%s%s",Number0[m_info.zhuEx.wu%9],Number0[m_info.shanEx.wu%9],Number0[m_info.GzEx[0].wu%9],Number0[m_info.GzEx[1].wu%9],Number0[m_info.GzEx[2].wu%9],Number0[m_info.GzEx[3].wu%9]);break;
			// Row 4 takes the first character of each padded name, and row 5 (next case) takes the
			// second.
			case 4:str1=String.format("%s%s%s%s%s%s",strSin.substring(0,1),strSin.substring(2,3),strSin.substring(4,5),strSin.substring(6,7),strSin.substring(8,9),strSin.substring(10,11));break;
			case 5:str1=String.format("%s%s%s%s%s%s",strSin.substring(1,2),strSin.substring(3,4),strSin.substring(5,6),strSin.substring(7,8),strSin.substring(9,10),strSin.substring(11,12));break;
			case 6:str1=String.format("%s%s%s%s%s%s",Numberc[m_info.zhuEx.yun%9],Numberc[m_info.shanEx.yun%9],Numberc[m_info.GzEx[0].yun%9],Numberc[m_info.GzEx[1].yun%9],Numberc[m_info.GzEx[2].yun%9],Numberc[m_info.GzEx[3].yun%9]);break;
			case 7:str1=String.format("%s%s%s%s%s%s",Global.WuxingJ[HeWuXing[m_info.zhuEx.wu%9]],Global.WuxingJ[HeWuXing[m_info.shanEx.wu%9]],Global.WuxingJ[HeWuXing[m_info.GzEx[0].wu%9]],Global.WuxingJ[HeWuXing[m_info.GzEx[1].wu%9]],Global.WuxingJ[HeWuXing[m_info.GzEx[2].wu%9]],Global.WuxingJ[HeWuXing[m_info.GzEx[3].wu%9]]);break;
			case 8:str1=strShuDots;break;
			}
			// Each row string needs at least six characters, one per column, drawn one character
			// each.
			x1=(geWid-wWid)/2+rc.left;y1=rc.top;
			for(j=0;j<6;j++){
				// The first two columns (main and mountain) are red, or purple in the name rows.
				// The four pillar columns are blue.
				if(j<2){
					if(i==4||i==5) paint.setColor(Color.rgb(136,72,136));
					   else paint.setColor(Color.RED);
				}
				else paint.setColor(Color.BLUE);
				can.drawText(str1.substring(j,j+1),x1,y1+wHei,paint);
				x1=x1+geWid;
			}
			rc.top=rc.top+wHei+2;
			// An extra blank line follows these rows, and it is also why the g_rGua top needs the
			// 7*wHei offset.
			if(i==0||i==2||i==3||i==5||i==6||i==7) rc.top=rc.top+wHei;//这些行后留空
		}
		m_xLeft=rc.left;
		String []cTitle={"上一日","下一日","上一时","下一时"};
		Rect rcFont=new Rect();
		font=Typeface.create(Typeface.DEFAULT,Typeface.NORMAL);
		paint.setTypeface(font);
		paint.setTextSize(m_fontSize+5);
		paint.setColor(Color.BLACK);
		paint.getTextBounds("国",0,1,rcFont);
		wWid=rcFont.width();wHei=rcFont.height();
		// The button bar is two glyph heights tall and sits one glyph height above the bottom
		// edge, split into four equal cells.
		g_rcDate.left=0;
		g_rcDate.right=wid;
		g_rcDate.bottom=hei-wHei;
		g_rcDate.top=g_rcDate.bottom-wHei*2;
		paint.setStyle(Paint.Style.STROKE);
		can.drawRect(g_rcDate,paint);
		paint.setStyle(Paint.Style.FILL);
		t1 =g_rcDate.width()/4;
		for(i=0;i<4;i++){
			// Labels are centered on the assumption that each is three glyphs wide, which matches
			// cTitle.
			x1=t1*i+(t1-3*wWid)/2+g_rcDate.left;
			y1=g_rcDate.top+(g_rcDate.height()-wHei)/2;
			can.drawText(cTitle[i],x1,y1+wHei,paint);
			if(i<3) {
				x1=g_rcDate.left+(i+1)*t1;
				y1=g_rcDate.top;
				can.drawLine(x1,y1,x1,g_rcDate.bottom,paint);
			}
		}
		str1 ="预约看风水寻龙点穴";
		paint.setColor(Color.rgb(255,63,255));
		paint.getTextBounds(str1,0,str1.length(),rcFont);
		// The link text sits two glyph heights above the button bar and is centered using its
		// measured width, and g_rcUrl keeps those bounds.
		g_rcUrl.bottom=g_rcDate.top-2*wHei;
		g_rcUrl.top=g_rcUrl.bottom-wHei;
		g_rcUrl.left=(wid-rcFont.width())/2;
		g_rcUrl.right=g_rcUrl.left+rcFont.width();
		can.drawText(str1,g_rcUrl.left,g_rcUrl.top+wHei,paint);
    }

	/*
	 * Draws an example chart on an Android Canvas below the menu bar, in bands of cells whose content
	 * comes from m_input.eIn (the chosen slots and indices) and m_info.em (the structures computed for
	 * each slot). Each cell is drawn the same way: a white box, two black characters stacked
	 * vertically, a red number from Number0, a two-character label from C64GuaJ and a red number from
	 * Numberc. While drawing, the method writes the bounds of several cells and of three buttons into
	 * the public g_rc* rectangles so that other code can map taps to regions. These Rect objects are
	 * changed in place, not replaced, so they must exist before the first draw.
	 */
	/**
	 * Holds drawing state and the hit-test rectangles shared with the code that handles taps on this
	 * chart.
	 */
	
	
	/**
	 * wid and hei are the canvas size; the drawn area runs from Global.MyMenuHei down to hei.
	 */
	public void DrawPan_Example(Canvas can,Paint paint,int wid,int hei){
		Rect rc = new Rect(),rcTemp = new Rect(),rcMain = new Rect();
		// Runs before eIn and em are read, so anything it changes in m_input or m_info shows up in
		// this draw.
		ReadSet();
		TExample_Input pData = m_input.eIn;
		TExampleInfo pInfo = m_info.em;
		rc.left = 0; rc.right = wid; rc.top = Global.MyMenuHei; rc.bottom = hei;
		paint.setColor(Color.WHITE); can.drawRect(rc,paint);
		Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL); paint.setTypeface(font); paint.setStyle(Paint.Style.FILL);
		// The bounds of one CJK glyph give wWid and wHei, which are the units for all spacing
		// below.
		paint.setTextSize(m_fontSize-2); paint.getTextBounds("国",0,1,rcTemp);
		int wWid = rcTemp.width(),wHei = rcTemp.height(),x1,y1,iSize,geWid,geHei;String str1;
		int tColor=Color.rgb(0xFF,0x4D,0xEF);
		// The first group fills 70% of the width from a 3px margin; for example, wid=1000 gives
		// 3..703.
		rcMain.left = 1*3; rcMain.right = (int)(rcMain.left + wid*0.7); 
		x1 = rcMain.left; y1=Global.MyMenuHei+3; str1="福主";
		paint.setColor(tColor); can.drawText(str1, x1, y1+wHei, paint); //福主

		// A band is seven glyph heights tall; geHei splits it into an upper half and a lower half.
		rcMain.top=y1+wHei+3;  rcMain.bottom=rcMain.top+wHei*7;
		// Nine equal columns; for a width of 700 each is 77px, and the integer division drops the
		// remainder.
		geWid = rcMain.width()/9; geHei = rcMain.height()/2; 
		for(int i = 0 ; i < 9 ; i++) {
			// Each cell is inset by one glyph width on the left, so the visible box is geWid-wWid
			// wide.
			rc.left = rcMain.left+i*geWid+wWid; rc.right = rc.left+geWid-wWid; 
			rc.top = rcMain.top; rc.bottom = rcMain.bottom;
			// The bounds are stored before the empty-slot check, so a tap target exists even for a
			// blank cell.
			g_rcFuZhu[i].left = rc.left; g_rcFuZhu[i].top = rc.top;
			g_rcFuZhu[i].right = rc.right;
			g_rcFuZhu[i].bottom = rc.bottom;
			
			paint.setColor(Color.WHITE); can.drawRect(rc,paint); 
			// -1 marks an unused slot, and its cell is left as a blank white box.
			if(pData.iFuZhu[i] == -1 ) continue;
			
			TBasicStruct pGua = pInfo.fuZhuEx[i];
			// Both characters come from one cycle index; for example, ganZhi=13 gives Tiangan[3]
			// and Dizhi[1].
			str1 = String.format("%s%s",Global.Tiangan[pGua.ganZhi%10],Global.Dizhi[pGua.ganZhi%12]);
			paint.setColor(Color.BLACK); 
			// x1 centres one glyph in the cell, because the text is drawn one character per row.
			x1 = rc.left+(rc.width()-wWid)/2; y1 = rc.top+1;
			can.drawText(str1.substring(0, 1), x1, y1+wHei, paint); y1+=wHei;
			can.drawText(str1.substring(1, 2), x1, y1+wHei, paint); y1+=wHei;
			str1 = Number0[pGua.wu%9];
			// Moves y1 down by half the free space left in the upper half, which centres the red
			// number there.
			y1+=(rc.top+geHei-y1-wHei)/2; 	paint.setColor(Color.RED); can.drawText(str1, x1, y1+wHei, paint);
			
			// The lower half always starts at the midline, whatever the upper half used.
			y1=rc.top+geHei;
			str1 = C64GuaJ[pGua.gua];
			// A one-character name gets "卦" appended, so that substring(1,2) below has a second
			// character to take.
			if(str1.length()==1) str1 += "卦";
			paint.setColor(Color.rgb(255, 169, 41)); 
			y1+=1;can.drawText(str1.substring(0, 1), x1, y1+wHei, paint); y1+=wHei;
			can.drawText(str1.substring(1, 2), x1, y1+wHei, paint); y1+=wHei;
			str1 = Numberc[pGua.yun%9];
			
			// Centres the last number in the space left between y1 and the cell bottom.
			y1+=(rc.bottom-y1-wHei)/2; 
			paint.setColor(Color.RED); can.drawText(str1, x1, y1+wHei, paint);
		}
		
		//仙命--------------
		rcMain.left = (int)(wid*0.75); rcMain.right = wid;
		x1 = rcMain.left; y1=Global.MyMenuHei+3; str1="仙命";
		paint.setColor(tColor); can.drawText(str1, x1, y1+wHei, paint); //右边
		geWid = rcMain.width()/3; geHei = rcMain.height()/2; 
		for(int i = 0 ; i < 3 ; i++) {
			// Cells here are inset by only a tenth of a glyph width on each side.
			rc.left = rcMain.left+i*geWid + wWid/10; rc.right = rc.left+geWid-wWid/10; 
			rc.top = rcMain.top; rc.bottom = rcMain.bottom;
			
			
			paint.setColor(Color.WHITE); can.drawRect(rc,paint); 
			if(pData.iXianMing[i] == -1 ) continue;
			
			TBasicStruct pGua = pInfo.xianMingEx[i];
			str1 = String.format("%s%s",Global.Tiangan[pGua.ganZhi%10],Global.Dizhi[pGua.ganZhi%12]);
			paint.setColor(Color.BLACK); 
			x1 = rc.left+(rc.width()-wWid)/2; y1 = rc.top+1;
			can.drawText(str1.substring(0, 1), x1, y1+wHei, paint); y1+=wHei;
			can.drawText(str1.substring(1, 2), x1, y1+wHei, paint); y1+=wHei;
			str1 = Number0[pGua.wu%9];
			y1+=(rc.top+geHei-y1-wHei)/2; 	paint.setColor(Color.RED); can.drawText(str1, x1, y1+wHei, paint);
			
			y1=rc.top+geHei;
			str1 = C64GuaJ[pGua.gua];
			if(str1.length()==1) str1 += "卦";
			paint.setColor(Color.BLUE); 
			y1+=1;can.drawText(str1.substring(0, 1), x1, y1+wHei, paint); y1+=wHei;
			can.drawText(str1.substring(1, 2), x1, y1+wHei, paint); y1+=wHei;
			str1 = Numberc[pGua.yun%9];
			
			y1+=(rc.bottom-y1-wHei)/2; 
			paint.setColor(Color.RED); can.drawText(str1, x1, y1+wHei, paint);
		}
//来龙---------------------
		rcMain.top=rcMain.bottom+2+wHei+2;  rcMain.bottom=rcMain.top+wHei*7;
		// This group takes 25% of the width, in three columns.
		rcMain.left = 1*3; rcMain.right = (int)(rcMain.left + wid*0.25);
		x1 = rcMain.left; y1=rcMain.top-wHei-3; str1="来龙";
		paint.setColor(tColor); can.drawText(str1, x1, y1+wHei, paint);

		// One rectangle covering the whole group is stored here, not one per cell.
		g_rcLaiLong.left = rcMain.left;g_rcLaiLong.right = rcMain.right;g_rcLaiLong.top = rcMain.top;g_rcLaiLong.bottom = rcMain.bottom;

		geWid = rcMain.width()/3; geHei = rcMain.height()/2; 
		for(int i = 0 ; i < 3 ; i++) {
			rc.left = rcMain.left+i*geWid + wWid/10; rc.right = rc.left+geWid-wWid/10; 
			rc.top = rcMain.top; rc.bottom = rcMain.bottom;
			
			
			paint.setColor(Color.WHITE); can.drawRect(rc,paint); 
			if(pData.laiLong[i] == -1 ) continue;
			
			TBasicStruct pGua = pInfo.laiLongEx[i];
			// The slot value indexes Global.C24shan, and the second character drawn is the suffix
			// "龙".
			str1 = String.format("%s龙",Global.C24shan[pData.laiLong[i]]);
			paint.setColor(Color.BLACK); 
			x1 = rc.left+(rc.width()-wWid)/2; y1 = rc.top+1;
			can.drawText(str1.substring(0, 1), x1, y1+wHei, paint); y1+=wHei;
			can.drawText(str1.substring(1, 2), x1, y1+wHei, paint); y1+=wHei;
			str1 = Number0[pGua.wu%9];
			y1+=(rc.top+geHei-y1-wHei)/2; 	paint.setColor(Color.RED); can.drawText(str1, x1, y1+wHei, paint);
			
			y1=rc.top+geHei;
			str1 = C64GuaJ[pGua.gua];
			if(str1.length()==1) str1 += "卦";
			paint.setColor(Color.rgb(0xff, 0xA9, 0x29));
			y1+=1;can.drawText(str1.substring(0, 1), x1, y1+wHei, paint); y1+=wHei;
			can.drawText(str1.substring(1, 2), x1, y1+wHei, paint); y1+=wHei;
			str1 = Numberc[pGua.yun%9];
			
			y1+=(rc.bottom-y1-wHei)/2; 
			paint.setColor(Color.RED); can.drawText(str1, x1, y1+wHei, paint);
		}
//坐山向首---------------------
		rcMain.left = (int)(rcMain.right + wid*0.05); rcMain.right = (int)(rcMain.left + wid*0.4); geWid = rcMain.width()/2; geHei = rcMain.height()/2; 
		// The first cell is 10% of the width wide and offset 5% inside the left half.
		rc.left = (int)(rcMain.left + wid*0.05); rc.right = (int)(rc.left + wid*0.1); rc.top = rcMain.top; rc.bottom = rcMain.bottom; 
		// The label is two glyphs wide, so it is centred using wWid*2.
		x1 = rc.left+(rc.width()-wWid*2)/2; y1=rcMain.top-wHei-3; str1="坐山";
		paint.setColor(tColor); can.drawText(str1, x1, y1+wHei, paint);
		paint.setColor(Color.WHITE); can.drawRect(rc,paint); 
		g_rcZuoShan.left = rc.left;g_rcZuoShan.right = rc.right;g_rcZuoShan.top = rc.top;g_rcZuoShan.bottom = rc.bottom;
		
		TBasicStruct pGua = pInfo.zuoShanEx;
		str1 = String.format("%s山",Global.C24shan[pData.zuo]);
		paint.setColor(Color.BLACK); 
		x1 = rc.left+(rc.width()-wWid)/2; y1 = rc.top+1;
		can.drawText(str1.substring(0, 1), x1, y1+wHei, paint); y1+=wHei;
		can.drawText(str1.substring(1, 2), x1, y1+wHei, paint); y1+=wHei;
		str1 = Number0[pGua.wu%9];
		y1+=(rc.top+geHei-y1-wHei)/2; 	paint.setColor(Color.RED); can.drawText(str1, x1, y1+wHei, paint);
		
		y1=rc.top+geHei;
		str1 = C64GuaJ[pGua.gua];
		if(str1.length()==1) str1 += "卦";
		paint.setColor(Color.rgb(0xff, 0xA9, 0x29));
		y1+=1;can.drawText(str1.substring(0, 1), x1, y1+wHei, paint); y1+=wHei;
		can.drawText(str1.substring(1, 2), x1, y1+wHei, paint); y1+=wHei;
		str1 = Numberc[pGua.yun%9];
		
		y1+=(rc.bottom-y1-wHei)/2; 
		paint.setColor(Color.RED); can.drawText(str1, x1, y1+wHei, paint);
		
		rc.left = (int)(rcMain.left + rcMain.width()/2 + wid*0.05); rc.right = (int)(rc.left + wid*0.1); rc.top = rcMain.top; rc.bottom = rcMain.bottom; 
		x1 = rc.left+(rc.width()-wWid*2)/2; y1=rcMain.top-wHei-3; str1="向首";
		paint.setColor(tColor); can.drawText(str1, x1, y1+wHei, paint);
		pGua = pInfo.xiangShouEx;
		// The facing index is the seat index plus half of 24, wrapped; for example, zuo=20 gives
		// (20+12)%24=8.
		str1 = String.format("%s向",Global.C24shan[(pData.zuo+12)%24]);
		paint.setColor(Color.BLACK); 
		x1 = rc.left+(rc.width()-wWid)/2; y1 = rc.top+1;
		can.drawText(str1.substring(0, 1), x1, y1+wHei, paint); y1+=wHei;
		can.drawText(str1.substring(1, 2), x1, y1+wHei, paint); y1+=wHei;
		str1 = Number0[pGua.wu%9];
		y1+=(rc.top+geHei-y1-wHei)/2; 	paint.setColor(Color.RED); can.drawText(str1, x1, y1+wHei, paint);
		
		y1=rc.top+geHei;
		str1 = C64GuaJ[pGua.gua];
		if(str1.length()==1) str1 += "卦";
		paint.setColor(Color.BLUE); 
		y1+=1;can.drawText(str1.substring(0, 1), x1, y1+wHei, paint); y1+=wHei;
		can.drawText(str1.substring(1, 2), x1, y1+wHei, paint); y1+=wHei;
		str1 = Numberc[pGua.yun%9];
		
		y1+=(rc.bottom-y1-wHei)/2; 
		paint.setColor(Color.RED); can.drawText(str1, x1, y1+wHei, paint);
		
		
		//水口和山峰
		rcMain.left = (int)(rcMain.right + wid*0.02); rcMain.right = (int)(wid*0.95); geWid = rcMain.width()/2; geHei = rcMain.height()/2;
		// Drawn only when the first quShui slot is set; the stored rectangle is the whole group,
		// not the cell.
		if(pData.quShui[0]!=-1){
			rc.left = (int)(rcMain.left + wid*0.03); rc.right = (int)(rc.left + wid*0.07); rc.top = rcMain.top; rc.bottom = rcMain.bottom; 
			x1 = rc.left+(rc.width()-wWid*2)/2; y1=rcMain.top-wHei-3; 
			g_rcShuiKou.left = rcMain.left;g_rcShuiKou.right = rcMain.right;g_rcShuiKou.top = rcMain.top;g_rcShuiKou.bottom = rcMain.bottom;

			str1="水口";
			paint.setColor(tColor); can.drawText(str1, x1, y1+wHei, paint); 
			paint.setColor(Color.WHITE); can.drawRect(rc,paint); 
			
			pGua = pInfo.quShuiEx[0];
			str1 = String.format("%s水",Global.C24shan[pData.quShui[0]]);
			paint.setColor(Color.BLACK); 
			x1 = rc.left+(rc.width()-wWid)/2; y1 = rc.top+1;
			can.drawText(str1.substring(0, 1), x1, y1+wHei, paint); y1+=wHei;
			can.drawText(str1.substring(1, 2), x1, y1+wHei, paint); y1+=wHei;
			str1 = Number0[pGua.wu%9];
			y1+=(rc.top+geHei-y1-wHei)/2; 	paint.setColor(Color.RED); can.drawText(str1, x1, y1+wHei, paint);
			
			y1=rc.top+geHei;
			str1 = C64GuaJ[pGua.gua];
			if(str1.length()==1) str1 += "卦";
			paint.setColor(Color.rgb(0xff, 0xA9, 0x29)); 
			y1+=1;can.drawText(str1.substring(0, 1), x1, y1+wHei, paint); y1+=wHei;
			can.drawText(str1.substring(1, 2), x1, y1+wHei, paint); y1+=wHei;
			str1 = Numberc[pGua.yun%9];
			
			y1+=(rc.bottom-y1-wHei)/2; 
			paint.setColor(Color.RED); can.drawText(str1, x1, y1+wHei, paint);
		}
		
		if(pData.feng[0]!=-1){
			// The second cell sits in the right half of the same group, 3% in from its midline.
			rc.left = (int)(rcMain.left + rcMain.width()/2+wid*0.03); rc.right = (int)(rc.left + wid*0.07); rc.top = rcMain.top; rc.bottom = rcMain.bottom;
			x1 = rc.left+(rc.width()-wWid*2)/2; y1=rcMain.top-wHei-3; str1="山峰";
			paint.setColor(tColor); can.drawText(str1, x1, y1+wHei, paint);
			paint.setColor(Color.WHITE); can.drawRect(rc,paint); 
			
			pGua = pInfo.fengEx[0];
			g_rcShanFeng0.left = rc.left;g_rcShanFeng0.right = rc.right;g_rcShanFeng0.top = rc.top;g_rcShanFeng0.bottom = rc.bottom;
			str1 = String.format("%s峰",Global.C24shan[pData.feng[0]]);
			paint.setColor(Color.BLACK); 
			x1 = rc.left+(rc.width()-wWid)/2; y1 = rc.top+1;
			can.drawText(str1.substring(0, 1), x1, y1+wHei, paint); y1+=wHei;
			can.drawText(str1.substring(1, 2), x1, y1+wHei, paint); y1+=wHei;
			str1 = Number0[pGua.wu%9];
			y1+=(rc.top+geHei-y1-wHei)/2; 	paint.setColor(Color.RED); can.drawText(str1, x1, y1+wHei, paint);
			
			y1=rc.top+geHei;
			str1 = C64GuaJ[pGua.gua];
			if(str1.length()==1) str1 += "卦";
			paint.setColor(Color.rgb(0xff, 0xA9, 0x29)); 
			y1+=1;can.drawText(str1.substring(0, 1), x1, y1+wHei, paint); y1+=wHei;
			can.drawText(str1.substring(1, 2), x1, y1+wHei, paint); y1+=wHei;
			str1 = Numberc[pGua.yun%9];
			
			y1+=(rc.bottom-y1-wHei)/2; 
			paint.setColor(Color.RED); can.drawText(str1, x1, y1+wHei, paint);
		}
//来水------------------------
		rcMain.top=rcMain.bottom+2+wHei+2;  rcMain.bottom=rcMain.top+wHei*7;
		// This group takes 36% of the width; each of its three cells is 8% wide, 2% into its
		// column.
		rcMain.left = 1*3; rcMain.right = (int)(rcMain.left + wid*0.36);
		x1 = rcMain.left + (rcMain.width()-wWid*2)/2; y1=rcMain.top-wHei-3; str1="来水";
		paint.setColor(tColor); can.drawText(str1, x1, y1+wHei, paint);

		geWid = rcMain.width()/3; geHei = rcMain.height()/2; 
		
		for(int i = 0 ; i < 3 ; i++) {
			rc.left = (int)(rcMain.left+i*geWid + wid*0.02); rc.right = (int)(rc.left+wid*0.08); 
			rc.top = rcMain.top; rc.bottom = rcMain.bottom;
			
			paint.setColor(Color.WHITE); can.drawRect(rc,paint);
			if(pData.laiShui[i] == -1 ) continue;
			
			TBasicStruct pGua1 = pInfo.laiShuiEx[i];

			// A per-slot tap rectangle is written only when that slot holds a value.
			if(i==0){g_rcLaiShui0.left = rc.left;g_rcLaiShui0.right = rc.right;g_rcLaiShui0.top = rc.top;g_rcLaiShui0.bottom = rc.bottom;}
			else if(i==1){g_rcLaiShui1.left = rc.left;g_rcLaiShui1.right = rc.right;g_rcLaiShui1.top = rc.top;g_rcLaiShui1.bottom = rc.bottom;}
			else {g_rcLaiShui2.left = rc.left;g_rcLaiShui2.right = rc.right;g_rcLaiShui2.top = rc.top;g_rcLaiShui2.bottom = rc.bottom;}
			
			str1 = String.format("%s水",Global.C24shan[pData.laiShui[i]]);
			paint.setColor(Color.BLACK); 
			x1 = rc.left+(rc.width()-wWid)/2; y1 = rc.top+1;
			can.drawText(str1.substring(0, 1), x1, y1+wHei, paint); y1+=wHei;
			can.drawText(str1.substring(1, 2), x1, y1+wHei, paint); y1+=wHei;
			str1 = Number0[pGua1.wu%9];
			y1+=(rc.top+geHei-y1-wHei)/2; 	paint.setColor(Color.RED); can.drawText(str1, x1, y1+wHei, paint);
			
			y1=rc.top+geHei;
			str1 = C64GuaJ[pGua1.gua];
			if(str1.length()==1) str1 += "卦";
			paint.setColor(Color.rgb(0xff, 0xA9, 0x29)); 
			y1+=1;
			can.drawText(str1.substring(0, 1), x1, y1+wHei, paint); y1+=wHei;
			can.drawText(str1.substring(1, 2), x1, y1+wHei, paint); y1+=wHei;
			str1 = Numberc[pGua1.yun%9];
			
			y1+=(rc.bottom-y1-wHei)/2; 
			paint.setColor(Color.RED); can.drawText(str1, x1, y1+wHei, paint);
		}
//放水口、右线外水口---------------------
		rcMain.left = (int)(rcMain.right + wid*0.02); rcMain.right = (int)(rcMain.left + wid*0.3); geWid = rcMain.width()/2; geHei = rcMain.height()/2;
	
		for(int i = 1 ; i < 3 ; i++) {
			// (i-1) maps slots 1 and 2 onto columns 0 and 1.
			rc.left = (int)(rcMain.left+(i-1)*geWid + wid*0.04); rc.right = (int)(rc.left + wid*0.07); rc.top = rcMain.top; rc.bottom = rcMain.bottom; 
			x1 = rc.left+(rc.width()-wWid*2)/2; y1=rcMain.top-wHei-3; 
			
			// 无外水口时把标题移出画面
			if(i == 1){
				// When present, the three-character label is moved left by wHei to fit over its
				// cell; the "放水" label for slot 2 is drawn in either case.
				if(pData.quShui[1] != -1) x1 -= wHei;
				else x1 = -10000;
				str1="外水口";
				}
			else
			str1="放水";
			paint.setColor(tColor); can.drawText(str1, x1, y1+wHei, paint); //水口
			paint.setColor(Color.WHITE); can.drawRect(rc,paint);
				
			// The empty box is drawn before this check, so an unused slot still shows as blank.
			if(pData.quShui[i] == -1 ) continue;
			
			TBasicStruct pGua1 = pInfo.quShuiEx[i];
			str1 = String.format("%s水",Global.C24shan[pData.quShui[i]]);
			paint.setColor(Color.BLACK); 
			x1 = rc.left+(rc.width()-wWid)/2; y1 = rc.top+1;
			can.drawText(str1.substring(0, 1), x1, y1+wHei, paint); y1+=wHei;
			can.drawText(str1.substring(1, 2), x1, y1+wHei, paint); y1+=wHei;
			str1 = Number0[pGua1.wu%9];
			y1+=(rc.top+geHei-y1-wHei)/2; 	paint.setColor(Color.RED); can.drawText(str1, x1, y1+wHei, paint);
			
			y1=rc.top+geHei;
			str1 = C64GuaJ[pGua1.gua];
			if(str1.length()==1) str1 += "卦";
			paint.setColor(Color.BLUE); 
			y1+=1;
			can.drawText(str1.substring(0, 1), x1, y1+wHei, paint); y1+=wHei;
			can.drawText(str1.substring(1, 2), x1, y1+wHei, paint); y1+=wHei;
			str1 = Numberc[pGua1.yun%9];
			
			y1+=(rc.bottom-y1-wHei)/2; 
			paint.setColor(Color.RED); can.drawText(str1, x1, y1+wHei, paint);
		}
//右线峰---------------------			
		
		rcMain.left = (int)(rcMain.right + wid*0.03); rcMain.right = (int)(wid*0.98); 
		x1 = rcMain.left+(rcMain.width()-wWid*2)/2; y1=rcMain.top-wHei-3; str1="山峰";
		paint.setColor(tColor); can.drawText(str1, x1, y1+wHei, paint); //右边
		geWid = rcMain.width()/2; geHei = rcMain.height()/2; 
		
		for(int i = 1 ; i < 3 ; i++) {
			rc.left = (int)(rcMain.left+(i-1)*geWid + wid*0.04); rc.right = (int)(rc.left + wid*0.07); 
			rc.top = rcMain.top; rc.bottom = rcMain.bottom; 
			
			
			paint.setColor(Color.WHITE); can.drawRect(rc,paint);
			if(pData.feng[i] == -1 ) continue;
			
			TBasicStruct pGua1 = pInfo.fengEx[i];
			if(i==1){g_rcShanFeng1.left = rc.left;g_rcShanFeng1.right = rc.right;g_rcShanFeng1.top = rc.top;g_rcShanFeng1.bottom = rc.bottom;}
			else {g_rcShanFeng2.left = rc.left;g_rcShanFeng2.right = rc.right;g_rcShanFeng2.top = rc.top;g_rcShanFeng2.bottom = rc.bottom;}
			
			str1 = String.format("%s峰",Global.C24shan[pData.feng[i]]);
			paint.setColor(Color.BLACK); 
			x1 = rc.left+(rc.width()-wWid)/2; y1 = rc.top+1;
			can.drawText(str1.substring(0, 1), x1, y1+wHei, paint); y1+=wHei;
			can.drawText(str1.substring(1, 2), x1, y1+wHei, paint); y1+=wHei;
			str1 = Number0[pGua1.wu%9];
			y1+=(rc.top+geHei-y1-wHei)/2; 	paint.setColor(Color.RED); can.drawText(str1, x1, y1+wHei, paint);
			
			y1=rc.top+geHei;
			str1 = C64GuaJ[pGua1.gua];
			if(str1.length()==1) str1 += "卦";
			paint.setColor(Color.rgb(0xff, 0xA9, 0x29)); 
			y1+=1;
			can.drawText(str1.substring(0, 1), x1, y1+wHei, paint); y1+=wHei;
			can.drawText(str1.substring(1, 2), x1, y1+wHei, paint); y1+=wHei;
			str1 = Numberc[pGua1.yun%9];
			
			y1+=(rc.bottom-y1-wHei)/2; 
			paint.setColor(Color.RED); can.drawText(str1, x1, y1+wHei, paint);
		}
		
//星运-----------地运------------
		String[] cdate = new String[]{"年","月","日","时"};
		// Nine entries, so pData.iTianYun must be 0..8.
		String[] ctian = new String[]{"一运坎水","二运坤土","三运震木","四运巽木","五运土","六运乾金","七运兑金","八运艮土","九运离火"};
		// Eight entries with no fifth entry, so pData.iDiYun must be 0..7.
		String[] cdi = new String[]{"一运坤水","二运巽火","三运离木","四运兑金","六运艮水","七运坎火","八运震木","九运乾金"};
			
		Rect rcTianYun = new Rect();
		
		// With bUseRiKe set, a block eleven glyph heights tall is drawn in the middle 60% of the
		// width.
		if(pData.bUseRiKe){
			rcMain.top = rcMain.bottom+3;  rcMain.bottom = rcMain.top+wHei*11;
			rcMain.left = (int)(wid*0.2); rcMain.right = (int)(wid*0.8);  
			// The extra gap between stacked rows is 3/8 of a glyph height.
			int geHei1 = wHei*3/8;
			geWid = rcMain.width()/4;			
			paint.setColor(Color.WHITE); can.drawRect(rcMain,paint);
			
			// Years of zero or below are shifted down by one before printing; for example, 0
			// prints as -1 and -5 as -6.
			int t1 = pInfo.Gda[0];if(t1<=0) t1--;
			String stmp = String.format("%d-%d-%d %d:%d",t1,pInfo.Gda[1],pInfo.Gda[2],pInfo.Gda[3],pInfo.Gda[4]);
			// GetWeek takes the same Gda array, and its result indexes Global.Myweek.
			int week = m_yiConn.GetWeek(pInfo.Gda);
			stmp += String.format(",星期%s,", Global.Myweek[week]);

			// Month 1 is replaced by "正月", and nlRun adds the "闰" prefix.
			str1 = String.format("%s月",m_yiConn.NumToHz(pInfo.Nda[1]));
			if(pInfo.Nda[1]==1) str1 = "正月";
			if(pData.nlRun) str1="闰"+str1;
			// Days above 10 use NumToHz directly; days 1..10 get the "初" prefix, so Nda[2]=5
			// prints as "初" plus NumToHz(5).
			if(pInfo.Nda[2]>10) str1 += String.format("%s",m_yiConn.NumToHz(pInfo.Nda[2]));
			else 	str1 += String.format("初%s",m_yiConn.NumToHz(pInfo.Nda[2]));
			
			stmp += str1;

			rc.left = rcMain.left;
			rc.top=rcMain.top+1; 
			paint.setColor(Color.BLACK); can.drawText(stmp, rc.left, rc.top+wHei, paint); //日期
			
			rc.top += wHei+geHei1;
			paint.setColor(Color.BLUE); 
			
			// There are four columns (year, month, day, hour) taken from GzEx[0..3]; each column
			// stacks seven rows, and every row moves down by wHei+geHei1.
			for(int i = 0 ; i < 4 ; i++) {
				x1 = rcMain.left+i*geWid+(geWid-wWid)/2;  y1=rcMain.top+wHei+geHei1; 
				String stmp1 = cdate[i];
				can.drawText(stmp1, x1, y1+wHei, paint);y1+=wHei+geHei1;
				TBasicStruct pGua1 = pInfo.GzEx[i];

				str1 = String.format("%s%s",Global.Tiangan[pGua1.ganZhi%10],Global.Dizhi[pGua1.ganZhi%12]);				
				can.drawText(str1.substring(0, 1), x1, y1+wHei, paint); y1+=wHei+geHei1;
				can.drawText(str1.substring(1, 2), x1, y1+wHei, paint); y1+=wHei+geHei1;

				str1 = Number0[pGua1.wu%9];
				can.drawText(str1, x1, y1+wHei, paint); y1+=wHei+geHei1;
			
				str1 = C64GuaJ[pGua1.gua];
				if(str1.length()==1) str1 += "卦";
				can.drawText(str1.substring(0, 1), x1, y1+wHei, paint); y1+=wHei+geHei1;
				can.drawText(str1.substring(1, 2), x1, y1+wHei, paint); y1+=wHei+geHei1;
				str1 = Numberc[pGua1.yun%9];
				
				can.drawText(str1, x1, y1+wHei, paint);
			}
			// g_rcAi.top serves as the vertical anchor for everything below: half a glyph above
			// the date block when it is drawn, otherwise the bottom of the last band.
			g_rcAi.top = rcMain.top-wHei/2;
		}
		else{
			g_rcAi.top = rcMain.bottom;
		}

		rcTianYun.left = 2;
		// The heaven line starts two glyph heights below the anchor; the earth line moves down a
		// further two glyph heights only if the heaven line was printed.
		rcTianYun.top = g_rcAi.top + wHei*2;
		
		if(pData.iTianYun!=-1){
			str1 = "天"+ctian[pData.iTianYun];
			paint.setColor(Color.BLACK); can.drawText(str1, rcTianYun.left, rcTianYun.top+wHei, paint);
			rcTianYun.top += wHei*2;
		}
		
		if(pData.iDiYun!=-1){
			str1 = "地"+cdi[pData.iDiYun];
			paint.setColor(Color.BLACK); can.drawText(str1, rcTianYun.left, rcTianYun.top+wHei, paint);
		}
		
//分析、保存、返回-----------------------
		font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD); paint.setTypeface(font); paint.setStyle(Paint.Style.FILL);
		// The buttons use a larger bold font; wWidPl and wHeiPl are measured again from it.
		paint.setTextSize(m_fontSize+4); paint.getTextBounds("国",0,1,rcTemp);
		int wWidPl = rcTemp.width(),wHeiPl = rcTemp.height();
		// The buttons form a column ending at 95% of the width: each is three glyphs wide and two
		// glyphs tall, with one glyph height between them.
		g_rcAi.right = (int)(wid*0.95);
		g_rcAi.left = g_rcAi.right-wWidPl*3;
		g_rcAi.top = g_rcAi.top + wHeiPl; g_rcAi.bottom = g_rcAi.top + wHeiPl*2;
		
		g_rcHome.left = g_rcAi.left; g_rcHome.right = g_rcAi.right;
		g_rcHome.top = g_rcAi.bottom + wHeiPl; g_rcHome.bottom = g_rcHome.top + wHeiPl*2;
		
		g_rcExample.left = g_rcAi.left; g_rcExample.right = g_rcAi.right;
		g_rcExample.top = g_rcHome.bottom + wHeiPl; g_rcExample.bottom = g_rcExample.top + wHeiPl*2;
		
		paint.setColor(Color.BLACK); paint.setStyle(Paint.Style.STROKE);
		can.drawRect(g_rcAi,paint); can.drawRect(g_rcHome,paint); can.drawRect(g_rcExample,paint);
		
		paint.setStyle(Paint.Style.FILL);
	String[] cButton = new String[]{"分析","保存","返回"};
	paint.setColor(Color.rgb(0,128,0));
	for(int i = 0 ; i < 3 ; i++){
		switch(i){
		// rc is pointed at the button Rect itself, and is only read from here on.
		case 0:rc = g_rcAi;break;
		case 1:rc = g_rcHome;break;
		case 2: rc = g_rcExample;break;
		}
		
		str1 = cButton[i];
		paint.getTextBounds(str1, 0, str1.length(), rcTemp);
		// The label is centred from its measured bounds, and wHeiPl is added because drawText
		// places text by its baseline.
		x1 = rc.left + (rc.width()-rcTemp.width())/2; y1 = rc.top + (rc.height()-rcTemp.height())/2;
		can.drawText(str1, x1, y1+wHeiPl, paint);
	}

		// Switch back to the normal cell font for the record text.
		font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL); paint.setTypeface(font); paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(m_fontSize-2); 
		// Extra line spacing of a fifth of a glyph height.
		int iGe = wHei/5;
		
		// 记录按每行 iSize 个字折行
		if(pData.bUseRiKe){iSize = wid/wWid-10; x1 = 3; y1 = rcMain.bottom+3;  }
		else {iSize = (wid-wWid*8)/wWid-5; x1 = wWid*4; y1 = rcMain.bottom+wHei*6; }
		paint.setColor(Color.BLACK); 
		// cRecord is turned into a String and trimmed, then prefixed with "记录：".
		str1 = String.format("记录：%s", String.valueOf(pData.cRecord).trim());
		// Each pass takes at most iSize characters; since a chunk is never longer than iSize, the
		// inner loop draws it as exactly one line.
		while(str1.length()>0){
			int t1 = str1.length();
			if(t1 > iSize) t1 = iSize;
			String stmp = str1.substring(0,t1);
			str1 = str1.substring(t1,str1.length());
			String str2;
			while(stmp.length()>0){
				if(stmp.length()<iSize){str2 = stmp; stmp = "";}
				else {str2 = stmp.substring(0,iSize); stmp = stmp.substring(iSize, stmp.length());}
				// y1 moves down before each draw, so the first baseline is wHei+iGe below the
				// starting point.
				y1 = y1+wHei+iGe;can.drawText(str2, x1, y1, paint);
			}
		}
		// Sets the left offset back to 3 after the chart is drawn.
		m_xLeft = 3;
		}


	/*
	 * Draws a hexagram chart with Android Canvas calls and rebuilds the line-swap (抽爻) hexagrams for
	 * whichever item is selected. Draw_PaiGuaXiang draws the title and six labelled lines and stores
	 * the last row's y in m_chouY_Top. DrawPan_ShanGua calls it first and places its swap grid below
	 * that y. It also fills the tap rectangles g_rGua[2] and g_chouYao. SelIndexCalGua and
	 * SelIndexCalGua_Example map g_iXuanIndex to a hexagram, set g_chouGua.gua before calling
	 * Cal_ChouGuaInfo, and then call GuaName_Cal.
	 */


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
		paint.setColor(Color.MAGENTA);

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
					t1 += 4;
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
			// A yang line ('1', or '3' when moving) becomes '2' and every other digit becomes '1',
			// so moving marks are dropped in the swapped copy.
			if (c64GuaB_Chou[t1] == '1' || c64GuaB_Chou[t1] == '3') {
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
		paint.setColor(Color.MAGENTA);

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

		// Style 0 joins the two panel strings with a divider. Style 2 uses the example text, and
		// every other style returns an empty string.
		if (m_input.iStyle == 0) {
			if ((m_strOut == null) || (m_strOut.length < 2))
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


	/*
	 * Draws a ring chart onto an Android Canvas and exposes five stored date values. DrawShenShu calls
	 * ReadSet, then centres the chart half a width below the menu. It draws the ring outlines and
	 * stacks labels in the middle. It then fills three bands rotated by m_input.ztd: 8 sectors from
	 * fixed tables, 24 sectors from Global.C24shan, and 64 sectors from m_info.iShu and C64GuaJ_2. It
	 * ends with red marks on the vertical axis. The shared Paint is changed throughout and is left
	 * red, in FILL style, with its stroke width as it was on entry.
	 */

	public void DrawShenShu(Canvas can,Paint paint, int wid, int hei) {
		String[] cYun = new String[]{"一运","二运","三运","四运","六运","七运","八运","九运"};
		String[] c1 = {"1坎水","8艮土","3震木","4巽木","9离火","2坤土","7兑金","6乾金"};
		String[] c2 = {"1坤水","8震木","3离木","4兑金","9乾金","2巽火","7坎火","6艮水"};
		int col_1[] = new int[]{Color.BLACK,Color.rgb(102,0,204),Color.rgb(0,128,0),Color.rgb(0,128,0), Color.RED, Color.rgb(102,0,204),Color.rgb(255,178,63),Color.rgb(255,178,63)};
		int col_2[] = new int[]{ Color.BLACK, Color.rgb(0,128,0), Color.rgb(0,128,0), Color.rgb(255,178,63), Color.rgb(255,178,63) , Color.RED,Color.RED,Color.BLACK};
		Rect rc = new Rect();
		ReadSet();
		
		m_picHei = hei;
		m_imgWid = wid;
		m_wid2 = m_imgWid / 2;
		// Assigned here but not read again in this method.
		m_imgHei = Global.MyMenuHei + wid;
		m_yPos = Global.MyMenuHei + 5;
		float xpos = m_wid2;
		float ypos = m_yPos + m_wid2;
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		// Outlines only for Erangle[7] down to Erangle[0]; Erangle[8] is used only as the radius
		// of the final red marks.
		for (int i = 7; i >= 0; i--) {
			int t1 = (int) (m_wid2 * Erangle[i]);
			can.drawCircle(xpos, ypos, t1, paint);
		}

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		paint.setTextSize(m_fontSize-6);
		Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
		paint.setTypeface(font);
		float x1 = xpos;
		float y1 = ypos;
		String str1 = String.format("%s%s山", cYun[m_input.s_yun], Global.C24shan[m_input.s_shan]);
		paint.getTextBounds(str1, 0, str1.length(), rc);
		x1 -= rc.width()/2;
		// Equals y1 - h: the first central line starts one text height above the centre, and each
		// later line moves down by the height plus 5 pixels.
		y1 = y1 -rc.height()*2+ rc.height();
		paint.setColor(Color.rgb(255,32,255));
		can.drawText(str1, x1, y1, paint);
		y1 += 5;
		str1 = String.format("%s", Global.C64gua[m_info.shanXieEx.gua]);
		// Gua names of exactly three characters get a trailing 卦.
		if(str1.length()==3){
			str1 +="卦";
		}
		paint.setColor(Color.rgb(255,32,255));
		y1 += rc.height();
		can.drawText(str1, x1, y1, paint);
		y1 += 5;
		str1 = "site.example";
		paint.getTextBounds(str1, 0, str1.length(), rc);
		x1 =xpos - rc.width()/2;
		y1 += rc.height();
		paint.setColor(Color.rgb(0,128,0));
		can.drawText(str1, x1, y1, paint);
		y1 += 5;
		str1 = Global.Cnumber[m_info.shanXieEx.yun % 9];
		String strVal = "国";
		// Centres the number using the width of one full-width character rather than the drawn
		// string's own width.
		paint.getTextBounds(strVal, 0, strVal.length(), rc);
		x1 =xpos - rc.width()/2;
		y1 += rc.height();
		paint.setColor(Color.BLUE);
		can.drawText(str1, x1, y1, paint);
		// Start angle in degrees: the rotation ztd plus 270 (screen bottom, since y is ypos -
		// r·sin) plus 22.5, which is half of a 45° sector; e.g. ztd 0 gives 292.5.
		float ft1 = m_input.ztd + 270+360f/16 ;
		if(ft1>=360){
			ft1 -=360;
		}
		float fVal =ft1 ;
		int iGua = 0;
		paint.setTextSize(m_fontSize - 6);
		font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
		paint.setTypeface(font);
		str1 = "8";
		paint.getTextBounds(str1, 0, str1.length(), rc);
		// Digit labels are all offset by the box of "8", so every single digit is centred the same
		// way whatever its own width.
		float iHei = rc.height();
		float iWid = rc.width();
		// 先画八卦
		for (int i = 0; i < 8; i++) {
			paint.setColor(Color.BLACK);
			int t1 = (int) (m_wid2 * Erangle[0]);
			int t2 = (int) (m_wid2 * Erangle[3]);
			// deg2rad converts degrees to radians; y subtracts the sine because screen y
			// grows downward.
			x1 = (float) (xpos + t1 * Math.cos(ft1 * deg2rad));
			y1 = (float) (ypos - t1 * Math.sin(ft1 * deg2rad));
			float x2 = (float) (xpos + t2 * Math.cos(ft1 * deg2rad));
			float y2 = (float) (ypos - t2 * Math.sin(ft1 * deg2rad));
			can.drawLine(x1, y1, x2, y2, paint);
			// 画八卦亚运
			strVal = c2[iGua];
			paint.setColor(col_2[iGua]);
			paint.setTextSize(m_fontSize - 6);
			font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
			paint.setTypeface(font);
			// Each c2 entry is three characters, spread across its 45° sector. The first character
			// sits 7° past the dividing line, the second at 22° (near the middle) in a larger
			// font, and the third at 37°.
			float ft2 = (float) (ft1 - 7);
			t1 = (int) (m_wid2 * (Erangle[0] + (Erangle[1] - Erangle[0]) * 2 / 3));
			x1 = (float) (xpos + t1 * Math.cos(ft2 * deg2rad));
			y1 = (float) (ypos - t1 * Math.sin(ft2 * deg2rad));
			str1 = strVal.substring(0, 1);
			x1 -= iWid / 2;
			// y1 - h/2 + h is y1 + h/2: the baseline drops half a text height so the glyph is
			// vertically centred on the computed point.
			y1 = y1 - iHei / 2 + iHei;
			can.drawText(str1, x1, y1, paint);
			ft2 = ft1 - 30 - 7;
			t1 = (int) (m_wid2 * (Erangle[0] + (Erangle[1] - Erangle[0]) / 2));
			x1 = (float) (xpos + t1 * Math.cos(ft2 * deg2rad));
			y1 = (float) (ypos - t1 * Math.sin(ft2 * deg2rad));
			str1 = strVal.substring(2, 3);
			paint.getTextBounds(str1, 0, str1.length(), rc);
			x1 -= rc.width() / 2;
			y1 = y1 - rc.height() / 2 + rc.height();
			can.drawText(str1, x1, y1, paint);

			ft2 = ft1 - 22;
			t1 = (int) (m_wid2 * (Erangle[0] + (Erangle[1] - Erangle[0]) / 2));
			x1 = (float) (xpos + t1 * Math.cos(ft2 * deg2rad));
			y1 = (float) (ypos - t1 * Math.sin(ft2 * deg2rad));
			str1 = strVal.substring(1, 2);
			paint.setTextSize(m_fontSize -4);
			font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
			paint.setTypeface(font);
			paint.getTextBounds(str1, 0, str1.length(), rc);
			x1 -= rc.width() / 2;
			y1 = y1 - rc.height() / 2 + rc.height();
			can.drawText(str1, x1, y1, paint);
			// 画八卦运
			strVal = c1[iGua];
			paint.setColor(col_1[iGua]);
			paint.setTextSize(m_fontSize - 6);
			font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
			paint.setTypeface(font);
			ft2 = (float) (ft1 - 7);
			t1 = (int) (m_wid2 * (Erangle[1] + (Erangle[2] - Erangle[1]) * 2 / 3));
			x1 = (float) (xpos + t1 * Math.cos(ft2 * deg2rad));
			y1 = (float) (ypos - t1 * Math.sin(ft2 * deg2rad));
			str1 = strVal.substring(0, 1);
			x1 -= iWid / 2;
			y1 = y1 - iHei / 2 + iHei;
			can.drawText(str1, x1, y1, paint);

			ft2 = ft1 - 30 - 7;
			t1 = (int) (m_wid2 * (Erangle[1] + (Erangle[2] - Erangle[1]) / 2));
			x1 = (float) (xpos + t1 * Math.cos(ft2 * deg2rad));
			y1 = (float) (ypos - t1 * Math.sin(ft2 * deg2rad));
			str1 = strVal.substring(2, 3);
			paint.getTextBounds(str1, 0, str1.length(), rc);
			x1 -= rc.width() / 2;
			y1 = y1 - rc.height() / 2 + rc.height();
			can.drawText(str1, x1, y1, paint);

			ft2 = ft1 - 22;
			t1 = (int) (m_wid2 * (Erangle[1] + (Erangle[2] - Erangle[1]) / 2));
			x1 = (float) (xpos + t1 * Math.cos(ft2 * deg2rad));
			y1 = (float) (ypos - t1 * Math.sin(ft2 * deg2rad));
			str1 = strVal.substring(1, 2);
			paint.setTextSize(m_fontSize -4);
			font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
			paint.setTypeface(font);
			paint.getTextBounds(str1, 0, str1.length(), rc);
			x1 -= rc.width() / 2;
			y1 = y1 - rc.height() / 2 + rc.height();
			can.drawText(str1, x1, y1, paint);
			ft1 -= 45;
			iGua++;
			// Sector i is labelled from entry i; each step turns 45° clockwise on screen, and
			// eight steps cover the full circle.
			iGua %= 8;
			if (ft1 < 0)
				ft1 += 360;
		}
		// Restarts from the same offset start angle so the 24 mountains line up with the 8
		// sectors.
		ft1 = fVal;
		iGua = 0;
		// 画24山
		paint.setColor(Color.BLACK);
		paint.setTextSize(m_fontSize-4);
		font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
		paint.setTypeface(font);

		for (int i = 0; i < 24; i++) {
			int ind = iGua -1;
	           if ( ind<0 ){
	        	   ind+=24;
	           }
			// Colours the names in runs of three, shifted by one. iGua 1 to 3 give 0 to 2, so they
			// are black. iGua 4 to 6 give 3 to 5, and 5/3 is 1, so they are orange. iGua 0 wraps
			// to 23, which gives 7, so it is orange with 22 and 23.
			ind = (ind/3)%2;
			// 7.5° is half of the 15° step, so each name sits in the middle of its slot.
			float ft2 = (float) (ft1 - 7.5);
			int t1 = (int) (m_wid2 * (Erangle[2] + (Erangle[3] - Erangle[2]) / 2f));
			x1 = (float) (xpos + t1 * Math.cos(ft2 * deg2rad));
			y1 = (float) (ypos - t1 * Math.sin(ft2 * deg2rad));
			str1 = Global.C24shan[iGua];
			paint.getTextBounds(str1, 0, str1.length(), rc);
			x1 -= rc.width() / 2;
			y1 = y1 - rc.height() / 2 + rc.height();
			if(ind == 1){
				paint.setColor(Color.rgb(255,101,63));
			}
			else{
				paint.setColor(Color.BLACK);
			}
			can.drawText(str1, x1, y1, paint);
			ft1 -= 15;
			if (ft1 < 0)
				ft1 += 360;
			iGua++;
			iGua %= 24;

		}
		// The 64 divisions start without the 22.5° offset, so their dividers begin exactly at ztd
		// + 270.
		ft1 = m_input.ztd + 270;
		iGua = 0;
		paint.setColor(Color.BLACK);
		paint.setTextSize(m_fontSize - 5);
		font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
		paint.setTypeface(font);
		str1 = "8";
		paint.getTextBounds(str1, 0, str1.length(), rc);
		iHei = rc.height();
		iWid = rc.width();
		// Saves the caller's stroke width; the 64-line loop thickens some lines and must restore
		// it afterwards.
		float ft3 = paint.getStrokeWidth();
		for (int i = 0; i < 64; i++) {
			int t1 = (int) (m_wid2 * Erangle[3]);
			int t2 = (int) (m_wid2 * Erangle[7]);
			x1 = (float) (xpos + t1 * Math.cos(ft1 * deg2rad));
			y1 = (float) (ypos - t1 * Math.sin(ft1 * deg2rad));
			float x2 = (float) (xpos + t2 * Math.cos(ft1 * deg2rad));
			float y2 = (float) (ypos - t2 * Math.sin(ft1 * deg2rad));
			// Every eighth divider is drawn five times thicker. i = 0 and 32 are red, 16 and 48
			// are green, and 8, 24, 40 and 56 are blue; all other dividers are thin black.
			switch (i % 8) {
			case 0:
				if (i == 0 || i == 32) {
					paint.setColor(Color.RED);
				} else if (i == 16 || i == 48) {
					paint.setColor(Color.rgb(0,128,0));
				} else {
					paint.setColor(Color.BLUE);
				}
				paint.setStrokeWidth((float)5.0*ft3);
				
				break;
			default:
				paint.setStrokeWidth(ft3);
				paint.setColor(Color.BLACK);
				break;
			}
			can.drawLine(x1, y1, x2, y2, paint);
			paint.setStrokeWidth(ft3);
			paint.setColor(Color.BLACK);
			paint.setTextSize(m_fontSize - 5);
			font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
			paint.setTypeface(font);
			// 写64卦的爻卦数
			float ft2 = (float) (ft1 - 2.8125);
			t1 = (int) (m_wid2 * (Erangle[3]+ (Erangle[4] - Erangle[3]) / 2f));
			x1 = (float) (xpos + t1 * Math.cos(ft2 * deg2rad));
			y1 = (float) (ypos - t1 * Math.sin(ft2 * deg2rad));
			// Row iGua of m_info.iShu supplies three numbers for the three middle bands; the row
			// must hold at least three entries for all 64 rows.
			str1 = String.format("%d", m_info.iShu[iGua][0]);
			paint.setColor(Color.rgb(0,128,0));
			x1 -= iWid / 2;
			y1 = y1 - iHei / 2 + iHei;
			can.drawText(str1, x1, y1, paint);
			
			ft2 = (float) (ft1 - 2.8125);
			t1 = (int) (m_wid2 * (Erangle[4]+ (Erangle[5] - Erangle[4]) / 2f));
			x1 = (float) (xpos + t1 * Math.cos(ft2 * deg2rad));
			y1 = (float) (ypos - t1 * Math.sin(ft2 * deg2rad));
			str1 = String.format("%d", m_info.iShu[iGua][1]);
			paint.setColor(Color.BLUE);
			x1 -= iWid / 2;
			y1 = y1 - iHei / 2 + iHei;
			can.drawText(str1, x1, y1, paint);
			ft2 = (float) (ft1 - 2.8125);
			t1 = (int) (m_wid2 * (Erangle[5]+ (Erangle[6] - Erangle[5]) / 2f));
			x1 = (float) (xpos + t1 * Math.cos(ft2 * deg2rad));
			y1 = (float) (ypos - t1 * Math.sin(ft2 * deg2rad));
			str1 = String.format("%d", m_info.iShu[iGua][2]);
			paint.setColor(Color.rgb(121,31,210));
			x1 -= iWid / 2;
			y1 = y1 - iHei / 2 + iHei;
			can.drawText(str1, x1, y1, paint);
			paint.setColor(Color.BLACK);
			paint.setTextSize(m_fontSize - 4);
			font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
			paint.setTypeface(font);
			ft2 = (float) (ft1 - 2.8125);
			t1 = (int) (m_wid2 * (Erangle[6]+ (Erangle[7] - Erangle[6]) / 2f));
			x1 = (float) (xpos + t1 * Math.cos(ft2 * deg2rad));
			y1 = (float) (ypos - t1 * Math.sin(ft2 * deg2rad));
			// The name comes through Global.iGua64, so slice order and name order can differ.
			str1 = C64GuaJ_2[Global.iGua64[iGua]];
			paint.getTextBounds(str1, 0, str1.length(), rc);
			x1 -= rc.width() / 2;
			y1 = y1 - rc.height() / 2 + rc.height();
			can.drawText(str1, x1, y1, paint);
			ft1 -= 11.25/2;
			if (ft1 < 0)
				ft1 += 360;
			iGua++;
			iGua %= 64;

		}
		paint.setStrokeWidth(ft3);
		
		// 画正上方与正下方的红色指示标记
		ft1 = 270;
		float ang = (float) 2.0;
		paint.setColor(Color.RED);
		
		// Simplifies to Erangle[8], the outermost radius used.
		int t1 = (int) (m_wid2 * (Erangle[7] +(Erangle[8]-Erangle[7])));
		// Short red chord spanning ±2° at 270°, which is the bottom of the screen.
		x1 = (float) (xpos + t1 * Math.cos((ft1 - ang) * deg2rad));
		y1 = (float) (ypos - t1 * Math.sin((ft1 - ang) * deg2rad));
		float x2 = (float) (xpos + t1 * Math.cos((ft1 + ang) * deg2rad));
		float y2 = (float) (ypos - t1 * Math.sin((ft1 + ang) * deg2rad));
		can.drawLine(x1, y1, x2, y2, paint);
		// 450° points to the top, where the angle arithmetic wraps through the trig functions.
		float ft2 = (float) (ft1 + 180);
		x1 = (float) (xpos + t1 * Math.cos(ft2 * deg2rad));
		y1 = (float) (ypos - t1 * Math.sin(ft2 * deg2rad));
		
		int t2 = (int) (m_wid2 * Erangle[7]);
		// Two lines from the top point on the outer radius down to Erangle[7] at ±2° form an arrow
		// tip.
		x2 = (float) (xpos + t2 * Math.cos((ft2 + ang) * deg2rad));
		y2 = (float) (ypos - t2 * Math.sin((ft2 + ang) * deg2rad));
		can.drawLine(x1, y1, x2, y2, paint);
		x2 = (float) (xpos + t2 * Math.cos((ft2 - ang) * deg2rad));
		y2 = (float) (ypos - t2 * Math.sin((ft2 - ang) * deg2rad));
		can.drawLine(x1, y1, x2, y2, paint);
		
		// Joins the top and bottom marks with a vertical line through the centre.
		x2 = (float) (xpos + t1 * Math.cos(ft1  * deg2rad));
		y2 = (float) (ypos - t1 * Math.sin(ft1  * deg2rad));
		can.drawLine(x1, y1, x2, y2, paint);
	}
	
	//取出设定的几个公历日期
	public void GetGongDate(short[] date){
		// Copies the first five values of Gda2; both arrays need at least five entries, or an
		// ArrayIndexOutOfBoundsException is thrown.
		for(int i=0; i<5; i++){
			date[i] = Gda2[i];
		}
	}


	/*
	 * Assembles a multi-section report as a single string from two sources: the per-position records
	 * read through m_info (dragon, seat, facing, outlets, peaks, incoming and released water, owner
	 * and ancestor birth years) and the position and year indices read through m_input. It first
	 * derives the special-pattern flag teJu from the positions' yun values, and that flag later
	 * changes the wording of the water and peak sections. Each section writes a header from a record's
	 * gua, yun and wu, then appends judgments chosen from the results of getLongYunState, IsWang and
	 * ShengKe. The current period is the input iTianYun plus one, water sections mirror it as ten
	 * minus that, and GetTDYun's text is prepended at the end.
	 */

	// Builds the descriptive report text for a chart: the dragon, seat, facing, water, peak, fortune and timing lines.
	private String GetDecStr_Example() {
		// Gets the body of the report; the period text from GetTDYun is put in front of it only at
		// the return.
		StringBuilder decStr = new StringBuilder();

		// 先判断特殊格局
		int teJu = 0;// =1 来龙、坐山、向首、水口同运；=2 另有山峰也同运
		// teJu stays 0 unless the first dragon, seat, facing and first outlet are all present and
		// share the dragon's yun.
		if (m_info.em.laiLongEx[0] != null) {
			byte up = m_info.em.laiLongEx[0].yun;// 这里默认根据来龙卦来判断

			// 判断来龙、坐山、向首、水口的运数是否相同
			if (m_info.em.zuoShanEx != null && up == m_info.em.zuoShanEx.yun) {
				if (m_info.em.xiangShouEx != null && up == m_info.em.xiangShouEx.yun) {
					if (m_info.em.quShuiEx[0] != null
							&& up == m_info.em.quShuiEx[0].yun) {
						teJu = 1;
						// 如果三山峰和此局相同，则优先按山峰来断
						boolean bFengFlag = false;
						// If any peak is present, the pattern counts only when some peak also
						// shares that yun (teJu 2). Example: with yun 8 everywhere and peaks of
						// yun 3 and 8, the loop sets 2 and breaks; with only a yun-3 peak, teJu
						// falls back to 0.
						for (int k = 0; k < 3; k++) {
							if (m_info.em.fengEx[k] != null) {
								bFengFlag = true;
								if (up == m_info.em.fengEx[k].yun) {
									teJu = 2;
									break;
								}
							}
						}
						if(teJu == 1 && bFengFlag){
							// 有山峰但不同运时不成局
							teJu = 0;
						}
					}
				}
			}

		}

		TBasicStruct obj,zuoShan,waiShuiKou;

		// 如果存在来龙的话，取第一条来龙
		obj = m_info.em.laiLongEx[0];
		// A record with yun 0 is treated like an absent dragon, so no dragon section is written.
		if (obj != null && obj.yun != 0) { // ----------龙用神与运气组合
			// A negative input index is clamped to 0 so that the C24shan lookup stays in range.
			short nShan = m_input.eIn.laiLong[0] < 0 ? 0 : m_input.eIn.laiLong[0];
			// A period of 0 from GetYun falls back to 9 when it is passed to GetStr; the same
			// fallback is used in every section header.
			int nTianYun = NAiXing.GetYun(Global.sTianYun);
			decStr.append("【格龙】").append(Global.C24shan[nShan])
					.append("龙")
					.append(NAiXing.GetStr(nTianYun != 0 ? nTianYun : 9, nShan))
					.append(C64GuaJ[obj.gua]).append("卦，运数")
					.append(Numberc[obj.yun % 9]).append("，气数")
					.append(Number0[obj.wu % 9]).append("。");
			// An unset period (-1) becomes 8 and then 9 after the increment; for example, an input
			// of 7 gives 8.
			int nCurrYun = (m_input.eIn.iTianYun == -1) ? 8 : m_input.eIn.iTianYun;
			// 注意：当前元运应+1
			nCurrYun++;
			{
				// 进一步细论：得气，速发富贵；过气，不发富贵。
				String sQiState = getQiState(obj.wu, nCurrYun);
				decStr.append("气数").append(sQiState);
				// The two qi states are tested separately, so any other state returned by
				// getQiState adds no extra phrase.
				if (sQiState.equals("过气")) {
					decStr.append("，不发富贵，要等运到");
				}
				if (sQiState.equals("得气")) {
					decStr.append("，速发富贵");
				}

				// 首先根据龙出卦进行判断：
				String sLongYunState = getLongYunState(nCurrYun, obj.yun);

				// A null state adds only the closing full stop to this sentence.
				if (sLongYunState != null) {
					decStr.append("，龙运").append(sLongYunState);
					if (sLongYunState.equals("大旺")) {
						decStr.append("，大富大贵");
					}
					if (sLongYunState.equals("中旺")) {
						decStr.append("，中富中贵");
					}
					if (sLongYunState.equals("小旺")) {
						decStr.append("，小富小贵");
					}
					if (sLongYunState.equals("出卦、衰死")) {
						decStr.append("，难有富贵，原有富贵者会败退");
					}
				}
				decStr.append("。");
			}

			// 此龙与坐气的关系
			zuoShan =  m_info.em.zuoShanEx;
			if(zuoShan!= null){
				// Compares the dragon's wu with the seat's wu; nothing is added when the helper
				// returns null.
				String sLongZuoQi = getLongZuoQi(obj.wu, zuoShan.wu);
				if (sLongZuoQi!=null) {
					decStr.append(sLongZuoQi);
				}
			}

			decStr.append("\n");
		}

		// 取坐山
		obj = m_info.em.zuoShanEx;
		if (obj != null) { // ------------坐山用神与运气组合
			short nShan = m_input.eIn.zuo < 0 ? 0 : m_input.eIn.zuo;
			int nTianYun = NAiXing.GetYun(Global.sTianYun);
			decStr.append("【坐山】").append(Global.C24shan[nShan]).append("山")
					.append(NAiXing.GetStr(nTianYun != 0 ? nTianYun : 9, nShan))
					.append(C64GuaJ[obj.gua]).append("卦，运数")
					.append(Numberc[obj.yun % 9]).append("，气数")
					.append(Number0[obj.wu % 9]).append("。");
			// IsWang returning 0 selects the weak-seat wording; any other value counts as
			// thriving.
			if (IsWang(obj.yun) == 0) {
				decStr.append("坐山零神上山，不旺人丁，宜抽爻换象补救；");
			}else{
				decStr.append("坐山正神上山，旺人丁；");
			}
			decStr.append("\n");
		}

		// 取向首
		obj = m_info.em.xiangShouEx;
		if (obj != null) {
			// The facing is the seat index plus 12, wrapped to 24, so a seat of 3 gives a facing
			// of 15. The index is clamped to 0 only if the result is still negative.
			int nShan = ((m_input.eIn.zuo+12)%24) < 0 ? 0 : ((m_input.eIn.zuo+12)%24);
			int nTianYun = NAiXing.GetYun(Global.sTianYun);
			decStr.append("【向首】").append(Global.C24shan[nShan])
					.append("向")
					.append(NAiXing.GetStr(nTianYun != 0 ? nTianYun : 9, nShan))
					.append(C64GuaJ[obj.gua]).append("卦，运数")
					.append(Numberc[obj.yun % 9]).append("，气数")
					.append(Number0[obj.wu % 9]).append(IsWang(obj.yun) == 0 ? "。向首与坐山同运，零神坐向，不旺人丁；" : "。向首与坐山同运，正神坐向，旺人丁；");
			// 判断向首与水口是否合十
			if (m_info.em.quShuiEx[0]!=null && 
					(obj.wu + m_info.em.quShuiEx[0].wu == 10 || obj.yun + m_info.em.quShuiEx[0].yun == 10)) {
				decStr.append("向首与水口合十，为旺气归中，不论生克。");
			} else {
				decStr.append("吉凶以水口生克论。");
			}
			decStr.append("\n");
		}

		// 取水口(主)
		obj = m_info.em.quShuiEx[0];
		if (obj != null) { // -------------元运配水口
			short nShan = m_input.eIn.quShui[0] < 0 ? 0 : m_input.eIn.quShui[0];
			int nTianYun = NAiXing.GetYun(Global.sTianYun);
			decStr.append("【水口】").append(Global.C24shan[nShan]).append("水")
					.append(NAiXing.GetStr(nTianYun != 0 ? nTianYun : 9, nShan))
					.append(C64GuaJ[obj.gua]).append("卦，运数")
					.append(Numberc[obj.yun % 9]).append("，气数")
					.append(Number0[obj.wu % 9]).append("。");

			String sWaterHuman = "";
			// When a special pattern exists, the outlet is judged favourable and getLongYunState
			// is not consulted.
			if (teJu != 0) {
				sWaterHuman = "水口成局卦不出位，正神下水不作凶论，仍主发财；";
			} else {
				// 有特殊格局时不参与判断
				// 先判断零神下水
				int nCurrYun = (m_input.eIn.iTianYun == -1) ? 8 : m_input.eIn.iTianYun;
				nCurrYun++;
				// Water is judged against the mirrored period: a current period of 9 becomes 1,
				// and 8 becomes 2.
				String sLongYunState = getLongYunState(10 - nCurrYun, obj.yun);// 逐元反转之
				if (sLongYunState != null) {
					if (sLongYunState.equals("大旺")) {
						sWaterHuman = "水口零神见水，大旺，主发大财；";
					} else if (sLongYunState.equals("中旺")) {
						sWaterHuman = "水口零神见水，中旺，主发中财；";
					} else if (sLongYunState.equals("小旺")) {
						sWaterHuman = "水口零神见水，小旺，主发小财；";
					} else {
						// Any state other than the three thriving ones, including the decline
						// state, gets the same loss wording as a null state.
						sWaterHuman = "水口正神下水，损人丁；";
					}
				} else {
					sWaterHuman = "水口正神下水，损人丁；";
				}
			}
			decStr.append(sWaterHuman);

			// 水口与向首：合十则不论生克，否则看生克
			// ShengKe：0比和，1前生后，2前克后，3后生前，其余后克前
			if (m_info.em.xiangShouEx != null) {
				int nKe = ShengKe(obj.wu, m_info.em.xiangShouEx.wu);
				// The ten-sum test runs before the ShengKe result is used, so a pair that sums to
				// ten never reaches the generate and control wording.
				if (obj.wu + m_info.em.xiangShouEx.wu == 10 || obj.yun + m_info.em.xiangShouEx.yun == 10) {
					decStr.append("向首与水口合十，为旺气归中，不论生克。");
				} else if (nKe == 0) {
					decStr.append("水口与向首比和，主与人合作发财。");
				} else if (nKe == 1) {
					decStr.append("水口之气生向首，为生入，主得贵人帮助发财。");
				} else if (nKe == 2) {
					decStr.append("水口之气克向首，为克入，主凭能力赚钱发财。");
				} else if (nKe == 3) {
					decStr.append("向首之气生水口，为生出，主退财。");
				} else {
					decStr.append("向首之气克水口，为克出，主退财。");
				}
			}
			decStr.append("\n");
		}

		// 取山峰
		int k;
		for(k=0;k<3;k++){
			obj =  m_info.em.fengEx[k];
			if(obj== null || obj.yun == 0){
				continue;
			}
			// Slot -1 is skipped explicitly; any other negative index is clamped to 0 on the next
			// line.
			if(m_input.eIn.feng[k] == -1){
				continue;
			}
			short nShan = m_input.eIn.feng[k] < 0 ? 0 : m_input.eIn.feng[k];
			int nTianYun = NAiXing.GetYun(Global.sTianYun);
			decStr.append("【山峰】")
					.append(Global.C24shan[nShan])
					.append("峰")
					.append(NAiXing.GetStr(nTianYun != 0 ? nTianYun : 9, nShan))
					.append(C64GuaJ[obj.gua]).append("卦，运数")
					.append(Numberc[obj.yun % 9]).append("，气数")
					.append(Number0[obj.wu % 9]).append("。");
			// 山峰合卦不出位时，按吉论，不作凶论
			String sMount = "";
			// Under a special pattern every listed peak is treated as auspicious, whatever its
			// IsWang result.
			if (teJu != 0) {
				sMount = "山峰合局卦不出位，按吉论。";
			} else if(IsWang(obj.yun) == 0){
				// 山峰定位要以吉论，先看年命方，再看房份。
				sMount = "山峰以衰为旺，此峰合格，先看年命方，后看房份。";
			}else{
				sMount = "山峰正神不当旺，不为凶，待运到方发。";
			}
			decStr.append(sMount);
			decStr.append("\n");
		}

		// 判断格局
		String sGeJu = getGeJu(teJu);
		if (sGeJu.length() > 0) {
			decStr.append("【格局】").append("\n");
			decStr.append(sGeJu);
		} else {
			decStr.append("【格局】").append("\n");
			decStr.append("无特殊格局。").append("\n");
		}

		// 外水口取第2个水口
		waiShuiKou = m_info.em.quShuiEx[1];
		// The outer outlet needs both a record and an input slot that is not -1; its judgment
		// repeats the main-outlet logic using waiShuiKou.
		if (waiShuiKou!=null && m_input.eIn.quShui[1] != -1) {
			short nShan = m_input.eIn.quShui[1] < 0 ? 0 : m_input.eIn.quShui[1];
			int nTianYun = NAiXing.GetYun(Global.sTianYun);
			decStr.append("【外水口】")
					.append(Global.C24shan[nShan])
					.append("水")
					.append(NAiXing.GetStr(nTianYun != 0 ? nTianYun : 9, nShan))
					.append(C64GuaJ[waiShuiKou.gua]).append("卦，运数")
					.append(Numberc[waiShuiKou.yun % 9]).append("，气数")
					.append(Number0[waiShuiKou.wu % 9]).append("。");

			// 先判断零神下水
			String sWaterHuman = "";
			if (teJu != 0) {
				sWaterHuman = "水口成局卦不出位，正神下水不作凶论，仍主发财；";
			} else {
				// 有特殊格局时不参与判断
				int nCurrYun = (m_input.eIn.iTianYun == -1) ? 8 : m_input.eIn.iTianYun;
				nCurrYun++;
				String sLongYunState = getLongYunState(10 - nCurrYun, waiShuiKou.yun);// 逐元反转之
				if (sLongYunState != null) {
					if (sLongYunState.equals("大旺")) {
						sWaterHuman = "水口零神见水，大旺，主发大财；";
					} else if (sLongYunState.equals("中旺")) {
						sWaterHuman = "水口零神见水，中旺，主发中财；";
					} else if (sLongYunState.equals("小旺")) {
						sWaterHuman = "水口零神见水，小旺，主发小财；";
					} else {
						sWaterHuman = "水口正神下水，损人丁；";
					}
				} else {
					sWaterHuman = "水口正神下水，损人丁；";
				}
			}
			decStr.append(sWaterHuman);

			if (m_info.em.xiangShouEx!=null) {
				int nKe = ShengKe(waiShuiKou.wu,m_info.em.xiangShouEx.wu);
				if (waiShuiKou.wu + m_info.em.xiangShouEx.wu == 10 || waiShuiKou.yun + m_info.em.xiangShouEx.yun == 10) {
					decStr.append("向首与水口合十，为旺气归中，不论生克。");
				} else if (nKe == 0) {
					decStr.append("水口与向首比和，主与人合作发财。");
				} else if (nKe == 1) {
					decStr.append("水口之气生向首，为生入，主得贵人帮助发财。");
				} else if (nKe == 2) {
					decStr.append("水口之气克向首，为克入，主凭能力赚钱发财。");
				} else if (nKe == 3) {
					decStr.append("向首之气生水口，为生出，主退财。");
				} else {
					decStr.append("向首之气克水口，为克出，主退财。");
				}
			}

			decStr.append("\n");
		}
		// 来水分析
		for (k = 0; k < 3; k++) {
			obj = m_info.em.laiShuiEx[k];
			if(obj== null || obj.yun == 0){
				continue;
			}
			if(m_input.eIn.laiShui[k] == -1){
				continue;
			}

			short nShan = m_input.eIn.laiShui[k] < 0 ? 0 : m_input.eIn.laiShui[k];
			int nTianYun = NAiXing.GetYun(Global.sTianYun);
			decStr.append("【来水】").append(Global.C24shan[nShan])
					.append("水")
					.append(NAiXing.GetStr(nTianYun != 0 ? nTianYun : 9, nShan))
					.append(C64GuaJ[obj.gua]).append("卦，运数")
					.append(Numberc[obj.yun % 9]).append("，气数")
					.append(Number0[obj.wu % 9]).append("。");
			{
				String sWaterHuman = "";
				if (teJu != 0) {
					sWaterHuman = "来水成局卦不出位，正神下水不作凶论，仍主发财；";
				} else {
					int nCurrYun = (m_input.eIn.iTianYun == -1) ? 8 : m_input.eIn.iTianYun;
					nCurrYun++;

					String sLongYunState = getLongYunState(10 - nCurrYun, obj.yun);// 逐元反转之
					if (sLongYunState != null) {
						if (sLongYunState.equals("大旺")) {
							sWaterHuman = "来水零神见水，大旺，主发大财；";
						}else if (sLongYunState.equals("中旺")) {
							sWaterHuman = "来水零神见水，中旺，主发中财；";
						}else if (sLongYunState.equals("小旺")) {
							sWaterHuman = "来水零神见水，小旺，主发小财；";
						}else{
							sWaterHuman = "来水正神下水，损人丁；";
						}
					} else {
						sWaterHuman = "来水正神下水，损人丁；";
					}
				}
				decStr.append(sWaterHuman);
				if (m_info.em.xiangShouEx != null) {
					int nKe = ShengKe(obj.wu,m_info.em.xiangShouEx.wu);
					if (obj.wu + m_info.em.xiangShouEx.wu == 10
							|| obj.yun + m_info.em.xiangShouEx.yun == 10) {
						// The incoming-water wording differs from the outlet wording only in its
						// text; the branch order is the same.
						decStr.append("向首与来水合十，为旺气归中，与人合作发财，不论生克。");
					} else if (nKe == 0) {
						decStr.append("来水与向首比和，主与人合作发财。");
					} else if (nKe == 1) {
						decStr.append("来水之气生向首，为生入，主得贵人帮助发财。");
					} else if (nKe == 2) {
						decStr.append("来水之气克向首，为克入，主凭能力赚钱发财。");
					} else if (nKe == 3) {
						decStr.append("向首之气生来水，为生出，主送钱给别人退财。");
					} else {
						decStr.append("向首之气克来水，为克出，主被骗被压制退财。");
					}
				}
			}
			decStr.append("\n");
		}

		// 放水
		if (m_info.em.quShuiEx[2] != null && m_info.em.quShuiEx[2].yun != 0) {
			obj = m_info.em.quShuiEx[2];
			short nShan = m_input.eIn.quShui[2] < 0 ? 0 : m_input.eIn.quShui[2];
			int nTianYun = NAiXing.GetYun(Global.sTianYun);
			decStr.append("【放水】").append(Global.C24shan[nShan])
					.append("水")
					.append(NAiXing.GetStr(nTianYun != 0 ? nTianYun : 9, nShan))
					.append(C64GuaJ[obj.gua]).append("卦，运数")
					.append(Numberc[obj.yun % 9]).append("，气数")
					.append(Number0[obj.wu % 9]).append("。");

			// 先判断零神下水
			{
				String sWaterHuman = "";
				if (teJu != 0) {
					sWaterHuman = "放水成局卦不出位，正神下水不作凶论，仍主发财；";
				} else {
					int nCurrYun = (m_input.eIn.iTianYun == -1) ? 8 : m_input.eIn.iTianYun;
					nCurrYun++;

					String sLongYunState = getLongYunState(10 - nCurrYun, obj.yun);// 逐元反转之
					if (sLongYunState != null) {
						if (sLongYunState.equals("大旺")) {
							sWaterHuman = "放水零神见水，大旺，主发大财；";
						} else if (sLongYunState.equals("中旺")) {
							sWaterHuman = "放水零神见水，中旺，主发中财；";
						} else if (sLongYunState.equals("小旺")) {
							sWaterHuman = "放水零神见水，小旺，主发小财；";
						} else {
							sWaterHuman = "放水正神下水，损人丁；";
						}
					} else {
						sWaterHuman = "放水正神下水，损人丁；";
					}
				}
				decStr.append(sWaterHuman);
			}

			if (m_info.em.xiangShouEx != null) {
				int nKe = ShengKe(obj.wu,m_info.em.xiangShouEx.wu);
				// Unlike the other water sections, no ten-sum test comes before the ShengKe branch
				// here.
				if (nKe == 0) {
					decStr.append("放水与向首比和，主与人合作发财。");
				} else if (nKe == 1) {
					decStr.append("放水之气生向首，为生入，主得贵人帮助发财。");
				} else if (nKe == 2) {
					decStr.append("放水之气克向首，为克入，主凭能力赚钱发财。");
				} else if (nKe == 3) {
					decStr.append("向首之气生放水，为生出，主送钱给别人退财。");
				} else {
					decStr.append("向首之气克放水，为克出，主被骗被压制退财。");
				}
			}
			decStr.append("\n");
		}
		// 取福主 取仙命
		for (k = 0; k < 3; k++) {
			obj = m_info.em.fuZhuEx[k];
			if(obj== null || obj.yun == 0){
				continue;
			}
			// Owner lines need the seat record, because each judgment compares against the seat's
			// wu.
			if(m_info.em.zuoShanEx !=null){
				decStr.append("【福主】");

				// 福主与坐山生克比和
				if (m_input.eIn.iFuZhu[k] >= 0) {
					// The year index maps to a stem and a branch by offsetting 4. For example,
					// 1984 gives 1980, and since 1980 % 60 is 0, the result is 1 % 10 for the stem
					// and 1 % 12 for the branch, so index 1 in both tables.
					decStr.append(Global.Tiangan[(((m_input.eIn.iFuZhu[k] -4) % 60 %10 + 1)%10)])
							.append(Global.Dizhi[(((m_input.eIn.iFuZhu[k] -4) % 60 %12 + 1)%12)])
							.append("年")
							.append(C64GuaJ[obj.gua])
							.append("卦").append("，");

					int nKe = ShengKe(obj.wu,m_info.em.zuoShanEx.wu);
					String sTemp;
					if (nKe == 0) {
						sTemp = "福主之气与坐山比和，吉。";
					} else if (nKe == 1) {
						sTemp = "福主之气生坐山，为生出，主泄气。";
					} else if (nKe == 2) {
						sTemp = "福主之气克坐山，为克出，主偏退；";

						// 查水口是否反克福主
						if (m_info.em.quShuiEx[0]!=null && ShengKe(m_info.em.zuoShanEx.wu, m_info.em.quShuiEx[0].wu) == 1 && ShengKe(m_info.em.quShuiEx[0].wu, obj.wu) == 2) {
							sTemp = "幸坐山金生水口水，水口反克福主，克出得化，凶转为吉。";
						}
					} else if (nKe == 3) {
						sTemp = "坐山之气生福主，为生入，主旺。";
					} else {
						sTemp = "坐山之气克福主，为克入，主升官。";
					}
					decStr.append(sTemp);

					byte u8NaJiaBase = 0;
					if(m_info.em.zuoShanEx !=null){
						u8NaJiaBase = m_info.em.zuoShanEx.gua;
					}
					// The seat's gua, or 0 when there is no seat, is passed with the owner's stem
					// to NaJiaFlag. The stem index is computed the same way as in the header
					// above.
					decStr.append(NaJiaFlag(u8NaJiaBase, Global.Tiangan[(((m_input.eIn.iFuZhu[k] -4) % 60 %10 + 1)%10)])).append("\n");
				}
			}
		}
		for (k = 0; k < 3; k++) {
			obj = m_info.em.xianMingEx[k];
			if(obj== null || obj.yun == 0){
				continue;
			}
			// Without a seat record, the loop stops at the first remaining ancestor entry; this
			// has the same effect as skipping them all.
			if(m_info.em.zuoShanEx == null){
				break;
			}
			decStr.append("【仙命】");

			// 仙命与坐山生克比和
			if (m_input.eIn.iXianMing[k] >= 0) {
				decStr.append(Global.Tiangan[(((m_input.eIn.iXianMing[k] -4) % 60 %10 + 1)%10)])
						.append(Global.Dizhi[(((m_input.eIn.iXianMing[k] -4) % 60 %12 + 1)%12)])
						.append("年")
						.append(C64GuaJ[obj.gua])
						.append("卦").append("，");

				int nKe = ShengKe(obj.wu,m_info.em.zuoShanEx.wu);
				String sTemp;
				if (nKe == 0) {
					sTemp = "仙命之气与坐山比和，吉。";
				} else if (nKe == 1) {
					sTemp = "仙命之气生坐山，为生出，主泄气。";
				} else if (nKe == 2) {
					sTemp = "仙命之气克坐山，为克出，主偏退；";

					// 查水口是否反克仙命
					if (m_info.em.quShuiEx[0]!=null &&ShengKe(m_info.em.zuoShanEx.wu, m_info.em.quShuiEx[0].wu) == 1 && ShengKe(m_info.em.quShuiEx[0].wu, obj.wu) == 2) {
						sTemp = "幸坐山金生水口水，水口反克仙命，克出得化，凶转为吉。";
					}
				} else if (nKe == 3) {
					sTemp = "坐山之气生仙命，为生入，主旺。";
				} else {
					sTemp = "坐山之气克仙命，为克入，主升官。";
				}
				decStr.append(sTemp);
				decStr.append("\n");
			}
		}

		// 应期
		decStr.append("【应期】");
		// 来龙
		// 注意：当前元运应+1
		int nCurrYun ;
		// Gives the same period as the earlier sections: -1 becomes 9, and any other value becomes
		// the input plus one.
		if(m_input.eIn.iTianYun != -1){
			nCurrYun = m_input.eIn.iTianYun + 1;
		}else{
			nCurrYun = 9;
		}
		if (m_info.em.laiLongEx[0] != null) {
			byte wu = m_info.em.laiLongEx[0].wu;
			byte yun = m_info.em.laiLongEx[0].yun;
			// A wu of 5 is excluded from timing; otherwise the dragon is judged not yet due, past,
			// or current against the period.
			if (wu != 5) {
				if (wu != nCurrYun) {
					if (wu >= nCurrYun) {
						decStr.append("来龙气数")
								.append(Numberc[wu % 9])
								.append("，其运未到，不发。");
					} else {
						decStr.append("来龙气数")
								.append(Numberc[wu % 9])
								.append("，其运已过，为过气，不发。");
					}
				} else {
					decStr.append("来龙气数")
							.append(Numberc[wu % 9])
							.append("，正值当运，主发；");
				}
			} else {
				decStr.append("来龙气数五，不列应期。");
			}

			// Here the unmirrored period is used, as in the dragon section above.
			String sLongYunState = getLongYunState(nCurrYun, yun);
			if (sLongYunState.equals("大旺")) {
				decStr.append("龙运大旺，主大发速发。");
			}else if (sLongYunState.equals("中旺")) {
				decStr.append("龙运中旺，主次发渐旺。");
			}else if (sLongYunState.equals("小旺")) {
				decStr.append("龙运小旺，主发而力薄。");
			}else if (sLongYunState.equals("出卦、衰死")) {
				decStr.append("龙运出卦衰死，不发。");
			}else{
				decStr.append("龙运不旺，发力有限。");
			}
		}

		// 水口
		if (m_info.em.quShuiEx[0] != null) {
			byte yun = m_info.em.quShuiEx[0].yun;
			byte wu = m_info.em.quShuiEx[0].wu;
			// The mirrored value overwrites nCurrYun, so both the state lookup and the wu
			// comparison below use it. For example, a period of 9 gives 1.
			nCurrYun = 10 - nCurrYun;// 逐元反转之

			String sLongYunState = getLongYunState(nCurrYun, yun);
			if (sLongYunState.equals("大旺")) {
				decStr.append("水口为零神大旺，主大发。");
			}else if (sLongYunState.equals("中旺")) {
				decStr.append("水口为零神中旺，主次发。");
			}else if (sLongYunState.equals("小旺")) {
				decStr.append("水口为零神小旺，主小发。");
			}else if (sLongYunState.equals("出卦、衰死")) {
				decStr.append("水口出卦衰死，不发。");
			}else{
				decStr.append("水口不逢旺气，不发。");
			}

			// Skipped when wu is 5; otherwise wu is printed as a single digit character, so 3
			// prints as '3'.
			if (wu != 5) {
				if (wu != nCurrYun) {
					decStr.append("水口气数")
							.append((char)(wu+'0'))
							.append("，非零神，不旺。");
				} else {
					decStr.append("水口气数")
							.append((char)(wu+'0'))
							.append("，是零神，当旺主发财。");
				}
			}
		}
		// The body is appended after GetTDYun's text, so the period description comes first in the
		// result.
		return new StringBuilder(GetTDYun()).append(decStr.toString()).toString();
	}

	/*
	 * Grades a layout read from m_info.em, tags a name against text taken from m_adapter, and rates
	 * numeric yun and stem values. getGeJu is the core: it reads yun and wu values for laiLong,
	 * xiangShou, quShui, xueZuo and up to three peaks, then appends one line of text for each pattern
	 * found. Pair matching looks up value % 9 in XPairHeShi, XPairTong or XPairSheng and labels the
	 * result through Numberc. NaJiaFlag, IsWang and ShengKe are independent helpers, and
	 * getLongYunState is a static lookup that needs no instance state.
	 */


  /**
   * Returns 1 or 0 by splitting tiangan around the iTianYun group: from 5 upward, tiangan >= 6
   * gives 1; below 5, tiangan <= 4 gives 1. A tiangan of 5 gives 0 in both branches.
   */
  private int IsWang(int tiangan) {
    if (m_input.eIn.iTianYun >= 5) {
      if (tiangan >= 6) {
        return 1;
      }
      else {
        return 0;
      }
    }
    else {
      if (tiangan >= 5) {
        return 0;
      }
      else {
        return 1;
      }
    }
  }

  /**
   * Finds which of three clauses in item x mentions None and returns a bracketed note built from
   * that clause; an invalid index, a missing adapter, a null item or a malformed text all give an
   * empty string.
   */
  private String NaJiaFlag(int x, String None) {
    if (m_adapter == null || m_adapter.getCount() <= x || x < 0) {
      return "";
    }
    String MapValue = "";
    Object o1 = m_adapter.getItem(x);
    if (o1 == null) {
      return "";
    }
    MapValue = o1.toString();
    int pos1 = MapValue.indexOf("年命受力大");
    int pos2 = MapValue.indexOf("年命受力轻");
    int pos3 = MapValue.indexOf("年生人不受福荫");
    int pos4 = MapValue.indexOf("以");
    // All three markers must sit after position 0, and the first "以" must come no later than the
    // first marker; otherwise the method falls through to an empty result.
    if (pos1 > 0 && pos2 > 0 && pos3 > 0 && pos4 >= 0 && pos4 <= pos1) {
      // The second clause starts after the first "，" that follows the first marker, and that comma
      // must lie before the second marker.
      int pos0 = MapValue.indexOf("，", pos1);
      if (pos0 < 0 || pos0 >= pos2) {
        return "";
      }
      // The third clause starts after the first "。" that follows the second marker, and that full
      // stop must lie before the third marker.
      int pos5 = MapValue.indexOf("。", pos2);
      if (pos5 < 0 || pos5 >= pos3) {
        return "";
      }
      // Clause 1 runs from just after "以" to the first marker, clause 2 from the comma to the
      // second marker, and clause 3 from the full stop to the third marker.
      String MapValue1 = MapValue.substring(pos4 + 1, pos1);
      String MapValue2 = MapValue.substring(pos0 + 1, pos2);
      String MapValue3 = MapValue.substring(pos5 + 1, pos3);
      String XianXiang = "";
      // The clauses are tested in order and the first one that contains None wins, so a name found
      // in both clause 1 and clause 2 is reported only as 受力大.
      if (MapValue1.indexOf(None) >= 0) {
        XianXiang = "受力大";
      }
      else {
        if (MapValue2.indexOf(None) >= 0) {
          XianXiang = "受力轻";
        }
        else {
          if (MapValue3.indexOf(None) >= 0) {
            XianXiang = "不受福荫影响";
          }
          else {
            return "";
          }
        }
      }
      return ("（" + None + "年命" + XianXiang + "）");
    }
    return "";
  }

  //生克参数：按两数的五行序号 (n - 1) % 5 返回关系代码 1..4，无关系返回 0
  private int ShengKe(int x, int y) {
    // Values 1 and 6 both map to 0, and 7 maps to 1. Zero or negative input gives a negative
    // remainder in Java, which matches no case and yields 0.
    x = (x - 1) % 5;
    y = (y - 1) % 5;

    // Code 1 covers five ordered pairs that form a cycle: 2→1→4→3→0→2. For example, ShengKe(3, 7)
    // reduces to x=2, y=1 and returns 1.
    if (x == 2 && y == 1) {
      return 1;
    }
    if (x == 1 && y == 4) {
      return 1;
    }
    if (x == 4 && y == 3) {
      return 1;
    }
    if (x == 3 && y == 0) {
      return 1;
    }
    if (x == 0 && y == 2) {
      return 1;
    }

    // Code 2 covers the second cycle, 2→4→0→1→3→2.
    if (x == 2 && y == 4) {
      return 2;
    }
    if (x == 4 && y == 0) {
      return 2;
    }
    if (x == 0 && y == 1) {
      return 2;
    }
    if (x == 1 && y == 3) {
      return 2;
    }
    if (x == 3 && y == 2) {
      return 2;
    }

    // Codes 3 and 4 are codes 1 and 2 with x and y swapped, so ShengKe(7, 3) returns 3. Together
    // the four codes cover all 20 ordered pairs of distinct residues exactly once.
    if (y == 2 && x == 1) {
      return 3;
    }

    if (y == 1 && x == 4) {
      return 3;
    }
    if (y == 4 && x == 3) {
      return 3;
    }
    if (y == 3 && x == 0) {
      return 3;
    }
    if (y == 0 && x == 2) {
      return 3;
    }

    if (y == 2 && x == 4) {
      return 4;
    }
    if (y == 4 && x == 0) {
      return 4;
    }
    if (y == 0 && x == 1) {
      return 4;
    }
    if (y == 1 && x == 3) {
      return 4;
    }
    if (y == 3 && x == 2) {
      return 4;
    }

    // Only equal residues or out-of-range input reach this line.
    return 0;
  }

  // 获取格局
  private String getGeJu(int teJu) {
    StringBuilder strGeJu = new StringBuilder();

    // 来龙、向首、去水、坐山、峰的运星与五行星
    byte laiLong = 0, laiLongWu = 0;
    // Only the first entry of laiLongEx and of quShuiEx is used. A zero yun means the part is
    // absent.
    if (m_info.em.laiLongEx[0] != null) {
      laiLong = m_info.em.laiLongEx[0].yun;
      laiLongWu = m_info.em.laiLongEx[0].wu;
    }

    byte xiangShou = 0, xiangShouWu = 0;
    if (m_info.em.xiangShouEx != null) {
      xiangShou = m_info.em.xiangShouEx.yun;
      xiangShouWu = m_info.em.xiangShouEx.wu;
    }

    byte quShui = 0, quShuiWu = 0;
    if (m_info.em.quShuiEx[0] != null) {
      quShui = m_info.em.quShuiEx[0].yun;
      quShuiWu = m_info.em.quShuiEx[0].wu;
    }

    // The sitting mountain contributes only its yun, so it takes no part in any of the wu checks
    // below.
    byte xueZuo = 0;
    if (m_info.em.zuoShanEx != null) {
      xueZuo = m_info.em.zuoShanEx.yun;
    }

    // 峰：取第一个有运星者，与来龙同运者优先
    byte xueFeng = 0, xueFengWu = 0;
    for (int i = 0; i < 3; i++) {
      if (m_info.em.fengEx[i] != null) {
        if (m_info.em.fengEx[i].yun != 0) {
          // A later peak replaces an earlier one only if its yun equals laiLong. With peak yun [3,
          // 4, 5] and laiLong 5, the result is 5; with laiLong 7, the first non-zero value, 3, is
          // kept.
          if (m_info.em.fengEx[i].yun == laiLong || xueFeng == 0) {
            xueFeng = m_info.em.fengEx[i].yun;
            xueFengWu = m_info.em.fengEx[i].wu;
          }
        }
      }
    }

    // laiLong, xiangShou and quShui are required, while xueZuo and xueFeng are optional; a zero in
    // either optional value skips its equality test here and every pair that includes it.
    if (laiLong == 0 || xiangShou == 0 || quShui == 0) {
      return "";
    }

    // 龙、向、水同运，坐山与峰不异：卦不出位
    if (laiLong == xiangShou && laiLong == quShui) {
      if ((xueZuo == 0 || laiLong == xueZuo)
          && (xueFeng == 0 || laiLong == xueFeng)) {
        // Taking yun % 9 sends 9 to case 0. No case is written for 5, so a yun of 5 appends
        // nothing here.
        switch (laiLong % 9) {

          case 0:
            strGeJu.append(
                "卦不出位（九运）：午山午向午来水，大将镇边疆格，得妻得财突然而发，三元不败\n");
            // Clearing xueFengWu after any match makes the later wu checks ignore the peak: the
            // 一卦纯清 peak test then passes, and every wu pair that includes the peak is skipped.
            xueFengWu = 0;
            break;
          case 1:
            strGeJu.append(
                "卦不出位（一运）：子山子向子来水，富贵足千代格，父子登科，三元不败\n");
            xueFengWu = 0;
            break;
          case 2:
            strGeJu.append(
                "卦不出位（二运）：坤山坤向水流坤，富贵永无休，九子登科局，三元不败\n");
            xueFengWu = 0;
            break;
          case 3:
            strGeJu.append(
                "卦不出位（三运）：卯山卯向卯源水，富贵比石崇格，一发即富，三元不败\n");
            xueFengWu = 0;
            break;
          case 4:
            strGeJu.append(
                "卦不出位（四运）：巽山巽向巽宫水，富贵比陶朱格，巽水一勺可救贫，三元不败\n");
            xueFengWu = 0;
            break;
          case 6:
            strGeJu.append(
                "卦不出位（六运）：乾山乾向水流乾，乾峰出状元格，富贵福寿，三元不败\n");
            xueFengWu = 0;
            break;
          case 7:
            strGeJu.append(
                "卦不出位（七运）：酉山酉向酉水朝，富贵入京兆格，男女登科，美女后妃，三元不败\n");
            xueFengWu = 0;
            break;
          case 8:
            strGeJu.append(
                "卦不出位（八运）：艮山艮向艮水到，范丹遇之变富豪格，寅葬卯发，三元不败\n");
            xueFengWu = 0;
            break;
          default:
            break;
        }
      }
    }

    // 运星合十：龙、坐、向、水、峰两两相查
    int laiSxx = 0, laiPos = 0;

    // Ten pairs are tried in a fixed order: lai-zuo, lai-xiang, lai-shui, lai-feng, zuo-xiang,
    // zuo-shui, zuo-feng, xiang-shui, xiang-feng, shui-feng. Only the first match is reported.
    if (laiLong != 0 && xueZuo != 0 && XPairHeShi[laiLong % 9] == xueZuo) {
      laiSxx = laiLong;
      laiPos = xueZuo;
    }
    else {
      if (laiLong != 0 && xiangShou != 0 && XPairHeShi[laiLong % 9] == xiangShou) {
        laiSxx = laiLong;
        laiPos = xiangShou;
      }
      else {
        if (laiLong != 0 && quShui != 0 && XPairHeShi[laiLong % 9] == quShui) {
          laiSxx = laiLong;
          laiPos = quShui;
        }
        else {
          if (laiLong != 0 && xueFeng != 0 && XPairHeShi[laiLong % 9] == xueFeng) {
            laiSxx = laiLong;
            laiPos = xueFeng;
          }
          else {
            if (xueZuo != 0 && xiangShou != 0 && XPairHeShi[xueZuo % 9] == xiangShou) {
              laiSxx = xueZuo;
              laiPos = xiangShou;
            }
            else {
              if (xueZuo != 0 && quShui != 0 && XPairHeShi[xueZuo % 9] == quShui) {
                laiSxx = xueZuo;
                laiPos = quShui;
              }
              else {
                if (xueZuo != 0 && xueFeng != 0 && XPairHeShi[xueZuo % 9] == xueFeng) {
                  laiSxx = xueZuo;
                  laiPos = xueFeng;
                }
                else {
                  if (xiangShou != 0 && quShui != 0 && XPairHeShi[xiangShou % 9] == quShui) {
                    laiSxx = xiangShou;
                    laiPos = quShui;
                  }
                  else {
                    if (xiangShou != 0 && xueFeng != 0 && XPairHeShi[xiangShou % 9] == xueFeng) {
                      laiSxx = xiangShou;
                      laiPos = xueFeng;
                    }
                    else {
                      if (quShui != 0 && xueFeng != 0 && XPairHeShi[quShui % 9] == xueFeng) {
                        laiSxx = quShui;
                        laiPos = xueFeng;
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    if (laiSxx != 0) {
      strGeJu.append("挨星合十：");
      strGeJu.append(Numberc[laiSxx % 9]).append("与");
      strGeJu.append(Numberc[laiPos % 9]).append("合十，主发财旺丁、丁财两旺\n");
      xueFengWu = 0;
    }

    // These variables are reused for each search, so they must be reset to zero; otherwise a stale
    // pair would be printed again.
    laiSxx = 0;
    laiPos = 0;
    // 运星同宫：一家骨肉格
    if (laiLong != 0 && xueZuo != 0 && XPairTong[laiLong % 9] == xueZuo) {
      laiSxx = laiLong;
      laiPos = xueZuo;
    }
    else {
      if (laiLong != 0 && xiangShou != 0 && XPairTong[laiLong % 9] == xiangShou) {
        laiSxx = laiLong;
        laiPos = xiangShou;
      }
      else {
        if (laiLong != 0 && quShui != 0 && XPairTong[laiLong % 9] == quShui) {
          laiSxx = laiLong;
          laiPos = quShui;
        }
        else {
          if (laiLong != 0 && xueFeng != 0 && XPairTong[laiLong % 9] == xueFeng) {
            laiSxx = laiLong;
            laiPos = xueFeng;
          }
          else {
            if (xueZuo != 0 && xiangShou != 0 && XPairTong[xueZuo % 9] == xiangShou) {
              laiSxx = xueZuo;
              laiPos = xiangShou;
            }
            else {
              if (xueZuo != 0 && quShui != 0 && XPairTong[xueZuo % 9] == quShui) {
                laiSxx = xueZuo;
                laiPos = quShui;
              }
              else {
                if (xueZuo != 0 && xueFeng != 0 && XPairTong[xueZuo % 9] == xueFeng) {
                  laiSxx = xueZuo;
                  laiPos = xueFeng;
                }
                else {
                  if (xiangShou != 0 && quShui != 0 && XPairTong[xiangShou % 9] == quShui) {
                    laiSxx = xiangShou;
                    laiPos = quShui;
                  }
                  else {
                    if (xiangShou != 0 && xueFeng != 0 && XPairTong[xiangShou % 9] == xueFeng) {
                      laiSxx = xiangShou;
                      laiPos = xueFeng;
                    }
                    else {
                      if (quShui != 0 && xueFeng != 0 && XPairTong[quShui % 9] == xueFeng) {
                        laiSxx = quShui;
                        laiPos = xueFeng;
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    if (laiSxx != 0) {
      strGeJu.append("一家骨肉格：");
      strGeJu.append(Numberc[laiSxx % 9]).append("与");
      strGeJu.append(Numberc[laiPos % 9]).append("同宫，主丁财两旺\n");
      xueFengWu = 0;
    }

    // 五行星：龙、向、水同卦，峰不异：一卦纯清
    if (laiLongWu == xiangShouWu && laiLongWu == quShuiWu) {
      if ((xueFengWu == 0 || laiLongWu == xueFengWu)) {
        // Uses the same % 9 mapping as the yun switch, so 5 appends nothing and 9 is handled as
        // case 0.
        switch (laiLongWu % 9) {

          case 0:
            strGeJu.append(
                "一卦纯清：乾山乾向水流乾，乾峰出状元格，富贵福寿，三元不败\n");
            xueFengWu = 0;
            break;
          case 1:
            strGeJu.append(
                "一卦纯清：坤山坤向水流坤，九子登科，富贵永无休，三元不败\n");
            xueFengWu = 0;
            break;
          case 2:
            strGeJu.append(
                "一卦纯清：巽山巽向巽宫水，富贵比陶朱格，巽水一勺可救贫，三元不败\n");
            xueFengWu = 0;
            break;
          case 3:
            strGeJu.append(
                "一卦纯清：午山午向午来水，大将镇边疆格，得妻得财突然而发，三元不败\n");
            xueFengWu = 0;
            break;
          case 4:
            strGeJu.append(
                "一卦纯清：酉山酉向酉水朝，富贵入京兆格，男女登科、美女后妃，三元不败\n");
            xueFengWu = 0;
            break;
          case 6:
            strGeJu.append(
                "一卦纯清：艮山艮向艮水到，范丹遇之变富豪格，寅葬卯发，三元不败\n");
            xueFengWu = 0;
            break;
          case 7:
            strGeJu.append(
                "一卦纯清：子山子向子来水，富贵足千代格，父子登科，三元不败\n");
            xueFengWu = 0;
            break;
          case 8:
            strGeJu.append(
                "一卦纯清：卯山卯向卯源水，富贵比石崇格，一发即富，三元不败\n");
            xueFengWu = 0;
            break;
          default:
            break;
        }
      }
    }

    // 五行星合十：四大格局
    laiSxx = 0;
    laiPos = 0;
    // Only six pairs are tried among lai, xiang, shui and feng, in that order, because xueZuo has
    // no wu value.
    if (laiLongWu != 0 && xiangShouWu != 0 && XPairHeShi[laiLongWu % 9] == xiangShouWu) {
      laiSxx = laiLongWu;
      laiPos = xiangShouWu;
    }
    else {
      if (laiLongWu != 0 && quShuiWu != 0 && XPairHeShi[laiLongWu % 9] == quShuiWu) {
        laiSxx = laiLongWu;
        laiPos = quShuiWu;
      }
      else {
        if (laiLongWu != 0 && xueFengWu != 0 && XPairHeShi[laiLongWu % 9] == xueFengWu) {
          laiSxx = laiLongWu;
          laiPos = xueFengWu;
        }
        else {
          if (xiangShouWu != 0 && quShuiWu != 0 && XPairHeShi[xiangShouWu % 9] == quShuiWu) {
            laiSxx = xiangShouWu;
            laiPos = quShuiWu;
          }
          else {
            if (xiangShouWu != 0 && xueFengWu != 0 &&
                XPairHeShi[xiangShouWu % 9] == xueFengWu) {
              laiSxx = xiangShouWu;
              laiPos = xueFengWu;
            }
            else {
              if (quShuiWu != 0 && xueFengWu != 0 &&
                  XPairHeShi[quShuiWu % 9] == xueFengWu) {
                laiSxx = quShuiWu;
                laiPos = xueFengWu;
              }
            }
          }
        }
      }
    }
    if (laiSxx != 0) {
      strGeJu.append("四大格局：");
      strGeJu.append(Numberc[laiSxx % 9]).append("与");
      strGeJu.append(Numberc[laiPos % 9]).append("合十，主大发富贵、丁财两旺、三元不败\n");
      xueFengWu = 0;
    }

    // 五行星合生成
    laiSxx = 0;
    laiPos = 0;
    // Same six-pair order, using XPairSheng; the first match wins.
    if (laiLongWu != 0 && xiangShouWu != 0 && XPairSheng[laiLongWu % 9] == xiangShouWu) {
      laiSxx = laiLongWu;
      laiPos = xiangShouWu;
    }
    else {
      if (laiLongWu != 0 && quShuiWu != 0 && XPairSheng[laiLongWu % 9] == quShuiWu) {
        laiSxx = laiLongWu;
        laiPos = quShuiWu;
      }
      else {
        if (laiLongWu != 0 && xueFengWu != 0 && XPairSheng[laiLongWu % 9] == xueFengWu) {
          laiSxx = laiLongWu;
          laiPos = xueFengWu;
        }
        else {
          if (xiangShouWu != 0 && quShuiWu != 0 && XPairSheng[xiangShouWu % 9] == quShuiWu) {
            laiSxx = xiangShouWu;
            laiPos = quShuiWu;
          }
          else {
            if (xiangShouWu != 0 && xueFengWu != 0 &&
                XPairSheng[xiangShouWu % 9] == xueFengWu) {
              laiSxx = xiangShouWu;
              laiPos = xueFengWu;
            }
            else {
              if (quShuiWu != 0 && xueFengWu != 0 &&
                  XPairSheng[quShuiWu % 9] == xueFengWu) {
                laiSxx = quShuiWu;
                laiPos = xueFengWu;
              }
            }
          }
        }
      }
    }

    // xueFengWu is not cleared here because no check reads it after this point.
    if (laiSxx != 0) {
      strGeJu.append("合生成格：");
      strGeJu.append(Numberc[laiSxx % 9]).append("与");
      strGeJu.append(Numberc[laiPos % 9]).append("合生成，主发财旺丁\n");
    }

    return strGeJu.toString();
  }

  /**
   * Rates longYun against dangJiaYun. Groups 1–4 and 6–9 rate only yun values from their own
   * group; for example, dangJiaYun 1 gives 1 大旺, 3 中旺, 2 or 4 小旺, and 6–9 出卦、衰死.
   */
  public static String getLongYunState(int dangJiaYun, int longYun) {
    // A current yun of 5 is never rated.
    if (dangJiaYun == 5) {
      return "";
    }

    if (dangJiaYun >= 1 && dangJiaYun <= 4) {
      // Despite the or, this branch excludes only 6–9. A longYun of 5, 0 or above 9 enters it,
      // matches no case and reaches the final empty return.
      if (longYun < 6 || longYun > 9) {
        if (dangJiaYun == 1) {
          if (longYun == 1) {
            return "大旺";
          }
          if (longYun == 3) {
            return "中旺";
          }
          if (longYun == 2 || longYun == 4) {
            return "小旺";
          }
        }
        else if (dangJiaYun == 2) {
          if (longYun == 2) {
            return "大旺";
          }
          if (longYun == 4) {
            return "中旺";
          }
          if (longYun == 1 || longYun == 3) {
            return "小旺";
          }
        }
        else if (dangJiaYun == 3) {
          if (longYun == 3) {
            return "大旺";
          }
          if (longYun == 1) {
            return "中旺";
          }
          if (longYun == 2 || longYun == 4) {
            return "小旺";
          }
        }
        else { //dangJiaYun==4
          if (longYun == 4) {
            return "大旺";
          }
          if (longYun == 2) {
            return "中旺";
          }
          if (longYun == 1 || longYun == 3) {
            return "小旺";
          }
        }
      }
      else {
        // Any longYun from 6 to 9 counts as out of the group while dangJiaYun is 1–4.
        return "出卦、衰死";
      }
    }
    else if (dangJiaYun >= 6 && dangJiaYun <= 9) {
      // This mirrors the lower group, and a longYun of 5 or outside 1–9 falls through to an empty
      // result.
      if (longYun >= 1 && longYun <= 4) {
        return "出卦、衰死";
      }

      if (dangJiaYun == 9) {
        if (longYun == 9) {
          return "大旺";
        }
        if (longYun == 7) {
          return "中旺";
        }
        if (longYun == 6 || longYun == 8) {
          return "小旺";
        }
      }
      else if (dangJiaYun == 8) {
        if (longYun == 8) {
          return "大旺";
        }
        if (longYun == 6) {
          return "中旺";
        }
        if (longYun == 7 || longYun == 9) {
          return "小旺";
        }
      }
      else if (dangJiaYun == 7) {
        if (longYun == 7) {
          return "大旺";
        }
        if (longYun == 9) {
          return "中旺";
        }
        if (longYun == 6 || longYun == 8) {
          return "小旺";
        }
      }
      else { //dangJiaYun == 6
        if (longYun == 6) {
          return "大旺";
        }
        if (longYun == 8) {
          return "中旺";
        }
        if (longYun == 7 || longYun == 9) {
          return "小旺";
        }
      }
    }
    else {
      // Any dangJiaYun outside 1–9, including 0 and negative values, rates as 出卦、衰死 whatever
      // longYun is.
      return "出卦、衰死";
    }
    // Reached only by a longYun that no table entry covers within a valid group.
    return "";
  }

	/*
	 * Builds Xuan Kong analysis text. Static helpers map two qi numbers to element indexes and judge
	 * how they relate. The Safe wrappers turn any thrown error into false or an error string. The
	 * example selectors copy a hexagram from stored example data into g_chouGua, recompute it and name
	 * it.
	 */


	// Compares the dragon qi with the sitting qi after mapping each to an element index
	public static String getLongZuoQi(int longQi, int zuoQi){
		// Qi above 4 maps to 10 minus qi, otherwise to 5 minus qi, and 5 folds to 0. For example,
		// qi 3 gives 2 and qi 7 gives 3, so that pair fails the equality test but passes the
		// sum-of-ten test.
		int iLong;
		if( longQi>4 ) iLong=10-longQi;
		else iLong=5-longQi;
		if( iLong==5 ) iLong=0;
		int iZuo;
		if( zuoQi>4 ) iZuo=10-zuoQi;
		else iZuo=5-zuoQi;
		if( iZuo==5 ) iZuo=0;
		if( iLong==iZuo ){
			return "龙坐比旺/合生成：与领导并肩作战，有共同目标。";
		}
		if( longQi+zuoQi==10 ){
			return "龙坐合十：与领导关系很好，合作成就大业。";
		}
		// Every distinct pair of indexes 0 to 4 is an overcoming or a generating pair in one
		// direction, so the empty string comes only from an index outside that range, such as qi
		// 11 giving -1.
		if( xingKe(iLong, iZuo) ){
			return "龙克坐：为克入，受领导认可与关照，得贵人帮助。";
		}
		if( xingKe(iZuo, iLong) ){
			return "坐克龙：为克出，对领导不满，不服领导的指挥管教，以下犯上，有反叛之心。";
		}
		if( xingSheng(iLong, iZuo) ){
			return "龙生坐：受领导关照，得到领导的提携与扶持。";
		}
		if( xingSheng(iZuo, iLong) ){
			return "坐生龙：会巴结领导，帮助领导做好工作，受到领导的青睐。";
		}
		return "";
	}

	public static String getQiState(int qiShuVal, int currYun){
		// Equal values mean the qi is current; any other value, higher or lower, counts as past.
		if( qiShuVal==currYun ) return "得气";
		return "过气";
	}

	// True when element a overcomes element b
	public static boolean xingKe(int a, int b){
		// Overcoming runs in the cycle 1, 2, 0, 4, 3 and back to 1.
		if( a==1 && b==2 ) return true;
		if( a==2 && b==0 ) return true;
		if( a==0 && b==4 ) return true;
		if( a==4 && b==3 ) return true;
		return a==3 && b==1;
	}

	// True when element a generates element b
	public static boolean xingSheng(int a, int b){
		// Generating runs in the cycle 1, 4, 2, 3, 0 and back to 1.
		if( a==1 && b==4 ) return true;
		if( a==4 && b==2 ) return true;
		if( a==2 && b==3 ) return true;
		if( a==3 && b==0 ) return true;
		return a==0 && b==1;
	}

	public boolean RunSafe(TKeInput pInput){
		// Any Throwable, errors included, is caught; the caller gets false and reads the reason
		// from m_errMsg.
		try{
			return Run(pInput);
		} catch(Throwable t) {
			m_errMsg = t.toString();
			return false;
		}
	}

	public String GetDecStrSafe(){
		try{
			return GetDecStr();
		} catch(Throwable t) {
			return "【分析异常】" + t.toString();
		}
	}

	public String GetTDYun(){
		String strRet="";
		// The global text wins; the built-in tables are used only when either global string is
		// null, and then both values come from the tables.
		String strTianYun=Global.sTianYun;
		String strDiYun=Global.sDiYun;
		if( strTianYun==null || strDiYun==null ){
			String strs[];
			strs=new String[]{
					"一运坎水",
					"二运坤土",
					"三运震木",
					"四运巽木",
					"五运土",
					"六运乾金",
					"七运兑金",
					"八运艮土",
					"九运离火",
			};
			TExample_Input ex=m_input.eIn;
			int iTianYun=ex.iTianYun; if( iTianYun<0 ) iTianYun=8;
			strTianYun=strs[iTianYun<9 ? iTianYun : 8];
			strs=new String[]{
					"一运坤水",
					"二运巽火",
					"三运离木",
					"四运兑金",
					"六运艮水",
					"七运坎火",
					"八运震木",
					"九运乾金",
			};
			int iDiYun=ex.iDiYun; if( iDiYun<0 ) iDiYun=7;
			strDiYun=strs[iDiYun<8 ? iDiYun : 7];
		}
		strRet= "天运"+strTianYun+"\n"+"地运"+strDiYun+"\n";
		return strRet;
	}

	public void SelLaiLongGua_Example(){
		// Needs m_info.em and g_chouGua set, and the entry's gua must be a valid index into
		// Global.C64gua.
		TExample_FengShui em;
		em=m_info.em;
		byte gua=em.laiLongEx[0].gua;
		g_chouGua.gua=gua;
		Cal_ChouGuaInfo();
		// The value is read again after Cal_ChouGuaInfo, so the name lookup uses whatever it
		// leaves in g_chouGua. The other example selectors follow the same steps with a different
		// entry.
		gua=g_chouGua.gua;
		GuaName_Cal( Global.C64gua[ gua ] );
		g_iXuanIndex=9;
	}
	public void SelLaiShui0Gua_Example(){
		TExample_FengShui em;
		em=m_info.em;
		byte gua=em.laiShuiEx[0].gua;
		g_chouGua.gua=gua;
		Cal_ChouGuaInfo();
		gua=g_chouGua.gua;
		GuaName_Cal( Global.C64gua[ gua ] );
		g_iXuanIndex=9;
	}
	public void SelLaiShui1Gua_Example(){
		TExample_FengShui em;
		em=m_info.em;
		byte gua=em.laiShuiEx[1].gua;
		g_chouGua.gua=gua;
		Cal_ChouGuaInfo();
		gua=g_chouGua.gua;
		GuaName_Cal( Global.C64gua[ gua ] );
		g_iXuanIndex=9;
	}

	public void SelLaiShui2Gua_Example(){
		TExample_FengShui em;
		em=m_info.em;
		byte gua=em.laiShuiEx[2].gua;
		g_chouGua.gua=gua;
		Cal_ChouGuaInfo();
		gua=g_chouGua.gua;
		GuaName_Cal( Global.C64gua[ gua ] );
		g_iXuanIndex=9;
	}

	public void SelShanFeng0Gua_Example(){
		TExample_FengShui em;
		em=m_info.em;
		byte gua=em.fengEx[0].gua;
		g_chouGua.gua=gua;
		Cal_ChouGuaInfo();
		gua=g_chouGua.gua;
		GuaName_Cal( Global.C64gua[ gua ] );
		g_iXuanIndex=9;
	}
	public void SelShanFeng1Gua_Example(){
		TExample_FengShui em;
		em=m_info.em;
		byte gua=em.fengEx[1].gua;
		g_chouGua.gua=gua;
		Cal_ChouGuaInfo();
		gua=g_chouGua.gua;
		GuaName_Cal( Global.C64gua[ gua ] );
		g_iXuanIndex=9;
	}
	public void SelShanFeng2Gua_Example(){
		TExample_FengShui em;
		em=m_info.em;
		byte gua=em.fengEx[2].gua;
		g_chouGua.gua=gua;
		Cal_ChouGuaInfo();
		gua=g_chouGua.gua;
		GuaName_Cal( Global.C64gua[ gua ] );
		g_iXuanIndex=9;
	}
	public void SelShuiKouGua_Example(){
		TExample_FengShui em;
		em=m_info.em;
		byte gua=em.quShuiEx[0].gua;
		g_chouGua.gua=gua;
		Cal_ChouGuaInfo();
		gua=g_chouGua.gua;
		GuaName_Cal( Global.C64gua[ gua ] );
		g_iXuanIndex=9;
	}

}
