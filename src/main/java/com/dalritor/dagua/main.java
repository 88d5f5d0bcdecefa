/*
 * Drives the main screen: at start it restores settings, fills the shared static input m_kein with
 * defaults and the current date, opens the data store and the registration checker, then opens the
 * input dialog. Child activities report back through onActivityResult, which runs
 * m_dalriTor.RunSafe on m_kein, shows the resulting text in m_txtShow and redraws the XuanPic
 * view. Saving copies m_kein into the TDataStruct m_data and loading copies it back, while the
 * file PingYu.txt carries the free comment text between loading, editing and saving. Optional
 * compass or GPS listeners feed a heading into UpdateYangZhai, which recalculates the chart live
 * while m_bCompass is on and m_bLock is off.
 */
package com.dalritor.dagua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.view.menu.MenuBuilder;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

public class main extends Activity implements View.OnClickListener{

	/**
	 * onActivityResult switches on the result code, not the request code, so a child activity must
	 * finish with one of these values as its result code for its case to run.
	 */
	public static final int Ret_Pai = 100;  						//排盘
	public static final int Ret_PaiData = 101;  					//排盘
	public static final int Ret_RegOk = 104;  						//注册
	public static final int Ret_AutoDec = 105;						//自动
	public static final int Ret_Example_Input = 106;				//实例
	public static final int Ret_PassWord_Ok = 801;					//密码输入正确
	public static final int Ret_PassWord_Error = 802;				//密码输入不正确
	public static final int Ret_ClearFile = 810;					//清空文件
	
	public static boolean	 m_regFlag=false; 						//是否注册过了的标志

	private TDataStruct m_data = new TDataStruct();
	/**
	 * Set to false before every RunSafe call and back to true only when it succeeds, so a failed
	 * run leaves it false; saving and compass updates both check it.
	 */
	public static boolean m_panFlag = false;  						//是否已经排了一盘了
	public static ArrayList m_list = new ArrayList();				//显示的排盘数据
	/**
	 * The single input record used by every calculation, save and load; its arrays are filled in
	 * place, so their lengths must fit the fixed copy sizes used below.
	 */
	public static TKeInput  m_kein = new TKeInput();				//排盘输入参数
	public static TTextEdit m_text = new TTextEdit();
	public static MDataBase m_openData = new MDataBase();			//数据库
	/**
	 * Created in MyInit; the compass handler checks it for null before use.
	 */
	public static CDalriTorDay m_dalriTor = null;
	public static XuanPic   	m_view;
	public static  View  			layoutMain;						//软件的界面
	public static TextView  	m_txtShow;
	private Button 	 	m_btoPan;									//返回
	private Button 	 	m_btoExplain;								//大卦实例
	public static CSoftReg m_chkSoft;
	public static TSearchKeInput m_sIn = new TSearchKeInput();		//搜索输入
	
	public static int m_iClass = 0;									//那个班级
	public static int m_selMingId=-1;								//选中的命ID
	public static int m_selItem=0;									//大卦变量专用,搜索的结果
	public static boolean g_softFree = false;
	
	public static boolean m_bCompass=false;
	public static boolean m_bLock=false;
	public static int		m_iCompass=0; 					//指南针方式，0=是传感器,1=是GPS
	//GPS
	 public static LocationManager location = null;
	 public static LocationListener locationListener;
	 public static String m_provider = ""; 
	//传感器
	public static Sensor aSensor;
	public static Sensor mSensor;
	public static SensorManager sensor= null;
	public static SensorEventListener sensorListener;
	//菜单
	public static Menu sOptionsMenu;
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	CrashLog.install();
    	super.onCreate(savedInstanceState);
    	// The main layout is set first so findViewById can find the buttons and the text view. The
    	// content is then replaced by the XuanPic view, so these widgets are wired while they are
    	// off screen.
    	layoutMain = getLayoutInflater().inflate(R.layout.main,null);
    	setContentView(layoutMain);
    	
    	m_btoPan = (Button) findViewById(R.id.BtoRetTu);
    	m_btoPan.setText("返回");
    	m_btoPan.setOnClickListener(this);
    	m_btoExplain= (Button) findViewById(R.id.BtoOtherExplain);
    	m_btoExplain.setText("大卦实例");
    	m_btoExplain.setOnClickListener(this);
    	Button btoMenu = (Button) findViewById(R.id.BtoMenu);
    	btoMenu.setOnClickListener(this);
    	
    	m_txtShow = (TextView) findViewById(R.id.TxtShowDecText); 
    	m_txtShow.setText("");
    	UiSetTextSize();
        
        m_view = new XuanPic(this);
        setContentView(m_view);
        
    	MyInit(); 
    	
