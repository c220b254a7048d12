/*
 * Contact detail for a postal address split into street, PO box, neighborhood, city, region,
 * postcode and country, plus a one-line formatted form and a subtype. The constructor fixes the
 * inherited type to STRUCTURED_POSTAL. hasDataFields reports whether any structured part is
 * filled, and isSame compares two addresses field by field.
 */
package jibe.common.data.model;

import jibe.common.data.datatype.ContactDetailType;
import jibe.common.data.datatype.StructuredPostalContactDetailSubType;
import jibe.common.util.Length;

public class StructuredPostalContactDetail extends ContactDetail {
	private String street;       // StructuredPostal.STREET
	private String pobox;        // StructuredPostal.POBOX
	private String neighborhood; // StructuredPostal.NEIGHBORHOOD
	private String city; // StructuredPostal.CITY
	private String region; // StructuredPostal.REGION
	private String postcode; // StructuredPostal.POSTCODE
	private String country; // StructuredPostal.COUNTRY
	private String formattedAddress; // StructuredPostal.FORMATTED_ADDRESS
	private StructuredPostalContactDetailSubType subType;

	public StructuredPostalContactDetail() {
		super();
		this.type = ContactDetailType.STRUCTURED_POSTAL;
	}

	public StructuredPostalContactDetailSubType getSubType() {
		return subType;
	}

	public void setSubType(StructuredPostalContactDetailSubType subType) {
		this.subType = subType;
	}

	@Length("1024")
	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	@Length("1024")
	public String getPobox() {
		return pobox;
	}

	public void setPobox(String pobox) {
		this.pobox = pobox;
	}

	@Length("1024")
	public String getNeighborhood() {
		return neighborhood;
	}

	public void setNeighborhood(String neighborhood) {
		this.neighborhood = neighborhood;
	}

	@Length("1024")
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	@Length("1024")
	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	@Length("1024")
	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	@Length("1024")
	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	@Length("1024")
	public String getFormattedAddress() {
		return formattedAddress;
	}

	public void setFormattedAddress(String formattedAddress) {
		this.formattedAddress = formattedAddress;
	}

	// This method returns true if the StructuredPostalContactField (i.e. address)
	// has any data fields other than the formattedAddress field.
	public boolean hasDataFields() {
		// Whitespace-only values count as empty. formattedAddress and subType are not looked at,
		// so an address holding only a formatted string gives false.
		if ( (this.street != null && this.street.trim().length() > 0) ||
			 (this.pobox != null && this.pobox.trim().length() > 0) ||
			 (this.neighborhood != null && this.neighborhood.trim().length() > 0) ||
			 (this.neighborhood != null && this.neighborhood.trim().length() > 0) ||
			 (this.city != null && this.city.trim().length() > 0) ||
			 (this.region != null && this.region.trim().length() > 0) ||
			 (this.postcode != null && this.postcode.trim().length() > 0) ||
			 (this.country != null && this.country.trim().length() > 0) ) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isSame(Object o) {
		if (this == o)
			return true;
		// Uses getClass rather than instanceof, unlike the other detail types shown here. A
		// subclass instance therefore never matches this one, even with equal fields.
		if (o == null || getClass() != o.getClass())
			return false;

		StructuredPostalContactDetail that = (StructuredPostalContactDetail) o;

		// All nine fields, including formattedAddress and subType, must match. subType is compared
		// with equals here, not by reference. Strings compare exactly, so Main St and Main St.
		// differ.
		if (city != null ? !city.equals(that.city) : that.city != null)
			return false;

		if (country != null ? !country.equals(that.country) : that.country != null)
			return false;

		if (formattedAddress != null ? !formattedAddress.equals(that.formattedAddress) : that.formattedAddress != null)
			return false;

		if (neighborhood != null ? !neighborhood.equals(that.neighborhood) : that.neighborhood != null)
			return false;

		if (pobox != null ? !pobox.equals(that.pobox) : that.pobox != null)
			return false;

		if (postcode != null ? !postcode.equals(that.postcode) : that.postcode != null)
			return false;

		if (region != null ? !region.equals(that.region) : that.region != null)
			return false;

		if (street != null ? !street.equals(that.street) : that.street != null)
			return false;

		if (subType != null ? !subType.equals(that.subType) : that.subType != null)
			return false;

		return true;
	}

	@Override
	public String toString() {
		// Adds the inherited ccdId, label, rawContactId and type, which isSame leaves out.
		return "StructuredPostalContactDetail ["
			+ "city=" + city + ", country=" + country
			+ ", formattedAddress=" + formattedAddress
			+ ", neighborhood=" + neighborhood
			+ ", pobox=" + pobox
			+ ", postcode=" + postcode
			+ ", region=" + region
			+ ", street=" + street
			+ ", subType=" + subType
			+ ", ccdId=" + ccdId
			+ ", label=" + label
			+ ", rawContactId=" + rawContactId
			+ ", type=" + type + "]";
	}
}
