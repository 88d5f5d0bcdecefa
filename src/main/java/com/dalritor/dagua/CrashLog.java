/*
 * Writes any uncaught exception to the log before the default handler ends the app.
 */
package com.dalritor.dagua;

import android.util.Log;

public class CrashLog {
	private static boolean s_installed = false;

	public static void install() {
		if (s_installed)
			return;
		s_installed = true;
		final Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				Log.e("dagua", "崩溃", e);
				if (old != null)
					old.uncaughtException(t, e);
			}
		});
	}
}
