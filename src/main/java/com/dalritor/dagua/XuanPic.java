/*
 * A custom View that draws a five-slot menu bar, an optional compass lock button, a logo and the
 * chart held by main.m_dalriTor, and turns touches into changes to that chart. onDraw sizes
 * everything from the view's width and height, writes shared sizes into Global, and records button
 * rectangles (m_cRect, m_prevBto) that onTouchEvent later hit-tests. The chart's own hit areas are
 * rectangles exposed by m_dalriTor. State is shared through static fields of main: m_kein.iStyle
 * picks the mode, m_panFlag marks a valid chart, and g_iXuanIndex picks the sub-view. Each touch
 * changes that state and then calls invalidate() to redraw.
 */
package com.dalritor.dagua;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;

public class XuanPic extends View {
	public int m_menuId = -1; //点中的菜单项，-1为未点中
	private static final String[] MyMenuName = {
		"开始", "分析", "课析", "实例", "菜单" 
	};
	private int m_hei;
	private int m_wid;
	private Context m_context;
	
	/**
	 * Static, so it is shared by every instance; only a draw that finds it true recomputes the
	 * Global sizes, and that draw clears it.
	 */
	public static boolean m_calSize = true;
	/**
	 * m_iFont is the menu text size; m_iFontBk is the size at which the long banner string reaches
	 * the full width; m_bFont records that both have been measured.
	 */
	private int m_iFont, m_iFontBk;
	private boolean m_bFont;
	private Bitmap m_bkBmp;
	private boolean m_bBack;
	/**
	 * Source rectangle for drawing m_bkBmp; it covers the bitmap from (1,1) to its full width and
	 * height.
	 */
	private Rect m_bkRect = new Rect();
	/**
	 * Compass lock button; onDraw fills it in and onTouchEvent hit-tests it, so a touch uses the
	 * last drawn position.
	 */
	private Rect m_cRect = new Rect();
	private Rect m_prevBto = new Rect();		//“返回”按钮
	private MYiDateEx m_yi = new MYiDateEx();
	
	public XuanPic(Context context) {
		super(context);
		m_context = context;

		m_bFont = false;
		m_iFont = 18;
		BitmapDrawable bmpDraw = (BitmapDrawable)context.getResources().getDrawable(R.drawable.yi);
		m_bkBmp = bmpDraw.getBitmap();
		m_bkRect.left = m_bkRect.top = 1;
		m_bkRect.right = m_bkBmp.getWidth();
		m_bkRect.bottom = m_bkBmp.getHeight();
		m_bBack = true;
		
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
	}

	/**
	 * Grows a trial size one step at a time until a three-character sample fills a fifth of the
	 * width or its height plus 6 reaches the menu height.
	 */
	private void GetMyMenuFont(Canvas canvas, Paint paint) {
		Rect rc = new Rect();
		String stmp = "中国家";
		int wid = m_wid / 5;
		for (m_iFont = 1; true; m_iFont ++) {
			paint.setTextSize(m_iFont);
			paint.getTextBounds(stmp, 0, stmp.length(), rc);
			if (rc.width() >= wid || rc.height() + 6 >= Global.MyMenuHei)
				break;
		}
		// The loop stops at the first size that no longer fits, so stepping back one gives the
		// largest size that does.
		m_iFont --;
		
		stmp = "国家探索人生命运　弘扬易学文化国家";	//“　”为全角
		wid = m_wid;
		// Has no height limit, so it stops only when the banner string's measured width reaches
		// m_wid; setting m_bFont keeps this measuring to one draw.
		for (m_iFontBk = 1; true; m_iFontBk ++) {
			paint.setTextSize(m_iFontBk);
			paint.getTextBounds(stmp, 0, stmp.length(), rc);
			if (rc.width() >= wid) {
				m_bFont = true;
				break;
			}
		}
	}

	// 重画事件的响应函数
	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		Rect rc = new Rect();
		Rect rcTmp = new Rect();

		m_wid = getWidth();
		m_hei = getHeight();

