/*
 * Converts contact DTOs to and from a compact binary form built with DataOutputStream, and bundles
 * lists of them into a Packet whose payload is the records written back to back, plus an item
 * count. Each record starts with a boolean flag: true marks a partial record taken from a
 * ContactDtoLite (id, create date, revision, deleted flag, params), and false marks a full record
 * (id, typed details, cuser id items, create date, revision, presence items, params, device id).
 * When writing, details are dispatched by their type to one serializer field per type, and each of
 * those serializers writes the shared detail header before its own fields. When reading,
 * contactDetailSerializer reads that header first, and the matching type serializer then reads the
 * rest. The format has no field tags or lengths, so deserialize must read every field in exactly
 * the order serialize writes it.
 */
package jibe.common.data.serializer.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jibe.common.data.datatype.MobileType;
import jibe.common.data.datatype.PresenceItem;
import jibe.common.data.datatype.TextItem;
import jibe.common.data.dto.ContactDto;
import jibe.common.data.dto.ContactDtoLite;
import jibe.common.data.dto.Packet;
import jibe.common.data.model.ContactDetail;
import jibe.common.data.model.DeviceContactDetail;
import jibe.common.data.model.EmailContactDetail;
import jibe.common.data.model.EventContactDetail;
import jibe.common.data.model.GroupMembershipContactDetail;
import jibe.common.data.model.HeadlineContactDetail;
import jibe.common.data.model.IMContactDetail;
import jibe.common.data.model.IndustryContactDetail;
import jibe.common.data.model.InterestsContactDetail;
import jibe.common.data.model.LocationContactDetail;
import jibe.common.data.model.NicknameContactDetail;
import jibe.common.data.model.NoteContactDetail;
import jibe.common.data.model.OrgContactDetail;
import jibe.common.data.model.PhoneNumberContactDetail;
import jibe.common.data.model.PhotoContactDetail;
import jibe.common.data.model.RelationContactDetail;
import jibe.common.data.model.StructuredNameContactDetail;
import jibe.common.data.model.StructuredPostalContactDetail;
import jibe.common.data.model.WebsiteContactDetail;
import jibe.common.data.serializer.Serializer;

public class ContactDtoSerializer extends AbstractSerializer implements Serializer<ContactDto>{

	/**
	 * Used only on the read path, to read the shared header that every type serializer writes
	 * first; the type in that header picks which type serializer reads the remainder of the
	 * detail.
	 */
	private ContactDetailSerializer contactDetailSerializer = new ContactDetailSerializer();
	
	private EmailContactDetailSerializer emailSerializer  = new EmailContactDetailSerializer();
	
	private StructuredNameSerializer structuredNameSerializer = new StructuredNameSerializer();
	private StructuredPostalSerializer structuredPostalSerializer = new StructuredPostalSerializer();
	private PhoneNumberContactDetailSerializer phoneNumberSerializer = new PhoneNumberContactDetailSerializer();
	private EventContactDetailSerializer eventSerializer = new EventContactDetailSerializer();
	private GroupMembershipContactDetailSerializer groupMembershipSerializer = new GroupMembershipContactDetailSerializer();
	private IMContactDetailSerializer imSerializer = new IMContactDetailSerializer();
	private NicknameContactDetailSerializer nicknameSerializer = new NicknameContactDetailSerializer();
	private NoteContactDetailSerializer noteSerializer = new NoteContactDetailSerializer();
	private OrgContactDetailSerializer orgSerializer = new OrgContactDetailSerializer();
	private PhotoContactDetailSerializer photoSerializer = new PhotoContactDetailSerializer();
	private RelationContactDetailSerializer relationSerializer = new RelationContactDetailSerializer();
	private WebsiteContactDetailSerializer websiteSerializer = new WebsiteContactDetailSerializer();
	private InterestsContactDetailSerializer interestsSerializer = new InterestsContactDetailSerializer();
	private DeviceContactDetailSerializer deviceSerializer = new DeviceContactDetailSerializer();
	private HeadlineContactDetailSerializer headlineSerializer = new HeadlineContactDetailSerializer();
	private IndustryContactDetailSerializer industrySerializer = new IndustryContactDetailSerializer();
	private LocationContactDetailSerializer locationSerializer = new LocationContactDetailSerializer();
	
