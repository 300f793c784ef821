/*
 * Tests two helpers without starting the activity: MyLogger's periodic FPS lines under the FpsLog
 * tag, and MyBitmap's scaling of a drawable by a target width over a 720 base.
 */
package jp.ne.ralrinor.android.la03.lululolo.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	List<ShadowLog.LogItem> lines() {
		return ShadowLog.getLogsForTag("FpsLog");
	}

	@Test
	public void loggerWritesOneLinePerWindowWithFramesAndTime() throws Exception {
		Thread.sleep(1100);		// past any window that is open
		MyLogger.log3();
		MyLogger.log3End("[3] ");
		MyLogger.logHS1();
		MyLogger.logHS1End("[HS] ");
		// Lines from the warm-up windows are dropped, so only the windows timed below are counted.
		ShadowLog.reset();

		MyLogger.log3();
		Thread.sleep(30);
		MyLogger.log3End("[3] ");
		MyLogger.logHS1();
		MyLogger.logHS1End("[HS] ");
		assertEquals(0, lines().size());

		Thread.sleep(600);
		MyLogger.log3();
		MyLogger.log3End("[3] ");
		MyLogger.logHS1();
		MyLogger.logHS1End("[HS] ");
		// About 630 ms after the warm-up the HS logger has written its line but the [3] logger has
		// not, so their windows differ in length.
		assertEquals(1, lines().size());
		assertTrue(lines().get(0).msg.startsWith("[HS] FPS=2, "));

		Thread.sleep(500);
		MyLogger.log3();
		MyLogger.log3End("[3] ");
		assertEquals(2, lines().size());
		String msg = lines().get(1).msg;
		// Total sums the time between log3 and log3End within the window; the 30 ms sleep inside
		// one pair puts it at 30 or more.
		assertTrue(msg, msg.startsWith("[3] FPS=3, Total="));
		int total = Integer.parseInt(msg.substring(msg.indexOf("Total=") + 6, msg.indexOf("[ms]")));
		assertTrue(msg, total >= 30 && total < 500);
	}

	@Test
	public void bitmapScalesByWidthOver720AndKeepsTheDecodedOneAtTheBase() {
		Context con = RuntimeEnvironment.getApplication();
		MyBitmap big = new MyBitmap(con, R.drawable.copy_b, 1080);
		// 1080 / 720 = 1.5, so copy_b becomes 900×150, and w2 and h2 hold the halves.
		assertEquals(900, big.bmp.getWidth());
		assertEquals(150, big.h);
		assertEquals(450f, big.w2, 0);
		assertEquals(75f, big.h2, 0);

		// At the base width no scaling happens: the returned Bitmap is still the one decoded from
		// the resource, and it is not recycled.
		Bitmap base = MyBitmap.getBitmapOptSize(con, R.drawable.box01, 720, 720);
		assertEquals(R.drawable.box01, shadowOf(base).getCreatedFromResId());	// not a copy
		assertFalse(base.isRecycled());
	}
}
