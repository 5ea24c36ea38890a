/*
 * Collects a reference GPS position and heading in two timed sampling phases and returns them to
 * the launching activity. A Runnable reposted every 1000 ms on a Handler reads the application's
 * latest fix. For each phase it keeps the fix with the smallest accuracy value, and it ends the
 * phase after 20 ticks or once that value drops below 9. When the second phase ends, the bearing
 * from the first point to the second is computed. Button enablement enforces the order: first
 * phase, second phase, then save or reset. The dataset helpers build, read and update tables held
 * on the shared application object.
 */
package com.example.PowykGPSregister;

import android.app.Activity;
import android.content.Intent;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.DB.SQLiteTest;
import com.example.TableDataset.DataRow;
import com.example.TableDataset.DataSet;
import com.example.TableDataset.DataTable;
import com.example.Test.GpsInfo;
import com.example.Test.MySharedPreferences;
import com.example.datacenter.DataSaveing;

import java.util.Iterator;

//坐标采集功能
public class CollectingActivity extends Activity  {

	/**
	 * Shared application state: the latest fix (currentGpsInfo), the beginInt gate checked by the
	 * sampling loop, the bearing calculation and the station DataSet.
	 */
	private AppApplication md;

	public static final int RESULT_CODE = 0;
	/**
	 * Read from the "str0" extra in onCreate and sent back unchanged under "stationId" when the
	 * result is saved.
	 */
	private String Stationid = "-1";
	private String StationName = "";

	SQLiteTest db;


	/**
	 * Tick limit per phase: the stop test count > maxCount-1 ends a phase on the 20th tick.
	 */
	int maxCount = 20;
	/**
	 * Ticks since the phase started; cleared by zero() and again by handlerStop.
	 */
	private int count = 0;
	private int isPositionOK = 0;
	private int isBearingOK = 0;
	private String standardGpsInfo = "";
	private double standardLatitude=0;
	private double standardlongitude=0;
	/**
	 * -1 marks a bearing that has not been computed; it is only replaced when phase two ends.
	 */
	private double standardBearing = -1;
	private double bearingRequire = 60;
	/**
	 * A phase ends early once its best accuracy is positive and below this value, e.g. a 6.5 fix
	 * ends it, a 12.0 fix does not.
	 */
	private double accuracyRequire1 = 9;
	private double distanceRequire = 20;
	private double firstLatitude=0;
	private double firstLongitude=0;
	private double firstBearing=0;
	private double firstAccuracy=0;
	/**
	 * Holds the smallest accuracy seen in phase one; 0 means no sample yet, so the first reading
	 * is always taken.
	 */
	private double maxFirstAccuracy = 0;


	private double secondLatitude=0;
	private double secondLongitude=0;
	private double secondBearing=0;
	private double secondAccuracy=0;
	private double maxSecondAccuracy = 0;
	/**
	 * Selects the phase the loop fills: 0 for the first point, 1 for the second.
	 */
	int countType = 0;

	boolean gpsStarted = false;
	LocationManager mLocationManager;


	private Button btnCollecting_1;
	private Button btnCollecting_2;
	private Button btnCollecting_3;
	private Button btnCollecting_4;

	TextView tvCollecting_1;
	TextView tvCollecting_2;

	String TableName = "bearer";
	boolean IsConnectionNet;

	MySharedPreferences sp;

