/*
 * Robolectric tests of the activity's window, input and lifecycle on the app that AppTest starts:
 * view stacking, shake detection read from log lines, the Back freeze, release and retake of
 * sound, sensor and ad bar across pause and resume, and the options menu and help dialog. Shakes
 * go through the shadow sensor manager and taps through the surface view's touch handler. Results
 * are read from private fields by reflection. Each test gets a fresh resumed activity, and the
 * game thread is ended after it.
 */
package jp.ne.ralrinor.android.la03.lululolo.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

public class ActivityTest extends AppTest {

	@Test
	public void onCreateStacksTheViewsFullScreenAndStartsTheAdBar() {
		// Window flags form a bit set, so each flag is tested with a mask rather than by equality,
		// because other flags may also be set.
		int flags = act.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue(act.getWindow().hasFeature(Window.FEATURE_NO_TITLE));

		LinearLayout llb = act.findViewById(R.id.id_llb);
		LinearLayout llf = act.findViewById(R.id.id_llf);
		ViewGroup both = (ViewGroup) llb.getParent();
		assertSame(act.mv, llb.getChildAt(0));
		assertSame(sv, llf.getChildAt(0));
		// A later child of the same parent is drawn above an earlier one, so llf, which holds the
		// surface view, must come after llb, which holds MyView.
		assertTrue(both.indexOfChild(llb) < both.indexOfChild(llf));	// the surface on top
		// A transparent surface lets the MyView picture underneath show through wherever the game
		// draws nothing.
		assertEquals(PixelFormat.TRANSPARENT,
				((ShadowSurfaceView.FakeSurfaceHolder) sv.getHolder()).getRequestedFormat());

		// atechad is private, so field() reads it by reflection.
		RalrinorAdTabV2 ad = field(act, "atechad");
		assertSame(act.findViewById(R.id.ads), ad.layout);
		assertTrue(ad.isRun);
	}

