/*
 * Splash screen that, on first window focus, checks for write-storage permission and then starts
 * an UpdateManager update. A runnable then polls once a second while an update is pending and
 * unfinished, for at most about eleven seconds. When polling stops, it opens MainActivity only if
 * no update was needed, and finishes either way. A denied permission shows a dialog whose button
 * exits the process.
 */
package com.example.PowykGPSregister;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.Test.UpdateManager;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class StartActivity extends Activity implements EasyPermissions.PermissionCallbacks {
	
	Handler handler1=new Handler();
	int count1=0;
	int showStopSeconds=10;
	/**
	 * Tracing count1 from 0, it reposts itself while count1 is 0 through 10, so it makes at most
	 * eleven one-second waits before stopping.
	 */
	Runnable thread1=new Runnable(){
		@Override
		public void run()
		{
			
			if (count1<=showStopSeconds&&UpdateManager.isneedUpdate&&!manager.isFinishUpdate)
			{
				count1++;
				handler1.postDelayed(thread1, 1000);
			}
			else
			{
				Message message=new Message();
				message.what=1;
				handlerStop1.sendMessage(message);
				if (!UpdateManager.isneedUpdate) StartActivity.this.startActivity(new Intent(StartActivity.this,MainActivity.class));
				StartActivity.this.finish();
			}
		}
	};
	/**
	 * Resets the counter and drops any pending run of thread1.
	 */
	final Handler handlerStop1=new Handler()
	{ 
 		@Override
 		public void handleMessage(Message msg)
		{
			 if (msg.what==1) 
			 {
			 	 count1=0;
	    		 handler1.removeCallbacks(thread1);
			 }
			 super.handleMessage(msg);
		}
	};
	/**
	 * Focus can change many times; this flag limits the permission check and update start to the
	 * first focus.
	 */
	boolean isFrist=true;
	UpdateManager manager=new UpdateManager(this);
	private final int RC_STORAGE = 12345;
	String[] perms={ Manifest.permission.WRITE_EXTERNAL_STORAGE};
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start);
    }

	@Override
	public void onWindowFocusChanged(boolean hasFocused)
	{
		if (hasFocused&&isFrist)
		{
			methodRequiresPermission();
			isFrist=false;
		}
	}
	
	/**
	 * EasyPermissions calls this method again after RC_STORAGE is granted, so update and polling
	 * start on that path too.
	 */
	@AfterPermissionGranted(RC_STORAGE)
    private void methodRequiresPermission() {
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Have permission, do the thing!
        	manager.update();
        	handler1.post(thread1);
        } else {
            // Ask for the storage permission
            EasyPermissions.requestPermissions(this, "需要使用存储设备才能正常工作",
            		RC_STORAGE, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops polling so the runnable does not start MainActivity after this activity is gone.
		handler1.removeCallbacks(thread1);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> list) {

	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> list) {
		new AlertDialog.Builder(this).setTitle("警告").setMessage("需要使用GPS和读写存储设备才能正常工作，请允许相应的使用权限！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// Ends the whole process, since the app is not run without the permission.
				System.exit(0);
			}
		}).show();
	}
}
