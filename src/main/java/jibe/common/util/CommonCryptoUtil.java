/*
 * Builds the jauth request values and hashes strings. getAuthQueryString renders five URL-encoded
 * parameters. getSignatureString gathers four values into an OAuthUtil base string, and the sign
 * overloads pass that string to OAuthUtil's HMAC-SHA1 method. hash and checkHash produce and
 * compare Base64-encoded SHA-1 digests, and hashToBytes computes the digest for both.
 */
package jibe.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SignatureException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.spec.SecretKeySpec;

/**
 * Common Cryptography Utility
 */
public class CommonCryptoUtil {
    /**
     * Parameter names shared by the query string and the signature map. The signature map leaves
     * out JAUTH_SIGNATURE.
     */
    public static final String JAUTH_APP_ID = "jauth_app_id";
    public static final String JAUTH_TOKEN = "jauth_token";
    public static final String JAUTH_NONCE = "jauth_nonce";
    public static final String JAUTH_TIMESTAMP = "jauth_timestamp";
    public static final String JAUTH_SIGNATURE = "jauth_signature";

    static {
        // The key spec is built but never kept
        byte[] keyData = "changeit".getBytes();
        new SecretKeySpec(keyData, "DES");
    }

    public static String getAuthQueryString(String appId, String token,
            String nonce, long timestamp, String signature) {
        try {
            StringBuilder sb = new StringBuilder();
            // Fixed order: app id, token, nonce, timestamp, signature, joined by '&' with no
            // trailing '&'. Values are form-encoded, so "a b" becomes "a+b". A null value makes
            // URLEncoder throw NullPointerException, which is not caught here.
            sb.append(JAUTH_APP_ID).append('=').append(URLEncoder.encode(appId, "UTF-8")).append('&');
            sb.append(JAUTH_TOKEN).append('=').append(URLEncoder.encode(token, "UTF-8")).append('&');
            sb.append(JAUTH_NONCE).append('=').append(URLEncoder.encode(nonce, "UTF-8")).append('&');
            sb.append(JAUTH_TIMESTAMP).append('=').append(URLEncoder.encode(String.valueOf(timestamp), "UTF-8")).append('&');
            sb.append(JAUTH_SIGNATURE).append('=').append(URLEncoder.encode(signature, "UTF-8"));
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            // Should never happen
            return "";
        }
    }

    public static String getSignatureString(String appSecret, String token,
            String nonce, long timestamp) {
        // HashMap iteration order is unspecified, so the base string is stable only if OAuthUtil
        // orders the parameters itself.
        Map<String, String> params = new HashMap<String, String>();
        params.put(JAUTH_APP_ID, appSecret);
        params.put(JAUTH_TOKEN, token);
        params.put(JAUTH_NONCE, nonce);
        params.put(JAUTH_TIMESTAMP, String.valueOf(timestamp));
        return OAuthUtil.getSignatureBaseString("",
                "", params);
    }

    public static String sign(String signatureString, String key) throws SignatureException {
        return OAuthUtil.getHMACSHA1Signature(signatureString, key);
    }
    
    public static String sign(String appSecret, String token,
            String nonce, long timestamp, String consumerKey, String consumerSecret) throws SignatureException {
        
        // Derives the key from consumerKey and consumerSecret, then signs the base string built
        // from the four values.
        return sign(getSignatureString(appSecret, token, nonce, timestamp), OAuthUtil.getSignatureKey(consumerKey, consumerSecret));
    }

    public static String hash(String m) {
        byte[] b = hashToBytes(m);
        // When the digest is null, for example for a null input, the result is null rather than an
        // encoded string.
        if (b != null) {
            return (new Base64()).encode(b);
        }
        return null;
    }

    public static boolean checkHash(String m, String hash) {
        // A hash that CommonStringUtil reports as empty always fails the check.
        if (CommonStringUtil.isEmpty(hash))
            return false;
        m = CommonJibeUtil.denull(m);
        byte[] b1 = (new Base64()).decode(hash);
        byte[] b2 = hashToBytes(m);
        // Compares the recomputed digest with the decoded stored one. A null recomputed digest
        // does not match a non-null decoded value.
        return MessageDigest.isEqual(b2, b1);
    }

    public static byte[] hashToBytes(String m) {
        try {
            // Any failure, including a NullPointerException from a null m, is printed and turns
            // into a null return.
            MessageDigest messagedigest = MessageDigest.getInstance("SHA-1");
            messagedigest.reset();
            messagedigest.update(m.getBytes("UTF-8"));
            return messagedigest.digest();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }
}
