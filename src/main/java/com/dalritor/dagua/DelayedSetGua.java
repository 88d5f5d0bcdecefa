/*
 * Runnable that calls SetGua on the given InputZangDlg once posted.
 */
package com.dalritor.dagua;

public class DelayedSetGua implements Runnable {

	private final InputZangDlg dialog;
	public DelayedSetGua(InputZangDlg dlg) { dialog = dlg; }
	@Override public void run() { dialog.SetGua(); }
}