	/**
	 * Held as the Serializer interface; it writes or reads one presence item for each entry
	 * counted in the full record.
	 */
	private Serializer<PresenceItem> presenceItemSerializer = new PresenceItemSerializer();
	
	/**
	 * Wraps the single contact in a one-element list, so the packet's item count is 1 and its
	 * request id is 0 through the three-argument overload.
	 */
	public Packet serializeToPacket(long currentUserId,MobileType mobileType,ContactDto contact) throws IOException {
		List<ContactDto> list = new ArrayList<ContactDto>();
		list.add(contact);
		return serializeToPacket(currentUserId, mobileType, list);
	}
	
	/**
	 * Records are appended with no length prefix, so a reader finds each boundary only by parsing
	 * every record in full and stops after the packet's item count.
	 */
	public Packet serializeToPacket(long currentUserId,MobileType mobileType,List<ContactDto> contactList,int requestId) throws IOException {
		
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(byteArrayOutputStream);
		
		for (ContactDto contact : contactList) {
			byte[] contactBytes;

			// The runtime check is needed because the loop variable's static type is ContactDto,
			// and Java picks overloads at compile time; without the cast a ContactDtoLite would be
			// written in the full format.
			if (contact instanceof ContactDtoLite) {
				contactBytes = serialize((ContactDtoLite)contact);
			} else {
				contactBytes = serialize(contact);
			}
			dos.write(contactBytes);
		}
		
		dos.flush();
		
		// The item count is the list size. For example, three contacts give a count of 3 and a
		// payload of three concatenated records. A null element makes serialize throw IOException,
		// and no packet is built.
		return new Packet(currentUserId, mobileType, requestId, contactList.size(), byteArrayOutputStream.toByteArray());
		
	}
	
	public Packet serializeToPacket(long currentUserId,MobileType mobileType,List<ContactDto> contactList) throws IOException {
		return serializeToPacket(currentUserId, mobileType, contactList,0);
	}
	
	/**
	 * Returns an empty list when the count is zero or negative, or when the payload is null or
	 * empty. Otherwise it reads exactly itemCount records in sequence; a payload shorter than that
	 * ends in an EOFException from DataInputStream, and any trailing bytes are ignored.
	 */
	public List<ContactDto> deserializeFromPacket(Packet packet) throws IOException {
		List<ContactDto> contactList = new ArrayList<ContactDto>();
		
		int itemCount = packet.getPayloadItemCount();

		
		if (itemCount <= 0 || packet.getPayload() == null || packet.getPayload().length == 0) {
			return contactList;
		} else {
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(packet.getPayload());
			
			DataInputStream dis = new DataInputStream(byteArrayInputStream);
			
			for(int i=0; i < itemCount; i++) {
				ContactDto contact = deserialize(dis);
				contactList.add(contact);
			}
		}
		
		return contactList;
		
	}

	@Override
	public byte[] serialize(ContactDto contact) throws IOException {
		
		
		// A null contact is rejected as an IOException rather than left to fail inside the field
		// writes.
		if(contact == null)
			throw new IOException("SerializedContact has null values");
		
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		
		DataOutputStream dos = new DataOutputStream(byteArrayOutputStream);
		
		serialize(dos,contact);
		
		return byteArrayOutputStream.toByteArray();
	}
	
	/**
	 * Writes the partial record in the order that the true branch of deserialize reads it. Keys
	 * and values go through writeUTF, which needs non-null strings and limits each encoded string
	 * to 65535 bytes.
	 */
	public byte[] serialize(ContactDtoLite contact) throws IOException {
		if(contact == null)
			throw new IOException("SerializedContact has null values");
		
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		
		DataOutputStream dos = new DataOutputStream(byteArrayOutputStream);
		
		// True tells deserialize to build a ContactDtoLite and to read only the short field list.
		dos.writeBoolean(true);
		
		dos.writeLong(contact.getMergedContactId());
		
		setNullableDate(contact.getCreateDate(), dos);
		dos.writeLong(contact.getRevision());
		dos.writeBoolean(contact.isDeleted());
		// The count comes first so that the reader knows how many key/value pairs follow.
		dos.writeInt(contact.getParams().size());
		for (Map.Entry<String, String> entry : contact.getParams().entrySet()) {
			dos.writeUTF(entry.getKey());
			dos.writeUTF(entry.getValue());
		}
		dos.flush();
		
		return byteArrayOutputStream.toByteArray();
	}

