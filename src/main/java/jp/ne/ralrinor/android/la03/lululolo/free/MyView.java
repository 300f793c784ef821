/*
 * Draws the background under the sprite surface: a solid colour, then an optional bitmap stretched
 * over the whole view. setBitmap, setColor and size changes send a message to a Handler, which
 * calls invalidate() on the thread that built the view.
 */
package jp.ne.ralrinor.android.la03.lululolo.free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;

public class MyView extends View {
	Context con;
	Handler han;

	Bitmap bmp = null;
	Rect rSrc;
	Rect rDst;

	int MyW;
	int MyH;

	int	col;

	public MyView(Context _con){
		super(_con);
		con = _con;

		// The Handler binds to the looper of the constructing thread, so messages sent from any
		// thread redraw on that thread.
		han = new Handler(){
			@Override
			public void handleMessage(Message msg){
				super.handleMessage(msg);

				invalidate();
			}
		};

		rSrc = new Rect();
		rDst = new Rect();

		col = Color.rgb(0, 0, 0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh){
		super.onSizeChanged(w, h, oldw, oldh);

		MyW = w;
		MyH = h;

		// The destination is the full view, so the bitmap is scaled to fill it; a 540x960 bitmap
		// on a 1080x1920 view doubles.
		rDst.set(0, 0, MyW, MyH);

		han.sendEmptyMessage(0);
	}

	public void destroy(){

	}

	public void setBitmap(Bitmap _bmp){

		bmp = _bmp;
		// Takes the whole bitmap as the source; _bmp must be non-null.
		rSrc.set(0, 0, bmp.getWidth(), bmp.getHeight());

		han.sendEmptyMessage(0);
	}

	public void setColor(int _col){
		// Dropping the bitmap makes onDraw show only the colour.
		bmp = null;
		col = _col;

		han.sendEmptyMessage(0);
	}

	@Override
	protected void onDraw(Canvas c){
		super.onDraw(c);

		// Colour first, so transparent parts of the bitmap show it.
		c.drawColor(col);
		if(bmp != null){
			c.drawBitmap(bmp, rSrc, rDst, null);
		}
	}

}
