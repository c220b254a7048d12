/*
 * Publication stages, each with a numeric id and a display label; after DEVELOPMENT the ids rise
 * in steps of ten. fromId returns UNKNOWN, never null, when no id matches, for example 15.
 */
package jibe.common.data.model;

public enum ApplicationPublicationState {

    UNKNOWN(0,"Unknown"),
    DEVELOPMENT(1,"Development"),
    SUBMITTED(10,"Submitted"),
    APPROVED(20,"Approved"),
    PUBLISHED(30,"Published"),
    UNPUBLISHED(40,"Unpublished"),
    REJECTED(50,"Rejected");

    private int id;
    /**
     * getName returns this label, for example "Published", while the built-in name() still returns
     * the constant name.
     */
    private String name;

    private ApplicationPublicationState(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public final int getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public static ApplicationPublicationState fromId(int id) {
        for (ApplicationPublicationState level : values()) {
            if (level.getId() == id) return level;
        }
        return UNKNOWN;
    }
}
