/*
 * Holds one contact for backup: its name parts, ids, account and starred fields, and one
 * insertion-ordered set per kind of detail, such as phones, emails and addresses. Name setters
 * turn null into an empty string, which getDisplayName, getPhoneticFullName and toVCardString rely
 * on because join calls length() on every part. The detail sets may be null. toVCardString writes
 * the name lines and then each non-null set's entries, in a fixed order, as one vCard 2.1 card.
 */
package com.qihoo360.mobilesafe.businesscard.model;

import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * A contact as the backup holds it: its names and the pieces (numbers, mails, ...) it has. Name
 * parts are never null.
 */
public class ContactInfo {

    /**
     * Kept non-null by this "" default and by its setter, like every name part below.
     */
    private String fullName = "";

    private String firstName = "";

    private String middleName = "";

    private String lastName = "";

    private String prefix = "";

    private String suffix = "";

    private String phoneticFirstName = "";

    private String phoneticMiddleName = "";

    private String phoneticLastName = "";

    /**
     * Neither id, defaultRawId nor the account fields go into toVCardString's output.
     */
    private long id;

    private long defaultRawId;

    /**
     * Unlike the name parts, starred and the account fields are stored as given and can be null.
     */
    private String starred;

    private String account_name;

    private String account_type;

    private int vCardType;

    /**
     * Each detail set is null until set. LinkedHashSet keeps the order in which entries were
     * added, which is the order they come out in the vCard, and drops entries that are equal by
     * their equals.
     */
    private LinkedHashSet<PhoneInfo> phoneNumbers;

    private LinkedHashSet<EmailInfo> emails;

    private LinkedHashSet<AddressInfo> addresses;

    private LinkedHashSet<CompanyInfo> companies;

    private LinkedHashSet<ImInfo> ims;

    private LinkedHashSet<EventInfo> events;

    private LinkedHashSet<NicknameInfo> nicknames;

    private LinkedHashSet<NoteInfo> notes;

    private LinkedHashSet<SipInfo> sips;

    private LinkedHashSet<WebsiteInfo> websites;

    private LinkedHashSet<GroupInfo> groups;

