/*
 * Mutable float pair; the four-argument set stores a difference, e.g. set(5, 7, 2, 3) gives (3,
 * 4), whose length is 5.
 */
package jp.ne.ralrinor.android.la03.lululolo.free;

/**
 * Two-dimensional vector of floats.
 */
public class Vector2D {
	public float x;
	public float y;

	public void set(float _x, float _y){
		x = _x;
		y = _y;
	}

	// (x2, y2) から (x1, y1) へのベクトル
	public void set(float x1, float y1, float x2, float y2){
		set(x1 - x2, y1 - y2);
	}

	public float length(){
		return (float)Math.sqrt(x * x + y * y);
	}
}
