/*
 * Builds a six-line chart and the four 60-cycle values for a date. DateConvert checks the input
 * date and fills Gda, Gda2, Nda and m_dtmpsat. GetGz reads those to fill m_info.Gz, so it must run
 * after DateConvert. PaiGua reads the line strings in F_guali and the day value F_gua.Gz[2], and
 * writes its derived tables into F_gua. The _Example methods repeat the date steps on m_input.eIn
 * and m_info.em, while HeNumber and IsQinYuan are standalone lookups that write into a caller's
 * short array.
 */
package com.dalritor.dagua;

public class CDalriTorDay {

    /**
     * Fills F_gua from the main line string F_guali.zg and the changed one F_guali.bg: index, shi,
     * ying, element, trigram numbers, per-line branches (row 0), relations (row 1) and NaGan
     * values (row 2), then hidden spirits, guaShen, six spirits and the inner hexagram in gua[1].
     * F_gua.Gz[2] must be set first. Line chars above '2' count as moving and are reduced by 2
     * wherever a static trigram is needed.
     */
    private void PaiGua() {
        int t3 = 0;
        // Rows start as {-1,-1}, and the search below fills them in order, so a row it never
        // reaches keeps -1 for both position and branch.
        int fuShen[][] = {{-1, -1}, {-1, -1}};
        // NUL-terminated work buffer; the arraycopy calls below need zg and bg to be no longer
        // than 7.
        char XTmp[] = new char[7];
        short dyy[] = new short[1];
        short dyx[] = new short[1];
        byte naday = 0;
        // starting index of the six spirits, taken from the day stem
        int t1 = F_gua.Gz[2] % 10;
        int t2;
        // Maps the day value to a start of 0..5: 5 gives 3 and 6 gives 4, while others are rounded
        // up to even, halved, and a 4 is bumped to 5, e.g. 1→2→1, 7→8→4→5, 9→0→0.
        if (t1 == 5)
            t2 = 3;
        else if (t1 == 6)
            t2 = 4;
        else {
            if (t1 % 2 == 1)
                t1 = (t1 + 1) % 10;
            t2 = t1 / 2;
            if (t2 == 4)
                t2 = 5;
        }
        // liuShen is filled top-down from (t2+5)%6, decreasing with wrap, so liuShen[0] ends as
        // t2; e.g. t2=3 gives 3,4,5,0,1,2 from index 0 up.
        int iTmp = (t2 + 5) % 6;
        F_gua.dongCount = 0;
        int i;
        for (i = 0; i < 6; i++) {
            F_gua.gua[0].yao[i] = F_guali.zg[i];
            F_gua.gua[2].yao[i] = F_guali.bg[i];
            if (F_guali.zg[i] > '2')
                F_gua.dongCount++;
        }

        System.arraycopy(F_guali.zg, 0, XTmp, 0, F_guali.zg.length);
        // Qgg returns the index and passes gIndex and shi back through the one-element arrays dyy
        // and dyx; ying is always three places from shi, e.g. shi 4 gives ying 1.
        F_gua.gua[0].index = (byte) Qgg(XTmp, dyy, dyx);
        F_gua.gua[0].gIndex = (byte) dyy[0];
        F_gua.gua[0].shi = (byte) dyx[0];
        F_gua.gua[0].ying = (byte) ((dyx[0] + 3) % 6);
        F_gua.gua[0].wXing = Xtwx[F_gua.gua[0].index];
        System.arraycopy(F_guali.bg, 0, XTmp, 0, F_guali.bg.length);
        F_gua.gua[2].index = (byte) Qgg(XTmp, dyy, dyx);
        F_gua.gua[2].gIndex = (byte) dyy[0];
        F_gua.gua[2].shi = (byte) dyx[0];
        F_gua.gua[2].ying = (byte) ((dyx[0] + 3) % 6);
        F_gua.gua[2].wXing = Xtwx[F_gua.gua[2].index];
        // Clearing XTmp leaves zeros after the three-char trigram key built below.
        i = 0;
        do {
            XTmp[i] = 0;
            if (++i >= 7)
                break;
        } while (true);
        for (i = 0; i < 6; i++) {
            // At the first char of each three-char half, the half is reduced to static chars and
            // matched against Xtg. This sets the start branch t1, the step direction t3 and naday
            // for the three lines that follow.
            if (i == 0 || i == 3) {
                int j;
                for (j = 0; j < 3; j++) {
                    XTmp[j] = F_guali.zg[i + j];
                    if (XTmp[j] > '2')
                        XTmp[j] = (char) (XTmp[j] - 2);
                }

                XTmp[j] = 0;
                // The empty loop stops at the first Xtg entry containing XTmp, leaving its number
                // in j; j reaches 8 only when none matches.
                for (j = 0; j < 8 && My_strstr(Xtg[j], XTmp) < 0; j++) ;
                F_gua.gua[0].cGua[i / 3] = (byte) j;
                naday = NaGan[j];
                // For trigram numbers 0 and 7, the second half's NaGan value is shifted by 2
                // within 0..9.
                if ((j == 0 || j == 7) && i == 3)
                    naday = (byte) ((naday + 2) % 10);
                t1 = Lqcy[j];
                // Trigrams 1, 2, 4 and 7 step branches forward (t3=1), while 0, 3, 5 and 6 step
                // backward.
                if (j != 3 && j != 0 && j != 5 && j != 6)
                    t3 = 1;
                else
                    t3 = -1;
                if (i == 0)
                    t2 = 10;
                else
                    t2 = 4;
                // The start is Lqcy[j] moved back by t3*10 for the first half or by t3*4 for the
                // second, and each line then adds t3*2. With Lqcy[j]=0 and t3=1 the first half
                // gives 2,4,6 into slots 5,4,3 and the second gives 8,10,0 into slots 2,1,0. The
                // +12 is needed because Java % keeps the sign of a negative left side.
                t1 = (t1 - t3 * t2) % 12;
                if (t1 < 0)
                    t1 += 12;
            }
            F_gua.zYao[0][5 - i] = (byte) t1;
            t1 = (t3 * 2 + t1) % 12;
            if (t1 < 0)
                t1 += 12;
            F_gua.zYao[2][5 - i] = naday;
        }

        i = 0;
        do {
            XTmp[i] = 0;
            if (++i >= 7)
                break;
        } while (true);
        int j;
        // Same pass for the changed string bg, filling gua[2].cGua and bYao rows 0 and 2.
        for (i = 0; i < 6; i++) {
            if (i == 0 || i == 3) {
                for (j = 0; j < 3; j++) {
                    XTmp[j] = F_guali.bg[i + j];
                    if (XTmp[j] > '2')
                        XTmp[j] = (char) (XTmp[j] - 2);
                }

                XTmp[j] = 0;
                for (j = 0; j < 8 && My_strstr(Xtg[j], XTmp) < 0; j++) ;
                F_gua.gua[2].cGua[i / 3] = (byte) j;
                naday = NaGan[j];
                if ((j == 0 || j == 7) && i == 3)
                    naday = (byte) ((naday + 2) % 10);
                t1 = Lqcy[j];
                if (j != 3 && j != 0 && j != 5 && j != 6)
                    t3 = 1;
                else
                    t3 = -1;
                if (i == 0)
                    t2 = 10;
                else
                    t2 = 4;
                t1 = (t1 - t3 * t2) % 12;
                if (t1 < 0)
                    t1 += 12;
            }
            F_gua.bYao[0][5 - i] = (byte) t1;
            t1 = (t3 * 2 + t1) % 12;
            if (t1 < 0)
                t1 += 12;
            F_gua.bYao[2][5 - i] = naday;
        }

        // hidden spirits: relations missing from the main hexagram are looked up in its palace
        int t4 = -1;
        // For each relation number j, the main lines are scanned; a break leaves t1 equal to j, so
        // t1 != j after the loop means no line carries that relation.
        for (j = 0; j < 6; j++) {
            for (i = 0; i < 6; i++) {
                // Half the DiZhiwx value minus the hexagram element, wrapped by 5; e.g. DiZhiwx 6
                // with wXing 4 gives 3-4=-1, then 4.
                t1 = DiZhiwx[F_gua.zYao[0][i]] / 2 - F_gua.gua[0].wXing;
                if (t1 < 0)
                    t1 += 5;
                if (t1 == j)
                    break;
            }
            // A missing relation is sought among six branches generated from Lqcy[gua[0].index],
            // stepping by 2 forward for indices 0,3,5,6 and backward otherwise. Each hit is stored
            // as (6-k, branch) in the next fuShen row.
            if (t1 != j) {
                t1 = F_gua.gua[0].index;
                if (t1 != 0 && t1 != 3 && t1 != 5 && t1 != 6)
                    t2 = -1;
                else
                    t2 = 1;
                t3 = Lqcy[t1];
                for (int k = 0; k < 6; k++) {
                    t1 = DiZhiwx[t3] / 2 - F_gua.gua[0].wXing;
                    if (t1 < 0)
                        t1 += 5;
                    if (t1 == j) {
                        t4++;
                        fuShen[t4][0] = 6 - k;
                        fuShen[t4][1] = t3;
                    }
                    t3 = (t2 * 2 + t3) % 12;
                    if (t3 < 0)
                        t3 += 12;
                }
            }
        }

        F_gua.fuShen[0][0] = fuShen[0][0];
        F_gua.fuShen[0][1] = fuShen[0][1];
        F_gua.fuShen[1][0] = fuShen[1][0];
        F_gua.fuShen[1][1] = fuShen[1][1];
        // Reads the main line char at slot 5-shi: char minus 48 odd ('1' or '3') gives 1,
        // otherwise 7, so shi 2 over a '2' gives guaShen 9.
        if ((F_gua.gua[0].yao[5 - F_gua.gua[0].shi] - 48) % 2 == 1)
            t2 = 1;
        else
            t2 = 7;
        F_gua.guaShen = (byte) ((F_gua.gua[0].shi + t2) % 12);
        // Changed-line relations in bYao row 1 are measured against gua[0].wXing, not gua[2]'s
        // element.
        for (i = 1; i <= 6; i++) {
            F_gua.liuShen[6 - i] = (byte) iTmp;
            iTmp--;
            if (iTmp < 0)
                iTmp = 5;
            t1 = DiZhiwx[F_gua.zYao[0][6 - i]] / 2 - F_gua.gua[0].wXing;
            if (t1 < 0)
                t1 += 5;
            F_gua.zYao[1][6 - i] = (byte) t1;
            t1 = DiZhiwx[F_gua.bYao[0][6 - i]] / 2 - F_gua.gua[0].wXing;
            if (t1 < 0)
                t1 += 5;
            F_gua.bYao[1][6 - i] = (byte) t1;
        }
        // inner hexagram from lines 2-4 and 3-5 of the main hexagram
        t1 = 1;
        // t1 walks 1,2,3, is reset to 2, then walks 2,3,4, so gua[1].yao takes
        // zg[1],zg[2],zg[3],zg[2],zg[3],zg[4].
        for (i = 0; i < 6; i++) {
            XTmp[i] = F_guali.zg[t1];
            F_gua.gua[1].yao[i] = XTmp[i];
            if (F_gua.gua[1].yao[i] > '2')
                F_gua.gua[1].yao[i] = (char) (F_gua.gua[1].yao[i] - 2);
            t1++;
            if (i == 2)
                t1 = 2;
        }

        // i is 6 here, so the terminator goes into XTmp's last slot.
        XTmp[i] = 0;
    }

