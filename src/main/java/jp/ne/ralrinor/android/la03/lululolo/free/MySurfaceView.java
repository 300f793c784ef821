/*
 * Runs the animation loop on a transparent surface layered above the window. Once the surface has
 * a size, a background thread runs at most one frame per 25 ms: it calls ctrl.moves() unless
 * motion is frozen, then clears the canvas and calls ctrl.draws(c). Pause and Resume stop and
 * restart frames. Stopping() freezes motion but frames still draw. Touch-down points go to the
 * controller, except the first tap while frozen, which only unfreezes.
 */
package jp.ne.ralrinor.android.la03.lululolo.free;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MySurfaceView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {
	public final static int MvPix = 10;

	MyController ctrl = null;

	private int MyW;
	private int MyH;
	SurfaceHolder holder;
	private Thread thread;
	/**
	 * Written on the UI thread and read by the run loop; volatile lets the loop see the stop.
	 */
	private volatile boolean isRun = false;
	private boolean isStop = false;

	private long	oldTime;
	private long	nowTime;
	private long	ms;

	private float	mvX;
	private float	mvY;

	private Canvas  c;
	private Context con;

	/**
	 * When true, frames still draw but ctrl.moves() is skipped; Stopping toggles it and the next
	 * touch clears it.
	 */
	boolean MoveStop;

	public void shock(){
		Globals.Log("[Surf] shock");
	}

	public void Stopping(){
		MoveStop = !MoveStop;
	}

	public void Resume(){
		Globals.Log("[Surf] Resume");
		ctrl.Resume();
		isStop = false;
	}

	public void Pause(){
		isStop = true;
		Globals.Log("[Surf] Pause");
		ctrl.Pause();
	}

	public MySurfaceView(Context c, MyView _mv) {
		super(c);

		this.con = c;

		// タッチ可能にする
		this.setClickable(true);
		this.setFocusable(true);
		// Drawing on top with a transparent format lets cleared pixels show the MyView underneath.
		this.setZOrderOnTop(true);
		this.getHolder().setFormat(PixelFormat.TRANSPARENT);
		this.getHolder().addCallback(this);

		// Seeds pacing so the first frame runs 25 ms after construction.
		oldTime = System.currentTimeMillis();

		ctrl = new MyController(con, _mv);

		MoveStop = false;
	}

	/** SurfaceCreated() */
	public void surfaceCreated(SurfaceHolder holder) {
	}

	/** surfaceChanged() */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		MyW = width;
		MyH = height;
		Globals.Log("[Surf] SurfChg W,H=" + MyW + "," + MyH);
		ctrl.setSize(MyW, MyH);

		// Later size changes only resize the controller; this guard keeps a second thread from
		// starting.
		if (!isRun) {
			isRun = true;
			thread = new Thread(this);
			thread.start();
		}
	}

	/** SurfaceDestroied() */
	public void surfaceDestroyed(SurfaceHolder holder) {
		Globals.Log("[Surf] SurfDest Destroy!");

		// The loop exits after its current pass; waiting for the thread keeps it from locking the
		// canvas after the surface is gone.
		isRun = false;

		while (thread.isAlive()) {
		}

	}

	public void Mydestroy(){
		Globals.Log("[Surf] Mydestroy!");

		ctrl.destroy();
	}

	/*****************************************************************************
	 * スレッド
	 ****************************************************************************/
	public void run() {
		while (isRun) {

			nowTime = System.currentTimeMillis();

			ms = nowTime - oldTime;
			// Pacing example: 10 ms since the last frame sleeps 2 ms and retries, and 25 ms runs a
			// frame. oldTime is not advanced while paused, so the first frame after Resume runs at
			// once.
			if (isStop || ms < 25) {
				try {
					Thread.sleep(2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				continue;
			}

			oldTime = nowTime;

			if (!MoveStop) {
				MyLogger.log1();
				ctrl.moves();
				MyLogger.log1End("[Move] ");
			}

			MyLogger.log2();

			// Reset each frame so a failed getHolder or lockCanvas leaves nothing stale to unlock
			// below.
			c = null;
			holder = null;
			try {
				holder = getHolder();
				c = holder.lockCanvas();
				// Needed because the surface keeps the last frame's pixels.
				c.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR); // 透明化する
				ctrl.draws(c);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Posts whenever the lock succeeded, even if draws threw, so the canvas is always
			// released.
			if (holder != null && c != null) {
				holder.unlockCanvasAndPost(c);
			}
			MyLogger.log2End("[Draw] ");

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (ctrl == null) {
			return super.onTouchEvent(event);
		}

		// A tap while frozen only resumes motion and is not passed to the controller.
		if(MoveStop){
			Globals.Log("[Surf] MoveStop re");
			MoveStop = false;
			return super.onTouchEvent(event);
		}

		// Only ACTION_DOWN is forwarded; move and up events are ignored.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mvX = event.getX();
			mvY = event.getY();
			ctrl.putTouchPointTouch(mvX, mvY);
			break;
		}

		return super.onTouchEvent(event);
	}

}