	/**
	 * Shock is only visible to these tests through this exact log line under the app tag, so
	 * changing the message text breaks the shake tests.
	 */
	int shocks() {
		int n = 0;
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("lululolo")) {
			if (l.msg.equals("[Surf] shock")) n++;
		}
		return n;
	}

	/**
	 * Delivers one accelerometer event with the given x, y and z to every listener registered for
	 * accel; the activity has a listener only while it is resumed.
	 */
	void shake(float... xyz) {
		ShadowSensorManager sm = shadowOf(act.sm);
		sm.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accel).setValues(xyz).build());
	}

	@Test
	public void moreThanThreeStrongShakesCallShock() {
		shake(30, 30, 30);		// only sets the baselines
		// Each of the next three events differs from the one before by 12 on a single axis.
		shake(18, 30, 30);
		shake(30, 30, 30);
		shake(30, 30, 42);
		// Three strong changes are not yet enough; the fourth, whose changes sum to 10, is the one
		// that logs shock.
		assertEquals(0, shocks());
		shake(30, 25, 35);		// 5 + 5 = 10
		assertEquals(1, shocks());
	}

	@Test
	public void weakShakesCountDown() {
		// The fifth event changes y by 9, which counts as weak and lowers the count by one. After
		// that, two more changes of 12 are needed before shock is logged.
		shake(0, 0, 0);
		shake(12, 0, 0);
		shake(0, 0, 0);
		shake(12, 0, 0);
		shake(12, 9, 0);		// weak: back to 2
		shake(0, 9, 0);
		assertEquals(0, shocks());
		shake(12, 9, 0);
		assertEquals(1, shocks());
	}

	@Test
	public void backFreezesMovementWhileDrawingGoesOn() throws Exception {
		size(720, 1280, false);
		Object box = null;
		// Waits up to about 5 s, in 10 ms steps, for the running game thread to bring item 0 to
		// life.
		for (int t = 0; t < 500 && box == null; t++) {
			Thread.sleep(10);
			if (this.<Boolean>field(item(0), "isAlive")) box = item(0);
		}
		assertNotNull(box);
		// The test expects onKeyDown to return false for Back while the freeze is set.
		assertFalse(act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// 60 ms lets the game thread pass at least one step after the freeze before Y is sampled.
		Thread.sleep(60);
		float y = field(box, "Y");
		int frames = CanvasSurface.frames.get();
		Thread.sleep(200);
		// Y stays exactly the same for 200 ms while more than three further frames are locked:
		// movement stops but drawing continues.
		assertEquals(y, field(box, "Y"), 0);
		assertTrue(CanvasSurface.frames.get() > frames + 3);

		// The Search key ends the freeze, after which Y changes again.
		act.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		Thread.sleep(200);
		assertNotEquals(y, field(box, "Y"));
	}

	@Test
	public void aTouchWhileFrozenOnlyUnfreezes() {
		size(720, 1280, true);
		ctrl.pChar.make();
		Object box = item(0);
		act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// While frozen, the first tap only clears MoveStop and does not mark the item under it as
		// touched.
		tap(box);
		assertFalse(sv.MoveStop);
		assertFalse(field(box, "isTouch"));
		tap(box);
		assertTrue(field(box, "isTouch"));
	}

	@Test
	public void resumePauseAndDestroyTakeAndFreeSoundSensorAndAdBar() {
		size(720, 1280, true);
		MyData data = ctrl.data;
		RalrinorAdTabV2 ad = field(act, "atechad");
		ShadowSensorManager sm = shadowOf(act.sm);
		MediaPlayer mp = field(data, "mp");
		assertNotNull(field(data, "soundpool"));
		assertEquals(3, this.<int[]>field(data, "SE").length);
		// Background music is already playing in a loop once setup() has resumed the activity.
		assertTrue(mp.isPlaying() && mp.isLooping());
		assertTrue(sm.hasListener(act, accel));
		assertTrue(ad.isRun);
		assertFalse(field(sv, "isStop"));

		// Pause nulls soundpool and mp rather than only stopping them, so resume has to build them
		// again, which the next block checks.
		ac.pause();
		assertNull(field(data, "soundpool"));
		assertNull(field(data, "mp"));
		assertFalse(mp.isPlaying());
		assertFalse(sm.hasListener(act));
		assertFalse(ad.isRun);
		assertTrue(field(sv, "isStop"));

		// Follows the path Android takes when a hidden activity returns; every resource must come
		// back.
		ac.stop().restart().start().resume();
		assertNotNull(field(data, "soundpool"));
		assertTrue(this.<MediaPlayer>field(data, "mp").isPlaying());
		assertTrue(sm.hasListener(act));
		assertTrue(ad.isRun);
		assertFalse(field(sv, "isStop"));

		// The shadow player is made to throw IOException for the bgm source, so a failed music
		// load must leave mp null while the sound pool is still rebuilt.
		ac.pause();
		ShadowMediaPlayer.addException(DataSource.toDataSource("android.resource://"
				+ act.getPackageName() + "/" + R.raw.bgm), new IOException());	// no player is made
		ac.resume();
		assertNull(field(data, "mp"));
		assertNotNull(field(data, "soundpool"));

		// Both bitmaps are captured before destroy, because destroy nulls the holders; recycling
		// is then checked on the captured objects.
		Bitmap box = data.bBox[0].bmp;
		Bitmap bg = act.mv.bmp;
		ac.pause().stop().destroy();
		assertTrue(box.isRecycled());
		assertTrue(bg.isRecycled());
		assertNull(data.bChar);
		assertNull(ad.layout);
		assertNull(field(act, "atechad"));
	}

	@Test
	public void menuOneFinishesOrHandsOverToTheExitAd() {
		// With isBead false, menu item 1 finishes the activity directly.
		shadowOf(act).clickMenuItem(1);
		assertTrue(act.isFinishing());

		MyActivity other = Robolectric.buildActivity(MyActivity.class).setup().get();
		// With isBead set, item 1 goes through the ad bar instead, and the test still expects the
		// activity to finish.
		this.<RalrinorAdTabV2>field(other, "atechad").isBead = true;
		shadowOf(other).clickMenuItem(1);
		assertTrue(other.isFinishing());
	}

	/**
	 * The started intent must be ACTION_VIEW with a data string that matches url exactly, so any
	 * change to a query parameter fails the test.
	 */
	void assertOpens(int item, String url) {
		shadowOf(act).clickMenuItem(item);
		Intent it = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals(url, it.getDataString());
	}

	@Test
	public void menusTwoAndThreeOpenTheEnglishSites() {
		RoboMenu menu = new RoboMenu(act);
		act.onCreateOptionsMenu(menu);
		// With the default resources the menu holds four items and none with id 5.
		assertEquals(4, menu.size());
		assertNull(menu.findItem(5));
		assertOpens(2, "http://app.developer.example/saiten/and/index_en.php?la=3");
		assertOpens(3, "http://edu.developer.example/?utm_source=app&utm_campaign=info&utm_medium=la03and&lang=en");
	}

	@Test
	@Config(qualifiers = "ja")
	public void japaneseResourcesAddThePartnerSiteAndTheJapaneseAddresses() {
		// The ja qualifier switches resources, and the extra item 5 and the Japanese addresses
		// come from them.
		RoboMenu menu = new RoboMenu(act);
		act.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(5));
		assertOpens(5, "http://partner.example/r/r.php?app=la03&device=and");
		assertOpens(2, "http://app.developer.example/saiten/and/index.php?la=3");
		assertOpens(3, "http://edu.developer.example/?utm_source=app&utm_campaign=info&utm_medium=la03and");
	}

	@Test
	public void helpShowsOneDialogAtATimeAndButton01ClosesIt() {
		shadowOf(act).clickMenuItem(4);
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		// A second click while help is showing must not open another dialog.
		shadowOf(act).clickMenuItem(4);
		assertEquals(1, ShadowDialog.getShownDialogs().size());

		// idle() runs the work that the dismissal posts to the main looper before dialogH is
		// checked.
		help.findViewById(R.id.Button01).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(help.isShowing());
		assertNull(act.dialogH);

		shadowOf(act).clickMenuItem(4);
		assertNotSame(help, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		help = ShadowDialog.getLatestDialog();
		ac.recreate();		// turned while help is open
		// The recreated instance is ac.get(); its menu must show a new dialog even though help was
		// open at the moment of recreation.
		shadowOf(ac.get()).clickMenuItem(4);
		assertNotSame(help, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
