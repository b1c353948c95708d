/*
 * Lets Kotlin subclasses stand in for contacts on the C side: each subclass implements the
 * abstract accessors, and _lock gives CSide a handle built from a table of static callbacks that
 * the companion prepares once. Each callback turns rawPtr back into the Kotlin object with
 * CSide.getref, calls the matching abstract method, and converts values across the boundary.
 * Strings and lists become handles, enums become ordinals, and object results are locked and
 * retained. _weakSelf keeps a weak pointer so later _lock calls reuse the same C object while it
 * lives, and finalize releases that weak pointer.
 */
package com.ralsalix.messaging

abstract class Contact {
	/**
	 * Weak pointer to the C object made by _lock; it stays 0 until the first _lock call creates
	 * one.
	 */
	var _weakSelf: Long = 0
	abstract fun stopObservation()
	abstract fun type(): ContactType
	abstract fun keyExchangeUuid(): String
	abstract fun setNickname(arg: String)
	abstract fun nickname(): String
	abstract fun setBehalfOf(arg: String)
	abstract fun behalfOf(): String
	abstract fun setProfile(arg: Profile)
	abstract fun profile(): Profile
	abstract fun setFavorite(arg: Boolean)
	abstract fun favorite(): Boolean
	abstract fun setMuted(arg: Boolean)
	abstract fun muted(): Boolean
	abstract fun setCertificate(arg: String, arg2: SecurityLevel)
	abstract fun certificate(): String
	abstract fun securityLevel(): SecurityLevel
	abstract fun setGroupDirection(arg: GroupDirection)
	abstract fun groupDirection(): GroupDirection
	abstract fun setPbxExtensions(arg: List<PbxExtension>)
	abstract fun pbxExtensions(): List<PbxExtension>
	abstract fun setAliases(arg: List<String>)
	abstract fun aliases(): List<String>
	abstract fun uid(): Uid
	abstract fun display(): String
	abstract fun mainAlias(): String
	abstract fun setMember(arg: Uid, arg2: MemberPermission)
	abstract fun members(arg: Observer): MemberList
	abstract fun onMessage(arg: Message): MessageAction
	abstract fun encryptMessage(arg: Message): Message

	/**
	 * Runs on collection even if _lock was never called, in which case it passes 0 to
	 * messaging_contact_weak_destruct.
	 */
	open fun finalize() {
		CSide.messaging_contact_weak_destruct(_weakSelf)
	}

	open fun _lock(): ContactFromC {
		// A result of 0 means there is no live C object to reuse, so the branch below builds a new
		// one around this instance.
		val _weakPtr = CSide.messaging_contact_weak_lock(_weakSelf)
		if (_weakPtr == 0.toLong()) {
			// Callback handles are passed by position, so their order must match what
			// messaging_contact_subclass expects. Adding an abstract method means adding a vtable
			// field, a prepare call, an _impl method and an argument here.
			var __strongPtr: Long = CSide.messaging_contact_subclass(CSide.ref(this), _vtable_destruct, _vtable_stopObservation, _vtable_type, _vtable_keyExchangeUuid, _vtable_setNickname, _vtable_nickname, _vtable_setBehalfOf, _vtable_behalfOf, _vtable_setProfile, _vtable_profile, _vtable_setFavorite, _vtable_favorite, _vtable_setMuted, _vtable_muted, _vtable_setCertificate, _vtable_certificate, _vtable_securityLevel, _vtable_setGroupDirection, _vtable_groupDirection, _vtable_setPbxExtensions, _vtable_pbxExtensions, _vtable_setAliases, _vtable_aliases, _vtable_uid, _vtable_display, _vtable_mainAlias, _vtable_setMember, _vtable_members, _vtable_onMessage, _vtable_encryptMessage)
			// Stores the weak pointer so the next _lock finds this object through
			// messaging_contact_weak_lock instead of creating a second one.
			_weakSelf = CSide.messaging_contact_weak_ptr(__strongPtr)
			return ContactFromC(__strongPtr, false)
		} else {
			return ContactFromC(_weakPtr, false)
		}
	}