    /**
     * Writes the pattern for pind into sgua, lowest bit of 7-pind first (odd gives '1', even '2'),
     * then a zero, so sgua needs four slots. Example: pind 2 gives 5 = binary 101, hence "121"; 0
     * gives "111" and 7 gives "222".
     */
    private void Qg_zugua(short pind, char sgua[]) {
        short ind = (short) (7 - pind);
        int i = 0;
        do {
            if (ind % 2 == 1)
                sgua[i] = '1';
            else
                sgua[i] = '2';
            ind /= 2;
            i++;
        } while (i < 3);
        sgua[3] = 0;
    }

    /**
     * Validates m_input.date and fills Gda, Gda2, Nda and m_dtmpsat, returning false with m_errMsg
     * set at the first failure; on success m_errMsg stays empty. Gda2 keeps the date before the
     * optional iDate/jingdu adjustment, while Gda holds it after.
     */
    private boolean DateConvert() {
        boolean bE = false;
        short nowTime[] = new short[5];
        StringBuffer buf = new StringBuffer();
        m_errMsg = "";
        if (m_input.date[0] < 1900 || m_input.date[0] > 2050) {
            m_errMsg = "年份在1900-2050之间";
            return false;
        }
        // With nlorgl set, the input goes through Nong_Gong into Gda, and the text it leaves in
        // buf becomes the error message on failure.
        if (m_input.nlorgl) {
            if (!m_yiConn.Nong_Gong(m_input.date, Gda, m_input.nlrun, buf)) {
                m_errMsg = buf.toString().trim();
                return false;
            }
            if (Gda[0] > 2050 || Gda[0] < 1900) {
                m_errMsg = "时间越界，年份在1900-2050之间";
                return false;
            }
            for (int i = 0; i < 5; i++)
                Gda2[i] = Gda[i];

            // m_dtmpsat comes from the unadjusted date, before the longitude-based change below.
            m_dtmpsat = m_yiConn.Cal2Julian(Gda);
            if (m_set.iDate > 0) {
                m_yiConn.DateConvert(m_input.jingdu, Gda, m_set.iDate);
            }
            for (int i = 0; i < 5; i++)
                nowTime[i] = Gda[i];

            // Hour 23 counts toward the next day, so Gong_Nong sees the following day, and GetGz
            // applies the same rollover to the day value. The re-check catches a year pushed past
            // 2050 by this, e.g. the last day of 2050 at hour 23.
            if (Gda[3] == 23)
                m_yiConn.IncDay(nowTime);
            if (nowTime[0] > 2050 || nowTime[0] < 1900) {
                m_errMsg = "时间越界，年份在1900-2050之间";
                return false;
            }
            // Overwrites m_input.nlrun with Gong_Nong's result.
            m_input.nlrun = m_yiConn.Gong_Nong(nowTime, Nda);
        } else {
            // ChkDate rejects a nonexistent date before anything is written to Gda.
            if (!m_yiConn.ChkDate(m_input.date)) {
                m_errMsg = "不存在这个日期";
                return false;
            }
            m_dtmpsat = m_yiConn.Cal2Julian(m_input.date);
            for (int i = 0; i < 5; i++) {
                Gda[i] = m_input.date[i];
                Gda2[i] = Gda[i];
            }

            if (m_set.iDate > 0)
                m_yiConn.DateConvert(m_input.jingdu, Gda, m_set.iDate);
            for (int i = 0; i < 5; i++)
                nowTime[i] = Gda[i];

            if (Gda[3] == 23)
                m_yiConn.IncDay(nowTime);
            if (nowTime[0] > 2050 || nowTime[0] < 1900) {
                m_errMsg = "时间越界，年份在1900-2050之间";
                return false;
            }
            m_input.nlrun = m_yiConn.Gong_Nong(nowTime, Nda);
        }
        bE = true;
        return bE;
    }

