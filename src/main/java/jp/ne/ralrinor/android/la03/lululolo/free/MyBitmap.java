/*
 * Loads a drawable resource scaled to the current screen width against a 720-pixel design width.
 * It also keeps the source rectangle, size and half-size for centering when drawing.
 */
package jp.ne.ralrinor.android.la03.lululolo.free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

public class MyBitmap {
	Bitmap bmp;
	Rect src;
	int w, h;
	float w2, h2;
	
	public static final int _BMP_BASE_SIZE_X = 720; // 基準サイズ 

	public MyBitmap (Context con, int Res,int nowWidth){
		bmp = getBitmapOptSize(con, Res,nowWidth, _BMP_BASE_SIZE_X);					// サイズ縮小
		src = new Rect(0,0, bmp.getWidth(), bmp.getHeight());
		w = src.width();
		h = src.height();
		w2 = w / (float)2;
		h2 = h / (float)2;
	}
	
	public static Bitmap getBitmapOptSize(Context con, int Res, int Wsize, int BmpBaseSize){
		Bitmap bmpB, bmp;
		
		int   bX, bY;
		float display;
		
		// Scale factor example: Wsize 1080 gives 1.5, so a 400×200 image becomes 600×300; at Wsize
		// 720 the size is unchanged and the decoded bitmap is returned as is.
		display = (float)Wsize / BmpBaseSize;
		bmpB = BitmapFactory.decodeResource(con.getResources(), Res);
		
		bX = (int)(bmpB.getWidth() * display);
		bY = (int)(bmpB.getHeight() * display);
		
		if(bmpB.getWidth() == bX && bmpB.getHeight() == bY){				// サイズ統一の場合は処理しない
			bmp = bmpB;
		}else{															// サイズが違う場合は処理
			bmp = Bitmap.createScaledBitmap(bmpB, bX, bY, true);
			// The unscaled decode is no longer needed once the scaled copy exists, so its pixels
			// are freed.
			bmpB.recycle();
		}
		
		return (bmp);
	}

}
