/*
 * Grades a layout read from m_info.em, tags a name against text taken from m_adapter, and rates
 * numeric yun and stem values. getGeJu is the core: it reads yun and wu values for laiLong,
 * xiangShou, quShui, xueZuo and up to three peaks, then appends one line of text for each pattern
 * found. Pair matching looks up value % 9 in XPairHeShi, XPairTong or XPairSheng and labels the
 * result through Numberc. NaJiaFlag, IsWang and ShengKe are independent helpers, and
 * getLongYunState is a static lookup that needs no instance state.
 */
package com.dalritor.dagua;
import android.widget.ArrayAdapter;

public class CDalriTorDay {

  /**
   * Holds the em layout data; getGeJu is the only method that reads it.
   */
  private TKeInfo m_info;
  /**
   * Supplies the item text that NaJiaFlag parses; it may be null, and then NaJiaFlag returns an
   * empty string.
   */
  private ArrayAdapter m_adapter;
  /**
   * Read only by IsWang, through eIn.iTianYun.
   */
  private TKeInput m_input;
  /**
   * Labels indexed by value % 9, so a value of 9 prints Numberc[0].
   */
  private final static String[] Numberc;

  /**
   * Each pair table maps a % 9 to a partner, and a pair (a, b) matches only when table[a % 9] ==
   * b; the reverse direction is never checked.
   */
  private final static int XPairHeShi[];
  private final static int XPairSheng[];
  private final static int XPairTong[];

  /**
   * Returns 1 or 0 by splitting tiangan around the iTianYun group: from 5 upward, tiangan >= 6
   * gives 1; below 5, tiangan <= 4 gives 1. A tiangan of 5 gives 0 in both branches.
   */
  private int IsWang(int tiangan) {
    if (m_input.eIn.iTianYun >= 5) {
      if (tiangan >= 6) {
        return 1;
      }
      else {
        return 0;
      }
    }
    else {
      if (tiangan >= 5) {
        return 0;
      }
      else {
        return 1;
      }
    }
  }

  /**
   * Finds which of three clauses in item x mentions None and returns a bracketed note built from
   * that clause; an invalid index, a missing adapter, a null item or a malformed text all give an
   * empty string.
   */
  private String NaJiaFlag(int x, String None) {
    if (m_adapter == null || m_adapter.getCount() <= x || x < 0) {
      return "";
    }
    String MapValue = "";
    Object o1 = m_adapter.getItem(x);
    if (o1 == null) {
      return "";
    }
    MapValue = o1.toString();
    int pos1 = MapValue.indexOf("年命受力大");
    int pos2 = MapValue.indexOf("年命受力轻");
    int pos3 = MapValue.indexOf("年生人不受福荫");
    int pos4 = MapValue.indexOf("以");
    // All three markers must sit after position 0, and the first "以" must come no later than the
    // first marker; otherwise the method falls through to an empty result.
    if (pos1 > 0 && pos2 > 0 && pos3 > 0 && pos4 >= 0 && pos4 <= pos1) {
      // The second clause starts after the first "，" that follows the first marker, and that comma
      // must lie before the second marker.
      int pos0 = MapValue.indexOf("，", pos1);
      if (pos0 < 0 || pos0 >= pos2) {
        return "";
      }
      // The third clause starts after the first "。" that follows the second marker, and that full
      // stop must lie before the third marker.
      int pos5 = MapValue.indexOf("。", pos2);
      if (pos5 < 0 || pos5 >= pos3) {
        return "";
      }
      // Clause 1 runs from just after "以" to the first marker, clause 2 from the comma to the
      // second marker, and clause 3 from the full stop to the third marker.
      String MapValue1 = MapValue.substring(pos4 + 1, pos1);
      String MapValue2 = MapValue.substring(pos0 + 1, pos2);
      String MapValue3 = MapValue.substring(pos5 + 1, pos3);
      String XianXiang = "";
      // The clauses are tested in order and the first one that contains None wins, so a name found
      // in both clause 1 and clause 2 is reported only as 受力大.
      if (MapValue1.indexOf(None) >= 0) {
        XianXiang = "受力大";
      }
      else {
        if (MapValue2.indexOf(None) >= 0) {
          XianXiang = "受力轻";
        }
        else {
          if (MapValue3.indexOf(None) >= 0) {
            XianXiang = "不受福荫影响";
          }
          else {
            return "";
          }
        }
      }
      return ("（" + None + "年命" + XianXiang + "）");
    }
    return "";
  }

