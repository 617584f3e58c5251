/*
 * Robolectric tests that start the video, scan-result and both dialog screens and check their
 * visible texts. The first test walks two parallel arrays, so screens[i] must match titles[i], and
 * it checks that the back button finishes each screen. The second test checks both DialogActivity
 * classes, this package's and the map package's, for the same title, message and button labels.
 */
package wawj.soft.activity;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wawj.soft.phone.R;
import wawj.soft.video.VideoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Video, scan result and the two dialog screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Casts the view to TextView, so id must name a TextView or a subclass of it, such as Button.
	 */
	static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	@Test
	public void videoAndScanOpenWithTitlesAndBackClosesThem() {
		Class<?>[] screens = { VideoActivity.class, ScanUnsupportActivity.class };
		String[] titles = { "暂无视频", "扫描结果" };
		for (int i = 0; i < screens.length; i++) {
			// setup runs create, start and resume, so the views exist before the lookups.
			Activity act = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
			assertEquals(titles[i], text(act, R.id.tvCenterTitle));
			assertFalse(act.isFinishing());
			act.findViewById(R.id.btBack).performClick();
			assertTrue(act.isFinishing());
		}
	}

	@Test
	public void bothDialogScreensOpenWithTitleMessageAndTwoButtons() {
		Class<?>[] screens = { DialogActivity.class, wawj.soft.map.DialogActivity.class };
		for (Class<?> screen : screens) {
			Activity act = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
			assertEquals("提示", text(act, R.id.tvDialogTitle));
			assertEquals("确定要执行此操作吗？", text(act, R.id.tvDialogMessage));
			// Button extends TextView, which is why text can read it on the next lines.
			assertTrue(act.findViewById(R.id.tvDialogButton1) instanceof Button);
			assertEquals("确定", text(act, R.id.tvDialogButton1));
			assertEquals("取消", text(act, R.id.tvDialogButton2));
		}
	}
}
