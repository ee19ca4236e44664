/*
 * Main game activity that loads the native game code, sets up the Cocos2d-x helpers and starts the
 * GameInterface billing API. It sends back-key presses and SHOW_DIALOG messages to an exit
 * confirmation. Trials and full purchases both go through doBilling, each with its own callback.
 * The callbacks set the static buySuccess and isFailed flags, which stay set until setState clears
 * them. A trial that ends with a result code other than 1 or 2 opens a dialog that offers to exit
 * or to run the trial again.
 */
package com.ralrazo.math4;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHandler;
import org.cocos2dx.lib.Cocos2dxHelper;

public class Yuwen extends Cocos2dxActivity {
	/**
	 * Set to the latest instance in onCreate; rtnActivity hands it out as a plain Object.
	 */
	public static Yuwen actInstance;
	public static boolean buySuccess = false;
	static boolean isFailed = false;
	/**
	 * Kept so that the static openUrl can reach a Context without holding an instance.
	 */
	private static Context sContext;

	public static Object rtnActivity() {
		return actInstance;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actInstance = this;
		sContext = this;
		// This runs before the reassignment below, so JniTestHelper keeps the Handler that answers
		// SHOW_DIALOG rather than the Cocos2dxHandler.
		JniTestHelper.init(mHandler);
		mHandler = new Cocos2dxHandler(this);
		Cocos2dxHelper.init(this, this);
		GameInterface.initializeApp(this, "4年级数学",
				"示例游戏工作室", "00000000000");
	}

	static {

		// Runs once when the class loads, so the native code is available before onCreate.
		System.loadLibrary("game");
	}

	public static final int SHOW_DIALOG = 1;
	private Handler mHandler = new Handler() {
		// msg.obj is never read, so every SHOW_DIALOG message just opens the exit confirmation.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DIALOG:
				exitDialog();
				break;
			default:
				break;
			}
		}
	};

	private void exitDialog() {
		// 拦截返回键，调用游戏退出
		GameInterface.exit(this, new GameInterface.GameExitCallback() {
			public void onConfirmExit() {
			    JniTestHelper.exitApp();
				Yuwen.this.finish();
				System.exit(0);

			}
			public void onCancelExit() {
			}
		});

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitDialog();
			// Returning true consumes the back key, so the default back handling does not run.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	public void setState(){
		// Both flags stay set after a callback until this method clears them.
		buySuccess=false;
		isFailed=false;
	}
	public boolean getState(){
		return buySuccess;
	}
	public boolean getFailed(){
		return isFailed;
	}

	// 获取是否开启音乐
	public static boolean getIsOpenMusic() {
		return GameInterface.isMusicEnabled();
	}
	public static void openUrl() {
		GameInterface.viewMoreGames(sContext);
	}


	// 试用
	public void tryGame(String paycode) {
		// The result of the trial arrives in trialPayCallback.
		GameInterface.doBilling(this, true, false, paycode, null,
				trialPayCallback);
	}

	public void dialog(){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setMessage("未进行购买正版激活，将会退出游戏，确认退出吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				onDestroy();
				System.out.println("cancel");
				JniTestHelper.exitApp();
				Yuwen.this.finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Declining to exit restarts the trial billing with pay code 001, so this dialog
				// can appear again.
				tryGame("001");
			}
		});
		builder.create().show();
	}
	// 购买
	public void shopPurchase(String paycode) {
		GameInterface.doBilling(this, true, true, paycode, null, payCallback);
	}

	// 获取是否开启音乐
	public boolean getVoiceEnable() {
		return GameInterface.isMusicEnabled();
	}
	
	public void moreGame() {
		GameInterface.viewMoreGames(this);
	}

	final GameInterface.IPayCallback trialPayCallback = new GameInterface.IPayCallback()

	{
		public void onResult(int resultCode, String billingIndex, Object obj) {

			String result = "";
			switch (resultCode) {
			case 1: // 成功
				result = "购买成功！";
				buySuccess = true;
				break;

			case 2: // 失败
				result = "购买失败！";
				isFailed = true;
				break;
			// Any code other than 1 or 2, for example 3, leaves result empty, so no toast is shown
			// and the exit dialog opens instead.
			default:
				result = "";
				Yuwen.this.dialog();
				break;

			}
			if (!result.isEmpty())
				Toast.makeText(Yuwen.this, result, Toast.LENGTH_SHORT).show();
		}
	};

	final GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback()

	{
		public void onResult(int resultCode, String billingIndex, Object obj) {

			String result = "";
			switch (resultCode) {
			case 1: // 成功
				result = "购买成功！";
				buySuccess = true;
				break;

			case 2: // 失败
				result = "购买失败！";
				isFailed = true;
				break;
			// Unlike the trial callback, any other code counts as a failure here and still shows a
			// toast.
			default:
				result = "购买取消！";
				isFailed = true;
				break;

			}
			Toast.makeText(Yuwen.this, result, Toast.LENGTH_SHORT).show();
		}
	};

}
