package com.qihoo360.mobilesafe.businesscard.session.recover;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds;
import android.util.Log;

import com.qihoo360.mobilesafe.businesscard.exception.VCardException;
import com.qihoo360.mobilesafe.businesscard.exception.VCardInvalidLineException;
import com.qihoo360.mobilesafe.businesscard.exception.VCardNestedException;
import com.qihoo360.mobilesafe.businesscard.exception.VCardVersionException;
import com.qihoo360.mobilesafe.businesscard.model.AddressInfo;
import com.qihoo360.mobilesafe.businesscard.model.CompanyInfo;
import com.qihoo360.mobilesafe.businesscard.model.ContactInfo;
import com.qihoo360.mobilesafe.businesscard.model.EmailInfo;
import com.qihoo360.mobilesafe.businesscard.model.EventInfo;
import com.qihoo360.mobilesafe.businesscard.model.GroupInfo;
import com.qihoo360.mobilesafe.businesscard.model.ImInfo;
import com.qihoo360.mobilesafe.businesscard.model.NicknameInfo;
import com.qihoo360.mobilesafe.businesscard.model.NoteInfo;
import com.qihoo360.mobilesafe.businesscard.model.PhoneInfo;
import com.qihoo360.mobilesafe.businesscard.model.PhotoInfo;
import com.qihoo360.mobilesafe.businesscard.model.SipInfo;
import com.qihoo360.mobilesafe.businesscard.model.WebsiteInfo;
import com.qihoo360.mobilesafe.businesscard.ui.env.DevEnv;
import com.qihoo360.mobilesafe.businesscard.util.DataUtils;
import com.qihoo360.mobilesafe.businesscard.vcard.ContactAccessor;

import org.apache.commons.codec.binary.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Restores contacts from the vCard block ContactReaderSession wrote. A contact the phone already
 * has (same name and a shared number) counts as duplicated and is skipped.
 */
public class ContactRecoverSession extends RecoverBaseSession {

    private static final String TAG = "ContactRecoverSession";

    public ContactRecoverSession(Context context, int restoreMode) {
        super(context, restoreMode);
    }

