/*
 * Checks the home screen. The title starts as Beijing, each of the eight blocks is labelled and
 * opens its own screen, and an ACTION_CHANGE_CITY broadcast refreshes the title from
 * GlobalAplication's selected city.
 */
package wawj.soft.phone;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wawj.soft.app.GlobalAplication;
import wawj.soft.house.Activity_HouseList;
import wawj.soft.map.FullMapActivity;
import wawj.soft.more.Activity_More;
import wawj.soft.tools.Activity_Calculator;
import wawj.soft.usercenter.Activity_MyFavorite;
import wawj.soft.usercenter.Activity_MyHistory;
import wawj.soft.video.VideoActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	public void startsOnBeijingAndEachBlockOpensItsScreen() {
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		assertEquals("北京", ((TextView) main.findViewById(R.id.tvCenterTitle)).getText().toString());
		int[] blocks = { R.id.main_page_block1, R.id.main_page_block2, R.id.main_page_block3, R.id.main_page_block4,
				R.id.main_page_block5, R.id.main_page_block6, R.id.main_page_block7, R.id.main_page_block8 };
		String[] texts = { "二手房", "出租房", "地图找房", "计算器", "视频看房", "我的收藏", "最近浏览", "更多" };
		// Second-hand and rental both open Activity_HouseList; only the class name is compared
		// here.
		Class<?>[] screens = { Activity_HouseList.class, Activity_HouseList.class, FullMapActivity.class,
				Activity_Calculator.class, VideoActivity.class, Activity_MyFavorite.class, Activity_MyHistory.class,
				Activity_More.class };
		for (int i = 0; i < blocks.length; i++) {
			TextView block = (TextView) main.findViewById(blocks[i]);
			assertEquals(texts[i], block.getText().toString());
			block.performClick();
			// getNextStartedActivity consumes each intent, so every block is checked against the
			// activity its own click started.
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
		}
	}

	@Test
	public void cityBroadcastRefreshesTheTitle() {
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		// The broadcast carries no extras, so the title must come from the selected city stored in
		// the app.
		GlobalAplication.getInstance().setCurSelCity("上海");
		main.sendBroadcast(new Intent("ACTION_CHANGE_CITY"));
		// Receivers run on the main looper, so it is idled before the title is read.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals("上海", ((TextView) main.findViewById(R.id.tvCenterTitle)).getText().toString());
		// The app singleton is Robolectric's application instance, so state set through either one
		// is shared.
		assertEquals(RuntimeEnvironment.getApplication(), GlobalAplication.getInstance());
	}
}
