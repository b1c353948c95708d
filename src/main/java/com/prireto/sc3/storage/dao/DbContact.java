/*
 * Represents one row of DB_CONTACT as a mutable entity and lazily loads its related rows through
 * the DaoSession that DbContactDao.attachEntity stores in it. The profile card is a to-one link:
 * profileCardId holds the foreign key, and profileCard__resolvedKey records which id the cached
 * profileCard belongs to, so getProfileCard reloads only when the two differ. Keys and aliases are
 * to-many lists, each fetched by a per-DAO cached query filtered on CONTACT_ID and kept until
 * reset; resetKeys forces a fresh key fetch. Relation getters throw DaoException while daoSession
 * is null, so the entity must be loaded or attached by its DAO before they are used.
 */
package com.prireto.sc3.storage.dao;

import com.soltavia.csg4.services.contact.CsgContactOrigin;
import com.soltavia.csg4.typed_query.SqlProperty;
import com.prireto.sc3.storage.repository.ContactRepository;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.koin.java.KoinJavaComponent;

public class DbContact implements Serializable, Comparable {

    /**
     * Each descriptor is built from a column index, Java type, property name, primary-key flag,
     * column name and table name; indexes 0 to 9 match the ordinals in DbContactDao.Properties.
     */
    public static final SqlProperty ID = new SqlProperty(0, Long.class, "id", true, "_id", "DB_CONTACT");
    public static final SqlProperty UID = new SqlProperty(1, String.class, "uid", false, "UID", "DB_CONTACT");
    public static final SqlProperty CONTACT_STATUS;
    public static final SqlProperty PROFILE_CARD_ID;
    public static final SqlProperty PROFILE_PICTURE_ID;

    /** Used to resolve relations */
    public transient DaoSession daoSession;

    /**
     * Cached profile card, valid only while profileCard__resolvedKey equals profileCardId.
     */
    public DbContactProfileCard profileCard;

    /** Used for to-one key resolution. */
    public Long profileCard__resolvedKey;

    public DbContactProfilePicture profilePicture;

    /** Used for to-one key resolution. */
    public Long profilePicture__resolvedKey;

    /**
     * Null until getKeys first loads it, and null again after resetKeys.
     */
    public List<DbContactKey> keys;

    /**
     * Null until getAliases first loads it.
     */
    public List<DbContactAlias> aliases;

    /**
     * Null until the row is inserted; DbContactDao.updateKeyAfterInsert then copies the generated
     * row id here.
     */
    public Long id;
    public String uid;
    public int origin;
    /**
     * Nullable; stored as epoch milliseconds and written only when non-null.
     */
    public Date timestamp;
    public Integer options;
    /**
     * Bit set changed through addContactStatusFlags and clearContactStatusFlags.
     */
    public int contactStatus;
    public boolean notificationsEnabled;
    public String contactDirection;
    /**
     * Foreign key into the profile card table; getProfileCard loads by this value.
     */
    public long profileCardId;
    public long profilePictureId;

    static {
        new SqlProperty(2, int.class, "origin", false, "ORIGIN", "DB_CONTACT");
        new SqlProperty(3, Date.class, "timestamp", false, "TIMESTAMP", "DB_CONTACT");
        new SqlProperty(4, Integer.class, "options", false, "OPTIONS", "DB_CONTACT");
        CONTACT_STATUS = new SqlProperty(5, int.class, "contactStatus", false, "CONTACT_STATUS", "DB_CONTACT");
        new SqlProperty(6, boolean.class, "notificationsEnabled", false, "NOTIFICATIONS_ENABLED", "DB_CONTACT");
        new SqlProperty(7, String.class, "contactDirection", false, "CONTACT_DIRECTION", "DB_CONTACT");
        PROFILE_CARD_ID = new SqlProperty(8, long.class, "profileCardId", false, "PROFILE_CARD_ID", "DB_CONTACT");
        PROFILE_PICTURE_ID = new SqlProperty(9, long.class, "profilePictureId", false, "PROFILE_PICTURE_ID",
                "DB_CONTACT");
    }

    /** Newly created contact */
    public DbContact(String uid, CsgContactOrigin origin) {
        // id is left null here until an insert assigns it.
        this.uid = uid;
        // The origin is stored as the int returned by getDefaultValue.
        this.origin = origin.getDefaultValue();
    }

    /** Find contact key by core identifier; the keys are re-queried first. */
    public DbContactKey findKeyByCoreIdentifier(String core) {
        DbContactKey key = null;

        // Drops the cached list so the search runs on the keys currently stored, not on a list
        // loaded earlier.
        resetKeys();
        Iterator it = getKeys().iterator();
        while (it.hasNext()) {
            DbContactKey k = (DbContactKey)it.next();
            // Stops at the first match, so with duplicate identifiers the earliest row returned by
            // the query wins; with no match the method returns null.
            if (k.coreIdentifier.equals(core)) {
                key = k;
                break;
            }
        }

        return key;
    }

    /**
     * Sets given contact status flags.
     * @param flags to be set
     */
    public void addContactStatusFlags(int flags) {
        // Masking out the flags and OR-ing them back sets them; e.g. status 0b0101 with flags
        // 0b0010 gives 0b0111.
        this.contactStatus = (this.contactStatus & ~flags) | (flags & flags);
    }

    /**
     * Clears given contact status flags.
     * @param flags to be cleared
     */
    public void clearContactStatusFlags(int flags) {
        // flags & 0 is zero, so only the masking applies; e.g. status 0b0111 with flags 0b0010
        // gives 0b0101.
        this.contactStatus = (this.contactStatus & ~flags) | (flags & 0);
    }