	/**
	 * Writes the full record. Its field order is fixed: flag, id, details, cuser ids, create date,
	 * revision, presence items, params, device id. Any change here must be made in deserialize as
	 * well.
	 */
	@Override
	public void serialize(DataOutputStream dos, ContactDto contact) throws IOException {
		
		// False selects the full branch in deserialize.
		dos.writeBoolean(false);
		
		dos.writeLong(contact.getMergedContactId());
		
		//write details
		List<ContactDetail> details = contact.getContactDetails();
		// The count written is the list size, and the reader loops that many times over detail
		// headers.
		dos.writeInt(details.size());
		for(ContactDetail detail : details){
			
			// Each case casts the detail to the class that matches its type, so a detail whose
			// getType disagrees with its actual class fails here with a ClassCastException.
			switch(detail.getType()){
			
			case STRUCTURED_NAME:
				structuredNameSerializer.serialize(dos, (StructuredNameContactDetail)detail);
				break;
			case STRUCTURED_POSTAL:
				structuredPostalSerializer.serialize(dos, (StructuredPostalContactDetail)detail);
				break;
			case EMAIL:
				this.emailSerializer.serialize(dos, (EmailContactDetail)detail);
				break;
			case PHONE:
				this.phoneNumberSerializer.serialize(dos, (PhoneNumberContactDetail)detail);
				break;
			case IM:
				this.imSerializer.serialize(dos,(IMContactDetail)detail);
				break;
			case ORGANIZATION:
				this.orgSerializer.serialize(dos, (OrgContactDetail)detail);
				break;
			case EVENT:
				this.eventSerializer.serialize(dos,(EventContactDetail)detail);
				break;
			case RELATION:
				this.relationSerializer.serialize(dos,(RelationContactDetail)detail);
				break;
			case NOTE:
				this.noteSerializer.serialize(dos, (NoteContactDetail)detail);
				break;
			case GROUP_MEMBERSHIP:
				this.groupMembershipSerializer.serialize(dos, (GroupMembershipContactDetail)detail);
				break;
			case NICKNAME:
				this.nicknameSerializer.serialize(dos, (NicknameContactDetail)detail);
				break;
			case PHOTO:
				this.photoSerializer.serialize(dos, (PhotoContactDetail)detail);
				break;
			case WEBSITE:
				this.websiteSerializer.serialize(dos,(WebsiteContactDetail) detail);
				break;
			case HEADLINE:
				this.headlineSerializer.serialize(dos, (HeadlineContactDetail)detail);
				break;
			case INDUSTRY:
				this.industrySerializer.serialize(dos, (IndustryContactDetail)detail);
				break;
			case LOCATION:
				this.locationSerializer.serialize(dos, (LocationContactDetail)detail);
				break;
			case INTERESTS:
				this.interestsSerializer.serialize(dos,(InterestsContactDetail) detail);
				break;
			case DEVICE:
				this.deviceSerializer.serialize(dos, (DeviceContactDetail)detail);
				break;	
			}
		}
		
		// Cuser id items are written as a count followed by one text item each.
		TextItemSerializer serializer = new TextItemSerializer();
		List<TextItem> cusierIdList = contact.getCuserIdList();
		dos.writeInt(cusierIdList.size());
		for(TextItem item : cusierIdList){
			String content = item.getText();
			// Only the first separator is cut. For example, "ab|12|x" has indexOf 2, so
			// substring(3) leaves "12|x". Null text and text with no separator pass through
			// unchanged.
			if ( content != null && -1 != content.indexOf("|") ) {
                // keep only the part after the first | separator
                content =  content.substring(content.indexOf("|")+1);
            }
			// the value is written into both text fields of the item
			TextItem fixedTextItem = new TextItem(item.getComId(), content, content);
			serializer.serialize(dos, fixedTextItem);
		}
		
		// The date and revision come after the cuser ids in the stream, and they are read back at
		// the same point.
		setNullableDate(contact.getCreateDate(), dos);
		dos.writeLong(contact.getRevision());
		
		List<PresenceItem> presenceItemList = contact.getPresenceItemList();
		// Presence items are written as a count and then one entry each, in list order.
		dos.writeInt(presenceItemList.size());
		for (PresenceItem presenceItem : presenceItemList) {
			this.presenceItemSerializer.serialize(dos, presenceItem);
		}

        // Same params encoding as the partial record: a pair count, then key and value through
        // writeUTF.
        dos.writeInt(contact.getParams().size());
        for (Map.Entry<String, String> entry : contact.getParams().entrySet()) {
            dos.writeUTF(entry.getKey());
            dos.writeUTF(entry.getValue());
        }

        // The device id is the last field of a full record, so any field added later must be
        // appended after it and read after getNullableString in deserialize.
        setNullableString(contact.getDeviceId(), dos);

        dos.flush();
	}

