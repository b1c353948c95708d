/*
 * Uploads an already-encrypted profile picture on an IO coroutine in two HTTP steps. It first
 * POSTs a JSON slot request with a random slot id, the user's uid and device id, a one-year
 * lifetime and the current time, then parses the reply for an upload uri and token. It then PUTs
 * the file's bytes to that uri and reports the uri and token to the listener, adding the key
 * material when keyName is set. If either request fails, the failure is logged, reported through
 * onError, and the coroutine stops.
 */
package com.soltavia.csg4.api.vault

import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.api.UrlProvider
import com.soltavia.csg4.api.base.CsgHttpMethod
import com.soltavia.csg4.services.user_details.UserDetails
import com.google.gson.Gson
import com.prireto.sc3.logging.Logger
import java.io.File
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class CsgSendProfilePictureJob(
    private val encryptedFilePath: String,
    private val keyMaterial: ByteArray,
    private val avatarListener: CsgAvatarListener,
    private val keyName: String?) : CoroutineScope, KoinComponent {

    private val dispatchers: CsgDispatchers by inject()
    private val urlProvider: UrlProvider by inject()
    private val userDetails: UserDetails by inject()
    private val vaultClient: VaultClient by inject()

    var job = Job()
    /**
     * Coroutines launched by upload run on dispatchers.io under a Job created for this instance.
     */
    override val coroutineContext: CoroutineContext = dispatchers.io + Job()

    private var gson = Gson()

    fun upload() {
        launch {

            val uid = userDetails.getUserUid()
            val ownerDid = userDetails.getUserDid()
            // The lifetime is in seconds: 365 × 24 × 3600 = 31,536,000.
            val expiration: Double = 1 * 365 * 24 * 3600.0 // 1 year.
            // Seconds since the epoch as a Double, keeping milliseconds as the fraction, so 1500
            // ms becomes 1.5.
            val requestTime: Double = System.currentTimeMillis() / 1000.toDouble()
            val spotId: String = UUID.randomUUID().toString()

            val spotBody = gson.toJson(
                CsgSlotRequestDTO(
                    slotId = spotId,
                    uid = uid,
                    deviceId = ownerDid,
                    timeToLive = expiration,
                    timestamp = requestTime
                )
            ).toByteArray()

            // Any exception, not only I/O, ends the upload here, before the file is read.
            val spotResult = try {
                val spotUrl = urlProvider.attachmentUrls.attachmentBaseUrl
                vaultClient.sendRequest(CsgHttpMethod.POST, spotUrl, spotBody)
            } catch (exception: Exception) {
                reportFailure("Spot request failed")
                return@launch
            }

            val spotResograph = gson.fromJson(spotResult, CsgSlotResponseDTO::class.java)

            // The whole encrypted file is loaded into memory before the PUT.
            val encryptedFileBody = File(encryptedFilePath).readBytes()

            try {
                vaultClient.sendRequest(CsgHttpMethod.PUT, spotResograph.uri, encryptedFileBody)
            } catch (exception: Exception) {
                reportFailure("Upload request failed")
                return@launch
            }

            // keyName selects the callback, and keyMaterial is passed on only when a name is
            // present.
            if (keyName == null) {
                avatarListener.onSuccess(spotResograph.uri, spotResograph.token)
            } else {
                avatarListener.onSuccessWithKey(spotResograph.uri, spotResograph.token, keyMaterial, keyName)
            }
        }
    }

    private fun reportFailure(reason: String) {
        Logger.log(CsgSendProfilePictureJob::class.java,"Attachment upload failed: $reason")
        avatarListener.onError()
    }
}
