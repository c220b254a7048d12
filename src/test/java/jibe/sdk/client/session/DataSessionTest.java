/*
 * Drives two SessionService instances on one installed engine: an offering side that creates and
 * starts sessions, and an answering side that builds its session from the incoming intent. Tests
 * then check that UDP, TCP and RTP media streams carry bytes between the two over local ports. The
 * heard list records each listener callback tagged offer or answer, so tests assert the order in
 * which start, stop, rejection and updates reach each side. Sessions made by the helpers are kept
 * so closeStreams can disconnect their streams after each test.
 */
package jibe.sdk.client.session;

import static jibe.sdk.client.Engines.*;
import static org.junit.Assert.*;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.brasavik.rcs.a.a.a.a.a.RtpPacket;

import jibe.sdk.client.JibeServiceException;
import jibe.sdk.client.JibeServiceListenerAdapter;
import jibe.sdk.client.communitymanager.CommunityConstants;
import jibe.sdk.client.events.JibeEventService;
import jibe.sdk.client.session.rtp.RtpMedia;
import jibe.sdk.client.session.rtp.RtpMediaStream;
import jibe.sdk.client.session.tcp.TcpMedia;
import jibe.sdk.client.session.tcp.TcpMediaStream;
import jibe.sdk.client.session.tcp.TcpSession;
import jibe.sdk.client.session.udp.UdpMedia;
import jibe.sdk.client.session.udp.UdpMediaStream;
import standin.StandInEngine;
import standin.StandInSessions;

/** Two local users, each with its own SessionService, meet through the stand-in engine. */
@RunWith(RobolectricTestRunner.class)
public class DataSessionTest {

