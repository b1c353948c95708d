package com.prireto.sc3.storage.repository;

import com.soltavia.csg4.services.contact.CsgContactOrigin;
import com.prireto.sc3.storage.dao.DbContact;
import com.prireto.sc3.storage.dao.DbContactProfileCard;
import com.prireto.sc3.storage.dao.DbContactProfilePicture;

import java.util.List;

public interface ContactRepository extends Repository {
  /**
   * Three ways to list contacts: all, visible, and a plain contact list.
   */
  List<DbContact> getAllContacts();

  List<DbContact> getVisibleContacts();

  List<DbContact> getContacts();

  /**
   * Each lookup finds a contact by a different key: row id, uuid or contact key.
   */
  DbContact getContactById(final long id);

  DbContact getContactByUuid(final String uuid);

  DbContactProfileCard getProfileCard(final DbContact contact);

  DbContactProfilePicture getProfilePicture(final DbContact contact);

  DbContact getContactByKey(final String contactKey);

  String getDisplayName(final DbContact contact);

  /**
   * Returns the contact of the user on this device.
   */
  DbContact getOwnContact();

  /**
   * Returns the contact with this key if one exists, and creates it from the given names if not.
   */
  DbContact findOrCreateContact(final String contactKey, final String fName, final String lName);

  void updateContact(final DbContact contact);

  /**
   * The key is stored as the contact's key for that crypto core and version (a key exchange, a
   * changed peer certificate).
   */
  void setProfileCardData(final DbContact contact, final String coreIdentifier, final String coreVersion, final byte[] key);

  void updateProfilePicture(final DbContactProfilePicture picture);

  void setLabels(final DbContact contact, final List<String> labels);

  /**
   * Status and origin are stored with the new contact from the start.
   */
  DbContact createContact(String uuid, String firstName, String lastName, int status, CsgContactOrigin origin);

  /**
   * The block state is an int code.
   */
  void setBlockState(final DbContact contact, final int blockState);

  void setContactState(final DbContact contact, final int status);

  /**
   * Stores the contact with its profile card and profile picture; every caller passes a contact it
   * has just changed.
   */
  void saveContactWithProfile(final DbContact contact);

  /**
   * Removes the contact's keys.
   */
  void deleteContactData(final DbContact contact);

  /**
   * Sets the contact status of the contact specified by uid
   *
   * @param state the status to set
   * @param uid   the uid via which the contact is identified
   */
  void setContactStatus(final String uid, final int state);

  /**
   * Finds the contact by uid, as setContactStatus does, and sets its level.
   */
  void setContactLevel(final String uid, final int level);

  /**
   * Returns the ECS gateway contacts, which carry status flag 0x40.
   */
  List<DbContact> getAllEcsControlContacts();

  /**
   * Returns the contact that has this email address among its aliases, or null.
   */
  DbContact findByEmail(final String email);
}