  //生克参数：按两数的五行序号 (n - 1) % 5 返回关系代码 1..4，无关系返回 0
  private int ShengKe(int x, int y) {
    // Values 1 and 6 both map to 0, and 7 maps to 1. Zero or negative input gives a negative
    // remainder in Java, which matches no case and yields 0.
    x = (x - 1) % 5;
    y = (y - 1) % 5;

    // Code 1 covers five ordered pairs that form a cycle: 2→1→4→3→0→2. For example, ShengKe(3, 7)
    // reduces to x=2, y=1 and returns 1.
    if (x == 2 && y == 1) {
      return 1;
    }
    if (x == 1 && y == 4) {
      return 1;
    }
    if (x == 4 && y == 3) {
      return 1;
    }
    if (x == 3 && y == 0) {
      return 1;
    }
    if (x == 0 && y == 2) {
      return 1;
    }

    // Code 2 covers the second cycle, 2→4→0→1→3→2.
    if (x == 2 && y == 4) {
      return 2;
    }
    if (x == 4 && y == 0) {
      return 2;
    }
    if (x == 0 && y == 1) {
      return 2;
    }
    if (x == 1 && y == 3) {
      return 2;
    }
    if (x == 3 && y == 2) {
      return 2;
    }

    // Codes 3 and 4 are codes 1 and 2 with x and y swapped, so ShengKe(7, 3) returns 3. Together
    // the four codes cover all 20 ordered pairs of distinct residues exactly once.
    if (y == 2 && x == 1) {
      return 3;
    }

    if (y == 1 && x == 4) {
      return 3;
    }
    if (y == 4 && x == 3) {
      return 3;
    }
    if (y == 3 && x == 0) {
      return 3;
    }
    if (y == 0 && x == 2) {
      return 3;
    }

    if (y == 2 && x == 4) {
      return 4;
    }
    if (y == 4 && x == 0) {
      return 4;
    }
    if (y == 0 && x == 1) {
      return 4;
    }
    if (y == 1 && x == 3) {
      return 4;
    }
    if (y == 3 && x == 2) {
      return 4;
    }

    // Only equal residues or out-of-range input reach this line.
    return 0;
  }

