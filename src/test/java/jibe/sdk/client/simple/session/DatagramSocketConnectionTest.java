/*
 * Pairs two DatagramSocketConnections in one process. One starts an outgoing session, and the
 * other accepts or rejects the intent that session raises. The tests check that datagrams flow
 * both ways and that stopping or rejecting leaves both sides IDLE.
 */
package jibe.sdk.client.simple.session;

import static jibe.sdk.client.Engines.*;
import static org.junit.Assert.*;


import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jibe.sdk.client.simple.RecordingListener;
import jibe.sdk.client.simple.SimpleConnection;
import standin.StandInSessions;

@RunWith(RobolectricTestRunner.class)
public class DatagramSocketConnectionTest {

	private Application app;
	private final RecordingListener offerListener = new RecordingListener(), answerListener = new RecordingListener();
	private DatagramSocketConnection offer, answer;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		install();
		offer = new DatagramSocketConnection(app, offerListener);
		answer = new DatagramSocketConnection(app, answerListener);
		offerListener.next("initialized");
		answerListener.next("initialized");
	}

	/**
	 * Both connections are disposed and the looper is turned, so pending callbacks don't spill
	 * into the next test.
	 */
	@After
	public void tearDown() {
		offer.dispose();
		answer.dispose();
		idle();
	}

	@Test
	public void sendsAndReceivesDatagrams() throws Exception {
		offer.start("+15550001");
		Intent intent = incoming();
		assertTrue(answer.canProcessIntent(intent));
		answer.start(intent);
		// The answering side reports started before the offering side does.
		answerListener.next("started");
		offerListener.next("started");
		assertTrue(offer.isStarted());

		offer.send("hello".getBytes());
		byte[] buffer = new byte[64];
		// receive returns the number of bytes read, which serves as the string length.
		assertEquals("hello", new String(buffer, 0, answer.receive(buffer)));
		answer.send("hi back".getBytes());
		assertEquals("hi back", new String(buffer, 0, offer.receive(buffer)));

		offer.stop();
		answerListener.next("terminated 0");
		assertEquals(SimpleConnection.State.IDLE, offer.getState());
		try {
			// After stop, send throws IOException.
			offer.send("late".getBytes());
			fail("a stopped connection sends nothing");
		} catch (java.io.IOException expected) {
		}
	}

	@Test
	public void rejectsAnIncomingSession() throws Exception {
		offer.start("+15550001");

		answer.reject(incoming());

		offerListener.next("start failed " + StandInSessions.REJECTED);
		assertEquals(SimpleConnection.State.IDLE, offer.getState());
		assertEquals(SimpleConnection.State.IDLE, answer.getState());
	}
}
