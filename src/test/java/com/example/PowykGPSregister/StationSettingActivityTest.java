/*
 * Tests the station list screen and the two-point calibration that its CollectingActivity
 * performs. setUp logs a manager in through MainActivity and waits for the data set to load onto
 * the application object. It then opens the station list from the intent MainActivity started and
 * destroys MainActivity, so GPS fixes injected with MainActivityTest.fix reach the app only
 * through the list's listener. Each outcome is checked in three places: md.myDataSet in memory,
 * the stonephoto.db3 database read by stationInfo, and the row text the list's adapter renders,
 * read by item.
 */
package com.example.PowykGPSregister;

import static com.example.PowykGPSregister.MainActivityTest.fix;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StationSettingActivityTest {
	/**
	 * Application object shared by every activity; it holds myDataSet and currentGpsInfo.
	 */
	private AppApplication md;
	private ActivityController<StationSettingActivity> stationsController;
	private StationSettingActivity stations;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		StubService.start();
		md = (AppApplication) RuntimeEnvironment.getApplication();
		ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mainController.get();
		MainActivityTest.logIn(main, "13800000001", "1234", "manager");
		// The login reply arrives on another thread, so the data set is only present after the
		// main looper has handled it.
		StubService.waitFor(() -> md.myDataSet != null);
		// The station list is opened with the very intent MainActivity started after the login.
		stationsController = Robolectric.buildActivity(StationSettingActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		stations = stationsController.get();
		list = (ListView) stations.findViewById(R.id.listview);
		while (shadowOf(main).getNextStartedActivity() != null) {
			// only what the station list starts is left
		}
		// fixes now reach md through the station list's own GPS listener alone
		mainController.pause().stop().destroy();
	}

	private String item(int position) {
		// Renders the row afresh with no recycled view; textview1 shows the station name line
		// followed by its StandardGpsSTR.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.textview1)).getText().toString();
	}

	private String[] stationInfo(String stationID) {
		DataTable t = new DataTable();
		t.AddColumn("StandardGpsSTR", "String");
		t.AddColumn("isUpdated", "String");
		// The id is inserted into the SQL unquoted, so it must be a number string such as "3".
		new SQLiteTest(md.getFilesDir() + "/stonephoto.db3").SelectBySqlString(t,
				"select StandardGpsSTR, isUpdated from StationInfo where stationID=" + stationID);
		// Returns [StandardGpsSTR, isUpdated] in the column order added above; it fails if the
		// station has no row.
		return t.getRows().get(0).getItemArray().toArray(new String[0]);
	}

	@Test
	public void aTapBeforeTheFirstFixShowsTheWaitingToast() {
		// No fix has been injected since setUp, so the tap is refused with a toast and no
		// collecting screen opens.
		shadowOf(list).performItemClick(0);
		assertEquals("正在等待初始化服务，请稍候", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(stations).getNextStartedActivity());
	}

	@Test
	public void aStationIsCalibratedFromTwoPoints() throws Exception {
		// The stub data has three stations. The third has no calibration yet, so only its name
		// line shows.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("站点名    :一号站\nlatitude,22.2825;longitude,113.5523;bearing,90.0;accuracy,5.0", item(0));
		assertEquals("站点名    :三号站\n", item(2));

		// A fix must be present before a tap on a station opens the collecting screen.
		fix(1000, 0, 0, 5);
		shadowOf(list).performItemClick(2);
		ShadowActivity.IntentForResult request = shadowOf(stations).getNextStartedActivityForResult();
		// str0 carries the station id and str1 its name.
		assertEquals("3", request.intent.getStringExtra("str0"));
		assertEquals("三号站", request.intent.getStringExtra("str1"));
		CollectingActivity collecting = Robolectric.buildActivity(CollectingActivity.class, request.intent).setup().get();

		// Each point is taken by clicking and then supplying a fix. Idling a second lets the
		// screen pick that fix up, which enables the next button and disables the used one.
		collecting.findViewById(R.id.btnCollecting_1).performClick();
		fix(1000, 0, 0, 5);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(collecting.findViewById(R.id.btnCollecting_2).isEnabled());
		assertFalse(collecting.findViewById(R.id.btnCollecting_1).isEnabled());

		fix(1020, 20, 45, 4);
		collecting.findViewById(R.id.btnCollecting_2).performClick();
		fix(1020, 20, 45, 4);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(collecting.findViewById(R.id.btnCollecting_3).isEnabled());
		String shown = ((TextView) collecting.findViewById(R.id.tvCollecting_2)).getText().toString();
		// The bearing is read from after the three-character label "角度:" and must come out within
		// 0.5 of 45 degrees.
		double bearing = Double.parseDouble(shown.substring(shown.indexOf("角度:") + 3));
		assertEquals(45, bearing, 0.5);

		collecting.findViewById(R.id.btnCollecting_3).performClick();
		// Result code 1 marks a finished calibration.
		assertEquals(1, shadowOf(collecting).getResultCode());
		Intent result = shadowOf(collecting).getResultIntent();
		String standardGps = result.getStringExtra("standardGps");
		// The stored string reuses the bearing shown on screen. Its accuracy, 4.0, matches the
		// last argument of the second point's fixes, not the 5 used for the first point.
		assertTrue(standardGps, standardGps.matches("latitude,22\\.29[0-9]+;longitude,113\\.55[0-9]+;bearing," + bearing + ";accuracy,4\\.0"));

		// Delivers the result as Android would, after which the list writes it to memory, to the
		// database with isUpdated "1", and to its row.
		shadowOf(stations).receiveResult(request.intent, 1, result);
		// Table 2, row 2 is the third station in the loaded data set.
		assertEquals(standardGps, md.myDataSet.Tables.get(2).getRows().get(2).GetValue("StandardGpsSTR"));
		assertEquals(standardGps, stationInfo("3")[0]);
		assertEquals("1", stationInfo("3")[1]);
		assertEquals("站点名    :三号站\n" + standardGps, item(2));
	}

	@Test
	public void resetClearsBothPoints() throws Exception {
		fix(1000, 0, 0, 5);
		shadowOf(list).performItemClick(0);
		CollectingActivity collecting = Robolectric.buildActivity(CollectingActivity.class,
				shadowOf(stations).getNextStartedActivityForResult().intent).setup().get();
		collecting.findViewById(R.id.btnCollecting_1).performClick();
		fix(1000, 0, 0, 5);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		collecting.findViewById(R.id.btnCollecting_2).performClick();
		fix(1000, 0, 0, 5);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// btnCollecting_4 resets the screen. It clears the shown bearing and returns the buttons
		// to their start state, where only the first point can be taken.
		collecting.findViewById(R.id.btnCollecting_4).performClick();
		assertEquals("", ((TextView) collecting.findViewById(R.id.tvCollecting_2)).getText().toString());
		assertTrue(collecting.findViewById(R.id.btnCollecting_1).isEnabled());
		assertFalse(collecting.findViewById(R.id.btnCollecting_2).isEnabled());
		assertFalse(collecting.findViewById(R.id.btnCollecting_3).isEnabled());
		assertFalse(collecting.findViewById(R.id.btnCollecting_4).isEnabled());
	}

	@Test
	public void theManageMenuClearsACalibration() {
		ContextMenu menu = new ContextMenuBuilder(stations);
		// In manage mode the list's context menu has two items.
		list.createContextMenu(menu);
		assertEquals(2, menu.size());

		// The menu item id is 2, and the overridden menu info points at list position 0, the first
		// station. A plain RoboMenuItem carries no menu info.
		stations.onContextItemSelected(new RoboMenuItem(2) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
			}
		});
		// Confirms the clear, then idles so that any work the dialog posted runs before the
		// checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A cleared calibration is an empty string in memory and in the database, and the row
		// shows only the name line.
		assertEquals("", md.myDataSet.Tables.get(2).getRows().get(0).GetValue("StandardGpsSTR"));
		assertEquals("", stationInfo("1")[0]);
		assertEquals("站点名    :一号站\n", item(0));
	}

	@Test
	public void leavingTheListStopsItsTimers() {
		stationsController.pause().stop().destroy();
		md.currentGpsInfo = new GpsInfo(MainActivityTest.LAT, MainActivityTest.LNG, 90, 5, null, 0);
		// The fix is set after the list is destroyed. Four idle seconds must leave it in place,
		// which fails if a timer of the destroyed list consumed or cleared it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertNotNull(md.currentGpsInfo);
	}

	@Test
	public void theMenuExistsOnlyToManage() {
		// str0 set to "view" opens the list read-only, and its context menu then has no items.
		Intent view = new Intent(md, StationSettingActivity.class).putExtra("str0", "view");
		ListView viewList = (ListView) Robolectric.buildActivity(StationSettingActivity.class, view).setup().get()
				.findViewById(R.id.listview);
		ContextMenu menu = new ContextMenuBuilder(md);
		viewList.createContextMenu(menu);
		assertEquals(0, menu.size());
	}
}
