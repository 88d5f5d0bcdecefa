/*
 * Builds Xuan Kong analysis text. Static helpers map two qi numbers to element indexes and judge
 * how they relate. The Safe wrappers turn any thrown error into false or an error string. The
 * example selectors copy a hexagram from stored example data into g_chouGua, recompute it and name
 * it.
 */
package com.dalritor.dagua;

public class CDalriTorDay {
	private TKeInput m_input;
	private TKeInfo  m_info;
	public String m_errMsg;

	public int g_iXuanIndex;
	public TChouGuaInfo g_chouGua;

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
			int iTianYun=ex.iTianYun; if( iTianYun>=0 ) iTianYun=8;
			strTianYun=strs[iTianYun<9 ? 8 : iTianYun];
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
			int iDiYun=ex.iDiYun; if( iDiYun>=0 ) iDiYun=7;
			strDiYun=strs[iDiYun<8 ? 7 : iDiYun];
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
