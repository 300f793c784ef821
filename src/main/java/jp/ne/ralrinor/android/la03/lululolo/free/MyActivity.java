/*
 * Hosts the game screen and wires the Android lifecycle to the rest of the program. onCreate makes
 * the window full-screen with no title and keeps the screen on. It routes volume keys to the music
 * stream, places a MyView and a MySurfaceView built around it into two layouts, and starts the ad
 * object atechad. onResume and onPause forward to sv and atechad and register or unregister the
 * accelerometer, so shakes are only counted while the screen is in front. Strong accelerometer
 * changes are counted and turned into sv.shock() calls, and the options menu offers exit, two web
 * pages, help and, for the Japanese language resource, one more link.
 */
package jp.ne.ralrinor.android.la03.lululolo.free;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.List;

public class MyActivity extends Activity implements SensorEventListener {
	
	//加速度センサー判定用
	private int counter = 0;
	/**
	 * Last reading per axis; -1 means no earlier reading, so an axis whose last value was exactly
	 * -1 is treated as new and adds nothing to shock.
	 */
	private float xx = -1, yy = -1, zz = -1;

    SensorManager sm;
    
	private RalrinorAdTabV2 atechad;
	
    MyView mv;

	public Dialog dialogH = null;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		Globals.Log("onCreate");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to run before setContentView below, or the title bar request
        // fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
		
        //スクリーンロック回避
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // 音量キーの挙動を指定(ストリームの種類)
    	// この場合はSTREAM_MUSIC,つまり音楽を対象とする
    	
    	this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		
        setContentView(R.layout.ad);
	
        mv = new MyView(this);
        
        // sv is built around mv, so mv must exist first; the two views go into separate layouts
        // from R.layout.ad.
        sv = new MySurfaceView(this,mv);
        
        LinearLayout llb = findViewById(R.id.id_llb);
        LinearLayout llf = findViewById(R.id.id_llf);

        llb.addView(mv);
        llf.addView(sv);
        

        //センサー
        sm = (SensorManager)getSystemService(SENSOR_SERVICE);

