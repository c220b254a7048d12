package standin;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import jibe.sdk.client.contentcache.ContentCacheContract;
import jibe.sdk.client.contentcache.IContentCache;
import jibe.sdk.client.contentcache.JibeEventContentCache;

/**
 * STAND-IN for the engine's content cache service and its provider (see {@link StandInEngine}).
 * Requests queue up and are fetched once the main looper runs: the content is read from its URL,
 * stored as a provider row with the columns of ContentCacheContract, and each client registered
 * for the URL gets a GET_CONTENT_RESPONSE event naming the row.
 */
public class StandInContentCache extends IContentCache.Stub {

	private static final class Request {
		final String url;
		final int priority;

		Request(String url, int priority) {
			this.url = url;
			this.priority = priority;
		}
	}

	private final StandInEngine engine;
	private final List<Request> queue = new ArrayList<Request>();
	private final Map<String, Set<Integer>> callbacks = new HashMap<String, Set<Integer>>();
	public volatile int threadCount = 1;

	StandInContentCache(StandInEngine engine) {
		this.engine = engine;
	}

	public synchronized void getContent(String url, boolean cacheContent, int priority) {
		final Request request = new Request(url, priority);
		queue.add(request);
		engine.main.post(new Runnable() {
			public void run() {
				fetch(request);
			}
		});
	}

	private void fetch(Request request) {
		Set<Integer> clients;
		synchronized (this) {
			if (!queue.remove(request))
				return; // canceled
			clients = new HashSet<Integer>(callbacksOf(request.url));
		}
		ContentValues row = new ContentValues();
		row.put(ContentCacheContract.DATABASE_URL, request.url);
		try (InputStream in = new URL(request.url).openStream()) {
			row.put(ContentCacheContract.DATABASE_DATA, in.readAllBytes());
		} catch (Exception e) {
			return; // nothing to cache, nothing to report
		}
		String type = java.net.URLConnection.guessContentTypeFromName(request.url);
		row.put(ContentCacheContract.DATABASE_DATA_TYPE, type != null ? type : "application/octet-stream");
		long now = System.currentTimeMillis();
		row.put(ContentCacheContract.DATABASE_TIMESTAMP, now);
		row.put(ContentCacheContract.DATABASE_LAST_READ_TIMESTAMP, now);
		row.put(ContentCacheContract.DATABASE_EXPIRY, now + 24 * 3600 * 1000L);
		long rowId = ContentUris.parseId(engine.app.getContentResolver().insert(ContentCacheContract.CONTENT_URI, row));
		for (int client : clients)
			engine.fire(new JibeEventContentCache(client, rowId));
	}

	private Set<Integer> callbacksOf(String url) {
		Set<Integer> set = callbacks.get(url);
		if (set == null)
			callbacks.put(url, set = new HashSet<Integer>());
		return set;
	}

	public void clearCache() {
		int deleted = engine.app.getContentResolver().delete(ContentCacheContract.CONTENT_URI, null, null);
		engine.fire(new JibeEventContentCache(deleted >= 0));
	}

	public synchronized void registerCallback(String url, int clientIdentity) {
		callbacksOf(url).add(clientIdentity);
	}

	public synchronized void unregisterCallback(String url, int clientIdentity) {
		callbacksOf(url).remove(clientIdentity);
	}

	public boolean setNoOfRequests(int threadCount) {
		if (threadCount < 1)
			return false;
		this.threadCount = threadCount;
		return true;
	}

	public synchronized int getRemainingRequestCount() {
		return queue.size();
	}

	public synchronized void cancelRequest(String url) {
		for (Iterator<Request> it = queue.iterator(); it.hasNext();)
			if (it.next().url.equals(url))
				it.remove();
	}

	public synchronized void cancelAll(int priority) {
		for (Iterator<Request> it = queue.iterator(); it.hasNext();)
			if (it.next().priority == priority)
				it.remove();
	}

	/** The content cache provider: rows in memory, queried whole or by id. */
	public static class Provider extends ContentProvider {
		private static final String[] COLUMNS = { ContentCacheContract.DATABASE_ID, ContentCacheContract.DATABASE_URL,
				ContentCacheContract.DATABASE_DATA, ContentCacheContract.DATABASE_DATA_TYPE, ContentCacheContract.DATABASE_EXPIRY,
				ContentCacheContract.DATABASE_TIMESTAMP, ContentCacheContract.DATABASE_LAST_READ_TIMESTAMP };
		private final List<ContentValues> rows = new ArrayList<ContentValues>();
		private long lastId;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public synchronized Uri insert(Uri uri, ContentValues values) {
			ContentValues row = new ContentValues(values);
			row.put(ContentCacheContract.DATABASE_ID, ++lastId);
			rows.add(row);
			return ContentUris.withAppendedId(ContentCacheContract.CONTENT_URI, lastId);
		}

		@Override
		public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			String[] columns = projection != null ? projection : COLUMNS;
			MatrixCursor cursor = new MatrixCursor(columns);
			boolean byId = uri.getPathSegments().size() > 1;
			for (ContentValues row : rows) {
				if (byId && row.getAsLong(ContentCacheContract.DATABASE_ID) != ContentUris.parseId(uri))
					continue;
				Object[] values = new Object[columns.length];
				for (int i = 0; i < columns.length; i++)
					values[i] = row.get(columns[i]);
				cursor.addRow(values);
			}
			return cursor;
		}

		@Override
		public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
			int count = rows.size();
			rows.clear();
			return count;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return ContentCacheContract.CONTENT_TYPE;
		}
	}
}
