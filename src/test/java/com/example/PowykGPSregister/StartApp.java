/*
 * Walks the launch path once and prints each screen to standard output instead of asserting. It
 * starts the stub service, grants storage, builds StartActivity and prints its views. Giving it
 * window focus then starts the update check, and the test waits and idles the looper the same way
 * StartActivityTest does. If StartActivity started an activity with a component, MainActivity is
 * built from that intent and printed too.
 */
package com.example.PowykGPSregister;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.Test.StubService;
import com.example.Test.UpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as its users do, in its host Robolectric (see README): the service's replacement,
 * the launcher screen with the storage permission granted, the update check, then the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void run() throws Exception {
		StubService.start();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		show(start);
		start.onWindowFocusChanged(true);
		StubService.waitFor(() -> !UpdateManager.isneedUpdate || start.manager.isFinishUpdate);
		for (int i = 0; i < 12 && !start.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		Intent next = shadowOf(app).getNextStartedActivity();
		System.out.println("StartActivity finished: " + start.isFinishing() + ", opens " + next);
		// next is null when nothing was started. A component-less intent, such as an installer
		// view intent, is not a launch of MainActivity and is left alone.
		if (next != null && next.getComponent() != null) {
			// Building from the started intent passes its extras on to MainActivity.
			show(Robolectric.buildActivity(MainActivity.class, next).setup().get());
		}
	}

	private static void show(Activity a) {
		System.out.println("== " + a.getClass().getSimpleName() + ": " + a.getTitle());
		// Prints only what lies under the content view, not the window decorations.
		show(a.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
	}

	private static void show(View v, String indent) {
		// Button is checked before TextView because Button is itself a TextView; in the other
		// order buttons would print as plain text.
		if (v instanceof Button) {
			System.out.println(indent + "[" + ((Button) v).getText() + "]" + (v.isEnabled() ? "" : " (disabled)"));
		} else if (v instanceof TextView) {
			TextView t = (TextView) v;
			// A hint, when set, follows the text in parentheses.
			System.out.println(indent + t.getText() + (t.getHint() != null ? " (" + t.getHint() + ")" : ""));
		} else if (v instanceof ViewGroup) {
			// Recurses with the same indent, so nesting is not shown; views that are neither text
			// nor groups print nothing.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				show(((ViewGroup) v).getChildAt(i), indent);
			}
		}
	}
}
