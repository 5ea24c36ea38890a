package com.example.testasynctask;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void checkVersionComparesTheServiceVersionWithTheStoredOne() {
		VersionFileManage service = new VersionFileManage("v.apk", "m", "1.8", 1, context, null);
		assertNull(service.getVersionFile());
		assertFalse(service.CheckVersion());

		new VersionFileManage("v.apk", "m", "1.7", 1, context, null).CreateVersionFile(false);
		assertEquals("1.7", service.getVersionFile().getVersion());
		assertFalse(service.CheckVersion());

		service.CreateVersionFile(true);
		assertTrue(service.getVersionFile().getIschecking());
		assertTrue(service.CheckVersion());
		assertTrue(service.deleteContentFile("v.apk"));
		assertNull(service.getVersionFile());
	}

	@Test
	public void myFileWritesDeletesAndClears() throws Exception {
		MYFile files = new MYFile("PowykTest", context);
		File a = files.ByteConversionFile(new byte[] {1, 2}, "a.bin");
		assertArrayEquals(new byte[] {1, 2}, Files.readAllBytes(a.toPath()));
		File b = files.ByteConversionFile(new byte[] {3}, "b.bin");
		assertNull(files.ByteConversionFile(new byte[0], "c.bin"));
		assertEquals(a.getParentFile(), b.getParentFile());

		assertTrue(files.deleteFile("a.bin"));
		assertFalse(a.exists());
		assertFalse(files.deleteFile("a.bin"));
		assertTrue(files.ClearThisDir());
		assertFalse(b.exists());
		assertFalse(files.ClearThisDir());
		assertTrue(b.getParentFile().delete());
		assertFalse(files.ClearThisDir());
	}
}
