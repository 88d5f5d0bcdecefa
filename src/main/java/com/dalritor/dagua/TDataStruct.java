/*
 * One saved record, as main.SaveKeLi writes it and main.PaiData reads it back; tagL1 holds the
 * birth year and tagL2 the mountain and gua (shan | gua << 8), tagText the comment.
 */
package com.dalritor.dagua;

public class TDataStruct implements java.io.Serializable {
	public boolean nlorgl, nlrun, sex;
	public short date[] = new short[5];
	public char name[] = new char[6];
	public char className[] = new char[7];
	public char diname[] = new char[31];
	public byte s_yun, s_shan, s_gua, s_guaInd;
	public int iStyle;
	public float ztd;
	public short sheng, shi;
	public float jingdu, weidu;
	public int tagL1, tagL2;
	public char tagText[] = new char[501];
	public TExample_Input eIn = new TExample_Input();
}
