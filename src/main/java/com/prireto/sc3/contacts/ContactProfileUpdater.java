/*
 * Applies a received ProfileCard to a stored contact. It copies the trimmed names and about text
 * into the contact's profile card and may derive a nickname. It then asks the server which alias
 * hashes belong to which user ids, refreshes or deletes the profile picture, and saves the
 * contact. The alias lookup is asynchronous and this object is its listener; onContactsReceived
 * reads the aliasMap that updateProfile fills, so updateProfile must run first. The contact is
 * saved at the end of updateProfile and again when lookup results arrive.
 */
package com.prireto.sc3.contacts;

import android.content.Context;
import android.text.TextUtils;

import com.soltavia.csg4.StringDeclarationsKt;
import com.soltavia.csg4.api.CsgAliasLookupRequestDTO;
import com.soltavia.csg4.services.contact.ContactService;
import com.soltavia.csg4.storage.PrivateKey;
import com.prireto.sc3.logging.Logger;
import com.prireto.sc3.profile.ProfileCard;
import com.prireto.sc3.storage.StorageAgent;
import com.prireto.sc3.storage.dao.DbContact;
import com.prireto.sc3.storage.dao.DbContactProfileCard;
import com.prireto.sc3.storage.dao.DbContactProfilePicture;
import com.prireto.sc3.storage.dao.DbContactStatus;
import com.prireto.sc3.storage.repository.ContactRepository;
import com.prireto.sc3.utils.Utils;
import com.prireto.sc3.webservices.BaseApiRequest;
import com.prireto.sc3.webservices.contact.ContactApi;
import com.prireto.sc3.webservices.contact.ContactQueryResponseDto;
import com.prireto.sc3.webservices.contact.requests.ContactAPIRequest;
import com.prireto.sc3.webservices.contact.requests.ContactAPIUidLookupRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.koin.java.KoinJavaComponent;

public class ContactProfileUpdater implements ContactAPIRequest.ContactAPIListener {

    public final DbContact contact;
    public final ProfileCard profile;
    public final ContactRepository repository;
    /**
     * Per-instance API client tagged update_tag; its listener is set to this object just before
     * the lookup is queued.
     */
    public ContactApi api;
    /**
     * Maps each hex SHA-256 hash to its original alias text. It is rebuilt by every updateProfile
     * call whose profile has aliases, and it turns the server's hash keys back into alias labels.
     */
    public Map<String, String> aliasMap;

    public ContactProfileUpdater(Context context, DbContact contact, ProfileCard profile, ContactRepository repository) {
        this.contact = contact;
        this.profile = profile;
        this.repository = repository;
        api = new ContactApi();
        api.tag = "update_tag";
    }

