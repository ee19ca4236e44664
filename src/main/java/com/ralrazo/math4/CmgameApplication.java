/*
 * Application subclass that loads a native library when the app starts.
 */
package com.ralrazo.math4;

import android.app.Application;

public class CmgameApplication extends Application{
	@Override
	public void onCreate() {
		System.loadLibrary("megjb");
	}
}
