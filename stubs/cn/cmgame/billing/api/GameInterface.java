package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the billing SDK's GameInterface, which is not in this repository. Billing is not
 * rebuilt: every purchase answers unpaid (result code 2) unless a test sets another result code;
 * the exit prompt is a plain dialog; the more-games page is one on this machine.
 */
public class GameInterface {
	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	private static int billingResult = 2; // unpaid

	/** For tests only: the result code that doBilling answers with. */
	public static void setBillingResult(int resultCode) {
		billingResult = resultCode;
	}

	public static void initializeApp(Activity activity, String gameName, String studio,
			String phone) {
	}

	public static void exit(Context context, final GameExitCallback callback) {
		new AlertDialog.Builder(context)
				.setTitle("退出游戏")
				.setMessage("确认退出游戏吗？")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				})
				.show();
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	public static void viewMoreGames(Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/moregames")));
	}

	public static void doBilling(Context context, boolean useSms, boolean isRepeated,
			String billingIndex, String cpParam, IPayCallback callback) {
		// Answers at once with the set code, without the SDK's payment screen.
		callback.onResult(billingResult, billingIndex, null);
	}
}
