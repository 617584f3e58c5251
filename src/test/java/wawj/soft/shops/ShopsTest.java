package wawj.soft.shops;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.Backend;
import stub.Start;
import wawj.soft.app.GlobalAplication;
import wawj.soft.map.FullMapActivity;
import wawj.soft.phone.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopsTest {

	@BeforeClass
	public static void backend() throws Exception {
		Backend.start();
	}

	static String row(ListView lv, int i, int id) {
		View v = lv.getAdapter().getView(i, null, lv);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheCityShopsAndOpensThemOnTheMap() throws Exception {
		ShopsActivity act = Robolectric.buildActivity(ShopsActivity.class).setup().get();
		Start.settle();
		assertEquals("北京实体店面", ((TextView) act.findViewById(R.id.tvCenterTitle)).getText().toString());
		ListView lv = (ListView) act.findViewById(R.id.lvShop);
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("朝阳门店", row(lv, 0, R.id.tv_name));
		assertEquals("地址：朝阳区朝阳门外大街1号", row(lv, 0, R.id.tv_address));
		assertEquals("电话：010-65001234", row(lv, 0, R.id.tv_phone));
		assertEquals("乘车路线：乘101路至朝阳门外站", row(lv, 0, R.id.tv_method));

		act.findViewById(R.id.ibRightBt1).performClick();
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(FullMapActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(4, next.getIntExtra("which", 0));

		GlobalAplication.getInstance().setCurSelCity("上海");
		GlobalAplication.getInstance().setCurSelCityId("2");
		act = Robolectric.buildActivity(ShopsActivity.class).setup().get();
		Start.settle();
		lv = (ListView) act.findViewById(R.id.lvShop);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("陆家嘴门店", row(lv, 0, R.id.tv_name));
	}
}
