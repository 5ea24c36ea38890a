/*
 * Exercises LoginActivity against the login history in LogInfo: its pick lists, the values it
 * hands back, and its cancel. Each test opens the screen with the extras MainActivity sends and
 * reads the result through Robolectric's shadows.
 */
package com.example.PowykGPSregister;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.example.DB.SQLiteTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private SQLiteTest db;

	@Before
	public void setUp() {
		db = new SQLiteTest(RuntimeEnvironment.getApplication().getFilesDir() + "/stonephoto.db3");
		// The pick lists read LogInfo, so the table must exist before the screen opens.
		db.createLogInfoTable();
	}

	private LoginActivity open(String company, String driver) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		i.putExtra("CompanyNo", company);
		i.putExtra("EmployeeNo", driver);
		i.putExtra("PassWord", "pw");
		i.putExtra("CarNo", "car");
		// The password and car extras land in fields etxt4 and etxt3, as the first test checks.
		return Robolectric.buildActivity(LoginActivity.class, i).setup().get();
	}

	private CharSequence[] pick(Activity a, int button) {
		// Each pick button opens a dialog; its items are what that button offers.
		a.findViewById(button).performClick();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
	}

	private String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	@Test
	public void pickListsFollowTheTypedCompanyAndDriver() {
		db.insertLogInfoTable("d1", "p", "A", "c1");
		db.insertLogInfoTable("d2", "p", "A", "c2");
		db.insertLogInfoTable("d1", "p", "B", "c3");
		LoginActivity a = open("A", "d1");
		assertEquals("pw", text(a, R.id.login_etxt4));
		assertEquals("car", text(a, R.id.login_etxt3));

		// Companies come from every history row, drivers only from rows of the typed company A,
		// and cars only from rows of company A and driver d1.
		assertArrayEquals(new CharSequence[] {"A", "B"}, pick(a, R.id.login_btnSelect1));
		assertArrayEquals(new CharSequence[] {"d1", "d2"}, pick(a, R.id.login_btnSelect2));
		assertArrayEquals(new CharSequence[] {"c1"}, pick(a, R.id.login_btnSelect3));

		pick(a, R.id.login_btnSelect1);
		// Picking item 1, "B", fills the company field and narrows the other lists to B's rows:
		// driver d1 and car c3.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("B", text(a, R.id.login_etxt1));
		assertArrayEquals(new CharSequence[] {"d1"}, pick(a, R.id.login_btnSelect2));
		assertArrayEquals(new CharSequence[] {"c3"}, pick(a, R.id.login_btnSelect3));
	}

	@Test
	public void anEmptyHistoryGivesTheToast() {
		// With no history and no extras, the company and car buttons show a toast instead of a
		// dialog.
		LoginActivity a = open(null, null);
		a.findViewById(R.id.login_btnSelect1).performClick();
		assertEquals("无公司可选择", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.login_btnSelect3).performClick();
		assertEquals("无车辆可选择", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginButtonsReturnTheTypedValues() {
		for (int button : new int[] {R.id.login_btn2, R.id.login_btn3}) {
			LoginActivity a = open("C001", "13800000001");
			((EditText) a.findViewById(R.id.login_etxt4)).setText("1234");
			((EditText) a.findViewById(R.id.login_etxt3)).setText("粤A10001");
			a.findViewById(button).performClick();
			assertTrue(a.isFinishing());
			// Both login buttons finish with result code 3, the code MainActivity accepts; the
			// driver button sends isManager "0" and the manager button "1".
			assertEquals(3, shadowOf(a).getResultCode());
			Intent r = shadowOf(a).getResultIntent();
			assertEquals("C001", r.getStringExtra("CompanyNo"));
			assertEquals("13800000001", r.getStringExtra("EmployeeNo"));
			assertEquals("1234", r.getStringExtra("PassWord"));
			assertEquals("粤A10001", r.getStringExtra("CarNo"));
			assertEquals(button == R.id.login_btn2 ? "0" : "1", r.getStringExtra("isManager"));
		}
	}

	@Test
	public void cancelReturnsNoValues() {
		LoginActivity a = open("C001", "13800000001");
		a.findViewById(R.id.login_btn1).performClick();
		assertTrue(a.isFinishing());
		// Cancel finishes with RESULT_CANCELED and no intent, which MainActivity's result check
		// ignores.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		assertNull(shadowOf(a).getResultIntent());
	}
}
