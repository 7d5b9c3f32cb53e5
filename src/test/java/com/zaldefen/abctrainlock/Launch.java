/*
 * Starts the app's launcher activity under Robolectric, runs the main looper past the 1800 ms
 * splash and prints the view tree under the content root, with each named view's resource entry
 * name. Log calls made during the run are copied to standard output.
 */
package com.zaldefen.abctrainlock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric stands in for Android. Launches the app from its MAIN/LAUNCHER intent, lets
 * the splash pass and prints what shows, with the stand-ins' log lines. Run with -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		// Set before the activity is built so log lines from its creation also reach standard
		// output.
		ShadowLog.stream = System.out;
		Context context = RuntimeEnvironment.getApplication();
		// Resolves the MAIN/LAUNCHER activity from the manifest; if there is none this returns
		// null and the next line fails.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> main = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start, postCreate, resume and visible in order.
		Activity activity = Robolectric.buildActivity(main, intent).setup().get();
		// Advances the paused looper's clock, running every posted task due within 1800 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
		System.out.println("Showing:");
		print(activity.findViewById(android.R.id.content), "  ");
	}

	private static void print(View view, String indent) {
		// Views without an id (View.NO_ID is -1) print only their class name.
		String id = view.getId() > 0 ? " " + view.getResources().getResourceEntryName(view.getId()) : "";
		System.out.println(indent + view.getClass().getSimpleName() + id);
		// Depth-first: each nesting level adds two spaces of indent.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