    private LinkedHashSet<PhotoInfo> photoes;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        // Null becomes "" so the length check in getDisplayName cannot throw.
        this.fullName = fullName == null ? "" : fullName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName == null ? "" : firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName == null ? "" : middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName == null ? "" : lastName;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix == null ? "" : prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix == null ? "" : suffix;
    }

    public String getPhoneticFirstName() {
        return phoneticFirstName;
    }

    public void setPhoneticFirstName(String phoneticFirstName) {
        this.phoneticFirstName = phoneticFirstName == null ? "" : phoneticFirstName;
    }

    public String getPhoneticMiddleName() {
        return phoneticMiddleName;
    }

    public void setPhoneticMiddleName(String phoneticMiddleName) {
        this.phoneticMiddleName = phoneticMiddleName == null ? "" : phoneticMiddleName;
    }

    public String getPhoneticLastName() {
        return phoneticLastName;
    }

    public void setPhoneticLastName(String phoneticLastName) {
        this.phoneticLastName = phoneticLastName == null ? "" : phoneticLastName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDefaultRawId() {
        return defaultRawId;
    }

    public void setDefaultRawId(long defaultRawId) {
        this.defaultRawId = defaultRawId;
    }

    public String getStarred() {
        return starred;
    }

    public void setStarred(String starred) {
        this.starred = starred;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public int getVCardType() {
        return vCardType;
    }

    public void setVCardType(int vCardType) {
        this.vCardType = vCardType;
    }

    public LinkedHashSet<PhoneInfo> getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(LinkedHashSet<PhoneInfo> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public LinkedHashSet<EmailInfo> getEmails() {
        return emails;
    }

    public void setEmails(LinkedHashSet<EmailInfo> emails) {
        this.emails = emails;
    }

    public LinkedHashSet<AddressInfo> getAddresses() {
        return addresses;
    }

    public void setAddresses(LinkedHashSet<AddressInfo> addresses) {
        this.addresses = addresses;
    }

    public LinkedHashSet<CompanyInfo> getCompanies() {
        return companies;
    }

    public void setCompanies(LinkedHashSet<CompanyInfo> companies) {
        this.companies = companies;
    }

    public LinkedHashSet<ImInfo> getIms() {
        return ims;
    }

    public void setIms(LinkedHashSet<ImInfo> ims) {
        this.ims = ims;
    }

    public LinkedHashSet<EventInfo> getEvents() {
        return events;
    }

    public void setEvents(LinkedHashSet<EventInfo> events) {
        this.events = events;
    }

    public LinkedHashSet<NicknameInfo> getNicknames() {
        return nicknames;
    }

    public void setNicknames(LinkedHashSet<NicknameInfo> nicknames) {
        this.nicknames = nicknames;
    }

    public LinkedHashSet<NoteInfo> getNotes() {
        return notes;
    }

    public void setNotes(LinkedHashSet<NoteInfo> notes) {
        this.notes = notes;
    }

    public LinkedHashSet<SipInfo> getSips() {
        return sips;
    }

    public void setSips(LinkedHashSet<SipInfo> sips) {
        this.sips = sips;
    }

    public LinkedHashSet<WebsiteInfo> getWebsites() {
        return websites;
    }

    public void setWebsites(LinkedHashSet<WebsiteInfo> websites) {
        this.websites = websites;
    }

    public LinkedHashSet<GroupInfo> getGroups() {
        return groups;
    }

    public void setGroups(LinkedHashSet<GroupInfo> groups) {
        this.groups = groups;
    }

    public LinkedHashSet<PhotoInfo> getPhotoes() {
        return photoes;
    }

    public void setPhotoes(LinkedHashSet<PhotoInfo> photoes) {
        this.photoes = photoes;
    }

    /**
     * Skips empty parts and puts the separator only between the parts it keeps. join(" ", "",
     * "Ann", "", "Lee", "") gives "Ann Lee", and all-empty parts give "". Parts must not be null,
     * since length() is called on each.
     */
    private static String join(String separator, String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part.length() > 0) {
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /**
     * The full name, or the name parts joined when there is none.
     */
    public String getDisplayName() {
        // A non-empty full name wins; otherwise prefix "Dr", firstName "Ann" and lastName "Lee",
        // with the rest empty, give "Dr Ann Lee".
        return fullName.length() > 0 ? fullName : join(" ", prefix, firstName, middleName, lastName, suffix);
    }

    public String getPhoneticFullName() {
        // Joined last, middle, first: phoneticLastName "Li" and phoneticFirstName "Ming" give "Li
        // Ming".
        return join(" ", phoneticLastName, phoneticMiddleName, phoneticFirstName);
    }

    /**
     * The contact as one vCard 2.1.
     */
    public String toVCardString() {
        // Lines end in CRLF, as vCard 2.1 requires.
        StringBuilder sb = new StringBuilder("BEGIN:VCARD\r\nVERSION:2.1\r\n");
        // N holds the structured name in vCard order: last;first;middle;prefix;suffix. Empty parts
        // keep their place, so Ann Lee alone gives "Lee;Ann;;;".
        Entity.appendLine(sb, "N", lastName + ";" + firstName + ";" + middleName + ";" + prefix + ";" + suffix);
        // FN is the display name, so it falls back to the joined name parts when fullName is
        // empty.
        Entity.appendLine(sb, "FN", getDisplayName());
        Entity.appendLine(sb, "X-PHONETIC-FIRST-NAME", phoneticFirstName);
        Entity.appendLine(sb, "X-PHONETIC-MIDDLE-NAME", phoneticMiddleName);
        Entity.appendLine(sb, "X-PHONETIC-LAST-NAME", phoneticLastName);
        Entity.appendLine(sb, "X-STARRED", starred);
        // Details follow in this fixed order, phones first and photos last; a null set is skipped,
        // and each entity writes its own lines.
        for (Collection<? extends Entity> entities : java.util.Arrays.<Collection<? extends Entity>>asList(phoneNumbers, emails, addresses, companies, ims, events, nicknames, notes, sips, websites, groups, photoes)) {
            if (entities != null) {
                for (Entity entity : entities) {
                    sb.append(entity.toVCardString());
                }
            }
        }
        return sb.append("END:VCARD\r\n").toString();
    }
}
