/*
 * Edits a free-text remark. On creation it loads the text from the private file PingYu.txt. On
 * save it writes the text back to that file and, when a record id was passed, also copies it into
 * that record's tagText through main.m_openData. The "uisize" preference sets the text size.
 */
package com.dalritor.dagua;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PingYu extends Activity implements OnClickListener {

	private EditText EdtYu;
	private Button BtoSave,BtoRet;
	private int m_selId;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pingyu);
        Intent it=getIntent();
        // Defaults to -1 when the extra is absent, and onClick then skips the record update.
        m_selId=it.getIntExtra("mingId", -1);
        
        BtoSave=(Button)findViewById(R.id.BtoSave);
        BtoRet=(Button)findViewById(R.id.BtoRet);
        BtoSave.setOnClickListener(this);
        BtoRet.setOnClickListener(this);
        
        EdtYu=(EditText)findViewById(R.id.EdtPingYu);
        FileInputStream fis;
		try {
			fis = this.openFileInput("PingYu.txt");
			// One read call fills at most 1510 bytes. Zero bytes left in the buffer are removed by
			// trim. A missing file leaves the field empty.
			byte[] b=new byte[1510];
	        fis.read(b);
	        fis.close();
	        EdtYu.setText(new String(b).trim());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        UiSetTextSize();
	}
	
	@Override
	public void onClick(View v)
	{
		TDataStruct dt=new TDataStruct();
		String stmp="";
		
		if(v==BtoRet)
		{
			finish();
		}
		if(v==BtoSave)
		{
			FileOutputStream fos;
			try {
				stmp=EdtYu.getText().toString().trim();
				int len=stmp.length();
				// The limit counts characters after trimming. Longer text returns before the file
				// is opened, so the saved remark and any record stay as they were.
				if(len>500)
				{
					Toast.makeText(this,"评语字数过多，最多只允许有500个字",Toast.LENGTH_LONG).show();
					return;
				}
				fos = this.openFileOutput("PingYu.txt",MODE_PRIVATE);
				fos.write(stmp.getBytes());
		        fos.flush();
		        fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			if(m_selId==-1)
			{
				Toast.makeText(this,"保存完成",Toast.LENGTH_SHORT).show();
			}else
			{
				// A false result is reported to the user as the record having been deleted.
				if(main.m_openData.ReadData(m_selId, dt))
				{
					// Clearing all 501 chars first stops a longer earlier remark from leaving a
					// tail. The 500-character limit keeps the copy inside the array.
					for (int i=0;i<501;i++) //评语
						dt.tagText[i]=0x0;
					
					stmp.getChars(0, stmp.length(), dt.tagText, 0);
					main.m_openData.EditData(m_selId, dt);
					Toast.makeText(this,"历史记录评语 保存完成",Toast.LENGTH_SHORT).show();
				}else
				{
					Toast.makeText(this,"这个卦例记录已经被删除，无法保存！",Toast.LENGTH_LONG).show();
				}
			}
			
		}
	}
	
	private void UiSetTextSize()
	{
		SharedPreferences sp;
		sp = getSharedPreferences("oem_13shenshu", MODE_PRIVATE);
		// The default 5 means the layout sizes are kept, so nothing is changed.
		int ts=sp.getInt("uisize", 5);
		if(ts==5)
			return;
		
		BtoSave.setTextSize(ts);
        BtoRet.setTextSize(ts);
        EdtYu.setTextSize(ts);
	}
}
