/*
 * Steps the game by hand after size(..., true) has ended the game thread, calling ctrl.moves() and
 * ctrl.draws() directly and tapping items. Checks spawn rate and fall, removal at the edges,
 * drawing, the sequence from box to falling character to runner, the timeout of a landed item and
 * the background change.
 */
package jp.ne.ralrinor.android.la03.lululolo.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.SoundPool;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

public class GameTest extends AppTest {
	/**
	 * Values of an item's Status field as these tests read them: closed box, falling, landed on
	 * the bottom line, running.
	 */
	static final int BOX = 0, SKY = 1, BTM = 2, RUN = 3;

	/**
	 * Assumes chars holds at least 20 items; the spawn test below shows 20 is also the most that
	 * can be alive.
	 */
	int alive() {
		int n = 0;
		for (int i = 0; i < 20; i++) {
			if (this.<Boolean>field(item(i), "isAlive")) n++;
		}
		return n;
	}

	int status(Object item) {
		return field(item, "Status");
	}

	@Test
	public void sizeLoadsOnceScaledAndStartsTheGameThread() throws Exception {
		size(1080, 1920, false);
		MyData data = ctrl.data;
		assertEquals(180, data.bBox[2].w);			// 120 px at the 720 base, times 1.5
		assertEquals(2, data.bChar.length);
		assertEquals(11, data.bChar[0].length);
		// These are sizes scaled by 1080 / 720 = 1.5; for example, the copy picture, 600 px wide
		// at the base, becomes 900.
		assertEquals(210, data.bChar[1][10].h);
		assertEquals(900, data.bCopy.w);
		assertNotNull(ctrl.bg);

		int frames = CanvasSurface.frames.get();
		Thread.sleep(500);
		frames = CanvasSurface.frames.get() - frames;
		// The bounds are wide because the thread's pace on a test host varies, but they still
		// catch a loop that never waits between steps or never runs.
		assertTrue("steps in 500 ms: " + frames, frames >= 5 && frames <= 21);

		ParChars chars = ctrl.pChar;
		// A second surfaceChanged with a different size must not reload anything: MyW stays 1080
		// and pChar stays the same object.
		sv.surfaceChanged(sv.getHolder(), 0, 720, 1280);
		assertEquals(1080, data.MyW);
		assertSame(chars, ctrl.pChar);
	}

	@Test
	public void boxesAppearAboutOneStepInTwelveAndFallWithDriftAndTilt() {
		size(720, 6000, true);		// tall: no box leaves during the test
		while (alive() == 0) ctrl.moves();
		Object box = item(0);
		Vector2D vec = field(box, "Vec");
		float deg = field(box, "Deg");
		assertEquals(BOX, status(box));
		// A new box starts at Y = -120, and the step that made it has already added Vec once, so Y
		// is -120 + vec.y.
		assertEquals(-120 + vec.y, field(box, "Y"), 0.001f);
		assertTrue(Math.abs(vec.x) < 4 && vec.y >= 3 && vec.y < 9 && deg >= -10 && deg < 10);
		float x = field(box, "X");
		ctrl.moves();
		assertEquals(x + vec.x, field(box, "X"), 0.001f);

		for (int s = 0; s < 120; s++) ctrl.moves();
		// About one box in twelve steps gives about 10 over 121 steps; the range of 3 to 19 allows
		// for chance.
		assertTrue("boxes after 121 steps: " + alive(), alive() >= 3 && alive() <= 19);
		// 21 make() calls against 20 slots: the extra call must neither throw nor add a 21st item.
		for (int n = 0; n < 21; n++) ctrl.pChar.make();
		assertEquals(20, alive());
	}

	@Test
	public void anItemFullyOffTheBottomOrAWidthOffASideIsRemoved() {
		size(720, 1280, true);
		// With Vec zeroed on a 720×1280 surface and a box 120 wide: Y = 1400 stays and 1401 goes,
		// so removal starts past 1280 + 120; X = -120 stays and -121 goes; X = 841, past 720 +
		// 120, goes; Y = -500, above the top, stays.
		float[][] cases = { { 360, 1400, 1 }, { 360, 1401, 0 }, { -120, 600, 1 }, { -121, 600, 0 },
				{ 841, 600, 0 }, { 360, -500, 1 } };	// X, Y, still there
		for (float[] c : cases) {
			ctrl.pChar.init();
			ctrl.pChar.make();
			Object box = item(0);
			// Zeroing Vec makes the single move leave X and Y exactly as set, so only the edge
			// check decides whether the box survives.
			this.<Vector2D>field(box, "Vec").set(0, 0);
			ReflectionHelpers.setField(box, "X", c[0]);
			ReflectionHelpers.setField(box, "Y", c[1]);
			ctrl.moves();
			assertEquals(c[0] + "," + c[1], c[2] == 1, field(box, "isAlive"));
		}
	}