    /**
     * Same steps as DateConvert, but on m_input.eIn into m_info.em, with a 1800–2100 range and no
     * up-front check of the raw year. It still reads m_input.jingdu and m_set.iDate.
     */
    private boolean DateConvert_Example() {
        boolean bE = false;
        short nowTime[] = new short[5];
        StringBuffer buf = new StringBuffer();
        TExample_Input in = m_input.eIn;
        TExampleInfo out = m_info.em;
        m_errMsg = "";
        if (in.nlOrgl) {
            if (!m_yiConn.Nong_Gong(in.gDate, out.Gda, in.nlRun, buf)) {
                m_errMsg = buf.toString().trim();
                return false;
            }
            if (out.Gda[0] > 2100 || out.Gda[0] < 1800) {
                m_errMsg = "时间越界，年份在1800-2100之间";
                return false;
            }
            for (int i = 0; i < 5; i++)
                out.Gda2[i] = out.Gda[i];

            out.dtmpsat = m_yiConn.Cal2Julian(out.Gda);
            if (m_set.iDate > 0)
                m_yiConn.DateConvert(m_input.jingdu, out.Gda, m_set.iDate);
            for (int i = 0; i < 5; i++)
                nowTime[i] = out.Gda[i];

            if (out.Gda[3] == 23)
                m_yiConn.IncDay(nowTime);
            if (nowTime[0] > 2100 || nowTime[0] < 1800) {
                m_errMsg = "时间越界，年份在1800-2100之间";
                return false;
            }
            in.nlRun = m_yiConn.Gong_Nong(nowTime, out.Nda);
        } else {
            if (!m_yiConn.ChkDate(in.gDate)) {
                m_errMsg = "不存在这个日期";
                return false;
            }
            out.dtmpsat = m_yiConn.Cal2Julian(in.gDate);
            for (int i = 0; i < 5; i++) {
                out.Gda[i] = in.gDate[i];
                out.Gda2[i] = out.Gda[i];
            }

            if (m_set.iDate > 0)
                m_yiConn.DateConvert(m_input.jingdu, out.Gda, m_set.iDate);
            for (int i = 0; i < 5; i++)
                nowTime[i] = out.Gda[i];

            if (out.Gda[3] == 23)
                m_yiConn.IncDay(nowTime);
            if (nowTime[0] > 2100 || nowTime[0] < 1800) {
                m_errMsg = "时间越界，年份在1800-2100之间";
                return false;
            }
            in.nlRun = m_yiConn.Gong_Nong(nowTime, out.Nda);
        }
        bE = true;
        return bE;
    }

