/*
 * Lets native code read message data held by Kotlin objects. A subclass supplies each field.
 * `_lock` builds a native message whose callback table comes from the companion's static `_impl`
 * functions. Each callback resolves its handle back to the Kotlin instance and converts the field
 * for the native side: strings through `StringUtils.initString`, byte arrays through
 * `BinaryUtils.initBinary`, and the enum by ordinal. The pointer from `backup_message_weak_ptr` is
 * kept in `_weakSelf`, so later `_lock` calls can reuse the native object, and `finalize` hands it
 * back to `backup_message_weak_destruct`.
 */
package com.ralsalix.backup

/**
 * Subclasses only implement the abstract members; the companion and `_lock` do all the bridging,
 * so a new field needs a property here, a companion slot, a `prepare` entry, an `_impl` function
 * and a matching argument to `backup_message_subclass`.
 */
public abstract class Message {
    /**
     * Holds the result of `backup_message_weak_ptr` once `_lock` has built a native object; it
     * stays 0 until then, and `finalize` passes whatever it holds, 0 included.
     */
    public var _weakSelf : Long = 0

    /**
     * Crosses to native code as `itemType.ordinal`, so reordering or inserting `MessageType`
     * constants changes the numbers native code receives.
     */
    public abstract val itemType : MessageType
    public abstract val incoming : Boolean
    public abstract val guid : String
    /**
     * The `Double` fields are returned unchanged through callbacks whose descriptor ends in `D`.
     */
    public abstract val messageStatus : Double
    public abstract val timestampDelivered : Double
    public abstract val timestampRead : Double
    public abstract val timestampReceived : Double
    public abstract val timestampSent : Double
    public abstract val originUid : String
    public abstract val content : String
    public abstract val coreIdentifier : String
    public abstract val coreVersion : String
    public abstract val fingerprint : String
    public abstract val basicAuthToken : String
    public abstract val attachmentType : String
    public abstract val attachmentTypeV2 : Double
    public abstract val filename : String
    public abstract val filesize : Double
    /**
     * Byte-array fields are not passed directly; their callbacks return the `Long` from
     * `BinaryUtils.initBinary`, hence the `J` return in their descriptors.
     */
    public abstract val keyMaterial : ByteArray
    public abstract val remoteUri : String
    public abstract val thumbnail : ByteArray
    public abstract val actionType : Double
    public abstract val memberUid : String
    /**
     * A function rather than a property, but it is bridged the same way, through
     * `_vtable_getIsKeyUp_impl`.
     */
    public abstract fun getIsKeyUp() : Boolean
    public abstract val duration : Double

    /**
     * Returns a wrapper around a native message backed by this object, building that native object
     * only when the lock call yields 0.
     */
    public open fun _lock() : MessageFromC {
        val result : Long
        // Asks native code for a pointer from the stored `_weakSelf`; a nonzero result is used as
        // is.
        val p = CSide.backup_message_weak_lock(_weakSelf)
        if (p == 0L) {
            // The callback pointers must be passed in the exact order `backup_message_subclass`
            // expects; `CSide.ref(this)` produces the handle that each callback later receives as
            // `src4c`.
            result = CSide.backup_message_subclass(
                CSide.ref(this),
                Message.Companion._vtable_destruct,
                Message.Companion._vtable_getItemType,
                Message.Companion._vtable_getIncoming,
                Message.Companion._vtable_getGuid,
                Message.Companion._vtable_getMessageStatus,
                Message.Companion._vtable_getTimestampDelivered,
                Message.Companion._vtable_getTimestampRead,
                Message.Companion._vtable_getTimestampReceived,
                Message.Companion._vtable_getTimestampSent,
                Message.Companion._vtable_getOriginUid,
                Message.Companion._vtable_getContent,
                Message.Companion._vtable_getCoreIdentifier,
                Message.Companion._vtable_getCoreVersion,
                Message.Companion._vtable_getFingerprint,
                Message.Companion._vtable_getBasicAuthToken,
                Message.Companion._vtable_getAttachmentType,
                Message.Companion._vtable_getAttachmentTypeV2,
                Message.Companion._vtable_getFilename,
                Message.Companion._vtable_getFilesize,
                Message.Companion._vtable_getKeyMaterial,
                Message.Companion._vtable_getRemoteUri,
                Message.Companion._vtable_getThumbnail,
                Message.Companion._vtable_getActionType,
                Message.Companion._vtable_getMemberUid,
                Message.Companion._vtable_getIsKeyUp,
                Message.Companion._vtable_getDuration
            )
            // Stores the new native object's weak pointer, so the next `_lock` can return the same
            // object through `backup_message_weak_lock` rather than building another.
            _weakSelf = CSide.backup_message_weak_ptr(result)
        } else {
            // Reuses the native object found through the weak pointer.
            result = p
        }
        return MessageFromC(result, false)
    }

