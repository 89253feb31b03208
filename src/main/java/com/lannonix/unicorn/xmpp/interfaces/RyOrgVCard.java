/*
 * Declares the organization card of one jid and the event that carries a card with its connection.
 * load can fail with RyXMPPException. Each field getter returns an Item that bundles the field's
 * title, weight and value.
 */
package com.lannonix.unicorn.xmpp.interfaces;

/**
 * Organization card of one jid: each field is an Item with its title, display weight and value,
 * or null when the card does not carry it.
 */
public interface RyOrgVCard {

    void load() throws RyXMPPException;

    boolean isCached();

    String getJid();

    Item getName();

    Item getOrganization();

    Item getGroup();

    Item getPosition();

    Item getPhone();

    Item getMobile();

    Item getEmail();

    Item getNumber();

    Item getFullpath();

    Item getSip();

    Item getNote1();

    Item getNote2();

    /**
     * Title, weight and value are fixed by the constructor. toString joins title and value with a
     * colon, so title "Phone" and value "123" give "Phone:123", and a null part prints as "null".
     */
    class Item {
        private String title;
        private int weight;
        private String value;

        public Item(String title, int weight, String value) {
            this.title = title;
            this.weight = weight;
            this.value = value;
        }

        public String getTitle() {
            return title;
        }

        public int getWeight() {
            return weight;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return title + ":" + value;
        }
    }

    class RyEventXMPPVCardOrgLoaded extends RyXMPPEventBase {

        private RyOrgVCard vCard;

        /**
         * Holds the card it was given; getVCard returns that same object.
         */
        public RyEventXMPPVCardOrgLoaded(RyConnection ryconnection, final RyOrgVCard vCard) {
            super(ryconnection);
            this.vCard = vCard;
        }

        public RyOrgVCard getVCard() {
            return vCard;
        }
    }
}
