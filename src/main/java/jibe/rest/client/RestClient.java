package jibe.rest.client;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * Performs signed HTTP requests against a REST provider.
 */
public class RestClient {

	/**
	 * Status code and raw body of a response. Every status, including 4xx and 5xx, ends up here;
	 * none of them is thrown.
	 */
	static public class Result {
		private int code;
		private byte[] data;

		public Result(int code, byte[] data) {
			this.code = code;
			this.data = data;
		}

		public int getCode() {
			return code;
		}

		public byte[] getData() {
			// Returns the internal array itself, not a copy, so changes by a caller show through
			// this Result.
			return this.data;
		}

		public String asString() throws Exception {
			// Always decodes as UTF-8, whatever charset the response declared.
			return new String(this.data, "UTF-8");
		}

		@Override
		public String toString() {
			try {
				// toString never throws; a decoding failure is folded into the returned text.
				return "result: code=" + this.code + " data=" + asString();
			} catch (Exception e) {
				return "result: unable to display data: " + e;
			}
		}
	}

	private String providerBaseUrl;
	private String consumerKey;
	private String consumerSecret;

	public RestClient(String providerBaseUrl, String consumerKey, String consumerSecret) {
		this.providerBaseUrl = providerBaseUrl;
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
	}

	public String getProviderBaseUrl() {
		return this.providerBaseUrl;
	}

	public void setProviderBaseUrl(String providerBaseUrl) {
		this.providerBaseUrl = providerBaseUrl;
	}

	public String getConsumerKey() {
		return this.consumerKey;
	}

	public void setConsumerKey(String consumerKey) {
		this.consumerKey = consumerKey;
	}

	public String getConsumerSecret() {
		return this.consumerSecret;
	}

	public void setConsumerSecret(String consumerSecret) {
		this.consumerSecret = consumerSecret;
	}

	// ========== GET

	/**
	 * Performs a GET. Throws RestException on failure.
	 */
	public Result executeSignedFetchFullUrl(final String fullurl) throws RestException {
		final HttpGet get = new HttpGet(fullurl);
		// The consumer signs the request inside executeSignedRequest, so any header must be set on
		// the request before that call.
		return executeSignedRequest(getConsumer(), get);
	}

	public Result executeSignedFetchFullUrl(final String fullurl, final String accept) throws RestException {
		final HttpGet get = new HttpGet(fullurl);
		get.setHeader("Accept", accept);
		return executeSignedRequest(getConsumer(), get);
	}

	/**
	 * Performs a GET. Throws RestException on failure.
	 */
	public Result executeSignedFetch(String url) throws RestException {
		// The URL is plain concatenation with no separator added. For example, base "/api" and url
		// "/items" give "/api/items", so one side must supply the slash.
		final HttpGet get = new HttpGet(getProviderBaseUrl() + url);
		return executeSignedRequest(getConsumer(), get);
	}

	/**
	 * Performs a GET whose initial response returns a Set-Cookie header that is sent with a second request.
	 * Throws RestException on failure.
	 */
	public Result executeSignedFetchRCS(String url) throws RestException {
		// The Cookie header is added inside executeSignedRequestRCS, after the first request, and
		// the request is then signed again there.
		final HttpGet get = new HttpGet(getProviderBaseUrl() + url);

		// first request should return a 'Set-Cookie' header that is set for the subsequent request
		return executeSignedRequestRCS(getConsumer(), get);
	}

	public InputStream executeSignedFetchForInputStream(String url) throws RestException {
		final HttpGet get = new HttpGet(getProviderBaseUrl() + url);
		return executeSignedRequestInputStream(getConsumer(), get);
	}

	public Result executeSignedFetch(final String url, final String accept) throws RestException {
		final HttpGet get = new HttpGet(getProviderBaseUrl() + url);
		get.setHeader("Accept", accept);
		return executeSignedRequest(getConsumer(), get);
	}

	// ========== DELETE

	/**
	 * Performs a DELETE. Throws RestException on failure.
	 */
	public Result executeSignedDelete(String url) throws RestException {
		final HttpDelete get = new HttpDelete(getProviderBaseUrl() + url);
		return executeSignedRequest(getConsumer(), get);
	}

	// ========== POST