	@Test
	public void drawsPaintsItemsAndTheCopyImageCentredAtTheTop() {
		size(720, 1280, true);
		ctrl.pChar.make();
		Object box = item(0);
		ReflectionHelpers.setField(box, "X", 360f);
		ReflectionHelpers.setField(box, "Y", 640f);
		Bitmap bmp = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		ctrl.draws(new Canvas(bmp));

		int copy = Color.rgb(40, 40, 120);	// 600 x 100 from x = 60, y = 15
		assertEquals(copy, bmp.getPixel(60, 16));
		assertEquals(copy, bmp.getPixel(659, 114));
		// The pixels just outside the copy on each side are still 0, which shows the image is
		// centred: (720 - 600) / 2 = 60.
		assertEquals(0, bmp.getPixel(59, 16));
		assertEquals(0, bmp.getPixel(660, 16));
		// Items are drawn centred on (X, Y): the pixel at (360, 640) equals pixel (60, 60), the
		// middle of the 120 px box picture.
		assertEquals(ctrl.data.bBox[this.<Integer>field(box, "PosBox")].bmp.getPixel(60, 60), bmp.getPixel(360, 640));
	}

	@Test
	public void tapsOpenABoxTurnACharacterAndSendALandedOneRunning() {
		size(1080, 1920, true);
		ShadowSoundPool sound = shadowOf((SoundPool) field(ctrl.data, "soundpool"));
		ctrl.pChar.make();
		Object it = item(0);
		Vector2D vec = field(it, "Vec");

		// A tap only records the touch and the next moves() acts on it, which is why every tap
		// here is followed by a move before the checks.
		tap(it);
		ctrl.moves();
		assertTrue(sound.wasResourcePlayed(R.raw.piron));
		assertEquals(SKY, status(it));
		assertEquals(0f, vec.x, 0);

		int pos = field(it, "Pos");
		tap(it);
		ctrl.moves();
		assertTrue(sound.wasResourcePlayed(R.raw.pocon));
		assertNotEquals(pos, (int) field(it, "Pos"));

		while (status(it) == SKY) ctrl.moves();
		assertEquals(BTM, status(it));
		assertEquals(1920 - 15 - 105, field(it, "Y"), 0.001f);	// on the bottom line

		float x = field(it, "X");
		tap(it);
		ctrl.moves();
		assertTrue(sound.wasResourcePlayed(R.raw.gurun));
		assertEquals(RUN, status(it));
		assertEquals(0f, vec.y, 0);
		assertEquals(5 * 1.5f, Math.abs(vec.x), 0.001f);	// scaled once
		assertNotEquals(x, field(it, "X"));
		// Deg starts at 10 when the item begins running and reads -10 after 11 more moves, so the
		// tilt changes sign within those steps.
		assertEquals(10f, field(it, "Deg"), 0);
		for (int s = 0; s < 11; s++) ctrl.moves();
		assertEquals(-10f, field(it, "Deg"), 0);
	}

	@Test
	public void aLandedItemLeftAloneGoesAfter400Steps() {
		size(720, 1280, true);
		ctrl.pChar.make();
		Object it = item(0);
		tap(it);
		while (status(it) != BTM) ctrl.moves();
		// Counting starts after the move that lands the item: 399 more moves leave it alive and
		// the 400th removes it.
		for (int s = 0; s < 399; s++) ctrl.moves();
		assertTrue(field(it, "isAlive"));
		ctrl.moves();
		assertEquals(false, field(it, "isAlive"));
	}

	@Test
	public void everyHundredthHitChangesTheBackground() {
		size(720, 1280, true);
		// The pixel at (0, 0) tells which picture MyView holds. Hits are counted on the tap
		// itself, with no moves() in between: 99 taps keep the first background and the 100th
		// shows the second.
		assertEquals(Color.rgb(255, 240, 200), act.mv.bmp.getPixel(0, 0));
		ctrl.pChar.make();
		for (int n = 0; n < 99; n++) tap(item(0));
		assertEquals(Color.rgb(255, 240, 200), act.mv.bmp.getPixel(0, 0));
		tap(item(0));
		assertEquals(Color.rgb(210, 235, 255), act.mv.bmp.getPixel(0, 0));
	}
}