	/**
	 * Reads the leading flag to choose the layout. True returns a ContactDtoLite with only the
	 * partial fields filled; false reads the full record field by field in write order.
	 */
	@Override
	public ContactDto deserialize(DataInputStream dis) throws IOException {
		
		
		final boolean bPartial = dis.readBoolean();
		if (bPartial) {
			long mergedContactId = dis.readLong();
			Date createDate = getNullableDate(dis);
			long revision = dis.readLong();
			boolean isDeleted = dis.readBoolean();
			// The create date and revision go to the constructor, while the id and deleted flag
			// are set afterwards. They are still read from the stream in write order.
			ContactDtoLite contactDto = new ContactDtoLite(createDate, revision);
			contactDto.setMergedContactId(mergedContactId);
			contactDto.setDeleted(isDeleted);
			int paramsLen = dis.readInt();
			Map<String, String> params = new HashMap<String, String>();
			
			for (int i = 0; i < paramsLen; i++) {
				// Java evaluates arguments left to right, so the key is read before the value. A
				// duplicate key keeps the value read last.
				params.put(dis.readUTF(), dis.readUTF());
			}
			contactDto.setParams(params);

			return contactDto;
		}
		
		ContactDto contact = new ContactDto();
		
		contact.setMergedContactId(dis.readLong());
		
		// Each iteration consumes one header plus that type's own fields.
		int detailLen = dis.readInt();
		for(int i =0; i<detailLen; i++){
			// Returns a ContactDetail that holds only the header fields. The case below passes it
			// to the typed deserialize, which copies the header into a new typed object and reads
			// the fields that follow.
			ContactDetail detail = contactDetailSerializer.deserialize(dis);
			StructuredNameContactDetail  snDetail;
			StructuredPostalContactDetail spDetail;
			EmailContactDetail emailDetail;
			PhoneNumberContactDetail pnDetail;
			IMContactDetail imDetail;
			OrgContactDetail orgDetail;
			EventContactDetail eventDetail;
			RelationContactDetail relationDetail;
			NoteContactDetail noteDetail;
			GroupMembershipContactDetail gmDetail;
			NicknameContactDetail nickDetail;
			PhotoContactDetail phDetail;
			WebsiteContactDetail webDetail;
			HeadlineContactDetail headDetail;
			IndustryContactDetail indDetail;
			LocationContactDetail locDetail;
			InterestsContactDetail intDetail;
			DeviceContactDetail devDetail;
			
			switch(detail.getType()){
			
			case STRUCTURED_NAME:
				
				snDetail = structuredNameSerializer.deserialize(dis,detail);
				contact.getContactDetails().add(snDetail);
				break;
				
			case STRUCTURED_POSTAL:
				
				spDetail = structuredPostalSerializer.deserialize(dis,detail);
				contact.getContactDetails().add(spDetail);
				break;
				
			case EMAIL:
				
				emailDetail = emailSerializer.deserialize(dis,detail);
				contact.getContactDetails().add(emailDetail);
				break;
				
			case PHONE:
				
				pnDetail = phoneNumberSerializer.deserialize(dis, detail);
				contact.getContactDetails().add(pnDetail);
				break;
				
			case IM:
				
				imDetail = imSerializer.deserialize(dis,detail);
				contact.getContactDetails().add(imDetail);
				break;
				
			case ORGANIZATION:
				
				orgDetail = this.orgSerializer.deserialize(dis, detail);
				contact.getContactDetails().add(orgDetail);
				break;
				
			case EVENT:
				
				eventDetail = eventSerializer.deserialize(dis,detail);
				contact.getContactDetails().add(eventDetail);
				break;
				
			case RELATION:
				
				relationDetail = relationSerializer.deserialize(dis, detail);
				contact.getContactDetails().add(relationDetail);
				break;
				
			case NOTE:
				
				noteDetail = noteSerializer.deserialize(dis, detail);
				contact.getContactDetails().add(noteDetail);
				break;
				
			case GROUP_MEMBERSHIP:
				
				gmDetail = groupMembershipSerializer.deserialize(dis, detail);
				contact.getContactDetails().add(gmDetail);
				break;
			
			case NICKNAME:
				
				nickDetail = this.nicknameSerializer.deserialize(dis, detail);
				contact.getContactDetails().add(nickDetail);
				break;
				
			case PHOTO:
				
				phDetail = photoSerializer.deserialize(dis, detail);
				contact.getContactDetails().add(phDetail);
				break;
				
			case WEBSITE:
				
				webDetail = websiteSerializer.deserialize(dis, detail);
				contact.getContactDetails().add(webDetail);
				break;
				
			case HEADLINE:
				
				headDetail = headlineSerializer.deserialize(dis, detail);
				contact.getContactDetails().add(headDetail);
				break;
				
			case INDUSTRY:
				
				indDetail = industrySerializer.deserialize(dis, detail);
				contact.getContactDetails().add(indDetail);
				break;
			case LOCATION:
				
				locDetail = this.locationSerializer.deserialize(dis, detail);
				contact.getContactDetails().add(locDetail);
				break;
			
			case INTERESTS:
				
				intDetail = this.interestsSerializer.deserialize(dis, detail);
				contact.getContactDetails().add(intDetail);
				break;
				
			case DEVICE:
				
				devDetail = deviceSerializer.deserialize(dis, detail);
				contact.getContactDetails().add(devDetail);
				break;
				
			// A type with no case adds nothing to the contact and reads no further bytes for that
			// detail.
			default :
				
			}
		}
		
		//read cuserIdList

        TextItemSerializer serializer = new TextItemSerializer();
		// The read side applies the same cut at the first separator as the write side, so text
		// that is cut again loses up to its next separator.
		List<TextItem> cuserIdList = new ArrayList<TextItem>();
		
		int cuserIdLen = dis.readInt();
		for(int i=0; i<cuserIdLen; i++){
			TextItem item = serializer.deserialize(dis);
			// Null items are skipped, so the list can be shorter than cuserIdLen.
			if(item != null){
				String content= item.getText();
				if( content != null && -1 != content.indexOf("|") ){
					// keep only the part after the first | separator, in both text fields of the item
					content = content.substring(content.indexOf("|")+1);
					TextItem fixedItem = new TextItem(item.getComId(), content, content);
					cuserIdList.add(fixedItem);	
				} else {
					// An item with no separator, or with null text, is kept exactly as read.
					cuserIdList.add(item);
				}
			}
		}
		contact.setCuserIdList(cuserIdList);
		
		// The date and revision are read in the position where serialize writes them, right after
		// the cuser ids.
		contact.setCreateDate(getNullableDate(dis));
		contact.setRevision(dis.readLong());
		
		List<PresenceItem> presenceItems = new ArrayList<PresenceItem>();
		int presenceItemCount = dis.readInt();
		for (int i=0; i < presenceItemCount; i++) {
			PresenceItem presenceItem = presenceItemSerializer.deserialize(dis);
			// Null presence items are skipped, so the list can hold fewer entries than
			// presenceItemCount.
			if(presenceItem != null){
				presenceItems.add(presenceItem);
			}
		}
		contact.setPresenceItemList(presenceItems);

        // Params are read as a pair count and then key/value pairs; a duplicate key keeps its last
        // value.
        int paramsLen = dis.readInt();
        Map<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < paramsLen; i++) {
            params.put(dis.readUTF(), dis.readUTF());
        }
        contact.setParams(params);

        // The device id is the final field of a full record, and the stream is left just past it,
        // ready for the next record in a packet.
        contact.setDeviceId(getNullableString(dis));

        return contact;
	}

}
