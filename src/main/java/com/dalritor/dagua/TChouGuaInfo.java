/*
 * The gua picked on the chart, its facing gua and the six gua got by changing one line each.
 */
package com.dalritor.dagua;

public class TChouGuaInfo {
	public byte gua;
	public int xiangGua;
	public TBasicStruct chouEx[] = new TBasicStruct[6];

	public TChouGuaInfo() {
		for (int i = 0; i < 6; i++)
			chouEx[i] = new TBasicStruct();
	}
}
