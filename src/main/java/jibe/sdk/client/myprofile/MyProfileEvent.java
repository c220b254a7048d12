package jibe.sdk.client.myprofile;

import jibe.sdk.client.events.JibeEvent;

/**
 * Represents an Event that is dispatched by the my profile service
 */
public class MyProfileEvent extends JibeEvent {

	/** This is a data constant that is used to signal that everything is okay */
	public static final long OK = 0x0000;
	/** This is a type constant for an event on a changed profile */
	public static final int MY_PROFILE_CHANGED = 0xea61;

	/**
	 * Creates a MyProfile event
	 * 
	 * @param eventType The type of the event
	 * @param handle The handle of the event
	 * @param data Dependent on the type of the event
	 */
	public MyProfileEvent(int eventType, long handle, long data) {
		super(eventType, handle, data);
	}

	/**
	 * Creates a MyProfile event
	 * 
	 * @param eventType The type of the event
	 */
	public MyProfileEvent(int eventType) {
		// An event created from its type alone uses OK, which is 0, for both the handle and the
		// data.
		super(eventType, OK, OK);
	}
}
