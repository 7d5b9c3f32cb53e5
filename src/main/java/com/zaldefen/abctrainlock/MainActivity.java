/*
 * Runs a landscape picture-and-sound app that moves through a splash layout, a title layout with a
 * button, and a game layout where each tap or key press shows the next of 26 images and plays its
 * matching clip. onCreate starts the splash, a Handler switches to the title after 1800 ms, and
 * the title button opens the game screen and tries to show an interstitial ad. NextImage is the
 * shared step for touches and key presses, advancing two shared counters and showing an
 * interstitial each time they wrap. Key handlers consume most hardware keys, use Back to toggle
 * sound, and exit on volume down followed by volume up.
 */
package com.zaldefen.abctrainlock;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.azsjgddovbqtqy.AdController;
import com.obvivo.abctrainlock.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

@SuppressWarnings("deprecation")
public class MainActivity extends Activity implements View.OnTouchListener, View.OnClickListener {
	ImageButton TitleBtn;
	Bitmap bmp = null;
	/**
	 * Both start at 1, the first image and clip index shown.
	 */
	int counter = 1, soundcounter = 1;
	ImageView IV;
	/**
	 * exit1 is the half-entered exit sequence, set by volume down; mutesound skips clip playback
	 * but not counter advance.
	 */
	boolean exit1 = false, mutesound = false;
	/**
	 * The most recently created player; it is reassigned on each unmuted advance, and older
	 * players are released only by their completion listener.
	 */
	MediaPlayer mp;
	/**
	 * Created only in TitleScreen, so displayInterstitial depends on the title screen having run
	 * first.
	 */
	private InterstitialAd interstitialadmob;
	private AdController adc;
	Handler delayer = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		SplashScreen();
	}

	public void SplashScreen() {
		setContentView(R.layout.titlescr);
		// Runs on the main thread after 1800 ms, replacing the splash layout with the title.
		delayer.postDelayed(new Runnable() {
			public void run() {
				TitleScreen();
			}
		}, 1800);
	}

	public void TitleScreen() {
		setContentView(R.layout.maintitle);
		TitleBtn = findViewById(R.id.titlebtn);
		TitleBtn.setOnClickListener(this);
		// Loads the interstitial while the title is shown, so it may be ready when the button or a
		// counter wrap calls displayInterstitial.
		interstitialadmob = new InterstitialAd(this);
		interstitialadmob.setAdUnitId(getString(R.string.interestunit));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialadmob.loadAd(adRequest);
	}

	public void GameScreen() {
		setContentView(R.layout.activity_main);
		RelativeLayout rl = findViewById(R.id.trainYard);
		// Touches anywhere on this layout drive NextImage through onTouch.
		rl.setOnTouchListener(this);
		IV = findViewById(R.id.test_image);
		// FIT_XY stretches each bitmap to fill the view, ignoring its aspect ratio.
		IV.setScaleType(ImageView.ScaleType.FIT_XY);
		Toast toast = Toast.makeText(this.getBaseContext(), "Tap for next Train", Toast.LENGTH_LONG);
		toast.show();
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	private void loadDisplayAd() {
		// A new AdController is built on each fallback, so every failed interstitial check starts
		// a fresh load.
		adc = new AdController(this, getString(R.string.leadboltads));
		adc.loadAd();

	}

	public void displayInterstitial() {
		if (interstitialadmob.isLoaded()) {
			interstitialadmob.show();
		} else {
			// fall back to the other ad network
			loadDisplayAd();

		}
	}

	/**
	 * Shows the image for counter and, unless muted, plays the clip for soundcounter, then
	 * advances both. Both run 1 to 26 and step together, so image and clip always share an index.
	 * Does nothing until GameScreen has set IV.
	 */
	public void NextImage() {
		if (IV == null) {
			return;
		}

		// Each decode makes a new Bitmap from the drawable matching counter; a value outside 1 to
		// 26 would leave the previous bitmap in place.
		switch (counter) {
		case 1:

			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.a1);
			break;
		case 2:

			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.a2);
			break;
		case 3:

			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.a3);
			break;
		case 4:

			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.a4);
			break;
		case 5:

			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.a5);
			break;
		case 6:

			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.a6);
			break;
		case 7:

			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.a7);
			break;
		case 8:

			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.a8);
			break;
		case 9:

			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.a9);
			break;
		case 10:

			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.a10);
			break;
		case 11:

			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.a11);
			break;
		case 12:

			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.a12);
			break;
		case 13:

			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.a13);
			break;
		case 14:

			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.a14);
			break;
		case 15:

			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.a15);
			break;
		case 16:

			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.a16);
			break;
		case 17:

			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.a17);
			break;
		case 18:

			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.a18);
			break;
		case 19:

			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.a19);
			break;
		case 20:

			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.a20);
			break;
		case 21:

			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.a21);
			break;
		case 22:

			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.a22);
			break;
		case 23:

			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.a23);
			break;
		case 24:

			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.a24);
			break;
		case 25:

			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.a25);
			break;
		case 26:

			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.a26);
			break;
		}

		try {
			// When muted, no player is created, so mp still refers to the last one made.
			if (!mutesound) {
				switch (soundcounter) {
				case 1:
					mp = MediaPlayer.create(this.getBaseContext(), R.raw.b1);
					break;
				case 2:
					mp = MediaPlayer.create(this.getBaseContext(), R.raw.b2);
					break;
				case 3:
					mp = MediaPlayer.create(this.getBaseContext(), R.raw.b3);
					break;
				case 4:
					mp = MediaPlayer.create(this.getBaseContext(), R.raw.b4);
					break;
				case 5:
					mp = MediaPlayer.create(this.getBaseContext(), R.raw.b5);
					break;
				case 6:
					mp = MediaPlayer.create(this.getBaseContext(), R.raw.b6);
					break;
				case 7:
					mp = MediaPlayer.create(this.getBaseContext(), R.raw.b7);
					break;
				case 8:
					mp = MediaPlayer.create(this.getBaseContext(), R.raw.b8);
					break;
				case 9:
					mp = MediaPlayer.create(this.getBaseContext(), R.raw.b9);
					break;
				case 10:
					mp = MediaPlayer.create(this.getBaseContext(), R.raw.b10);
					break;
				case 11:
					mp = MediaPlayer.create(this.getBaseContext(), R.raw.b11);
					break;
				case 12:
					mp = MediaPlayer.create(this.getBaseContext(), R.raw.b12);
					break;
				case 13:
					mp = MediaPlayer.create(this.getBaseContext(), R.raw.b13);
					break;
				case 14:
					mp = MediaPlayer.create(this.getBaseContext(), R.raw.b14);
					break;
				case 15:
					mp = MediaPlayer.create(this.getBaseContext(), R.raw.b15);
					break;
				case 16:
					mp = MediaPlayer.create(this.getBaseContext(), R.raw.b16);
					break;
				case 17:
					mp = MediaPlayer.create(this.getBaseContext(), R.raw.b17);
					break;
				case 18:
					mp = MediaPlayer.create(this.getBaseContext(), R.raw.b18);
					break;
				case 19:
					mp = MediaPlayer.create(this.getBaseContext(), R.raw.b19);
					break;
				case 20:
					mp = MediaPlayer.create(this.getBaseContext(), R.raw.b20);
					break;
				case 21:
					mp = MediaPlayer.create(this.getBaseContext(), R.raw.b21);
					break;
				case 22:
					mp = MediaPlayer.create(this.getBaseContext(), R.raw.b22);
					break;
				case 23:
					mp = MediaPlayer.create(this.getBaseContext(), R.raw.b23);
					break;
				case 24:
					mp = MediaPlayer.create(this.getBaseContext(), R.raw.b24);
					break;
				case 25:
					mp = MediaPlayer.create(this.getBaseContext(), R.raw.b25);
					break;
				case 26:
					mp = MediaPlayer.create(this.getBaseContext(), R.raw.b26);
					break;
				}
				// A failure to start is swallowed so that the counters still advance and the image
				// still changes.
				try {
					mp.start();
				} catch (IllegalStateException ise) {
				} catch (Exception e) {
				}
			}

			// Releases each player once its clip ends, so a player is not held after playback.
			// This runs even when muted, against the old mp; any exception here falls to the outer
			// catch.
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer player) {
					player.release();

				}
			});
		} catch (Exception ip) {
		}
		// soundcounter advances whether or not sound is muted. Example: on the 26th call it
		// becomes 27, resets to 1 and an interstitial is requested, so this happens once per 26
		// advances.
		soundcounter++;
		if (soundcounter > 26) {
			soundcounter = 1;
			displayInterstitial();
		}
		counter++;
		if (counter > 26) {
			counter = 1;
		}

		// The bitmap is set after the counters advance, so the image shown is the one chosen
		// before the increment.
		IV.setImageBitmap(bmp);
	}

	// Swallow the home key
	@Override
	public boolean dispatchKeyEvent(KeyEvent Event) {
		// Returning true stops the event here, so HOME never reaches onKeyDown or onKeyUp through
		// this dispatch.
		if ((Event.getKeyCode() == KeyEvent.KEYCODE_HOME)) {
			return true;
		}

		return super.dispatchKeyEvent(Event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		// super.onKeyUp is not called for any key, so Activity's default key-up handling,
		// including the Back key's, does not run.
		return false;

	}

	// Back toggles the sound; volume down followed by volume up exits.
	// The other listed hardware keys are consumed and do nothing else.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key-down, including repeats, ENTER and unlisted keys, advances the image before
		// the key is examined.
		NextImage();
		boolean didconsume = true;
		// Only the first press of Back acts; a held Back with a repeat count above zero falls
		// through to the final else.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			// Back with sound on stops and releases the current clip, mutes, and advances once more
			// without sound. Back while muted only turns sound back on.
			if (!mutesound) {
				if (mp != null) {
					mp.release();
				}
				mutesound = true;
				try {
					NextImage();
				} catch (Exception e) {
				}
			} else {
				mutesound = false;
			}

		} else if ((keyCode == KeyEvent.KEYCODE_AVR_POWER) && (event.getRepeatCount() == 0)) {
			didconsume = true;
		} else if ((keyCode == KeyEvent.KEYCODE_BREAK) && (event.getRepeatCount() == 0)) {
			didconsume = true;
		} else if ((keyCode == KeyEvent.KEYCODE_CAMERA) && (event.getRepeatCount() == 0)) {
			didconsume = true;
		} else if ((keyCode == KeyEvent.KEYCODE_CALL)
				&& (event.getRepeatCount() == 0)) {
			didconsume = true;
		} else if ((keyCode == KeyEvent.KEYCODE_ENDCALL)
				&& (event.getRepeatCount() == 0)) {
			didconsume = true;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			didconsume = true;
		} else if (keyCode == KeyEvent.KEYCODE_ENTER) {
			// the enter key is not consumed
			didconsume = false;

		} else if ((keyCode == KeyEvent.KEYCODE_EXPLORER) && (event.getRepeatCount() == 0)) {
			didconsume = true;
		} else if ((keyCode == KeyEvent.KEYCODE_INFO) && (event.getRepeatCount() == 0)) {
			didconsume = true;
		} else if ((keyCode == KeyEvent.KEYCODE_MENU) && (event.getRepeatCount() == 0)) {
			didconsume = true;
		} else if ((keyCode == KeyEvent.KEYCODE_MUTE) && (event.getRepeatCount() == 0)) {
			didconsume = true;
		} else if ((keyCode == KeyEvent.KEYCODE_SETTINGS)
				&& (event.getRepeatCount() == 0)) {
			didconsume = true;
		} else if ((keyCode == KeyEvent.KEYCODE_SEARCH) && (event.getRepeatCount() == 0)) {
			didconsume = true;
		} else if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
				&& (event.getRepeatCount() == 0)) {
			// Each volume-down press flips the flag. Example: down then up exits; down, down, then
			// up does not, since the second down cleared it.
			if (exit1) {
				exit1 = false;
			} else {
				exit1 = true;
			}
		} else if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP)
				&& (event.getRepeatCount() == 0)) {
			// Other keys do not clear exit1, so volume down, some other key, then volume up still
			// exits.
			if (exit1) {
				System.exit(0);
			} else {
				exit1 = false;
			}
		} else {
			// Keys not listed above, and repeats of most listed keys, go to the default Activity
			// handling.
			didconsume = super.onKeyDown(keyCode, event);
		}
		return didconsume;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		NextImage();
		// Returning false leaves the event unconsumed; NextImage still runs for each event
		// delivered here.
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reports the activity as started to the analytics tracker; onStop reports the matching
		// stop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onClick(View v) {
		// displayInterstitial runs before the game layout is set, so a loaded ad is shown over the
		// new screen.
		if (v.getId() == R.id.titlebtn) {
			displayInterstitial();
			GameScreen();
		}
	}

}
