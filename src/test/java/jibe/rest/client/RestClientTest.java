/*
 * Starts a loopback HttpServer before each test, sends every request to handle, and drives
 * RestClient against it. handle records the method, URI, Accept header, cookie and body in seen,
 * answers 401 unless signatureValid gets the same HMAC-SHA1 signature from the Authorization
 * header and query using OAuthUtil, and gives paths ending in /missing, /gone and /rcs a 404, a
 * 204 and a cookie. The tests then check result codes, bodies and the recorded requests.
 */
package jibe.rest.client;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jibe.common.util.OAuthUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/** Signed calls against a loopback provider that checks each OAuth signature with OAuthUtil. */
public class RestClientTest {

	private static final String KEY = "consumer-key", SECRET = "consumer-secret";
	private HttpServer server;
	private String base;
	/**
	 * Filled on the server's thread while handling a request and read by the tests once the client
	 * call has returned.
	 */
	private final List<String> seen = new ArrayList<String>();

	@Before
	public void startProvider() throws Exception {
		// Port 0 lets the system pick a free port, which is then read back to build base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		// base ends in /api, so every client path is sent below it.
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
	}

	@After
	public void stopProvider() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws java.io.IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		String path = ex.getRequestURI().getPath();
		seen.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " accept=" + ex.getRequestHeaders().getFirst("Accept")
				+ " cookie=" + cookie + " body=" + new String(body, StandardCharsets.UTF_8));
		// The request is recorded before its status is chosen, so rejected requests appear in seen
		// too.
		int code = signatureValid(ex.getRequestMethod(), ex.getRequestURI(), auth) ? 200 : 401;
		if (code == 200 && path.endsWith("/missing"))
			code = 404;
		if (code == 200 && path.endsWith("/gone")) {
			// A length of -1 sends the 204 with no body, and the early return skips writing the
			// reply text.
			ex.sendResponseHeaders(204, -1);
			ex.close();
			return;
		}
		// Only a /rcs request without a cookie gets Set-Cookie; the reply text echoes any cookie
		// that was sent.
		if (path.endsWith("/rcs") && cookie == null)
			ex.getResponseHeaders().add("Set-Cookie", "SID=abc123; Path=/");
		byte[] out = ("reply to " + ex.getRequestMethod() + " " + path + (cookie != null ? " " + cookie : "")).getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(code, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private boolean signatureValid(String method, URI uri, String auth) {
		if (auth == null || !auth.startsWith("OAuth "))
			return false;
		Map<String, String> params = new TreeMap<String, String>();
		// substring(6) drops "OAuth "; each comma-separated pair is split at its first '=', its
		// quotes are stripped and its value is percent-decoded.
		for (String part : auth.substring(6).split(",")) {
			String[] kv = part.trim().split("=", 2);
			params.put(kv[0], URLDecoder.decode(kv[1].replace("\"", ""), StandardCharsets.UTF_8));
		}
		// Query parameters are part of the signed set, so they are decoded and added next to the
		// header ones.
		if (uri.getRawQuery() != null)
			for (String part : uri.getRawQuery().split("&")) {
				String[] kv = part.split("=", 2);
				params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
		// realm is not part of the signature.
		params.remove("realm");
		try {
			// The URL is rebuilt from the host part of base and the raw request path, which still
			// starts with /api.
			String url = OAuthUtil.normalizeRequestUrl(base.replace("/api", "") + uri.getRawPath());
			String expected = OAuthUtil.getHMACSHA1Signature(OAuthUtil.getSignatureBaseString(method, url, params),
					OAuthUtil.getSignatureKey(SECRET, ""));
			// A wrong consumer key, a mismatched signature or any exception gives false and so a
			// 401.
			return KEY.equals(params.get("oauth_consumer_key")) && expected.equals(params.get("oauth_signature"));
		} catch (Exception e) {
			return false;
		}
	}

	@Test
	public void signedCallsReachTheProviderAndComeBackAsResults() throws Exception {
		RestClient client = new RestClient(base, KEY, SECRET);

		// The reply echoes only the path, so the query does not show up in the body.
		RestClient.Result get = client.executeSignedFetch("/items?q=a%20b");
		assertEquals(200, get.getCode());
		assertEquals("reply to GET /api/items", get.asString());
		assertEquals(200, client.executeSignedFetch("/items", "text/plain").getCode());
		assertEquals(200, client.executeSignedFetchFullUrl(base + "/full").getCode());
		assertEquals(200, client.executeSignedFetchFullUrl(base + "/full", "application/xml").getCode());
		assertEquals("reply to POST /api/items", client.executeSignedPost("/items", "{\"a\":1}").asString());
		assertEquals("reply to PUT /api/items/1", client.executeSignedPut("/items/1", "{\"b\":2}").asString());
		assertEquals("reply to DELETE /api/items/1", client.executeSignedDelete("/items/1").asString());
		assertEquals(204, client.executeSignedDelete("/items/gone").getCode());
		try (InputStream in = client.executeSignedFetchForInputStream("/stream")) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			in.transferTo(bytes);
			assertEquals("reply to GET /api/stream", bytes.toString("UTF-8"));
		}

		// The fetch overloads send the Accept type they are given, POST sends application/json and
		// PUT sends none.
		assertTrue(seen.contains("GET /api/items accept=text/plain cookie=null body="));
		assertTrue(seen.contains("GET /api/full accept=application/xml cookie=null body="));
		assertTrue(seen.contains("POST /api/items accept=application/json cookie=null body={\"a\":1}"));
		assertTrue(seen.contains("PUT /api/items/1 accept=null cookie=null body={\"b\":2}"));
	}

	@Test
	public void postSendsItsJsonAsUtf8() throws Exception {
		String json = "{\"city\":\"Köln\",\"price\":\"5 €\"}";
		new RestClient(base, KEY, SECRET).executeSignedPost("/items", json);

		// The handler decodes the body as UTF-8, so the recorded line matches only if the client
		// encoded the JSON as UTF-8.
		assertEquals("POST /api/items accept=application/json cookie=null body=" + json, seen.get(0));
	}

	@Test
	public void rcsFetchSendsBackTheFirstCookieSignedAgain() throws Exception {
		RestClient.Result result = new RestClient(base, KEY, SECRET).executeSignedFetchRCS("/rcs");

		assertEquals(200, result.getCode());
		// The first request gets the cookie and the second sends it back with a fresh signature;
		// its reply echoes SID=abc123, and seen shows exactly two requests.
		assertEquals("reply to GET /api/rcs SID=abc123", result.asString());
		assertEquals(2, seen.size());
	}

	@Test
	public void failuresComeBackAsStatusOrRestException() throws Exception {
		assertEquals(404, new RestClient(base, KEY, SECRET).executeSignedFetch("/missing").getCode());
		// A wrong secret makes the signature check fail, which comes back as a 401 result rather
		// than an exception.
		assertEquals(401, new RestClient(base, KEY, "wrong").executeSignedFetch("/items").getCode());

		// With the server stopped the connection itself fails, and that comes back as a
		// RestException carrying the cause rather than as a status code.
		server.stop(0);
		try {
			new RestClient(base, KEY, SECRET).executeSignedFetch("/items");
			fail("an unreachable provider must throw");
		} catch (RestException expected) {
			assertNotNull(expected.getCause());
		}
	}
}
