package jibe.common.data.dto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jibe.common.data.datatype.ContactDetailType;
import jibe.common.data.datatype.PresenceItem;
import jibe.common.data.datatype.PresenceType;
import jibe.common.data.datatype.TextItem;
import jibe.common.data.model.ContactDetail;
import jibe.common.data.model.EmailContactDetail;
import jibe.common.data.model.InterestsContactDetail;
import jibe.common.data.model.NicknameContactDetail;
import jibe.common.data.model.PhoneNumberContactDetail;
import jibe.common.data.model.PhotoContactDetail;
import jibe.common.data.model.StructuredNameContactDetail;
import jibe.common.data.model.StructuredPostalContactDetail;
import jibe.common.util.CommonJibeUtil;

/**
 * Dto to represent a contact.
 */
public class ContactDto implements Comparable<ContactDto> {

    /**
     * @serial mergedContactId
     */
    private long mergedContactId;

    /**
     * @serial cuserIdList
     */
    private List<TextItem> cuserIdList = new ArrayList<TextItem>();

    /**
     * @serial contactDetails
     */
    private List<ContactDetail> contactDetails = new ArrayList<ContactDetail>();

    /**
     * @serial PresenceItemList
     */
    private List<PresenceItem> presenceItemList = new ArrayList<PresenceItem>();

    /**
     * @serial params
     */
    private Map<String, String> params = new HashMap<String, String>();

    /**
     * @serial hasNewMessage
     */
    private boolean newMessage = false;

    /**
     * @serial imageBytes
     */
    private byte[] imageBytes = null;

    /**
     * @serial deviceId
     */
    private String deviceId = null;

    /**
     * @serial createDate
     */
    private Date createDate;

    /**
     * @serial modifiedDate
     */
    private long revision;

    /**
     * Constructor.
     */
    public ContactDto() {
        // Leaves createDate null and revision 0, so getModifiedDate returns null.
        this(null, 0);
    }

    /**
     * Constructor.
     * @param createdDate Date contact was created.
     * @param modifiedDate Date contact was modified.
     */
    public ContactDto(Date createdDate, long modifiedDate) {
        // modifiedDate is kept as revision and later read back as epoch milliseconds.
        this.createDate = createdDate;
        this.revision = modifiedDate;
    }

    /**
     * Method to get id.
     * @return mergedContactId
     */
    public long getMergedContactId() {
        return mergedContactId;
    }

    /**
     * Method to set merged id.
     * @param mergedContactId MergedContactId of contact.
     */
    public void setMergedContactId(long mergedContactId) {
        this.mergedContactId = mergedContactId;
    }

    /**
     * Method to get all contact details.
     * @return contact details.
     */
    public List<ContactDetail> getContactDetails() {
        return contactDetails;
    }

    /**
     * Method to set all contact details.
     * @param contactDetails commuDetails of a contact.
     */
    public void setContactDetails(List<ContactDetail> contactDetails) {
        this.contactDetails = contactDetails;
    }

    /**
     * Method to get presence item list of PresenceItems.
     * @return PresenceItemList
     */
    public List<PresenceItem> getPresenceItemList() {
        return presenceItemList;
    }

    /**
     * Method to set PresenceItemList.
     * @param presenceItemList of items
     */
    public void setPresenceItemList(List<PresenceItem> presenceItemList) {
        this.presenceItemList = presenceItemList;
    }

    /**
     * Method to get CommunityUserIds i.e. cuserid.
     * @return set of cuserids
     */
    public List<TextItem> getCuserIdList() {
        return cuserIdList;
    }

    /**
     * Method to set CommunityUserIds.
     * @param cuserIdList of cuser ids.
     */
    public void setCuserIdList(List<TextItem> cuserIdList) {
        this.cuserIdList = cuserIdList;
    }

    /**
     * Method to add a PresenceItem, replacing any item of the same community.
     * @param item Used to add items in presenceList.
     */
    public void addPresenceItem(PresenceItem item) {
        // Recreates a list that setPresenceItemList set to null, so adding always has a target.
        if (presenceItemList == null) {
            presenceItemList = new ArrayList<PresenceItem>();
        }
        Iterator<PresenceItem> it = presenceItemList.iterator();
        while (it.hasNext()) {
            PresenceItem tmpItem = it.next();
            if (tmpItem.getComId() == item.getComId()) {
                it.remove();
                // Only the first item with the same community id is removed. If the list already
                // holds duplicates, the others stay.
                break;
            }
        }
        // The new item always goes to the end, so replacing an item moves it last.
        presenceItemList.add(item);
    }

    /**
     * Method to get params.
     * @return params
     */
    public Map<String, String> getParams() {
        return this.params;
    }

