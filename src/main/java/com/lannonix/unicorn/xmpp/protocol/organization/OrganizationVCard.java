/*
 * Collects a directory card's fields through setters only; no getter or output method appears in
 * this class, so it offers no way to read the values back. All nine fields are plain strings
 * stored as given, with no checks.
 */
package com.lannonix.unicorn.xmpp.protocol.organization;

/**
 * A person's card from the organization directory, as Organization.getVCard fills it.
 */
public class OrganizationVCard {

    private String name;
    /**
     * organization, group and fullPath are kept as three separate strings; nothing here joins or
     * splits them.
     */
    private String organization;
    private String group;
    private String phone;
    private String mobile;
    private String email;
    private String number;
    private String fullPath;
    private String sip;

    public void setName(String name) {
        this.name = name;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public void setSip(String sip) {
        this.sip = sip;
    }
}
