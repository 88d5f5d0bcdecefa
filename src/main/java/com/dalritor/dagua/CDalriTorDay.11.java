/*
 * Assembles a multi-section report as a single string from two sources: the per-position records
 * read through m_info (dragon, seat, facing, outlets, peaks, incoming and released water, owner
 * and ancestor birth years) and the position and year indices read through m_input. It first
 * derives the special-pattern flag teJu from the positions' yun values, and that flag later
 * changes the wording of the water and peak sections. Each section writes a header from a record's
 * gua, yun and wu, then appends judgments chosen from the results of getLongYunState, IsWang and
 * ShengKe. The current period is the input iTianYun plus one, water sections mirror it as ten
 * minus that, and GetTDYun's text is prepended at the end.
 */
package com.dalritor.dagua;

public class CDalriTorDay {
	/**
	 * Lookup text indexed by a yun or wu value modulo 9, so indexes run 0 to 8 and a value of 9
	 * reads index 0.
	 */
	private static final String[] Numberc;
	/**
	 * Indexed like Numberc, but used only for wu values in the section headers.
	 */
	private static final String[] Number0;
	/**
	 * Supplies the computed per-position records (gua, yun, wu); every section skips itself when
	 * its record is null.
	 */
	private TKeInfo m_info;
	/**
	 * Supplies the raw position and year indices; -1 marks an empty slot for peaks, water and the
	 * period.
	 */
	private TKeInput m_input;

