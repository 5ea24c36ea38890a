/*
 * Lists the stations in table 2 of the application-wide dataset and opens CollectingActivity for
 * the chosen station, either by tapping a row or, in "manage" mode, through a context menu that
 * can also clear a station's stored GPS standard. GPS fixes from the location manager are stored
 * on the application object, and the fix counter blocks both entry points until at least one fix
 * has arrived. When CollectingActivity returns a result, the new standard GPS string is written
 * into the in-memory row and into SQLite, and then the list is rebuilt. Main-thread runnables
 * reset the last fix every three seconds and poll GPS status every second until onDestroy removes
 * them.
 */
package com.example.PowykGPSregister;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.DB.SQLiteTest;
import com.example.TableDataset.DataRow;
import com.example.TableDataset.DataSet;
import com.example.TableDataset.DataTable;
import com.example.Test.GpsInfo;
import com.example.Test.MySharedPreferences;
import com.example.datacenter.DataSaveing;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class StationSettingActivity  extends Activity {
	private Button Btn_1 ; 
	private static final int REQUEST_CODE = 0;
	private AppApplication md ; 
	private ListView mListView;
	private View mEmptyView;	
	private MyAppAdapter adapter;  
	SQLiteTest db ;
	String TableName = "bearer" ;
	TextView  textview ; 
	MySharedPreferences sp ; 
	String bID = "" ; 
	boolean IsConnectionNet ;  

	
	private String sqlCommandName1 ="selDataSetByStr" ; 
	/**
	 * Replaced in onCreate by the caller's "str0" extra; only the value "manage" adds the context
	 * menu.
	 */
	private String usingType = "none" ;
	//定时器 
	Handler stationHandler = new Handler(); 
	/**
	 * Every three seconds clears the application's last bearing and fix so a stale position is not
	 * reused. It reposts itself on handler rather than stationHandler, which is why onDestroy
	 * removes it from both.
	 */
	Runnable timer_thread =new Runnable() 
	{
		public void run(){ 
			//重置上次定位信息
			md.currentBearing = 0.0;
			md.currentGpsInfo = null;

			handler.postDelayed(timer_thread,3000);
		}
	};	

	final Handler handlerStop = new Handler() {
		public void handleMessage(Message msg) { 
			if (msg.what == 1) { 
				handler.removeCallbacks(update_thread); 
			} 
			super.handleMessage(msg); 
		} 
	};      	
	//更新GPS
	Handler handler;
	/**
	 * Reposts itself every second until onDestroy removes it; updateGpsStatus only acts on a
	 * satellite-status event with a non-null status, so a call with 0 and null does nothing there.
	 */
	Runnable update_thread =new Runnable() 
	{
		public void run(){   
			updateGpsStatus(0,null);
			handler.postDelayed(update_thread,1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_station_setting);
		usingType =  this.getIntent().getStringExtra("str0"); 

		md = ((AppApplication)(this.getApplication()));

		mListView = (ListView) findViewById(R.id.listview);
		mEmptyView = findViewById(R.id.empty);
		adapter = new MyAppAdapter(StationSettingActivity.this);  
		mListView.setAdapter(adapter);

		// The dataset may not be loaded yet; the list then stays empty and mEmptyView is shown
		// instead.
		if(md.myDataSet != null)
		{
			adapteData()    ; 
			
		}

		mListView.setEmptyView(mEmptyView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){ 
				// gpsFixCount rises by one with each location fix, so zero means no fix has
				// arrived yet and collecting cannot start.
				if(md.gpsFixCount == 0)
				{
					Toast.makeText(StationSettingActivity.this, "正在等待初始化服务，请稍候" , Toast.LENGTH_SHORT).show();
				}
				else
				{
					// The list position is used directly as the row index in table 2, which holds
					// because adapteData adds one entry per row in row order.
					String stationID = getDataSetInfo(md.myDataSet,2,position,"stationID");
					String stationName = getDataSetInfo(md.myDataSet,2,position,"stationName");
					String StandardGpsSTR = getDataSetInfo(md.myDataSet,2,position,"StandardGpsSTR");
					
					Intent quickIntent = new Intent(StationSettingActivity.this,  CollectingActivity.class);
					quickIntent.putExtra("str0", stationID );
					quickIntent.putExtra("str1", stationName );
					quickIntent.putExtra("str2", StandardGpsSTR );

					// Request code 1 sends the returned standard GPS string to onActivityResult.
					startActivityForResult(quickIntent, 1);
				}



			}
		});

		if(usingType.equals("manage") ){
			mListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

				@Override
				public void onCreateContextMenu(ContextMenu menu, View v,
						ContextMenu.ContextMenuInfo menuInfo) {
					menu.setHeaderTitle("选择操作");
					menu.add(0, 1, 1, "标定监测登记路段");
					menu.add(0, 2, 2, "清理数据");

				}
			});
		}

		// The SQLite file lives in the app's private files directory.
		db = new SQLiteTest(this.getFilesDir().toString() + "/stonephoto.db3");
		sp = new MySharedPreferences (getApplicationContext());

		//计时器
		if(handler==null)
			handler = new Handler();
		// post runs the first GPS poll at once; update_thread then schedules itself every second.
		handler.post(update_thread);
		
		stationHandler.post(timer_thread);
	}


	@Override 
	public void onBackPressed() { 
		// Sets the shared isStarted flag and finishes without calling super.onBackPressed.
		md.isStarted = true ;
		finish();
	}

	public void onDestroy()  {
		super.onDestroy();
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
		// Removes the repeating runnables so they stop once the activity is destroyed.
		handler.removeCallbacks(update_thread);
		handler.removeCallbacks(timer_thread);
		stationHandler.removeCallbacks(timer_thread);
	}


	/**
	 * Counts satellites only for a satellite-status event with a non-null status, stopping once
	 * the count passes maxSatellites; the count stays local and is not stored.
	 */
	private void updateGpsStatus(int event,GpsStatus status) {
		if (status != null && event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
			int maxSatellites = status.getMaxSatellites();

			Iterator<GpsSatellite> it = status.getSatellites().iterator();
			int count = 0;
			while (it.hasNext() && count <= maxSatellites) {
				it.next();
				count++;
			}
		}
	}
	/**
	 * Copies latitude, longitude, bearing, accuracy, fix time and speed into a GpsInfo, hands it
	 * to the application and increments gpsFixCount. A null location is ignored, so
	 * onProviderDisabled changes nothing.
	 */
	private void updateWithNewLocation(Location location) {
		if (location != null) {
			double lat = location.getLatitude();
			double lng = location.getLongitude();
			double accuracy = location.getAccuracy();
			double bearing = location.getBearing();
			double speed = location.getSpeed();
			Date gpstime = new Date(location.getTime());
			GpsInfo mGpsInfo = new GpsInfo(lat,lng, bearing,accuracy,gpstime,speed );
			md.addGpsInfo(mGpsInfo);

			md.gpsFixCount +=1 ; 
		}
	}

	private final LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			updateWithNewLocation(location);
		}

		public void onProviderDisabled(String provider) {
			updateWithNewLocation(null);
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	private void setListener_confirm()
	{
	}
	@Override
	protected void onResume() { 		
		super.onResume();
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
	} 



	/**
	 * Returns null when there is no dataset or it has no tables; otherwise both indexes are used
	 * as given, with no range check.
	 */
	private String getDataSetInfo(DataSet dataSet,int tableIndex,int RowIndex ,String colName )
	{ 

		if(dataSet == null || dataSet.Tables.size()<= 0 )
		{
			return null; 
		}	
		else
		{
			DataTable dt = dataSet.Tables.get(tableIndex);
			DataRow dr = dt.getRows().get(RowIndex);
			
			return dr.GetValue(colName); 
		}

	}
	
	/**
	 * Same row lookup on a single table; a null table gives null.
	 */
	private String getTableInfo(DataTable dt,int RowIndex ,String colName )
	{ 

		if( dt == null )
		{
			return null; 
		}	
		else
		{
			DataRow dr = dt.getRows().get(RowIndex);
			
			return dr.GetValue(colName); 
		}

	}	 

	/**
	 * Sets valueColName on the first row whose key column, as a string, equals keyValue. Later
	 * duplicates are left unchanged, and if no row matches the dataset is left as it was.
	 */
	private void updateDataSetByKey(DataSet dataSet,int tableIndex,String keyColNane ,String keyValue ,String valueColName ,String newValue )
	{ 

		if(dataSet != null && dataSet.Tables.size() > 0 )
		{
			DataTable dt = dataSet.Tables.get(tableIndex);
			for(int i =0 ; i< dt.getRows().size()  ;i++)
			{
				DataRow dr = dt.getRows().get(i);
				if(dr.GetValue(keyColNane).toString().equals(keyValue) )
				{
					dr.SetValue(valueColName, newValue);
					break; 
				}	
			}
		}	
	}
	
	/**
	 * Same first-match update applied to one table; a null or empty table is skipped.
	 */
	private void updateDataTableByKey(DataTable dt,String keyColNane ,String keyValue ,String valueColName ,String newValue )
	{ 

		if(dt != null && dt.getRows().size() >0)
		{
			for(int i =0 ; i< dt.getRows().size()  ;i++)
			{
				DataRow dr = dt.getRows().get(i);
				if(dr.GetValue(keyColNane).toString().equals(keyValue) )
				{
					dr.SetValue(valueColName, newValue);
					break; 
				}	
			}
		}	
	}	

	//不带参数的更新列表
	private void adapteData()
	{  
		// The adapter is cleared first, so rebuilding does not add duplicate entries.
		adapter.clear();
		final  ArrayList<String> strings = new ArrayList<String>(); 
		//获取数据
		DataTable dt = md.myDataSet.Tables.get(2);
		int count = dt.getRows().size() ; 

		for(int i =0 ; i< count  ;i++)
		{
			DataRow dr = dt.getRows().get(i);
			// Each entry is "站点名    :" plus the station name, then the standard GPS string on a
			// second line.
			strings.add("站点名    :"+dr.GetValue("stationName")+"\n" +dr.GetValue("StandardGpsSTR"));
		}
		// The adapter refresh is posted to the UI thread, so it is safe even when adapteData runs
		// from a dialog or result callback.
		runOnUiThread(new Runnable() {
			public void run() {
				adapter.refreshAdapter(strings);
			}
		});

	}     


	private void doData()
	{
		// Inline JSON in the shape of a server reply: one result object wrapping a dataset with a
		// single station table.
		String RespontResult = "{\"selDataSetByStrResult\":{\"DataSetName\":null,\"Tables\":[{\"Columns\":[{\"Caption\":\"stationid\",\"ColumnName\":\"stationid\",\"DataType\":\"System.Int32\",\"ReadOnly\":false},{\"Caption\":\"stationname\",\"ColumnName\":\"stationname\",\"DataType\":\"System.String\",\"ReadOnly\":false},{\"Caption\":\"stationno\",\"ColumnName\":\"stationno\",\"DataType\":\"System.String\",\"ReadOnly\":false},{\"Caption\":\"companyid\",\"ColumnName\":\"companyid\",\"DataType\":\"System.Int32\",\"ReadOnly\":false},{\"Caption\":\"companyname\",\"ColumnName\":\"companyname\",\"DataType\":\"System.String\",\"ReadOnly\":false},{\"Caption\":\"standardgpsstr\",\"ColumnName\":\"standardgpsstr\",\"DataType\":\"System.String\",\"ReadOnly\":false}],\"Rows\":[{\"ItemArray\":[\"1\",\"测试站[ 1 ]\",\"testStation1\",\"2501\",\"示例测试数据\",\"\"],\"ItemArrayOriginal\":[\"1\",\"测试站[ 1 ]\",\"testStation1\",\"2501\",\"示例测试数据\",\"\"],\"rowState\":2},{\"ItemArray\":[\"3\",\"测试站[ 2 ]\",\"testStation2\",\"2501\",\"示例测试数据\",\"\"],\"ItemArrayOriginal\":[\"3\",\"测试站[ 2 ]\",\"testStation2\",\"2501\",\"示例测试数据\",\"\"],\"rowState\":2},{\"ItemArray\":[\"9\",\"测试站[ 3 ]\",\"testStation3\",\"2503\",\"示例测试数据03\",\"\"],\"ItemArrayOriginal\":[\"9\",\"测试站[ 3 ]\",\"testStation3\",\"2503\",\"示例测试数据03\",\"\"],\"rowState\":2},{\"ItemArray\":[\"11\",\"测试站[ 4 ]\",\"testStation4\",\"2501\",\"示例测试数据\",\"\"],\"ItemArrayOriginal\":[\"11\",\"测试站[ 4 ]\",\"testStation4\",\"2501\",\"示例测试数据\",\"\"],\"rowState\":2},{\"ItemArray\":[\"2\",\"测试站[ 5 ]\",\"testStation5\",\"2501\",\"示例测试数据\",\"\"],\"ItemArrayOriginal\":[\"2\",\"测试站[ 5 ]\",\"testStation5\",\"2501\",\"示例测试数据\",\"\"],\"rowState\":2}],\"TableName\":\"table0\"}]}}";
 

		DataSaveing ds = new DataSaveing() ;
		int subLength = RespontResult.length();

		// 去掉外层的结果键名和末尾的大括号
		RespontResult  = RespontResult.substring(sqlCommandName1.length() + 4 + 6,subLength-1);

		// getMyDataSet receives the current dataset together with the stripped JSON; a null result
		// leaves the list as it is.
		md.myDataSet = ds.getMyDataSet(md.myDataSet, RespontResult);

		if(md.myDataSet == null)
		{
			return ;
		}

		adapteData(); 

	}


	class MyAppAdapter extends AppBaseAdapter {

		public MyAppAdapter(Context context) {
			super(context);

		}
		@Override 
		public View getView(int position, View convertView, ViewGroup parent) {
			final  ViewHolder holder;
			// A new row view is inflated only when no recycled view is given; the holder stored in
			// its tag saves later findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater
						.inflate(R.layout.list_item, null);
				holder.textView = (TextView) convertView
						.findViewById(R.id.textview1)  ;

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			//获得对象
			String content = list.get(position);
			//为子选项赋值
			holder.textView.setText(content); 
			return convertView;
		} 

		class ViewHolder {
			TextView textView;

		}

	}

	@Override
	public boolean onContextItemSelected(MenuItem aItem) {
		String info = "";
		//获取用户选择的是哪个子项，通过AdapterContextMenuInfo来获取  
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) aItem  
				.getMenuInfo();  
		//取得选中项的id  
		int MID = (int)menuInfo.id;  
		info = "执行菜单:" + aItem + "\n";  
		info += "MID:" + "\n";

		final String stationID = getTableInfo(md.myDataSet.Tables.get(2),MID,"stationID");
		final String stationName =  getTableInfo(md.myDataSet.Tables.get(2),MID,"stationName");
		final String StandardGpsSTR = getTableInfo(md.myDataSet.Tables.get(2),MID,"StandardGpsSTR");

		switch (aItem.getItemId()) {

		case 4:
		{   
			Intent settingIntent = new Intent(StationSettingActivity.this, Activity_setting.class);
			startActivity(settingIntent);
			break ;
		}
		// After confirmation, clears the station's standard in the database and in the in-memory
		// row, then rebuilds the list; cancelling does nothing.
		case 2:
		{
			new AlertDialog.Builder(this)
			.setTitle("确定要清理原有的标定？")
			.setIcon(android.R.drawable.ic_dialog_info)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {  
					// 进行删除标定，和清理数据库
					db.updateStationGpsStandard(stationID, "");
					updateDataTableByKey(md.myDataSet.Tables.get(2),"stationID",stationID, "StandardGpsSTR","")  ; 
					db.updateStationGpsStandard(stationID, "");
					adapteData(); 

				} 
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

				}
			}) 
			.show(); 

			break ;
		}
		case 1: 
		{
			// The same no-fix guard as a row tap; returning false reports the menu item as not
			// handled.
			if(md.gpsFixCount == 0)
			{
				Toast.makeText(StationSettingActivity.this, "正在等待初始化服务，请稍候" , Toast.LENGTH_SHORT).show();
				return false;
			}
			Intent quickIntent = new Intent(StationSettingActivity.this,  CollectingActivity.class);
			quickIntent.putExtra("str0",stationID );
			quickIntent.putExtra("str1", stationName );
			quickIntent.putExtra("str2", StandardGpsSTR );

			startActivityForResult(quickIntent, 1);
			break ;
		} 


		}

		return super.onContextItemSelected(aItem);  
	} 
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// RESULT_CANCELED is 0 and RESULT_OK is -1, so only positive result codes set by the
		// called activity are processed.
		if (resultCode > 0) {
			switch (requestCode) {
			// REQUEST_CODE (0) falls through to the same handling as request code 1.
			case REQUEST_CODE:
			case 1: 
			{
				// The result must carry the extras "standardGps" and "stationId"; the dataset row
				// and database row for that station are updated with the new value.
				Bundle b = data.getExtras();
				String standardGpsSTR = b.getString("standardGps");
				String stationID = b.getString("stationId"); 
				//更新数据集数据
				updateDataSetByKey(md.myDataSet,2,"stationID",stationID, "StandardGpsSTR",standardGpsSTR)  ; 
				//更新数据库数据
				db.updateStationGpsStandard(stationID, standardGpsSTR);
				adapteData();
				break;
			}
			}
		}

	}  

}
