/*
 * Loads three pictures at width data.MyW and passes one at a time to MyView.setBitmap, with nowBg
 * indexing the one shown. destroy() hands the array to data.sub_destroy1 and nulls it, so
 * changeBg() must not run afterwards.
 */
package jp.ne.ralrinor.android.la03.lululolo.free;

import android.content.Context;

/**
 * Background pictures shown on MyView behind the items; changeBg() shows the next one.
 */
public class BackGround {
	MyData data;
	MyView mv;
	MyBitmap bBg[];
	int nowBg;

	public BackGround(Context con, MyData _data, MyView _mv){
		data = _data;
		mv = _mv;

		bBg = new MyBitmap[3];								// 背景の画像
		bBg[0] = new MyBitmap(con, R.drawable.bg01, data.MyW);
		bBg[1] = new MyBitmap(con, R.drawable.bg02, data.MyW);
		bBg[2] = new MyBitmap(con, R.drawable.bg03, data.MyW);

		nowBg = 0;
		mv.setBitmap(bBg[nowBg].bmp);
	}

	// 次の背景へ (最後の次は最初)
	public void changeBg(){
		nowBg = (nowBg + 1) % bBg.length;
		mv.setBitmap(bBg[nowBg].bmp);
	}

	public void destroy(){
		data.sub_destroy1(bBg);
		bBg = null;
	}
}