    /**
     * Fills m_info.Gz[0..3]. Year and month come from m_dtmpsat and the unadjusted Gda2, while day
     * and hour come from the adjusted Gda.
     */
    private void GetGz() {
        short nowTime[] = new short[5];
        short jiQi24[][] = new short[3][5];
        double dtmpsat2 = m_dtmpsat;
        // If the stored date falls before the date GetJieQiDate gives for that year, the previous
        // year is used.
        m_yiConn.GetJieQiDate(Gda2[0], (short) 2, true, nowTime);
        double dtmsat = m_yiConn.Cal2Julian(nowTime);
        int iTmp = nowTime[0];
        if (dtmpsat2 < dtmsat)
            iTmp--;
        // 6000 is a multiple of 60 and leaves the result unchanged here; e.g. 2024 gives
        // (2024+6897)%60 = 41.
        m_info.Gz[0] = (short) ((iTmp + 897 + 6000) % 60);
        int cali = m_yiConn.GetYue_SanJieQi(Gda2, jiQi24);
        // The year value mod 10 is folded to 1..5 and mapped to 2x+1 mod 10, and the month number
        // is shifted by 3 for the stem, then restored for the branch. Example: Gz[0]=41 gives 1,
        // then 3; month 5 becomes 2, giving stem 5 and branch 5.
        iTmp = m_info.Gz[0] % 10;
        if (iTmp == 0)
            iTmp = 10;
        if (iTmp > 5)
            iTmp -= 5;
        iTmp = (iTmp * 2 + 1) % 10;
        cali -= 3;
        if (cali < 0)
            cali += 12;
        iTmp = (iTmp + cali) % 10;
        cali = (cali + 3) % 12;
        m_info.Gz[1] = (short) m_yiConn.EncGanZhi((short) iTmp, (short) cali);
        m_info.Gz[2] = (short) m_yiConn.GetRiZhu(Gda);
        // Hour 23 adds one to the day value, matching the day increment in DateConvert.
        if (Gda[3] == 23)
            m_info.Gz[2] = (short) ((m_info.Gz[2] + 1) % 60);
        int iTemp = m_info.Gz[2] % 10;
        // Odd hours round up to the next even hour, with 23 wrapping to 0, so iTemp2/2 is 0..11.
        // Day stem 1 at hour 13 gives 14, then stem (1*2-1+7)%10=8 and branch 8. A day value
        // ending in 0 is treated as 5, giving the same 9 that 10 would.
        int iTemp2 = Gda[3];
        if (iTemp == 0)
            iTemp = 5;
        if (iTemp2 % 2 == 1)
            iTemp2 = (iTemp2 + 1) % 24;
        iTmp = (iTemp * 2 - 1 + iTemp2 / 2) % 10;
        cali = (iTemp2 / 2 + 1) % 12;
        m_info.Gz[3] = (short) m_yiConn.EncGanZhi((short) iTmp, (short) cali);
    }

