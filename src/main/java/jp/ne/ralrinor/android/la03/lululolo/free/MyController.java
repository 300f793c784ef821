/*
 * Runs the game each frame once the screen size is known. setSize runs only once; it builds
 * MyData's images, the ParChars set and the background. Until then touch, moves and draws return
 * at once. A touch that ParChars reports as a hit changes the background. Resume, Pause and
 * destroy forward to the sound and image handling of MyData and BackGround.
 */
package jp.ne.ralrinor.android.la03.lululolo.free;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class MyController {

	ParChars pChar = null; // キャラクター群
	BackGround bg = null; // 背景
	boolean isSetFlag = false; // 設定したかフラグ
	Context con; // コンテキスト
	Paint pBmp; // ビットマップ描写用定義
	float copyY;
	long nowtime;

	MyView mv;

	MyData data;
	
	public MyController(Context _con, MyView _mv) {
		con = _con;
		mv = _mv;

		data = new MyData(con);
		
		pBmp = new Paint(Paint.ANTI_ALIAS_FLAG); // 滑らかに
	}

	public void setSize(int _MyW, int _MyH) 
	{
		if (isSetFlag == false) {
			Globals.Log("*setSize");
			data.init(_MyW, _MyH);									// データの設定
			// Fixed offset of 15 design pixels, scaled to the screen; at width 1080 it is 22.5.
			copyY = data.getResizeLength(15);							// コピー画像の表示位置
			pChar = new ParChars(data);
			pChar.init();
			bg = new BackGround(con, data, mv);
			isSetFlag = true;
		}
	}
	
	// アプリの再開
	public void Resume() {
		Globals.Log("[Rctrl] Resume");
		if(data != null)	data.resume();
	}

	// アプリの停止
	public void Pause() {
		Globals.Log("[Rctrl] pause");
		if(data != null)	data.pause();
	}

	// データの開放
	public void destroy() {
		Globals.Log("[Rctrl] destroy");
		
		if(bg != null)	bg.destroy();	
		if(data != null)data.destroy();
		
	}

	// タッチされた
	public void putTouchPointTouch(float x, float y) {

		if (isSetFlag == false) {
			return;
		}
		
		// A true result from pChar.touch is what switches the background.
		if(pChar.touch(x,y)){
			bg.changeBg();
		}
		
		return;
	}

	public void moves() {

		if (isSetFlag == false) {
			return;
		}
		
		nowtime = System.currentTimeMillis(); // 時間の取得
		pChar.moves(nowtime);

		return;
	}

	public void draws(Canvas c) {

		if (isSetFlag == false) {
			return;
		}
		
		pChar.draws(c);										// キャラクターの描写
		// Subtracting the image's half-width from the screen's half-width centers the copy image
		// horizontally.
		c.drawBitmap(data.bCopy.bmp, data.MyW2 - data.bCopy.w2, copyY, pBmp);
		
		return;
	}
}
