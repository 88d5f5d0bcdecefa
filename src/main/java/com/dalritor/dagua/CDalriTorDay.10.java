/*
 * Draws a ring chart onto an Android Canvas and exposes five stored date values. DrawShenShu calls
 * ReadSet, then centres the chart half a width below the menu. It draws the ring outlines and
 * stacks labels in the middle. It then fills three bands rotated by m_input.ztd: 8 sectors from
 * fixed tables, 24 sectors from Global.C24shan, and 64 sectors from m_info.iShu and C64GuaJ_2. It
 * ends with red marks on the vertical axis. The shared Paint is changed throughout and is left
 * red, in FILL style, with its stroke width as it was on entry.
 */
package com.dalritor.dagua;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class CDalriTorDay {
	private int m_fontSize;
	private int m_imgHei;
	private int m_imgWid;
	private int m_picHei;
	/**
	 * Half the drawing width; every radius below is a fraction of it, and it is also the centre's
	 * x.
	 */
	private int m_wid2;
	/**
	 * Top of the chart: the menu height plus a 5 pixel gap, so the centre sits at m_yPos + m_wid2.
	 */
	private int m_yPos;
	private TKeInfo m_info;
	private TKeInput m_input;
	private short[] Gda2;
	/**
	 * Ring radii as fractions of m_wid2; DrawShenShu reads indices 0 through 8, so the array needs
	 * at least nine entries.
	 */
	private final float[] Erangle;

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
		paint.setColor(Color.rgb(0,0,255));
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
			// 0.0174532922… converts degrees to radians; y subtracts the sine because screen y
			// grows downward.
			x1 = (float) (xpos + t1 * Math.cos(ft1 * 0.017453292222222222));
			y1 = (float) (ypos - t1 * Math.sin(ft1 * 0.017453292222222222));
			float x2 = (float) (xpos + t2 * Math.cos(ft1 * 0.017453292222222222));
			float y2 = (float) (ypos - t2 * Math.sin(ft1 * 0.017453292222222222));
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
			x1 = (float) (xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
			y1 = (float) (ypos - t1 * Math.sin(ft2 * 0.017453292222222222));
			str1 = strVal.substring(0, 1);
			x1 -= iWid / 2;
			// y1 - h/2 + h is y1 + h/2: the baseline drops half a text height so the glyph is
			// vertically centred on the computed point.
			y1 = y1 - iHei / 2 + iHei;
			can.drawText(str1, x1, y1, paint);
			ft2 = ft1 - 30 - 7;
			t1 = (int) (m_wid2 * (Erangle[0] + (Erangle[1] - Erangle[0]) / 2));
			x1 = (float) (xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
			y1 = (float) (ypos - t1 * Math.sin(ft2 * 0.017453292222222222));
			str1 = strVal.substring(2, 3);
			paint.getTextBounds(str1, 0, str1.length(), rc);
			x1 -= rc.width() / 2;
			y1 = y1 - rc.height() / 2 + rc.height();
			can.drawText(str1, x1, y1, paint);

			ft2 = ft1 - 22;
			t1 = (int) (m_wid2 * (Erangle[0] + (Erangle[1] - Erangle[0]) / 2));
			x1 = (float) (xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
			y1 = (float) (ypos - t1 * Math.sin(ft2 * 0.017453292222222222));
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
			x1 = (float) (xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
			y1 = (float) (ypos - t1 * Math.sin(ft2 * 0.017453292222222222));
			str1 = strVal.substring(0, 1);
			x1 -= iWid / 2;
			y1 = y1 - iHei / 2 + iHei;
			can.drawText(str1, x1, y1, paint);

			ft2 = ft1 - 30 - 7;
			t1 = (int) (m_wid2 * (Erangle[1] + (Erangle[2] - Erangle[1]) / 2));
			x1 = (float) (xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
			y1 = (float) (ypos - t1 * Math.sin(ft2 * 0.017453292222222222));
			str1 = strVal.substring(2, 3);
			paint.getTextBounds(str1, 0, str1.length(), rc);
			x1 -= rc.width() / 2;
			y1 = y1 - rc.height() / 2 + rc.height();
			can.drawText(str1, x1, y1, paint);

			ft2 = ft1 - 22;
			t1 = (int) (m_wid2 * (Erangle[1] + (Erangle[2] - Erangle[1]) / 2));
			x1 = (float) (xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
			y1 = (float) (ypos - t1 * Math.sin(ft2 * 0.017453292222222222));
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
			x1 = (float) (xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
			y1 = (float) (ypos - t1 * Math.sin(ft2 * 0.017453292222222222));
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
			x1 = (float) (xpos + t1 * Math.cos(ft1 * 0.017453292222222222));
			y1 = (float) (ypos - t1 * Math.sin(ft1 * 0.017453292222222222));
			float x2 = (float) (xpos + t2 * Math.cos(ft1 * 0.017453292222222222));
			float y2 = (float) (ypos - t2 * Math.sin(ft1 * 0.017453292222222222));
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
			x1 = (float) (xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
			y1 = (float) (ypos - t1 * Math.sin(ft2 * 0.017453292222222222));
			// Row iGua of m_info.iShu supplies three numbers for the three middle bands; the row
			// must hold at least three entries for all 64 rows.
			str1 = String.format("%d", m_info.iShu[iGua][0]);
			paint.setColor(Color.rgb(0,128,0));
			x1 -= iWid / 2;
			y1 = y1 - iHei / 2 + iHei;
			can.drawText(str1, x1, y1, paint);
			
			ft2 = (float) (ft1 - 2.8125);
			t1 = (int) (m_wid2 * (Erangle[4]+ (Erangle[5] - Erangle[4]) / 2f));
			x1 = (float) (xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
			y1 = (float) (ypos - t1 * Math.sin(ft2 * 0.017453292222222222));
			str1 = String.format("%d", m_info.iShu[iGua][1]);
			paint.setColor(Color.rgb(0,0,255));
			x1 -= iWid / 2;
			y1 = y1 - iHei / 2 + iHei;
			can.drawText(str1, x1, y1, paint);
			ft2 = (float) (ft1 - 2.8125);
			t1 = (int) (m_wid2 * (Erangle[5]+ (Erangle[6] - Erangle[5]) / 2f));
			x1 = (float) (xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
			y1 = (float) (ypos - t1 * Math.sin(ft2 * 0.017453292222222222));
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
			x1 = (float) (xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
			y1 = (float) (ypos - t1 * Math.sin(ft2 * 0.017453292222222222));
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
		x1 = (float) (xpos + t1 * Math.cos((ft1 - ang) * 0.017453292222222222));
		y1 = (float) (ypos - t1 * Math.sin((ft1 - ang) * 0.017453292222222222));
		float x2 = (float) (xpos + t1 * Math.cos((ft1 + ang) * 0.017453292222222222));
		float y2 = (float) (ypos - t1 * Math.sin((ft1 + ang) * 0.017453292222222222));
		can.drawLine(x1, y1, x2, y2, paint);
		// 450° points to the top, where the angle arithmetic wraps through the trig functions.
		float ft2 = (float) (ft1 + 180);
		x1 = (float) (xpos + t1 * Math.cos(ft2 * 0.017453292222222222));
		y1 = (float) (ypos - t1 * Math.sin(ft2 * 0.017453292222222222));
		
		int t2 = (int) (m_wid2 * Erangle[7]);
		// Two lines from the top point on the outer radius down to Erangle[7] at ±2° form an arrow
		// tip.
		x2 = (float) (xpos + t2 * Math.cos((ft2 + ang) * 0.017453292222222222));
		y2 = (float) (ypos - t2 * Math.sin((ft2 + ang) * 0.017453292222222222));
		can.drawLine(x1, y1, x2, y2, paint);
		x2 = (float) (xpos + t2 * Math.cos((ft2 - ang) * 0.017453292222222222));
		y2 = (float) (ypos - t2 * Math.sin((ft2 - ang) * 0.017453292222222222));
		can.drawLine(x1, y1, x2, y2, paint);
		
		// Joins the top and bottom marks with a vertical line through the centre.
		x2 = (float) (xpos + t1 * Math.cos(ft1  * 0.017453292222222222));
		y2 = (float) (ypos - t1 * Math.sin(ft1  * 0.017453292222222222));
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

}
