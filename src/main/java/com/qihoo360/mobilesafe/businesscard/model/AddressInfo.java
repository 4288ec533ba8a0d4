/*
 * Holds the seven parts of a postal address and turns them into a display string or a vCard ADR
 * line; null parts count as empty in both.
 */
package com.qihoo360.mobilesafe.businesscard.model;

/**
 * A postal address of a contact.
 */
public class AddressInfo extends LabeledEntity {

    private String pobox;

    private String extendedAddress;

    private String street;

    private String city;

    private String region;

    private String postCode;

    private String country;

    private int isPrimary;

    public String getPobox() {
        return pobox;
    }

    public void setPobox(String pobox) {
        this.pobox = pobox;
    }

    public String getExtendedAddress() {
        return extendedAddress;
    }

    public void setExtendedAddress(String extendedAddress) {
        this.extendedAddress = extendedAddress;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getIsPrimary() {
        return isPrimary;
    }

    public void setIsPrimary(int isPrimary) {
        this.isPrimary = isPrimary;
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    /**
     * The parts joined for display: in the order of a Japanese address (country first) for vCard
     * type 1, else street first.
     */
    public String getFormattedAddress(int vCardType) {
        // With street "Main St", city "Springfield", postCode "12345" and the rest null, type 1
        // gives "12345 Springfield Main St" and any other type gives "Main St Springfield 12345".
        String[] parts = vCardType == 1
                ? new String[] {country, postCode, region, city, street, extendedAddress, pobox}
                : new String[] {pobox, extendedAddress, street, city, region, postCode, country};
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            // Null and empty parts are dropped, so no double spaces appear.
            if (part != null && part.length() > 0) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    @Override
    public String toVCardString() {
        StringBuilder sb = new StringBuilder();
        // Parts go in ADR order, pobox to country, with null written as empty.
        String value = str(pobox) + ";" + str(extendedAddress) + ";" + str(street) + ";" + str(city) + ";"
                + str(region) + ";" + str(postCode) + ";" + str(country);
        // The six separators alone give length 6, so anything longer has at least one part, and an
        // all-empty address writes no line.
        if (value.length() > 6) {
            // Type 1 is tagged HOME, type 2 WORK, and any other type plain ADR; the label is not
            // written.
            appendLine(sb, type == 1 ? "ADR;HOME" : type == 2 ? "ADR;WORK" : "ADR", value);
        }
        return sb.toString();
    }
}
