/*
 * Robolectric tests of the tab host screen. It restores a saved login at start and switches
 * between four tabs through its radio group. It offers an update when the installed version code
 * is below the server's. The back key asks before the app exits.
 */
package com.garnorio.a1b4c7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.garnorio.DataApplication;
import com.garnorio.a1b4c7.activity.FeedBackActivity;
import com.garnorio.a1b4c7.activity.HomeActivity;
import com.garnorio.a1b4c7.activity.MainActivity;
import com.garnorio.util.UserSharedPreferences;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

	@Test
	public void startsWithFourTabsRestoresTheSavedUserAndTheRadioGroupSwitchesTabsBothWays() throws Exception {
		// autoLand and userId are saved before the activity is built, so that MainActivity
		// restores user 42.
		UserSharedPreferences.initConfig(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("autoLand", true).putString("userId", "42").commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("42", DataApplication.getUser_2().getUserId());
		// Clears the static user so it does not carry into other tests in the same process.
		DataApplication.setUser(null);
		assertEquals(4, main.getTabHost().getTabWidget().getTabCount());
		assertTrue(main.getCurrentActivity() instanceof HomeActivity);
		RadioGroup rg = (RadioGroup) main.findViewById(R.id.tab_rg);
		// Button index 2 switches to the feedback tab; index 0 goes back to the home tab.
		tap(rg.getChildAt(2));
		assertTrue(main.getCurrentActivity() instanceof FeedBackActivity);
		tap(rg.getChildAt(0));
		assertTrue(main.getCurrentActivity() instanceof HomeActivity);
	}

	@Test
	public void offersTheDownloadWhenTheServerHasANewerVersion() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
		Robolectric.buildActivity(MainActivity.class).setup();
		waitUntil(() -> dialogSays("http://127.0.0.1:18080/download/a1b4c7-1.0.apk"));
	}

	@Test
	public void backAsksBeforeExiting() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否要退出", shadowOf(dialog).getMessage().toString());
		// The negative button only closes the dialog.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Allows every permission but turns System.exit into a SecurityException, so that
		// confirming does not end the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			fail("confirming did not exit");
		} catch (RuntimeException exit) {
			Throwable cause = exit;
			while (!(cause instanceof SecurityException)) {
				cause = cause.getCause();
			}
			assertEquals("exit 0", cause.getMessage());
		} finally {
			// Removes the manager even if the test fails.
			System.setSecurityManager(null);
		}
	}
}
