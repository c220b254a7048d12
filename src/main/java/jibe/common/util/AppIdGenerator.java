/*
 * Contract for producing new application id and secret strings.
 */
package jibe.common.util;

public interface AppIdGenerator {
    String generateAppId();
    String generateAppSecret();
}
