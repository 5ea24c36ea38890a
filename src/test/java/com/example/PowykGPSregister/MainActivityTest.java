/*
 * Runs MainActivity end to end against the stub service: a login through the real login screen,
 * then GPS fixes placed in metres around station 1. Each test checks the application state, the
 * status text and the PassingRecord rows that result. Logins are answered asynchronously, so tests
 * wait for their effects with StubService.waitFor before checking.
 */
package com.example.PowykGPSregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.TextView;

import com.example.DB.SQLiteTest;
import com.example.TableDataset.DataTable;
import com.example.Test.GpsInfo;
import com.example.Test.StubService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/** 一号站 of company C001 is calibrated at this point with bearing 90. */
	static final double LAT = 22.2825, LNG = 113.5523;
	private AppApplication md;
	private MainActivity main;
	private SQLiteTest db;

	@Before
	public void setUp() throws Exception {
		// The stub is started before the activity is built and before any login is sent.
		StubService.start();
		md = (AppApplication) RuntimeEnvironment.getApplication();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		db = new SQLiteTest(md.getFilesDir() + "/stonephoto.db3");
	}

	/** Logs in through the login screen that the main screen opens. */
	static void logIn(MainActivity main, String phone, String password, String button) {
		main.findViewById(R.id.main_btn1).performClick();
		// The login screen is built from the intent the main screen actually started, so it gets
		// the same extras a real start would.
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
		((EditText) login.findViewById(R.id.login_etxt1)).setText("C001");
		((EditText) login.findViewById(R.id.login_etxt2)).setText(phone);
		((EditText) login.findViewById(R.id.login_etxt4)).setText(password);
		((EditText) login.findViewById(R.id.login_etxt3)).setText("粤A10001");
		login.findViewById(button.equals("manager") ? R.id.login_btn3 : R.id.login_btn2).performClick();
		// Feeding the result back calls onActivityResult, which sends the login; the reply comes
		// later, so callers wait for its effects.
		shadowOf(main).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
	}

	/** Sends a GPS fix this far from 一号站, and lets its effects finish. */
	static void fix(double metresNorth, double metresEast, float bearing, float accuracy) {
		// Advances the main looper clock by 2 s before each fix, so consecutive fixes are spaced
		// in time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Location l = new Location(LocationManager.GPS_PROVIDER);
		// One degree of latitude is taken as 111195 m, the mean Earth radius times π/180; 2 m
		// north adds about 0.000018 degrees.
		l.setLatitude(LAT + metresNorth / 111195.0);
		// A degree of longitude shrinks by the cosine of the latitude, about 0.9253 at 22.2825°,
		// so 120 m east is about 0.001166 degrees.
		l.setLongitude(LNG + metresEast / (111195.0 * Math.cos(Math.toRadians(LAT))));
		l.setBearing(bearing);
		l.setAccuracy(accuracy);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(l);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String status() {
		return ((TextView) main.findViewById(R.id.main_txt1)).getText().toString();
	}

	private DataTable passings() {
		DataTable t = new DataTable();
		t.AddColumn("stationID", "String");
		t.AddColumn("isDataUploaded", "String");
		return db.SelectBySqlString(t, "select stationID, isDataUploaded from PassingRecord");
	}

	@Test
	public void aLoginLoadsTheStationsAndTheHistory() throws Exception {
		logIn(main, "13800000001", "1234", "driver");
		StubService.waitFor(() -> md.myDataSet != null);
		assertEquals(3, md.myDataSet.Tables.get(2).getRows().size());
		assertEquals("D101", md.currentDriverID);
		assertEquals("301", md.currentCarID);
		assertEquals("1", md.currentcompanyID);
		assertTrue(md.isStarted);
		assertFalse(md.isManager);
		// The status line shows the driver, the car typed at login and the three stations of table
		// 2.
		assertEquals("司机:张三  车辆:粤A10001  站点数:3", status());
		assertEquals(1, db.SelectAllCount("LogInfo"));
		assertEquals(3, db.SelectAllCount("StationInfo"));

		main.findViewById(R.id.main_btn1).performClick();
		// The login screen now opens prefilled from the preferences that logIn saved.
		Intent again = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("C001", again.getStringExtra("CompanyNo"));
		assertEquals("13800000001", again.getStringExtra("EmployeeNo"));
		assertEquals("粤A10001", again.getStringExtra("CarNo"));
	}

	@Test
	public void aManagerLoginOpensTheStationListToManage() throws Exception {
		logIn(main, "13800000001", "1234", "manager");
		StubService.waitFor(() -> md.myDataSet != null);
		assertTrue(md.isManager);
		assertFalse(md.isStarted);
		Intent list = shadowOf(main).getNextStartedActivity();
		assertEquals(StationSettingActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("manage", list.getStringExtra("str0"));
	}

	@Test
	public void aWrongValidatenoChangesNothing() throws Exception {
		logIn(main, "13800000001", "9999", "driver");
		// A wrong password stores nothing: no data set, no LogInfo row, and the station list
		// button still asks for a login.
		StubService.waitFor(() -> "司机或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(md.myDataSet);
		assertFalse(md.isStarted);
		assertEquals(0, db.SelectAllCount("LogInfo"));
		main.findViewById(R.id.main_btn2).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachPassingOfAStationIsRegisteredOnce() throws Exception {
		logIn(main, "13800000001", "1234", "driver");
		StubService.waitFor(() -> md.isStarted);
		fix(2, 0, 90, 5);
		// A fix 2 m north of the station registers one passing at once; the upload mark comes only
		// with the service reply, so it is waited for.
		assertEquals(1, passings().getRows().size());
		assertTrue(status().startsWith("经过站点:一号站"));
		StubService.waitFor(() -> "1".equals(passings().getRows().get(0).GetValue("isDataUploaded")));
		assertEquals("1", passings().getRows().get(0).GetValue("stationID"));

		fix(5, 0, 90, 5);
		// 5 m north is still the station registered last, so no second record appears.
		assertEquals(1, passings().getRows().size());
		fix(2000, 0, 90, 5);
		// 2000 m away counts as leaving, which clears catchedStationId_pre and lets the next
		// approach register again.
		assertEquals("", md.catchedStationId_pre);
		fix(2, 0, 90, 5);
		assertEquals(2, passings().getRows().size());
	}

	@Test
	public void anOuterRangeFixNamesItsOwnStation() throws Exception {
		logIn(main, "13800000002", "5678", "driver");
		StubService.waitFor(() -> md.isStarted);
		fix(0, -120, 90, 5);
		// A fix 120 m west sets only the outer-range station, so no station is caught for a
		// passing.
		assertEquals("1", md.catchedStationId1);
		assertEquals("一号站", md.catchedStationName1);
		assertEquals("", md.catchedStationId);
	}

	@Test
	public void aFixRightOnTheStationOrCrossingNorthMatchesIt() throws Exception {
		logIn(main, "13800000001", "1234", "driver");
		StubService.waitFor(() -> md.isStarted);
		// at this latitude the cosine sum of a zero distance rounds above 1
		md.myDataSet.Tables.get(2).getRows().get(0).SetValue("StandardGpsSTR",
				"latitude," + (LAT + 16 / 111195.0) + ";longitude," + LNG + ";bearing,5.0;accuracy,5.0");
		// Station 1's calibration is moved 16 m north with bearing 5, and the fix is placed right
		// on it with the same bearing.
		fix(16, 0, 5, 5);
		assertEquals("1", md.catchedStationId);
		fix(16 - 120, 10, 5, 5);
		assertEquals("1", md.catchedStationId1);
		assertEquals("", md.catchedStationId);
		// A GpsInfo built with no values writes an empty gpstime field.
		assertTrue(new GpsInfo().getString().contains(",gpstime:,"));
	}

	@Test
	public void theBaseDistanceSetOnTheSettingsScreenDecidesTheMatch() throws Exception {
		logIn(main, "13800000001", "1234", "driver");
		StubService.waitFor(() -> md.isStarted);
		fix(30, 0, 90, 5);
		// The fixes carry speed 0, so the match distance equals the base: 30 m lies outside the
		// default 20 m and no passing is registered.
		assertEquals(0, passings().getRows().size());

		main.findViewById(R.id.main_btn3).performClick();
		Activity_setting setting = Robolectric.buildActivity(Activity_setting.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		((EditText) setting.findViewById(R.id.setting_itxt2)).setText("40");
		setting.findViewById(R.id.setting_btn1).performClick();
		fix(30, 0, 90, 5);
		// After the base is raised to 40 on the settings screen, the same 30 m fix registers a
		// passing.
		assertEquals(1, passings().getRows().size());
	}
}
