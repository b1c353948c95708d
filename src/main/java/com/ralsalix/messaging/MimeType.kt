package com.ralsalix.messaging

//identifies payload type of a message
enum class MimeType {
    /**
     * Ordinals cross to native code, so keep this order unchanged.
     */
    KEYUP,
    KEYDOWN,
    TEXTINFO,
    TEXTPLAIN,
    TEXTCONTACTREQUEST,
    TEXTCONTACTRESPONSE,
    ECSREQUEST,
    ECSRESPONSE,
    ECSNOTIFICATION,
    ATTACHMENTMETADATA,
    APPLICATIONMATERIAL
}
