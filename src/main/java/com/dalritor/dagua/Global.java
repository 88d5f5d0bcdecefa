/*
 * Tables of the calendar and of the gua system that the chart code indexes, and the UI sizes that
 * XuanPic measures. Sexagenary values run 0..59 with 0 standing for 癸亥 (the 60th), so %10 gives
 * the stem in Tiangan and %12 the branch in Dizhi. Gua numbers follow the eight-palace order of
 * C64gua (palace*8 + place). The 64 gua lie on the compass ring in 先天 order, 5.625° each,
 * starting with 复 at north and running clockwise (iGua64). The ring is also split into 120 分金
 * of 3°, five to a mountain: row r of GanZhirange is 分金 r with sexagenary value r%60, rows 120..239
 * repeat the ring, and each mountain lists in Shanrange the first 分金 of every gua it touches; row
 * 100 is listed as its twin 220, since 100 marks an empty cell.
 */
package com.dalritor.dagua;

public class Global {

	public static final String[] Tiangan = {"癸", "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬"};
	public static final String[] Dizhi = {"亥", "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌"};
	public static final String[] WuxingJ = {"水", "木", "火", "土", "金"};
	public static final String[] Cnumber = {"九", "一", "二", "三", "四", "五", "六", "七", "八"};
	public static final String[] Myweek = {"日", "一", "二", "三", "四", "五", "六"};
	/** The 24 mountains clockwise from 子 at north, 15° each. */
	public static final String[] C24shan = {"子", "癸", "丑", "艮", "寅", "甲", "卯", "乙", "辰", "巽", "巳", "丙",
			"午", "丁", "未", "坤", "申", "庚", "酉", "辛", "戌", "乾", "亥", "壬"};

	/** Trigrams in palace order 乾兑离震巽坎艮坤, their images, and their lines as bits (bit 0 = bottom, 1 = yang). */
	private static final String[] GuaMing = {"乾", "兑", "离", "震", "巽", "坎", "艮", "坤"};
	private static final String[] GuaXiang = {"天", "泽", "火", "雷", "风", "水", "山", "地"};
	private static final int[] GuaBits = {7, 3, 5, 1, 6, 2, 4, 0};
	/** Luo Shu number of each trigram in the 先天 arrangement. */
	private static final int[] GuaLuoShu = {9, 4, 3, 8, 2, 7, 6, 1};
	private static final String[] GuaShort = {
			"乾", "姤", "遁", "否", "观", "剥", "晋", "大有", "兑", "困", "萃", "咸", "蹇", "谦", "小过", "归妹",
			"离", "旅", "鼎", "未济", "蒙", "涣", "讼", "同人", "震", "豫", "解", "恒", "升", "井", "大过", "随",
			"巽", "小畜", "家人", "益", "无妄", "噬嗑", "颐", "蛊", "坎", "节", "屯", "既济", "革", "丰", "明夷", "师",
			"艮", "贲", "大畜", "损", "睽", "履", "中孚", "渐", "坤", "复", "临", "泰", "大壮", "夬", "需", "比"};

	/** Full names (乾为天, 天风姤, ...) in palace order. */
	public static final String[] C64gua = new String[64];
	public static final String[] Gua64 = C64gua;
	/** Gua number at each 5.625° slot of the ring. */
	public static final int[] iGua64 = new int[64];
	/** Per row (分金): wu (Luo Shu number of the upper trigram), gua, yun (卦运), gong (palace), its sexagenary value. */
	public static final byte[][] GanZhirange = new byte[240][5];
	/** Per mountain: the GanZhirange rows of the gua it touches, 100 where a mountain touches only three. */
	public static final short[][] Shanrange = new short[24][4];
	/** Per ring slot and period (一 to 九 without 五): [0] mountain stars, [1] period stars, eight digits in iShu's palace order. */
	public static final int[][][] iShenShu = new int[64][2][8];

	public static String sTianYun = null;
	public static String sDiYun = null;
	public static int MyMenuHei = 50;
	public static int G_DefMenuHei = 50;
	public static int G_DefFontSize = 20;
	public static int BkColor = 0xffffffff;

	/** Line string of trigram i, top line first: '1' yang, '2' yin, then a zero. */
	public static void G_zugua(short i, char[] s) {
		for (int j = 0; j < 3; j++)
			s[j] = ((GuaBits[i] >> (2 - j)) & 1) == 1 ? '1' : '2';
		s[3] = 0;
	}

