/*
 * Describes an application entry: its id and secret, store listing details, a publication state
 * with a date for each stage, a sort weight, and per-platform fields for Android and iPhone.
 * Multi-valued properties (sub-categories, languages, supported versions) are stored as
 * comma-joined code strings. Each get parses the string into a fresh set; each set rebuilds the
 * whole string, while the add methods append one code. Both public constructors reject a null name
 * and call initDefaults. Instances sort by weight, then by name.
 */
package jibe.common.data.model;

import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.StringTokenizer;

import jibe.common.data.datatype.application.Category;
import jibe.common.data.datatype.application.ContentRating;
import jibe.common.data.datatype.application.Language;
import jibe.common.data.datatype.application.SoftwareType;
import jibe.common.data.datatype.application.SubCategory;
import jibe.common.util.AppIdGenerator;
import jibe.common.util.CommonStringUtil;
import jibe.common.util.UUIDAppIdGenerator;

public class Application extends AbstractEntity implements Comparable<Application> {
    private String company;
    private String name;
    private String description;
    private String appId;
    private String appSecret;
    private boolean bypassAppValidation;
    private String role;
    private String iconUrl;
    private Category category;
    /**
     * Comma-joined SubCategory codes. Their order follows the set given to setSubCategorySet,
     * followed by any codes appended through addSubCategory.
     */
    private String subCategoryCodes;
    private ContentRating contentRating;
    /**
     * Comma-joined Language codes, in the same format as subCategoryCodes.
     */
    private String languageCodes;
    private String companyUrl;
    private String bannerUrl;
    private String keywords;
    /**
     * New instances start in DEVELOPMENT. The dates below are separate fields, and nothing here
     * sets them when the state changes.
     */
    private ApplicationPublicationState publicationState = ApplicationPublicationState.DEVELOPMENT;
    private Date submittedDate;
    private Date approvedDate;
    private Date publishedDate;
    private Date unpublishedDate;
    private Date rejectedDate;
    private boolean featured = false;
    /**
     * compareTo sorts by this value first; ties fall back to name.
     */
    private int weight = 0;

    // Android specific properties
    private String androidMarketUrl;
    private String androidPackageId;
    private String androidPublicKey;
    private String androidReleaseNotes;
    private String androidScreenShotsUrl;
    /**
     * Comma-joined SoftwareType codes. setAndroidSupportedVersionsSet writes this field, and the
     * two version getters read it.
     */
    private String androidSupportedVersionCodes;
    private String androidVersion;
    private String androidVideoUrl;
    // iPhone specific properties
    private String iphoneBundleId;
    private String iphoneMarketUrl;
    private String iphoneReleaseNotes;
    private String iphoneSslCert;
    private String iphoneScreenShotsUrl;
    private String iphoneSupportedVersionCodes;
    private String iphoneVersion;
    private String iphoneVideoUrl;
    
    /**
     * This field is public, so callers can change it directly as well as through setAuthState.
     */
    public ApplicationAuthState authState = ApplicationAuthState.VALID;
    
    /**
     * Shared by every Application, so setAppIdGenerator changes it for all instances. The
     * three-argument constructor uses it to generate the id and secret.
     */
    private static AppIdGenerator appIdGenerator = new UUIDAppIdGenerator();
    /**
     * Used both to join and to split the code strings, so no code may contain a comma or it would
     * be read back as two codes.
     */
    public static final String COMMA_SEPARATOR = ",";

    /**
     * Being private, this is reachable only through reflection. It skips the name check and
     * initDefaults, so category, rating and all code strings stay null.
     */
    @SuppressWarnings("unused")
    private Application() {
    }

    /**
     * The id and secret come from the shared static generator at construction time. A null name
     * throws IllegalArgumentException with no message; company and description may be null.
     */
    public Application(final String company, final String name, final String description) {
        if (name == null) throw new IllegalArgumentException();

        this.company = company;
        this.name = name;
        this.description = description;
        this.appId = appIdGenerator.generateAppId();
        this.appSecret = appIdGenerator.generateAppSecret();

        initDefaults();
    }