	    m_iCompass=0;
	    m_bCompass=false;
	    m_bLock = false;
    }
    
    private void MyInit()
    {
    	Date date = new Date();
     
		// The same preferences hold bpass, sheng, shi and uisize; sheng and shi are written back
		// in onDestroy.
		SharedPreferences set = getSharedPreferences("oem_13shenshu", Context.MODE_PRIVATE);
		boolean    bPass = set.getBoolean("bpass", false);
	    
	    short	iVal[] = new short[2];
		
		// When bpass is set, the password dialog is started; its error result finishes this
		// activity, and its ok result does nothing.
		if (bPass)//判断是否显示密码
		{
			Intent i2 = new Intent(main.this,InputPassDlg.class);									
			this.startActivityForResult(i2,Ret_PassWord_Ok);
		}
				 
		m_dalriTor = new CDalriTorDay(this);    
		m_text.isText = 0;
						
		set.getInt("istore",0);
		int isHardDisk = 0;
		String  sPath="";
		if(isHardDisk == 0)//内存
		{
		    sPath = getFilesDir().getAbsolutePath()+"/"; 							
		}
		else
		{
			sPath = Environment.getExternalStorageDirectory().getPath() + "/ZhouSoft/";
		}
			
		// The record store lives in the app's private files directory.
		m_openData.Create(sPath,(byte)0);

	  
	    m_kein.ZeroData();//清空;
	    
	    m_kein.eIn.iFuZhu[0]=-1;
	    m_kein.eIn.iXianMing[0]=-1;
	    m_kein.eIn.iXianMing[1]=-1;
	    m_kein.eIn.iXianMing[2]=-1;
	    m_kein.eIn.laiLong[0]=0;
	    m_kein.eIn.laiLongGua[0]=0;
	    m_kein.eIn.quShui[0]=2;
	    m_kein.eIn.quShui[1]=-1;
	    m_kein.eIn.quShui[2]=-1;
	    m_kein.eIn.quShuiGua[0]=1;
	    m_kein.eIn.feng[0]=-1;
	    m_kein.eIn.fengGua[0]=0;
	    m_kein.eIn.feng[1]=-1;		
	    m_kein.eIn.feng[2]=-1;
	    m_kein.eIn.laiShui[0]=-1;
	    m_kein.eIn.laiShui[1]=-1;
	    m_kein.eIn.laiShui[2]=-1;
	    m_kein.eIn.laiShuiGua[0]=0;
	    
	    "输入你的记录！".getChars(0, 7, m_kein.eIn.cRecord, 0);
	    m_kein.eIn.nlOrgl=false;
	    m_kein.eIn.nlRun=false;
	    
	    //设定排盘日期
		m_kein.eIn.gDate[0] = (short) (date.getYear()+1900);
		m_kein.eIn.gDate[1] = (short) (date.getMonth()+1);
		m_kein.eIn.gDate[2] = (short) date.getDate();
		m_kein.eIn.gDate[3] = (short) date.getHours();
		m_kein.eIn.gDate[4] = (short) date.getMinutes();
	    m_kein.eIn.bUseRiKe=true;
	    int   iYear = m_kein.eIn.gDate[0];
	    // The two results go into iTianYun and iDiYun; see Calc_TianDiYun for a worked year.
	    Calc_TianDiYun(iYear,iVal);
	    
	    m_kein.eIn.iTianYun = iVal[0];
	    m_kein.eIn.iDiYun = iVal[1]; 
		 
		m_kein.iStyle = 0;//没有特殊格式
		m_kein.date[0] = (short) (date.getYear()+1900);
		m_kein.date[1] = (short) (date.getMonth()+1);
		m_kein.date[2] = (short) date.getDate();
		m_kein.date[3] = (short) date.getHours();
		m_kein.date[4] = (short) date.getMinutes();
		                   		
		m_kein.nlorgl = false;
		m_kein.nlrun = false;
		m_kein.sex = true;
		// Restored from the values onDestroy saved; 0 on first run.
		m_kein.sheng = (short)set.getInt("sheng",0);
		m_kein.shi = (short)set.getInt("shi",0);
		m_kein.jingdu = 120.0f;
		m_kein.weidu = 30.0f;
		m_kein.shengNian = 1978;
		

		m_kein.shan = 0; 
		m_kein.gua = 0;	
		m_kein.s_shan = 0;
		m_kein.s_yun = 0;
		m_kein.s_gua = 0;
		m_kein.s_baFang = 0;		
		m_kein.s_iSel = 0; 
		
		m_kein.ztd = 0.0f;			
		
		"某人".getChars(0, 2, m_kein.name, 0);
		"未知地".getChars(0, 3, m_kein.diname, 0);

		//搜索用
		m_sIn.init();						
		m_sIn.iYear = m_kein.date[0];
		m_sIn.shengNian = 1978;
		m_sIn.iDate = 0;
		
		m_sIn.zhuShan.tShu = false;
		m_sIn.zhuShan.sKe = false;
		
		m_list.clear();
    	//软件注册变量
    	m_regFlag=false;
    	m_chkSoft = new CSoftReg(this);
    	sPath = getFilesDir().getAbsolutePath()+"/"; 
    	sPath = sPath+"reg.dat";
    	// The registration file is always kept in internal storage.
    	m_chkSoft.Create(sPath);
    	
    	
        Intent i = new Intent(main.this,InputDlg.class); 
        Bundle  bud = new Bundle();
    	bud.putInt("className",m_iClass);
    	bud.putBoolean("bCompass", m_bCompass);
    	i.putExtras(bud);
        // The input dialog opens straight away; its result is handled under Ret_Pai.
        startActivityForResult(i,Ret_Pai);
    	
    	// An empty serial only shows a warning; start-up carries on.
    	if (m_chkSoft.Fsoftsn.length()==0){
            Toast.makeText(this,"无法取得软件系列号,软件无法使用!",Toast.LENGTH_LONG).show();
        }
    	
        // All three checks must pass; the same triple guards the pan in onActivityResult and
        // PaiData, and the 神通卦 menu item.
        if (m_chkSoft.ChkNumA() && m_chkSoft.ChkNumB() && m_chkSoft.ChkNumC()==true){//验证注册用    	
    		setTitle("玄空大卦 11.1");
    		m_regFlag = true;
    	}
    	else{ 
    		setTitle("玄空大卦 11.1"+"未注册！");
        }
    }
    
    
    /**
     * Returns two indices through iVal, both taken from the year's position in a 180-year cycle
     * that starts at 1864.
     */
    private void  Calc_TianDiYun(int  iYear,short iVal[])
    {
    	// The eight segment lengths add up to 180, one full cycle.
    	int  diYun[] = {18,24,24,24,21,21,21,27};
    	
    	// Worked case 2024: (2024-1864)%180 = 160, and 160/20 gives 8. The loop then subtracts 18,
    	// 24, 24, 24, 21, 21, 21 (ss reaches 153), and 160-153 = 7 < 27 stops it at i = 7, so
    	// iVal[1] is 7.
    	iVal[0] = (short)(((iYear-1864)%180)/20);
    	int  iS = (iYear-1864)%180;
    	int  ss = 0;
    	int  i=0;
    	while(i<8)
    	{
    		// For years before 1864, Java's remainder is negative, so iS-ss is always below 0,
    		// every step adds, i ends at 8, and i%8 gives 0.
    		if (iS-ss < 0 || iS-ss >= diYun[i])
    			ss += diYun[i];
    		else
    			break;
    		
    		i++;
    	}
    	iVal[1] = (short)(i%8);    	
    }
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
     switch(resultCode)
     {         	
     	case Ret_Pai:
     		m_iClass  = data.getExtras().getInt("className");   
     		m_bCompass = data.getExtras().getBoolean("bCompass"); 
     		// Without registration, the compass is switched off and no pan is run.
     		if(!(m_chkSoft.ChkNumA() && m_chkSoft.ChkNumB() && m_chkSoft.ChkNumC()==true))
	        {
	        	m_bCompass = false;
	        	return;
	        }
     		m_panFlag = false;
	        if (m_dalriTor.RunSafe(m_kein)==false)
	        {
	            Toast.makeText(this,m_dalriTor.m_errMsg,Toast.LENGTH_LONG).show();
	            break;
	        }
	        m_panFlag = true;
	        // A fresh pan clears the selected index.
	        m_dalriTor.g_iXuanIndex = -1;
	        m_txtShow.setText(m_dalriTor.GetDecStrSafe());
	        m_view.invalidate();
	        
	        m_text.isText = 0;
	        m_selMingId = -1;
	        
	        // Resets the comment file to the default prompt for the new pan; write errors are
	        // ignored.
	        try {
				FileOutputStream fs = openFileOutput("PingYu.txt", MODE_PRIVATE);
				String content="写上你的评语：";	
				byte[] contentByte = content.getBytes();			
				fs.write(contentByte);	
				fs.flush();
				fs.close(); 
			} catch (Exception e) {} 
	        
	        if(m_bCompass)
	        {
	    		// Mode 0 uses the accelerometer and magnetic sensors, mode 1 uses location
	    		// bearing. Each listener is created only once, on first need, and then reused.
	    		if(m_iCompass == 0){
	    			if (sensor == null) {
	    	            getCompass();	    	        
	    			}
	    		}
	    		else {	
	    			if (location == null) {
	    				// If GPS is off, the location settings screen is opened and the compass is
	    				// dropped for this run. That screen returns with request code 0 and a
	    				// result code that matches none of the cases.
	    				if(!openGPSSettings()){
	    					m_bCompass=false;
	    					break;
	    				}
	    				
	    	            getLocation();
	    	        }
	    		}
	    		
	    	    // While m_bLock is set no listener is registered, and the listeners themselves
	    	    // also ignore readings under m_bLock.
	    	    if(!m_bLock)
	    	    {
	    	    	if(m_iCompass == 0)
	    	    	{
	    	    		sensor.registerListener(sensorListener,aSensor,sensor.SENSOR_DELAY_NORMAL);//这里采用sensor.SENSOR_DELAY_NORMAL传感器频率为正常值，可设置为更高的频率。
	    	    		sensor.registerListener(sensorListener,mSensor,sensor.SENSOR_DELAY_NORMAL);
	    	    	}
	    	    	else
	    	    	{
	    	    		// 200 ms minimum interval and 0 m minimum distance between updates.
	    	    		location.requestLocationUpdates(m_provider,200,0,locationListener);
	    	    	}
	    	    }
	        }
	        else
	        {
	            // m_bLock is cleared first, so the !m_bLock tests below hold whenever this branch
	            // runs.
	            m_bLock = false;	        	
	        	if(m_iCompass == 0){	
		        	if(sensor != null && !m_bLock)//取消注册的指南针事件
		        	{
		        		sensor.unregisterListener(sensorListener); 	
		        	}	
	        	}
	        	else{
		        	if(location != null && !m_bLock){
		        		location.removeUpdates(locationListener);	
		        	}	        		
	        	} 	        	
	        }
	        break; 
         case Ret_ClearFile:
        	 this.finish();       	 
             break; 
         case Ret_RegOk://是否注册了
        	m_regFlag = data.getBooleanExtra("reg", false);
        	if(m_regFlag) setTitle("玄空大卦 11.1");
            break;
            
         // Result of the example dialog started from onClick: reruns the pan on the edited m_kein
         // without the registration check or any compass handling.
         case 15266://实例返回
 	        m_panFlag = false;
 	        if (m_dalriTor.RunSafe(m_kein)==false){
 	            Toast.makeText(this,m_dalriTor.m_errMsg,Toast.LENGTH_LONG).show();
 	            break;
 	        }
 	        m_panFlag = true;
 	        m_dalriTor.g_iXuanIndex = -1;
 	        m_txtShow.setText(m_dalriTor.GetDecStrSafe());
 	        m_view.invalidate();
 	        break;
        case Ret_AutoDec:  		//搜索
        	m_selItem = data.getIntExtra("selItem", 0);
        	break;
       case Ret_PaiData:
           // selId defaults to 0. The record is loaded into m_kein, and remembering selId makes a
           // later save overwrite this record. PaiData sets isText to 1, and the reset to 0 here
           // allows saving.
           int      selId = data.getIntExtra("selId", 0);   
           m_openData.ReadData(selId, m_data);                  
           m_selMingId = selId;                 
           PaiData(m_data);
           m_panFlag = true;

           m_text.isText = 0;
           break;
        //密码错误
        case Ret_PassWord_Error:
        	this.finish();
         break;
        //密码正确
        case Ret_PassWord_Ok:
 	      	
 	      	   
        default:       	
             break;
      }
    }		             	
    
    /**
     * Item ids 1, 2, 3, 4, 7 and 8 are what showMainMenu maps its list positions to; the menu is
     * stored so it can look them up.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
    	menu.add(0, 1,1,"退出");
    	menu.add(0, 2,2,"神通卦"); 
        menu.add(0, 3,3,"设置");
        menu.add(0, 4,4, "保存实例"); 
        
        menu.add(0,7,7,"赞助注册");
        menu.add(0,8,8,"帮助");

        sOptionsMenu = menu;
        return super.onCreateOptionsMenu(menu);   	
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
 	   
 	     super.onOptionsItemSelected(item);
 	     switch(item.getItemId())
 	   
 	     {
 	        case 1:
 	            this.finish();
 	            break;
 	        case 2:
 	     	   if(m_chkSoft.ChkNumA() && m_chkSoft.ChkNumB() && m_chkSoft.ChkNumC()==true)
 		    	{
 		    		Intent i3 = new Intent(main.this,ShowTagTextDlg.class);
 		    		i3.putExtra("iTagId", R.raw.shentong);
 		    		startActivity(i3);
 		    	}
 		    	else{
 		    		m_bCompass = false;
 		    	}
 	            break; 
 	        case 3:
 	            Intent i2 = new Intent(main.this,SetDlg.class);
 	            // startActivity returns at once, so this redraw runs before any change made in the
 	            // settings screen.
 	            startActivity(i2);		
 	         	
 	           m_view.invalidate();
 	            break;
 	        case 4:
 	            // Saving needs a successful pan and isText 0; this is the same sequence as
 	            // SaveKeLi.
 	            if(m_panFlag && m_text.isText == 0){
 	            	m_data.nlorgl = m_kein.nlorgl;
 	            	m_data.nlrun = m_kein.nlrun;
 	            	m_data.sex = m_kein.sex;
 	            	System.arraycopy(m_kein.date, 0, m_data.date, 0, 5);
 	            	System.arraycopy(m_kein.name, 0, m_data.name, 0, 6);
 	            	System.arraycopy(m_kein.className, 0, m_data.className, 0, 7);
 	            	System.arraycopy(m_kein.diname, 0, m_data.diname, 0, 31);

 	            	m_data.s_yun = (byte)m_kein.s_yun;
 	            	m_data.s_shan = (byte)m_kein.s_shan;
 	            	m_data.s_gua = (byte)m_kein.s_gua;
 	            	m_data.s_guaInd = (byte)m_kein.s_guaInd; 
 	            	m_data.iStyle = m_kein.iStyle; 
 	            	m_data.ztd = m_kein.ztd;

 	            	try {
 	            		// A single read of up to 1510 bytes; unfilled bytes stay 0, and trim
 	            		// strips them because '\0' is below a space. Text longer than tagText
 	            		// makes getChars throw, which is caught and printed.
 	            		FileInputStream ins = openFileInput("PingYu.txt");  // 获得输入流
 	            		byte[] buffer = new byte[1510];
 	            		ins.read(buffer);
 	            		ins.close();  
 	            		String  ss = new String(buffer);  	
 	            		ss=ss.trim();
 	            		java.util.Arrays.fill(m_data.tagText, '\0');
 	            		ss.getChars(0, ss.length(), m_data.tagText,0);
 	            	} catch (Exception e) {
 	            		e.printStackTrace();
 	            	}

 	            	m_data.sheng = m_kein.sheng;
 	            	m_data.shi = m_kein.shi;
 	            	m_data.jingdu = m_kein.jingdu;
 	            	m_data.weidu = m_kein.weidu;

 	            	m_data.tagL1 = m_kein.shengNian;
 	            	// Packs shan into the low byte and gua above it: shan 5 and gua 2 give 5|512 =
 	            	// 517, which PaiData splits back.
 	            	m_data.tagL2 = m_kein.shan|(m_kein.gua<<8);  

 	            	m_data.eIn.CopyData(m_kein.eIn);

 	            	// Clears all six name slots and then copies at most six chars, so a shorter
 	            	// name leaves zeros after it.
 	            	if(m_kein != null){
 	            		if(m_kein.name!=null && m_data.name!=null)
 	            		{
 	            			for(int i=0;i<6;i++)
 	            				m_data.name[i]='\0';

 	            			int   iSize = m_kein.name.length>6?6:m_kein.name.length;						
 	            			System.arraycopy(m_kein.name,0,m_data.name,0,iSize);	
 	            		}
 	            	}

 	            	// A record index loaded through Ret_PaiData is edited; after a fresh pan
 	            	// m_selMingId is -1, so a new record is added.
 	            	if(m_selMingId >= 0 && m_selMingId < m_openData.GetRecordCount())
 	            		m_openData.EditData(m_selMingId, m_data);	
 	            	else
 	            		m_openData.AddData(m_data);

 	            	Toast.makeText(this,"保存成功！",Toast.LENGTH_SHORT).show();
 	            }
 	            else
 	            {
 	            	Toast.makeText(this,"请先点“开始”排一个正确的日课盘才能保存！",Toast.LENGTH_LONG).show();
 	            }
 	             break; 
 	        case 7:
 	            Intent i7 = new Intent(main.this,SoftRegDlg.class);
 	            i7.putExtra("reg",m_regFlag);
 		        // The registration dialog reports back under Ret_RegOk with a "reg" extra.
 		        startActivityForResult(i7,Ret_RegOk);                
 	            break; 
 	        case 8:
 	            Intent c = new Intent(main.this,SoftHelpDlg.class);
 	            startActivity(c);
 	            break;
 	        default:
 	        	break;    	       	
 	     }
 	    return true;
    }
    
    /**
     * Reverses the save mapping: copies a stored record into m_kein, puts its comment into
     * PingYu.txt, and reruns the pan when registered.
     */
    private void  PaiData(TDataStruct  data)
    {
        m_kein.nlorgl = data.nlorgl;
        m_kein.nlrun = data.nlrun;
        // One loop over the 31-char place name also fills the shorter arrays, guarded by their
        // sizes 7, 6 and 5.
        for(int i=0;i<31;i++)
        { 
    		m_kein.diname[i] = data.diname[i];
    		if(i<7) m_kein.className[i] = data.className[i];
    		if(i<6) m_kein.name[i] = data.name[i];
    		if(i<5) m_kein.date[i] = data.date[i];
    	}                   		
   		m_kein.sex = data.sex;
   		m_kein.sheng = data.sheng;
   		m_kein.shi = data.shi;
		m_kein.jingdu = data.jingdu;
		m_kein.weidu = data.weidu;
    		
   		m_kein.s_yun = data.s_yun; 
   		m_kein.s_shan = data.s_shan;
   		m_kein.s_gua = data.s_gua;					
   		m_kein.s_guaInd = data.s_guaInd;				 		

    		m_kein.iStyle =  data.iStyle; 				
    		m_kein.ztd = data.ztd;
    		// Styles 0 and 2 clear the index; style 1, which UpdateYangZhai sets, keeps it.
    		if(m_kein.iStyle == 0 || m_kein.iStyle == 2) 
    			m_dalriTor.g_iXuanIndex = -1;
    		 					    		 				    		
    		m_kein.shengNian = data.tagL1;
    		// Worked case: 517&0xff = 5 for shan, and (517>>8)&0xff = 2 for gua.
    		m_kein.shan =  (byte)(data.tagL2&0xff); 
    		m_kein.gua = (byte)((data.tagL2>>8)&0xff);
    		
    		// The stored comment replaces the file so the next save keeps it, and isText 1 marks
    		// the input as loaded.
    		String stmp = String.valueOf(data.tagText).trim();
    		m_text.isText = 1;
    		
    		try {
				FileOutputStream fs = openFileOutput("PingYu.txt", MODE_PRIVATE);
				byte[] contentByte = stmp.getBytes();			
				fs.write(contentByte);	
				fs.flush();
				fs.close(); 
			} catch (Exception e) {} 
		    m_kein.eIn.CopyData(data.eIn);
		    
            if (m_chkSoft.ChkNumA() && m_chkSoft.ChkNumB() && m_chkSoft.ChkNumC()==true)
            {
                m_panFlag = false;
                if (m_dalriTor.RunSafe(m_kein)==false)
                {
                    Toast.makeText(this,m_dalriTor.m_errMsg,Toast.LENGTH_LONG).show();               
                }
                else{
	                m_panFlag = true;
	                m_txtShow.setText(m_dalriTor.GetDecStrSafe());
	   		        m_view.invalidate();
                }           	
            }
            else
            {
            	// An unregistered load copies the data but leaves the old pan flag and display as
            	// they were.
            	m_bCompass = false;
            }
    }

    protected void onDestroy() 
    {
    	 super.onDestroy();	   
    	 m_panFlag = false;		
    	 // The compass listeners are released with the activity that holds them.
    	 if(sensor != null) sensor.unregisterListener(sensorListener);
    	 if(location != null) location.removeUpdates(locationListener);
    	
         // Persists only sheng and shi, which MyInit reads back on the next start.
         SharedPreferences set = getSharedPreferences("oem_13shenshu", Context.MODE_PRIVATE);
 	     SharedPreferences.Editor  editor= set.edit();
 	     editor.putInt("sheng",main.m_kein.sheng);
		 editor.putInt("shi",main.m_kein.shi); 
		 editor.commit();
    }
    
    private void UiSetTextSize(){
        int  uisize = 0;
        SharedPreferences set = getSharedPreferences("oem_13shenshu", Context.MODE_PRIVATE);   	  	            
        uisize = set.getInt("uisize",5);
        // 5 is the stored default and means the inflated sizes are left unchanged.
        if(uisize!=5){
            m_btoPan.setTextSize(uisize);
            m_btoExplain.setTextSize(uisize);
            m_txtShow.setTextSize(uisize);
        }  	
    }
    
	/**
	 * The three tests are independent ifs; the menu button is matched by id and the other two by
	 * reference.
	 */
	public void onClick(View v) 
	{		
        if(v==m_btoPan){  		
        	setContentView(m_view);        	
        }
        
        if(v==m_btoExplain){   
			// Swaps in a fresh TExample_Input but carries over zuo, zuoGua, the 5 date fields, 9
			// iFuZhu and 3 iXianMing entries; all other example fields start empty.
			TExample_Input   tmp = m_kein.eIn;
			TExample_Input   pIn = new TExample_Input();
			m_kein.eIn = pIn;
			if(tmp != null)
			{
				pIn.zuo = tmp.zuo; 
				pIn.zuoGua = tmp.zuoGua; 
				System.arraycopy(tmp.gDate, 0, pIn.gDate, 0, 5);
				System.arraycopy(tmp.iFuZhu, 0, pIn.iFuZhu, 0, 9);
				System.arraycopy(tmp.iXianMing, 0, pIn.iXianMing, 0, 3);
	        }			
			Intent intent = new Intent(this,InputZangDlg.class);
			intent.putExtra("iCall", 0);		
			// The edited input comes back under case 15266, provided the dialog finishes with that
			// value as its result code.
			startActivityForResult(intent, 15266);  
        }
		
        if(v.getId()==R.id.BtoMenu){  		
        	setContentView(m_view);        	
        	// Reopens the input dialog with the current class and compass choice; its result
        	// returns under Ret_Pai.
        	Intent i = new Intent(main.this,InputDlg.class); 
        	i.putExtra("className",m_iClass);
        	i.putExtra("bCompass", m_bCompass);
            this.startActivityForResult(i,Ret_Pai);         
        }
        		
	}


	/**
	 * Picks the best enabled provider for fine accuracy with bearing and low power; m_provider is
	 * later passed to requestLocationUpdates.
	 */
	private void getLocation()
    {
		location = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE); 
        Criteria mCriteria = new Criteria();
        mCriteria.setAccuracy(Criteria.ACCURACY_FINE);
        mCriteria.setAltitudeRequired(false);
        mCriteria.setBearingRequired(true);
        mCriteria.setCostAllowed(true);
        mCriteria.setPowerRequirement(Criteria.POWER_LOW);
        m_provider = location.getBestProvider(mCriteria, true);
        locationListener = new LocationListener(){
        	public void onLocationChanged(Location location){ 
                newLocalGPS(location);
        	}     
         
        	// A disabled provider passes null, which newLocalGPS ignores.
        	public void onProviderDisabled(String provider){ 
        		newLocalGPS(null);
        	}
         
        	public void onProviderEnabled(String provider){ 
        	}
         
        	public void onStatusChanged(String provider, int status, Bundle extras){
        	}        	 
        };
	}
   
	private void newLocalGPS(Location location)
	{
		//有定位数据时
   	   	if (location != null) 
   	   	{
    		//方位角
			float bearings= location.getBearing();
			// Location bearing is in degrees, and it is applied only in GPS mode.
			if(m_bCompass && m_iCompass == 1 && !m_bLock)
	    		UpdateYangZhai(bearings);	    			    		
   	   	}
	}

	private boolean openGPSSettings() { 
	      LocationManager alm = 
	      (LocationManager)this.getSystemService( Context.LOCATION_SERVICE ); 
	      // Returns true only when the GPS provider is enabled.
	      if ( alm.isProviderEnabled( LocationManager.GPS_PROVIDER)){ 
	    	  Toast.makeText(this, "GPS模块正常", Toast.LENGTH_SHORT).show();
	    	  return true ; 
	      }else{ 
			Toast.makeText(this, "请开启GPS！", Toast.LENGTH_SHORT).show();			
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS); 
			this.startActivityForResult(intent,0);	  
	      }         
	      return  false; 
	 } 
	
	/**
	 * Latest reading from each sensor, kept between events because each event carries only one
	 * sensor's values.
	 */
	float[] accelerometerValues = new float[3];  	
	float[] magneticFieldValues = new float[3]; 
	
	private void getCompass()
	{	
	    sensor=(SensorManager)this.getSystemService(Context.SENSOR_SERVICE);//获取传感器管理服务
		aSensor = sensor.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	    mSensor = sensor.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
	    sensorListener=new SensorEventListener(){   	   
		
	        public  void  onAccuracyChanged(Sensor sensor, int accuracy){    }

		    public   void   onSensorChanged(SensorEvent event){
		    	float[] values = new float[3];
		        float[] R = new float[16]; //旋转矩阵

			    // Each event refreshes only its own array, and the orientation is then computed
			    // from the newest pair.
			    if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {    
			    	magneticFieldValues = event.values.clone();    
			    }    
			 
			    if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {    
			    	accelerometerValues = event.values.clone();   
			    }   
			 
			    // No heading until both sensors have given a usable reading.
			    if (!SensorManager.getRotationMatrix(R, null, accelerometerValues, magneticFieldValues ))
			    	return;
			    SensorManager.getOrientation( R, values );
			 
			    // The azimuth comes out in radians within ±π; after conversion, a negative angle
			    // is moved into 0–360, so -30 becomes 330.
			    values[0] = (float) Math.toDegrees(values[0]);  
			    if(values[0] < 0) values[0]+=360;  
			    
			        
				if(m_bCompass &&m_iCompass == 0 && !m_bLock)
					UpdateYangZhai(values[0]);			    			    	
		    }	   	  	    
		};   	 	
	}	
	
	/**
	 * Turns a heading into the opposite direction and reruns the pan, only when a pan already
	 * exists and the compass is on.
	 */
	private void  UpdateYangZhai(float ft1)
	{	
    	if(m_dalriTor != null && m_panFlag
    	   && m_bCompass)
    	{		    		
    		// Adds 180 and wraps: heading 270 gives 450, then 90; heading 10 gives 190.
    		float ztd = ft1+180;  		
    		ztd = (ztd>=360)? ztd-360: ztd;
    		
			m_kein.ztd = ztd;

			//计算坐星向星
			Ztd_To_ShanGua(m_kein.ztd);
    		
			m_panFlag = false; 			
			if (m_dalriTor.RunSafe(m_kein)==false)
			{
			    Toast.makeText(this,m_dalriTor.m_errMsg,Toast.LENGTH_LONG).show();
			}
			else
			{
			    m_panFlag = true;  
			    // Style 1 marks a compass-driven pan, and PaiData keeps the index for it.
			    m_kein.iStyle=1;
				m_view.invalidate();

			}			
    	}	
	}
	
	/**
	 * Splits the circle into 64 steps of 5.625°; ztd below 360 gives gInd from 0 to 63, so 100°
	 * gives gInd 17 and 359.9° gives 63.
	 */
	private void  Ztd_To_ShanGua(float  ztd)
	{
		boolean  bSearch = true;
		int      gInd = (int)(ztd/5.625);
		int      ind = Global.iGua64[gInd%64];
		// Finds the first Shanrange cell, skipping cells equal to 100, whose GanZhirange entry
		// matches ind. The flag together with break stops both loops. If no cell matches, s_shan,
		// s_gua and s_guaInd keep their old values.
		for(int i=0;i<24 && bSearch;i++)
		{
			for(int j=0;j<4 && bSearch;j++)
			{
				if (Global.Shanrange[i][j]!=100)
				{
					int      iTmp=Global.Shanrange[i][j];
					if(Global.GanZhirange[iTmp][1]==ind){
						m_kein.s_shan=i;
						m_kein.s_gua=j;
						m_kein.s_guaInd=gInd;
						bSearch = false;
						break;
					}
				}
			}
		}
		
	}
	   
	/**
	 * Same save sequence as menu item 4; only the failure message is shown for a shorter time.
	 */
	public void SaveKeLi(){
		if(m_panFlag && m_text.isText == 0){
			  m_data.nlorgl = m_kein.nlorgl;
			  m_data.nlrun = m_kein.nlrun;
			  m_data.sex = m_kein.sex;
			  System.arraycopy(m_kein.date, 0, m_data.date, 0, 5);
			  System.arraycopy(m_kein.name, 0, m_data.name, 0, 6);
			  System.arraycopy(m_kein.className, 0, m_data.className, 0, 7);
			  System.arraycopy(m_kein.diname, 0, m_data.diname, 0, 31);

			  m_data.s_yun = (byte)m_kein.s_yun;
			  m_data.s_shan = (byte)m_kein.s_shan;
			  m_data.s_gua = (byte)m_kein.s_gua;
			  m_data.s_guaInd = (byte)m_kein.s_guaInd; 
			  m_data.iStyle = m_kein.iStyle; 
			  m_data.ztd = m_kein.ztd;
				
			  try {
				FileInputStream ins = openFileInput("PingYu.txt");  // 获得输入流
				byte[] buffer = new byte[1510];
				ins.read(buffer);
				ins.close();  
			    String  ss = new String(buffer);  	
			    ss=ss.trim();
			    java.util.Arrays.fill(m_data.tagText, '\0');
			    ss.getChars(0, ss.length(), m_data.tagText,0);
			  } catch (Exception e) {
					e.printStackTrace();
			  }
						
			  m_data.sheng = m_kein.sheng;
			  m_data.shi = m_kein.shi;
			  m_data.jingdu = m_kein.jingdu;
			  m_data.weidu = m_kein.weidu;
			  
			  m_data.tagL1 = m_kein.shengNian;
			  m_data.tagL2 = m_kein.shan|(m_kein.gua<<8);  
				
		      m_data.eIn.CopyData(m_kein.eIn);
		    	
		      if(m_kein != null){
					if(m_kein.name!=null && m_data.name!=null)
					{
						for(int i=0;i<6;i++)
							m_data.name[i]='\0';
						
						 int   iSize = m_kein.name.length>6?6:m_kein.name.length;						
					     System.arraycopy(m_kein.name,0,m_data.name,0,iSize);	
					}
			        
			  }
		      
				if(m_selMingId >= 0 && m_selMingId < m_openData.GetRecordCount())
					m_openData.EditData(m_selMingId, m_data);	
				else
					m_openData.AddData(m_data);
	      
	            Toast.makeText(this,"保存成功！",Toast.LENGTH_SHORT).show();
		}
		else
		{
            Toast.makeText(this,"请先点“开始”排一个正确的日课盘才能保存！",Toast.LENGTH_SHORT).show();
		}	
	}


	public void showMainMenu() 
	{
	    // Builds a menu through onCreateOptionsMenu if none exists yet, so findItem below has
	    // items to return.
	    if (sOptionsMenu == null) {
	        sOptionsMenu = new MenuBuilder(this);
	        onCreateOptionsMenu(sOptionsMenu);			
	    }
			
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("菜单");	
	    CharSequence[] items = new CharSequence[] {"退出", "神通卦", "设置", "保存实例", 
	    		                                              "赞助注册", "帮助"};
	    builder.setItems(items,
	    	new DialogInterface.OnClickListener() {
				// Maps list positions to menu item ids, so position 4 runs item 7, the
				// registration dialog. Position 0 dismisses the dialog and then runs item 1,
				// like the Exit option menu item.
				public void onClick(DialogInterface dialog, int which) 
				{
					int     iTmp = 1;
					switch(which)
					{
					case 0:
						dialog.dismiss();
						break;
					case 1:
						iTmp=2;
						break;
					case 2:
						iTmp=3;
						break;
					case 3:
						iTmp=4;
						break;
					case 4:
						iTmp=7;
						break;
					case 5:
						iTmp=8;
						break;
					}
				   if(sOptionsMenu != null)
				   {	
					   MenuItem  item = sOptionsMenu.findItem(iTmp);
					   if(item != null)
						   onOptionsItemSelected(item);
				   }
				 }
			}			
		);		
	    builder.show();
	}
	
}
