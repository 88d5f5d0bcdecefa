/*
 * Asks for the start-up password saved by SetDlg; finishes with main.Ret_PassWord_Ok when it
 * matches and main.Ret_PassWord_Error otherwise, which closes main.
 */
package com.dalritor.dagua;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Compares the typed text with the "password" entry of the oem_13shenshu preferences, which reads
 * as empty when none is stored. Any path out of the dialog sets a result first.
 */
public class InputPassDlg extends Activity implements View.OnClickListener {
	private EditText EdtPassIn;
	private Button BtoOkPass, BtoCancelPass;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inputpass);
		EdtPassIn = (EditText) findViewById(R.id.EdtPassIn);
		BtoOkPass = (Button) findViewById(R.id.BtoOkPass);
		BtoCancelPass = (Button) findViewById(R.id.BtoCancelPass);
		BtoOkPass.setOnClickListener(this);
		BtoCancelPass.setOnClickListener(this);
	}

	public void onClick(View v) {
		// The password is read on every click, so a newly saved password applies at once. An empty
		// stored password matches an empty field.
		String pass = getSharedPreferences("oem_13shenshu", MODE_PRIVATE).getString("password", "");
		// Cancel always gives the error result, even when the field matches.
		if (v == BtoOkPass && EdtPassIn.getText().toString().equals(pass))
			setResult(main.Ret_PassWord_Ok, getIntent());
		else
			setResult(main.Ret_PassWord_Error, getIntent());
		finish();
	}

	@Override
	public void onBackPressed() {
		setResult(main.Ret_PassWord_Error, getIntent());
		finish();
	}
}
