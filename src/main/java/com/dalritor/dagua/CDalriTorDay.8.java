/*
 * Draws an example chart on an Android Canvas below the menu bar, in bands of cells whose content
 * comes from m_input.eIn (the chosen slots and indices) and m_info.em (the structures computed for
 * each slot). Each cell is drawn the same way: a white box, two black characters stacked
 * vertically, a red number from Number0, a two-character label from C64GuaJ and a red number from
 * Numberc. While drawing, the method writes the bounds of several cells and of three buttons into
 * the public g_rc* rectangles so that other code can map taps to regions. These Rect objects are
 * changed in place, not replaced, so they must exist before the first draw.
 */
package com.dalritor.dagua;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * Holds drawing state and the hit-test rectangles shared with the code that handles taps on this
 * chart.
 */
public class CDalriTorDay {
	/**
	 * Indexed by yun%9, so it must have at least nine entries.
	 */
	private static final String[] Numberc;
	/**
	 * Indexed by wu%9, so it must have at least nine entries.
	 */
	private static final String[] Number0;
	
	/**
	 * m_fontSize is the base text size: cells use m_fontSize-2 and the buttons use m_fontSize+4;
	 * m_xLeft is set back to 3 at the end of drawing.
	 */
	private int m_fontSize,m_xLeft;
	private TKeInfo m_info;
	private TKeInput m_input;
	private MYiDateEx m_yiConn; 
	/**
	 * Needs nine non-null Rects; each call overwrites their fields with the nine cell bounds of
	 * the first band.
	 */
	public Rect[] g_rcFuZhu;
	/**
	 * These are updated only when their region is drawn; on other calls they keep the bounds they
	 * already held.
	 */
	public Rect g_rcZuoShan,g_rcLaiLong,g_rcShuiKou,g_rcShanFeng0,g_rcShanFeng1,g_rcShanFeng2;
	public Rect g_rcLaiShui0,g_rcLaiShui1,g_rcLaiShui2,g_rcAi,g_rcHome,g_rcExample;
	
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
			x1 = rc.left+(wWid*2-rc.width())/2; y1=rcMain.top-wHei-3; 
			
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

	}
