/*
 * Holds organization details as a ContactDetail whose type the constructor fixes to ORGANIZATION,
 * with eight text fields and a subtype. isSame treats two details as the same only when all nine
 * fields match, and toString lists them alongside the inherited fields.
 */
package jibe.common.data.model;

import jibe.common.data.datatype.ContactDetailType;
import jibe.common.data.datatype.OrgContactDetailSubType;
import jibe.common.util.Length;

/**
 * Model object representing a user's organization.
 */
public class OrgContactDetail extends ContactDetail {

	private String company;

	private String department;

	private String jobDescription;

	private String officeLocation;

	private String phoneticName;

	private	String phoneticNameStyle;

	private OrgContactDetailSubType subType;

	private String symbol;

	private String title;

	public OrgContactDetail() {
		type = ContactDetailType.ORGANIZATION;
	}

	public OrgContactDetailSubType getSubType() {
		return subType;
	}

	public void setSubType(final OrgContactDetailSubType subType) {
		this.subType = subType;
	}

	@Length("1024")
	public String getCompany() {
		return company;
	}

	public void setCompany(final String company) {
		this.company = company;
	}
	
	@Length("1024")
	public String getTitle() {
		return title;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	@Length("1024")
	public String getDepartment() {
		return department;
	}

	public void setDepartment(final String department) {
		this.department = department;
	}

	@Length("1024")
	public String getJobDescription() {
		return jobDescription;
	}

	@Length("1024")
	public void setJobDescription(final String jobDescription) {
		this.jobDescription = jobDescription;
	}

	@Length("1024")
	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(final String symbol) {
		this.symbol = symbol;
	}

	@Length("1024")
	public String getPhoneticName() {
		return phoneticName;
	}

	public void setPhoneticName(final String phoneticName) {
		this.phoneticName = phoneticName;
	}

	@Length("1024")
	public String getOfficeLocation() {
		return officeLocation;
	}

	public void setOfficeLocation(final String officeLocation) {
		this.officeLocation = officeLocation;
	}

	@Length("1024")
	public String getPhoneticNameStyle() {
		return phoneticNameStyle;
	}

	public void setPhoneticNameStyle(final String phoneticNameStyle) {
		this.phoneticNameStyle = phoneticNameStyle;
	}

	/**
	 * Checks the fields one by one and returns false at the first mismatch; inherited ccdId, label
	 * and rawContactId are not compared, so the same organization stored on two raw contacts still
	 * matches.
	 */
	@Override
	public boolean isSame(final Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof OrgContactDetail))
			return false;
		final OrgContactDetail that = (OrgContactDetail) obj;
		// Each text field uses the same null-safe test: null matches only null, otherwise
		// String.equals decides, so case and whitespace differences count as a mismatch.
		if (this.company != null ? !this.company.equals(that.company) : that.company != null)
			return false;
		if (this.department != null ? !this.department.equals(that.department) : that.department != null)
			return false;
		if (this.jobDescription != null ? !this.jobDescription.equals(that.jobDescription) : that.jobDescription != null)
			return false;
		if (this.officeLocation != null ? !this.officeLocation.equals(that.officeLocation) : that.officeLocation != null)
			return false;
		if (this.phoneticName != null ? !this.phoneticName.equals(that.phoneticName) : that.phoneticName != null)
			return false;
		if (this.phoneticNameStyle != null ? !this.phoneticNameStyle.equals(that.phoneticNameStyle) : that.phoneticNameStyle != null)
			return false;
		// Subtypes are compared by identity, which is enough because each constant exists once;
		// two null subtypes match.
		if (this.subType != that.subType)
			return false;
		if (this.symbol != null ? !this.symbol.equals(that.symbol) : that.symbol != null)
			return false;
		if (this.title != null ? !this.title.equals(that.title) : that.title != null)
			return false;
		return true;
	}
	
	@SuppressWarnings("nls")
	@Override
	public String toString() {
		return new StringBuilder("OrgContactDetail [company=").append(company)
			.append(", department=").append(department).append(", jobDescription=")
			.append(jobDescription).append(", officeLocation=").append(officeLocation)
			.append(", phoneticName=").append(phoneticName).append(", phoneticNameStyle=")
			.append(phoneticNameStyle).append(", subType=").append(subType)
			.append(", symbol=").append(symbol).append(", title=").append(title)
			.append(", ccdId=").append(ccdId).append(", label=").append(label)
			.append(", rawContactId=").append(rawContactId).append(", type=")
			.append(type).append("]").toString();
	}
}
