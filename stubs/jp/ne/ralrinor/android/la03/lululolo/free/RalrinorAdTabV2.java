package jp.ne.ralrinor.android.la03.lululolo.free;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad bar, an outside ad service that is not rebuilt here. It shows no ads: it
 * keeps the bar's layout and whether the bar runs. isBead (the exit ad is ready) starts false;
 * showFinish() finishes the activity as the exit ad's close would.
 */
public class RalrinorAdTabV2 {
	public boolean isBead = false;

	Activity act;
	LinearLayout layout;
	boolean isRun = false;

	public RalrinorAdTabV2(Activity _act, Context _con, LinearLayout _layout){
		act = _act;
		layout = _layout;
	}

	public void start(){
		isRun = true;
	}

	public void resume(){
		isRun = true;
	}

	public void restart(){
		isRun = true;
	}

	public void stop(){
		isRun = false;
	}

	public void destroy(){
		isRun = false;
		layout = null;
	}

	public void showFinish(){
		act.finish();
	}
}
