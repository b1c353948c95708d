/*
 * Wraps a native message handle held in `_self` and exposes its fields as read-only properties,
 * each getter passing the handle to one CSide accessor. String results go through
 * StringUtils.c_str with release set to true, so each native string an accessor returns is copied
 * and then freed. Byte results go through BinaryUtils.data with the same flag. The constructor
 * either adopts the handle or takes its own retain, and finalize destructs it, so each instance
 * holds one reference for its lifetime.
 */
package com.ralsalix.backup

class MessageFromC: Message {
	companion object {}

	/**
	 * With retain false the caller hands over a reference it already owns; with retain true a new
	 * reference is taken and the caller keeps its own. In both cases finalize releases the one
	 * held here.
	 */
	constructor(self: Long, retain: Boolean) {
		_self = if (retain) CSide.backup_message_retain(self) else self
	}
	
	/**
	 * Returns an extra reference that the caller owns. This object's own reference in `_self` is
	 * left as it is.
	 */
	fun _retain(): Long {
		return CSide.backup_message_retain(_self)
	}
	
	/**
	 * Goes through _lock, which returns this, so it destructs this object's own handle.
	 */
	override fun finalize() {
		CSide.backup_message_destruct(_lock()._self)
	}

	/**
	 * Native handle to the message. It is set once in the constructor and read by every getter.
	 */
	var _self: Long
	
	override val actionType: Double
		get() {
			return CSide.backup_message_get_action_type(_lock()._self)
		}

	override val attachmentType: String
		get() {
			return StringUtils.c_str(CSide.backup_message_get_attachment_type(_lock()._self), true)
		}

	override val attachmentTypeV2: Double
		get() {
			return CSide.backup_message_get_attachment_type_v2(_lock()._self)
		}

	override val basicAuthToken: String
		get() {
			return StringUtils.c_str(CSide.backup_message_get_basic_auth_token(_lock()._self), true)
		}

	override val content: String
		get() {
			return StringUtils.c_str(CSide.backup_message_get_content(_lock()._self), true)
		}

	override val coreIdentifier: String
		get() {
			return StringUtils.c_str(CSide.backup_message_get_core_identifier(_lock()._self), true)
		}

	override val coreVersion: String
		get() {
			return StringUtils.c_str(CSide.backup_message_get_core_version(_lock()._self), true)
		}

	override val duration: Double
		get() {
			return CSide.backup_message_get_duration(_lock()._self)
		}

	override val filename: String
		get() {
			return StringUtils.c_str(CSide.backup_message_get_filename(_lock()._self), true)
		}

	override val filesize: Double
		get() {
			return CSide.backup_message_get_filesize(_lock()._self)
		}

	override val fingerprint: String
		get() {
			return StringUtils.c_str(CSide.backup_message_get_fingerprint(_lock()._self), true)
		}

	override val guid: String
		get() {
			return StringUtils.c_str(CSide.backup_message_get_guid(_lock()._self), true)
		}

	override val incoming: Boolean
		get() {
			return CSide.backup_message_get_incoming(_lock()._self)
		}

	/**
	 * A function rather than a property, but it reads the handle the same way as the getters
	 * around it.
	 */
	override fun getIsKeyUp(): Boolean {
		return CSide.backup_message_get_is_key_up(_lock()._self)
	}

	override val itemType: MessageType
		get() {
			// The native side returns an index into MessageType's declaration order, so 1 maps to
			// MESSAGE. An index outside 0..3 throws ArrayIndexOutOfBoundsException, and reordering
			// the enum changes the mapping.
			return MessageType.values()[CSide.backup_message_get_item_type(_lock()._self)]
		}

	override val keyMaterial: ByteArray
		get() {
			// Passes true as the release flag, as the string getters do.
			return BinaryUtils.data(CSide.backup_message_get_key_material(_lock()._self), true)
		}

	override val memberUid: String
		get() {
			return StringUtils.c_str(CSide.backup_message_get_member_uid(_lock()._self), true)
		}

	override val messageStatus: Double
		get() {
			return CSide.backup_message_get_message_status(_lock()._self)
		}

	override val originUid: String
		get() {
			return StringUtils.c_str(CSide.backup_message_get_origin_uid(_lock()._self), true)
		}

	override val remoteUri: String
		get() {
			return StringUtils.c_str(CSide.backup_message_get_remote_uri(_lock()._self), true)
		}

	override val thumbnail: ByteArray
		get() {
			return BinaryUtils.data(CSide.backup_message_get_thumbnail(_lock()._self), true)
		}

	override val timestampDelivered: Double
		get() {
			return CSide.backup_message_get_timestamp_delivered(_lock()._self)
		}

	override val timestampRead: Double
		get() {
			return CSide.backup_message_get_timestamp_read(_lock()._self)
		}

	override val timestampReceived: Double
		get() {
			return CSide.backup_message_get_timestamp_received(_lock()._self)
		}

	override val timestampSent: Double
		get() {
			return CSide.backup_message_get_timestamp_sent(_lock()._self)
		}

	/**
	 * The object is already native-backed, so returning this keeps the getters on their own handle
	 * and no native subclass is built.
	 */
	override fun _lock(): MessageFromC {
		return this
	}
}
