/*
 * Before each test, registers media info for the bgm resource and an accelerometer, then builds
 * the activity with setup(), so subclasses receive act, its surface view and the controller
 * already resumed. CanvasSurface replaces the SurfaceView shadow so that lockCanvas yields a real
 * Canvas under NATIVE graphics and counts each lock. After each test the game thread is ended if
 * it was started. The helpers pass in a surface size, tap at points and read private fields.
 */
package jp.ne.ralrinor.android.la03.lululolo.free;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.reflect.Array;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts MyActivity as Android does (create, start, resume) on a host with an accelerometer and a
 * surface that can be drawn on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppTest.CanvasSurface.class)
public abstract class AppTest {

	/** A surface whose holder locks a Canvas on a Bitmap, as a device's does; it counts frames. */
	@Implements(SurfaceView.class)
	public static class CanvasSurface extends ShadowSurfaceView {
		/**
		 * The counter is static and atomic because the game thread bumps it while tests read it;
		 * tests compare counts before and after rather than absolute values.
		 */
		static final AtomicInteger frames = new AtomicInteger();
		/**
		 * The bitmap is fixed at 720×1280 whatever size surfaceChanged receives, so drawing beyond
		 * it is clipped.
		 */
		private final Canvas canvas = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
		private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				frames.incrementAndGet();
				return canvas;
			}
		};

		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	ActivityController<MyActivity> ac;
	MyActivity act;
	MySurfaceView sv;
	MyController ctrl;
	Sensor accel;

	@Before
	public void startApp() {
		Context app = RuntimeEnvironment.getApplication();
		// On a device the BGM file gives its own media info.
		ShadowMediaPlayer.addMediaInfo(
				DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.bgm),
				new ShadowMediaPlayer.MediaInfo(3000, 0));
		// The sensor is added before the activity is built so that the activity can register a
		// listener for it.
		accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accel);

		// setup() runs create, start, postCreate, resume and visible, so every test begins with a
		// resumed activity.
		ac = Robolectric.buildActivity(MyActivity.class).setup();
		act = ac.get();
		sv = act.sv;
		ctrl = sv.ctrl;
	}

	@After
	public void endGameThread() {
		// surfaceDestroyed runs only when ctrl.isSetFlag is set; it ends the game thread so the
		// thread does not run on into the next test.
		if (ctrl.isSetFlag) {
			sv.surfaceDestroyed(sv.getHolder());
		}
	}

	/** Hands the surface its size as Android does; with alone, the game thread is ended again. */
	void size(int w, int h, boolean alone) {
		sv.surfaceChanged(sv.getHolder(), 0, w, h);
		if (alone) {
			// Ending the thread lets tests call ctrl.moves() themselves without racing it;
			// pChar.init() then resets the items, so a test starts with none alive except the ones
			// it makes.
			sv.surfaceDestroyed(sv.getHolder());
			ctrl.pChar.init();
		}
	}

	void tap(float x, float y) {
		// Sends only ACTION_DOWN, with downTime and eventTime 0 and no UP afterwards, so the
		// handler has to act on the down event alone.
		sv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	void tap(Object item) {
		// Reads X and Y at the moment of the tap, so it hits the item where it is now.
		tap(this.<Float>field(item, "X"), this.<Float>field(item, "Y"));
	}

	Object item(int i) {
		// chars is private and indexed with Array.get, so its element type does not need to be
		// visible here.
		return Array.get(field(ctrl.pChar, "chars"), i);
	}

	<T> T field(Object o, String name) {
		// The unchecked result is cast to the caller's target type, so asking for the wrong type
		// fails with ClassCastException at the call site.
		return ReflectionHelpers.getField(o, name);
	}
}
