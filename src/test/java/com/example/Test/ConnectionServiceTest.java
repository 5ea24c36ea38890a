/*
 * Calls the ConnectionService singleton against the stub service and checks the replies posted to
 * a handler on the main looper; each reply Bundle carries the response text under "Register".
 * setUp and tearDown both call StubService.start, which resets the address from the system
 * property after a test points it at a closed port. waitFor idles the main looper until the
 * handler has recorded the expected number of replies.
 */
package com.example.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectionServiceTest {
	private final List<Bundle> replies = new ArrayList<>();
	/**
	 * Replies only reach this handler when the main looper is idled, so tests wait through
	 * StubService.waitFor.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			replies.add(msg.getData());
		}
	};

	@Before
	public void setUp() throws Exception {
		StubService.start();
	}

	@After
	public void tearDown() throws Exception {
		// Restores the service address for later test classes.
		StubService.start();
	}

	@Test
	public void loginReachesTheServiceAndItsReplyTheHandler() throws Exception {
		// Login returns true when it sends a request.
		assertTrue(ConnectionService.getInstance().Login("13800000001", "C001", "0", handler));
		StubService.waitFor(() -> replies.size() == 1);
		String reply = replies.get(0).getString("Register");
		// The reply is the JSON object the service returns, with the data set under
		// CreatePDASeriesNoResult.
		assertTrue(reply, reply.startsWith("{\"CreatePDASeriesNoResult\":{\"DataSetName\":null,\"Tables\":["));
		assertTrue(reply.contains("\"张三\""));
		assertTrue(reply.contains("\"粤A10002\""));
	}

	@Test
	public void updateDataRepliesWithTheRecordId() throws Exception {
		ConnectionService.getInstance().updateData("id-1", "D101", "1", "301", "粤A10001", "2026-01-01 08:00:00",
				"", "", "1", "22.28", "113.55", handler);
		StubService.waitFor(() -> replies.size() == 1);
		// The service answers a save with the record id that was passed in.
		assertEquals("{\"getSaveBindingDataResult\":\"id-1\"}", replies.get(0).getString("Register"));
	}

	@Test
	public void anAddressWhereNothingListensGivesTheEmptyReply() throws Exception {
		// With nothing listening on port 1, a reply still arrives, but with no "Register" value.
		StubService.pointAt("http://127.0.0.1:1/android/");
		ConnectionService.getInstance().GetUpdataNewFileByNameDataSet("PowykGPSregister.apk", handler);
		StubService.waitFor(() -> replies.size() == 1);
		assertNull(replies.get(0).getString("Register"));
	}

	@Test
	public void anUnknownMethodGivesTheEmptyReply() throws Exception {
		// An unknown method name likewise yields a reply without a value.
		ConnectionService.getInstance().LoadDataSetByJsonstr("Register", "noSuchMethod", "{}", handler);
		StubService.waitFor(() -> replies.size() == 1);
		assertNull(replies.get(0).getString("Register"));
	}

	@Test
	public void emptyFieldsSendNothing() throws Exception {
		// An empty or null field makes Login send nothing and return false.
		assertFalse(ConnectionService.getInstance().Login("", "C001", "0", handler));
		assertFalse(ConnectionService.getInstance().Login("13800000001", null, "0", handler));
		// With an empty fifth argument, updateData sends nothing; it returns no value, so the
		// check is that no reply arrives.
		ConnectionService.getInstance().updateData("id-2", "D101", "1", "301", "", "t", "", "", "1", "0", "0", handler);
		// Gives any stray request time to reply before idling the looper and counting.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, replies.size());
	}
}
