/*
 * Static timing counters for measuring how often and how long a piece of code runs. There are
 * seven independent channels (1 to 6 and HS1). Each has a start method, which counts a call and
 * stamps the time, and an End method, which adds the elapsed time to a total. The End method
 * writes a verbose log line tagged "FpsLog" on its first report and then whenever more than 1000
 * ms (500 ms for HS1) have passed since the last report. After each report the total and the count
 * go back to zero. All channels are switched on by constant flags, and their state is shared by
 * every caller.
 */
package jp.ne.ralrinor.android.la03.lululolo.free;

import android.util.Log;

public class MyLogger {
	//ログ用
	private final static boolean	islog1 = true;
	/**
	 * Time stamp taken by log1; log1End measures from it, so log1 has to be called first or the
	 * interval is counted from zero.
	 */
	private static long				log1tm1 = 0;
	/**
	 * Time stamp taken by log1End.
	 */
	private static long				log1tm2 = 0;
	/**
	 * Time of the last report; 0 means no report yet, which makes the first End call report at
	 * once.
	 */
	private static long				log1tbk = 0;
	/**
	 * Milliseconds summed over all start/End pairs since the last report.
	 */
	private static long				log1tmcnt = 0;
	/**
	 * Number of log1 calls since the last report.
	 */
	private static long				log1fps = 0;

	private final static boolean	islog2 = true;
	private static long				log2tm1 = 0;
	private static long				log2tm2 = 0;
	private static long				log2tbk = 0;
	private static long				log2tmcnt = 0;
	private static long				log2fps = 0;
	
	private final static boolean	islog3 = true;
	private static long				log3tm1 = 0;
	private static long				log3tm2 = 0;
	private static long				log3tbk = 0;
	private static long				log3tmcnt = 0;
	private static long				log3fps = 0;
	
	private final static boolean	islog4 = true;
	private static long				log4tm1 = 0;
	private static long				log4tm2 = 0;
	private static long				log4tbk = 0;
	private static long				log4tmcnt = 0;
	private static long				log4fps = 0;
	
	private final static boolean	islog5 = true;
	private static long				log5tm1 = 0;
	private static long				log5tm2 = 0;
	private static long				log5tbk = 0;
	private static long				log5tmcnt = 0;
	private static long				log5fps = 0;
	
	private final static boolean	islog6 = true;
	private static long				log6tm1 = 0;
	private static long				log6tm2 = 0;
	private static long				log6tbk = 0;
	private static long				log6tmcnt = 0;
	private static long				log6fps = 0;
	
	private final static boolean	islogHS1 = true;
	private static long				logHS1tm1 = 0;
	private static long				logHS1tm2 = 0;
	private static long				logHS1tbk = 0;
	private static long				logHS1tmcnt = 0;
	private static long				logHS1fps = 0;

	/**
	 * Start of a measured interval for channel 1.
	 */
	public static void log1(){
		if(islog1 == false){
			return;
		}
		log1fps += 1;
		log1tm1 = System.currentTimeMillis();
	}
	
	/**
	 * Ends an interval for channel 1 and reports when due.
	 */
	public static void log1End(String s){
		if(islog1 == false){
			return;
		}
		log1tm2 = System.currentTimeMillis();
		log1tmcnt += (log1tm2 - log1tm1);
		// Strictly greater than 1000 ms: with log1tbk 5000, an end at 6001 reports and one at 6000
		// does not.
		if(log1tbk == 0 || (log1tbk + 1000) < log1tm2){
			// The line shows the call count, the summed time and the length of the last interval
			// alone.
			Log.v("FpsLog", s + "FPS=" + log1fps + ", Total=" + log1tmcnt + "[ms], 1Fps=" + (log1tm2 - log1tm1) + "...");
			log1tbk = log1tm2;
			log1tmcnt = 0;
			log1fps = 0;
		}
	}
	
	/**
	 * Channel 2 start; its state is separate from all other channels.
	 */
	public static void log2(){
		if(islog2 == false){
			return;
		}
		log2fps += 1;
		log2tm1 = System.currentTimeMillis();
	}
	
	public static void log2End(String s){
		if(islog2 == false){
			return;
		}
		log2tm2 = System.currentTimeMillis();
		log2tmcnt += (log2tm2 - log2tm1);
		// Same 1000 ms reporting rule as channel 1, using channel 2's own last-report time.
		if(log2tbk == 0 || (log2tbk + 1000) < log2tm2){
			Log.v("FpsLog", s+"FPS=" + log2fps + ", Total=" + log2tmcnt + "[ms], 1Fps=" + (log2tm2 - log2tm1) + "...");
			log2tbk = log2tm2;
			log2tmcnt = 0;
			log2fps = 0;
		}
	}
	
