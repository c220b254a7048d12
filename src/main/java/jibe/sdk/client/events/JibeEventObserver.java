package jibe.sdk.client.events;

/**
 * Receives the engine's events of the categories it was subscribed for through
 * {@link JibeEventService}. Implement {@link #notifyEvent(JibeEvent)}; it runs on a binder thread.
 */
public abstract class JibeEventObserver extends IJibeEventObserver.Stub {
}