    /**
     * Stores the given id and secret unchanged instead of generating them, but still applies the
     * same name check and defaults.
     */
    public Application(String company, String name, String description,
			String appId, String appSecret) {
    	if (name == null) throw new IllegalArgumentException();

    	this.company = company;
    	this.name = name;
    	this.description = description;
    	this.appId = appId;
    	this.appSecret = appSecret;

    	initDefaults();
    }

    /**
     * Sets category APPLICATIONS, sub-category TOOLS, rating EVERYONE and language ENGLISH. It
     * goes through the setters, so the code strings get the same format the getters parse.
     */
    private void initDefaults() {
        this.category = Category.APPLICATIONS;
        Set<SubCategory> subCatSet = new LinkedHashSet<SubCategory>();
        subCatSet.add(SubCategory.TOOLS);
        setSubCategorySet(subCatSet);
        setContentRating(ContentRating.EVERYONE);
        Set<Language> languageSet = new HashSet<Language>();
        languageSet.add(Language.ENGLISH);
        setLanguageSet(languageSet);
	}

    public String getCompany() {
        return company;
    }

    public void setCompany(final String company) {
        this.company = company;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(final String appId) {
        this.appId = appId;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public AppIdGenerator getAppIdGenerator() {
        return appIdGenerator;
    }

    /**
     * Although this is an instance method, it replaces the static generator, so it affects every
     * Application constructed afterwards.
     */
    public void setAppIdGenerator(final AppIdGenerator generator) {
        appIdGenerator = generator;
    }

	public Category getCategory() {
        return this.category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public Set<SubCategory> getSubCategorySet() {
        // Returns a new set on each call, so changing it does not change this entity; pass it to
        // setSubCategorySet to store it.
        Set<SubCategory> subCatSet = new LinkedHashSet<SubCategory>(); //keep insertion order
        // A null or blank string gives an empty set. Pieces are not trimmed, so a code string must
        // not contain spaces around commas.
        if(subCategoryCodes == null || subCategoryCodes.trim().length() == 0) {
            return subCatSet;
        }

        for(String elem: subCategoryCodes.split(COMMA_SEPARATOR)) {
            // Duplicate codes in the string collapse into one set entry.
            subCatSet.add(SubCategory.fromCode(elem));
        }

        return subCatSet;
    }

    public void setSubCategorySet(Set<SubCategory> subCatSet) {
        // Null is ignored and leaves the current codes in place, while an empty set stores "".
        if(subCatSet == null) return;
        StringBuilder sb = new StringBuilder("");
        for(SubCategory sub : subCatSet) {
            sb.append(sub.getCode()).append(COMMA_SEPARATOR);
        }
        // Cuts off the trailing comma. For example, codes A and B build "A,B," and are stored as
        // "A,B".
        subCategoryCodes = (sb.length() > 0)? sb.substring(0,sb.lastIndexOf(COMMA_SEPARATOR)) : sb.toString();
    }

    public void addSubCategory(SubCategory subCategory) {
        if(subCategory == null) return;
        // When the current string counts as empty per CommonStringUtil.isEmpty, the string
        // restarts from ""; otherwise a comma goes before the new code. Repeats are not checked,
        // so the same code can appear twice, and the getter collapses such repeats.
        if(CommonStringUtil.isEmpty(subCategoryCodes)) { subCategoryCodes = ""; }
        else { subCategoryCodes += COMMA_SEPARATOR; }
        subCategoryCodes += subCategory.getCode();
    }

    public Set<Language> getLanguageSet() {
        // This is a HashSet, so unlike the sub-category getter it does not keep the stored order.
        Set<Language> langSet = new HashSet<Language>();
        if(languageCodes == null || languageCodes.trim().length() == 0) return langSet;
        for(String elem: languageCodes.split(COMMA_SEPARATOR)) {
            langSet.add(Language.fromCode(elem));
        }
        return langSet;
    }

    public void setLanguageSet(Set<Language> langSet) {
        // As with sub-categories, null leaves the codes unchanged and an empty set stores "".
        if(langSet == null) return;
        StringBuffer sb = new StringBuffer("");
        for(Language lang : langSet) {
            sb.append(lang.getCode()).append(COMMA_SEPARATOR);
        }
        languageCodes = (sb.length() > 0)? sb.substring(0,sb.lastIndexOf(COMMA_SEPARATOR)) : sb.toString();
    }

    public void addLanguage(Language language) {
        if(language == null) return;
        if(CommonStringUtil.isEmpty(languageCodes)) { languageCodes = ""; }
        else { languageCodes += COMMA_SEPARATOR; }
        languageCodes += language.getCode();
    }

    public ContentRating getContentRating() {
        return contentRating;
    }

    public void setContentRating(ContentRating contentRating) {
        this.contentRating = contentRating;
    }
    
    public Set<SoftwareType> getAndroidSupportedVersionsSet() {
    	Set<SoftwareType> svSet = new HashSet<SoftwareType>();
    	if(this.androidSupportedVersionCodes != null) {
    		// StringTokenizer skips empty tokens, so "" or ",," gives an empty set. A null string
    		// also gives an empty set.
    		StringTokenizer toks = new StringTokenizer(androidSupportedVersionCodes, COMMA_SEPARATOR);
    		while(toks.hasMoreTokens()) {
    			svSet.add(SoftwareType.fromCode(toks.nextToken()));
    		}
    	}
    	return svSet;
    }
    
    /**
     * Unlike the sub-category and language setters, null here clears the codes to "" instead of
     * being ignored.
     */
    public void setAndroidSupportedVersionsSet(Set<SoftwareType> svSet) {
    	StringBuffer sb = new StringBuffer("");
    	if(svSet != null) {
    		for(SoftwareType sv: svSet) {
    			sb.append(sv.getCode()).append(COMMA_SEPARATOR);
    		}
    	}
    	this.androidSupportedVersionCodes = (sb.length() > 0)? sb.substring(0,sb.lastIndexOf(COMMA_SEPARATOR)) : sb.toString();
    }
    
    /**
     * Returns the raw comma-joined codes, not a parsed set.
     */
    public String getAndroidSupportedVersions() {
    	return androidSupportedVersionCodes;
    }

    public String getCompanyUrl() {
    	return companyUrl;
    }

    public void setCompanyUrl(String companyUrl) {
    	this.companyUrl = companyUrl;
    }

    public boolean isBypassAppValidation() {
		return bypassAppValidation;
	}

	public void setBypassAppValidation(boolean bypassAppValidation) {
		this.bypassAppValidation = bypassAppValidation;
	}

	public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public ApplicationPublicationState getPublicationState() {
        return publicationState;
    }

    public void setPublicationState(ApplicationPublicationState publicationState) {
        this.publicationState = publicationState;
    }

    public Date getSubmittedDate() {
        return submittedDate;
    }

    public void setSubmittedDate(Date submittedDate) {
        this.submittedDate = submittedDate;
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        this.approvedDate = approvedDate;
    }

    public Date getPublishedDate() {
        return publishedDate;
    }

    public void setPublishedDate(Date publishedDate) {
        this.publishedDate = publishedDate;
    }

    public Date getUnpublishedDate() {
        return unpublishedDate;
    }

    public void setUnpublishedDate(Date unpublishedDate) {
        this.unpublishedDate = unpublishedDate;
    }

    public Date getRejectedDate() {
        return rejectedDate;
    }

    public void setRejectedDate(Date rejectedDate) {
        this.rejectedDate = rejectedDate;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
    	this.featured = featured;
    }
    
    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
    	this.weight=weight;
    }

	public String getAndroidVersion() {
		return androidVersion;
	}

	public void setAndroidVersion(String androidVersion) {
		this.androidVersion = androidVersion;
	}

	public String getAndroidPackageId() {
		return androidPackageId;
	}

	public void setAndroidPackageId(String androidPackageId) {
		this.androidPackageId = androidPackageId;
	}

	public String getAndroidPublicKey() {
		return androidPublicKey;
	}

	public void setAndroidPublicKey(String androidPublicKey) {
		this.androidPublicKey = androidPublicKey;
	}

	public String getAndroidMarketUrl() {
		return androidMarketUrl;
	}

	public void setAndroidMarketUrl(String androidMarketUrl) {
		this.androidMarketUrl = androidMarketUrl;
	}

	public String getAndroidScreenShotsUrl() {
		return androidScreenShotsUrl;
	}

	public void setAndroidScreenShotsUrl(String androidScreenShotsUrl) {
		this.androidScreenShotsUrl = androidScreenShotsUrl;
	}

	public String getAndroidVideoUrl() {
		return androidVideoUrl;
	}

	public void setAndroidVideoUrl(String androidVideoUrl) {
		this.androidVideoUrl = androidVideoUrl;
	}

	public String getAndroidReleaseNotes() {
		return androidReleaseNotes;
	}

	public void setAndroidReleaseNotes(String androidReleaseNotes) {
		this.androidReleaseNotes = androidReleaseNotes;
	}

	public String getIphoneVersion() {
		return iphoneVersion;
	}

	public void setIphoneVersion(String iphoneVersion) {
		this.iphoneVersion = iphoneVersion;
	}

	/**
	 * Works like getAndroidSupportedVersionsSet, but reads iphoneSupportedVersionCodes.
	 */
	public Set<SoftwareType> getIphoneSupportedVersionsSet() {
		Set<SoftwareType> svSet = new HashSet<SoftwareType>();
		if(this.iphoneSupportedVersionCodes != null) {
			StringTokenizer toks = new StringTokenizer(iphoneSupportedVersionCodes, COMMA_SEPARATOR);
			while(toks.hasMoreTokens()) {
				svSet.add(SoftwareType.fromCode(toks.nextToken()));
			}
		}
		return svSet;
	}
	    
	/**
	 * Works like setAndroidSupportedVersionsSet, so null also clears the codes to "".
	 */
	public void setIphoneSupportedVersionsSet(Set<SoftwareType> svSet) {
		StringBuffer sb = new StringBuffer("");
		if(svSet != null) {
			for(SoftwareType sv: svSet) {
				sb.append(sv.getCode()).append(COMMA_SEPARATOR);
			}
		}
		this.iphoneSupportedVersionCodes = (sb.length() > 0)? sb.substring(0,sb.lastIndexOf(COMMA_SEPARATOR)) : sb.toString();
	}
	    
	public String getIphoneSupportedVersions() {
		return iphoneSupportedVersionCodes;
	}

	public String getIphoneBundleId() {
		return iphoneBundleId;
	}

	public void setIphoneBundleId(String iphoneBundleId) {
		this.iphoneBundleId = iphoneBundleId;
	}

	public String getIphoneSslCert() {
		return iphoneSslCert;
	}

	public void setIphoneSslCert(String iphoneSslCert) {
		this.iphoneSslCert = iphoneSslCert;
	}

	public String getIphoneMarketUrl() {
		return iphoneMarketUrl;
	}

	public void setIphoneMarketUrl(String iphoneMarketUrl) {
		this.iphoneMarketUrl = iphoneMarketUrl;
	}

	public String getIphoneScreenShotsUrl() {
		return iphoneScreenShotsUrl;
	}

	public void setIphoneScreenShotsUrl(String iphoneScreenShotsUrl) {
		this.iphoneScreenShotsUrl = iphoneScreenShotsUrl;
	}

	public String getIphoneVideoUrl() {
		return iphoneVideoUrl;
	}

	public void setIphoneVideoUrl(String iphoneVideoUrl) {
		this.iphoneVideoUrl = iphoneVideoUrl;
	}

	public String getIphoneReleaseNotes() {
		return iphoneReleaseNotes;
	}

	public void setIphoneReleaseNotes(String iphoneReleaseNotes) {
		this.iphoneReleaseNotes = iphoneReleaseNotes;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public ApplicationAuthState getAuthState() {
		return authState;
	}

	public void setAuthState(ApplicationAuthState authState) {
		this.authState = authState;
	}
	
	/**
	 * Lower weights sort first. For example, weights 5 and 2 return 3, so this instance sorts
	 * after the other. With equal weights, name decides, so name must be non-null here. Two
	 * instances with the same weight and name compare as 0, and a TreeSet would keep only one of
	 * them.
	 */
	@Override
    public int compareTo(Application other) {
        // equal weights are ordered by name
        if (this.weight==other.getWeight()) {
                return this.name.compareTo(other.getName());
        }
        return  this.getWeight() - other.getWeight();
    }
	
	@Override
	public String toString() {
		// Multi-valued properties are printed as their raw code strings.
		StringBuilder sb = new StringBuilder();
		sb.append("Application [company=");
		sb.append(company);
		sb.append(", name=");
		sb.append(name);
		sb.append(", description=");
		sb.append(description);
		sb.append(", appId=");
		sb.append(appId);
		sb.append(", appSecret=");
		sb.append(appSecret);
		sb.append(", bypassAppValidation=");
		sb.append(bypassAppValidation);
		sb.append(", role=");
		sb.append(role);
		sb.append(", iconUrl=");
		sb.append(iconUrl);
		sb.append(", category=");
		sb.append(category);
		sb.append(", subCategory=");
		sb.append(subCategoryCodes);
		sb.append(", contentRating=");
		sb.append(contentRating);
		sb.append(", bannerUrl=");
		sb.append(bannerUrl);
		sb.append(", keywords = ");
		sb.append(keywords);
		sb.append(", publicationstate=");
		sb.append(publicationState);
		sb.append(", featured = ");
		sb.append(featured);
		sb.append(", weight = ");
		sb.append(weight);
		sb.append(", languages=");
		sb.append(languageCodes);
		sb.append(", companyUrl=");
		sb.append(companyUrl);
		sb.append(", androidMarketUrl=");
		sb.append(androidMarketUrl);
		sb.append(", androidPackageId=");
		sb.append(androidPackageId);
		sb.append(", androidPublicKey=");
		sb.append(androidPublicKey);
		sb.append(", androidReleaseNotes=");
		sb.append(androidReleaseNotes);
		sb.append(", androidScreenShotsUrl=");
		sb.append(androidScreenShotsUrl);
		sb.append(", androidSupportedVersions=");
		sb.append(androidSupportedVersionCodes);
		sb.append(", androidVersion=");
		sb.append(androidVersion);
		sb.append(", androidVideoUrl=");
		sb.append(androidVideoUrl);
		sb.append(", iphoneBundleId=");
		sb.append(iphoneBundleId);
		sb.append(", iphoneMarketUrl=");
		sb.append(iphoneMarketUrl);
		sb.append(", iphoneReleaseNotes=");
		sb.append(iphoneReleaseNotes);
		sb.append(", iphoneSslCert=");
		sb.append(iphoneSslCert);
		sb.append(", iphoneScreenShotsUrl=");
		sb.append(iphoneScreenShotsUrl);
		sb.append(", iphoneSupportedVersions=");
		sb.append(iphoneSupportedVersionCodes);
		sb.append(", iphoneVersion=");
		sb.append(iphoneVersion);
		sb.append(", iphoneVideoUrl=");
		sb.append(iphoneVideoUrl);		
		sb.append(", authState=");
		sb.append(authState);
		sb.append("]");
		return sb.toString();
	}

}