	/**
	 * Channel 3 start.
	 */
	public static void log3(){
		if(islog3 == false){
			return;
		}
		log3fps += 1;
		log3tm1 = System.currentTimeMillis();
	}
	
	public static void log3End(String s){
		if(islog3 == false){
			return;
		}
		log3tm2 = System.currentTimeMillis();
		log3tmcnt += (log3tm2 - log3tm1);
		// Channel 3 reports at most about once a second, then clears its total and count.
		if(log3tbk == 0 || (log3tbk + 1000) < log3tm2){
			Log.v("FpsLog", s+"FPS=" + log3fps + ", Total=" + log3tmcnt + "[ms], 1Fps=" + (log3tm2 - log3tm1) + "...");
			log3tbk = log3tm2;
			log3tmcnt = 0;
			log3fps = 0;
		}
	}
	
	/**
	 * Channel 4 start.
	 */
	public static void log4(){
		if(islog4 == false)
		{
			return;
		}
		log4fps += 1;
		log4tm1 = System.currentTimeMillis();
	}
	
	public static void log4End(String s){
		if(islog4 == false)
		{
			return;
		}
		log4tm2 = System.currentTimeMillis();
		log4tmcnt += (log4tm2 - log4tm1);
		// Channel 4 uses the same reporting rule, with its own counters.
		if(log4tbk == 0 || (log4tbk + 1000) < log4tm2){
			Log.v("FpsLog", s+"FPS=" + log4fps + ", Total=" + log4tmcnt + "[ms], 1Fps=" + (log4tm2 - log4tm1) + "...");
			log4tbk = log4tm2;
			log4tmcnt = 0;
			log4fps = 0;
		}
	}
	
	/**
	 * Channel 5 start.
	 */
	public static void log5(){
		if(islog5 == false)
		{
			return;
		}
		log5fps += 1;
		log5tm1 = System.currentTimeMillis();
	}
	
	public static void log5End(String s){
		if(islog5 == false)
		{
			return;
		}
		log5tm2 = System.currentTimeMillis();
		log5tmcnt += (log5tm2 - log5tm1);
		if(log5tbk == 0 || (log5tbk + 1000) < log5tm2){
			Log.v("FpsLog", s+"FPS=" + log5fps + ", Total=" + log5tmcnt + "[ms], 1Fps=" + (log5tm2 - log5tm1) + "...");
			log5tbk = log5tm2;
			log5tmcnt = 0;
			log5fps = 0;
		}
	}
	
	/**
	 * Channel 6 start.
	 */
	public static void log6(){
		if(islog6 == false)
		{
			return;
		}
		log6fps += 1;
		log6tm1 = System.currentTimeMillis();
	}
	
	public static void log6End(String s){
		if(islog6 == false)
		{
			return;
		}
		log6tm2 = System.currentTimeMillis();
		log6tmcnt += (log6tm2 - log6tm1);
		if(log6tbk == 0 || (log6tbk + 1000) < log6tm2){
			Log.v("FpsLog", s+"FPS=" + log6fps + ", Total=" + log6tmcnt + "[ms], 1Fps=" + (log6tm2 - log6tm1) + "...");
			log6tbk = log6tm2;
			log6tmcnt = 0;
			log6fps = 0;
		}
	}
	
	/**
	 * HS1 channel start.
	 */
	public static void logHS1(){
		if(islogHS1 == false)
		{
			return;
		}
		logHS1fps += 1;
		logHS1tm1 = System.currentTimeMillis();
	}
	
	public static void logHS1End(String s){
		if(islogHS1 == false)
		{
			return;
		}
		logHS1tm2 = System.currentTimeMillis();
		logHS1tmcnt += (logHS1tm2 - logHS1tm1);
		// HS1 reports twice as often as the other channels: more than 500 ms after its last
		// report, e.g. last report 5000, end at 5501.
		if(logHS1tbk == 0 || (logHS1tbk + 500) < logHS1tm2){
			Log.v("FpsLog", s+"FPS=" + logHS1fps + ", Total=" + logHS1tmcnt + "[ms], 1Fps=" + (logHS1tm2 - logHS1tm1) + "...");
			logHS1tbk = logHS1tm2;
			logHS1tmcnt = 0;
			logHS1fps = 0;
		}
	}
}