	private Application app;
	private StandInEngine engine;
	private SessionService offering, answering;
	/**
	 * Callback records such as "offer started" or "answer update failed 603", in arrival order.
	 */
	private final List<String> heard = new ArrayList<String>();
	/**
	 * Sessions created by offer() and answer(), whose streams closeStreams disconnects.
	 */
	private final List<Session> sessions = new ArrayList<Session>();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		engine = install();
		offering = connected(new SessionService(app, new JibeServiceListenerAdapter()));
		answering = connected(new SessionService(app, new JibeServiceListenerAdapter()));
	}

	@After
	public void closeStreams() {
		// Disconnecting every stream after each test releases the sockets the streams opened.
		for (Session session : sessions)
			for (MediaStream stream : session.getMediaStream())
				stream.disconnect();
	}

	/**
	 * Binds a UDP socket to a system-chosen port, returns that port and closes the socket, so the
	 * port is free for a stream to bind.
	 */
	private static int freePort() throws Exception {
		try (DatagramSocket probe = new DatagramSocket()) {
			return probe.getLocalPort();
		}
	}

	/**
	 * Overrides six callbacks, each appending who heard it and, for failures, the code.
	 */
	private SessionListener recorder(final String who) {
		return new SessionListenerAdapter() {
			public void sessionStarted(Session s) {
				heard.add(who + " started");
			}

			public void sessionStartFailed(Session s, int code, String reason) {
				heard.add(who + " failed " + code);
			}

			public void sessionTerminated(Session s) {
				heard.add(who + " terminated");
			}

			public void sessionUpdateReceived(Session s) {
				heard.add(who + " update received");
			}

			public void sessionUpdated(Session s) {
				heard.add(who + " updated");
			}

			public void sessionUpdateFailed(Session s, int code, String reason) {
				heard.add(who + " update failed " + code);
			}
		};
	}

	/** Offers a session with the given stream and returns the incoming intent the other side gets. */
	private Session offer(MediaStream stream) throws Exception {
		// The Challenge text "play?" is what the answering side later finds in the intent's text
		// extra.
		Session session = offering.createSession(CommunityConstants.IMS_COMMUNITY_ID, "+15550001", new Challenge("play?", "Ann"));
		session.addMediaStream(stream);
		session.addSessionListener(recorder("offer"));
		sessions.add(session);
		assertTrue(session.start().succeeded());
		return session;
	}

	/**
	 * Reads the incoming intent, checks its action and text, and builds the answering session from
	 * the intent's session id.
	 */
	private Session answer() throws Exception {
		Intent intent = incoming();
		assertEquals("jibe.intent.action.incomingDataSession.app-id", intent.getAction());
		assertEquals("play?", intent.getStringExtra("jibe.intent.extra.text"));
		Session session = answering.createSession(intent.getLongExtra("jibe.intent.extra.sessionid", -1));
		session.addSessionListener(recorder("answer"));
		sessions.add(session);
		return session;
	}

	@Test
	public void udpStreamCarriesBytesBothWays() throws Exception {
		Session offer = offer(new UdpMediaStream(new UdpMedia(null, freePort())));
		Session answer = answer();
		assertEquals("+15550001", answering.getRemoteUserId(offer.getSessionId()));
		// On the answering service, the answer session's remote user is the engine's local user
		// id, while the offer id reports +15550001.
		assertEquals(engine.localUserId, answering.getRemoteUserId(answer.getSessionId()));
		assertTrue(answer.start().succeeded());
		idle();
		// The answering side hears its start before the offering side does.
		assertEquals(List.of("answer started", "offer started"), heard);

		offer.getMediaStream(0).write("ping".getBytes(), 0, 4);
		byte[] buffer = new byte[100];
		// read returns the byte count, used here as the string length.
		assertEquals("ping", new String(buffer, 0, answer.getMediaStream(0).read(buffer, 0, 100)));
		answer.getMediaStream(0).write("pong!".getBytes(), 0, 5);
		assertEquals("pong!", new String(buffer, 0, offer.getMediaStream(0).read(buffer, 0, 100)));

		assertTrue(offer.stop().succeeded());
		idle();
		// Stopping from the offering side notifies the offer before the answer, and the offering
		// service then lists no sessions.
		assertEquals(List.of("answer started", "offer started", "offer terminated", "answer terminated"), heard);
		assertEquals(0, offering.getActiveSessions().length);
	}

	@Test
	public void udpStreamWhosePortIsTakenFailsOnRead() throws Exception {
		// This socket holds the port, so the stream cannot bind it.
		try (DatagramSocket taken = new DatagramSocket()) {
			UdpMediaStream stream = new UdpMediaStream(new UdpMedia(null, taken.getLocalPort()));
			stream.setRemoteMedia(new UdpMedia("127.0.0.1", freePort()));
			stream.connect();
			// connect() throws nothing here but leaves the socket closed, and the later read
			// throws IOException.
			assertTrue("it was never bound", stream.getSocket().isClosed());
			try {
				stream.read(new byte[4], 0, 4);
				fail("the stream never connected");
			} catch (IOException expected) {
			}
		}
	}

	@Test
	public void incomingMediaOfAnUnknownProtocolFailsTheSession() throws Exception {
		UdpMedia media = new UdpMedia(null, freePort());
		// No stream type carries SCTP, so building the answering session throws
		// JibeServiceException.
		media.setProtocol("SCTP");
		offering.createSession(CommunityConstants.IMS_COMMUNITY_ID, "+15550001", new Media[] { media });
		try {
			answering.createSession(incoming().getLongExtra("jibe.intent.extra.sessionid", -1));
			fail("no stream carries SCTP");
		} catch (JibeServiceException expected) {
		}
	}

	@Test
	public void tcpStreamCarriesBytesBothWays() throws Exception {
		TcpMediaStream offered = new TcpMediaStream();
		TcpMedia media = new TcpMedia(null, 0);
		// The media was built with port 0, and the local port is set separately.
		media.setLocalPort(freePort());
		offered.setLocalMedia(media);
		Session offer = offer(offered);
		Session answer = answer();
		answer.start();
		idle();

		offer.getMediaStream(0).write("over tcp".getBytes(), 0, 8);
		byte[] buffer = new byte[8];
		// The full 8 bytes arrive in one read.
		assertEquals(8, answer.getMediaStream(0).read(buffer, 0, 8));
		assertEquals("over tcp", new String(buffer));
		answer.getMediaStream(0).write("back".getBytes(), 0, 4);
		// Only the 4 bytes written back are returned, though the buffer holds 8.
		assertEquals(4, offer.getMediaStream(0).read(buffer, 0, 8));
		answer.stop();
		idle();
	}

	@Test
	public void tcpSessionMeetsItsOtherEnd() throws Exception {
		int offerPort = freePort(), answerPort = freePort();
		TcpMedia media = new TcpMedia(null, 0);
		media.setLocalPort(offerPort);
		long offerId = offering.createSession(CommunityConstants.IMS_COMMUNITY_ID, "+15550001", new Media[] { media }).getSessionId();
		long answerId = incoming().getLongExtra("jibe.intent.extra.sessionid", -1);
		// The offering TcpSession is given its media; the answering one is built from its session
		// id alone.
		TcpSession offer = new TcpSession(offering, offerId, media), answer = new TcpSession(answering, answerId);
		JibeEventService events = connected(new JibeEventService(app, new JibeServiceListenerAdapter()));
		// Each TcpSession hears category 9 events through its own handler.
		events.subscribe(9, offer.getEventHandler());
		events.subscribe(9, answer.getEventHandler());

		answer.accept(answerPort);
		idle();

		// After acceptance the offering side's remote media carries the answering port.
		assertEquals(answerPort, offering.getRemoteMedia(offerId)[0].getLocalPort());
		offer.write("hello".getBytes(), 0, 5);
		byte[] buffer = new byte[5];
		answer.read(buffer, 0, 5);
		assertEquals("hello", new String(buffer));
		answer.terminate();
		idle();
	}

	@Test
	public void tcpSessionEndedBeforeUseFreesItsPort() throws Exception {
		TcpMedia media = new TcpMedia(null, 0);
		media.setLocalPort(freePort());
		offering.createSession(CommunityConstants.IMS_COMMUNITY_ID, "+15550001", new Media[] { media });
		TcpSession answer = new TcpSession(answering, incoming().getLongExtra("jibe.intent.extra.sessionid", -1));
		connected(new JibeEventService(app, new JibeServiceListenerAdapter())).subscribe(9, answer.getEventHandler());
		int port = freePort();
		answer.accept(port);
		idle();

		answer.terminate();
		idle();
		// Opening a server socket on the port throws if it is still bound, so this line passes
		// only if terminate released it.
		new ServerSocket(port).close();
	}

	@Test
	public void rtpStreamCarriesPayloadsBehindTheirHeaders() throws Exception {
		// Payload type 96 set here comes back on each packet the receiver reads.
		RtpMedia offeredMedia = new RtpMedia("application", 96);
		offeredMedia.setLocalPort(freePort());
		Session offer = offer(new RtpMediaStream(offeredMedia));
		Session answer = answer();
		// The answering media copies the offered remote media and then gets its own local port.
		RtpMedia answerMedia = new RtpMedia(answer.getMediaStream(0).getRemoteMedia());
		answerMedia.setLocalPort(freePort());
		((RtpMediaStream) answer.getMediaStream(0)).accept(answerMedia);
		answer.start();
		idle();

		RtpMediaStream sender = (RtpMediaStream) offer.getMediaStream(0), receiver = (RtpMediaStream) answer.getMediaStream(0);
		sender.write("first".getBytes());
		sender.write("second".getBytes());
		byte[] payload = new byte[20];
		// The byte-array read returns only the payload, without the header.
		assertEquals("first", new String(payload, 0, receiver.read(payload, 0, 20)));
		RtpPacket packet = receiver.read();
		assertEquals(96, packet.payloadType);
		// The second write is numbered 2, so numbering starts at 1.
		assertEquals(2, packet.sequenceNumber);
		assertEquals("second", new String(packet.data, packet.offset, packet.length));
		assertEquals(0x80, packet.data[0] & 0xFF);

		// After a packet numbered 41 is written, the next bare write is numbered 42, so plain
		// writes continue from the last packet's number.
		packet.sequenceNumber = 41;
		sender.write(packet);
		sender.write("after".getBytes());
		// The resent packet's payload is read again as "second".
		assertEquals("second", new String(payload, 0, receiver.read(payload)));
		assertEquals(42, receiver.read().sequenceNumber);
		offer.stop();
		idle();
	}

	@Test
	public void rejectedOfferFailsWithTheReason() throws Exception {
		Session offer = offer(new UdpMediaStream(new UdpMedia(null, freePort())));
		Session answer = answer();

		assertTrue(answer.reject().succeeded());
		idle();

		// Only the offering side hears anything: a start failure with the REJECTED code.
		assertEquals(List.of("offer failed " + StandInSessions.REJECTED), heard);
		// After rejection the session is gone for both sides, so both calls give
		// SESSION_NOT_FOUND.
		assertEquals(StandInSessions.SESSION_NOT_FOUND, answer.reject().getResultCode());
		assertEquals(StandInSessions.SESSION_NOT_FOUND, offer.stop().getResultCode());
	}

	@Test
	public void updatesAreProposedAndAnswered() throws Exception {
		Session offer = offer(new UdpMediaStream(new UdpMedia(null, freePort())));
		Session answer = answer();
		answer.start();
		idle();
		// Clears the start callbacks so only update callbacks are compared.
		heard.clear();
		UdpMedia second = new UdpMedia(null, freePort());

		assertTrue(offering.updateSession(offer.getSessionId(), new Media[] { second }).succeeded());
		idle();
		// After idle() the answering side sees the proposal with the new port.
		assertEquals(second.getLocalPort(), answering.getProposal(answer.getSessionId())[0].getLocalPort());
		// Accepts the update with the answering side's current media.
		assertTrue(answering.acceptUpdate(answer.getSessionId(), answering.getMedia(answer.getSessionId())).succeeded());
		offering.updateSession(offer.getSessionId(), new Media[] { second });
		// The second proposal is rejected with no idle() in between, and the offer hears update
		// failed 603.
		answering.rejectUpdate(answer.getSessionId());
		idle();

		assertEquals(List.of("answer update received", "answer updated", "offer updated", "answer update received", "offer update failed 603"), heard);
		// The rejected second update left the remote media as the first accepted update set it.
		assertEquals(second.getLocalPort(), answering.getRemoteMedia(answer.getSessionId())[0].getLocalPort());
		offer.stop();
		idle();
	}
}
