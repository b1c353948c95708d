/*
 * Holds one row of DB_CONTACT_PROFILE_CARD, with name, nickname, about text and alias fields, and
 * derives from them the name shown for a contact. getDisplayName picks the first non-empty value
 * among nickname, full name and last alias, and compareTo orders cards by that name.
 */
package com.prireto.sc3.storage.dao;

import android.text.TextUtils;

import com.soltavia.csg4.typed_query.SqlProperty;

import java.io.Serializable;

public class DbContactProfileCard implements Serializable, Comparable {

    /**
     * Descriptors for the name columns, assigned in the static block below.
     */
    public static final SqlProperty FIRST_NAME;
    public static final SqlProperty LAST_NAME;
    public static final SqlProperty NICKNAME;

    public Long id;

    public String firstName;

    public String lastName;

    public String nickname;

    public String about;

    public String initialAlias;

    public String lastAlias;

    static {
        new SqlProperty(0, Long.class, "id", true, "_id", "DB_CONTACT_PROFILE_CARD");
        FIRST_NAME = new SqlProperty(1, String.class, "firstName", false, "FIRST_NAME", "DB_CONTACT_PROFILE_CARD");
        LAST_NAME = new SqlProperty(2, String.class, "lastName", false, "LAST_NAME", "DB_CONTACT_PROFILE_CARD");
        NICKNAME = new SqlProperty(3, String.class, "nickname", false, "NICKNAME", "DB_CONTACT_PROFILE_CARD");
        new SqlProperty(4, String.class, "about", false, "ABOUT", "DB_CONTACT_PROFILE_CARD");
        new SqlProperty(5, String.class, "initialAlias", false, "INITIAL_ALIAS", "DB_CONTACT_PROFILE_CARD");
        new SqlProperty(6, String.class, "lastAlias", false, "LAST_ALIAS", "DB_CONTACT_PROFILE_CARD");
    }

    /**
     * @return the nickname, else the full name, else the last alias, or null
     */
    public String getDisplayName() {
	// TextUtils.isEmpty treats null and empty strings alike, so an empty nickname falls through to
	// the name.
	if (!TextUtils.isEmpty(nickname)) {
	    return nickname;
	}
	// The full name is used only when firstName is set; a card with only lastName skips to the
	// alias.
	if (!TextUtils.isEmpty(firstName)) {
	    return getFullName();
	}
	if (!TextUtils.isEmpty(lastAlias)) {
	    return lastAlias;
	}
	// null is returned when nothing is set; compareTo orders such a card first.
	return null;
    }

    /**
     * @return the full name of the contact
     */
    public String getFullName() {
	if (TextUtils.isEmpty(lastName)) {
	    return firstName;
	}

	// e.g. first name X and last name Y give "X Y"; an empty last name returns only the first
	// name.
	return String.format("%s %s", firstName, lastName);
    }

    @Override
    public int compareTo(Object o) {
        DbContactProfileCard c = (DbContactProfileCard)o;
        String name = getDisplayName();
        String other = c.getDisplayName();
        // Two null names compare equal, and a null name against any other name gives -1.
        if (name == null) {
            return other == null ? 0 : -1;
        }
        if (other == null) {
            return 1;
        }
        // String.compareTo is case-sensitive, so uppercase letters sort before lowercase ones.
        return name.compareTo(other);
    }

	public DbContactProfileCard(Long id, String firstName, String lastName,
			String nickname, String about, String initialAlias, String lastAlias) {
		this.id = id;
		this.firstName = firstName;
		this.lastName = lastName;
		this.nickname = nickname;
		this.about = about;
		this.initialAlias = initialAlias;
		this.lastAlias = lastAlias;
	}

	/**
	 * No-argument constructor; every field stays null.
	 */
	public DbContactProfileCard() {
	}
}
