/*
 * Turns the items of an organization vCard into a flat, weight-ordered list of display rows.
 * toList reads twelve fixed fields from the card and wraps each present one through from. from
 * returns null for an absent item, and addToListNotNull drops those nulls. Mobile and phone rows
 * are tagged TYPE_PHONE, email rows TYPE_EMAIL, and every other row stays TYPE_NORMAL.
 */
package com.lannonix.unicorn.helper;

import android.support.annotation.NonNull;

import com.lannonix.unicorn.xmpp.interfaces.RyOrgVCard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OrganizationVCardListItem {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_PHONE = 1;
    public static final int TYPE_EMAIL = 2;

    public String title;
    public String value;
    public int weight;
    /**
     * Set after construction by from(item, type); the constructor itself always leaves
     * TYPE_NORMAL.
     */
    public int type = TYPE_NORMAL;

    /**
     * A null title or value becomes "", so readers of these fields never have to null-check them.
     */
    public OrganizationVCardListItem(@NonNull RyOrgVCard.Item item) {
        title = item.getTitle();
        if (title == null) {
            title = "";
        }
        value = item.getValue();
        if (value == null) {
            value = "";
        }
        weight = item.getWeight();
    }

    public static OrganizationVCardListItem from(RyOrgVCard.Item item) {
        return from(item, TYPE_NORMAL);
    }

    /**
     * A null item gives null rather than throwing, which lets toList pass card fields that are
     * missing.
     */
    public static OrganizationVCardListItem from(RyOrgVCard.Item item, int type) {
        OrganizationVCardListItem result = null;
        if (item != null) {
            result = new OrganizationVCardListItem(item);
            result.type = type;
        }
        return result;
    }

    /**
     * The order of these calls is the tie-breaker for rows of equal weight, because the sort below
     * keeps their relative order.
     */
    public static ArrayList<OrganizationVCardListItem> toList(RyOrgVCard card) {
        ArrayList<OrganizationVCardListItem> result = new ArrayList<>();
        addToListNotNull(result, from(card.getOrganization()));
        addToListNotNull(result, from(card.getGroup()));
        addToListNotNull(result, from(card.getFullpath()));
        addToListNotNull(result, from(card.getName()));
        addToListNotNull(result, from(card.getPosition()));
        addToListNotNull(result, from(card.getNumber()));
        addToListNotNull(result, from(card.getMobile(), TYPE_PHONE));
        addToListNotNull(result, from(card.getPhone(), TYPE_PHONE));
        addToListNotNull(result, from(card.getSip()));
        addToListNotNull(result, from(card.getEmail(), TYPE_EMAIL));
        addToListNotNull(result, from(card.getNote1()));
        addToListNotNull(result, from(card.getNote2()));

        // Collections.sort is stable and the comparator sorts by ascending weight. For example,
        // organization with weight 3 and name with weight 1 come out as name, then organization.
        Collections.sort(result, new OrganizationVCardListItem.WeightComparator());
        return result;
    }

    private static void addToListNotNull(List<OrganizationVCardListItem> list, OrganizationVCardListItem item) {
        if (list != null && item != null) {
            list.add(item);
        }
    }

    private static class WeightComparator implements Comparator<OrganizationVCardListItem> {

        @Override
        public int compare(OrganizationVCardListItem lhs, OrganizationVCardListItem rhs) {
            return lhs.weight - rhs.weight;
        }
    }

}
