/*
 * Holds process-wide state for a GPS station-matching session on the Application object, reachable
 * through getInstance. Each fix comes in through addGpsInfo. It runs calStationByGpsinfo against
 * the station table, the third table of myDataSet, and then stores the fix as currentGpsInfo for
 * calDriveOutStation. Station reference positions are stored as text and decoded by
 * getGpsinforByString, and calBearingByPoint supplies the bearing from a fix to a station for the
 * outer distance band. Match results are exposed as public flags and catched* fields, and zeroData
 * clears the session state.
 */
package com.example.PowykGPSregister;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

import com.example.TableDataset.DataRow;
import com.example.TableDataset.DataSet;
import com.example.TableDataset.DataTable;
import com.example.Test.GpsInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AppApplication extends Application {
	/**
	 * Set in onCreate; getInstance returns null until the application has been created.
	 */
	private static AppApplication mInstance;
	public DataTable LogInfoTable;

	private ArrayList<String> gpsList = new ArrayList<String>();
	public int currentRecordCount = 0;
	public int currentRecordCount_unload = 0;
	public int gpsFixCount = 0;
	public boolean isManager = true;
	public String currentDriverID = "";
	public String currentCarID = "";
	public String currentcompanyID = "";
	public String currentcompanyName = "";
	/**
	 * True when the last fix matched a station inside the inner distance tolerance.
	 */
	public boolean isFound20 = false;
	/**
	 * True when the last fix matched a station in the outer band or inside the inner tolerance.
	 */
	public boolean isFound100 = false;
	public String catchedStationId_pre = "";
	/**
	 * Fields without the 1 suffix describe the inner-tolerance match; the fields with the 1 suffix
	 * below describe the outer-band match.
	 */
	public String catchedStationId = "";
	public String catchedStationName = "";
	public String catchedStandardBearing = "";
	public String catchedBearing = "";
	public String catchedBearingMissing = "";
	public String catchedDistanceMissing = "";
	public String catchedSpeedMissing = "";
	public Date catchedGpsTime;
	public String catchedStationId1_pre = "";
	public String catchedStationId1 = "";
	public String catchedStationName1 = "";
	public String catchedStandardBearing1 = "";
	public String catchedBearing1 = "";
	public String catchedBearingMissing1 = "";
	public String catchedDistanceMissing1 = "";
	public String catchedSpeedMissing1 = "";
	public Date catchedGpsTime1;
	public int beginInt = 0;
	/**
	 * While this is false, calStationByGpsinfo clears its results and matches nothing; zeroData
	 * sets it back to false.
	 */
	public boolean isStarted = false;
	public boolean isStartCatchging = true;
	/**
	 * -1 means no bearing was found; set by calAverageBearing.
	 */
	public double currentBearing = -1;
	public GpsInfo currentGpsInfo = null;
	public String currentGpsString = "";
	public double settingBearingMissable = 30.0;
	public double settingDistanceMissable_base = 20.0;
	/**
	 * Inner and outer distance limits that addGpsInfo passes to the matcher.
	 */
	public double settingDistanceMissable = 40.0;
	public double settingDistanceMissable1 = 150.0;
	public double foreAddIndex = 1.0;	
	public String OriginalAangel = "";
	/**
	 * When true, both distance bands match on distance alone.
	 */
	public boolean isIgnorBearing =false;
	public boolean isBeginCalPosition =false;
	public boolean isDebug = false;
	public DataSet myDataSet;

	public static AppApplication getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = (AppApplication) getApplicationContext();
	}

	private GpsInfo getGpsinforByString(String GPSstring) {
		// Parses text of the form key,value;key,value with the keys latitude, longitude, bearing,
		// accuracy, gpstime and speed. Unknown keys are skipped, missing numbers stay -1, and a
		// missing or unparsable time stays null. For example, latitude,30.5;bearing,90 gives
		// latitude 30.5, bearing 90 and longitude -1. An empty string returns null.
		if (!GPSstring.equals("")) {
			double thisBearing = -1;
			double thisLatitude = -1;
			double thisLongitude = -1;
			double thisAccuracy = -1;
			double thisSpeed = -1;
			Date thisGpstime = null;

			String[] item = GPSstring.split(";");
			for (int i = 0; i < item.length; i++) {
				String[] keyvalue = item[i].split(",");
				if (keyvalue[0].equals("latitude")) {
					thisLatitude = Double.valueOf(keyvalue[1]);
				} else if (keyvalue[0].equals("longitude")) {
					thisLongitude = Double.valueOf(keyvalue[1]);
				} else if (keyvalue[0].equals("bearing")) {
					thisBearing = Double.valueOf(keyvalue[1]);
				} else if (keyvalue[0].equals("accuracy")) {
					thisAccuracy = Double.valueOf(keyvalue[1]);
				} else if (keyvalue[0].equals("gpstime")) {
					// 格式化时间
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					try {
						thisGpstime = sdf.parse(keyvalue[1]);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} else if (keyvalue[0].equals("speed")) {
					thisSpeed = Double.valueOf(keyvalue[1]);
				}
			}

			GpsInfo mGpsInfo = new GpsInfo(thisLatitude, thisLongitude,
					thisBearing, thisAccuracy, thisGpstime, thisSpeed);

			return mGpsInfo;
		} else {
			return null;
		}
	}

	// /判断GPS是否开启，只以GPS卫星定位为准
	public final static boolean isOPen(final Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// 通过GPS卫星定位
		boolean gps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// 通过WLAN或移动网络确定的位置（AGPS）
		boolean network = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		if (gps) {
			return true;
		}

		return false;
	}

	// 根据基准点与实测点匹配站点，距离参数为米，角度参数为度
	public void calStationByGpsinfo(GpsInfo _gpsinfo, double distanMissable,
			double distanMissable1, double bearingMissable) {
		// Both result sets are cleared first, so an early return below still leaves no match from
		// the previous fix.
		isFound20 = false;
		catchedStationId = "";
		catchedStationName = "";
		catchedStandardBearing = "";
		catchedBearing = "";
		catchedBearingMissing = "";
		catchedSpeedMissing = "";

		isFound100 = false;
		catchedStationId1 = "";
		catchedStationName1 = "";
		catchedStandardBearing1 = "";
		catchedBearing1 = "";
		catchedBearingMissing1 = "";
		catchedSpeedMissing1 = "";
		if (isStarted == false) {
			return;
		}
		boolean found20 = false;
		boolean found100 = false;
		// Each station row needs StandardGpsSTR, stationID and stationName.
		DataTable currentStationTable = this.myDataSet.Tables.get(2);
		GpsInfo thisGpsInfo = _gpsinfo;
		if (thisGpsInfo==null || currentStationTable == null
				|| currentStationTable.getRows().size() <= 0) {
			return;
		}

		int rowcount = currentStationTable.getRows().size();
		for (int i = 0; i < rowcount; i++) {
			// Reset for each row so that an outer-band result does not carry into the next
			// station; found20 needs no reset because the loop stops at the first inner match.
			found100 = false;
			String standardGpsString = currentStationTable.getRows().get(i)
					.GetValue("StandardGpsSTR");
			if (standardGpsString != null && !standardGpsString.equals("")) {
				String stationid = currentStationTable.getRows().get(i)
						.GetValue("stationID");

				GpsInfo standardGpsInfo = getGpsinforByString(standardGpsString);
				// 距离 distance
				double distanceMissing = thisGpsInfo.CalDistanceByGpsInfo(
						thisGpsInfo, standardGpsInfo);
				// Bearing missing
				double bearingMissing = Math.abs(thisGpsInfo.bearing
						- standardGpsInfo.bearing);
				// Folds the difference into 0..180 degrees: a fix heading 350 against a standard
				// of 10 gives 340, then 360 - 340 = 20.
				if (bearingMissing > 180) {
					bearingMissing = 360 - bearingMissing;
				}
				// A distance exactly equal to distanMissable matches neither band, since both
				// comparisons are strict.
				if (distanMissable > distanceMissing) {
					// 第一距离范围内匹配
					if (isIgnorBearing || (!isIgnorBearing && thisGpsInfo.bearing > 0 && bearingMissing < bearingMissable)) {
						found20 = true;
					}
				} else if (distanMissable < distanceMissing
						&& distanceMissing < distanMissable1) {
					// 计算新的Bearing
					double bearing_Cal = calBearingByPoint(
							thisGpsInfo.latitude, thisGpsInfo.longitude,
							standardGpsInfo.latitude, standardGpsInfo.longitude);
					double bearingMissing_Cal = Math.abs(bearing_Cal
							- standardGpsInfo.bearing);
					if (bearingMissing_Cal > 180) {
						bearingMissing_Cal = 360 - bearingMissing_Cal;
					}

					// 第二距离范围内，并且方向角度一致
					if (isIgnorBearing|| (!isIgnorBearing && thisGpsInfo.bearing > 0
							&& bearingMissing < bearingMissable
							&& bearingMissing_Cal < bearingMissable)) {
						found100 = true;
					}
				}
				// An inner match fills both result sets, so isFound100 holds whenever isFound20
				// does.
				if (found20) {
					found100 = true;
					catchedStationId = stationid;
					catchedBearingMissing = String.valueOf(bearingMissing);
					catchedBearing = String.valueOf(thisGpsInfo.bearing);
					catchedStandardBearing = String
							.valueOf(standardGpsInfo.bearing);
					catchedStationName = currentStationTable.getRows().get(i)
							.GetValue("stationName");
					catchedGpsTime = _gpsinfo.gpstime;

				}
				// Outer-band matches overwrite the 1 fields and the scan continues, so the last
				// such station in table order wins unless an inner match stops the loop first.
				if (found100) {
					isFound100 = true;
					catchedStationId1 = stationid;
					catchedBearingMissing1 = String.valueOf(bearingMissing);
					catchedBearing1 = String.valueOf(thisGpsInfo.bearing);
					catchedStandardBearing1 = String
							.valueOf(standardGpsInfo.bearing);
					catchedStationName1 = currentStationTable.getRows().get(i)
							.GetValue("stationName");
					catchedGpsTime1 = _gpsinfo.gpstime;
				}
				if (found20) {
					break;
				}
			}
		}
		// isFound100 was already set inside the loop; only isFound20 is set here.
		if (found20) {
			isFound20 = true;
		}
		if (found100) {
			isFound100 = true;
		}

	}

	/**
	 * Reports whether the latest fix is farther than _outDistance from the station with the given
	 * id. Returns false when there is no data set, no fix yet, no stations or no matching id.
	 * Returns true when that station has no standard position. Reads currentGpsInfo, so it
	 * measures from the fix last passed to addGpsInfo.
	 */
	public boolean calDriveOutStation(String _stationid, int _outDistance) {
		boolean isOut = false;

		if (myDataSet == null || currentGpsInfo == null) {
			return isOut;
		}
		GpsInfo thisGpsInfo = currentGpsInfo;

		DataTable currentStationTable = myDataSet.Tables.get(2);
		if (currentStationTable == null
				|| currentStationTable.getRows().size() <= 0) {
			return isOut;
		}

		int rowcount = currentStationTable.getRows().size();
		for (int i = 0; i < rowcount; i++) {
			String stationid = currentStationTable.getRows().get(i)
					.GetValue("stationID");
			if (stationid.equals(_stationid)) {
				String standardGpsString = currentStationTable.getRows()
						.get(i).GetValue("StandardGpsSTR");
				if (standardGpsString != null && !standardGpsString.equals("")) {

					GpsInfo standardGpsInfo = getGpsinforByString(standardGpsString);
					// 距离 distance
					double distanceMissing = thisGpsInfo
							.CalDistanceByGpsInfo(thisGpsInfo, standardGpsInfo);

					// The comparison is strict, so a fix exactly _outDistance away still counts as
					// inside.
					if (distanceMissing > _outDistance) {
						isOut = true;
					}
					break;
				} else {
					isOut = true;
					break;
				}
			}
		}

		return isOut;
	}

	// /添加GPS坐标点
	public void addGpsInfo(GpsInfo _GpsInfo) {
		beginInt = 1;
		// Passes settingDistanceMissable and settingDistanceMissable1, not
		// settingDistanceMissable_base. Storing the fix afterwards makes it the one
		// calDriveOutStation measures from.
		calStationByGpsinfo(_GpsInfo, settingDistanceMissable,
				settingDistanceMissable1, settingBearingMissable);
		currentGpsInfo = _GpsInfo;

	}

	// /取列表中第一个有效的GPS bearing
	public double calAverageBearing() {

		// Returns -1, and leaves currentBearing at -1, when the list is empty or no entry has a
		// bearing above 0.
		currentBearing = -1;
		int listCount = gpsList.size();
		if (listCount > 0) {
			for (int i = 0; i < listCount; i++) {
				GpsInfo mGpsInfo = getGpsinforByString(gpsList.get(i));
				if (mGpsInfo.bearing > 0) {
					currentBearing = mGpsInfo.bearing;
					break;
				}

			}

		}

		return currentBearing;
	}

	// /计算连续点的角度
	public double calBearingByPoint(double lat_a, double lng_a, double lat_b,
			double lng_b) {
		double bearing = -1;

		// Degrees become radians. c3 is the cosine of the angular distance between the points
		// (spherical law of cosines), c4 is its sine, and c5 is the sine of the initial bearing.
		double lat_a1 = lat_a * Math.PI / 180;
		double lng_a1 = lng_a * Math.PI / 180;
		double lat_b1 = lat_b * Math.PI / 180;
		double lng_b1 = lng_b * Math.PI / 180;
		double c3 = Math.sin(lat_a1) * Math.sin(lat_b1) + Math.cos(lat_a1) * Math.cos(lat_b1)
				* Math.cos(lng_b1 - lng_a1);
		double c4 = Math.sqrt(1.0 - c3 * c3);
		double c5 = Math.cos(lat_b1) * Math.sin(lng_b1 - lng_a1) / c4;
		// asin only covers -90..90, so the quadrant checks below map the result into 0..360. For
		// example, from (0,0) to (0,1) c5 is 1, which gives 90 with no correction. Identical
		// points give 0, because c5 is then 0 or NaN and Math.round turns NaN into 0.
		bearing = Math.asin(c5) * 180 / Math.PI;
		bearing = Math.round(bearing * 10000) / 10000.0;
		if (lat_b1 >= lat_a1 && lng_b1 >= lng_a1) {
			// nothing to do
		} else if (lat_a1 >= lat_b1 && lng_b1 >= lng_a1) {
			bearing=180-bearing;
		} else if (lat_a1 >= lat_b1 && lng_a1 >= lng_b1) {
			bearing=180-bearing;
		} else if (lat_b1 >= lat_a1 && lng_a1 >= lng_b1) {
			// West of north the asin result is negative, so adding 360 maps -45 to 315.
			bearing=360+ bearing;
		}
		return bearing;
	}

	public String getFullList() {
		String fInfo = "";

		for (int i = 0; i < gpsList.size(); i++) {
			// Each entry is followed by a newline; an empty list gives an empty string.
			fInfo += gpsList.get(i) + "\n";
		}
		return fInfo;
	}

	/**
	 * With isStarted false and myDataSet null, calStationByGpsinfo and calDriveOutStation match
	 * nothing until both are set again. Tolerance settings and currentGpsInfo are left as they
	 * are.
	 */
	public void zeroData() {
		isStarted = false;
		myDataSet = null;
		gpsFixCount = 0;
		isManager = false;
		currentCarID = "";
		currentcompanyID = "";
		currentcompanyName = "";
		isFound20 = false;
		isFound100 = false;
		catchedStationId_pre = "";
		catchedStationId = "";
		catchedStationName = "";
		catchedStandardBearing = "";
		catchedBearing = "";
		catchedBearingMissing = "";
		catchedDistanceMissing = "";
		catchedStationId1_pre = "";
		catchedStationId1 = "";
		catchedStationName1 = "";
		catchedStandardBearing1 = "";
		catchedBearing1 = "";
		catchedBearingMissing1 = "";
		catchedDistanceMissing1 = "";
		beginInt = 0;
	}
}
