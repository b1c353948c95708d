/*
 * Wraps a native contact handle held in _self so it can be used as a Contact. Every override
 * passes _self, and the handle of any object argument, to the matching CSide function, then
 * converts the result. Strings and string lists are read back with StringUtils.c_str and
 * ListStringUtils.at. Object results are wrapped in a new FromC class with retain set to false.
 * Enums travel as ordinals in both directions, so the Kotlin enum order must match the native
 * numbering. finalize destroys the handle when the wrapper is collected.
 */
package com.ralsalix.messaging

class ContactFromC(ptr: Long, retain: Boolean) : Contact() {
    /**
     * With retain true the stored handle comes from messaging_contact_retain, so the caller keeps
     * its own reference. With false the handle is stored as given, and this wrapper's finalize
     * ends up releasing it.
     */
    var _self: Long = if (retain) CSide.messaging_contact_retain(ptr) else ptr

    /**
     * Hands out an extra retained handle for native code that keeps the contact, as
     * ContactList._vtable_get_impl does with its return value; _self itself stays owned by this
     * wrapper.
     */
    fun _retain(): Long {
        return CSide.messaging_contact_retain(_self)
    }

    override fun aliases(): List<String> {
        // The result comes back as a native list handle and is read into a Kotlin List; getters
        // that return strings read them the same way through StringUtils.c_str.
        return ListStringUtils.at(CSide.messaging_contact_aliases(_lock()._self), true)
    }

    override fun behalfOf(): String {
        return StringUtils.c_str(CSide.messaging_contact_behalf_of(_lock()._self), true)
    }

    override fun certificate(): String {
        return StringUtils.c_str(CSide.messaging_contact_certificate(_lock()._self), true)
    }

    override fun display(): String {
        return StringUtils.c_str(CSide.messaging_contact_display(_lock()._self), true)
    }

    override fun encryptMessage(message: Message): Message {
        // The message argument is passed as message._lock()._self, so it has a native handle
        // before the call. The returned handle is adopted with retain false rather than being
        // retained again.
        return MessageFromC(CSide.messaging_contact_encrypt_message(_lock()._self, message._lock()._self), false)
    }

    override fun favorite(): Boolean {
        return CSide.messaging_contact_favorite(_lock()._self)
    }

    /**
     * _lock() returns this here, so this destroys the handle in _self. There is no separate weak
     * pointer to clean up, unlike in the abstract base classes.
     */
    override fun finalize() {
        CSide.messaging_contact_destruct(_lock()._self)
    }

    override fun groupDirection(): GroupDirection {
        // The native int is used directly as an index into values(). For example, 1 gives the
        // second constant. A value outside the enum's range throws ArrayIndexOutOfBoundsException.
        return GroupDirection.values()[CSide.messaging_contact_group_direction(_lock()._self)]
    }

    override fun keyExchangeUuid(): String {
        return StringUtils.c_str(CSide.messaging_contact_key_exchange_uuid(_lock()._self), true)
    }

    override fun mainAlias(): String {
        return StringUtils.c_str(CSide.messaging_contact_main_alias(_lock()._self), true)
    }

    /**
     * The observer's native handle is passed along with the contact, and the member list that
     * comes back is adopted without an extra retain.
     */
    override fun members(observer: Observer): MemberList {
        return MemberListFromC(CSide.messaging_contact_members(_lock()._self, observer._lock()._self), false)
    }

    override fun muted(): Boolean {
        return CSide.messaging_contact_muted(_lock()._self)
    }

    override fun nickname(): String {
        return StringUtils.c_str(CSide.messaging_contact_nickname(_lock()._self), true)
    }

    override fun onMessage(message: Message): MessageAction {
        return MessageActionFromC(CSide.messaging_contact_on_message(_lock()._self, message._lock()._self), false)
    }

    override fun pbxExtensions(): List<PbxExtension> {
        return ListPbxExtensionUtils.at(CSide.messaging_contact_pbx_extensions(_lock()._self), true)
    }

    override fun profile(): Profile {
        return ProfileFromC(CSide.messaging_contact_profile(_lock()._self), false)
    }

    override fun securityLevel(): SecurityLevel {
        return SecurityLevel.values()[CSide.messaging_contact_security_level(_lock()._self)]
    }

    override fun setAliases(aliases: List<String>) {
        CSide.messaging_contact_set_aliases(_lock()._self, ListStringUtils.initList(aliases))
    }

    override fun setBehalfOf(behalfOf: String) {
        CSide.messaging_contact_set_behalf_of(_lock()._self, StringUtils.initString(behalfOf))
    }

    override fun setCertificate(certificate: String, securityLevel: SecurityLevel) {
        // The certificate and its security level are set in one native call, with the level sent
        // as its ordinal.
        CSide.messaging_contact_set_certificate(_lock()._self, StringUtils.initString(certificate), securityLevel.ordinal)
    }

    override fun setFavorite(favorite: Boolean) {
        CSide.messaging_contact_set_favorite(_lock()._self, favorite)
    }

    override fun setGroupDirection(groupDirection: GroupDirection) {
        CSide.messaging_contact_set_group_direction(_lock()._self, groupDirection.ordinal)
    }

    override fun setMember(uid: Uid, permission: MemberPermission) {
        // Both the uid handle and the permission ordinal go to native code; the permission is
        // decoded there by its position in MemberPermission.
        CSide.messaging_contact_set_member(_lock()._self, uid._lock()._self, permission.ordinal)
    }

    override fun setMuted(muted: Boolean) {
        CSide.messaging_contact_set_muted(_lock()._self, muted)
    }

    override fun setNickname(nickname: String) {
        CSide.messaging_contact_set_nickname(_lock()._self, StringUtils.initString(nickname))
    }

    override fun setPbxExtensions(extensions: List<PbxExtension>) {
        CSide.messaging_contact_set_pbx_extensions(_lock()._self, ListPbxExtensionUtils.initList(extensions))
    }

    override fun setProfile(profile: Profile) {
        CSide.messaging_contact_set_profile(_lock()._self, profile._lock()._self)
    }

    override fun stopObservation() {
        CSide.messaging_contact_stop_observation(_lock()._self)
    }

    override fun type(): ContactType {
        return ContactType.values()[CSide.messaging_contact_type(_lock()._self)]
    }

    override fun uid(): Uid {
        return UidFromC(CSide.messaging_contact_uid(_lock()._self), false)
    }

    /**
     * This object is already backed by a native handle, so it returns itself. The base
     * implementation would register a new native subclass instead.
     */
    override fun _lock(): ContactFromC {
        return this
    }

    companion object
}