  // 获取格局
  private String getGeJu(int teJu) {
    StringBuilder strGeJu = new StringBuilder();

    // 来龙、向首、去水、坐山、峰的运星与五行星
    byte laiLong = 0, laiLongWu = 0;
    // Only the first entry of laiLongEx and of quShuiEx is used. A zero yun means the part is
    // absent.
    if (m_info.em.laiLongEx[0] != null) {
      laiLong = m_info.em.laiLongEx[0].yun;
      laiLongWu = m_info.em.laiLongEx[0].wu;
    }

    byte xiangShou = 0, xiangShouWu = 0;
    if (m_info.em.xiangShouEx != null) {
      xiangShou = m_info.em.xiangShouEx.yun;
      xiangShouWu = m_info.em.xiangShouEx.wu;
    }

    byte quShui = 0, quShuiWu = 0;
    if (m_info.em.quShuiEx[0] != null) {
      quShui = m_info.em.quShuiEx[0].yun;
      quShuiWu = m_info.em.quShuiEx[0].wu;
    }

    // The sitting mountain contributes only its yun, so it takes no part in any of the wu checks
    // below.
    byte xueZuo = 0;
    if (m_info.em.zuoShanEx != null) {
      xueZuo = m_info.em.zuoShanEx.yun;
    }

    // 峰：取第一个有运星者，与来龙同运者优先
    byte xueFeng = 0, xueFengWu = 0;
    for (int i = 0; i < 3; i++) {
      if (m_info.em.fengEx[i] != null) {
        if (m_info.em.fengEx[i].yun != 0) {
          // A later peak replaces an earlier one only if its yun equals laiLong. With peak yun [3,
          // 4, 5] and laiLong 5, the result is 5; with laiLong 7, the first non-zero value, 3, is
          // kept.
          if (m_info.em.fengEx[i].yun == laiLong || xueFeng == 0) {
            xueFeng = m_info.em.fengEx[i].yun;
            xueFengWu = m_info.em.fengEx[i].wu;
          }
        }
      }
    }

    // laiLong, xiangShou and quShui are required, while xueZuo and xueFeng are optional; a zero in
    // either optional value skips its equality test here and every pair that includes it.
    if (laiLong == 0 || xiangShou == 0 || quShui == 0) {
      return "";
    }

    // 龙、向、水同运，坐山与峰不异：卦不出位
    if (laiLong == xiangShou && laiLong == quShui) {
      if ((xueZuo == 0 || laiLong == xueZuo)
          && (xueFeng == 0 || laiLong == xueFeng)) {
        // Taking yun % 9 sends 9 to case 0. No case is written for 5, so a yun of 5 appends
        // nothing here.
        switch (laiLong % 9) {

          case 0:
            strGeJu.append(
                "卦不出位（九运）：午山午向午来水，大将镇边疆格，得妻得财突然而发，三元不败\n");
            // Clearing xueFengWu after any match makes the later wu checks ignore the peak: the
            // 一卦纯清 peak test then passes, and every wu pair that includes the peak is skipped.
            xueFengWu = 0;
            break;
          case 1:
            strGeJu.append(
                "卦不出位（一运）：子山子向子来水，富贵足千代格，父子登科，三元不败\n");
            xueFengWu = 0;
            break;
          case 2:
            strGeJu.append(
                "卦不出位（二运）：坤山坤向水流坤，富贵永无休，九子登科局，三元不败\n");
            xueFengWu = 0;
            break;
          case 3:
            strGeJu.append(
                "卦不出位（三运）：卯山卯向卯源水，富贵比石崇格，一发即富，三元不败\n");
            xueFengWu = 0;
            break;
          case 4:
            strGeJu.append(
                "卦不出位（四运）：巽山巽向巽宫水，富贵比陶朱格，巽水一勺可救贫，三元不败\n");
            xueFengWu = 0;
            break;
          case 6:
            strGeJu.append(
                "卦不出位（六运）：乾山乾向水流乾，乾峰出状元格，富贵福寿，三元不败\n");
            xueFengWu = 0;
            break;
          case 7:
            strGeJu.append(
                "卦不出位（七运）：酉山酉向酉水朝，富贵入京兆格，男女登科，美女后妃，三元不败\n");
            xueFengWu = 0;
            break;
          case 8:
            strGeJu.append(
                "卦不出位（八运）：艮山艮向艮水到，范丹遇之变富豪格，寅葬卯发，三元不败\n");
            xueFengWu = 0;
            break;
          default:
            break;
        }
      }
    }

    // 运星合十：龙、坐、向、水、峰两两相查
    int laiSxx = 0, laiPos = 0;

    // Ten pairs are tried in a fixed order: lai-zuo, lai-xiang, lai-shui, lai-feng, zuo-xiang,
    // zuo-shui, zuo-feng, xiang-shui, xiang-feng, shui-feng. Only the first match is reported.
    if (laiLong != 0 && xueZuo != 0 && XPairHeShi[laiLong % 9] == xueZuo) {
      laiSxx = laiLong;
      laiPos = xueZuo;
    }
    else {
      if (laiLong != 0 && xiangShou != 0 && XPairHeShi[laiLong % 9] == xiangShou) {
        laiSxx = laiLong;
        laiPos = xiangShou;
      }
      else {
        if (laiLong != 0 && quShui != 0 && XPairHeShi[laiLong % 9] == quShui) {
          laiSxx = laiLong;
          laiPos = quShui;
        }
        else {
          if (laiLong != 0 && xueFeng != 0 && XPairHeShi[laiLong % 9] == xueFeng) {
            laiSxx = laiLong;
            laiPos = xueFeng;
          }
          else {
            if (xueZuo != 0 && xiangShou != 0 && XPairHeShi[xueZuo % 9] == xiangShou) {
              laiSxx = xueZuo;
              laiPos = xiangShou;
            }
            else {
              if (xueZuo != 0 && quShui != 0 && XPairHeShi[xueZuo % 9] == quShui) {
                laiSxx = xueZuo;
                laiPos = quShui;
              }
              else {
                if (xueZuo != 0 && xueFeng != 0 && XPairHeShi[xueZuo % 9] == xueFeng) {
                  laiSxx = xueZuo;
                  laiPos = xueFeng;
                }
                else {
                  if (xiangShou != 0 && quShui != 0 && XPairHeShi[xiangShou % 9] == quShui) {
                    laiSxx = xiangShou;
                    laiPos = quShui;
                  }
                  else {
                    if (xiangShou != 0 && xueFeng != 0 && XPairHeShi[xiangShou % 9] == xueFeng) {
                      laiSxx = xiangShou;
                      laiPos = xueFeng;
                    }
                    else {
                      if (quShui != 0 && xueFeng != 0 && XPairHeShi[quShui % 9] == xueFeng) {
                        laiSxx = quShui;
                        laiPos = xueFeng;
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    if (laiSxx != 0) {
      strGeJu.append("挨星合十：");
      strGeJu.append(Numberc[laiSxx % 9]).append("与");
      strGeJu.append(Numberc[laiPos % 9]).append("合十，主发财旺丁、丁财两旺\n");
      xueFengWu = 0;
    }

    // These variables are reused for each search, so they must be reset to zero; otherwise a stale
    // pair would be printed again.
    laiSxx = 0;
    laiPos = 0;
    // 运星同宫：一家骨肉格
    if (laiLong != 0 && xueZuo != 0 && XPairTong[laiLong % 9] == xueZuo) {
      laiSxx = laiLong;
      laiPos = xueZuo;
    }
    else {
      if (laiLong != 0 && xiangShou != 0 && XPairTong[laiLong % 9] == xiangShou) {
        laiSxx = laiLong;
        laiPos = xiangShou;
      }
      else {
        if (laiLong != 0 && quShui != 0 && XPairTong[laiLong % 9] == quShui) {
          laiSxx = laiLong;
          laiPos = quShui;
        }
        else {
          if (laiLong != 0 && xueFeng != 0 && XPairTong[laiLong % 9] == xueFeng) {
            laiSxx = laiLong;
            laiPos = xueFeng;
          }
          else {
            if (xueZuo != 0 && xiangShou != 0 && XPairTong[xueZuo % 9] == xiangShou) {
              laiSxx = xueZuo;
              laiPos = xiangShou;
            }
            else {
              if (xueZuo != 0 && quShui != 0 && XPairTong[xueZuo % 9] == quShui) {
                laiSxx = xueZuo;
                laiPos = quShui;
              }
              else {
                if (xueZuo != 0 && xueFeng != 0 && XPairTong[xueZuo % 9] == xueFeng) {
                  laiSxx = xueZuo;
                  laiPos = xueFeng;
                }
                else {
                  if (xiangShou != 0 && quShui != 0 && XPairTong[xiangShou % 9] == quShui) {
                    laiSxx = xiangShou;
                    laiPos = quShui;
                  }
                  else {
                    if (xiangShou != 0 && xueFeng != 0 && XPairTong[xiangShou % 9] == xueFeng) {
                      laiSxx = xiangShou;
                      laiPos = xueFeng;
                    }
                    else {
                      if (quShui != 0 && xueFeng != 0 && XPairTong[quShui % 9] == xueFeng) {
                        laiSxx = quShui;
                        laiPos = xueFeng;
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    if (laiSxx != 0) {
      strGeJu.append("一家骨肉格：");
      strGeJu.append(Numberc[laiSxx % 9]).append("与");
      strGeJu.append(Numberc[laiPos % 9]).append("同宫，主丁财两旺\n");
      xueFengWu = 0;
    }

    // 五行星：龙、向、水同卦，峰不异：一卦纯清
    if (laiLongWu == xiangShouWu && laiLongWu == quShuiWu) {
      if ((xueFengWu == 0 || laiLongWu == xueFengWu)) {
        // Uses the same % 9 mapping as the yun switch, so 5 appends nothing and 9 is handled as
        // case 0.
        switch (laiLongWu % 9) {

          case 0:
            strGeJu.append(
                "一卦纯清：乾山乾向水流乾，乾峰出状元格，富贵福寿，三元不败\n");
            xueFengWu = 0;
            break;
          case 1:
            strGeJu.append(
                "一卦纯清：坤山坤向水流坤，九子登科，富贵永无休，三元不败\n");
            xueFengWu = 0;
            break;
          case 2:
            strGeJu.append(
                "一卦纯清：巽山巽向巽宫水，富贵比陶朱格，巽水一勺可救贫，三元不败\n");
            xueFengWu = 0;
            break;
          case 3:
            strGeJu.append(
                "一卦纯清：午山午向午来水，大将镇边疆格，得妻得财突然而发，三元不败\n");
            xueFengWu = 0;
            break;
          case 4:
            strGeJu.append(
                "一卦纯清：酉山酉向酉水朝，富贵入京兆格，男女登科、美女后妃，三元不败\n");
            xueFengWu = 0;
            break;
          case 6:
            strGeJu.append(
                "一卦纯清：艮山艮向艮水到，范丹遇之变富豪格，寅葬卯发，三元不败\n");
            xueFengWu = 0;
            break;
          case 7:
            strGeJu.append(
                "一卦纯清：子山子向子来水，富贵足千代格，父子登科，三元不败\n");
            xueFengWu = 0;
            break;
          case 8:
            strGeJu.append(
                "一卦纯清：卯山卯向卯源水，富贵比石崇格，一发即富，三元不败\n");
            xueFengWu = 0;
            break;
          default:
            break;
        }
      }
    }

    // 五行星合十：四大格局
    laiSxx = 0;
    laiPos = 0;
    // Only six pairs are tried among lai, xiang, shui and feng, in that order, because xueZuo has
    // no wu value.
    if (laiLongWu != 0 && xiangShouWu != 0 && XPairHeShi[laiLongWu % 9] == xiangShouWu) {
      laiSxx = laiLongWu;
      laiPos = xiangShouWu;
    }
    else {
      if (laiLongWu != 0 && quShuiWu != 0 && XPairHeShi[laiLongWu % 9] == quShuiWu) {
        laiSxx = laiLongWu;
        laiPos = quShuiWu;
      }
      else {
        if (laiLongWu != 0 && xueFengWu != 0 && XPairHeShi[laiLongWu % 9] == xueFengWu) {
          laiSxx = laiLongWu;
          laiPos = xueFengWu;
        }
        else {
          if (xiangShouWu != 0 && quShuiWu != 0 && XPairHeShi[xiangShouWu % 9] == quShuiWu) {
            laiSxx = xiangShouWu;
            laiPos = quShuiWu;
          }
          else {
            if (xiangShouWu != 0 && xueFengWu != 0 &&
                XPairHeShi[xiangShouWu % 9] == xueFengWu) {
              laiSxx = xiangShouWu;
              laiPos = xueFengWu;
            }
            else {
              if (quShuiWu != 0 && xueFengWu != 0 &&
                  XPairHeShi[quShuiWu % 9] == xueFengWu) {
                laiSxx = quShuiWu;
                laiPos = xueFengWu;
              }
            }
          }
        }
      }
    }
    if (laiSxx != 0) {
      strGeJu.append("四大格局：");
      strGeJu.append(Numberc[laiSxx % 9]).append("与");
      strGeJu.append(Numberc[laiPos % 9]).append("合十，主大发富贵、丁财两旺、三元不败\n");
      xueFengWu = 0;
    }

    // 五行星合生成
    laiSxx = 0;
    laiPos = 0;
    // Same six-pair order, using XPairSheng; the first match wins.
    if (laiLongWu != 0 && xiangShouWu != 0 && XPairSheng[laiLongWu % 9] == xiangShouWu) {
      laiSxx = laiLongWu;
      laiPos = xiangShouWu;
    }
    else {
      if (laiLongWu != 0 && quShuiWu != 0 && XPairSheng[laiLongWu % 9] == quShuiWu) {
        laiSxx = laiLongWu;
        laiPos = quShuiWu;
      }
      else {
        if (laiLongWu != 0 && xueFengWu != 0 && XPairSheng[laiLongWu % 9] == xueFengWu) {
          laiSxx = laiLongWu;
          laiPos = xueFengWu;
        }
        else {
          if (xiangShouWu != 0 && quShuiWu != 0 && XPairSheng[xiangShouWu % 9] == quShuiWu) {
            laiSxx = xiangShouWu;
            laiPos = quShuiWu;
          }
          else {
            if (xiangShouWu != 0 && xueFengWu != 0 &&
                XPairSheng[xiangShouWu % 9] == xueFengWu) {
              laiSxx = xiangShouWu;
              laiPos = xueFengWu;
            }
            else {
              if (quShuiWu != 0 && xueFengWu != 0 &&
                  XPairSheng[quShuiWu % 9] == xueFengWu) {
                laiSxx = quShuiWu;
                laiPos = xueFengWu;
              }
            }
          }
        }
      }
    }

    // xueFengWu is not cleared here because no check reads it after this point.
    if (laiSxx != 0) {
      strGeJu.append("合生成格：");
      strGeJu.append(Numberc[laiSxx % 9]).append("与");
      strGeJu.append(Numberc[laiPos % 9]).append("合生成，主发财旺丁\n");
    }

    return strGeJu.toString();
  }

  /**
   * Rates longYun against dangJiaYun. Groups 1–4 and 6–9 rate only yun values from their own
   * group; for example, dangJiaYun 1 gives 1 大旺, 3 中旺, 2 or 4 小旺, and 6–9 出卦、衰死.
   */
  public static String getLongYunState(int dangJiaYun, int longYun) {
    // A current yun of 5 is never rated.
    if (dangJiaYun == 5) {
      return "";
    }

    if (dangJiaYun >= 1 && dangJiaYun <= 4) {
      // Despite the or, this branch excludes only 6–9. A longYun of 5, 0 or above 9 enters it,
      // matches no case and reaches the final empty return.
      if (longYun < 6 || longYun > 9) {
        if (dangJiaYun == 1) {
          if (longYun == 1) {
            return "大旺";
          }
          if (longYun == 3) {
            return "中旺";
          }
          if (longYun == 2 || longYun == 4) {
            return "小旺";
          }
        }
        else if (dangJiaYun == 2) {
          if (longYun == 2) {
            return "大旺";
          }
          if (longYun == 4) {
            return "中旺";
          }
          if (longYun == 1 || longYun == 3) {
            return "小旺";
          }
        }
        else if (dangJiaYun == 3) {
          if (longYun == 3) {
            return "大旺";
          }
          if (longYun == 1) {
            return "中旺";
          }
          if (longYun == 2 || longYun == 4) {
            return "小旺";
          }
        }
        else { //dangJiaYun==4
          if (longYun == 4) {
            return "大旺";
          }
          if (longYun == 2) {
            return "中旺";
          }
          if (longYun == 1 || longYun == 3) {
            return "小旺";
          }
        }
      }
      else {
        // Any longYun from 6 to 9 counts as out of the group while dangJiaYun is 1–4.
        return "出卦、衰死";
      }
    }
    else if (dangJiaYun >= 6 && dangJiaYun <= 9) {
      // This mirrors the lower group, and a longYun of 5 or outside 1–9 falls through to an empty
      // result.
      if (longYun >= 1 && longYun <= 4) {
        return "出卦、衰死";
      }

      if (dangJiaYun == 9) {
        if (longYun == 9) {
          return "大旺";
        }
        if (longYun == 7) {
          return "中旺";
        }
        if (longYun == 6 || longYun == 8) {
          return "小旺";
        }
      }
      else if (dangJiaYun == 8) {
        if (longYun == 8) {
          return "大旺";
        }
        if (longYun == 6) {
          return "中旺";
        }
        if (longYun == 7 || longYun == 9) {
          return "小旺";
        }
      }
      else if (dangJiaYun == 7) {
        if (longYun == 7) {
          return "大旺";
        }
        if (longYun == 9) {
          return "中旺";
        }
        if (longYun == 6 || longYun == 8) {
          return "小旺";
        }
      }
      else { //dangJiaYun == 6
        if (longYun == 6) {
          return "大旺";
        }
        if (longYun == 8) {
          return "中旺";
        }
        if (longYun == 7 || longYun == 9) {
          return "小旺";
        }
      }
    }
    else {
      // Any dangJiaYun outside 1–9, including 0 and negative values, rates as 出卦、衰死 whatever
      // longYun is.
      return "出卦、衰死";
    }
    // Reached only by a longYun that no table entry covers within a valid group.
    return "";
  }
}
