/*
 * Converts Application objects to and from a fixed-order binary record, and batches many records
 * into one Packet payload. serialize(Application) runs serialize(DataOutputStream, Application)
 * into an in-memory buffer. serializeToPacket joins these buffers with no separators and stores
 * the item count in the packet. The packet readers read that count back and call deserialize once
 * per record on one shared stream, so the write and read methods must list the same fields in the
 * same order with the same encodings.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import jibe.common.data.datatype.MobileType;
import jibe.common.data.datatype.application.Category;
import jibe.common.data.datatype.application.ContentRating;
import jibe.common.data.datatype.application.Language;
import jibe.common.data.datatype.application.SoftwareType;
import jibe.common.data.datatype.application.SubCategory;
import jibe.common.data.dto.Packet;
import jibe.common.data.model.Application;
import jibe.common.data.model.ApplicationAuthState;
import jibe.common.data.model.ApplicationPublicationState;
import jibe.common.data.serializer.Serializer;

public class ApplicationSerializer extends AbstractSerializer implements
		Serializer<Application> {

	/**
	 * Rejects a null application with IOException before any bytes are written, then returns the
	 * bytes of one record.
	 */
	@Override
	public byte[] serialize(Application input) throws IOException {

		if (input == null) {
			throw new IOException("Application has null values");
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		serialize(dos, input);

		return baos.toByteArray();
	}

	/**
	 * The order of writes here is the wire format that deserialize reads back step by step, so a
	 * write added, dropped or moved without the matching read shifts every later field. Company,
	 * name, description and appId go straight to writeUTF, so they carry no null marker and must
	 * be non-null.
	 */
	@Override
	public void serialize(DataOutputStream dos, Application input)
			throws IOException {

		dos.writeUTF(input.getCompany());
		dos.writeUTF(input.getName());
		dos.writeUTF(input.getDescription());
		dos.writeUTF(input.getAppId());
		dos.writeBoolean(input.isBypassAppValidation());
		setNullableString(input.getRole(), dos);
		setNullableString(input.getIconUrl(), dos);
		setNullableString(null == input.getCategory() ? null : input
				.getCategory().getCode(), dos);
		// Each collection is an int count followed by that many codes, the layout the reader's
		// counted loops expect; an empty set writes only a count of 0.
		dos.writeInt(input.getSubCategorySet().size());
		for (SubCategory category : input.getSubCategorySet()) {
			dos.writeUTF(category.getCode());
		}
		setNullableString(input.getCompanyUrl(), dos);
		// A missing content rating is encoded as -1, and deserialize passes that number unchanged
		// to ContentRating.fromCode.
		dos.writeInt(null == input.getContentRating() ? -1 : input
				.getContentRating().getCode());
		dos.writeInt(input.getLanguageSet().size());
		for (Language language : input.getLanguageSet()) {
			dos.writeUTF(language.getCode());
		}
		setNullableString(input.getBannerUrl(), dos);
		setNullableString(input.getKeywords(), dos);
		// A null publication state is written as the DEVELOPMENT id, so it reads back as the state
		// fromId returns for that id, not as null.
		dos.writeInt(null == input.getPublicationState() ? ApplicationPublicationState.DEVELOPMENT
				.getId() : input.getPublicationState().getId());
		dos.writeBoolean(input.isFeatured());
		dos.writeInt(input.getWeight());
		setNullableString(input.getAndroidMarketUrl(), dos);
		setNullableString(input.getAndroidPackageId(), dos);
		setNullableString(input.getAndroidPublicKey(), dos);
		setNullableString(input.getAndroidReleaseNotes(), dos);
		setNullableString(input.getAndroidScreenShotsUrl(), dos);
		// The supported-version lists travel as single strings; deserialize splits them on commas
		// into sets of SoftwareType.
		setNullableString(input.getAndroidSupportedVersions(), dos);
		setNullableString(input.getAndroidVersion(), dos);
		setNullableString(input.getAndroidVideoUrl(), dos);
		setNullableString(input.getIphoneBundleId(), dos);
		setNullableString(input.getIphoneMarketUrl(), dos);
		setNullableString(input.getIphoneReleaseNotes(), dos);
		setNullableString(input.getIphoneScreenShotsUrl(), dos);
		setNullableString(input.getIphoneSslCert(), dos);
		setNullableString(input.getIphoneSupportedVersions(), dos);
		setNullableString(input.getIphoneVersion(), dos);
		setNullableString(input.getIphoneVideoUrl(), dos);
		// Auth state is the last field and has no null check, so the application must have one
		// set.
		dos.writeInt(input.getAuthState().getId());

	}

	/**
	 * Reads fields in exactly the order serialize wrote them, parses the version strings into
	 * sets, then builds the Application through its constructor and setters. It stops right after
	 * the auth state id, leaving the stream at the start of the next record, which lets the packet
	 * readers call it repeatedly.
	 */
	@Override
	public Application deserialize(DataInputStream dis) throws IOException {

		String company = dis.readUTF(), name = dis.readUTF(), description = dis
				.readUTF(), appId = dis.readUTF();
		boolean bypassAppValidation = dis.readBoolean();
		String role = getNullableString(dis);
		String iconUrl = getNullableString(dis);
		Category category = Category.fromCode(getNullableString(dis));
		int size = dis.readInt();
		// Sub-categories go into a LinkedHashSet that keeps the written order, while languages
		// below use a HashSet that does not; repeated codes collapse to one entry in both.
		Set<SubCategory> subCategorySet = new LinkedHashSet<SubCategory>();
		for (int i = 0; i < size; i++) {
			subCategorySet.add(SubCategory.fromCode(dis.readUTF()));
		}
		String companyUrl = getNullableString(dis);
		ContentRating contentRating = ContentRating.fromCode(dis.readInt());
		size = dis.readInt();
		Set<Language> languageSet = new HashSet<Language>();
		for (int i = 0; i < size; i++) {
			languageSet.add(Language.fromCode(dis.readUTF()));
		}
		String bannerUrl = getNullableString(dis);
		String keywords = getNullableString(dis);
		ApplicationPublicationState publicationState = ApplicationPublicationState
				.fromId(dis.readInt());
		boolean featured = dis.readBoolean();
		int weight = dis.readInt();
		String androidMarketUrl = getNullableString(dis);
		String androidPackageId = getNullableString(dis);
		String androidPublicKey = getNullableString(dis);
		String androidReleaseNotes = getNullableString(dis);
		String androidScreenShotsUrl = getNullableString(dis);
		String androidSupportedVersions = getNullableString(dis);
		String androidVersion = getNullableString(dis);
		String androidVideoUrl = getNullableString(dis);
		String iphoneBundleId = getNullableString(dis);
		String iphoneMarketUrl = getNullableString(dis);
		String iphoneReleaseNotes = getNullableString(dis);
		String iphoneScreenShotsUrl = getNullableString(dis);
		String iphoneSslCert = getNullableString(dis);
		String iphoneSupportedVersions = getNullableString(dis);
		String iphoneVersion = getNullableString(dis);
		String iphoneVideoUrl = getNullableString(dis);
		ApplicationAuthState authState = ApplicationAuthState.fromId(dis
				.readInt());

		// Keeps only tokens that SoftwareType.fromCode maps to a non-null value, and
		// StringTokenizer skips empty tokens, so three tokens with one unrecognised give a
		// two-entry set; a null string gives an empty set, not null.
		Set<SoftwareType> androidSupportedVersionSet = new HashSet<SoftwareType>();
		if (androidSupportedVersions != null) {
			StringTokenizer tokemizer = new StringTokenizer(
					androidSupportedVersions, ",");
			SoftwareType sofwareType;
			while (tokemizer.hasMoreTokens()) {
				if ((sofwareType = SoftwareType.fromCode(tokemizer.nextToken())) != null) {
					androidSupportedVersionSet.add(sofwareType);
				}
			}
		}
		Set<SoftwareType> iphoneSupportedVersionSet = new HashSet<SoftwareType>();
		if (iphoneSupportedVersions != null) {
			StringTokenizer tokemizer = new StringTokenizer(
					iphoneSupportedVersions, ",");
			SoftwareType sofwareType;
			while (tokemizer.hasMoreTokens()) {
				if ((sofwareType = SoftwareType.fromCode(tokemizer.nextToken())) != null) {
					iphoneSupportedVersionSet.add(sofwareType);
				}
			}
		}

		Application output = new Application(company, name, description);
		output.setAppId(appId);
		// The app secret is not in the record, so every deserialized application gets an empty
		// secret.
		output.setAppSecret("");
		output.setAndroidMarketUrl(androidMarketUrl);
		output.setAndroidPackageId(androidPackageId);
		output.setAndroidPublicKey(androidPublicKey);
		output.setAndroidReleaseNotes(androidReleaseNotes);
		output.setAndroidScreenShotsUrl(androidScreenShotsUrl);
		output.setAndroidSupportedVersionsSet(androidSupportedVersionSet);
		output.setAndroidVersion(androidVersion);
		output.setAndroidVideoUrl(androidVideoUrl);
		output.setBypassAppValidation(bypassAppValidation);
		output.setCategory(category);
		output.setCompanyUrl(companyUrl);
		output.setContentRating(contentRating);
		output.setIconUrl(iconUrl);
		output.setRole(role);
		output.setSubCategorySet(subCategorySet);
		output.setLanguageSet(languageSet);
		output.setBannerUrl(bannerUrl);
		output.setKeywords(keywords);
		output.setPublicationState(publicationState);
		output.setFeatured(featured);
		output.setWeight(weight);
		output.setIphoneBundleId(iphoneBundleId);
		output.setIphoneMarketUrl(iphoneMarketUrl);
		output.setIphoneReleaseNotes(iphoneReleaseNotes);
		output.setIphoneScreenShotsUrl(iphoneScreenShotsUrl);
		output.setIphoneSslCert(iphoneSslCert);
		output.setIphoneSupportedVersionsSet(iphoneSupportedVersionSet);
		output.setIphoneVersion(iphoneVersion);
		output.setIphoneVideoUrl(iphoneVideoUrl);
		output.setAuthState(authState);

		return output;
	}

	/**
	 * For two applications the payload is record one followed directly by record two, the item
	 * count is 2 and the request id is 0. There is no per-record length, so a reader must parse
	 * each record fully to reach the next.
	 */
	public Packet serializeToPacket(long userId,
			Collection<Application> appCollection, MobileType mobileType)
			throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		byte[] tempBytes = null;

		for (Application app : appCollection) {
			tempBytes = serialize(app);
			dos.write(tempBytes);
		}

		dos.flush();

		int reqId = 0;

		return new Packet(userId, mobileType, reqId, appCollection.size(),
				baos.toByteArray());
	}

	/**
	 * Records go into a LinkedHashSet in payload order, and one equal to an earlier one by equals
	 * is kept once. A count above the records present makes the stream throw EOFException.
	 */
	public Set<Application> deserializeFromPacket(Packet packet)
			throws IOException {

		Set<Application> output = new LinkedHashSet<Application>();
		int count = packet.getPayloadItemCount();

		// A null or empty payload returns an empty set whatever the count says.
		if (packet.getPayload() == null || packet.getPayload().length <= 0) {
			return output;
		}

		ByteArrayInputStream bais = new ByteArrayInputStream(
				packet.getPayload());
		DataInputStream dis = new DataInputStream(bais);

		for (int i = 0; i < count; i++) {
			Application app = deserialize(dis);
			output.add(app);
		}

		return output;
	}

	/**
	 * Same loop as deserializeFromPacket but into a LinkedList, so duplicates stay and the result
	 * has count entries in payload order.
	 */
	public List<Application> deserializeFromPacketAsList(Packet packet)
			throws IOException {

		List<Application> output = new LinkedList<Application>();
		int count = packet.getPayloadItemCount();

		if (packet.getPayload() == null || packet.getPayload().length <= 0) {
			return output;
		}

		ByteArrayInputStream bais = new ByteArrayInputStream(
				packet.getPayload());
		DataInputStream dis = new DataInputStream(bais);

		for (int i = 0; i < count; i++) {
			Application app = deserialize(dis);
			output.add(app);
		}

		return output;
	}

}
