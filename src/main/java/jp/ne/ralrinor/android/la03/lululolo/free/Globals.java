/*
 * Static helpers that share one Random and one debug-log tag, so all the app's log lines can be
 * filtered together.
 */
package jp.ne.ralrinor.android.la03.lululolo.free;

import java.util.Random;

/**
 * Log output and random numbers shared by the app's classes.
 */
public class Globals {
	private static final String TAG = "lululolo";
	private static final Random rnd = new Random();

	public static void Log(String s){
		android.util.Log.d(TAG, s);
	}

	// 0 から n-1 までの整数
	public static int RandomNum(int n){
		// nextInt throws IllegalArgumentException when n is zero or negative.
		return rnd.nextInt(n);
	}

	// 0 以上 n 未満の小数
	public static float RandomFNum(float n){
		return rnd.nextFloat() * n;
	}

	// +1 か -1
	public static int RandomPM(){
		return rnd.nextBoolean() ? 1 : -1;
	}
}
