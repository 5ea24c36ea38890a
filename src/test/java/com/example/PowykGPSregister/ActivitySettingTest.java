/*
 * Drives the settings screen. An empty field gives a toast and leaves both the application values
 * and the screen as they were. Three valid entries are rounded, stored on AppApplication, and
 * close the screen.
 */
package com.example.PowykGPSregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingTest {
	@Test
	public void typedValuesLandRoundedInTheApplication() {
		AppApplication md = (AppApplication) RuntimeEnvironment.getApplication();
		Activity_setting a = Robolectric.buildActivity(Activity_setting.class).setup().get();
		assertEquals("20.0", ((EditText) a.findViewById(R.id.setting_itxt2)).getText().toString());
		((EditText) a.findViewById(R.id.setting_itxt2)).setText("");
		a.findViewById(R.id.setting_btn1).performClick();
		assertEquals("请输入数字", ShadowToast.getTextOfLatestToast());
		assertEquals(20.0, md.settingDistanceMissable_base, 0);
		assertFalse(a.isFinishing());
		((EditText) a.findViewById(R.id.setting_itxt1)).setText("30.456");
		((EditText) a.findViewById(R.id.setting_itxt2)).setText("12.5");
		((EditText) a.findViewById(R.id.setting_itxt3)).setText("1.25");
		a.findViewById(R.id.setting_btn1).performClick();
		// Field 1 feeds the bearing, field 2 the base distance and field 3 foreAddIndex: 30.456 is
		// kept to two places as 30.46, 12.5 is kept as is, and 1.25 is kept to one place as 1.3.
		assertEquals(30.46, md.settingBearingMissable, 0);
		assertEquals(12.5, md.settingDistanceMissable_base, 0);
		assertEquals(1.3, md.foreAddIndex, 0);
		assertTrue(a.isFinishing());
	}
}