    /**
     * Data is either a file path or bytes. Any other type, or null, fails the restore.
     */
    @Override
    protected boolean recover(Object data) {
        String dataFile = null;
        if (data instanceof String) {
            dataFile = (String) data;
        } else if (data instanceof byte[]) {
            // The bytes are written to a local file first, because parsing reads from a path.
            dataFile = DataUtils.getZDDataPath(false, getSessionId(), false, false);
            DataUtils.writeByteFile((byte[]) data, new File(dataFile));
        }
        if (dataFile == null) {
            return false;
        }
        mCount = 0;
        // These are reset before state 3, so observers never see counts left from an earlier run.
        setDuplicatedCount(0);
        setState(3);
        List<ContactInfo> contacts;
        try {
            // The whole file is parsed before any insert. A malformed card fails the restore
            // before the provider is touched.
            contacts = parse(new String(Files.readAllBytes(new File(dataFile).toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            if (DevEnv.bBackupDebug) {
                Log.e(TAG, "", e);
            }
            return false;
        }
        // The total is the number of parsed cards, not a count stored in the backup.
        setTotalCount(contacts.size());
        ContentResolver resolver = getContext().getContentResolver();
        ContactAccessor accessor = ContactAccessor.getInstance();
        accessor.setMemoryData(new HashMap<Integer, ContactInfo>());
        accessor.beginTransaction(resolver);
        int duplicated = 0;
        for (ContactInfo ci : contacts) {
            if (isCancelled()) {
                // onExecute leaves state 8 in place rather than setting 6.
                return false;
            }
            // These numbers feed the duplicate match. A contact with no phones passes an empty
            // set.
            HashSet<String> numbers = new HashSet<String>();
            if (ci.getPhoneNumbers() != null) {
                for (PhoneInfo phone : ci.getPhoneNumbers()) {
                    numbers.add(phone.getNumber());
                }
            }
            if (accessor.loadContact(resolver, ci.getDisplayName(), ci.getFirstName(), ci.getMiddleName(),
                    ci.getLastName(), numbers) != null) {
                // Duplicates still count in mCount, so it reaches the total when all cards are
                // handled. A single failed insert fails the whole restore.
                duplicated++;
            } else if (accessor.pushIntoContentResolver(resolver, ci) == null) {
                return false;
            }
            ++mCount;
            if (mCount % 11 == 0) {
                setState(3);
            }
        }
        // The duplicated count is published only at the end; observers see 0 while the restore
        // runs.
        setDuplicatedCount(duplicated);
        // The restore succeeds only if ending the transaction returns non-null.
        return accessor.endTransaction(resolver) != null;
    }

    /**
     * The contacts of vCard 2.1 or 3.0 text, as ContactInfo.toVCardString writes them.
     */
    private static List<ContactInfo> parse(String text) throws VCardException {
        // ci is non-null only between BEGIN and END. company is reset for each card, so ORG and
        // TITLE of one card share one CompanyInfo.
        List<ContactInfo> contacts = new ArrayList<ContactInfo>();
        ContactInfo ci = null;
        CompanyInfo company = null;
        List<String> lines = unfold(text);
        for (String line : lines) {
            if (line.length() == 0) {
                continue;
            }
            int colon = line.indexOf(':');
            if (colon < 0) {
                throw new VCardInvalidLineException(line);
            }
            // head[0] is the property name and the rest are its parameters: "TEL;TYPE=CELL" gives
            // ["TEL", "TYPE=CELL"]. Only the name is upper-cased here.
            String[] head = line.substring(0, colon).split(";");
            String name = head[0].toUpperCase();
            // The value is decoded before the name is checked. A bad quoted-printable pair throws
            // NumberFormatException, which recover() treats as a failed restore.
            String value = decode(head, line.substring(colon + 1));
            if (name.equals("BEGIN")) {
                // A BEGIN inside an open card is rejected rather than starting a new one.
                if (ci != null) {
                    throw new VCardNestedException(line);
                }
                ci = new ContactInfo();
                company = null;
                continue;
            }
            // Lines outside any card are ignored.
            if (ci == null) {
                continue;
            }
            if (name.equals("END")) {
                // END closes the card whatever its value. A last card with no END is dropped.
                contacts.add(ci);
                ci = null;
            } else if (name.equals("VERSION")) {
                // Only versions 2.1 and 3.0 are accepted. A card with no VERSION line still
                // passes.
                if (!value.equals("2.1") && !value.equals("3.0")) {
                    throw new VCardVersionException(value);
                }
            } else if (name.equals("N")) {
                // The padding gives missing parts an empty string: "Doe;John" becomes ["Doe",
                // "John", "", "", "", ""].
                String[] parts = (value + ";;;;").split(";", -1);
                ci.setLastName(parts[0]);
                ci.setFirstName(parts[1]);
                ci.setMiddleName(parts[2]);
                ci.setPrefix(parts[3]);
                ci.setSuffix(parts[4]);
            } else if (name.equals("FN")) {
                ci.setFullName(value);
            } else if (name.equals("X-PHONETIC-FIRST-NAME")) {
                ci.setPhoneticFirstName(value);
            } else if (name.equals("X-PHONETIC-MIDDLE-NAME")) {
                ci.setPhoneticMiddleName(value);
            } else if (name.equals("X-PHONETIC-LAST-NAME")) {
                ci.setPhoneticLastName(value);
            } else if (name.equals("X-STARRED")) {
                ci.setStarred(value);
            } else if (name.equals("TEL")) {
                PhoneInfo phone = new PhoneInfo();
                phone.setNumber(value);
                String types = params(head);
                int type = PhoneInfo.TYPE_NAMES.indexOfValue(types) >= 0
                        ? PhoneInfo.TYPE_NAMES.keyAt(PhoneInfo.TYPE_NAMES.indexOfValue(types)) : 0;
                // An X- parameter makes the type custom, with its label set below.
                phone.setType(types.startsWith("X-") ? CommonDataKinds.Phone.TYPE_CUSTOM
                        : type != 0 ? type : CommonDataKinds.Phone.TYPE_OTHER);
                // "TEL;X-Boat", as PhoneInfo writes it, gives the label "Boat". Without an X-
                // parameter the label is null.
                phone.setLabel(label(head));
                if (ci.getPhoneNumbers() == null) {
                    // LinkedHashSet keeps the card's order.
                    ci.setPhoneNumbers(new LinkedHashSet<PhoneInfo>());
                }
                ci.getPhoneNumbers().add(phone);
            } else if (name.equals("EMAIL")) {
                EmailInfo email = new EmailInfo();
                email.setAddress(value);
                String types = params(head);
                // Only a lone HOME, WORK or MOBILE maps to a type, so "HOME;PREF" becomes
                // TYPE_OTHER.
                email.setType(types.equals("HOME") ? CommonDataKinds.Email.TYPE_HOME
                        : types.equals("WORK") ? CommonDataKinds.Email.TYPE_WORK
                        : types.equals("MOBILE") ? CommonDataKinds.Email.TYPE_MOBILE
                        : types.startsWith("X-") ? CommonDataKinds.Email.TYPE_CUSTOM : CommonDataKinds.Email.TYPE_OTHER);
                email.setLabel(label(head));
                if (ci.getEmails() == null) {
                    ci.setEmails(new LinkedHashSet<EmailInfo>());
                }
                ci.getEmails().add(email);
            } else if (name.equals("ADR")) {
                // Six semicolons of padding guarantee the seven address parts, from PO box to
                // country.
                String[] parts = (value + ";;;;;;").split(";", -1);
                AddressInfo address = new AddressInfo();
                address.setPobox(parts[0]);
                address.setExtendedAddress(parts[1]);
                address.setStreet(parts[2]);
                address.setCity(parts[3]);
                address.setRegion(parts[4]);
                address.setPostCode(parts[5]);
                address.setCountry(parts[6]);
                String types = params(head);
                address.setType(types.equals("HOME") ? CommonDataKinds.StructuredPostal.TYPE_HOME
                        : types.equals("WORK") ? CommonDataKinds.StructuredPostal.TYPE_WORK
                        : CommonDataKinds.StructuredPostal.TYPE_OTHER);
                if (ci.getAddresses() == null) {
                    ci.setAddresses(new LinkedHashSet<AddressInfo>());
                }
                ci.getAddresses().add(address);
            } else if (name.equals("ORG") || name.equals("TITLE")) {
                // The first ORG or TITLE of a card creates the company. Either order works, and a
                // second ORG overwrites the name.
                if (company == null) {
                    company = new CompanyInfo();
                    company.setType(CommonDataKinds.Organization.TYPE_WORK);
                    if (ci.getCompanies() == null) {
                        ci.setCompanies(new LinkedHashSet<CompanyInfo>());
                    }
                    ci.getCompanies().add(company);
                }
                if (name.equals("ORG")) {
                    company.setName(value);
                } else {
                    company.setTitle(value);
                }
            } else if (name.equals("NOTE")) {
                NoteInfo note = new NoteInfo();
                note.setNote(value);
                if (ci.getNotes() == null) {
                    ci.setNotes(new LinkedHashSet<NoteInfo>());
                }
                ci.getNotes().add(note);
            } else if (name.equals("URL")) {
                WebsiteInfo website = new WebsiteInfo();
                website.setUrl(value);
                website.setType(CommonDataKinds.Website.TYPE_OTHER);
                if (ci.getWebsites() == null) {
                    ci.setWebsites(new LinkedHashSet<WebsiteInfo>());
                }
                ci.getWebsites().add(website);
            } else if (name.equals("NICKNAME")) {
                NicknameInfo nickname = new NicknameInfo();
                nickname.setName(value);
                nickname.setType(CommonDataKinds.Nickname.TYPE_DEFAULT);
                if (ci.getNicknames() == null) {
                    ci.setNicknames(new LinkedHashSet<NicknameInfo>());
                }
                ci.getNicknames().add(nickname);
            } else if (name.equals("X-SIP")) {
                SipInfo sip = new SipInfo();
                sip.setAddress(value);
                sip.setType(CommonDataKinds.SipAddress.TYPE_OTHER);
                if (ci.getSips() == null) {
                    ci.setSips(new LinkedHashSet<SipInfo>());
                }
                ci.getSips().add(sip);
            } else if (name.equals("X-GROUP")) {
                GroupInfo group = new GroupInfo();
                group.setName(value);
                if (ci.getGroups() == null) {
                    ci.setGroups(new LinkedHashSet<GroupInfo>());
                }
                ci.getGroups().add(group);
            } else if (name.equals("BDAY") || name.equals("X-EVENT")) {
                EventInfo event = new EventInfo();
                event.setStartDate(value);
                // A TYPE= parameter that is missing or not a number goes to str2Int with
                // TYPE_OTHER as its fallback.
                event.setType(name.equals("BDAY") ? CommonDataKinds.Event.TYPE_BIRTHDAY
                        : DataUtils.str2Int(param(head, "TYPE="), CommonDataKinds.Event.TYPE_OTHER));
                if (ci.getEvents() == null) {
                    ci.setEvents(new LinkedHashSet<EventInfo>());
                }
                ci.getEvents().add(event);
            } else if (name.equals("X-IM")) {
                ImInfo im = new ImInfo();
                im.setData(value);
                // The PROTOCOL= text is kept as it is, and an X- parameter becomes the custom
                // protocol.
                im.setProtocol(param(head, "PROTOCOL="));
                im.setCustomProtocol(label(head));
                im.setType(CommonDataKinds.Im.TYPE_OTHER);
                if (ci.getIms() == null) {
                    ci.setIms(new LinkedHashSet<ImInfo>());
                }
                ci.getIms().add(im);
            } else if (name.equals("PHOTO")) {
                PhotoInfo photo = new PhotoInfo();
                // The base64 value spans the folded lines that unfold() joined into one.
                photo.setBinaryData(Base64.decodeBase64(value));
                if (ci.getPhotoes() == null) {
                    ci.setPhotoes(new LinkedHashSet<PhotoInfo>());
                }
                ci.getPhotoes().add(photo);
            }
        }
        return contacts;
    }

    /**
     * Logical lines: quoted-printable soft breaks and folded (space-led) lines joined.
     */
    private static List<String> unfold(String text) {
        List<String> lines = new ArrayList<String>();
        StringBuilder current = null;
        // Both CRLF and LF line ends are accepted.
        for (String raw : text.split("\r?\n")) {
            // A line is joined to the one before if it starts with a space or tab, or if the one
            // before is quoted-printable and ends with '='. "NOTE;ENCODING=QUOTED-PRINTABLE:ab="
            // then "cd" gives "...:abcd".
            if (current != null && (raw.startsWith(" ") || raw.startsWith("\t")
                    || (current.length() > 0 && current.charAt(current.length() - 1) == '='
                    && current.toString().toUpperCase().contains("QUOTED-PRINTABLE")))) {
                // The trailing '=' is a soft break and is dropped.
                if (current.charAt(current.length() - 1) == '=') {
                    current.setLength(current.length() - 1);
                }
                // trim() removes the fold's leading whitespace, and trailing whitespace as well.
                current.append(raw.trim());
            } else {
                if (current != null) {
                    lines.add(current.toString());
                }
                current = new StringBuilder(raw);
            }
        }
        // The last logical line is added only after the loop ends.
        if (current != null) {
            lines.add(current.toString());
        }
        return lines;
    }

    /**
     * The property's parameters other than charset and encoding, joined with ';'.
     */
    private static String params(String[] head) {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < head.length; i++) {
            String p = head[i].toUpperCase();
            // Charset and encoding are left out so they never affect type matching.
            if (p.startsWith("CHARSET=") || p.startsWith("ENCODING=")) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(';');
            }
            // "TYPE=work" becomes "WORK". An X- parameter keeps its case because it carries the
            // label, and all others are upper-cased. "TYPE=work;X-Boat" gives "WORK;X-Boat".
            sb.append(p.startsWith("TYPE=") ? p.substring(5) : head[i].startsWith("X-") ? head[i] : p);
        }
        return sb.toString();
    }

    private static String param(String[] head, String prefix) {
        for (int i = 1; i < head.length; i++) {
            // The prefix must be upper case, because it is compared against the upper-cased
            // parameter. The value is returned in its original case, or null when no parameter
            // matches.
            if (head[i].toUpperCase().startsWith(prefix)) {
                return head[i].substring(prefix.length());
            }
        }
        return null;
    }

    /**
     * A custom type's label: the X- parameter without its prefix.
     */
    private static String label(String[] head) {
        for (int i = 1; i < head.length; i++) {
            // The match is case sensitive and the first X- parameter wins.
            if (head[i].startsWith("X-")) {
                return head[i].substring(2);
            }
        }
        return null;
    }

    private static String decode(String[] head, String value) {
        for (int i = 1; i < head.length; i++) {
            // Only this exact parameter triggers decoding. A bare QUOTED-PRINTABLE parameter
            // leaves the value as it is.
            if (head[i].equalsIgnoreCase("ENCODING=QUOTED-PRINTABLE")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (int j = 0; j < value.length(); j++) {
                    char c = value.charAt(j);
                    // "=C3=A9" writes the bytes C3 and A9, which decode to "é". An '=' within the
                    // last two characters is copied as-is.
                    if (c == '=' && j + 2 < value.length()) {
                        out.write(Integer.parseInt(value.substring(j + 1, j + 3), 16));
                        j += 2;
                    } else {
                        out.write(c);
                    }
                }
                // The bytes are read as UTF-8 whatever the CHARSET parameter says.
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        }
        return value;
    }
}
