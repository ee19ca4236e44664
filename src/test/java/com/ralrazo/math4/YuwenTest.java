/*
 * Drives the game activity under Robolectric. Each test launches it fresh from the package's
 * launch intent, then presses keys, posts handler messages or calls the purchase, trial and
 * more-games methods. It then checks the dialogs, toasts, started activities and purchase flags
 * that result. The billing class answers every purchase with the code last passed to
 * setBillingResult, so a test picks an outcome before calling in. Dialog checks first run the main
 * looper until idle, because posted work has not run before then.
 */
package com.ralrazo.math4;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;

import cn.cmgame.billing.api.GameInterface;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YuwenTest {
	private Application app;
	private Yuwen yuwen;

	@Before
	public void launch() {
		// The static flags and the billing code outlive a test in the same JVM, so they are reset
		// before launch. Otherwise one test's success flag or code 3 would carry into the next
		// test.
		Yuwen.buySuccess = false;
		Yuwen.isFailed = false;
		GameInterface.setBillingResult(2);
		app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		yuwen = Robolectric.buildActivity(Yuwen.class, launcher).setup().get();
	}

	/**
	 * Returns null both when no dialog was built and when the latest one is no longer showing, so
	 * assertNull covers either case.
	 */
	private static AlertDialog shownDialog() {
		shadowOf(getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
	}

	/** Clicks the button, which is to end the process with System.exit(0); the exit is stopped. */
	@SuppressWarnings("removal")
	private static void clickExpectingExit(AlertDialog dialog, int button) {
		SecurityManager before = System.getSecurityManager();
		// checkPermission allows everything, so setting and restoring the manager are not refused.
		// Only checkExit throws, which turns System.exit into an exception that carries the
		// status.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			click(dialog, button);
			fail("System.exit was not called");
		} catch (SecurityException expected) {
			assertEquals("exit 0", expected.getMessage());
		} finally {
			// The previous manager comes back whether or not the click exited.
			System.setSecurityManager(before);
		}
	}

	/**
	 * After checking both flags and the latest toast, setState must clear both flags, so the next
	 * call in the same test starts from false and false.
	 */
	private static void assertPurchase(boolean success, boolean failed, String toast, Yuwen yuwen) {
		assertEquals(success, yuwen.getState());
		assertEquals(failed, yuwen.getFailed());
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		yuwen.setState();
		assertFalse(yuwen.getState() || yuwen.getFailed());
	}

	@Test
	public void startCreatesApplicationAndLaunchesYuwen() {
		assertTrue(app instanceof CmgameApplication);
		assertEquals(Yuwen.class.getName(), app.getPackageManager()
				.getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
		assertSame(yuwen, Yuwen.rtnActivity());
	}

	@Test
	public void backKeyOpensExitPromptWhoseConfirmExits() {
		assertTrue(yuwen.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		clickExpectingExit(shownDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(yuwen.isFinishing());
	}

	@Test
	public void exitPromptCancelKeepsGameAndOtherKeysGoToEngine() {
		assertFalse(yuwen.onKeyDown(KeyEvent.KEYCODE_A,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertNull(shownDialog());
		yuwen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(shownDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertNull(shownDialog());
		assertFalse(yuwen.isFinishing());
	}

	@Test
	public void nativeTipRequestOpensExitPromptAndOtherCodesAreIgnored() throws Exception {
		// mHandler is private and static, so it is read by reflection; message code 2 must not
		// open a dialog.
		Field handler = JniTestHelper.class.getDeclaredField("mHandler");
		handler.setAccessible(true);
		((Handler) handler.get(null)).sendEmptyMessage(2);
		assertNull(shownDialog());

		Method showTipDialog = JniTestHelper.class.getDeclaredMethod("showTipDialog", String.class,
				String.class);
		showTipDialog.setAccessible(true);
		showTipDialog.invoke(null, "提示", "确认退出吗？");
		clickExpectingExit(shownDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(yuwen.isFinishing());
	}

	@Test
	public void purchaseResultCodesSetFlagsAndToast() {
		// The code is still 2 from setup, so this call must set the failed flag and show the
		// failure toast.
		yuwen.shopPurchase("001");
		assertPurchase(false, true, "购买失败！", yuwen);
		GameInterface.setBillingResult(1);
		yuwen.shopPurchase("001");
		assertPurchase(true, false, "购买成功！", yuwen);
		// Code 3 also sets the failed flag, but with a different toast from code 2.
		GameInterface.setBillingResult(3);
		yuwen.shopPurchase("001");
		assertPurchase(false, true, "购买取消！", yuwen);
	}

	@Test
	public void trialPaidOrFailedSetsFlagsWithoutActivationDialog() {
		GameInterface.setBillingResult(1);
		yuwen.tryGame("001");
		assertPurchase(true, false, "购买成功！", yuwen);
		GameInterface.setBillingResult(2);
		yuwen.tryGame("001");
		assertPurchase(false, true, "购买失败！", yuwen);
		assertNull(shownDialog());
	}

	@Test
	public void trialNotActivatedAsksAndConfirmExitsGame() {
		GameInterface.setBillingResult(3);
		yuwen.tryGame("001");
		// With code 3 a trial shows a dialog instead of a toast.
		assertNull(ShadowToast.getLatestToast());
		click(shownDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(yuwen.isFinishing());
	}

	@Test
	public void activationDialogCancelStartsTrialAgain() {
		GameInterface.setBillingResult(3);
		yuwen.tryGame("001");
		// The code changes before cancel is clicked, so the retried trial gets code 1 and sets the
		// success flag.
		GameInterface.setBillingResult(1);
		click(shownDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(yuwen.getState());
		assertFalse(yuwen.isFinishing());
	}

	@Test
	public void musicSettingComesFromBilling() {
		assertTrue(Yuwen.getIsOpenMusic());
		assertTrue(yuwen.getVoiceEnable());
	}

	@Test
	public void moreGamesOpensBillingPage() {
		// openUrl and moreGame each start one view intent, so two intents are taken in start
		// order, and both must name host localhost.
		Yuwen.openUrl();
		yuwen.moreGame();
		for (int i = 0; i < 2; i++) {
			Intent page = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertEquals("localhost", page.getData().getHost());
		}
	}

	@Test
	public void nativeCallsReachGameLibrary() {
		// Nothing is asserted; the test passes if neither call throws.
		JniTestHelper.setPackageName(app.getPackageName());
		JniTestHelper.exitApp();
	}
}
