package standin;

import java.util.concurrent.atomic.AtomicInteger;

import jibe.sdk.client.arena.IArena;

/**
 * STAND-IN for the engine's arena service (see {@link StandInEngine}): it counts the requests to
 * show the friend picker, so that a test can see that the picker was asked for.
 */
public class StandInArena extends IArena.Stub {

	public final AtomicInteger friendPickerRequests = new AtomicInteger();

	public void startFriendPicker() {
		friendPickerRequests.incrementAndGet();
	}
}
