/*
 * Subscribes one observer to event category 6 and checks that an engine-fired MyProfileEvent
 * reaches it while an event with code 20001 does not, that delivery waits for idle(), and that
 * after unsubscribing no further events arrive.
 */
package jibe.sdk.client.events;

import static jibe.sdk.client.Engines.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jibe.sdk.client.JibeServiceListenerAdapter;
import jibe.sdk.client.myprofile.MyProfileEvent;
import standin.StandInEngine;

@RunWith(RobolectricTestRunner.class)
public class JibeEventServiceTest {

	@Test
	public void observerGetsOnlyItsCategoryUntilUnsubscribed() throws Exception {
		StandInEngine engine = install();
		JibeEventService service = connected(new JibeEventService(RuntimeEnvironment.getApplication(), new JibeServiceListenerAdapter()));
		final List<Integer> codes = new ArrayList<Integer>();
		JibeEventObserver observer = new JibeEventObserver() {
			public void notifyEvent(JibeEvent event) {
				codes.add(event.getEventCode());
			}
		};

		service.subscribe(6, observer);
		engine.fire(new MyProfileEvent(MyProfileEvent.MY_PROFILE_CHANGED));
		// This code is outside category 6, so only the profile event is expected in codes.
		engine.fire(new JibeEvent(20001, 0, 0));
		assertTrue("delivered after the causing call returns", codes.isEmpty());
		idle();
		assertEquals(List.of(MyProfileEvent.MY_PROFILE_CHANGED), codes);

		service.unsubscribe(6, observer);
		engine.fire(new MyProfileEvent(MyProfileEvent.MY_PROFILE_CHANGED));
		idle();
		// The event fired after unsubscribe is not delivered, so the count stays at 1.
		assertEquals(1, codes.size());
	}
}