    /**
     * Same computation on m_info.em fields, so DateConvert_Example must fill dtmpsat, Gda and Gda2
     * first.
     */
    private void GetGz_Example() {
        short nowTime[] = new short[5];
        short jiQi24[][] = new short[3][5];
        TExample_Input in = m_input.eIn;
        TExampleInfo out = m_info.em;
        double dtmpsat2 = out.dtmpsat;
        m_yiConn.GetJieQiDate(out.Gda2[0], (short) 2, true, nowTime);
        double dtmsat = m_yiConn.Cal2Julian(nowTime);
        int iTmp = nowTime[0];
        if (dtmpsat2 < dtmsat)
            iTmp--;
        out.Gz[0] = (short) ((iTmp + 897 + 6000) % 60);
        int cali = m_yiConn.GetYue_SanJieQi(out.Gda2, jiQi24);
        iTmp = out.Gz[0] % 10;
        if (iTmp == 0)
            iTmp = 10;
        if (iTmp > 5)
            iTmp -= 5;
        iTmp = (iTmp * 2 + 1) % 10;
        cali -= 3;
        if (cali < 0)
            cali += 12;
        iTmp = (iTmp + cali) % 10;
        cali = (cali + 3) % 12;
        out.Gz[1] = (short) m_yiConn.EncGanZhi((short) iTmp, (short) cali);
        out.Gz[2] = (short) m_yiConn.GetRiZhu(out.Gda);
        if (out.Gda[3] == 23)
            out.Gz[2] = (short) ((out.Gz[2] + 1) % 60);
        int iTemp = out.Gz[2] % 10;
        int iTemp2 = out.Gda[3];
        if (iTemp == 0)
            iTemp = 5;
        if (iTemp2 % 2 == 1)
            iTemp2 = (iTemp2 + 1) % 24;
        iTmp = (iTemp * 2 - 1 + iTemp2 / 2) % 10;
        cali = (iTemp2 / 2 + 1) % 12;
        out.Gz[3] = (short) m_yiConn.EncGanZhi((short) iTmp, (short) cali);
    }