    public void updateProfile() {
        String firstName = profile.getFirstName();
        String lastName = profile.getLastName();
        String about = profile.getAbout();
        DbContactProfileCard card = repository.getProfileCard(contact);
        // Null names and about text become empty strings; other values are trimmed.
        card.firstName = firstName != null ? firstName.trim() : "";
        card.lastName = lastName != null ? lastName.trim() : "";
        card.about = about != null ? about.trim() : "";
        // A nickname is derived only when the contact status has that flag and at least one name
        // is non-null. If one name is null, the other is used, trimmed. Otherwise both are joined
        // with one space and then passed to whitespace normalization, so Ann and Lee give Ann Lee.
        if (DbContactStatus.hasFlag20(contact.contactStatus) && (firstName != null || lastName != null)) {
            if (firstName == null) {
                card.nickname = lastName.trim();
            } else if (lastName == null) {
                card.nickname = firstName.trim();
            } else {
                card.nickname = StringDeclarationsKt.normalizeWhitespace(String.format("%s %s", firstName, lastName));
            }
        }

        try {
            //Validate aliases
            if ((profile != null) && (profile.getAliases() != null)) {
                //Set up map
                aliasMap = new HashMap<>();

                //Sanitize list
                List<String> aliases = new ArrayList<>();
                for (String alias : profile.getAliases()) {
                    // Null and blank aliases are dropped, and the rest are sent to the server only
                    // as hashes.
                    if ((alias != null) && (!alias.trim().isEmpty())) {
                        //Calculate hash
                        String hash = Utils.toHexString(Utils.sha256(alias), 0, 32);
                        aliasMap.put(hash, alias);
                        aliases.add(hash);
                    }
                }

                //Server query
                String[] ids = aliases.toArray(new String[aliases.size()]);
                api.listener = this;
                // The request carries the user's own uid and the hash array. It is only queued
                // here, and the results come back through the listener methods.
                BaseApiRequest request = new ContactAPIUidLookupRequest(api,
                        new CsgAliasLookupRequestDTO(api.storage.getString(PrivateKey.USER_UID), ids, true),
                        api.tag);
                ContactApi.requestQueue.add(request.request);
            }
        } catch (Exception e) {
            // A failure in the alias step is logged and does not stop the picture update or the
            // save below.
            Logger.logError(this.getClass(), "Unable to validate contact aliases", e);
        }

        DbContactProfilePicture profilePicture = repository.getProfilePicture(contact);
        // A contact with no picture record gets an empty one inserted and attached, so the
        // comparison below always has a record.
        if (profilePicture == null) {
            profilePicture = new DbContactProfilePicture();
            KoinJavaComponent.get(StorageAgent.class).contactProfilePictureDao.insert(profilePicture);
            contact.setProfilePicture(profilePicture);
        }

        // Nothing changes when the stored download URI already equals the profile's. Otherwise, a
        // missing key, token or URI deletes the picture. A complete set replaces the download
        // details, clears the local image URI and starts a download.
        if (!TextUtils.equals(profilePicture.profileImageDownloadUri, profile.getUri())) {
            if (TextUtils.isEmpty(profile.getKeyMaterial()) || TextUtils.isEmpty(profile.getAuthorization()) || TextUtils.isEmpty(profile.getUri()) ) {
                KoinJavaComponent.get(ContactService.class).deleteProfilePicture(contact.id);
            } else {
                profilePicture.profileImageUri = null;
                profilePicture.profileImageDownloadUri = profile.getUri();
                profilePicture.profileImageKeyMaterial = Utils.base64Decode(profile.getKeyMaterial());
                profilePicture.authToken = profile.getAuthorization();
                KoinJavaComponent.get(ContactService.class).downloadProfilePicture(profile.getUri(), profile.getAuthorization(), contact.id);
            }
        }

        repository.saveContactWithProfile(contact);
    }

    @Override
    public void onNoResult() {
        Logger.log(this.getClass(), "UID lookup failed. Unable to update contact");
    }

    @Override
    public void onContactsReceived(Map<String, ContactQueryResponseDto> uidMap) {
        // A hash becomes a label only when the server maps it to this contact's own uid and it
        // matches a non-blank alias that was sent. For example, if hashes h1 and h2 were sent and
        // the reply maps h1 to this uid and h2 to another, the result is one label: the trimmed
        // alias behind h1.
        if (uidMap == null) {
            return;
        }
        try {
            //Guard checks
            if ((contact == null) || (contact.uid == null) || (contact.uid.trim().isEmpty())){
                return;
            }

            //Get list of valid aliases
            List<String> labels = new ArrayList<>();
            Set<Map.Entry<String, ContactQueryResponseDto>> entrySet = uidMap.entrySet();
            for (Map.Entry<String, ContactQueryResponseDto> entry : entrySet) {
                String hash = entry.getKey();
                ContactQueryResponseDto response = entry.getValue();
                String alias = aliasMap.get(hash);
                if ((contact.uid.equals(response.uid)) && (alias != null) && (!alias.trim().isEmpty())) {
                    labels.add(alias.trim());
                }
            }

            //Set contact labels in repository
            repository.setLabels(contact, labels);
            repository.saveContactWithProfile(contact);
        } catch (Exception e) {
            Logger.logError(this.getClass(), "Unable to update contact aliases", e);
        }
    }

    @Override
    public void onNoConnectionError() {
        Logger.log(this.getClass(), "Connection error. Unable to update contact");
    }

    @Override
    public void onSslError(String descr, Throwable th) {
        Logger.log(this.getClass(), String.format("SSL certificate error. Unable to update contact. %s", descr));
    }

    /**
     * Timeout and generic errors are ignored, so the contact's labels stay as they were.
     */
    @Override
    public void onTimeoutError() {
    }

    @Override
    public void onGenericError() {
    }
}
