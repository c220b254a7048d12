/*
 * Checks CommonJibeUtil, OAuthUtil, CommonCryptoUtil, StreamUtil and DataInputStreamWrapper on
 * fixed inputs, each assertion pinning one rule of parsing, encoding, hashing or byte counting.
 * The tests share no state except a temporary file that is deleted on exit.
 */
package jibe.common.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class CommonUtilTest {

	@Test
	public void msisdnAndSipAddresses() {
		// Only the digits are kept and "+" is put in front; the two-argument form adds the given
		// country code unless the number already starts with "+", and returns null for a null
		// number.
		assertEquals("+5551234567", CommonJibeUtil.normalizeMsisdn("(555) 123-4567"));
		assertEquals("+15551234", CommonJibeUtil.normalizeMsisdn("1", "555-1234"));
		assertEquals("+4420", CommonJibeUtil.normalizeMsisdn("1", "+44 20"));
		assertNull(CommonJibeUtil.normalizeMsisdn("1", null));
		// The "sip:" and "tel:" prefixes and everything from "@" are dropped; the long form also
		// drops the "+", and null gives -1.
		assertEquals("+15551234", CommonJibeUtil.convertSipAddressToMsisdn("sip:+15551234@ims.example"));
		assertEquals("+1555", CommonJibeUtil.convertSipAddressToMsisdn("tel:+1555"));
		assertEquals(15551234L, CommonJibeUtil.convertSipAddressToLong("sip:+15551234@host"));
		assertEquals(-1L, CommonJibeUtil.convertSipAddressToLong(null));
	}

	@Test
	public void localesFlagsAndGzip() throws Exception {
		// Parts split on underscores become language, country and variant; surrounding spaces are
		// trimmed, and "DEFAULT" gives the JVM's default locale.
		assertEquals(new Locale("en", "US", "POSIX"), CommonJibeUtil.getLocaleFromString("en_US_POSIX"));
		assertEquals(new Locale("de", "AT"), CommonJibeUtil.getLocaleFromString(" de_AT "));
		assertEquals(Locale.getDefault(), CommonJibeUtil.getLocaleFromString("DEFAULT"));
		// isTrue trims its input and accepts "Yes" regardless of the spaces around it.
		assertTrue(CommonJibeUtil.isTrue(" Yes "));
		assertFalse(CommonJibeUtil.isTrue("no"));
		// Returns the scheme, host and port of the URL found in the text and drops its path.
		assertEquals("http://host.example:8080", CommonJibeUtil.parseForServerUrl("x http://host.example:8080/path"));
		assertTrue(CommonJibeUtil.nullHandlingEquals(null, null));
		assertFalse(CommonJibeUtil.nullHandlingEquals("a", null));
		assertArrayEquals("payload".getBytes(), CommonJibeUtil.gunzipBytes(CommonJibeUtil.gzip("payload")));
		// Bytes that are not gzip data give null rather than an exception.
		assertNull(CommonJibeUtil.gunzipBytes(new byte[] { 1, 2, 3 }));
	}

	@Test
	public void oauthSignaturesFollowTheSpecification() throws Exception {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("b", "a b");
		params.put("a", "x*y~");
		params.put("oauth_signature", "ignored");
		// The oauth_signature entry is left out and keys are sorted; '*' becomes %2A, a space
		// becomes %20 and '~' stays as it is.
		assertEquals("a=x%2Ay~&b=a%20b", OAuthUtil.normalizeRequestParameters(params));
		// The parameter string is encoded a second time inside the base string, so %2A becomes
		// %252A and '=' and '&' become %3D and %26.
		assertEquals("GET&http%3A%2F%2Fhost%2Fp&a%3Dx%252Ay~%26b%3Da%2520b",
				OAuthUtil.getSignatureBaseString("GET", "http://host/p", params));
		// Scheme and host are lowercased, the default port 80 and the query are dropped; a
		// non-default port stays and an empty path becomes "/".
		assertEquals("http://host.example/a%20b", OAuthUtil.normalizeRequestUrl("HTTP://Host.Example:80/a%20b?q=1"));
		assertEquals("https://host:8443/", OAuthUtil.normalizeRequestUrl("https://host:8443"));
		// The secret is percent-encoded and joined to the encoded token with '&'; a null token
		// leaves the part after '&' empty.
		assertEquals("s%26&", OAuthUtil.getSignatureKey("s&", null));
		// RFC 2202 test case 2 for HMAC-SHA1
		assertEquals("7/zfauXrL6LSdBbV8YTfnCWafHk=", OAuthUtil.getHMACSHA1Signature("what do ya want for nothing?", "Jefe"));
		// getRequestURL uses form encoding instead: a space becomes '+', '~' becomes %7E and '*'
		// is left alone.
		assertEquals("http://h/p?a=x*y%7E&b=a+b", OAuthUtil.getRequestURL("http://h/p", new TreeMap<String, String>(Map.of("a", "x*y~", "b", "a b"))));
	}

	@Test
	public void cryptoHashesAndSignsWithTheSharedScheme() throws Exception {
		String hash = CommonCryptoUtil.hash("secret");
		assertTrue(CommonCryptoUtil.checkHash("secret", hash));
		assertFalse(CommonCryptoUtil.checkHash("other", hash));
		// An empty stored hash never matches.
		assertFalse(CommonCryptoUtil.checkHash("secret", ""));
		String signature = CommonCryptoUtil.sign("appSecret", "token", "nonce", 99, "ck", "cs");
		// sign gives the HMAC-SHA1 of getSignatureString, keyed with the consumer key, '&' and the
		// consumer secret.
		assertEquals(OAuthUtil.getHMACSHA1Signature(CommonCryptoUtil.getSignatureString("appSecret", "token", "nonce", 99), "ck&cs"), signature);
		// The fields come in a fixed order and the values are form-encoded, so "a b" becomes "a+b"
		// and "=" becomes %3D.
		assertEquals("jauth_app_id=a+b&jauth_token=t&jauth_nonce=n&jauth_timestamp=5&jauth_signature=s%3D",
				CommonCryptoUtil.getAuthQueryString("a b", "t", "n", 5, "s="));
	}

	@Test
	public void streamsReadWholeAndCount() throws Exception {
		byte[] data = new byte[20000];
		// The last byte is set to 7 so any copy that stops short fails the comparison.
		data[19999] = 7;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertEquals(20000, StreamUtil.transfer(out, new ByteArrayInputStream(data)));
		assertArrayEquals(data, StreamUtil.read(20000, new ByteArrayInputStream(data)));
		// Asking for zero bytes gives null, not an empty array.
		assertNull(StreamUtil.read(0, new ByteArrayInputStream(data)));
		File file = File.createTempFile("stream", ".bin");
		file.deleteOnExit();
		Files.write(file.toPath(), data);
		assertArrayEquals(data, StreamUtil.getBytesFromFile(file));

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bytes);
		dos.writeLong(1);
		dos.writeInt(2);
		dos.writeBoolean(true);
		dos.write(new byte[] { 5, 6, 7 });
		DataInputStreamWrapper wrapper = new DataInputStreamWrapper(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertEquals(1, wrapper.readLong());
		assertEquals(2, wrapper.readInt());
		assertTrue(wrapper.readBoolean());
		assertArrayEquals(new byte[] { 5, 6, 7 }, StreamUtil.read(3, wrapper));
		// 8 + 4 + 1 bytes read through the wrapper plus 3 read by StreamUtil.read come to 16, so
		// reads made through the wrapper as an InputStream are counted too.
		assertEquals(16, wrapper.getBytesRead());
	}

	@Test
	public void readUtfCountsItsLengthPrefix() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bytes);
		dos.writeUTF("Olá");
		dos.writeInt(3);
		DataInputStreamWrapper wrapper = new DataInputStreamWrapper(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));

		assertEquals("Olá", wrapper.readUTF());
		assertEquals(3, wrapper.readInt());
		// writeUTF wrote a 2-byte length and 4 bytes of text, with á taking two, and then a 4-byte
		// int, for 10 bytes; every one of them must be counted.
		assertEquals(bytes.size(), wrapper.getBytesRead());
	}
}
