/*
 * Robolectric test that feeds fake accelerometer readings to ShakeActivity and checks when a shake
 * opens the details screen. A shadow accelerometer is registered before the activity is built, and
 * the media player is given a short clip. Each shake sends one sensor event and then advances the
 * main looper. The test then checks which house type the started intent carries.
 */
package wawj.soft.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import wawj.soft.house.Activity_SHDetails;
import wawj.soft.phone.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

	@Test
	public void aShakeOf14OnAnyAxisOpensTheDetailsOfTheChosenKind() {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The sensor is added before the activity is built, so the activity can find an
		// accelerometer when it starts.
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		ShadowSensorManager shadow = shadowOf(sm);
		shadow.addSensor(acc);
		// the shadow player plays any source as a 500 ms clip
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		ShakeActivity act = Robolectric.buildActivity(ShakeActivity.class).setup().get();

		// 13.9 on two axes stays below 14 on every single axis, so nothing starts even though the
		// combined magnitude is larger.
		shake(shadow, acc, 13.9f, -13.9f, 9.8f);
		assertNull(shadowOf(act).getNextStartedActivity());

		// Exactly 14 on one axis is enough, and the negative sign does not prevent it.
		shake(shadow, acc, 0f, -14f, 0f);
		Intent it = shadowOf(act).getNextStartedActivity();
		assertEquals(Activity_SHDetails.class.getName(), it.getComponent().getClassName());
		assertEquals(true, it.getBooleanExtra("isFromShake", false));
		// With no kind chosen, a shake sends "21"; after btShakeSel2 is clicked, it sends "11".
		assertEquals("21", it.getStringExtra("houseType"));

		act.findViewById(R.id.btShakeSel2).performClick();
		shake(shadow, acc, 0f, 0f, 20f);
		assertEquals("11", shadowOf(act).getNextStartedActivity().getStringExtra("houseType"));
	}

	static void shake(ShadowSensorManager shadow, Sensor acc, float x, float y, float z) {
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[] { x, y, z }).build());
		// Advancing two seconds runs whatever the main looper has queued for that span, which
		// covers the 500 ms clip.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
	}
}
