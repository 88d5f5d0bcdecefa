/*
 * Searches a chosen half-year hour by hour for auspicious times, and draws a chart panel for the
 * current date onto an Android canvas. Each search loads the shared date fields (m_input.date,
 * Gda, Gda2 and m_dtmpsat) for one time step, then rebuilds the stem-branch pillars and their
 * derived structures in m_info before the Check_* tests read them. DrawPan reads the same m_input,
 * m_info, Gda and Nda state, so it shows whatever the last calculation left there. DrawPan also
 * fills the public rectangles g_rGua, g_rcDate and g_rcUrl, which callers can use to tell where a
 * touch landed.
 */
package com.dalritor.dagua;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import java.util.ArrayList;

public class CDalriTorDay {
	/**
	 * Lookup tables used by DrawPan: HeWuXing and Number0 are indexed by wu%9, Numberc by yun%9,
	 * and GxNum by gua/8.
	 */
	private static final short[] HeWuXing;
	private static final String[] GxNum;
	private static final String[] Numberc;
	private static final String[] Number0;

	/**
	 * Filled by DrawPan each time it runs; their coordinates are only valid after a draw.
	 */
	public  Rect      []g_rGua;
    public  Rect g_rcDate;
	public  Rect g_rcUrl;
	
	private TKeSet m_set;
	private TKeInput m_input;	
	private TKeInfo m_info;
	private double m_dtmpsat;
	private short [] Gda;//公历年月日时分
	private short [] Nda;//农历
	private short [] Gda2;
	private MYiDateEx m_yiConn;//日期换算
	private int m_fontSize;//字体大小
	private int m_xLeft;
	private TSearchKeInput m_sIn;//搜索输入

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
}
