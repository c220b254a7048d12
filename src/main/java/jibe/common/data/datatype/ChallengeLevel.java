/*
 * Challenge settings with stored codes 0, 1 and 10. fromCode scans values() and returns null for
 * any other code, such as 2.
 */
package jibe.common.data.datatype;

public enum ChallengeLevel {
    ALL(0),
    FRIENDS_ONLY(1),
    DISABLE(10);

    private int code;

    ChallengeLevel(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }

    public static ChallengeLevel fromCode(int code) {
        for (ChallengeLevel ct : values())
            if (ct.getCode() == code) return ct;
        return null;
    }
}
