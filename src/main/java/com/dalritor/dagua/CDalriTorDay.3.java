/*
 * Builds a multi-line Chinese text report of one person's chart and stores it in m_strOut[0]. It
 * reads the person's input from m_input, the computed stems, branches and hexagram data from
 * m_info, and the date mode from m_set. It also reads the solar date Gda, the lunar date Nda and,
 * when the mode is nonzero, Gda2. All of these must be filled before LinkKePan runs, because it
 * reads them without checking them. The report is assembled in m_strLink, which is cleared once it
 * has been copied out.
 */
package com.dalritor.dagua;

public class CDalriTorDay{

	private short[] Gda;				// 公历日期
	private short[] Nda;			// 农历日期

	private short[] Gda2;		// 北京时间的公历日期

	private String[] m_strOut;
	private MYiDateEx m_yiConn;

	// 九宫对应的五行
	private      final static short HeWuXing[];
	// 以卦的索引除以8取卦名
    private final static String GxNum[];
    private final static String Numberc[];					// 按运数取字
     private final static String Number0[];
    private TKeInfo	m_info;								// 所起盘
	private TKeInput	m_input;								// 盘中人物的原始信息
	private String m_strLink;
	private TKeSet m_set;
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
	 		// Math.floor keeps the minutes non-negative for negative degrees. For example, 116.4
	 		// gives 116 and then round(0.4*60) gives 24. For -73.5, floor gives -74 and the
	 		// remaining 0.5 gives 30.
	 		num = (int) Math.floor(m_input.jingdu);
	 		dec = (int) m_yiConn.Round((m_input.jingdu-num)*60.0, 1);				// 分
	 		m_strLink += String.format("经度:%d度%d分,", num, dec);		
	 		num = (int) Math.floor(m_input.weidu);
	 		dec = (int) m_yiConn.Round((m_input.weidu-num)*60.0, 1);				// 分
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
}