    /**
     * Method to set params.
     * @param params as map.
     */
    public void setParams(Map<String, String> params) {
        // A null argument is ignored, so params never becomes null through this setter. The sync
        // revision methods depend on that.
        if (params != null) {
            this.params = params;
        }
    }

    /**
     * 
     * @return newMessage
     */
    public boolean hasNewMessage() {
        return newMessage;
    }

    /**
     * Method to set newMessage.
     * @param newMessage entered
     */
    public void setNewMessage(boolean newMessage) {
        this.newMessage = newMessage;
    }

    /**
     * Method to get presence of a user.
     * @return PresenceType
     */
    public PresenceType getOverallPresenceType() {
        // A null or empty list counts as OFFLINE.
        if (presenceItemList == null || presenceItemList.size() == 0) {
            return PresenceType.OFFLINE;
        } else {
            PresenceType presenceType = PresenceType.OFFLINE;
            for (PresenceItem presenceItem : presenceItemList) {
                final PresenceItem commPresenceItem = presenceItem;
                // ONLINE wins at once. Otherwise any IDLE item makes the result IDLE, and with
                // neither the result stays OFFLINE.
                if (commPresenceItem.getPresence() == PresenceType.ONLINE.getId()) {
                    return PresenceType.ONLINE;
                } else if (commPresenceItem.getPresence() == PresenceType.IDLE.getId()) {
                    presenceType = PresenceType.IDLE;
                }
            }
            return presenceType;
        }
    }

    /**
     * Method to get imageBytes i.e photo.
     * @return ImageBytes
     */
    public byte[] getImageBytes() {
        return imageBytes;
    }

    /**
     * Method to set imageBytes.
     * @param imageBytes like photo.
     */
    public void setImageBytes(byte[] imageBytes) {
        this.imageBytes = imageBytes;
    }

    /**
     * Method to get display name.
     * @return display name
     */
    public String getDisplayName() {
        // Uses only the first structured-name detail. A detail whose type says STRUCTURED_NAME but
        // is another class throws ClassCastException. A null contactDetails list throws
        // NullPointerException.
        for (ContactDetail detail : contactDetails) {
            if (detail.getType() == ContactDetailType.STRUCTURED_NAME) {
                return ((StructuredNameContactDetail) detail).getDisplayName();
            }
        }
        return null;
    }

    /**
     * Method to get StructuredNameContactDetails in a list.
     * @return structuredNameContactDetails
     */
    public List<StructuredNameContactDetail> getStructuredNameContactDetails() {
        // Each of these typed getters builds a new list on every call and keeps the original
        // order. Changing the returned list does not touch contactDetails.
        List<StructuredNameContactDetail> structuredNameContactDetails =
                new ArrayList<StructuredNameContactDetail>();
        for (ContactDetail detail : contactDetails) {
            if (detail.getType() == ContactDetailType.STRUCTURED_NAME) {
                structuredNameContactDetails.add((StructuredNameContactDetail) detail);
            }
        }
        return structuredNameContactDetails;
    }

    /**
     * Method to get nicknameContactDetails in a list.
     * @return nicknameContactDetails
     */
    public List<NicknameContactDetail> getNicknameContactDetails() {
        List<NicknameContactDetail> nicknameContactDetails =
                new ArrayList<NicknameContactDetail>();
        for (ContactDetail detail : contactDetails) {
            if (detail.getType() == ContactDetailType.NICKNAME) {
                nicknameContactDetails.add((NicknameContactDetail) detail);
            }
        }
        return nicknameContactDetails;
    }

    /**
     * Method to get PhoneNumber ContactDetails in the list.
     * @return phoneNumberContactDetails
     */
    public List<PhoneNumberContactDetail> getPhoneNumberContactDetails() {
        List<PhoneNumberContactDetail> phoneNumberContactDetails =
                new ArrayList<PhoneNumberContactDetail>();
        for (ContactDetail detail : contactDetails) {
            if (detail.getType() == ContactDetailType.PHONE) {
                phoneNumberContactDetails.add((PhoneNumberContactDetail) detail);
            }
        }
        return phoneNumberContactDetails;
    }

    /**
     * Method to get StructuredPostalContactDetails in a list.
     * @return structuredPostalContactDetails
     */
    public List<StructuredPostalContactDetail> getStructuredPostalContactDetails() {
        List<StructuredPostalContactDetail> structuredPostalContactDetails =
                new ArrayList<StructuredPostalContactDetail>();
        for (ContactDetail detail : contactDetails) {
            if (detail.getType() == ContactDetailType.STRUCTURED_POSTAL) {
                structuredPostalContactDetails.add((StructuredPostalContactDetail) detail);
            }
        }
        return structuredPostalContactDetails;
    }