	/**
	 * One callback handle per abstract method plus destruct. They are filled once, when the
	 * companion is initialised, before any _lock call can use them.
	 */
	companion object {
		var _vtable_destruct: Long = 0
		var _vtable_stopObservation: Long = 0
		var _vtable_type: Long = 0
		var _vtable_keyExchangeUuid: Long = 0
		var _vtable_setNickname: Long = 0
		var _vtable_nickname: Long = 0
		var _vtable_setBehalfOf: Long = 0
		var _vtable_behalfOf: Long = 0
		var _vtable_setProfile: Long = 0
		var _vtable_profile: Long = 0
		var _vtable_setFavorite: Long = 0
		var _vtable_favorite: Long = 0
		var _vtable_setMuted: Long = 0
		var _vtable_muted: Long = 0
		var _vtable_setCertificate: Long = 0
		var _vtable_certificate: Long = 0
		var _vtable_securityLevel: Long = 0
		var _vtable_setGroupDirection: Long = 0
		var _vtable_groupDirection: Long = 0
		var _vtable_setPbxExtensions: Long = 0
		var _vtable_pbxExtensions: Long = 0
		var _vtable_setAliases: Long = 0
		var _vtable_aliases: Long = 0
		var _vtable_uid: Long = 0
		var _vtable_display: Long = 0
		var _vtable_mainAlias: Long = 0
		var _vtable_setMember: Long = 0
		var _vtable_members: Long = 0
		var _vtable_onMessage: Long = 0
		var _vtable_encryptMessage: Long = 0

		init {
			_vtable_destruct = CSide.prepare(Contact::class.java, "_vtable_destruct_impl", "(JJ)V");
			_vtable_stopObservation = CSide.prepare(Contact::class.java, "_vtable_stopObservation_impl", "(JJ)V");
			_vtable_type = CSide.prepare(Contact::class.java, "_vtable_type_impl", "(JJ)I");
			_vtable_keyExchangeUuid = CSide.prepare(Contact::class.java, "_vtable_keyExchangeUuid_impl", "(JJ)J");
			_vtable_setNickname = CSide.prepare(Contact::class.java, "_vtable_setNickname_impl", "(JJJ)V");
			_vtable_nickname = CSide.prepare(Contact::class.java, "_vtable_nickname_impl", "(JJ)J");
			_vtable_setBehalfOf = CSide.prepare(Contact::class.java, "_vtable_setBehalfOf_impl", "(JJJ)V");
			_vtable_behalfOf = CSide.prepare(Contact::class.java, "_vtable_behalfOf_impl", "(JJ)J");
			_vtable_setProfile = CSide.prepare(Contact::class.java, "_vtable_setProfile_impl", "(JJJ)V");
			_vtable_profile = CSide.prepare(Contact::class.java, "_vtable_profile_impl", "(JJ)J");
			_vtable_setFavorite = CSide.prepare(Contact::class.java, "_vtable_setFavorite_impl", "(JJZ)V");
			_vtable_favorite = CSide.prepare(Contact::class.java, "_vtable_favorite_impl", "(JJ)Z");
			_vtable_setMuted = CSide.prepare(Contact::class.java, "_vtable_setMuted_impl", "(JJZ)V");
			_vtable_muted = CSide.prepare(Contact::class.java, "_vtable_muted_impl", "(JJ)Z");
			_vtable_setCertificate = CSide.prepare(Contact::class.java, "_vtable_setCertificate_impl", "(JJJI)V");
			_vtable_certificate = CSide.prepare(Contact::class.java, "_vtable_certificate_impl", "(JJ)J");
			_vtable_securityLevel = CSide.prepare(Contact::class.java, "_vtable_securityLevel_impl", "(JJ)I");
			_vtable_setGroupDirection = CSide.prepare(Contact::class.java, "_vtable_setGroupDirection_impl", "(JJI)V");
			_vtable_groupDirection = CSide.prepare(Contact::class.java, "_vtable_groupDirection_impl", "(JJ)I");
			_vtable_setPbxExtensions = CSide.prepare(Contact::class.java, "_vtable_setPbxExtensions_impl", "(JJJ)V");
			_vtable_pbxExtensions = CSide.prepare(Contact::class.java, "_vtable_pbxExtensions_impl", "(JJ)J");
			_vtable_setAliases = CSide.prepare(Contact::class.java, "_vtable_setAliases_impl", "(JJJ)V");
			_vtable_aliases = CSide.prepare(Contact::class.java, "_vtable_aliases_impl", "(JJ)J");
			_vtable_uid = CSide.prepare(Contact::class.java, "_vtable_uid_impl", "(JJ)J");
			_vtable_display = CSide.prepare(Contact::class.java, "_vtable_display_impl", "(JJ)J");
			_vtable_mainAlias = CSide.prepare(Contact::class.java, "_vtable_mainAlias_impl", "(JJ)J");
			_vtable_setMember = CSide.prepare(Contact::class.java, "_vtable_setMember_impl", "(JJJI)V");
			_vtable_members = CSide.prepare(Contact::class.java, "_vtable_members_impl", "(JJJ)J");
			_vtable_onMessage = CSide.prepare(Contact::class.java, "_vtable_onMessage_impl", "(JJJ)J");
			_vtable_encryptMessage = CSide.prepare(Contact::class.java, "_vtable_encryptMessage_impl", "(JJJ)J");
		}

		@JvmStatic
		fun _vtable_destruct_impl(rawPtr: Long, rawContext: Long): Unit {
			// Drops the reference taken by CSide.ref(this) in _lock.
			CSide.unref(rawPtr)
		}

		@JvmStatic
		fun _vtable_stopObservation_impl(rawPtr: Long, rawContext: Long): Unit {
			// Every _impl below follows this pattern: getref maps rawPtr to the instance
			// registered in _lock and casts it to Contact. rawContext is ignored throughout.
			CSide.getref(rawPtr).let { __ptr -> (__ptr as Contact).stopObservation() }
		}

		@JvmStatic
		fun _vtable_type_impl(rawPtr: Long, rawContext: Long): Int {
			// Enums cross the boundary as ordinals, so reordering ContactType constants changes
			// the numbers the C side receives.
			return CSide.getref(rawPtr).let { __ptr -> (__ptr as Contact).type() }.ordinal
		}

		@JvmStatic
		fun _vtable_keyExchangeUuid_impl(rawPtr: Long, rawContext: Long): Long {
			// The returned String is turned into a new string handle by StringUtils.initString.
			return CSide.getref(rawPtr).let { __ptr -> (__ptr as Contact).keyExchangeUuid() }.let { StringUtils.initString(it) }
		}

		@JvmStatic
		fun _vtable_setNickname_impl(rawPtr: Long, rawContext: Long, rawArg: Long): Unit {
			// Converts the incoming string handle to a Kotlin String before calling the setter.
			CSide.getref(rawPtr).let { __ptr -> (__ptr as Contact).setNickname(StringUtils.c_str(rawArg, false)) }
		}

		@JvmStatic
		fun _vtable_nickname_impl(rawPtr: Long, rawContext: Long): Long {
			return CSide.getref(rawPtr).let { __ptr -> (__ptr as Contact).nickname() }.let { StringUtils.initString(it) }
		}

		@JvmStatic
		fun _vtable_setBehalfOf_impl(rawPtr: Long, rawContext: Long, rawArg: Long): Unit {
			CSide.getref(rawPtr).let { __ptr -> (__ptr as Contact).setBehalfOf(StringUtils.c_str(rawArg, false)) }
		}

		@JvmStatic
		fun _vtable_behalfOf_impl(rawPtr: Long, rawContext: Long): Long {
			return CSide.getref(rawPtr).let { __ptr -> (__ptr as Contact).behalfOf() }.let { StringUtils.initString(it) }
		}

		@JvmStatic
		fun _vtable_setProfile_impl(rawPtr: Long, rawContext: Long, rawArg: Long): Unit {
			// The incoming handle is wrapped as a ProfileFromC before it is handed to the
			// subclass.
			CSide.getref(rawPtr).let { __ptr -> (__ptr as Contact).setProfile(ProfileFromC(rawArg, true)) }
		}

		@JvmStatic
		fun _vtable_profile_impl(rawPtr: Long, rawContext: Long): Long {
			// Object results are not passed back as is: _lock gets or creates the C-side handle
			// for the Profile, and the value from _retain on it is returned.
			return CSide.getref(rawPtr).let { __ptr -> (__ptr as Contact).profile() }._lock()._retain()
		}

		@JvmStatic
		fun _vtable_setFavorite_impl(rawPtr: Long, rawContext: Long, rawArg: Boolean): Unit {
			CSide.getref(rawPtr).let { __ptr -> (__ptr as Contact).setFavorite(rawArg) }
		}

		@JvmStatic
		fun _vtable_favorite_impl(rawPtr: Long, rawContext: Long): Boolean {
			return CSide.getref(rawPtr).let { __ptr -> (__ptr as Contact).favorite() }
		}

		@JvmStatic
		fun _vtable_setMuted_impl(rawPtr: Long, rawContext: Long, rawArg: Boolean): Unit {
			CSide.getref(rawPtr).let { __ptr -> (__ptr as Contact).setMuted(rawArg) }
		}

		@JvmStatic
		fun _vtable_muted_impl(rawPtr: Long, rawContext: Long): Boolean {
			return CSide.getref(rawPtr).let { __ptr -> (__ptr as Contact).muted() }
		}

		@JvmStatic
		fun _vtable_setCertificate_impl(rawPtr: Long, rawContext: Long, rawArg: Long, rawArg2: Int): Unit {
			// The level is looked up by ordinal, so an out-of-range value such as 3 for an enum
			// with three constants throws ArrayIndexOutOfBoundsException inside the callback.
			CSide.getref(rawPtr).let { __ptr -> (__ptr as Contact).setCertificate(StringUtils.c_str(rawArg, false), SecurityLevel.values()[rawArg2]) }
		}

		@JvmStatic
		fun _vtable_certificate_impl(rawPtr: Long, rawContext: Long): Long {
			return CSide.getref(rawPtr).let { __ptr -> (__ptr as Contact).certificate() }.let { StringUtils.initString(it) }
		}

		@JvmStatic
		fun _vtable_securityLevel_impl(rawPtr: Long, rawContext: Long): Int {
			return CSide.getref(rawPtr).let { __ptr -> (__ptr as Contact).securityLevel() }.ordinal
		}

		@JvmStatic
		fun _vtable_setGroupDirection_impl(rawPtr: Long, rawContext: Long, rawArg: Int): Unit {
			// The same ordinal lookup applies here, so an Int outside GroupDirection's range
			// throws.
			CSide.getref(rawPtr).let { __ptr -> (__ptr as Contact).setGroupDirection(GroupDirection.values()[rawArg]) }
		}

		@JvmStatic
		fun _vtable_groupDirection_impl(rawPtr: Long, rawContext: Long): Int {
			return CSide.getref(rawPtr).let { __ptr -> (__ptr as Contact).groupDirection() }.ordinal
		}

		@JvmStatic
		fun _vtable_setPbxExtensions_impl(rawPtr: Long, rawContext: Long, rawArg: Long): Unit {
			// The incoming list handle is read into a Kotlin List through ListPbxExtensionUtils.at
			// before the setter sees it.
			CSide.getref(rawPtr).let { __ptr -> (__ptr as Contact).setPbxExtensions(ListPbxExtensionUtils.at(rawArg, false)) }
		}

		@JvmStatic
		fun _vtable_pbxExtensions_impl(rawPtr: Long, rawContext: Long): Long {
			// Builds a new list handle from the subclass's List with
			// ListPbxExtensionUtils.initList.
			return CSide.getref(rawPtr).let { __ptr -> (__ptr as Contact).pbxExtensions() }.let { ListPbxExtensionUtils.initList(it) }
		}

		@JvmStatic
		fun _vtable_setAliases_impl(rawPtr: Long, rawContext: Long, rawArg: Long): Unit {
			// String lists take the same route as PbxExtension lists, through ListStringUtils.
			CSide.getref(rawPtr).let { __ptr -> (__ptr as Contact).setAliases(ListStringUtils.at(rawArg, false)) }
		}

		@JvmStatic
		fun _vtable_aliases_impl(rawPtr: Long, rawContext: Long): Long {
			return CSide.getref(rawPtr).let { __ptr -> (__ptr as Contact).aliases() }.let { ListStringUtils.initList(it) }
		}

		@JvmStatic
		fun _vtable_uid_impl(rawPtr: Long, rawContext: Long): Long {
			// Uid results are locked and retained in the same way as Profile.
			return CSide.getref(rawPtr).let { __ptr -> (__ptr as Contact).uid() }._lock()._retain()
		}

		@JvmStatic
		fun _vtable_display_impl(rawPtr: Long, rawContext: Long): Long {
			return CSide.getref(rawPtr).let { __ptr -> (__ptr as Contact).display() }.let { StringUtils.initString(it) }
		}

		@JvmStatic
		fun _vtable_mainAlias_impl(rawPtr: Long, rawContext: Long): Long {
			return CSide.getref(rawPtr).let { __ptr -> (__ptr as Contact).mainAlias() }.let { StringUtils.initString(it) }
		}

		@JvmStatic
		fun _vtable_setMember_impl(rawPtr: Long, rawContext: Long, rawArg: Long, rawArg2: Int): Unit {
			// The member's Uid handle is wrapped as UidFromC, and the permission is read by
			// ordinal, which throws when it is out of range.
			CSide.getref(rawPtr).let { __ptr -> (__ptr as Contact).setMember(UidFromC(rawArg, true), MemberPermission.values()[rawArg2]) }
		}

		@JvmStatic
		fun _vtable_members_impl(rawPtr: Long, rawContext: Long, rawArg: Long): Long {
			// Wraps the observer handle and returns the MemberList result as a retained handle
			// from its _lock.
			return CSide.getref(rawPtr).let { __ptr -> (__ptr as Contact).members(ObserverFromC(rawArg, true)) }._lock()._retain()
		}

		@JvmStatic
		fun _vtable_onMessage_impl(rawPtr: Long, rawContext: Long, rawArg: Long): Long {
			// The message handle is wrapped as MessageFromC, and the returned MessageAction is
			// locked and retained for the caller.
			return CSide.getref(rawPtr).let { __ptr -> (__ptr as Contact).onMessage(MessageFromC(rawArg, true)) }._lock()._retain()
		}

		@JvmStatic
		fun _vtable_encryptMessage_impl(rawPtr: Long, rawContext: Long, rawArg: Long): Long {
			// Same conversion as onMessage, except the result is the Message from encryptMessage.
			return CSide.getref(rawPtr).let { __ptr -> (__ptr as Contact).encryptMessage(MessageFromC(rawArg, true)) }._lock()._retain()
		}
	}
}
