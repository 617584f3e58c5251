package stub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in Robolectric, its host. Starts the stub backend, launches the screen
 * named by -Dscreen (a class under wawj.soft, default phone.Activity_Main), taps the views named
 * by -Dtap (ids, comma separated), and prints the texts that show.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		Backend.start();
		// Robolectric's media player plays what it is told is there: half a second of sound.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		String screen = System.getProperty("screen", "phone.Activity_Main");
		Activity act = Robolectric.buildActivity(Class.forName("wawj.soft." + screen).asSubclass(Activity.class)).setup().get();
		settle();
		for (String tap : System.getProperty("tap", "").split(",")) {
			if (!tap.isEmpty()) {
				act.findViewById(act.getResources().getIdentifier(tap, "id", act.getPackageName())).performClick();
				settle();
			}
		}
		System.out.println("== " + act.getClass().getName());
		print(act.getWindow().getDecorView(), "");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog");
			print(dialog.getWindow().getDecorView(), "");
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
		}
		Intent next = shadowOf(act).getNextStartedActivity();
		if (next != null) {
			System.out.println("== started: " + next);
		}
	}

	/** Lets background work finish and runs what it posted to the main thread. */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		ShadowLooper.idleMainLooper();
	}

	static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(indent + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				print(g.getChildAt(i), indent + "  ");
			}
		}
	}
}