	String bID = "";
	/**
	 * Only its length is used, to cut the wrapper off the response text in MyHandle.
	 */
	private String sqlCommandName1 = "selDataSetByStr";
	private GpsInfo CurrentGpsInfo;
	//1000ms检查一次
	Handler handler = new Handler();
	/**
	 * One sampling tick; it reposts itself, so exactly one pending copy must exist, which the
	 * buttons ensure by removing callbacks before posting.
	 */
	Runnable update_thread = new Runnable() {
		public void run() {
			// Incremented before any test, so the first run after a button press sees count 1.
			count++;

			// The stop test starts on the third tick and only while md.beginInt is positive; the
			// buttons set it to 0, so until it rises the loop keeps sampling without ending.
			if (count > 2 && md.beginInt>0) {
				// The accuracy tested is the best from earlier ticks, because sampling for this
				// tick happens below; e.g. a 5.0 fix stored on tick 2 ends the phase on tick 3.
				if (count > maxCount-1
					|| (countType==0 && firstAccuracy>0 && accuracyRequire1>firstAccuracy)
					|| (countType==1 && secondAccuracy>0 && accuracyRequire1>secondAccuracy)
					){

					//停止采集、赋值
					if(countType==1)
						standardBearing = md.calBearingByPoint(firstLatitude,firstLongitude,secondLatitude,secondLongitude);


						// After phase one, standardBearing is still -1 and the second coordinates
						// are 0, so the text shows those values until phase two finishes.
						String txt = "";
						//第一次采集数据
						txt += String.valueOf(firstLatitude)+",";
						txt += String.valueOf(firstLongitude) + ", " +"精度: " + String.valueOf(maxFirstAccuracy)+"\n";
						//第二次采集数据
						txt += String.valueOf(secondLatitude)+",";
						txt += String.valueOf(secondLongitude) + ", " +"精度" + String.valueOf(maxSecondAccuracy)+"\n";

						//计算角度
						txt +="角度:"+String.valueOf(standardBearing);
						tvCollecting_2.setText(txt);


					// Unlocks the next step: the second-phase button after phase one, save and
					// reset after phase two.
					if(countType==0){
						setButtonState(2);
					}
					else if(countType==1){
						setButtonState(3);
					}

					//重新归位
					zero();


					// The stop message resets count again and removes any other pending tick, so
					// no stray post keeps sampling.
					Message message = new Message();
					message.what = 1;
					handlerStop.sendMessage(message);
					// Returning without reposting is what actually ends the loop.
					return;
				}
			}
			// With no fix yet, the tick is still counted, but nothing is stored and the buttons
			// keep their state, so the start button stays usable.
			if(md.currentGpsInfo != null){
				// All buttons are disabled while fixes arrive, so a phase cannot be restarted or
				// saved mid-run.
				setButtonState(0);


				GpsInfo cGpsInfo = md.currentGpsInfo;
				double mLatitude = cGpsInfo.latitude;
				double mLongitude = cGpsInfo.longitude;
				double mAccuracy = cGpsInfo.accuracy;

				if(countType==0){

					//第一次采集数据
					if(cGpsInfo != null){

						// Keeps the fix with the lower accuracy value: readings of 12.0, 8.0 and
						// 10.0 leave 8.0 and its coordinates stored.
						if(maxFirstAccuracy==0 || mAccuracy<maxFirstAccuracy){
							maxFirstAccuracy = mAccuracy;
							firstLatitude = mLatitude;
							firstLongitude = mLongitude;
							firstAccuracy = mAccuracy;
						}

					}
				}
				else if(countType==1){
					//第2次采集数据

					if(maxSecondAccuracy==0 ||  mAccuracy<maxSecondAccuracy){
						maxSecondAccuracy = mAccuracy;
						secondLatitude = mLatitude;
						secondLongitude = mLongitude;
						secondAccuracy = mAccuracy;

					}


				}

			}

			tvCollecting_1.setText(String.valueOf(count));

			// Schedules the next tick one second later on the same handler.
			handler.postDelayed(update_thread, 1000);
		}


	};

	// Handler:停止定时采集
	final Handler handlerStop = new Handler() {// 在handlerMessage根据msg中what处理
		@Override
		public void handleMessage(Message msg) {
			// The message code 1 is the only one handled; other codes just reach the base class.
			if (msg.what == 1) {
				count = 0;
				handler.removeCallbacks(update_thread);
			}

			super.handleMessage(msg);
		}

		;
	};
	/**
	 * 线程启动停止标记
	 */
	boolean isstarted = false;

	/**
	 * Counts the satellites of a satellite-status event, stopping once the count exceeds
	 * getMaxSatellites(); other events and a null status are ignored.
	 */
	private void updateGpsStatus(int event, GpsStatus status) {
		if (status != null && event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
			int maxSatellites = status.getMaxSatellites();		//卫星最大颗数
			Iterator<GpsSatellite> it = status.getSatellites().iterator();
			int count = 0;
			while (it.hasNext() && count <= maxSatellites) {
				it.next();
				count++;
			}
		}
	}