		LinearLayout ads = findViewById(R.id.ads);
		atechad = new RalrinorAdTabV2(this, this, ads);
		atechad.start();	
    }
    @Override
    protected void onResume() {
        super.onResume();
        
        this.sv.Resume();
        
		atechad.resume();
        
        List<Sensor> sen1;
        // On a device with no accelerometer the list is empty, nothing is registered and shakes
        // are never detected.
        sen1 = sm.getSensorList(Sensor.TYPE_ACCELEROMETER);
 		if (sen1.size() > 0) {
 			sm.registerListener(this,sen1.get(0), SensorManager.SENSOR_DELAY_UI);
 		}
        
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        atechad.restart();
    }


    @Override
    protected void onPause() {
        super.onPause();
        
        this.sv.Pause();
        
        // Unregistering here stops sensor callbacks while paused; onResume registers again.
        sm.unregisterListener(this);

        atechad.stop();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(sv != null)
        {
        	sv.Mydestroy();
        }
        
        // atechad is set to null afterwards, so the exit menu item falls back to finish() if it is
        // used after destroy.
        atechad.destroy();
        atechad = null;     
    }
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
    @Override
    public void onSensorChanged(SensorEvent event) {
    	float x, y, z,shock;
    	if (event.sensor.getType()==Sensor.TYPE_ACCELEROMETER) {
    		//加速度センサー値を取得する
    		x = event.values[SensorManager.DATA_X];
    		y = event.values[SensorManager.DATA_Y];
    		z = event.values[SensorManager.DATA_Z];
    		shock = 0;
    		// 前回との差を取る
    		if(xx == -1){
    			xx = x;
    		} else {
    			// shock is the sum of absolute changes on all three axes since the last event.
    			// Example: previous (0, 9.8, 0), now (6, 9.8, 5) gives 6 + 0 + 5 = 11, which
    			// counts as strong.
    			shock += Math.abs(xx - x);
    			xx = x;
    		}
    		if(yy == -1){
    			yy = y;
    		} else {
    			shock += Math.abs(yy - y);
    			yy = y;
    		}
    		if(zz == -1){
    			zz = z;
    		} else {
    			shock += Math.abs(zz - z);
    			zz = z;
    		}
    		//差の合計が10以上なら揺れとして数える
    		if(shock >= 10){
    			counter++;
    		} else {
    			counter--;
    		}
    		if(counter < 0){
    			counter = 0;
    		}
    		// A shake fires only after strong readings outnumber weak ones by four. Example:
    		// strong, weak, strong ×4 gives 1, 0, 1, 2, 3, 4; at 4 the counter resets and
    		// sv.shock() runs.
    		if(counter > 3){
    			counter = 0;
    			sv.shock();
    		}
    	}
    }
	MySurfaceView sv;
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            // For Back and Search, sv.Stopping() runs and super.onKeyDown is skipped; all other
            // keys get the default handling.
            case KeyEvent.KEYCODE_SEARCH:
            {
            	sv.Stopping();
            }
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        menu.add(0,1, 0, R.string.MENU1);
        menu.add(0,2, 0, R.string.MENU2);
        menu.add(0,3, 0, R.string.MENU3);
        menu.add(0,4, 0, R.string.MENU4);
        // The fifth item is added only when the Lang string resource equals "jp".
        if(getResources().getText(R.string.Lang).equals("jp")){
            menu.add(0,5, 0, "知育サイト");
        }

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	Intent it = null;
    	if (item.getItemId() == 1) {
    		
    		// When atechad exists and reports isBead, exiting goes through atechad.showFinish()
    		// rather than finishing directly.
    		if(atechad != null && atechad.isBead){
    			atechad.showFinish();
    			
    		} else {
    			finish();
    		}
    	} else if (item.getItemId() == 2) {
    		// The page opened depends on the Lang resource: the Japanese page when it is "jp", the
    		// English one otherwise.
    		it = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getText(R.string.Lang).equals("jp")?"http://app.developer.example/saiten/and/index.php?la=3":"http://app.developer.example/saiten/and/index_en.php?la=3"));
    		startActivity(it);
    	} else if (item.getItemId() == 3) {
    		it = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getText(R.string.Lang).equals("jp")?"http://edu.developer.example/?utm_source=app&utm_campaign=info&utm_medium=la03and":"http://edu.developer.example/?utm_source=app&utm_campaign=info&utm_medium=la03and&lang=en"));
    		startActivity(it);
    	} else if (item.getItemId() == 4) {
            PutHelpDialog();
        } else if (item.getItemId() == 5) {
            Intent it_mamapapa = new Intent(Intent.ACTION_VIEW, Uri.parse("http://partner.example/r/r.php?app=la03&device=and"));
            startActivity(it_mamapapa);
        }
    	// Every item, handled or not, still falls through to the superclass.
    	return super.onOptionsItemSelected(item);
    }
    
    
	/**
	 * dialogH holds this screen's help dialog, so only one exists at a time. The dismiss listener
	 * clears it, which lets the next call build a new one.
	 */
	public void PutHelpDialog()
	{
		if(dialogH == null)
		{
			dialogH = new Dialog(MyActivity.this);
			dialogH.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogH.setContentView(R.layout.help);
			
			// Dismissing from the button also runs the dismiss listener below, which clears
			// dialogH.
			dialogH.findViewById(R.id.Button01).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					dialogH.dismiss();
					return;
				}
			});
			dialogH.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) 
				{
					dialogH = null;					
					return;
				}
			});
			// Cancelling with Back also dismisses the dialog, so dialogH is cleared on that path
			// too.
			dialogH.setCancelable(true);
			dialogH.show();
		}
		return;
	}
}
