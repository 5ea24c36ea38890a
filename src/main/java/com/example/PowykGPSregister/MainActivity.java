/*
 * Connects the login reply, the GPS feed and the local store. The first button opens LoginActivity
 * for a result; onActivityResult sends the login, and its reply handler checks the driver and
 * password against the returned tables before logIn copies them into the shared AppApplication
 * state and the local StationInfo table. Each GPS fix then goes through updateWithNewLocation,
 * which records it on the application object. When a new station is caught, registerPassing stores
 * the passing locally and sends it to the service.
 */
package com.example.PowykGPSregister;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.DB.SQLiteTest;
import com.example.TableDataset.DataRow;
import com.example.TableDataset.DataSet;
import com.example.Test.ConnectionService;
import com.example.Test.GpsInfo;
import com.example.Test.MySharedPreferences;
import com.example.datacenter.DataSaveing;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Main screen: logs in to the service and loads the stations, registers each station the car
 * passes, and opens the station list and the match settings.
 */
public class MainActivity extends Activity {
	private AppApplication md;
	SQLiteTest db;
	MySharedPreferences sp;
	TextView main_txt1;
	Button main_btn1, main_btn2, main_btn3;
	/**
	 * The length of this command name sets how many leading characters are cut from the login
	 * reply.
	 */
	private String sqlCommandName1 = "CreatePDASeriesNo";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		md = (AppApplication) getApplication();
		sp = new MySharedPreferences(getApplicationContext());
		db = new SQLiteTest(getFilesDir().toString() + "/stonephoto.db3");
		// The log, station and passing tables are created here, before any login or GPS fix can
		// write to them.
		db.createLogInfoTable();
		db.createStationTable();
		db.createPassingRecordTable();

