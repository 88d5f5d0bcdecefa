/*
 * Builds a multi-section text analysis of four date entries (m_info.GzEx[0..3]) and a principal
 * entry (m_info.zhuEx), and appends it to m_strLink. LinkDecString compares every pair of the four
 * entries on matching yun and wu values, HeNumber results, IsQinYuan kinship and IJieGua mutual
 * mapping, then checks a mod-5 HeWuXing difference against entry [2]. It then calls
 * Explain_ZhuShan, Explain_ZhuRi and Explain_ShanRi in that order. Explain_ZhuRi runs the same
 * sections with zhuEx paired against each of the four entries. Each section is a header followed
 * by the items found, or 无 when none match.
 */
package com.dalritor.dagua;

public class CDalriTorDay{

	/**
	 * Looked up with a wu value mod 9; only the difference of two looked-up values is used, taken
	 * mod 5.
	 */
	private static final short HeWuXing[];
	private static final String[] chDate;
	private static final String[] chHe;
	private static final String[] chSheng;
	private static final String chQin[];
	private static final String chJinTui[];


	/**
	 * Accumulated report; both analysis methods shown append one block ending in a blank line and
	 * never reset it.
	 */
	private String m_strLink;
	/**
	 * Supplies GzEx entries 0 to 3 and zhuEx; a GzEx position is also the index into chDate that
	 * labels it.
	 */
	private TKeInfo m_info;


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
}
