/*
 * Shared game data: screen size and its fractions, the scale to the 720-pixel design width, all
 * images, and the sound players. init loads 3 box images, two rows of 11 character images and the
 * copy image, all scaled to the screen width. destroy frees them again. resume creates a sound
 * pool with three effects and starts looping background music; pause releases both, so effects
 * play only between resume and pause. SE is first created by resume.
 */
package jp.ne.ralrinor.android.la03.lululolo.free;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class MyData {
	
	public int MyW, MyH;		// 画面サイズ
	public int MyW2, MyW3, MyW4, MyW8;
	public int MyH2, MyH3, MyH4, MyH8;
	
	public float hiritsuX;
	
	public Context con;
	
	MyBitmap bBox[];
	MyBitmap bChar[][];
	MyBitmap bCopy;
	
	private SoundPool soundpool;
	private int SE[];
	private MediaPlayer mp;
	
	public MyData(Context _con){
		con = _con;
	}
	
	public void init(int _myw, int _myh){
		
		MyW = _myw;
		MyH = _myh;
		
		// Integer division drops remainders; for MyW 1080 this gives 540, 360, 270 and 135.
		MyW2 = MyW / 2;
		MyW3 = MyW / 3;
		MyW4 = MyW / 4;
		MyW8 = MyW / 8;
		
		MyH2 = MyH / 2;
		MyH3 = MyH / 3;
		MyH4 = MyH / 4;
		MyH8 = MyH / 8;

		// Screen width over the design width; 1080 gives 1.5, 720 gives 1.0.
		hiritsuX = (float)MyW / MyBitmap._BMP_BASE_SIZE_X;
		
		bBox = new MyBitmap[3];								// 箱の画像
		bBox[0] = new MyBitmap(con, R.drawable.box01,MyW);
		bBox[1] = new MyBitmap(con, R.drawable.box02,MyW);
		bBox[2] = new MyBitmap(con, R.drawable.box03,MyW);

		bChar = new MyBitmap[2][];
		bChar[0] = new MyBitmap[11];
		bChar[0][0] = new MyBitmap(con, R.drawable.c0101,MyW);
		bChar[0][1] = new MyBitmap(con, R.drawable.c0301,MyW);
		bChar[0][2] = new MyBitmap(con, R.drawable.c0501,MyW);
		bChar[0][3] = new MyBitmap(con, R.drawable.c0701,MyW);
		bChar[0][4] = new MyBitmap(con, R.drawable.c0901,MyW);
		bChar[0][5] = new MyBitmap(con, R.drawable.c1101,MyW);
		bChar[0][6] = new MyBitmap(con, R.drawable.c1301,MyW);
		bChar[0][7] = new MyBitmap(con, R.drawable.c1501,MyW);
		bChar[0][8] = new MyBitmap(con, R.drawable.c1701,MyW);
		bChar[0][9] = new MyBitmap(con, R.drawable.c1901,MyW);
		bChar[0][10] = new MyBitmap(con, R.drawable.c2101,MyW);
		
		bChar[1] = new MyBitmap[11];
		bChar[1][0] = new MyBitmap(con, R.drawable.c0201,MyW);
		bChar[1][1] = new MyBitmap(con, R.drawable.c0401,MyW);
		bChar[1][2] = new MyBitmap(con, R.drawable.c0601,MyW);
		bChar[1][3] = new MyBitmap(con, R.drawable.c0801,MyW);
		bChar[1][4] = new MyBitmap(con, R.drawable.c1001,MyW);
		bChar[1][5] = new MyBitmap(con, R.drawable.c1201,MyW);
		bChar[1][6] = new MyBitmap(con, R.drawable.c1401,MyW);
		bChar[1][7] = new MyBitmap(con, R.drawable.c1601,MyW);
		bChar[1][8] = new MyBitmap(con, R.drawable.c1801,MyW);
		bChar[1][9] = new MyBitmap(con, R.drawable.c2001,MyW);
		bChar[1][10] = new MyBitmap(con, R.drawable.c2201,MyW);
		
		bCopy = new MyBitmap(con, R.drawable.copy_b,MyW);

	}

	/**
	 * Turns a length in design pixels into screen pixels, e.g. 15 × 1.5 = 22.5.
	 */
	public float getResizeLength(float len) {
		return (hiritsuX * len);
	}

	public void destroy(){
		// Each image's pixels are freed before the arrays are dropped; null arrays and null
		// entries are skipped.
		sub_destroy1(bBox);
		sub_destroy2(bChar);
		sub_destroy(bCopy);

		bBox = null;
		bChar = null;
		bCopy = null;
	}
	
	public void sub_destroy(MyBitmap b){
		if (b != null){
			b.bmp.recycle();
		}
	}

	public void sub_destroy1(MyBitmap b[]){
		if (b != null){
			for(int i=0; i<b.length; i++){
				sub_destroy(b[i]);
			}
		}
	}

	public void sub_destroy2(MyBitmap b[][]){
		if (b != null){
			for(int i=0; i<b.length; i++){
				sub_destroy1(b[i]);
			}
		}
	}
	
	public void resume(){
	    // 効果音の設定

		soundpool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
		SE = new int[3];
		SE[0] = soundpool.load(con, R.raw.piron, 1);
		SE[1] = soundpool.load(con, R.raw.pocon, 1);
		SE[2] = soundpool.load(con, R.raw.gurun, 1);

	    // BGM開始 (リピート再生)
	    mp = MediaPlayer.create(con, R.raw.bgm);
        // MediaPlayer.create returns null when the player cannot be created; then there is no
        // background music, and pause skips it as well.
        if(mp != null){
	        mp.setLooping(true);
	        mp.setVolume(0.9f, 0.9f);
	        mp.start();
        }
	}
	
	public void pause(){

		
		// サウンド関係のデータの開放
		soundpool.release();
		soundpool = null;
        if(mp != null){
	        if (mp.isPlaying()) {
	            mp.stop();
	            // Any exception from prepare is swallowed, and the player is released either way.
	            try {
	                mp.prepare();
	            } catch (Exception e) { }
			}
			mp.release();
	        mp = null;
        }
	}
	
	public void SoundPlaySe(int num){
		
		// Numbers outside 0..2 are ignored; with no sound pool, nothing plays.
		if(num < 0 || num >= SE.length){
			return;
		}
		
		if(soundpool != null)	soundpool.play(SE[num], 1F, 1F, 1, 0, 1F);
	}
	
}
