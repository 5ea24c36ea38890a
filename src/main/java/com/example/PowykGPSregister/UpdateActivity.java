/*
 * Runs an update check the first time the window gains focus, then polls the UpdateManager flags
 * once a second. While an update is needed and not finished, it waits; when the wait runs out or
 * the condition changes, it stops polling, opens MainActivity only if no update is needed, and
 * closes itself.
 */
package com.example.PowykGPSregister;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.Test.UpdateManager;

public class UpdateActivity extends Activity {
	
	 Handler handler1 = new Handler(); 
	 int count1 = 0 ; 
	 int showStopSeconds = 10 ; 
	 Runnable thread1 =new Runnable() 
	 {
		public void run(){ 
			//延时计数
			if(count1<= showStopSeconds && manager.isneedUpdate  && !manager.isFinishUpdate)
			{
				count1 +=1;
				handler1.postDelayed(thread1,1000);
			}
			else
			{
				Message message = new Message(); 
      			message.what = 1; 
      			handlerStop1.sendMessage(message);
				//需要更新的话不进入到主页面
				if(!manager.isneedUpdate)
					startActivity(new Intent(UpdateActivity.this,	MainActivity.class));
				 
				finish();
			}
			
		}
	};
	
	final Handler handlerStop1 = new Handler() {
		public void handleMessage(Message msg) { 
			if (msg.what == 1) { 
				count1 = 0 ; 
				handler1.removeCallbacks(thread1); 
			} 
			super.handleMessage(msg); 
		} 
	};    
	
	boolean isFrist = true;
	UpdateManager manager = new UpdateManager(this);
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_message);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	// isFrist makes sure a later focus change does not start a second update or polling loop.
    	if (hasFocus && isFrist) {
			isFrist = false;
			manager.update();
			handler1.post(thread1);
		}
    }
}
