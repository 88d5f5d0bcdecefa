/*
 * A six-line chart as PaiGua lays it out: the main, inner and changed gua, and per line the
 * branch (row 0), relation (row 1) and stem (row 2) of the main (zYao) and changed (bYao) gua.
 */
package com.dalritor.dagua;

public class TGuaInfo {
	public static class TGua {
		public char yao[] = new char[7];
		public byte cGua[] = new byte[2];
		public byte index, gIndex, shi, ying, wXing;
	}

	public short Gz[] = new short[4];
	public TGua gua[] = {new TGua(), new TGua(), new TGua()};
	public byte zYao[][] = new byte[3][6];
	public byte bYao[][] = new byte[3][6];
	public int fuShen[][] = new int[2][2];
	public byte liuShen[] = new byte[6];
	public byte guaShen;
	public int dongCount;
}
