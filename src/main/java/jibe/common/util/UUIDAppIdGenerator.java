/*
 * Makes application ids and secrets from random UUIDs, and has a main method that prints one
 * sample line.
 */
package jibe.common.util;

import java.util.UUID;

/**
 * Implementation of {@link AppIdGenerator} interface.
 * Implementation is based on UUID, {@link UUID}.
 *
 */
public class UUIDAppIdGenerator implements AppIdGenerator {

    @Override
    public String generateAppId() {
        String appId = UUID.randomUUID().toString();
        // Removing the four hyphens from the 36-character UUID text leaves 32 hex characters.
        return appId.replaceAll("-", "");
    }

    @Override
    public String generateAppSecret() {
        String key = UUID.randomUUID().toString();
        return key.replaceAll("-", "");
    }

    /**
     * Prints the fixed sample fields, with secret repeated, then a fresh id and a fresh secret,
     * all comma separated.
     */
    public static void main(String[] args) {
        String email     = "user@company.example";
        String company   = "Sample Company";
        String secret    = "Simulator";
        String version   = "2.1";
        String role      = "ROLE_AGENT";
        UUIDAppIdGenerator uuid = new UUIDAppIdGenerator();
        System.out.println(email + ", " + company + ", " + secret + ", " + secret + ", " + version + ", " + role + ", " + uuid.generateAppId() + ", " + uuid.generateAppSecret());
    }
}
