/*
 * Drives the two splash screens, StartActivity and UpdateActivity, under Robolectric against the
 * stub service, and checks which activities each one starts. setUp starts the stub service and
 * grants the storage permission before every test, so each splash can reach its update check.
 * runSplash gives the splash window focus, which starts that check. It then waits until either no
 * update is needed or the splash's UpdateManager reports it has finished. Next it advances the
 * main looper until the splash finishes, and finally collects every intent it started. The
 * permission test revokes the grant instead and stops at the warning dialog.
 */
package com.example.PowykGPSregister;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.example.Test.StubService;
import com.example.Test.UpdateManager;
import com.example.testasynctask.VersionFileManage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
	/**
	 * Package file name that the local version file and the downloaded installer both refer to.
	 */
	private static final String FILE = "PowykGPSregister.apk";
	private Application app;

	@Before
	public void setUp() throws Exception {
		StubService.start();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** Runs a splash screen to its end and returns the activities it started. */
	private List<Intent> runSplash(Class<? extends Activity> splash) throws Exception {
		Activity a = Robolectric.buildActivity(splash).setup().get();
		a.onWindowFocusChanged(true);
		// Only these two splash classes are supported; any other Activity fails this cast.
		UpdateManager manager = a instanceof StartActivity ? ((StartActivity) a).manager : ((UpdateActivity) a).manager;
		// isneedUpdate is static, so its value from one splash run carries into the next unless
		// the update check sets it again.
		StubService.waitFor(() -> !UpdateManager.isneedUpdate || manager.isFinishUpdate);
		// At most twelve one-second steps, so a splash that never finishes fails the assertion
		// below instead of looping.
		for (int i = 0; i < 12 && !a.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		assertTrue(a.isFinishing());
		List<Intent> started = new ArrayList<>();
		// Drains the started-activity queue, so a later call of runSplash sees only intents
		// started after this one.
		for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
			started.add(i);
		}
		return started;
	}

	private static boolean opensMain(List<Intent> started) {
		// Exactly one intent is required, so a run that started an installer and MainActivity both
		// counts as not opening main.
		return started.size() == 1 && started.get(0).getComponent().getClassName().equals(MainActivity.class.getName());
	}

	@Test
	public void aFreshInstallOfTheServiceVersionOpensMainActivity() throws Exception {
		assertTrue(opensMain(runSplash(StartActivity.class)));
		assertTrue(opensMain(runSplash(UpdateActivity.class)));
	}

	@Test
	public void anotherVersionOnTheServiceIsDownloadedAndInstalled() throws Exception {
		// Records version 1.7 locally, so the service's package is a different version and the
		// splash must download it.
		new VersionFileManage(FILE, "md5", "1.7", 1, app, null).CreateVersionFile(false);
		List<Intent> started = runSplash(StartActivity.class);
		assertEquals(1, started.size());
		Intent installer = started.get(0);
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		File apk = new File(installer.getData().getPath());
		assertEquals(FILE, apk.getName());
		// The downloaded file must hold exactly the bytes the stub service serves for that
		// package.
		assertArrayEquals("placeholder package of version 1.8".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(apk.toPath()));
		VersionFileManage local = new VersionFileManage(FILE, "md5", "1.8", 1, app, null);
		assertEquals("1.8", local.getVersionFile().getVersion());

		// With the local version now matching the service, a second run skips the download and
		// goes straight to MainActivity.
		assertTrue(opensMain(runSplash(StartActivity.class)));
	}

	@Test
	public void aServiceThatCannotBeReachedStillOpensMainActivity() throws Exception {
		// Nothing listens on port 1, so the update check fails to connect, and the splash must
		// still move on.
		StubService.pointAt("http://127.0.0.1:1/android/");
		assertTrue(opensMain(runSplash(StartActivity.class)));
	}

	@Test
	public void aDeniedStoragePermissionShowsTheWarning() {
		shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
		a.onWindowFocusChanged(true);
		// The permission prompt shows up as a started activity carrying the request-permissions
		// action.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());
		// Feeds a refusal back as if the user had denied the prompt.
		a.onRequestPermissionsResult(12345, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new int[] {PackageManager.PERMISSION_DENIED});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("警告", shadowOf(dialog).getTitle());
		assertEquals("需要使用GPS和读写存储设备才能正常工作，请允许相应的使用权限！", shadowOf(dialog).getMessage());
		// While the warning is shown, nothing further is started.
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}
}