	/**
	 * Performs a POST. Throws RestException on failure.
	 */
	public Result executeSignedPost(String url, String data) throws RestException {
		final HttpPost post = new HttpPost(getProviderBaseUrl() + url);
		post.setHeader("Content-Type", "application/json");
		post.setHeader("Accept", "application/json");
		try {
			// UTF-8, as the PUT below passes, to match the JSON content type.
			post.setEntity(new StringEntity(data, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RestException(e);
		}
		return executeSignedRequest(getConsumer(), post);
	}

	// ========== PUT

	/**
	 * Performs a PUT. Throws RestException on failure.
	 */
	public Result executeSignedPut(String url, String data) throws RestException {
		final HttpPut put = new HttpPut(getProviderBaseUrl() + url);
		put.setHeader("content-type", "application/json");
		try {
			put.setEntity(new StringEntity(data, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RestException(e);
		}
		return executeSignedRequest(getConsumer(), put);
	}

	// ========== UTILITY

	/**
	 * Signs the request with the consumer and executes it with a new HttpClient.
	 */
	public Result executeSignedRequest(OAuthConsumer consumer, final HttpUriRequest req) throws RestException {
		// Each call uses a new client, so no connections or cookies are shared between requests.
		HttpResponse resp = null;
		try {
			consumer.sign(req);
			HttpClient client = new DefaultHttpClient();
			resp = client.execute(req);
			// The body is read completely before the finally block releases the entity.
			byte[] data = resp.getEntity() == null ? new byte[0] : read(resp.getEntity().getContent());
			return new Result(resp.getStatusLine().getStatusCode(), data);
		} catch (Exception e) {
			throw new RestException(e);
		} finally {
			if (resp != null && resp.getEntity() != null) {
				try {
					// Runs on success and on failure, so the connection is released whenever a
					// response was received.
					resp.getEntity().consumeContent();
				} catch (IOException e) {
					// probably already consumed so ignore this error
				}
			}
		}
	}

	/**
	 * Signs and executes the request, then sets a Cookie from the initial response's 'Set-Cookie' header
	 * and executes the request a second time.
	 */
	public Result executeSignedRequestRCS(OAuthConsumer consumer, final HttpUriRequest req) throws RestException {
		HttpResponse resp = null;
		try {
			consumer.sign(req);
			HttpClient client = new DefaultHttpClient();
			resp = client.execute(req);
			// The first body is read only to drain the response. Only the second response is
			// returned.
			byte[] data = resp.getEntity() == null ? new byte[0] : read(resp.getEntity().getContent());

			// set cookie from Set-Cookie response header
			BasicClientCookie cookie = parseSetCookie(resp.getAllHeaders());
			// Replaces any Cookie header already on the request, and only the first usable cookie
			// is sent.
			req.setHeader("Cookie", cookie.getName() + "=" + cookie.getValue());
			System.out.println("*** SETTING COOKIE: name=" + cookie.getName());
			// Signed again because adding the Cookie header changed the request after the first
			// signing.
			consumer.sign(req);
			// The cookie travels only in the header. No cookie store is shared between the two
			// clients.
			client = new DefaultHttpClient();

			resp = client.execute(req);
			data = resp.getEntity() == null ? new byte[0] : read(resp.getEntity().getContent());
			return new Result(resp.getStatusLine().getStatusCode(), data);
		} catch (Exception e) {
			throw new RestException(e);
		} finally {
			if (resp != null && resp.getEntity() != null) {
				try {
					resp.getEntity().consumeContent();
				} catch (IOException e) {
					// probably already consumed so ignore this error
				}
			}
		}
	}

	// returns the first well-formed name=value cookie of the Set-Cookie headers, or null
	private static BasicClientCookie parseSetCookie(Header[] headers) {
		List<String> cookies = new ArrayList<String>();
		for (Header h : headers) {
			String name = h.getName();
			if (name != null && name.equalsIgnoreCase("Set-Cookie"))
				cookies.add(h.getValue());
		}
		for (String cookie : cookies) {
			// Only the part before the first ';' is used. "SID=abc; Path=/" gives SID and abc.
			// "a=b=c" splits into 3 parts and "a=" into 1, since split drops trailing empty
			// strings, so both are skipped.
			String[] parts = cookie.split(";")[0].split("=");
			if (parts.length != 2)
				continue;
			String key = parts[0].trim();
			String val = parts[1].trim();
			BasicClientCookie c = new BasicClientCookie(key, val);
			if (c != null)
				return c;
		}
		return null;
	}

	public InputStream executeSignedRequestInputStream(OAuthConsumer consumer, final HttpUriRequest req) throws RestException {
		HttpResponse resp = null;
		try {
			consumer.sign(req);
			HttpClient client = new DefaultHttpClient();
			resp = client.execute(req);
			// On success the caller owns this stream and must read or close it to release the
			// connection.
			return resp.getEntity().getContent();
		} catch (Exception e) {
			// the content is only released on failure; on success the caller reads the stream
			if (resp != null && resp.getEntity() != null) {
				try {
					resp.getEntity().consumeContent();
				} catch (IOException e1) {
					// probably already consumed so ignore this error
				}
			}
			throw new RestException(e);
		}
	}

	public OAuthConsumer getConsumer() {
		// A new consumer is built on every call, so a key or secret changed through the setters
		// applies to the next request.
		CommonsHttpOAuthConsumer c = new CommonsHttpOAuthConsumer(
				getConsumerKey(),
				getConsumerSecret());
		c.setTokenWithSecret("", "");
		return c;
	}

	public byte[] read(InputStream is) throws IOException {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int curByte;
		// Reads one byte at a time until end of stream and does not close the stream itself.
		while ((curByte = is.read()) != -1) {
			baos.write(curByte);
		}
		return baos.toByteArray();
	}
}
