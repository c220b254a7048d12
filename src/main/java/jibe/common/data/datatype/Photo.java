/*
 * Mutable holder for a photo: the image as bytes or as a URL string, plus a caption, a file name,
 * an optional location and the owning comId and cuserId. The getters return the stored array and
 * BitSet themselves, so changes a caller makes to them alter this photo.
 */
package jibe.common.data.datatype;

import java.util.BitSet;

/**
 * Value object that represents the photo item 
 *
 */
public class Photo {

	private String fileName;
	private String caption;
	private byte[] imageBytes;
	private String imageUrlString;
	private Location location;
	private int comId;
	private String cuserId = "";
	/**
	 * Starts empty, not null, so callers can set bits without a null check unless
	 * setCommunityBitSet has been given null.
	 */
	private BitSet communityBitSet = new BitSet();

	/**
	 * Leaves fileName, imageUrlString and location null and comId at 0.
	 */
	public Photo(String caption, byte[] imageBytes) {
		this.caption = caption;
		this.imageBytes = imageBytes;
	}

    public Photo() {
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

	public String getCaption() {
		return caption;
	}

    public void setCaption(String caption) {
        this.caption = caption;
    }

	public byte[] getImageBytes() {
		return imageBytes;
	}

    public void setImageBytes(byte[] imageBytes) {
        this.imageBytes = imageBytes;
    }

	public String getImageUrlString() {
		return imageUrlString;
	}

    public void setImageUrlString(String imageUrlString) {
        this.imageUrlString = imageUrlString;
    }

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
	    this.location = location;
    }

	public int getComId() {
		return comId;
	}

    public void setComId(int comId) {
        this.comId = comId;
    }

	public String getCuserId() {
		return cuserId;
	}

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

	public BitSet getCommunityBitSet() {
		return communityBitSet;
	}

    public void setCommunityBitSet(BitSet communityBitSet) {
        this.communityBitSet = communityBitSet;
    }
}
