/*
 * Drives MainActivity through Robolectric, starting each test from an activity that was created
 * fresh, resumed and made visible. Tests move the paused main looper's virtual clock with idle,
 * then send taps and key events. They check the results through the resource id of the shown
 * bitmap, the media player's shadow state and source, toasts, and log lines written under
 * per-class tags by the ad and analytics classes. Game-screen tests must call openGame first.
 */
package com.zaldefen.abctrainlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import com.obvivo.abctrainlock.R;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Kept so a test can drive later lifecycle steps such as pause and stop.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	/**
	 * Uptime taken right after create; splash timing is measured from here.
	 */
	private long createdAt;

	@Before
	public void launch() {
		// The host's side: every clip is playable media of 400 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
		controller = Robolectric.buildActivity(MainActivity.class).create();
		createdAt = SystemClock.uptimeMillis();
		activity = controller.start().postCreate(null).resume().visible().get();
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private void openGame() {
		idle(1800);
		activity.findViewById(R.id.titlebtn).performClick();
	}

	/**
	 * Sends only ACTION_DOWN at (10, 10) and returns whether the yard consumed it.
	 */
	private boolean tap() {
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
		return activity.findViewById(R.id.trainYard).dispatchTouchEvent(down);
	}

	/**
	 * A fresh ACTION_DOWN has repeat count 0; the result is whether the activity consumed it.
	 */
	private boolean press(int keyCode) {
		return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	/**
	 * Throws ClassCastException if the shown drawable is not a BitmapDrawable.
	 */
	private int shownTrain() {
		ImageView picture = activity.findViewById(R.id.test_image);
		return shadowOf(((BitmapDrawable) picture.getDrawable()).getBitmap()).getCreatedFromResId();
	}

	/**
	 * Reflective lookup of a generated R field, e.g. (R.drawable.class, "a3") returns
	 * R.drawable.a3.
	 */
	private static int resource(Class<?> type, String name) throws Exception {
		return type.getField(name).getInt(null);
	}

	@Test
	public void launchShowsSplashThenTitleAndLoadsInterstitial() {
		assertNull(activity.findViewById(R.id.titlebtn));
		// Lands one millisecond before the 1800 ms mark, whatever time start and resume took; e.g.
		// if now is createdAt + 5, this idles 1794 ms.
		idle(createdAt + 1799 - SystemClock.uptimeMillis());
		assertNull(activity.findViewById(R.id.titlebtn));
		idle(1);
		assertNotNull(activity.findViewById(R.id.titlebtn));
		assertEquals(List.of(activity.getString(R.string.interestunit) + ": loadAd"), logs("InterstitialAd"));
	}

	@Test
	public void titleButtonShowsInterstitialAndOpensGameScreen() {
		openGame();
		// Index 1: the show follows the single load logged at launch.
		assertEquals(activity.getString(R.string.interestunit) + ": show", logs("InterstitialAd").get(1));
		assertTrue(logs("AdController").isEmpty());
		assertNotNull(activity.findViewById(R.id.trainYard));
		ImageView picture = activity.findViewById(R.id.test_image);
		assertEquals(ImageView.ScaleType.FIT_XY, picture.getScaleType());
		assertEquals("Tap for next Train", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("banner: loadAd"), logs("AdView"));
	}

	@Test
	public void tapShowsEachTrainWithItsClipAndWrapsAround() throws Exception {
		openGame();
		MediaPlayer previous = null;
		// i = 1..26 expects train n and clip n; i = 27 maps back to 1 to check the wrap. Each
		// idle(400) lets the 400 ms clip finish, and each new clip must leave the previous player
		// released (END).
		for (int i = 1; i <= 27; i++) {
			int n = i > 26 ? 1 : i;
			assertFalse(tap());
			assertEquals(resource(R.drawable.class, "a" + n), shownTrain());
			assertEquals(resource(R.raw.class, "b" + n), shadowOf(activity.mp).getSourceResId());
			assertEquals(State.STARTED, shadowOf(activity.mp).getState());
			if (previous != null) {
				assertEquals(State.END, shadowOf(previous).getState());
			}
			previous = activity.mp;
			idle(400);
		}
	}

	@Test
	public void wrapOfTheLastClipAsksForAnotherAd() {
		openGame();
		for (int i = 1; i <= 25; i++) {
			tap();
		}
		// Trains 1 to 25 make no request to the second network; the 26th tap does.
		assertTrue(logs("AdController").isEmpty());
		tap();
		// The interstitial was shown by the title button and not loaded again, so the other network serves.
		assertEquals(List.of(activity.getString(R.string.leadboltads) + ": loadAd"), logs("AdController"));
	}

	@Test
	public void backMutesAndUnmutes() throws Exception {
		openGame();
		tap();
		// The first back press leaves mp on a released player whose source is clip 2 while train 3
		// shows.
		assertTrue(press(KeyEvent.KEYCODE_BACK));
		MediaPlayer released = activity.mp;
		assertEquals(resource(R.raw.class, "b2"), shadowOf(released).getSourceResId());
		assertEquals(State.END, shadowOf(released).getState());
		assertEquals(resource(R.drawable.class, "a3"), shownTrain());

		assertTrue(press(KeyEvent.KEYCODE_BACK));
		assertEquals(resource(R.drawable.class, "a4"), shownTrain());
		// The second back press shows train 4 without creating a new player; the next tap plays
		// clip 5 again.
		assertEquals(released, activity.mp);

		tap();
		assertEquals(resource(R.raw.class, "b5"), shadowOf(activity.mp).getSourceResId());
		assertEquals(State.STARTED, shadowOf(activity.mp).getState());
	}

	@Test
	public void keysAdvanceTrainsAndHardwareKeysAreLocked() throws Exception {
		// Back is consumed even before any train is shown.
		assertTrue(press(KeyEvent.KEYCODE_BACK)); // on the splash: mutes, shows no train
		idle(1800);
		assertTrue(press(KeyEvent.KEYCODE_BACK)); // on the title: unmutes
		assertTrue(press(KeyEvent.KEYCODE_AVR_POWER));
		activity.findViewById(R.id.titlebtn).performClick();
		int[] locked = { KeyEvent.KEYCODE_AVR_POWER, KeyEvent.KEYCODE_BREAK, KeyEvent.KEYCODE_CAMERA,
				KeyEvent.KEYCODE_CALL, KeyEvent.KEYCODE_ENDCALL, KeyEvent.KEYCODE_EXPLORER, KeyEvent.KEYCODE_INFO,
				KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_MUTE, KeyEvent.KEYCODE_SETTINGS, KeyEvent.KEYCODE_SEARCH };
		int n = 1;
		for (int keyCode : locked) {
			assertTrue("key " + keyCode, press(keyCode));
			// Train 1 comes first, so the presses before the game did not move the sequence.
			assertEquals(resource(R.drawable.class, "a" + n++), shownTrain());
		}
		assertFalse(press(KeyEvent.KEYCODE_ENTER));
		assertFalse(press(KeyEvent.KEYCODE_A));
		KeyEvent held = KeyEvent.changeTimeRepeat(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH), 0, 1);
		assertFalse(activity.dispatchKeyEvent(held));
		// n is 12 after the loop, so train 14 is expected.
		assertEquals(resource(R.drawable.class, "a" + (n + 2)), shownTrain());

		// Home is consumed but leaves the shown train as it was.
		assertTrue(press(KeyEvent.KEYCODE_HOME));
		assertEquals(resource(R.drawable.class, "a" + (n + 2)), shownTrain());
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HOME)));
		assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
	}

	/**
	 * Unchecked, so it passes out of System.exit and through the key handling to the test,
	 * carrying the exit status.
	 */
	static final class ExitCalled extends SecurityException {
		final int status;

		ExitCalled(int status) {
			this.status = status;
		}
	}

	/**
	 * setSecurityManager is deprecated for removal, and runtimes that disallow it by default throw
	 * UnsupportedOperationException.
	 */
	@SuppressWarnings("removal")
	@Test
	public void volumeDownThenUpExits() {
		openGame();
		// Permits every other permission check, including the reset in the finally block, so only
		// the exit is intercepted.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitCalled(status);
			}
		});
		try {
			// The first three presses must not exit; the fifth must exit with status 0.
			press(KeyEvent.KEYCODE_VOLUME_DOWN);
			press(KeyEvent.KEYCODE_VOLUME_DOWN);
			press(KeyEvent.KEYCODE_VOLUME_UP); // an exit here ends the test with ExitCalled
			press(KeyEvent.KEYCODE_VOLUME_DOWN);
			try {
				press(KeyEvent.KEYCODE_VOLUME_UP);
				fail("volume down then up did not exit");
			} catch (ExitCalled exit) {
				assertEquals(0, exit.status);
			}
		} finally {
			// Removed so later tests in the same JVM run without it.
			System.setSecurityManager(null);
		}
	}

	@Test
	public void startAndStopReportToAnalytics() {
		// Expects exactly one start report from launch, then one stop report, in that order.
		controller.pause().stop();
		String name = MainActivity.class.getName();
		assertEquals(List.of("activityStart " + name, "activityStop " + name), logs("EasyTracker"));
	}
}