	static {
		int[] lines = new int[64];	// six bits of each gua, bit 0 = bottom line
		for (int p = 0; p < 8; p++) {
			int g = GuaBits[p] | (GuaBits[p] << 3);
			for (int k = 0; k < 8; k++) {
				if (k >= 1 && k <= 5) g ^= 1 << (k - 1);		// 一世 to 五世
				if (k == 6) g ^= 1 << 3;						// 游魂
				if (k == 7) g = (g & 0x38) | GuaBits[p];		// 归魂
				lines[p * 8 + k] = g;
			}
		}
		int[] yunOfDiff = {1, 8, 7, 4, 6, 3, 2, 9};			// by the lines where upper and lower differ
		int[] trigramOfBits = new int[8];
		for (int t = 0; t < 8; t++)
			trigramOfBits[GuaBits[t]] = t;
		int[] gua = new int[64];
		for (int i = 0; i < 64; i++) {
			int lo = trigramOfBits[lines[i] & 7], up = trigramOfBits[lines[i] >> 3];
			C64gua[i] = (lo == up) ? GuaMing[up] + "为" + GuaXiang[up] : GuaXiang[up] + GuaXiang[lo] + GuaShort[i];
			// 先天 number n (0 = 乾 ... 63 = 坤) is lower*8 + upper in 乾兑离震巽坎艮坤 order
			gua[lo * 8 + up] = i;
		}
		// clockwise from north: 复 (先天 31) down to 乾 (0), then 姤 (32) up to 坤 (63)
		for (int k = 0; k < 64; k++)
			iGua64[k] = gua[k < 32 ? 31 - k : k];
		for (int r = 0; r < 240; r++) {
			int i = iGua64[((3 * r - 6 + 360) % 360) * 8 / 45];
			int up = trigramOfBits[lines[i] >> 3];
			GanZhirange[r][0] = (byte) GuaLuoShu[up];
			GanZhirange[r][1] = (byte) i;
			GanZhirange[r][2] = (byte) yunOfDiff[(lines[i] ^ (lines[i] >> 3)) & 7];
			GanZhirange[r][3] = (byte) (i / 8);
			GanZhirange[r][4] = (byte) (r % 60);
		}
		for (int m = 0; m < 24; m++) {
			int n = 0;
			for (int r = m * 5; r < m * 5 + 5; r++)
				if (n == 0 || GanZhirange[Shanrange[m][n - 1]][1] != GanZhirange[r][1])
					Shanrange[m][n++] = (short) (r == 100 ? 220 : r);
			for (; n < 4; n++)
				Shanrange[m][n] = 100;
		}
		// 玄空飞星: the period star goes to the centre and flies through the Luo Shu palaces; the
		// mountain star is the period star of the sitting palace, flown forward for a yang mountain
		// and backward for a yin one, read from the same 元龙 place in the star's home palace.
		int[] yuns = {1, 2, 3, 4, 6, 7, 8, 9};
		int[] order = {1, 6, 7, 2, 8, 3, 4, 9};				// palace order of the eight digits
		int[] groupLuoShu = {1, 8, 3, 4, 9, 2, 7, 6};		// palaces 壬子癸, 丑艮寅, ... 戌乾亥
		int[] firstShan = {0, 23, 14, 5, 8, 0, 20, 17, 2, 11};	// first mountain of each palace, by Luo Shu number
		for (int k = 0; k < 64; k++) {
			int shan = (int) ((k * 5.625 + 2.8125 + 7.5) / 15) % 24;
			int palace = groupLuoShu[(shan + 1) % 24 / 3];
			int place = (shan + 1) % 3;					// 0 地元, 1 天元, 2 人元
			for (int y = 0; y < 8; y++) {
				int star = fly(yuns[y], palace, true);
				boolean yang = star == 5 ? isYang(shan) : isYang((firstShan[star] + place) % 24);
				int digitsYun = 0, digitsShan = 0;
				for (int j = 0; j < 8; j++) {
					digitsYun = digitsYun * 10 + fly(yuns[y], order[j], true);
					digitsShan = digitsShan * 10 + fly(star, order[j], yang);
				}
				iShenShu[k][1][y] = digitsYun;
				iShenShu[k][0][y] = digitsShan;
			}
		}
	}

	/** Star in palace n when star c sits in the centre, flying forward or backward. */
	private static int fly(int c, int n, boolean forward) {
		int v = forward ? c + n - 5 : c - n + 5;
		return ((v % 9) + 9 - 1) % 9 + 1;
	}

	/** 四正 palaces read 阳阴阴 and 四隅 palaces 阴阳阳 from their first mountain on. */
	private static boolean isYang(int shan) {
		int place = (shan + 1) % 3;
		boolean corner = (shan + 1) % 24 / 3 % 2 == 1;
		return corner ? place != 0 : place == 0;
	}
}