    /**
     * Method to getEmailContactDetails in a list.
     * @return emailContactDetails
     */
    public List<EmailContactDetail> getEmailContactDetails() {
        List<EmailContactDetail> emailContactDetails =
                new ArrayList<EmailContactDetail>();
        for (ContactDetail detail : contactDetails) {
            if (detail.getType() == ContactDetailType.EMAIL) {
                emailContactDetails.add((EmailContactDetail) detail);
            }
        }
        return emailContactDetails;
    }

    /**
     * Method to get PhotoContactDetail in List.
     * @return photoContactDetails
     */
    public List<PhotoContactDetail> getPhotoContactDetails() {
        List<PhotoContactDetail> photoContactDetails =
                new ArrayList<PhotoContactDetail>();
        for (ContactDetail detail : contactDetails) {
            if (detail.getType() == ContactDetailType.PHOTO) {
                photoContactDetails.add((PhotoContactDetail) detail);
            }
        }
        return photoContactDetails;
    }

    /**
     * Method to getInterestsContactDetails in list.
     * @return interestsContactDetails
     */
    public List<InterestsContactDetail> getInterestsContactDetails() {
        List<InterestsContactDetail> interestsContactDetails =
                new ArrayList<InterestsContactDetail>();
        for (ContactDetail detail : contactDetails) {
            if (detail.getType() == ContactDetailType.INTERESTS) {
                interestsContactDetails.add((InterestsContactDetail) detail);
            }
        }
        return interestsContactDetails;
    }

    /**
     * Method to get Thumbnail Url of an Image.
     * @return imgUrl
     */
    public String getThumbnailUrl() {
        // Returns the URL of the first photo detail, even if that URL is null and a later photo
        // has one.
        for (ContactDetail detail : contactDetails) {
            if (detail.getType() == ContactDetailType.PHOTO) {
                return ((PhotoContactDetail) detail).getImgUrl();
            }
        }
        return null;
    }

    /**
     * Method to get device id.
     * @return deviceId
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Method to set device id.
     * @param deviceId of a device.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Method to get create date.
     * @return create date.
     */
    public Date getCreateDate() {
        return createDate;
    }

    /**
     * Method to set create date.
     * @param createDate of a date
     */
    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    /**
     * Method to get modified date.
     * @return modified date.
     */
    public Date getModifiedDate() {

        // A revision of 0 means unset. Any other value is read as epoch milliseconds; 1000 gives
        // one second after the epoch.
        return this.revision != 0 ? new Date(this.revision) : null;
    }

    /**
     * Method to get revision.
     * @return revision
     */
    public long getRevision() {
        return this.revision;
    }

    /**
     * Method to set revision.
     * @param revision revisisonNumeber
     */
    public void setRevision(long revision) {
        this.revision = revision;
    }

    /**
     * Method to get sync create revision.
     * @return sync create revision
     */
    public long getSyncCreateRevision() {
        // Sync revisions live as decimal strings in params. They therefore take part in equals and
        // hashCode, and setParams replaces them.
        String param = params.get("scr");
        if (param != null) {
            // A value that is not a valid long throws NumberFormatException; a missing key gives
            // 0.
            return Long.parseLong(param);
        }
        return 0;
    }

    /**
     * Method to set Sync create revision.
     * @param syncCreateRevision revision
     */
    public void setSyncCreateRevision(long syncCreateRevision) {
        // Overwrites any earlier value under the same key.
        params.put("scr", String.valueOf(syncCreateRevision));
    }

    /**
     * Method to get sync modified revision.
     * @return sync Modified revision
     */
    public long getSyncModifiedRevision() {
        String param = params.get("smr");
        if (param != null) {
            return Long.parseLong(param);
        }
        return 0;
    }

    /**
     * Method to Set sync Modified revision.
     * @param syncModifiedRevision revision
     */
    public void setSyncModifiedRevision(long syncModifiedRevision) {
        params.put("smr", String.valueOf(syncModifiedRevision));
    }

