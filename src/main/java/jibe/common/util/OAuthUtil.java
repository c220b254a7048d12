package jibe.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OAuthUtil {

    /**
     * Creates a base string per the OAuth specification
     */
    public static String getSignatureBaseString(String method,
                                                String requestUrl,
                                                Map<String, String> params) {

        // Each key and value is percent-encoded here, then the joined string is encoded again, so
        // a value "a b" ends up as "a%2520b".
        String normalizedParams = normalizeRequestParameters(params);
        normalizedParams = percentEncode(normalizedParams);

        // The method and URL are used as passed; this method does not uppercase or normalise them.
        StringBuilder base = new StringBuilder().append(method).append('&')
          .append(percentEncode(requestUrl))
          .append('&')
          .append(normalizedParams);
        return base.toString();
    }

    /**
     * Normalizes the URL per OAuth specification
     */
    public static String normalizeRequestUrl(String rawUrl) throws URISyntaxException {

        URI uri = new URI(rawUrl);
        String scheme = uri.getScheme().toLowerCase();
        String authority = uri.getAuthority().toLowerCase();
        boolean dropPort = (scheme.equals("http") && uri.getPort() == 80)
          || (scheme.equals("https") && uri.getPort() == 443);
        if (dropPort) {
          // find the last : for the port and take everything before it
          int index = authority.lastIndexOf(":");
          if (index >= 0) {
            authority = authority.substring(0, index);
          }
        }
        String path = uri.getRawPath();
        if (path == null || path.length() <= 0) {
          path = "/"; // conform with HTTP: path cannot be empty
        }
        // we don't need to consider the query or the fragments since
        // getRawPath returns the path without those.
        StringBuilder url = new StringBuilder().append(scheme).append("://").append(authority).append(path);
        return url.toString();
    }

    /**
     * Normalizes the request parameters according to OAuth specification
     * (excluding the signature parameters too)
     */
    public static String normalizeRequestParameters(Map<String, String> originalParameters) {
        if (originalParameters == null) {
            return "";
        }
        List<String> items = new ArrayList<String>();
        for (String key : originalParameters.keySet()) {
            // The signature parameters are left out so the signature never covers itself. Sorting
            // is on raw keys, before encoding, and a null value is written as "key=".
            if (!"signature".equals(key) && !"oauth_signature".equals(key) && !"jauth_signature".equals(key)) {
                items.add(key);
            }
        }
        Collections.sort(items);

        StringBuilder buf = new StringBuilder();
        int count = 0;
        for (String key : items) {
            String value = originalParameters.get(key) != null ? originalParameters.get(key) : "";
            if (count++ > 0) {
                buf.append('&');
            }

            buf.append(percentEncode(key))
              .append('=')
              .append(percentEncode(value));
        }

        return buf.toString();
    }

    /**
     * Gets the HMAC-SHA1 signature for the data using the given key.
     *
     * @param baseString
     * @param keyString  key for signature
     */
    public static String getHMACSHA1Signature(String baseString, String keyString)
      throws SignatureException {
        String result;
        try {

            // get an hmac_sha1 key from the raw key bytes
            SecretKeySpec signingKey = new SecretKeySpec(keyString.getBytes(), "HmacSHA1");

            // get an hmac_sha1 Mac instance and initialize with the signing key
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);

            // compute the hmac on input data bytes
            byte[] rawHmac = mac.doFinal(baseString.getBytes());

            // base64-encode the hmac
            result = new Base64().encode(rawHmac);

        } catch (Exception e) {
            // Any failure, including a null argument, surfaces as SignatureException.
            throw new SignatureException("Cannot generate HMAC-SHA1 signature: " + e.getMessage(), e);
        }
        return result;

    }

    /**
     * Builds the signature key from the percent-encoded API secret and token secret.
     */
    public static String getSignatureKey(String apiSecret, String tokenSecret) {
        // The "&" is always present, e.g. ("s", null) gives "s&" and (null, null) gives "&".
        String apiSecretStr = (!CommonStringUtil.isEmpty(apiSecret)) ? percentEncode(apiSecret) : "";
        String tokenSecretStr = (!CommonStringUtil.isEmpty(tokenSecret)) ? percentEncode(tokenSecret) : "";
        return apiSecretStr + '&' + tokenSecretStr;
    }

    public static String percentEncode(String original) {
        if (original == null) {
            return "";
        }
        try {
            String result = URLEncoder.encode(original, "UTF-8");
            // Turns URLEncoder's form encoding into RFC 3986 style: space becomes %20, "*" becomes
            // %2A, and "~" stays literal.
            result = result.replace("+", "%20");
            result = result.replace("*", "%2A");
            result = result.replace("%7E", "~");
            return result;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Always signs as GET. The key joins consumerKey and consumerSecret in that order, and a
     * signing failure is printed and returns null.
     */
    public static String getSig(
      String timeStamp,
      String url,
      String consumerKey,
      String consumerSecret,
      TreeMap<String, String> params) {

        try {
            String baseString = getSignatureBaseString("GET", url, params);
            String key = getSignatureKey(consumerKey, consumerSecret);
            return getHMACSHA1Signature(baseString, key);
        } catch (SignatureException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keys are appended unencoded, values are form-encoded (space becomes "+"), and the final "&"
     * is removed. With an empty map that removal drops the "?", so the URL comes back unchanged.
     */
    public static String getRequestURL(String url, TreeMap<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        sb.append('?');
        for (Map.Entry<String, String> param : params.entrySet()) {
            sb.append(param.getKey());
            sb.append('=');
            try {
                sb.append(URLEncoder.encode(param.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            sb.append('&');
        }
        sb.delete(sb.length() - 1, sb.length());
        return sb.toString();
    }
}
