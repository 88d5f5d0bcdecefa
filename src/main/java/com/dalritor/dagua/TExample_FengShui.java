/*
 * The surroundings of an example site: incoming dragons and water, outgoing water and peaks.
 */
package com.dalritor.dagua;

public class TExample_FengShui {
	public TBasicStruct laiLongEx[] = {new TBasicStruct(), new TBasicStruct(), new TBasicStruct()};	// 来龙
	public TBasicStruct laiShuiEx[] = {new TBasicStruct(), new TBasicStruct(), new TBasicStruct()};	// 来水
	public TBasicStruct quShuiEx[] = {new TBasicStruct(), new TBasicStruct(), new TBasicStruct()};	// 去水
	public TBasicStruct fengEx[] = {new TBasicStruct(), new TBasicStruct(), new TBasicStruct()};		// 山峰
}