		if (m_calSize) {
			SharedPreferences set = m_context.getSharedPreferences("oem_13shenshu", Context.MODE_PRIVATE);
			// Sizes scale from a 480x725 layout; for example a 720x1450 view gives fWid 1.5, a
			// font of 30, fHei 2 and a default menu height of 100.
			float fWid = (float)(m_wid * 1.0 / 480.0);
			float fHei = (float)(m_hei * 1.0 / 725.0);
			Global.G_DefFontSize = (int)(20 * fWid);
			Global.G_DefMenuHei = (int)(50 * fHei);

			// A saved menu height takes precedence over the scaled default.
			Global.MyMenuHei = set.getInt("menuHei", Global.G_DefMenuHei);
				
			Global.BkColor = Color.WHITE;
			
			m_calSize = false;
		}

		//白色背景
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), paint);
		
		paint.setStyle(Paint.Style.STROKE);
		
		//菜单边框
		paint.setColor(Color.rgb(176, 79, 40));
		canvas.drawRect(0.0f, 0.0f, m_wid, Global.MyMenuHei, paint);

		//菜单文字加粗
		Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
		paint.setTypeface(font);
		paint.setStyle(Paint.Style.FILL);
		
		//算菜单文字大小
		if (!m_bFont)
			GetMyMenuFont(canvas, paint);
	
		//菜单文字平均分开
		paint.setTextSize(m_iFont);
		int x1, y1, x2, y2;
		String stmp;
		// Each slot is m_wid/5 wide with a separator at its left edge. For m_wid 480, slot 2
		// starts at 192, and a label 40 wide is drawn at x 192+28=220, with its baseline centred
		// vertically.
		for (int i = 0; i < 5; i++) {
			x1 = m_wid / 5 * i;
			y1 = 0;
			x2 = x1;
			y2 = Global.MyMenuHei;
			canvas.drawLine(x1, y1, x2, y2, paint);
			stmp = MyMenuName[i];
			paint.getTextBounds(stmp, 0, stmp.length(), rc);
			x1 = (m_wid/5-rc.width())/2 + m_wid/5*i;
			y1 = (Global.MyMenuHei-rc.height())/2 + rc.height();
			canvas.drawText(MyMenuName[i], x1, y1, paint);
		}
		
		//立即定罗盘按钮
		if (main.m_bCompass && main.m_kein.iStyle == 1) {
			paint.setColor(Color.BLUE);
			// rc still holds the bounds of the last menu label, so the button is two
			// label-character widths wide and one and a half label heights tall.
			x1 = rc.width() * 2;		//宽=2个字符宽
			y1 = (int)(rc.height() * 1.5);
			m_cRect.left = (m_wid - x1) / 2;
			m_cRect.right = m_cRect.left + x1;
			// Placed below a square as tall as the view is wide, which sits under the menu bar.
			m_cRect.top = m_wid + Global.MyMenuHei + 5 + rc.height();
			m_cRect.bottom = m_cRect.top + y1;
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(m_cRect, paint);
			
			paint.setStyle(Paint.Style.FILL);
			if (main.m_bLock)
				stmp = "开启";
			else
				stmp = "锁定";
			paint.getTextBounds(stmp, 0, stmp.length(), rc);
			x1 = (m_cRect.width() - rc.width()) / 2 + m_cRect.left;
			y1 = (m_cRect.height() - rc.height()) / 2 + m_cRect.top;
			canvas.drawText(stmp, x1, rc.height() + y1, paint);
		}

		// The logo is drawn centred at half the view width, only until the first chart draw clears
		// m_bBack; nothing in this class sets it back to true.
		if (m_bBack) {
			int t1 = m_wid / 2;
			rcTmp.left = (m_wid - t1) / 2;
			rcTmp.right = rcTmp.left + t1;
			rcTmp.top = (m_hei - t1) / 2;
			rcTmp.bottom = rcTmp.top + t1;
			canvas.drawBitmap(m_bkBmp, m_bkRect, rcTmp, paint);
		}

		//真正开始排盘
		if (main.m_dalriTor != null && main.m_panFlag) {
			// For styles 0 and 2 the compass is turned off. An index of -1 draws the full chart, 0
			// draws the arrangement view, and any other index draws a single figure view.
			if (main.m_kein.iStyle == 0 || main.m_kein.iStyle == 2) {	//占卦
				main.m_bCompass = false;
				switch (main.m_dalriTor.g_iXuanIndex) {
				case -1:
					if (main.m_kein.iStyle == 0)
						main.m_dalriTor.DrawPan(canvas, paint, m_wid, m_hei);
					if (main.m_kein.iStyle == 2)
						main.m_dalriTor.DrawPan_Example(canvas, paint, m_wid, m_hei);
					break;
				case 0:	//排挂象
					main.m_dalriTor.Draw_PaiGuaXiang(canvas, paint, Global.MyMenuHei);
					break;
				default: //卦图与卦爻
					main.m_dalriTor.DrawPan_ShanGua(canvas, paint, m_wid, m_hei);	
					break;
				}

				//加“返回”按钮，大小按“国”字计算
				if (main.m_dalriTor.g_iXuanIndex != -1) { 
					paint.setColor(Color.BLACK);
					stmp = "国";
					paint.getTextBounds(stmp, 0, stmp.length(), rc);
					m_prevBto.left = 1;
					m_prevBto.right = m_prevBto.left + rc.width() * 4;
					m_prevBto.bottom = m_hei;
					m_prevBto.top = m_prevBto.bottom - rc.height() * 2;
					paint.setStyle(Paint.Style.STROKE);
					canvas.drawRect(m_prevBto, paint);
					paint.setStyle(Paint.Style.FILL);
					stmp = "返回";
					canvas.drawText(stmp, m_prevBto.left + rc.width() * 1, (float)(m_prevBto.top + rc.height() * 1.5), paint);
				}
			}
			if (main.m_kein.iStyle == 1)
				main.m_dalriTor.DrawShenShu(canvas, paint, m_wid, m_hei);

			// Calling invalidate() from inside onDraw keeps the view redrawing for as long as a
			// chart is shown.
			m_bBack = false;
			invalidate();
		}
	}

	/**
	 * Last touch position; ChangePaiPan's slot index is computed from m_x.
	 */
	float m_x, m_y;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Rect rc = new Rect();
		float x = event.getX();
		float y = event.getY();
		m_x = x;
		m_y = y;

		//定罗盘按钮
		if (x > m_cRect.left && x < m_cRect.right && y > m_cRect.top && y < m_cRect.bottom) {
			// The button only toggles once a chart exists. Unlocking starts updates from the
			// accelerometer and magnetic sensors (m_iCompass 0) or from location, and locking
			// stops them.
			if (main.m_bCompass && main.m_panFlag) {
				main.m_bLock = !main.m_bLock;
				if (!main.m_bLock) {
					if (main.m_iCompass == 0) {
						main.sensor.registerListener(main.sensorListener, main.aSensor, SensorManager.SENSOR_DELAY_NORMAL);
						main.sensor.registerListener(main.sensorListener, main.mSensor, SensorManager.SENSOR_DELAY_NORMAL);
					} else	{
						main.location.requestLocationUpdates(
								main.m_provider, 200L, 0.0f, 
								main.locationListener);
					}
				} else {
					if (main.m_iCompass == 0) {
						if (main.sensor != null)
							main.sensor.unregisterListener(main.sensorListener);
					} else {
						if (main.location != null)
							main.location.removeUpdates(main.locationListener);
					}
				}
			}
		}
		
		//有排盘时调整时辰
		if (main.m_dalriTor != null && main.m_panFlag && main.m_kein.iStyle == 0) {
			int iOld = main.m_dalriTor.g_iXuanIndex;
			// Hit areas are tested one after another, not as exclusive choices, so if two of them
			// overlap the later one decides g_iXuanIndex.
			if (iOld == -1) {
				rc = main.m_dalriTor.g_rGua[1];
				if (x > rc.left && x < rc.right && y > rc.top && y < rc.bottom) {
					main.m_dalriTor.g_iXuanIndex = 1;
					main.m_dalriTor.SelIndexCalGua();
				}

				rc = main.m_dalriTor.g_rGua[0];
				if (x > rc.left && x < rc.right && y > rc.top && y < rc.bottom) {
					main.m_dalriTor.g_iXuanIndex = 0;
					main.m_dalriTor.SelIndexCalGua();
				}

				rc = main.m_dalriTor.g_rcDate;
				if (x > rc.left && x < rc.right && y > rc.top && y < rc.bottom) {
					// The date strip is split into four quarters measured from x 0. For width 400
					// and x 250, 250/100 gives 2, which moves the date back two hours.
					ChangePaiPan((int)(m_x / (rc.width() / 4)) % 4);
				}
				rc = main.m_dalriTor.g_rcUrl;
				if (x > rc.left && x < rc.right && y > rc.top && y < rc.bottom) {
					Intent intent = new Intent();
					intent.setData(Uri.parse("http://www.xuanpic.example/"));
					intent.setAction(Intent.ACTION_VIEW);
					m_context.startActivity(intent); 
				}
			} else {
				// Figure views other than index 0 add the g_rGua[2] area and six line areas,
				// mapped to indices 3 through 8.
				if (iOld != 0) {	//卦图独有
					rc = main.m_dalriTor.g_rGua[2];
					if (x > rc.left && x < rc.right && y > rc.top && y < rc.bottom) {
						main.m_dalriTor.g_iXuanIndex = 2;
						main.m_dalriTor.SelIndexCalGua();
					}
					int i;
					for (i = 0; i < 6; i ++) {
						rc = main.m_dalriTor.g_chouYao[i];
						if (x > rc.left && x < rc.right && y > rc.top && y < rc.bottom) {
							main.m_dalriTor.g_iXuanIndex = i + 3;
							main.m_dalriTor.SelIndexCalGua();
							break;
						}
					}
				}

				//“返回”，返回上一步重画
				if (x > m_prevBto.left && x < m_prevBto.right && y > m_prevBto.top && y < m_prevBto.bottom) {
					main.m_dalriTor.g_iXuanIndex = -1;
				}
			}
		}

		//有实例盘时的点选
		if (main.m_dalriTor != null && main.m_panFlag && main.m_kein.iStyle == 2) {
			int iOld = main.m_dalriTor.g_iXuanIndex;
			if (iOld == -1) {
				//选来龙八卦
				rc = main.m_dalriTor.g_rcLaiLong;
				if (x > rc.left && x < rc.right && y > rc.top && y < rc.bottom)
					main.m_dalriTor.SelLaiLongGua_Example();

				//选山峰0八卦
				rc = main.m_dalriTor.g_rcShanFeng0;
				if (x > rc.left && x < rc.right && y > rc.top && y < rc.bottom)
					main.m_dalriTor.SelShanFeng0Gua_Example();

				//选山峰1八卦
				rc = main.m_dalriTor.g_rcShanFeng1;
				if (x > rc.left && x < rc.right && y > rc.top && y < rc.bottom)
					main.m_dalriTor.SelShanFeng1Gua_Example();

				//选山峰2八卦
				rc = main.m_dalriTor.g_rcShanFeng2;
				if (x > rc.left && x < rc.right && y > rc.top && y < rc.bottom)
					main.m_dalriTor.SelShanFeng2Gua_Example();

				//选来水0八卦
				rc = main.m_dalriTor.g_rcLaiShui0;
				if (x > rc.left && x < rc.right && y > rc.top && y < rc.bottom)
					main.m_dalriTor.SelLaiShui0Gua_Example();

				//选来水1八卦
				rc = main.m_dalriTor.g_rcLaiShui1;
				if (x > rc.left && x < rc.right && y > rc.top && y < rc.bottom)
					main.m_dalriTor.SelLaiShui1Gua_Example();

				//选来水2八卦
				rc = main.m_dalriTor.g_rcLaiShui2;
				if (x > rc.left && x < rc.right && y > rc.top && y < rc.bottom)
					main.m_dalriTor.SelLaiShui2Gua_Example();

				//选水口八卦
				rc = main.m_dalriTor.g_rcShuiKou;
				if (x > rc.left && x < rc.right && y > rc.top && y < rc.bottom)
					main.m_dalriTor.SelShuiKouGua_Example();

				//选坐山八卦
				rc = main.m_dalriTor.g_rcZuoShan;
				if (x > rc.left && x < rc.right && y > rc.top && y < rc.bottom) {
					main.m_dalriTor.g_iXuanIndex = 1;
					main.m_dalriTor.SelIndexCalGua_Example(0);
				}

				//选附注0~附注8
				int i;
				// Finds the first of the nine note areas that was hit; i ends at 9 when none was
				// hit.
				for (i = 0; i < 9; i ++) {
					rc = main.m_dalriTor.g_rcFuZhu[i];
					if (x > rc.left && x < rc.right && y > rc.top && y < rc.bottom)
						break;
				}
				if (i < 9) {
					main.m_dalriTor.g_iXuanIndex = 0; 
					main.m_dalriTor.SelIndexCalGua_Example(i);
				}

				//按“大卦写入”
				rc = main.m_dalriTor.g_rcAi;
				if (x > rc.left && x < rc.right && y > rc.top && y < rc.bottom) {
					main.m_dalriTor.RunSafe(main.m_kein);
					if (main.m_txtShow != null) {
						main.m_txtShow.setText(main.m_dalriTor.GetDecStrSafe());
						((Activity) m_context).setContentView(main.layoutMain);
						// Returns straight after swapping the content view, so the menu-bar
						// handling below does not run for this touch.
						return super.onTouchEvent(event);
					}
				}
				
				//按“大卦回库”
				rc = main.m_dalriTor.g_rcHome;
				if (x > rc.left && x < rc.right && y > rc.top && y < rc.bottom) {
					((main) m_context).SaveKeLi();
				}
				
				//按“大卦装载”
				rc = main.m_dalriTor.g_rcExample;
				if (x > rc.left && x < rc.right && y > rc.top && y < rc.bottom) {
					Intent intent = new Intent(m_context, InputZangDlg.class);
					intent.putExtra("iCall", 2);
					((Activity)m_context).startActivityForResult(intent, 15266);	
				}
			} else {
				if (iOld != 0) {	//卦图独有
					rc = main.m_dalriTor.g_rGua[2];
					if (x > rc.left && x < rc.right && y > rc.top && y < rc.bottom) {
						main.m_dalriTor.g_iXuanIndex = 2;
						main.m_dalriTor.SelIndexCalGua_Example(0);
					}
					for (int i = 0; i < 6; i ++) {
						rc = main.m_dalriTor.g_chouYao[i];
						if (x > rc.left && x < rc.right && y > rc.top && y < rc.bottom) {
							main.m_dalriTor.g_iXuanIndex = i + 3;
							main.m_dalriTor.SelIndexCalGua_Example(0);
							break;
						}
					}
				}

				//“返回”，返回上一步重画
				if (x > m_prevBto.left && x < m_prevBto.right && y > m_prevBto.top && y < m_prevBto.bottom) {
					main.m_dalriTor.g_iXuanIndex = -1;
				}
			}
		}
		
		// Only touches inside the bar select a slot. For m_wid 480, x 300 gives 300/96 = 3. A
		// touch near the right edge can give 5 when the width is not a multiple of 5, and no case
		// handles that.
		if (y < 0 || y > Global.MyMenuHei)
			m_menuId = -1;
		else {
			m_menuId = (int)(x / (m_wid / 5));
		}
		invalidate();

		Intent iet0;
		Bundle bundle;
		switch (m_menuId) {
		case 0: 
			iet0 = new Intent(m_context, InputDlg.class);
			bundle = new Bundle();
			bundle.putBoolean("bCompass", main.m_bCompass);
			iet0.putExtras(bundle); 
			((Activity) m_context).startActivityForResult(iet0, main.Ret_Pai); 
			break;
		case 1: 
			// Switches the shared input to example mode before running it, so later draws take the
			// style-2 path.
			main.m_kein.iStyle = 2;
			main.m_dalriTor.RunSafe(main.m_kein);
			if (main.m_txtShow != null)
				main.m_txtShow.setText(main.m_dalriTor.GetDecStrSafe());
			((Activity) m_context).setContentView(main.layoutMain);
			break;
		case 2: 
			main.m_kein.iStyle = 0;
			if (main.m_panFlag) {
				String s = main.m_dalriTor.GetDecStrSafe();
				if (s == null || s.length() == 0)
					s = main.m_dalriTor.GetPanString(0) + "\n\n" + main.m_dalriTor.GetPanString(1);
				if (s != null && s.length() == 0)
					if (main.m_txtShow != null)
						s = String.valueOf(main.m_txtShow.getText());
				Intent intent = new Intent(m_context, ShowDecDlg.class);
				intent.putExtra("txt", HintNoKe(s));
				intent.putExtra("selItem", 1);
				m_context.startActivity(intent);
			} else {
				Toast.makeText(m_context,  "请先排一个正确的玄空择日盘！", Toast.LENGTH_SHORT).show();	
			}
			break;
		case 3: 
			Intent iet2 = new Intent(m_context, DataRecordDlg.class);
			((Activity) m_context).startActivityForResult(iet2, main.Ret_PaiData);
			break;
		case 4:
			((main) m_context).showMainMenu();
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * iSel 0 and 1 step the date back or forward one day; 2 and 3 step it back or forward 1/12
	 * day, which is two hours.
	 */
	private void ChangePaiPan(int iSel) {
		int iFlag;
  		if (iSel % 2 == 0)
  			iFlag = -1;
  		else
  			iFlag = 1;

  		short[] iDate = new short[5];
		main.m_dalriTor.GetGongDate(iDate);
		// The date goes through a Julian day number, so the day and two-hour steps roll over month
		// and year ends.
		double dtmp = m_yi.Cal2Julian(iDate);
		if (iSel < 2)
			dtmp += iFlag * 1;
		else 
			dtmp += iFlag * (1./12.);

		//加约10秒，避免取整误差
		dtmp += 0.00011574074074074075;
		m_yi.Julian2Cal(dtmp, iDate);
		// A result outside 1900 to 2050 leaves the input and the chart unchanged.
		if (iDate[0] < 1900 || iDate[0] > 2050) 
			return;
		
		for (int i = 0; i < 5; i ++)
			main.m_kein.date[i] = iDate[i];
		main.m_kein.nlorgl = false;
		main.m_kein.nlrun = false;
	
		//校验未通过时改用1999年
		if (!main.m_chkSoft.ChkNumA() || !main.m_chkSoft.ChkNumB() || !main.m_chkSoft.ChkNumC()) 
			main.m_kein.date[0] = 1999;
		
		//局部刷新
		main.m_panFlag = false;
		main.m_kein.iStyle = 0;
		if (!main.m_dalriTor.RunSafe(main.m_kein)) {
			Toast.makeText(m_context, main.m_dalriTor.m_errMsg, Toast.LENGTH_LONG).show();
			return;
		}
		main.m_panFlag = true;
		main.m_dalriTor.g_iXuanIndex = -1;
		main.m_txtShow.setText(main.m_dalriTor.GetDecStrSafe());
		invalidate();
		
		//清除批语
		main.m_text.isText = 0;
		main.m_selMingId = -1;
		// PingYu.txt is rewritten with only the prompt line, since MODE_PRIVATE replaces the
		// file's contents; any I/O exception is ignored.
		try {
			FileOutputStream fos = m_context.openFileOutput("PingYu.txt", Context.MODE_PRIVATE);
			fos.write("写上你的评语：".getBytes()); 
			fos.flush(); 
			fos.close(); 
		} catch (Exception e) {}
	
	}
	
	private static String HintNoExample(String s) {
		if (s != null && s.length() > 0)
			return s;
		return "日课版面没有实例数据，请先到「大卦实例」版面排盘后再点分析";
	}
	/**
	 * Returns s when it holds text; null or empty is replaced by the fixed notice.
	 */
	private static String HintNoKe(String s) {
		if (s != null && s.length() > 0)
			return s;
		return "大卦实例版面没有课例数据，请先到日课版面排盘后再点课析";
	}
}