	/**
	 * Wraps a non-null Location into a GpsInfo with null and 0.0 for its last two fields, hands it
	 * to the application and counts the fix; a null location changes nothing.
	 */
	private void updateWithNewLocation(Location location) {
		if (location != null) {

			double lat = location.getLatitude();
			double lng = location.getLongitude();

			double accuracy = location.getAccuracy();

			double bearing = location.getBearing();
			GpsInfo mGpsInfo = new GpsInfo(lat,lng,bearing,accuracy,null,0.0);

			md.addGpsInfo(mGpsInfo);

			md.gpsFixCount++;
		}
	}

	/**
	 * Clears both phases' results and the displayed text and returns to the first-phase button
	 * state; the sampling loop is already stopped when the reset button is enabled.
	 */
	private void reset(){
		zero();
		tvCollecting_2.setText("");

		zero();

		firstLatitude=0;
		firstLongitude=0;
		firstBearing=0;
		firstAccuracy=0;
		 maxFirstAccuracy = 0;


		secondLatitude=0;
		secondLongitude=0;
		secondBearing=0;
		secondAccuracy=0;
		maxSecondAccuracy = 0;

		standardBearing=-1;
		setButtonState(1);
	}


	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_collecting);
		Intent i = getIntent();
		Stationid = i.getStringExtra("str0");
		StationName = i.getStringExtra("str1");
		standardGpsInfo = i.getStringExtra("str2");
		findView();
		setListener_BTN1();
		setListener_BTN2();
		setListener_BTN3();
		setListener_BTN4();
		md = (AppApplication) getApplication();

		setButtonState(1);

	}



	// 从DataSet中获取信息
	private String getDataSetInfo(DataSet _dataSet, int tableIndex, int RowIndex, String ColumnName) {
		// Returns null for a null DataSet or one without tables; otherwise the indices must be
		// within range of the tables and rows.
		String result = null;
		if (_dataSet == null || _dataSet.Tables.size() <= 0) {
			return result;
		}
		DataTable dt = _dataSet.Tables.get(tableIndex);
		DataRow dr = dt.getRows().get(RowIndex);
		result = dr.GetValue(ColumnName);
		return result;

	}

	//更新DataSet中的信息
	private void updateDataSetByKey(DataSet _dataSet, int tableIndex, String keyColumnName,
									String keyValue, String valueColumn, String newValue) {
		// Scans rows in order and updates only the first whose key column equals keyValue; with no
		// match nothing changes. Each scanned row needs a non-null key value.
		if (_dataSet == null || _dataSet.Tables.size() <= 0) {
			return ;
		}

		DataTable dt = _dataSet.Tables.get(tableIndex);

		for (int i = 0; i < dt.getRows().size(); i++) {
			DataRow dr = dt.getRows().get(i);

			if (dr.GetValue(keyColumnName).toString().equals(keyValue)) {
				dr.SetValue(valueColumn, newValue);
				break;
			}
		}
		return ;
	}

	// 本地数据库不存在时先建表，再读取站点信息到DataSet
	private void getOrSetData() {
		// On first use, creates the four local tables and seeds station test rows, so the select
		// below always has a table to read.
		boolean isexists = db.tableExists("StationInfo");
		if (!isexists) {
			db.createStationTable();
			db.createCompanyCarTable();
			db.createDriverInfoTable();
			db.createPassingRecordTable();
			db.insertStationInfoTestData();
		}

		md.myDataSet = new DataSet();
		DataTable table = new DataTable();
		table.TableName = "table0";
		table.AddColumn("stationid", "int");
		table.GetColumn("stationid").setCaption("stationid");
		table.AddColumn("stationname", "String");
		table.GetColumn("stationname").setCaption("stationname");
		table.AddColumn("stationno", "String");
		table.GetColumn("stationno").setCaption("stationno");
		table.AddColumn("companyid", "int");
		table.GetColumn("companyid").setCaption("companyid");
		table.AddColumn("companyname", "String");
		table.GetColumn("companyname").setCaption("companyname");
		table.AddColumn("standardgpsstr", "String");
		table.GetColumn("standardgpsstr").setCaption("standardgpsstr");

		DataTable dt = db.SelectBySqlString(table,
				"select  stationid  ,stationname ,\tstationno ,\tcompanyid ,\tcompanyname,\tstandardgpsstr from StationInfo");
		if (dt != null) {
			dt.TableName = "stationInfo";
			md.myDataSet.Tables.add(dt);
		}

		if (md.myDataSet == null) {
			return;
		}
	}

	/**
	 * Parses a "Register" text from the message bundle into md.myDataSet; a message without that
	 * entry is ignored.
	 */
	public class MyHandle extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String RespontResult = msg.getData().getString("Register");
			if (RespontResult == null) {
				return;
			}

			//测试使用
			RespontResult = "{\"selDataSetByStrResult\":{\"DataSetName\":null,\"Tables\""
					+ ":[{\"Columns\":[{\"Caption\":\"stationid\",\"ColumnName\":\"stationid\",\"DataTyp"
					+ "e\":\"System.Int32\",\"ReadOnly\":false},{\"Caption\":\"stationname\",\"ColumnName\""
					+ ":\"stationname\",\"DataType\":\"System.String\",\"ReadOnly\":false},{\"Caption\":\"s"
					+ "tationno\",\"ColumnName\":\"stationno\",\"DataType\":\"System.String\",\"ReadOnly\":f"
					+ "alse},{\"Caption\":\"companyid\",\"ColumnName\":\"companyid\",\"DataType\":\"System."
					+ "Int32\",\"ReadOnly\":false},{\"Caption\":\"companyname\",\"ColumnName\":\"company"
					+ "name\",\"DataType\":\"System.String\",\"ReadOnly\":false},{\"Caption\":\"standard"
					+ "gpsstr\",\"ColumnName\":\"standardgpsstr\",\"DataType\":\"System.String\",\"ReadOnl"
					+ "y\":false}],\"Rows\":[{\"ItemArray\":[\"1\",\"测试站[ 1 ]\",\"testStation"
					+ "1\",\"2501\",\"示例测试数据\",\"\"],\"ItemArrayOriginal\":[\"1\",\"测试站[ 1 ]\","
					+ "\"testStation1\",\"2501\",\"示例测试数据\",\"\"],\"rowState\":2},"
					+ "{\"ItemArray\":[\"3\",\"测试站[ 2 ]\",\"testStation2\",\"250"
					+ "1\",\"示例测试数据\",\"\"],\"ItemArrayOriginal\":[\"3\",\"测试站[ 2 ]"
					+ "\",\"testStation2\",\"2501\",\"示例测试数据\",\"\"],\"rowState\":2},"
					+ "{\"ItemArray\":[\"9\",\"测试站[ 3 ]\",\"testStation3\",\"2503\","
					+ "\"示例测试数据03\",\"\"],\"ItemArrayOriginal\":[\"9\",\"测试站[ 3 ]\",\"te"
					+ "stStation3\",\"2503\",\"示例测试数据03\",\"\"],\"rowState\":2},{\"ItemAr"
					+ "ray\":[\"11\",\"测试站[ 4 ]\",\"testStation4\",\"2501\",\"示例测试数据\",\" of Null\"],\"ItemArr"
					+ "ayOriginal\":[\"11\",\"测试站[ 4 ]\",\"testStation4\",\"2501\",\"示例测试数据\",\"\"],\"rowState\":2},{\"Ite"
					+ "mArray\":[\"2\",\"测试站[ 5 ]\",\"testStation5\",\"2501\",\"示例测试数据\",\"\"],\"It"
					+ "emArrayOriginal\":[\"2\",\"测试站[ 5 ]\",\"testStation5\",\"2501\",\"示例测试数据\",\"\"],\"rowStat"
					+ "e\":2}],\"TableName\":\"table0\"}]}}";

			// The cut removes the 25-character prefix `{"selDataSetByStrResult":` (15 name
			// characters plus 4 punctuation plus 6 for "Result") and the final brace, leaving the
			// inner DataSet object.
			DataSaveing save = new DataSaveing();
			RespontResult = RespontResult.substring(sqlCommandName1.length() + 4 + 6,
					RespontResult.length() - 1);

			md.myDataSet = save.getMyDataSet(md.myDataSet, RespontResult);
			if (md.myDataSet == null) {
				return;
			}
		}
	}

	/**
	 * State 1 is set at start and on reset, 0 on each tick with a fix, 2 after phase one and 3
	 * after phase two; any other value leaves the buttons unchanged.
	 */
	private void setButtonState(int type){
		// 0=全部禁用，1=第一次采集，2=第二次采集，3=保存或重置
		if(type==0){

			btnCollecting_1.setEnabled(false);
			btnCollecting_2.setEnabled(false);
			btnCollecting_3.setEnabled(false);
			btnCollecting_4.setEnabled(false);

		}else if (type==1){

			btnCollecting_1.setEnabled(true);
			btnCollecting_2.setEnabled(false);
			btnCollecting_3.setEnabled(false);
			btnCollecting_4.setEnabled(false);

		}else if(type==2){

			btnCollecting_1.setEnabled(false);
			btnCollecting_2.setEnabled(true);
			btnCollecting_3.setEnabled(false);
			btnCollecting_4.setEnabled(false);

		}
		else if(type==3){

			btnCollecting_1.setEnabled(false);
			btnCollecting_2.setEnabled(false);
			btnCollecting_3.setEnabled(true);
			btnCollecting_4.setEnabled(true);

		}

	}

	/**
	 * Clears only the tick counter, its display and the two flags; stored fixes and the bearing
	 * are kept.
	 */
	private void zero(){
		count = 0;
		tvCollecting_1.setText("");
		isPositionOK = 0;
		isBearingOK = 0;
	}

	/**
	 * 测试 计算角度准确性数据
	 * @return
	 */
	private String caltextData(){
		// Builds one line per fixed point pair, eleven in all, as "n:" plus the bearing from
		// md.calBearingByPoint, ending with a newline.
		String txt = "";

		double latitude_a = 22.2825927734375;
		double longitude_a = 113.55233001708984;
		double latitude_b = 22.28218650817871;
		double longitude_b =  113.55236053466797;
		txt = txt +"1:"+String.valueOf(md.calBearingByPoint(latitude_a,longitude_a,latitude_b,longitude_b));

		latitude_a = 22.282136917114258;
		longitude_a = 113.5523452758789;
		latitude_b = 22.28245735168457;
		longitude_b =  113.55231475830078;
		txt = txt +"\n2:"+String.valueOf(md.calBearingByPoint(latitude_a,longitude_a,latitude_b,longitude_b));

		latitude_a = 22.282468795776367;
		longitude_a = 113.55231475830078;
		latitude_b = 22.28238296508789;
		longitude_b =  113.55245208740234;
		txt = txt +"\n3:"+String.valueOf(md.calBearingByPoint(latitude_a,longitude_a,latitude_b,longitude_b));

		latitude_a = 22.282379150390625;
		longitude_a = 113.55245971679688;
		latitude_b = 22.282533645629883;
		longitude_b =  113.55233001708984;
		txt = txt +"\n4:"+String.valueOf(md.calBearingByPoint(latitude_a,longitude_a,latitude_b,longitude_b));

		latitude_a = 22.282697677612305;
		longitude_a = 113.5525894165039;
		latitude_b = 22.282123565673828;
		longitude_b =  113.55235290527344;
		txt = txt +"\n5:"+String.valueOf(md.calBearingByPoint(latitude_a,longitude_a,latitude_b,longitude_b));

		latitude_a = 22.28211784362793;
		longitude_a = 113.5523681640625;
		latitude_b = 22.282638549804688;
		longitude_b =  113.5525131225586;
		txt = txt +"\n6:"+String.valueOf(md.calBearingByPoint(latitude_a,longitude_a,latitude_b,longitude_b));

		latitude_a =22.28279685974121;
		longitude_a = 113.55268096923828;
		latitude_b = 22.282930374145508;
		longitude_b =  113.55355834960938;
		txt = txt +"\n7:"+String.valueOf(md.calBearingByPoint(latitude_a,longitude_a,latitude_b,longitude_b));

		latitude_a = 22.282920837402344;
		longitude_a = 113.55374145507812;
		latitude_b = 22.283145904541016;
		longitude_b =  113.55374908447266;
		txt = txt +"\n8:"+String.valueOf(md.calBearingByPoint(latitude_a,longitude_a,latitude_b,longitude_b));

		latitude_a = 22.283187866210938;
		longitude_a = 113.55382537841797;
		latitude_b = 22.2838077545166;
		longitude_b =  113.5538330078125;
		txt = txt +"\n9:"+String.valueOf(md.calBearingByPoint(latitude_a,longitude_a,latitude_b,longitude_b));

		latitude_a = 22.283754348754883;
		longitude_a = 113.55382537841797;
		latitude_b = 22.284210205078125;
		longitude_b =  113.5538558959961;
		txt = txt +"\n10:"+String.valueOf(md.calBearingByPoint(latitude_a,longitude_a,latitude_b,longitude_b));

		latitude_a = 22.28424644470215;
		longitude_a = 113.55387878417969;
		latitude_b = 22.284833908081055;
		longitude_b =  113.55380249023438;
		txt = txt +"\n11:"+String.valueOf(md.calBearingByPoint(latitude_a,longitude_a,latitude_b,longitude_b));

		txt = txt+"\n";

		return txt;
	}

	private void setListener_BTN1(){

		btnCollecting_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clears both phases before starting, so a new first point never mixes with an
				// older second point.
				md.beginInt = 0;

				firstLatitude=0;
				firstLongitude=0;
				firstBearing=0;
				firstAccuracy=0;
				maxFirstAccuracy = 0;


				secondLatitude=0;
				secondLongitude=0;
				secondBearing=0;
				secondAccuracy=0;
				maxSecondAccuracy = 0;

				standardBearing=-1;

				countType=0;

				zero();

				// Removing callbacks before posting keeps only one tick loop running, even on
				// repeated presses.
				handler.removeCallbacks(update_thread);
				handler.post(update_thread);
			}
		});

	}

	private void setListener_BTN2(){

		btnCollecting_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Keeps the first-phase results and restarts the counter to sample the second
				// point.
				md.beginInt = 0;
				countType=1;
				zero();

				handler.removeCallbacks(update_thread);
				handler.post(update_thread);
			}
		});

	}

	private void setListener_BTN3(){

		btnCollecting_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Packs the second fix as name,value pairs joined by semicolons, e.g.
				// "latitude,1.5;longitude,2.5;bearing,90.0;accuracy,4.0"; the accuracy sent is the
				// phase-two minimum.
				String str = "latitude," + String.valueOf(secondLatitude) + ";";
				str += "longitude," + String.valueOf(secondLongitude) + ";";
				str += "bearing," + String.valueOf(standardBearing) +";";
				str += "accuracy,"+String.valueOf(maxSecondAccuracy);


				standardGpsInfo = str;
				Intent i = new Intent();


				i.putExtra("standardGps",standardGpsInfo);
				i.putExtra("stationId", Stationid);

				// Returns result code 1 with the packed string and station id, then closes the
				// activity.
				CollectingActivity.this.setResult(1, i);
				CollectingActivity.this.finish();
			}
		});

	}


	private void setListener_BTN4(){

		btnCollecting_4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Returns to the first-phase state without sending a result.
				reset();

			}
		});

	}


	/**
	 * Results from any activity started from here are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
	}

	/**
	 * Must run before the listeners and setButtonState in onCreate, since both use these views.
	 */
	private void findView(){
		btnCollecting_1 = (Button) findViewById( R.id.btnCollecting_1);
		btnCollecting_2 = (Button) findViewById( R.id.btnCollecting_2);
		btnCollecting_3 = (Button) findViewById( R.id.btnCollecting_3);
		btnCollecting_4 = (Button) findViewById( R.id.btnCollecting_4);

		tvCollecting_1 = (TextView) findViewById( R.id.tvCollecting_1);
		tvCollecting_2 = (TextView) findViewById( R.id.tvCollecting_2);


	}
}