    /**
     * Fills re[0..2] using yun when type is 0 and wu otherwise, with -1 where no rule matches. All
     * three stay -1 when the ganZhi values mod 12 are six apart, e.g. 3 and 21.
     */
    private void HeNumber(TBasicStruct a, TBasicStruct b, int type, short re[]) {
        re[0] = -1;
        if ((a.ganZhi % 12 - b.ganZhi % 12 + 12) % 12 != 6) {
            int iTmp1 = 0;
            if (type == 0) {
                iTmp1 = a.yun + b.yun;
            } else {
                iTmp1 = a.wu + b.wu;
            }
            // Sums of 5, 10 and 15 give 0, 1 and 2; e.g. 2 and 3 give 0.
            switch (iTmp1) {
                case 5:
                    re[0] = 0;
                    break;

                case 10:
                    re[0] = 1;
                    break;

                case 15:
                    re[0] = 2;
                    break;
            }
        }
        re[1] = -1;
        if ((a.ganZhi % 12 - b.ganZhi % 12 + 12) % 12 != 6) {
            int iTmp1 = 0;
            int iTmp2 = 0;
            if (type == 0) {
                iTmp1 = a.yun;
                iTmp2 = b.yun;
            } else {
                iTmp1 = a.wu;
                iTmp2 = b.wu;
            }
            // Pairs five apart, in either order, give 0, 2, 1 and 4 for {1,6}, {2,7}, {3,8} and
            // {4,9}.
            if (iTmp1 == 1 && iTmp2 == 6 || iTmp1 == 6 && iTmp2 == 1)
                re[1] = 0;
            if (iTmp1 == 2 && iTmp2 == 7 || iTmp1 == 7 && iTmp2 == 2)
                re[1] = 2;
            if (iTmp1 == 3 && iTmp2 == 8 || iTmp1 == 8 && iTmp2 == 3)
                re[1] = 1;
            if (iTmp1 == 4 && iTmp2 == 9 || iTmp1 == 9 && iTmp2 == 4)
                re[1] = 4;
        }
        re[2] = -1;
        // re[2] is computed only when type is not 1, and the pairs {1,3}, {2,4}, {4,6} and {7,9}
        // all give 1.
        if (type == 1)
            return;
        int iTmp1;
        int iTmp2;
        if ((a.ganZhi % 12 - b.ganZhi % 12 + 12) % 12 == 6)
            return;
        iTmp1 = 0;
        iTmp2 = 0;
        if (type == 0) {
            iTmp1 = a.yun;
            iTmp2 = b.yun;
        } else {
            iTmp1 = a.wu;
            iTmp2 = b.wu;
        }
        if (iTmp1 == 1 && iTmp2 == 3 || iTmp1 == 3 && iTmp2 == 1)
            re[2] = 1;
        if (iTmp1 == 2 && iTmp2 == 4 || iTmp1 == 4 && iTmp2 == 2)
            re[2] = 1;
        if (iTmp1 == 4 && iTmp2 == 6 || iTmp1 == 6 && iTmp2 == 4)
            re[2] = 1;
        if (iTmp1 == 7 && iTmp2 == 9 || iTmp1 == 9 && iTmp2 == 7)
            re[2] = 1;
    }

