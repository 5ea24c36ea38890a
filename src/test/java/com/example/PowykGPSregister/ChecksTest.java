/*
 * Covers three checks the app relies on: the login saved in preferences, whether a network is
 * active, and whether GPS is on.
 */
package com.example.PowykGPSregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.example.SystemService.MyConnectivityManager;
import com.example.Test.MySharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChecksTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void theLoginIsStoredInThePreferences() {
		MySharedPreferences sp = new MySharedPreferences(context);
		// With nothing saved, the phone number is null and the company ID defaults to "0".
		assertNull(sp.getPhoneNumber());
		assertEquals("0", sp.getCompanyID());
		assertTrue(sp.SetLogin("13800000001", "C001", "1"));
		assertTrue(sp.SetCarCode("粤A10001"));
		// A new instance reads the same values back, so they are kept in the shared preferences
		// rather than in the object.
		MySharedPreferences again = new MySharedPreferences(context);
		assertEquals("13800000001", again.getPhoneNumber());
		assertEquals("C001", again.getCompanyCode());
		assertEquals("1", again.getRegType());
		assertEquals("粤A10001", again.getCarCode());
	}

	@Test
	public void networkStateFollowsTheActiveNetwork() {
		// Robolectric starts with an active network; removing it makes the check false.
		assertTrue(MyConnectivityManager.isConnectionNet(context));
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(MyConnectivityManager.isConnectionNet(context));
	}

	@Test
	public void onlyTheGpsProviderCountsAsGpsOn() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// The network provider alone doesn't count as GPS, and MainActivity started in this state
		// shows its GPS warning.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		assertFalse(AppApplication.isOPen(context));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("GPS未开启，请打开GPS", ((TextView) main.findViewById(R.id.main_txt1)).getText().toString());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		assertTrue(AppApplication.isOPen(context));
	}
}