	// Builds the descriptive report text for a chart: the dragon, seat, facing, water, peak, fortune and timing lines.
	private String GetDecStr_Example() {
		// Gets the body of the report; the period text from GetTDYun is put in front of it only at
		// the return.
		StringBuilder decStr = new StringBuilder();

		// 先判断特殊格局
		int teJu = 0;// =1 来龙、坐山、向首、水口同运；=2 另有山峰也同运
		// teJu stays 0 unless the first dragon, seat, facing and first outlet are all present and
		// share the dragon's yun.
		if (m_info.em.laiLongEx[0] != null) {
			byte up = m_info.em.laiLongEx[0].yun;// 这里默认根据来龙卦来判断

			// 判断来龙、坐山、向首、水口的运数是否相同
			if (m_info.em.zuoShanEx != null && up == m_info.em.zuoShanEx.yun) {
				if (m_info.em.xiangShouEx != null && up == m_info.em.xiangShouEx.yun) {
					if (m_info.em.quShuiEx[0] != null
							&& up == m_info.em.quShuiEx[0].yun) {
						teJu = 1;
						// 如果三山峰和此局相同，则优先按山峰来断
						boolean bFengFlag = false;
						// If any peak is present, the pattern counts only when some peak also
						// shares that yun (teJu 2). Example: with yun 8 everywhere and peaks of
						// yun 3 and 8, the loop sets 2 and breaks; with only a yun-3 peak, teJu
						// falls back to 0.
						for (int k = 0; k < 3; k++) {
							if (m_info.em.fengEx[k] != null) {
								bFengFlag = true;
								if (up == m_info.em.fengEx[k].yun) {
									teJu = 2;
									break;
								}
							}
						}
						if(teJu == 1 && bFengFlag){
							// 有山峰但不同运时不成局
							teJu = 0;
						}
					}
				}
			}

		}

		TBasicStruct obj,obj2,obj3;

		// 如果存在来龙的话，取第一条来龙
		obj = m_info.em.laiLongEx[0];
		// A record with yun 0 is treated like an absent dragon, so no dragon section is written.
		if (obj != null && obj.yun != 0) { // ----------龙用神与运气组合
			// A negative input index is clamped to 0 so that the C24shan lookup stays in range.
			short nShan = m_input.eIn.laiLong[0] < 0 ? 0 : m_input.eIn.laiLong[0];
			// A period of 0 from GetYun falls back to 9 when it is passed to GetStr; the same
			// fallback is used in every section header.
			int nTianYun = NAiXing.GetYun(Global.sTianYun);
			decStr.append("【格龙】").append(Global.C24shan[nShan])
					.append("龙")
					.append(NAiXing.GetStr(nTianYun != 0 ? nTianYun : 9, nShan))
					.append(C64GuaJ[obj.gua]).append("卦，运数")
					.append(Numberc[obj.yun % 9]).append("，气数")
					.append(Number0[obj.wu % 9]).append("。");
			// An unset period (-1) becomes 8 and then 9 after the increment; for example, an input
			// of 7 gives 8.
			int nCurrYun = (m_input.eIn.iTianYun == -1) ? 8 : m_input.eIn.iTianYun;
			// 注意：当前元运应+1
			nCurrYun++;
			{
				// 进一步细论：得气，速发富贵；过气，不发富贵。
				String sQiState = getQiState(obj.wu, nCurrYun);
				decStr.append("气数").append(sQiState);
				// The two qi states are tested separately, so any other state returned by
				// getQiState adds no extra phrase.
				if (sQiState.equals("过气")) {
					decStr.append("，不发富贵，要等运到");
				}
				if (sQiState.equals("得气")) {
					decStr.append("，速发富贵");
				}

				// 首先根据龙出卦进行判断：
				String sLongYunState = getLongYunState(nCurrYun, obj.yun);

				// A null state adds only the closing full stop to this sentence.
				if (sLongYunState != null) {
					decStr.append("，龙运").append(sLongYunState);
					if (sLongYunState.equals("大旺")) {
						decStr.append("，大富大贵");
					}
					if (sLongYunState.equals("中旺")) {
						decStr.append("，中富中贵");
					}
					if (sLongYunState.equals("小旺")) {
						decStr.append("，小富小贵");
					}
					if (sLongYunState.equals("出卦、衰死")) {
						decStr.append("，难有富贵，原有富贵者会败退");
					}
				}
				decStr.append("。");
			}

			// 此龙与坐气的关系
			obj2 =  m_info.em.zuoShanEx;
			if(obj2!= null){
				// Compares the dragon's wu with the seat's wu; nothing is added when the helper
				// returns null.
				String sLongZuoQi = getLongZuoQi(obj.wu, obj2.wu);
				if (sLongZuoQi!=null) {
					decStr.append(sLongZuoQi);
				}
			}

			decStr.append("\n");
		}

		// 取坐山
		obj = m_info.em.zuoShanEx;
		if (obj != null) { // ------------坐山用神与运气组合
			short nShan = m_input.eIn.zuo < 0 ? 0 : m_input.eIn.zuo;
			int nTianYun = NAiXing.GetYun(Global.sTianYun);
			decStr.append("【坐山】").append(Global.C24shan[nShan]).append("山")
					.append(NAiXing.GetStr(nTianYun != 0 ? nTianYun : 9, nShan))
					.append(C64GuaJ[obj.gua]).append("卦，运数")
					.append(Numberc[obj.yun % 9]).append("，气数")
					.append(Number0[obj.wu % 9]).append("。");
			// IsWang returning 0 selects the weak-seat wording; any other value counts as
			// thriving.
			if (IsWang(obj.yun) == 0) {
				decStr.append("坐山零神上山，不旺人丁，宜抽爻换象补救；");
			}else{
				decStr.append("坐山正神上山，旺人丁；");
			}
			decStr.append("\n");
		}

		// 取向首
		obj = m_info.em.xiangShouEx;
		if (obj != null) {
			// The facing is the seat index plus 12, wrapped to 24, so a seat of 3 gives a facing
			// of 15. The index is clamped to 0 only if the result is still negative.
			int nShan = ((m_input.eIn.zuo+12)%24) < 0 ? 0 : ((m_input.eIn.zuo+12)%24);
			int nTianYun = NAiXing.GetYun(Global.sTianYun);
			decStr.append("【向首】").append(Global.C24shan[nShan])
					.append("向")
					.append(NAiXing.GetStr(nTianYun != 0 ? nTianYun : 9, nShan))
					.append(C64GuaJ[obj.gua]).append("卦，运数")
					.append(Numberc[obj.yun % 9]).append("，气数")
					.append(Number0[obj.wu % 9]).append(IsWang(obj.yun) == 0 ? "。向首与坐山同运，零神坐向，不旺人丁；" : "。向首与坐山同运，正神坐向，旺人丁；");
			// 判断向首与水口是否合十
			if (m_info.em.quShuiEx[0]!=null && 
					(obj.wu + m_info.em.quShuiEx[0].wu == 10 || obj.yun + m_info.em.quShuiEx[0].yun == 10)) {
				decStr.append("向首与水口合十，为旺气归中，不论生克。");
			} else {
				decStr.append("吉凶以水口生克论。");
			}
			decStr.append("\n");
		}

		// 取水口(主)
		obj = m_info.em.quShuiEx[0];
		if (obj != null) { // -------------元运配水口
			short nShan = m_input.eIn.quShui[0] < 0 ? 0 : m_input.eIn.quShui[0];
			int nTianYun = NAiXing.GetYun(Global.sTianYun);
			decStr.append("【水口】").append(Global.C24shan[nShan]).append("水")
					.append(NAiXing.GetStr(nTianYun != 0 ? nTianYun : 9, nShan))
					.append(C64GuaJ[obj.gua]).append("卦，运数")
					.append(Numberc[obj.yun % 9]).append("，气数")
					.append(Number0[obj.wu % 9]).append("。");

			String sWaterHuman = "";
			// When a special pattern exists, the outlet is judged favourable and getLongYunState
			// is not consulted.
			if (teJu != 0) {
				sWaterHuman = "水口成局卦不出位，正神下水不作凶论，仍主发财；";
			} else {
				// 有特殊格局时不参与判断
				// 先判断零神下水
				int nCurrYun = (m_input.eIn.iTianYun == -1) ? 8 : m_input.eIn.iTianYun;
				nCurrYun++;
				// Water is judged against the mirrored period: a current period of 9 becomes 1,
				// and 8 becomes 2.
				String sLongYunState = getLongYunState(10 - nCurrYun, obj.yun);// 逐元反转之
				if (sLongYunState != null) {
					if (sLongYunState.equals("大旺")) {
						sWaterHuman = "水口零神见水，大旺，主发大财；";
					} else if (sLongYunState.equals("中旺")) {
						sWaterHuman = "水口零神见水，中旺，主发中财；";
					} else if (sLongYunState.equals("小旺")) {
						sWaterHuman = "水口零神见水，小旺，主发小财；";
					} else {
						// Any state other than the three thriving ones, including the decline
						// state, gets the same loss wording as a null state.
						sWaterHuman = "水口正神下水，损人丁；";
					}
				} else {
					sWaterHuman = "水口正神下水，损人丁；";
				}
			}
			decStr.append(sWaterHuman);

			// 水口与向首：合十则不论生克，否则看生克
			// ShengKe：0比和，1前生后，2前克后，3后生前，其余后克前
			if (m_info.em.xiangShouEx != null) {
				int nKe = ShengKe(obj.wu, m_info.em.xiangShouEx.wu);
				// The ten-sum test runs before the ShengKe result is used, so a pair that sums to
				// ten never reaches the generate and control wording.
				if (obj.wu + m_info.em.xiangShouEx.wu == 10 || obj.yun + m_info.em.xiangShouEx.yun == 10) {
					decStr.append("向首与水口合十，为旺气归中，不论生克。");
				} else if (nKe == 0) {
					decStr.append("水口与向首比和，主与人合作发财。");
				} else if (nKe == 1) {
					decStr.append("水口之气生向首，为生入，主得贵人帮助发财。");
				} else if (nKe == 2) {
					decStr.append("水口之气克向首，为克入，主凭能力赚钱发财。");
				} else if (nKe == 3) {
					decStr.append("向首之气生水口，为生出，主退财。");
				} else {
					decStr.append("向首之气克水口，为克出，主退财。");
				}
			}
			decStr.append("\n");
		}

		// 取山峰
		int k;
		for(k=0;k<3;k++){
			obj =  m_info.em.fengEx[k];
			if(obj== null || obj.yun == 0){
				continue;
			}
			// Slot -1 is skipped explicitly; any other negative index is clamped to 0 on the next
			// line.
			if(m_input.eIn.feng[k] == -1){
				continue;
			}
			short nShan = m_input.eIn.feng[k] < 0 ? 0 : m_input.eIn.feng[k];
			int nTianYun = NAiXing.GetYun(Global.sTianYun);
			decStr.append("【山峰】")
					.append(Global.C24shan[nShan])
					.append("峰")
					.append(NAiXing.GetStr(nTianYun != 0 ? nTianYun : 9, nShan))
					.append(C64GuaJ[obj.gua]).append("卦，运数")
					.append(Numberc[obj.yun % 9]).append("，气数")
					.append(Number0[obj.wu % 9]).append("。");
			// 山峰合卦不出位时，按吉论，不作凶论
			String sMount = "";
			// Under a special pattern every listed peak is treated as auspicious, whatever its
			// IsWang result.
			if (teJu != 0) {
				sMount = "山峰合局卦不出位，按吉论。";
			} else if(IsWang(obj.yun) == 0){
				// 山峰定位要以吉论，先看年命方，再看房份。
				sMount = "山峰以衰为旺，此峰合格，先看年命方，后看房份。";
			}else{
				sMount = "山峰正神不当旺，不为凶，待运到方发。";
			}
			decStr.append(sMount);
			decStr.append("\n");
		}

		// 判断格局
		String sGeJu = getGeJu(teJu);
		if (sGeJu.length() > 0) {
			decStr.append("【格局】").append("\n");
			decStr.append(sGeJu);
		} else {
			decStr.append("【格局】").append("\n");
			decStr.append("无特殊格局。").append("\n");
		}

		// 外水口取第2个水口
		obj3 = m_info.em.quShuiEx[1];
		// The outer outlet needs both a record and an input slot that is not -1; its judgment
		// repeats the main-outlet logic using obj3.
		if (obj3!=null && m_input.eIn.quShui[1] != -1) {
			short nShan = m_input.eIn.quShui[1] < 0 ? 0 : m_input.eIn.quShui[1];
			int nTianYun = NAiXing.GetYun(Global.sTianYun);
			decStr.append("【外水口】")
					.append(Global.C24shan[nShan])
					.append("水")
					.append(NAiXing.GetStr(nTianYun != 0 ? nTianYun : 9, nShan))
					.append(C64GuaJ[obj3.gua]).append("卦，运数")
					.append(Numberc[obj3.yun % 9]).append("，气数")
					.append(Number0[obj3.wu % 9]).append("。");

			// 先判断零神下水
			String sWaterHuman = "";
			if (teJu != 0) {
				sWaterHuman = "水口成局卦不出位，正神下水不作凶论，仍主发财；";
			} else {
				// 有特殊格局时不参与判断
				int nCurrYun = (m_input.eIn.iTianYun == -1) ? 8 : m_input.eIn.iTianYun;
				nCurrYun++;
				String sLongYunState = getLongYunState(10 - nCurrYun, obj3.yun);// 逐元反转之
				if (sLongYunState != null) {
					if (sLongYunState.equals("大旺")) {
						sWaterHuman = "水口零神见水，大旺，主发大财；";
					} else if (sLongYunState.equals("中旺")) {
						sWaterHuman = "水口零神见水，中旺，主发中财；";
					} else if (sLongYunState.equals("小旺")) {
						sWaterHuman = "水口零神见水，小旺，主发小财；";
					} else {
						sWaterHuman = "水口正神下水，损人丁；";
					}
				} else {
					sWaterHuman = "水口正神下水，损人丁；";
				}
			}
			decStr.append(sWaterHuman);

			if (m_info.em.xiangShouEx!=null) {
				int nKe = ShengKe(obj3.wu,m_info.em.xiangShouEx.wu);
				if (obj3.wu + m_info.em.xiangShouEx.wu == 10 || obj3.yun + m_info.em.xiangShouEx.yun == 10) {
					decStr.append("向首与水口合十，为旺气归中，不论生克。");
				} else if (nKe == 0) {
					decStr.append("水口与向首比和，主与人合作发财。");
				} else if (nKe == 1) {
					decStr.append("水口之气生向首，为生入，主得贵人帮助发财。");
				} else if (nKe == 2) {
					decStr.append("水口之气克向首，为克入，主凭能力赚钱发财。");
				} else if (nKe == 3) {
					decStr.append("向首之气生水口，为生出，主退财。");
				} else {
					decStr.append("向首之气克水口，为克出，主退财。");
				}
			}

			decStr.append("\n");
		}
		// 来水分析
		for (k = 0; k < 3; k++) {
			obj = m_info.em.laiShuiEx[k];
			if(obj== null || obj.yun == 0){
				continue;
			}
			if(m_input.eIn.laiShui[k] == -1){
				continue;
			}

			short nShan = m_input.eIn.laiShui[k] < 0 ? 0 : m_input.eIn.laiShui[k];
			int nTianYun = NAiXing.GetYun(Global.sTianYun);
			decStr.append("【来水】").append(Global.C24shan[nShan])
					.append("水")
					.append(NAiXing.GetStr(nTianYun != 0 ? nTianYun : 9, nShan))
					.append(C64GuaJ[obj.gua]).append("卦，运数")
					.append(Numberc[obj.yun % 9]).append("，气数")
					.append(Number0[obj.wu % 9]).append("。");
			{
				String sWaterHuman = "";
				if (teJu != 0) {
					sWaterHuman = "来水成局卦不出位，正神下水不作凶论，仍主发财；";
				} else {
					int nCurrYun = (m_input.eIn.iTianYun == -1) ? 8 : m_input.eIn.iTianYun;
					nCurrYun++;

					String sLongYunState = getLongYunState(10 - nCurrYun, obj.yun);// 逐元反转之
					if (sLongYunState != null) {
						if (sLongYunState.equals("大旺")) {
							sWaterHuman = "来水零神见水，大旺，主发大财；";
						}else if (sLongYunState.equals("中旺")) {
							sWaterHuman = "来水零神见水，中旺，主发中财；";
						}else if (sLongYunState.equals("小旺")) {
							sWaterHuman = "来水零神见水，小旺，主发小财；";
						}else{
							sWaterHuman = "来水正神下水，损人丁；";
						}
					} else {
						sWaterHuman = "来水正神下水，损人丁；";
					}
				}
				decStr.append(sWaterHuman);
				if (m_info.em.xiangShouEx != null) {
					int nKe = ShengKe(obj.wu,m_info.em.xiangShouEx.wu);
					if (obj.wu + m_info.em.xiangShouEx.wu == 10
							|| obj.yun + m_info.em.xiangShouEx.yun == 10) {
						// The incoming-water wording differs from the outlet wording only in its
						// text; the branch order is the same.
						decStr.append("向首与来水合十，为旺气归中，与人合作发财，不论生克。");
					} else if (nKe == 0) {
						decStr.append("来水与向首比和，主与人合作发财。");
					} else if (nKe == 1) {
						decStr.append("来水之气生向首，为生入，主得贵人帮助发财。");
					} else if (nKe == 2) {
						decStr.append("来水之气克向首，为克入，主凭能力赚钱发财。");
					} else if (nKe == 3) {
						decStr.append("向首之气生来水，为生出，主送钱给别人退财。");
					} else {
						decStr.append("向首之气克来水，为克出，主被骗被压制退财。");
					}
				}
			}
			decStr.append("\n");
		}

		// 放水
		if (m_info.em.quShuiEx[2] != null && m_info.em.quShuiEx[2].yun != 0) {
			obj = m_info.em.quShuiEx[2];
			short nShan = m_input.eIn.quShui[2] < 0 ? 0 : m_input.eIn.quShui[2];
			int nTianYun = NAiXing.GetYun(Global.sTianYun);
			decStr.append("【放水】").append(Global.C24shan[nShan])
					.append("水")
					.append(NAiXing.GetStr(nTianYun != 0 ? nTianYun : 9, nShan))
					.append(C64GuaJ[obj.gua]).append("卦，运数")
					.append(Numberc[obj.yun % 9]).append("，气数")
					.append(Number0[obj.wu % 9]).append("。");

			// 先判断零神下水
			{
				String sWaterHuman = "";
				if (teJu != 0) {
					sWaterHuman = "放水成局卦不出位，正神下水不作凶论，仍主发财；";
				} else {
					int nCurrYun = (m_input.eIn.iTianYun == -1) ? 8 : m_input.eIn.iTianYun;
					nCurrYun++;

					String sLongYunState = getLongYunState(10 - nCurrYun, obj.yun);// 逐元反转之
					if (sLongYunState != null) {
						if (sLongYunState.equals("大旺")) {
							sWaterHuman = "放水零神见水，大旺，主发大财；";
						} else if (sLongYunState.equals("中旺")) {
							sWaterHuman = "放水零神见水，中旺，主发中财；";
						} else if (sLongYunState.equals("小旺")) {
							sWaterHuman = "放水零神见水，小旺，主发小财；";
						} else {
							sWaterHuman = "放水正神下水，损人丁；";
						}
					} else {
						sWaterHuman = "放水正神下水，损人丁；";
					}
				}
				decStr.append(sWaterHuman);
			}

			if (m_info.em.xiangShouEx != null) {
				int nKe = ShengKe(obj.wu,m_info.em.xiangShouEx.wu);
				// Unlike the other water sections, no ten-sum test comes before the ShengKe branch
				// here.
				if (nKe == 0) {
					decStr.append("放水与向首比和，主与人合作发财。");
				} else if (nKe == 1) {
					decStr.append("放水之气生向首，为生入，主得贵人帮助发财。");
				} else if (nKe == 2) {
					decStr.append("放水之气克向首，为克入，主凭能力赚钱发财。");
				} else if (nKe == 3) {
					decStr.append("向首之气生放水，为生出，主送钱给别人退财。");
				} else {
					decStr.append("向首之气克放水，为克出，主被骗被压制退财。");
				}
			}
			decStr.append("\n");
		}
		// 取福主 取仙命
		for (k = 0; k < 3; k++) {
			obj = m_info.em.fuZhuEx[k];
			if(obj== null || obj.yun == 0){
				continue;
			}
			// Owner lines need the seat record, because each judgment compares against the seat's
			// wu.
			if(m_info.em.zuoShanEx !=null){
				decStr.append("【福主】");

				// 福主与坐山生克比和
				if (m_input.eIn.iFuZhu[k] >= 0) {
					// The year index maps to a stem and a branch by offsetting 4. For example,
					// 1984 gives 1980, and since 1980 % 60 is 0, the result is 1 % 10 for the stem
					// and 1 % 12 for the branch, so index 1 in both tables.
					decStr.append(Global.Tiangan[(((m_input.eIn.iFuZhu[k] -4) % 60 %10 + 1)%10)])
							.append(Global.Dizhi[(((m_input.eIn.iFuZhu[k] -4) % 60 %12 + 1)%12)])
							.append("年")
							.append(C64GuaJ[obj.gua])
							.append("卦").append("，");

					int nKe = ShengKe(obj.wu,m_info.em.zuoShanEx.wu);
					String sTemp;
					if (nKe == 0) {
						sTemp = "福主之气与坐山比和，吉。";
					} else if (nKe == 1) {
						sTemp = "福主之气生坐山，为生出，主泄气。";
					} else if (nKe == 2) {
						sTemp = "福主之气克坐山，为克出，主偏退；";

						// 查水口是否反克福主
						if (m_info.em.quShuiEx[0]!=null && ShengKe(m_info.em.zuoShanEx.wu, m_info.em.quShuiEx[0].wu) == 1 && ShengKe(m_info.em.quShuiEx[0].wu, obj.wu) == 2) {
							sTemp = "幸坐山金生水口水，水口反克福主，克出得化，凶转为吉。";
						}
					} else if (nKe == 3) {
						sTemp = "坐山之气生福主，为生入，主旺。";
					} else {
						sTemp = "坐山之气克福主，为克入，主升官。";
					}
					decStr.append(sTemp);

					byte u8NaJiaBase = 0;
					if(m_info.em.zuoShanEx !=null){
						u8NaJiaBase = m_info.em.zuoShanEx.gua;
					}
					// The seat's gua, or 0 when there is no seat, is passed with the owner's stem
					// to NaJiaFlag. The stem index is computed the same way as in the header
					// above.
					decStr.append(NaJiaFlag(u8NaJiaBase, Global.Tiangan[(((m_input.eIn.iFuZhu[k] -4) % 60 %10 + 1)%10)])).append("\n");
				}
			}
		}
		for (k = 0; k < 3; k++) {
			obj = m_info.em.xianMingEx[k];
			if(obj== null || obj.yun == 0){
				continue;
			}
			// Without a seat record, the loop stops at the first remaining ancestor entry; this
			// has the same effect as skipping them all.
			if(m_info.em.zuoShanEx == null){
				break;
			}
			decStr.append("【仙命】");

			// 仙命与坐山生克比和
			if (m_input.eIn.iXianMing[k] >= 0) {
				decStr.append(Global.Tiangan[(((m_input.eIn.iXianMing[k] -4) % 60 %10 + 1)%10)])
						.append(Global.Dizhi[(((m_input.eIn.iXianMing[k] -4) % 60 %12 + 1)%12)])
						.append("年")
						.append(C64GuaJ[obj.gua])
						.append("卦").append("，");

				int nKe = ShengKe(obj.wu,m_info.em.zuoShanEx.wu);
				String sTemp;
				if (nKe == 0) {
					sTemp = "仙命之气与坐山比和，吉。";
				} else if (nKe == 1) {
					sTemp = "仙命之气生坐山，为生出，主泄气。";
				} else if (nKe == 2) {
					sTemp = "仙命之气克坐山，为克出，主偏退；";

					// 查水口是否反克仙命
					if (m_info.em.quShuiEx[0]!=null &&ShengKe(m_info.em.zuoShanEx.wu, m_info.em.quShuiEx[0].wu) == 1 && ShengKe(m_info.em.quShuiEx[0].wu, obj.wu) == 2) {
						sTemp = "幸坐山金生水口水，水口反克仙命，克出得化，凶转为吉。";
					}
				} else if (nKe == 3) {
					sTemp = "坐山之气生仙命，为生入，主旺。";
				} else {
					sTemp = "坐山之气克仙命，为克入，主升官。";
				}
				decStr.append(sTemp);
				decStr.append("\n");
			}
		}

		// 应期
		decStr.append("【应期】");
		// 来龙
		// 注意：当前元运应+1
		int nCurrYun ;
		// Gives the same period as the earlier sections: -1 becomes 9, and any other value becomes
		// the input plus one.
		if(m_input.eIn.iTianYun != -1){
			nCurrYun = m_input.eIn.iTianYun + 1;
		}else{
			nCurrYun = 9;
		}
		if (m_info.em.laiLongEx[0] != null) {
			byte wu = m_info.em.laiLongEx[0].wu;
			byte yun = m_info.em.laiLongEx[0].yun;
			// A wu of 5 is excluded from timing; otherwise the dragon is judged not yet due, past,
			// or current against the period.
			if (wu != 5) {
				if (wu != nCurrYun) {
					if (wu >= nCurrYun) {
						decStr.append("来龙气数")
								.append(Numberc[wu % 9])
								.append("，其运未到，不发。");
					} else {
						decStr.append("来龙气数")
								.append(Numberc[wu % 9])
								.append("，其运已过，为过气，不发。");
					}
				} else {
					decStr.append("来龙气数")
							.append(Numberc[wu % 9])
							.append("，正值当运，主发；");
				}
			} else {
				decStr.append("来龙气数五，不列应期。");
			}

			// Here the unmirrored period is used, as in the dragon section above.
			String sLongYunState = getLongYunState(nCurrYun, yun);
			if (sLongYunState.equals("大旺")) {
				decStr.append("龙运大旺，主大发速发。");
			}else if (sLongYunState.equals("中旺")) {
				decStr.append("龙运中旺，主次发渐旺。");
			}else if (sLongYunState.equals("小旺")) {
				decStr.append("龙运小旺，主发而力薄。");
			}else if (sLongYunState.equals("出卦、衰死")) {
				decStr.append("龙运出卦衰死，不发。");
			}else{
				decStr.append("龙运不旺，发力有限。");
			}
		}

		// 水口
		if (m_info.em.quShuiEx[0] != null) {
			byte yun = m_info.em.quShuiEx[0].yun;
			byte wu = m_info.em.quShuiEx[0].wu;
			// The mirrored value overwrites nCurrYun, so both the state lookup and the wu
			// comparison below use it. For example, a period of 9 gives 1.
			nCurrYun = 10 - nCurrYun;// 逐元反转之

			String sLongYunState = getLongYunState(nCurrYun, yun);
			if (sLongYunState.equals("大旺")) {
				decStr.append("水口为零神大旺，主大发。");
			}else if (sLongYunState.equals("中旺")) {
				decStr.append("水口为零神中旺，主次发。");
			}else if (sLongYunState.equals("小旺")) {
				decStr.append("水口为零神小旺，主小发。");
			}else if (sLongYunState.equals("出卦、衰死")) {
				decStr.append("水口出卦衰死，不发。");
			}else{
				decStr.append("水口不逢旺气，不发。");
			}

			// Skipped when wu is 5; otherwise wu is printed as a single digit character, so 3
			// prints as '3'.
			if (wu != 5) {
				if (wu != nCurrYun) {
					decStr.append("水口气数")
							.append((char)(wu+'0'))
							.append("，非零神，不旺。");
				} else {
					decStr.append("水口气数")
							.append((char)(wu+'0'))
							.append("，是零神，当旺主发财。");
				}
			}
		}
		// The body is appended after GetTDYun's text, so the period description comes first in the
		// result.
		return new StringBuilder(GetTDYun()).append(decStr.toString()).toString();
	}
}