    /**
     * Finds the first IQinYuan row holding a and also b, and classes each column: 0 gives 1, 1
     * gives 2, 2–7 give 3, 8–13 give 4. Both stay 0 if no row holds both. Example: a in column 1
     * and b in column 9 give {2,4}. When a==b, both can point at the same column.
     */
    private void IsQinYuan(int a, int b, short re[]) {
        re[0] = 0;
        re[1] = 0;
        boolean bExit = false;
        for (int i = 0; i < 8 && !bExit; i++)
            for (int k1 = 0; k1 < 14 && !bExit; k1++)
                if (IQinYuan[i][k1] == a) {
                    for (int k2 = 0; k2 < 14 && !bExit; k2++)
                        if (IQinYuan[i][k2] == b) {
                            if (k1 == 0)
                                re[0] = 1;
                            if (k1 == 1)
                                re[0] = 2;
                            if (k1 >= 2 && k1 <= 7)
                                re[0] = 3;
                            if (k1 >= 8)
                                re[0] = 4;
                            if (k2 == 0)
                                re[1] = 1;
                            if (k2 == 1)
                                re[1] = 2;
                            if (k2 >= 2 && k2 <= 7)
                                re[1] = 3;
                            if (k2 >= 8)
                                re[1] = 4;
                            bExit = true;
                        }

                }

    }

    /**
     * Eight rows of 14 values, searched by IsQinYuan.
     */
    private static final byte IQinYuan[][];
    /**
     * Indexed by trigram number, giving the row-2 value of each line.
     */
    private static final byte NaGan[];
    /**
     * Indexed by branch 0..11; half its value, minus the hexagram element and wrapped by 5, gives
     * a line's relation.
     */
    private static final byte DiZhiwx[];
    /**
     * Indexed by the value Qgg returns, giving a hexagram's wXing.
     */
    private static final byte Xtwx[];
    /**
     * Julian value of the unadjusted date, set by DateConvert and compared in GetGz.
     */
    private double m_dtmpsat;
    public String m_errMsg;
    /**
     * Trigram keys are matched against these with My_strstr, and the matching position becomes the
     * trigram number.
     */
    private char Xtg[][];
    TGuaInfo F_gua;
    public TGlInfo F_guali;
    /**
     * Start branches, indexed by trigram number when placing lines and by gua[0].index in the
     * hidden-spirit search.
     */
    private byte Lqcy[];
    private TKeInfo m_info;
    private TKeInput m_input;
    /**
     * Date after the optional adjustment; Gda2 keeps it before. Both need five slots.
     */
    private short Gda[];
    /**
     * Receives Gong_Nong's result for the possibly incremented day.
     */
    private short Nda[];
    private short Gda2[];
    private TKeSet m_set;
    private MYiDateEx m_yiConn;
}
