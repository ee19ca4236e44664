package com.ralrazo.math4;

import android.os.Handler;
import android.os.Message;

public class JniTestHelper {
	private static Handler mHandler;

	/**
	 * Must be called before showTipDialog, which uses the stored handler without a null check.
	 */
	public static void init(Handler handler) {
		mHandler = handler;
	}

	/**
	 * Posts Yuwen.SHOW_DIALOG to the stored handler, with the title and text wrapped in a
	 * DialogMessage1.
	 */
	private static void showTipDialog(String title, String text) {
		Message msg = mHandler.obtainMessage();
		msg.what = Yuwen.SHOW_DIALOG;
		DialogMessage1 dm = new DialogMessage1();
		dm.title = title;
		dm.msg = text;
		msg.obj = dm;
		msg.sendToTarget();
	}

	public static native void exitApp();

	public static native void setPackageName(String packageName);

}
