/*
 * Checks JibeBundleTransferConnection end to end. Bundles of every value type serialize, cross a
 * session and arrive, and the sender gets an acknowledgement with its sequence number. Malformed
 * frames written by a raw DatagramSocketConnection are dropped. Both sides share one bundles
 * listener, so the received and acknowledged queues collect events from either connection. Every
 * connection created goes into connections so that tearDown disposes it.
 */
package jibe.sdk.client.simple.session;

import static jibe.sdk.client.Engines.*;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jibe.sdk.client.simple.RecordingListener;
import jibe.sdk.client.simple.SimpleApi;

@RunWith(RobolectricTestRunner.class)
public class JibeBundleTransferConnectionTest {

	private Application app;
	private final LinkedBlockingQueue<JibeBundle> received = new LinkedBlockingQueue<JibeBundle>();
	private final LinkedBlockingQueue<Integer> acknowledged = new LinkedBlockingQueue<Integer>();
	private final List<SimpleApi> connections = new ArrayList<SimpleApi>();
	private final JibeBundleTransferConnection.JibeBundleTransferConnectionListener bundles = new JibeBundleTransferConnection.JibeBundleTransferConnectionListener() {
		public void jibeBundleReceived(JibeBundle bundle) {
			received.add(bundle);
		}

		public void acknowledgeReceived(int sequenceNumber) {
			acknowledged.add(sequenceNumber);
		}
	};

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		install();
	}

	@After
	public void tearDown() {
		for (SimpleApi connection : connections)
			connection.dispose();
		idle();
	}

	/**
	 * Waits up to five seconds for the next bundle and returns null on timeout.
	 */
	private JibeBundle next() throws InterruptedException {
		return received.poll(5, TimeUnit.SECONDS);
	}

	private int nextAcknowledged() throws InterruptedException {
		return acknowledged.poll(5, TimeUnit.SECONDS);
	}

	@Test
	public void bundlesOfEveryValueTypeArriveAndAreAcknowledged() throws Exception {
		// A one-element array lets the anonymous listener pass back the api it was initialized
		// with.
		final SimpleApi[] initializedApi = new SimpleApi[1];
		RecordingListener offerListener = new RecordingListener() {
			@Override
			public void onInitialized(SimpleApi api) {
				initializedApi[0] = api;
				super.onInitialized(api);
			}
		}, answerListener = new RecordingListener();
		JibeBundleTransferConnection offer = new JibeBundleTransferConnection(app, offerListener, bundles);
		JibeBundleTransferConnection answer = new JibeBundleTransferConnection(app, answerListener, bundles);
		connections.addAll(List.of(offer, answer));
		offerListener.next("initialized");
		answerListener.next("initialized");
		// onInitialized receives the very object the test constructed.
		assertSame("the app hears of the connection it created", offer, initializedApi[0]);
		offer.start("+15550001");
		answer.start(incoming());
		answerListener.next("started");
		offerListener.next("started");

		JibeBundle bundle = new JibeBundle();
		bundle.putBoolean("boolean", true);
		bundle.putByte("byte", (byte) 7);
		bundle.putInt("int", -42);
		bundle.putLong("long", 1L << 40);
		bundle.putFloat("float", 1.5f);
		bundle.putDouble("double", Math.PI);
		// A non-ASCII string checks that text survives serialization.
		bundle.putString("string", "grüße");
		// send returns the sequence number, starting at 0, and the acknowledgement reports the
		// same number.
		assertEquals(0, offer.send(bundle));
		JibeBundle got = next();
		assertEquals(0, nextAcknowledged());
		assertTrue(got.getBoolean("boolean", false));
		assertEquals(7, got.getByte("byte", (byte) 0));
		assertEquals(-42, got.getInt("int", 0));
		assertEquals(1L << 40, got.getLong("long", 0));
		assertEquals(1.5f, got.getFloat("float", 0), 0);
		assertEquals(Math.PI, got.getDouble("double", 0), 0);
		assertEquals("grüße", got.getString("string"));
		assertEquals(7, got.size());

		// An empty bundle is still sent, takes the next sequence number 1 and is acknowledged.
		assertEquals(1, offer.send(new JibeBundle()));
		assertEquals(0, next().size());
		assertEquals(1, nextAcknowledged());
	}

	@Test
	public void framesWithoutMagicOrOfTheWrongLengthAreDropped() throws Exception {
		RecordingListener rawListener = new RecordingListener(), bundleListener = new RecordingListener();
		DatagramSocketConnection raw = new DatagramSocketConnection(app, rawListener);
		JibeBundleTransferConnection connection = new JibeBundleTransferConnection(app, bundleListener, bundles);
		connections.addAll(List.of(raw, connection));
		rawListener.next("initialized");
		bundleListener.next("initialized");
		raw.start("+15550001");
		connection.start(incoming());
		bundleListener.next("started");
		rawListener.next("started");
		// The raw side writes frames by hand: a 7-byte magic, then type, sequence and length ints,
		// then the payload.
		byte[] payload = new JibeBundle().serialize();

		// Three bad frames follow: one with the wrong magic, one whose length is one more than its
		// payload, and a 3-byte fragment.
		raw.send(frame("JIBEMAX", 100, 5, payload.length, payload));
		raw.send(frame("JIBEMAP", 100, 6, payload.length + 1, payload));
		raw.send(new byte[] { 'J', 'I', 'B' });
		JibeBundle whole = new JibeBundle();
		whole.putInt("sequence", 7);
		byte[] wholePayload = whole.serialize();
		raw.send(frame("JIBEMAP", 100, 7, wholePayload.length, wholePayload));

		byte[] ack = new byte[64];
		// The first datagram back is 15 bytes with last byte 7. That matches a header cut off
		// after the sequence: 7 magic bytes plus two 4-byte ints, with the big-endian sequence
		// ending at index 14. So only frame 7 was acknowledged.
		assertEquals(15, raw.receive(ack));
		assertEquals(7, ack[14]);
		assertEquals(7, next().getInt("sequence", 0));
		assertTrue("only the whole frame reached the app", received.isEmpty());
	}

	/**
	 * Builds a frame in the layout the connection parses. DataOutputStream writes ints big-endian,
	 * and writeBytes keeps only the low byte of each character.
	 */
	private static byte[] frame(String magic, int type, int sequence, int length, byte[] payload) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeBytes(magic);
		out.writeInt(type);
		out.writeInt(sequence);
		out.writeInt(length);
		out.write(payload);
		return bytes.toByteArray();
	}
}