		main_txt1 = (TextView) findViewById(R.id.main_txt1);
		main_btn1 = (Button) findViewById(R.id.main_btn1);
		main_btn2 = (Button) findViewById(R.id.main_btn2);
		main_btn3 = (Button) findViewById(R.id.main_btn3);
		main_btn1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, LoginActivity.class);
				// Prefills the login screen with the last login that logIn saved in the
				// preferences.
				i.putExtra("CompanyNo", sp.getCompanyCode());
				i.putExtra("EmployeeNo", sp.getPhoneNumber());
				i.putExtra("CarNo", sp.getCarCode());
				startActivityForResult(i, 3);
			}
		});
		main_btn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// myDataSet is set only by a successful login, so the station list stays closed
				// until then; managers get it in manage mode, everyone else in view mode.
				if (md.myDataSet == null) {
					Toast.makeText(MainActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent i = new Intent(MainActivity.this, StationSettingActivity.class);
				i.putExtra("str0", md.isManager ? "manage" : "view");
				startActivity(i);
			}
		});
		main_btn3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, Activity_setting.class));
			}
		});

		// Only the GPS provider counts as on. Updates are then requested every 1000 ms with no
		// minimum distance, so every fix the provider gives reaches locationListener.
		if (!AppApplication.isOPen(this)) {
			main_txt1.setText("GPS未开启，请打开GPS");
		}
		((LocationManager) getSystemService(Context.LOCATION_SERVICE))
				.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
	}

	@Override
	protected void onDestroy() {
		// Removes the same listener instance that onCreate registered, so no fix reaches a
		// destroyed activity.
		super.onDestroy();
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 3 carries login values; LoginActivity's cancel returns RESULT_CANCELED
		// with no intent and stops here. requestCode is not checked.
		if (resultCode != 3) {
			return;
		}
		final String CompanyNo = data.getStringExtra("CompanyNo");
		final String EmployeeNo = data.getStringExtra("EmployeeNo");
		final String PassWord = data.getStringExtra("PassWord");
		final String CarNo = data.getStringExtra("CarNo");
		final String isManager = data.getStringExtra("isManager");
		// The Handler is created on the main thread, so its reply runs there and may touch views
		// and the application state.
		boolean isSent = ConnectionService.getInstance().Login(EmployeeNo, CompanyNo, isManager, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String RespontResult = msg.getData().getString("Register");
				// The key is missing when the request failed or got no HTTP 200 reply.
				if (RespontResult == null) {
					Toast.makeText(MainActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
					return;
				}
				// 去掉外层的结果键名和末尾的大括号
				RespontResult = RespontResult.substring(sqlCommandName1.length() + 4 + 6, RespontResult.length() - 1);
				DataSet ds = new DataSaveing().getMyDataSet(null, RespontResult);
				DataRow driver = null;
				// Table 0 holds the drivers; a row must match both the phone and validateno, and
				// if several match, the last one wins.
				for (DataRow dr : ds.Tables.get(0).getRows()) {
					if (dr.GetValue("drivierPhone").equals(EmployeeNo) && dr.GetValue("validateno").equals(PassWord)) {
						driver = dr;
					}
				}
				if (driver == null) {
					Toast.makeText(MainActivity.this, "司机或密码错误", Toast.LENGTH_SHORT).show();
					return;
				}
				logIn(ds, driver, CompanyNo, EmployeeNo, PassWord, CarNo, isManager);
			}
		});
		// Login returned false without sending anything, so no reply will reach the handler.
		if (!isSent) {
			Toast.makeText(this, "请填写公司、司机和登录类型", Toast.LENGTH_SHORT).show();
		}
	}

	private void logIn(DataSet ds, DataRow driver, String CompanyNo, String EmployeeNo, String PassWord,
			String CarNo, String isManager) {
		// Resets the application state before filling it from the reply: the driver row, then
		// table 1 for cars and table 2 for stations. If no car row matches CarNo, currentCarID
		// keeps whatever zeroData left.
		md.zeroData();
		md.myDataSet = ds;
		md.currentDriverID = driver.GetValue("driverId");
		md.currentcompanyID = driver.GetValue("companyID");
		md.currentcompanyName = driver.GetValue("companyName");
		for (DataRow dr : ds.Tables.get(1).getRows()) {
			if (dr.GetValue("carNo").equals(CarNo)) {
				md.currentCarID = dr.GetValue("carID");
			}
		}
		// Only the string "1" makes a manager login; LoginActivity sends "1" from its manager
		// button and "0" from its driver button.
		md.isManager = isManager.equals("1");
		db.insertLogInfoTable(EmployeeNo, PassWord, CompanyNo, CarNo);
		// StationInfo is emptied and rebuilt from table 2, so it holds only this login's stations.
		db.clearStationInfo();
		for (DataRow dr : ds.Tables.get(2).getRows()) {
			db.refeshStationInfo(dr.GetValue("stationID"), dr.GetValue("stationName"), dr.GetValue("sequenceNo"),
					dr.GetValue("StandardGpsSTR"), dr.GetValue("isUpdated"));
		}
		sp.SetLogin(EmployeeNo, CompanyNo, isManager);
		sp.SetCarCode(CarNo);
		main_txt1.setText("司机:" + driver.GetValue("driverName") + "  车辆:" + CarNo + "  站点数:"
				+ ds.Tables.get(2).getRows().size());
		// A manager goes straight to the station list to manage it, and isStarted stays false;
		// only a driver login sets isStarted.
		if (md.isManager) {
			Intent i = new Intent(this, StationSettingActivity.class);
			i.putExtra("str0", "manage");
			startActivity(i);
		} else {
			md.isStarted = true;
		}
	}

	private void updateWithNewLocation(Location location) {
		GpsInfo mGpsInfo = new GpsInfo(location.getLatitude(), location.getLongitude(), location.getBearing(),
				location.getAccuracy(), new Date(location.getTime()), location.getSpeed());
		// The match distance grows with speed: with a base of 20 m, foreAddIndex 1.3 and 10 m/s,
		// it is 20 + 10 × 1.3 = 33 m; at 0 m/s it equals the base.
		md.settingDistanceMissable = md.settingDistanceMissable_base + location.getSpeed() * md.foreAddIndex;
		md.addGpsInfo(mGpsInfo);
		md.gpsFixCount++;
		// A passing is registered only when a station is caught and it differs from the last one
		// registered. catchedStationId_pre is reset to "" only once calDriveOutStation reports
		// leaving it within settingDistanceMissable1, so a station is registered once per
		// approach.
		if (md.isFound20 && !md.catchedStationId.equals(md.catchedStationId_pre)) {
			registerPassing(mGpsInfo);
		} else if (md.calDriveOutStation(md.catchedStationId_pre, (int) md.settingDistanceMissable1)) {
			md.catchedStationId_pre = "";
		}
	}

	private void registerPassing(GpsInfo mGpsInfo) {
		// The random id ties the local row to the service reply, which is checked for it below.
		final String passingID = UUID.randomUUID().toString();
		String inDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(mGpsInfo.gpstime);
		// The row is written first with its upload flags at "0", so it exists whatever the
		// upload's outcome.
		db.insertPassingRecordData("0", md.currentDriverID, passingID, md.currentCarID, md.catchedStationName,
				md.catchedStationId, md.currentcompanyID, inDate, "", "0", mGpsInfo.getString(), "0", "", "", "0");
		// Set before the upload reply arrives, so the next fix doesn't register the same station
		// again.
		md.catchedStationId_pre = md.catchedStationId;
		main_txt1.setText("经过站点:" + md.catchedStationName + "  " + inDate);
		ConnectionService.getInstance().updateData(passingID, md.currentDriverID, md.catchedStationId, md.currentCarID,
				sp.getCarCode(), inDate, "", "", md.currentcompanyID, String.valueOf(mGpsInfo.latitude),
				String.valueOf(mGpsInfo.longitude), new Handler() {
					@Override
					public void handleMessage(Message msg) {
						String RespontResult = msg.getData().getString("Register");
						// Only a reply that echoes this passing id marks the row's data as
						// uploaded; a failed or different reply leaves it at "0".
						if (RespontResult != null && RespontResult.contains(passingID)) {
							db.markPassingRecord_data(passingID);
						}
					}
				});
	}

	/**
	 * Initialised when the activity object is constructed, so it already exists when onCreate
	 * registers it.
	 */
	private final LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			updateWithNewLocation(location);
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};
}