    /**
     * Runs when the JVM finalizes the object and gives the stored `_weakSelf` to
     * `backup_message_weak_destruct`.
     */
    public open fun finalize() {
        CSide.backup_message_weak_destruct(_weakSelf)
    }

    /**
     * The companion's initializer fills every callback slot before any `_lock` call can read them,
     * because the companion is initialized with `Message` itself.
     */
    public companion object {
        /**
         * Each `_vtable_*` field holds the value `CSide.prepare` returned for one static callback;
         * `_lock` passes all of them to native code.
         */
        public var _vtable_destruct : Long
        public var _vtable_getItemType : Long
        public var _vtable_getIncoming : Long
        public var _vtable_getGuid : Long
        public var _vtable_getMessageStatus : Long
        public var _vtable_getTimestampDelivered : Long
        public var _vtable_getTimestampRead : Long
        public var _vtable_getTimestampReceived : Long
        public var _vtable_getTimestampSent : Long
        public var _vtable_getOriginUid : Long
        public var _vtable_getContent : Long
        public var _vtable_getCoreIdentifier : Long
        public var _vtable_getCoreVersion : Long
        public var _vtable_getFingerprint : Long
        public var _vtable_getBasicAuthToken : Long
        public var _vtable_getAttachmentType : Long
        public var _vtable_getAttachmentTypeV2 : Long
        public var _vtable_getFilename : Long
        public var _vtable_getFilesize : Long
        public var _vtable_getKeyMaterial : Long
        public var _vtable_getRemoteUri : Long
        public var _vtable_getThumbnail : Long
        public var _vtable_getActionType : Long
        public var _vtable_getMemberUid : Long
        public var _vtable_getIsKeyUp : Long
        public var _vtable_getDuration : Long

        init {
            // Each `prepare` call names a static method of `Message` and gives its JVM descriptor.
            // `(JJ)V` means two `Long` parameters and no return value, so the name and descriptor
            // must match the `_impl` function exactly, or the lookup will not find it.
            _vtable_destruct = CSide.prepare(
                Message::class.java,
                "_vtable_destruct_impl",
                "(JJ)V"
            )
            // `(JJ)I` matches `_vtable_getItemType_impl`, which takes two `Long` values and
            // returns an `Int`.
            _vtable_getItemType = CSide.prepare(
                Message::class.java,
                "_vtable_getItemType_impl",
                "(JJ)I"
            )
            // `Z` is the JVM descriptor letter for a `Boolean` return.
            _vtable_getIncoming = CSide.prepare(
                Message::class.java,
                "_vtable_getIncoming_impl",
                "(JJ)Z"
            )
            // String getters use a `J` return because they hand back the `Long` from
            // `StringUtils.initString`, not the string itself.
            _vtable_getGuid = CSide.prepare(
                Message::class.java,
                "_vtable_getGuid_impl",
                "(JJ)J"
            )
            // `D` marks a `Double` return, used for the status, timestamp, size, action and
            // duration fields.
            _vtable_getMessageStatus = CSide.prepare(
                Message::class.java,
                "_vtable_getMessageStatus_impl",
                "(JJ)D"
            )
            _vtable_getTimestampDelivered = CSide.prepare(
                Message::class.java,
                "_vtable_getTimestampDelivered_impl",
                "(JJ)D"
            )
            _vtable_getTimestampRead = CSide.prepare(
                Message::class.java,
                "_vtable_getTimestampRead_impl",
                "(JJ)D"
            )
            _vtable_getTimestampReceived = CSide.prepare(
                Message::class.java,
                "_vtable_getTimestampReceived_impl",
                "(JJ)D"
            )
            _vtable_getTimestampSent = CSide.prepare(
                Message::class.java,
                "_vtable_getTimestampSent_impl",
                "(JJ)D"
            )
            _vtable_getOriginUid = CSide.prepare(
                Message::class.java,
                "_vtable_getOriginUid_impl",
                "(JJ)J"
            )
            _vtable_getContent = CSide.prepare(
                Message::class.java,
                "_vtable_getContent_impl",
                "(JJ)J"
            )
            _vtable_getCoreIdentifier = CSide.prepare(
                Message::class.java,
                "_vtable_getCoreIdentifier_impl",
                "(JJ)J"
            )
            _vtable_getCoreVersion = CSide.prepare(
                Message::class.java,
                "_vtable_getCoreVersion_impl",
                "(JJ)J"
            )
            _vtable_getFingerprint = CSide.prepare(
                Message::class.java,
                "_vtable_getFingerprint_impl",
                "(JJ)J"
            )
            _vtable_getBasicAuthToken = CSide.prepare(
                Message::class.java,
                "_vtable_getBasicAuthToken_impl",
                "(JJ)J"
            )
            _vtable_getAttachmentType = CSide.prepare(
                Message::class.java,
                "_vtable_getAttachmentType_impl",
                "(JJ)J"
            )
            _vtable_getAttachmentTypeV2 = CSide.prepare(
                Message::class.java,
                "_vtable_getAttachmentTypeV2_impl",
                "(JJ)D"
            )
            _vtable_getFilename = CSide.prepare(
                Message::class.java,
                "_vtable_getFilename_impl",
                "(JJ)J"
            )
            _vtable_getFilesize = CSide.prepare(
                Message::class.java,
                "_vtable_getFilesize_impl",
                "(JJ)D"
            )
            // Key material and thumbnail also return `J`, since their callbacks return the `Long`
            // from `BinaryUtils.initBinary`.
            _vtable_getKeyMaterial = CSide.prepare(
                Message::class.java,
                "_vtable_getKeyMaterial_impl",
                "(JJ)J"
            )
            _vtable_getRemoteUri = CSide.prepare(
                Message::class.java,
                "_vtable_getRemoteUri_impl",
                "(JJ)J"
            )
            _vtable_getThumbnail = CSide.prepare(
                Message::class.java,
                "_vtable_getThumbnail_impl",
                "(JJ)J"
            )
            _vtable_getActionType = CSide.prepare(
                Message::class.java,
                "_vtable_getActionType_impl",
                "(JJ)D"
            )
            _vtable_getMemberUid = CSide.prepare(
                Message::class.java,
                "_vtable_getMemberUid_impl",
                "(JJ)J"
            )
            _vtable_getIsKeyUp = CSide.prepare(
                Message::class.java,
                "_vtable_getIsKeyUp_impl",
                "(JJ)Z"
            )
            _vtable_getDuration = CSide.prepare(
                Message::class.java,
                "_vtable_getDuration_impl",
                "(JJ)D"
            )
        }

        @JvmStatic
        fun _vtable_destruct_impl(src4c: Long, swigCStructAddr: Long) {
            // Releases the handle that `CSide.ref(this)` created in `_lock`, ending the native
            // side's hold on this instance.
            CSide.unref(src4c)
        }

        @JvmStatic
        fun _vtable_getItemType_impl(src4c: Long, swigCStructAddr: Long) : Int {
            // Every getter callback turns the `src4c` handle back into the Kotlin object; the cast
            // throws if the handle refers to something other than a `Message`.
            val x = CSide.getref(src4c) as Message
            // Returns the constant's position in `MessageType`; for example, the first declared
            // constant is sent as 0.
            return x.itemType.ordinal
        }

        @JvmStatic
        fun _vtable_getIncoming_impl(src4c: Long, swigCStructAddr: Long) : Boolean {
            val x = CSide.getref(src4c) as Message
            return x.incoming
        }

        @JvmStatic
        fun _vtable_getGuid_impl(src4c: Long, swigCStructAddr: Long) : Long {
            val x = CSide.getref(src4c) as Message
            // Returns a `Long` from `initString` in place of the Kotlin string, and the same
            // pattern is used for every `String` field.
            return StringUtils.initString(x.guid)
        }

        @JvmStatic
        fun _vtable_getMessageStatus_impl(src4c: Long, swigCStructAddr: Long) : Double {
            val x = CSide.getref(src4c) as Message
            // Plain numeric fields pass straight through with no conversion.
            return x.messageStatus
        }

        @JvmStatic
        fun _vtable_getTimestampDelivered_impl(src4c: Long, swigCStructAddr: Long) : Double {
            val x = CSide.getref(src4c) as Message
            return x.timestampDelivered
        }

        @JvmStatic
        fun _vtable_getTimestampRead_impl(src4c: Long, swigCStructAddr: Long) : Double {
            val x = CSide.getref(src4c) as Message
            return x.timestampRead
        }

        @JvmStatic
        fun _vtable_getTimestampReceived_impl(src4c: Long, swigCStructAddr: Long) : Double {
            val x = CSide.getref(src4c) as Message
            return x.timestampReceived
        }

        @JvmStatic
        fun _vtable_getTimestampSent_impl(src4c: Long, swigCStructAddr: Long) : Double {
            val x = CSide.getref(src4c) as Message
            return x.timestampSent
        }

        @JvmStatic
        fun _vtable_getOriginUid_impl(src4c: Long, swigCStructAddr: Long) : Long {
            val x = CSide.getref(src4c) as Message
            return StringUtils.initString(x.originUid)
        }

        @JvmStatic
        fun _vtable_getContent_impl(src4c: Long, swigCStructAddr: Long) : Long {
            val x = CSide.getref(src4c) as Message
            return StringUtils.initString(x.content)
        }

        @JvmStatic
        fun _vtable_getCoreIdentifier_impl(src4c: Long, swigCStructAddr: Long) : Long {
            val x = CSide.getref(src4c) as Message
            return StringUtils.initString(x.coreIdentifier)
        }

        @JvmStatic
        fun _vtable_getCoreVersion_impl(src4c: Long, swigCStructAddr: Long) : Long {
            val x = CSide.getref(src4c) as Message
            return StringUtils.initString(x.coreVersion)
        }

        @JvmStatic
        fun _vtable_getFingerprint_impl(src4c: Long, swigCStructAddr: Long) : Long {
            val x = CSide.getref(src4c) as Message
            return StringUtils.initString(x.fingerprint)
        }

        @JvmStatic
        fun _vtable_getBasicAuthToken_impl(src4c: Long, swigCStructAddr: Long) : Long {
            val x = CSide.getref(src4c) as Message
            return StringUtils.initString(x.basicAuthToken)
        }

        @JvmStatic
        fun _vtable_getAttachmentType_impl(src4c: Long, swigCStructAddr: Long) : Long {
            val x = CSide.getref(src4c) as Message
            return StringUtils.initString(x.attachmentType)
        }

        @JvmStatic
        fun _vtable_getAttachmentTypeV2_impl(src4c: Long, swigCStructAddr: Long) : Double {
            val x = CSide.getref(src4c) as Message
            return x.attachmentTypeV2
        }

        @JvmStatic
        fun _vtable_getFilename_impl(src4c: Long, swigCStructAddr: Long) : Long {
            val x = CSide.getref(src4c) as Message
            return StringUtils.initString(x.filename)
        }

        @JvmStatic
        fun _vtable_getFilesize_impl(src4c: Long, swigCStructAddr: Long) : Double {
            val x = CSide.getref(src4c) as Message
            return x.filesize
        }

        @JvmStatic
        fun _vtable_getKeyMaterial_impl(src4c: Long, swigCStructAddr: Long) : Long {
            val x = CSide.getref(src4c) as Message
            // Byte arrays go through `initBinary`, and the resulting `Long` is what native code
            // receives.
            return BinaryUtils.initBinary(x.keyMaterial)
        }

        @JvmStatic
        fun _vtable_getRemoteUri_impl(src4c: Long, swigCStructAddr: Long) : Long {
            val x = CSide.getref(src4c) as Message
            return StringUtils.initString(x.remoteUri)
        }

        @JvmStatic
        fun _vtable_getThumbnail_impl(src4c: Long, swigCStructAddr: Long) : Long {
            val x = CSide.getref(src4c) as Message
            return BinaryUtils.initBinary(x.thumbnail)
        }

        @JvmStatic
        fun _vtable_getActionType_impl(src4c: Long, swigCStructAddr: Long) : Double {
            val x = CSide.getref(src4c) as Message
            return x.actionType
        }

        @JvmStatic
        fun _vtable_getMemberUid_impl(src4c: Long, swigCStructAddr: Long) : Long {
            val x = CSide.getref(src4c) as Message
            return StringUtils.initString(x.memberUid)
        }

        @JvmStatic
        fun _vtable_getIsKeyUp_impl(src4c: Long, swigCStructAddr: Long) : Boolean {
            val x = CSide.getref(src4c) as Message
            // Calls the subclass's `getIsKeyUp()` each time native code asks, so the answer
            // reflects the object's state at that moment.
            return x.getIsKeyUp()
        }

        @JvmStatic
        fun _vtable_getDuration_impl(src4c: Long, swigCStructAddr: Long) : Double {
            val x = CSide.getref(src4c) as Message
            // Like every getter here, it reads the property on each callback, so subclasses can
            // compute values lazily or let them change.
            return x.duration
        }

    }
}