    public void setProfileCard(DbContactProfileCard profileCard) {
        // Object, foreign key and resolved key are set together under the entity lock, so
        // getProfileCard sees them as matching and does not reload.
        synchronized (this) {
            this.profileCard = profileCard;
            profileCardId = profileCard.id;
            profileCard__resolvedKey = profileCardId;
        }
    }

    public void setProfilePicture(DbContactProfilePicture profilePicture) {
        // Same scheme as setProfileCard, applied to the picture fields.
        synchronized (this) {
            this.profilePicture = profilePicture;
            profilePictureId = profilePicture.id;
            profilePicture__resolvedKey = profilePictureId;
        }
    }

    /**
     * Orders contacts by the display names of the profile cards the repository returns for them;
     * the cast throws ClassCastException for anything that is not a DbContact.
     */
    @Override
    public int compareTo(Object anotherContact) {
        DbContact contact = (DbContact) anotherContact;
        // the contact repository is resolved through Koin (StorageAgent's, once StorageAgent joins the build)
        ContactRepository repository = KoinJavaComponent.get(ContactRepository.class);
        DbContactProfileCard contactProfileCard = repository.getProfileCard(this);
        DbContactProfileCard contactProfileCard2 = repository.getProfileCard(contact);
        return contactProfileCard.getDisplayName().compareTo(contactProfileCard2.getDisplayName());
    }

	/**
	 * Full constructor that readEntity uses to rebuild a row; daoSession is not set here.
	 */
	public DbContact(Long id, String uid, int origin, Date timestamp, Integer options, int contactStatus,
			boolean notificationsEnabled, String contactDirection, long profileCardId, long profilePictureId) {
		this.id = id;
		this.uid = uid;
		this.origin = origin;
		this.timestamp = timestamp;
		this.options = options;
		this.contactStatus = contactStatus;
		this.notificationsEnabled = notificationsEnabled;
		this.contactDirection = contactDirection;
		this.profileCardId = profileCardId;
		this.profilePictureId = profilePictureId;
	}

	/**
	 * No-argument constructor; every field keeps its Java default.
	 */
	public DbContact() {
	}

	/**
	 * To-one relationship, resolved on first access.
	 */
	public DbContactProfileCard getProfileCard() {
		// Compares against the resolved key instead of testing profileCard for null, so changing
		// profileCardId directly makes the next call reload; e.g. resolved key 5 with
		// profileCardId 7 triggers a load of 7.
		long __key = this.profileCardId;
		if (profileCard__resolvedKey == null || !profileCard__resolvedKey.equals(__key)) {
			final DaoSession daoSession = this.daoSession;
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			// load returns null when no row has this id, and that null is cached against the key.
			DbContactProfileCard profileCardNew = daoSession.contactProfileCardDao.load(__key);
			// Object and key are swapped together under the entity lock so setProfileCard cannot
			// interleave between the two writes.
			synchronized (this) {
				profileCard = profileCardNew;
				profileCard__resolvedKey = __key;
			}
		}
		return profileCard;
	}

	/** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
	public List<DbContactKey> getKeys() {
		// A non-null list, even an empty one, is returned as it is without querying.
		if (keys == null) {
			final DaoSession daoSession = this.daoSession;
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			DbContactKeyDao targetDao = daoSession.contactKeyDao;
			// Requires id to be set: unboxing a null id throws NullPointerException, so the
			// contact must be inserted first.
			long contactId = this.id;
			// The query is built once per DAO and shared by all contacts; locking the DAO keeps
			// two threads from building it at the same time.
			synchronized (targetDao) {
				if (targetDao.contactIdQuery == null) {
					QueryBuilder<DbContactKey> queryBuilder = targetDao.queryBuilder();
					// eq(null) only reserves the parameter slot; the real contact id is set below
					// as parameter 0.
					queryBuilder.where(DbContactKeyDao.Properties.ContactId.eq(null));
					targetDao.contactIdQuery = queryBuilder.build();
				}
			}
			// forCurrentThread gives this thread its own query instance, so setting the parameter
			// does not disturb other threads.
			Query<DbContactKey> query = targetDao.contactIdQuery.forCurrentThread();
			query.setParameter(0, contactId);
			List<DbContactKey> keysNew = query.list();
			// Another thread may have filled keys meanwhile; the first stored list wins and this
			// result is discarded.
			synchronized (this) {
				if (keys == null) {
					keys = keysNew;
				}
			}
		}
		return keys;
	}

	/** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
	public List<DbContactAlias> getAliases() {
		// Same lazy scheme as getKeys, using the alias DAO's cached query.
		if (aliases == null) {
			final DaoSession daoSession = this.daoSession;
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			DbContactAliasDao targetDao = daoSession.contactAliasDao;
			long contactId = this.id;
			synchronized (targetDao) {
				if (targetDao.contactIdQuery == null) {
					QueryBuilder<DbContactAlias> queryBuilder = targetDao.queryBuilder();
					queryBuilder.where(DbContactAliasDao.Properties.ContactId.eq(null));
					targetDao.contactIdQuery = queryBuilder.build();
				}
			}
			Query<DbContactAlias> query = targetDao.contactIdQuery.forCurrentThread();
			query.setParameter(0, contactId);
			List<DbContactAlias> aliasesNew = query.list();
			synchronized (this) {
				if (aliases == null) {
					aliases = aliasesNew;
				}
			}
		}
		return aliases;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetKeys() {
		// Only keys are reset; a cached aliases list stays as it is.
		keys = null;
	}

}
