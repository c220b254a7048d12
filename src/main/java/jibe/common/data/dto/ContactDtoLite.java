package jibe.common.data.dto;

import java.util.Date;

/**
 * Class to represent a lightweight version of contact Object.
 */
public class ContactDtoLite extends ContactDto {

    /**
     * @serial Deleted flag.
     */
    private boolean deleted;

    /**
     * @param createdDate Date contact was created.
     * @param modifiedDate Date contact was modified.
     */
    public ContactDtoLite(Date createdDate, long modifiedDate) {
        // No no-argument constructor exists, so callers must supply both dates.
        super(createdDate, modifiedDate);
    }

    /**
     * 
     * @param deleted set deleted flag.
     */
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * Method to return deleted flag.
     * @return deleted boolean
     */
    public boolean isDeleted() {
        return deleted;
    }

    /**
     * Method to return String representation of all the variables.
     * @return string.
     */
    @Override
    public String toString() {
        // Prints only the id, params, dates and deleted flag. The lists, image bytes and deviceId
        // are left out.
        final StringBuilder sb = new StringBuilder("ContactDtoLite [mergedContactId=")
                .append(getMergedContactId())
                .append(", params=").append(getParams())
                .append(", createDate=").append(getCreateDate())
                .append(", modifiedDate=")
                .append(getRevision() != 0 ? new Date(getRevision()) : "null")
                .append(", revision=").append(getRevision())
                .append(", deleted=").append(deleted)
                .append(']');

        return sb.toString();
    }
}
