/*
 * Settings screen for the station-matching tolerances kept on the shared AppApplication object.
 * onCreate loads the layout and binds the views. It then fills the three fields with the current
 * bearing tolerance, base distance tolerance and fore add index. The confirm button parses and
 * rounds the three entries, writes them back only if all three parse, and then closes the screen.
 */
package com.example.PowykGPSregister;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class Activity_setting extends Activity {

	EditText setting_itxt1, setting_itxt2, setting_itxt3;
	Button setting_btn1;
	public static final int RESULT_CODE = 0;
	private AppApplication md;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		// Views must be bound before the fields are filled and the listener is attached, since
		// both steps use these references.
		findView();
		md = ((AppApplication) getApplication());
		setting_itxt1.setText(String.valueOf(md.settingBearingMissable));
		// Only the _base distance is edited here; addGpsInfo matches stations with
		// settingDistanceMissable and settingDistanceMissable1, which this screen does not set.
		setting_itxt2.setText(String.valueOf(md.settingDistanceMissable_base));
		setting_itxt3.setText(String.valueOf(md.foreAddIndex));
		setListener_confirm();
	}

	private void setListener_confirm() {

		setting_btn1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Rounded to two decimals, so 30.456 becomes 30.46. Empty or non-numeric input
				// changes nothing and keeps the screen open.
				double BearingMissable, DistanceMissable, foreAddIndex;
				try {
					BearingMissable = Math.round((Double.valueOf(setting_itxt1
							.getText().toString())) * 100 )
							/ 100.0;
					DistanceMissable = Math.round((Double.valueOf(setting_itxt2
							.getText().toString())) * 100 )
							/ 100.0;
					// This third value is rounded to one decimal instead of two, so 1.26 becomes
					// 1.3.
					foreAddIndex = Math.round((Double.valueOf(setting_itxt3
							.getText().toString())) * 10 )
							/ 10.0;
				} catch (NumberFormatException e) {
					Toast.makeText(Activity_setting.this, "请输入数字", Toast.LENGTH_SHORT).show();
					return;
				}

				// Assignment starts only after all three parses succeed, so a bad third field also
				// leaves the first two values unchanged.
				md.settingBearingMissable = BearingMissable;
				md.settingDistanceMissable_base = DistanceMissable;
				md.foreAddIndex = foreAddIndex;

				finish();
			}
		});

	}

	private void findView() {
		setting_itxt1 = (EditText) findViewById(R.id.setting_itxt1);
		setting_itxt2 = (EditText) findViewById(R.id.setting_itxt2);
		setting_itxt3 = (EditText) findViewById(R.id.setting_itxt3);
		setting_btn1 = (Button) findViewById(R.id.setting_btn1);
	}

}
