/*
 * Looks up a one-character label in a 9-by-24 byte table, and pulls the first numeral from one to
 * nine out of a string. The two static methods share no state.
 */
package com.dalritor.dagua;

public class NAiXing {
	
	// One row of 24 entries, one per mountain, for each period 1..9
	private static final byte cellStateTable[]={ 
		1,6,6,1,6,6,1,3,3,3,1,1,3,1,1,3,1,1,3,1,1,1,3,3,
		3,1,1,1,5,5,5,1,1,5,1,1,1,6,6,1,6,6,1,5,5,6,1,1,
		1,3,3,1,5,5,5,1,1,1,5,5,3,1,1,5,1,1,5,1,1,1,5,5,
		5,1,1,5,1,1,1,3,3,5,1,1,1,3,3,5,1,1,1,3,3,1,3,3,
		2,1,1,2,5,5,5,1,1,1,5,5,3,1,1,1,5,5,5,1,1,1,2,2,
		1,2,2,5,1,1,1,5,5,1,5,5,3,1,1,5,1,1,1,5,5,5,1,1,
		2,1,1,5,1,1,5,1,1,1,4,4,1,3,3,1,5,5,5,1,1,1,5,5,
		1,2,2,1,4,4,1,5,5,5,1,1,3,1,1,1,5,5,5,1,1,5,1,1,
		5,1,1,5,1,1,4,1,1,1,5,5,1,3,3,1,5,5,1,5,5,5,1,1
		};
	/**
	 * The period (row) and mountain (column) are clamped to 1..9 and 0..23, then read row-major.
	 * For example, yun=2 and shan=5 give index 1*24+5=29. Any code other than 1 to 6 yields an
	 * empty string.
	 */
	public static String GetStr(int yun,int shan){
		if(yun<1)
			yun=1;
		if(yun>9)
			yun=9;
		if(shan<0)
			shan=0;
		if(shan>23)
			shan=23;
		yun--;
		shan+=yun*24;
		switch(cellStateTable[shan])
		{
		case 1:return "旺";
		case 2:return "生";
		case 3:return "衰";
		case 4:return "煞";
		case 5:return "死";
		case 6:return "反";
		}
		return "";
	}
	
	/**
	 * Scans from the left and returns the value of the first numeral character from one to nine.
	 * Null, empty or numeral-free input gives 0.
	 */
	public static int GetYun(String cmd)
	{
		if(cmd==null)
			return 0;
		int i,len=cmd.length();
		for(i=0;i<len;i++)
			switch(cmd.charAt(i))
		{
			case '一':return 1;
			case '二':return 2;
			case '三':return 3;
			case '四':return 4;
			case '五':return 5;
			case '六':return 6;
			case '七':return 7;
			case '八':return 8;
			case '九':return 9;
		}
		return 0;
	}
}
