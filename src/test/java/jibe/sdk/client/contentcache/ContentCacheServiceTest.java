/*
 * Checks that content fetched by ContentCacheService is stored in the provider behind
 * ContentCacheContract and announced to subscribers of event category 3, and that clearCache
 * empties the provider and announces that too. A temporary file provides the requested URL. Queued
 * requests are cancelled singly and by priority before idle() lets the remaining one run.
 */
package jibe.sdk.client.contentcache;

import static jibe.sdk.client.Engines.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import android.content.ContentUris;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jibe.sdk.client.JibeServiceListenerAdapter;
import jibe.sdk.client.events.JibeEvent;
import jibe.sdk.client.events.JibeEventObserver;
import jibe.sdk.client.events.JibeEventService;

@RunWith(RobolectricTestRunner.class)
public class ContentCacheServiceTest {

	/**
	 * Filled by the observer in arrival order: index 0 holds the content event and index 1 the
	 * cache-cleared event.
	 */
	private final List<JibeEvent> events = new ArrayList<JibeEvent>();

	@Test
	public void requestedContentLandsInTheProviderAndIsAnnounced() throws Exception {
		install();
		File file = File.createTempFile("content", ".txt");
		file.deleteOnExit();
		Files.writeString(file.toPath(), "cached bytes");
		String url = file.toURI().toString();
		ContentCacheService cache = connected(new ContentCacheService(RuntimeEnvironment.getApplication(), new JibeServiceListenerAdapter()));
		JibeEventService eventService = connected(new JibeEventService(RuntimeEnvironment.getApplication(), new JibeServiceListenerAdapter()));
		eventService.subscribe(3, new JibeEventObserver() {
			public void notifyEvent(JibeEvent event) {
				events.add(event);
			}
		});

		// Client identity 9 registered for the URL comes back in the content event.
		cache.registerForCallbacks(url, 9);
		cache.getContent(url, ContentCacheService.PRIORITY_HIGH);
		cache.getContent("file:///cancelled", ContentCacheService.PRIORITY_LOW);
		cache.getContent("file:///also-cancelled", ContentCacheService.PRIORITY_LOW);
		// Three requests are queued; one is cancelled by URL and the other low-priority one by
		// cancelAll, leaving 3 - 2 = 1.
		assertEquals(3, cache.getQueueLength());
		cache.cancelRequest("file:///cancelled");
		cache.cancelAll(ContentCacheService.PRIORITY_LOW);
		assertEquals(1, cache.getQueueLength());
		// setThreadCount reports true, and after idle() the queue is empty.
		assertTrue(cache.setThreadCount(2));
		idle();

		assertEquals(0, cache.getQueueLength());
		assertEquals(1, events.size());
		// The event carries the provider row id under which the content was stored.
		long rowId = JibeEventContentCache.getCachedContentRowId(events.get(0));
		assertEquals(9, JibeEventContentCache.getClientIdentity(events.get(0)));
		try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver()
				.query(ContentUris.withAppendedId(ContentCacheContract.CONTENT_URI, rowId), null, null, null, null)) {
			assertTrue(row.moveToFirst());
			assertEquals(url, row.getString(row.getColumnIndex(ContentCacheContract.DATABASE_URL)));
			assertEquals("cached bytes", new String(row.getBlob(row.getColumnIndex(ContentCacheContract.DATABASE_DATA))));
			// The .txt file is stored with type text/plain.
			assertEquals("text/plain", row.getString(row.getColumnIndex(ContentCacheContract.DATABASE_DATA_TYPE)));
		}

		cache.clearCache();
		idle();
		assertTrue(JibeEventContentCache.getCacheClearedSuccess(events.get(1)));
		try {
			// The row-id accessor throws on the cache-cleared event.
			JibeEventContentCache.getCachedContentRowId(events.get(1));
			fail("each accessor reads only its own event");
		} catch (RuntimeException expected) {
		}
		try (Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(ContentCacheContract.CONTENT_URI, null, null, null, null)) {
			assertEquals(0, rows.getCount());
		}
	}
}