    /**
     * Method to get hashcode of a contact.
     * @return hashcode.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // deviceId, createDate and revision are left out, so contacts differing only in those get
        // the same hash.
        result = prime * result + ((contactDetails == null) ? 0 : contactDetails.hashCode());
        result = prime * result + ((cuserIdList == null) ? 0 : cuserIdList.hashCode());
        result = prime * result + (newMessage ? 1231 : 1237);
        // Hashes the array contents, not its identity; a null array hashes to 0.
        result = prime * result + Arrays.hashCode(imageBytes);
        result = prime * result + (int) (mergedContactId ^ (mergedContactId >>> 32));
        result = prime * result + ((params == null) ? 0 : params.hashCode());
        result = prime * result + ((presenceItemList == null) ? 0 : presenceItemList.hashCode());
        return result;
    }

    /**
     * Method to check if two contact Dtos are equal.
     * @param obj Takes a object instance
     * @return contactDetails,cuser,imagebytes,newMessage
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ContactDto other = (ContactDto) obj;
        if (contactDetails == null) {
            if (other.contactDetails != null) {
                return false;
            }
        } else if (!contactDetails.equals(other.contactDetails)) {
            return false;
        }
        if (cuserIdList == null) {
            if (other.cuserIdList != null) {
                return false;
            }
        } else if (!cuserIdList.equals(other.cuserIdList)) {
            return false;
        }
        if (newMessage != other.newMessage) {
            return false;
        }
        // Compares contents, and two null arrays count as equal.
        if (!Arrays.equals(imageBytes, other.imageBytes)) {
            return false;
        }
        if (mergedContactId != other.mergedContactId) {
            return false;
        }
        if (params == null) {
            if (other.params != null) {
                return false;
            }
        } else if (!params.equals(other.params)) {
            return false;
        }
        if (presenceItemList == null) {
            if (other.presenceItemList != null) {
                return false;
            }
        } else if (!presenceItemList.equals(other.presenceItemList)) {
            return false;
        }
        return true;
    }

    /**
     * Method to get String value for all attributes.
     * @return string.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(
                "ContactDto [mergedContactId=").append(mergedContactId).append(", cuserIdList=")
                .append(cuserIdList).append(", contactDetails=").append(contactDetails)
                .append(", presenceItemList=").append(presenceItemList)
                .append(", params=").append(params).append(", hasNewMessage=")
                .append(newMessage).append(", deviceId=").append(deviceId)
                .append(", createDate=").append(createDate).append(", modifiedDate=")
                .append(revision != 0 ? new Date(revision) : "null").append(", revision=")
                .append(revision).append(']');

        return sb.toString();
    }

    /**
     * Method to order the contact list according to Presence order.
     * @param contactDto contact object.
     * @return presenceItemList,mergedConId,contactDetails
     */
    @Override
    public int compareTo(ContactDto contactDto) {
        // Explicit, as Comparable requires: comparing with null must throw.
        if (contactDto == null) {
            throw new NullPointerException();
        }
        if (equals(contactDto)) {
            return 0;
        }

        // Enum compareTo follows PresenceType declaration order, so the order of those constants
        // decides the sort.
        int result = this.getOverallPresenceType().compareTo(contactDto.getOverallPresenceType());

        List<ContactDetail> contactDetails1 = new ArrayList<ContactDetail>();
        for (ContactDetail detail : contactDetails) {
            if (detail.getType() == ContactDetailType.STRUCTURED_NAME) {
                contactDetails1.add(detail);
            }
        }
        List<ContactDetail> contactDetails2 = new ArrayList<ContactDetail>();
        for (ContactDetail detail : contactDto.getContactDetails()) {
            if (detail.getType() == ContactDetailType.STRUCTURED_NAME) {
                contactDetails2.add(detail);
            }
        }
        if (result == 0) {
            // Names are compared only when both contacts have a structured name. If either lacks
            // one, the tie goes straight to mergedContactId.
            if (!contactDetails1.isEmpty() && !contactDetails2.isEmpty()) {
                StructuredNameContactDetail cd1 = (StructuredNameContactDetail) contactDetails1.get(0);
                StructuredNameContactDetail cd2 = (StructuredNameContactDetail) contactDetails2.get(0);
                // Null display names become whatever denull returns, and the comparison ignores
                // case.
                result = CommonJibeUtil.denull(cd1.getDisplayName())
                        .compareToIgnoreCase(CommonJibeUtil.denull(cd2.getDisplayName()));
            }

            // Last tie-break is the difference of the merged ids: ids 7 and 3 give 4, so 7 sorts
            // after 3.
            if (result == 0) result = (int) (this.mergedContactId - contactDto.mergedContactId);
        }
        return result;
    }

    /**
     * Method to check if there is any photo data.
     * @return boolean
     */
    public boolean hasImageData() {
        List<PhotoContactDetail> photoContactDetails = getPhotoContactDetails();
        // Only the first photo detail is checked. Photos later in the list are ignored.
        if (photoContactDetails == null || photoContactDetails.isEmpty()) {
            return false;
        }
        byte[] imgData = photoContactDetails.get(0).getImgData();
        // An empty byte array counts as no image, the same as null.
        if (imgData == null || imgData.length <= 0) {
            return false;
        }
        return true;
    }
}
