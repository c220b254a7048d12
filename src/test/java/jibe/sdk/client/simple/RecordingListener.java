package jibe.sdk.client.simple;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jibe.sdk.client.Engines;
import jibe.sdk.client.JibeServiceListener.ConnectFailedReason;

/** Test helper: records a simple connection's callbacks, which arrive on its executor thread. */
public class RecordingListener implements SimpleConnectionStateListener {

	private final LinkedBlockingQueue<String> heard = new LinkedBlockingQueue<String>();

	public void onInitialized(SimpleApi api) {
		heard.add("initialized");
	}

	public void onInitializationFailed(SimpleApi api, ConnectFailedReason reason) {
		heard.add("initialization failed " + reason);
	}

	public void onStarted(SimpleApi api) {
		heard.add("started");
	}

	public void onStartFailed(SimpleApi api, int errorCode) {
		heard.add("start failed " + errorCode);
	}

	public void onTerminated(SimpleApi api, int terminationCode) {
		heard.add("terminated " + terminationCode);
	}

	/** Turns the main looper until the next callback arrives, and checks it. */
	public void next(String expected) throws InterruptedException {
		String next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Engines.idle();
			next = heard.poll(20, TimeUnit.MILLISECONDS);
		}
		assertEquals(expected, next);
	}
}
