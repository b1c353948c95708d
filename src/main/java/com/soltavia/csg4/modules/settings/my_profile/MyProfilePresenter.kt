/*
 * Loads the user's profile into MyProfileParameters from injected storage, user and crypto
 * details. It loads once synchronously at construction, then again as main-dispatcher coroutines
 * on resume and whenever the user details' enabled state changes. clearObserver detaches the
 * listener and cancels the Job that owns those coroutines.
 */
package com.soltavia.csg4.modules.settings.my_profile

import android.content.Context
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.services.app_details.ApplicationDetails
import com.soltavia.csg4.services.call.FedNIAPAndCNSASecurityInfo
import com.soltavia.csg4.services.connection.ConnectionService
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import com.soltavia.csg4.utils.CsgNameValidationResult
import com.prireto.sc3.profile.UserCryptoDetails
import com.prireto.sc3.utils.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject
import kotlin.coroutines.CoroutineContext

internal class MyProfilePresenter(
    private val context: Context
) : CsgPresenter<MyProfileParameters>(), CoroutineScope, KoinComponent {

    override val coroutineContext: CoroutineContext
        get() = scopeContext
    private val dispatchers: CsgDispatchers by inject()
    private val job = Job()
    /**
     * coroutineContext reads this value, so launches use the main dispatcher and are children of
     * job.
     */
    private val scopeContext = dispatchers.main + job

    internal val parameters = MyProfileParameters()
    override fun getParameters() = parameters

    /**
     * Renames the generated getter so it does not clash on the JVM with the getUserDetails()
     * function below.
     */
    @get:JvmName("userDetailsDelegate") private val userDetails: UserDetails by inject()
    private val cryptoDetails: UserCryptoDetails by inject()
    private val applicationDetails: ApplicationDetails by inject()

    private val privateStorage: PrivateStorage by inject()

    private val userDetailsListener: (Boolean) -> Unit = {
        launch { loadProfile() }
    }

    private val connectionService: ConnectionService by inject()

    init {
        loadProfile()
        // Observe user details
        userDetails.enabledChanged.addListener(userDetailsListener)
    }

    override fun clearObserver() {
        super.clearObserver()
        userDetails.enabledChanged.removeListener(userDetailsListener)
        // Cancelling the job cancels any running launch in this scope, and any later one, so
        // onResume no longer reloads after this.
        job.cancel()
    }

    override fun onResume() {
        launch { loadProfile() }
    }

    fun setLoading(loading: Boolean) {
        parameters.loading.postValue(loading)
    }

    fun getValidationMessage(result: CsgNameValidationResult.Invalid, name: String): String {
        return context.getString(R.string.must_have_between_and_characters, name, result.minLength, result.maxLength)
    }

    fun getUserDetails(): UserDetails = userDetails

    /**
     * Sets each field with setValue, so it must run on the main thread, unlike setLoading's
     * postValue; name and profileTitle both get the device id, and email gets the display name.
     */
    fun loadProfile() {
        val avatarPath = privateStorage.getString(PrivateKey.USER_AVATAR_PATH)
        val avatarKey = Utils.base64Decode(privateStorage.getString(PrivateKey.USER_AVATAR_KEY_MATERIAL))
        parameters.avatar.value = avatarPath to avatarKey
        parameters.name.value = getUserDetails().getDeviceId()
        parameters.profileTitle.value = getUserDetails().getDeviceId()
        parameters.email.value = getUserDetails().getDisplayName()
        parameters.securityInfo.value = applicationDetails.let { FedNIAPAndCNSASecurityInfo(null) }
        // Aliases are joined one per line, so the aliases a and b become two lines, and no aliases
        // give an empty string.
        parameters.certificates.value = getUserDetails().getAliases().toList().joinToString("\n")
        val userCrypto = cryptoDetails
        // If no key material is loaded, this throws after the other fields are already set, so the
        // fingerprint keeps its previous value.
        val publicKeyMaterial = userCrypto.keyMaterial ?: throw (Exception("Public key was not loaded"))
        parameters.publicKeyFingerprint.value = Utils.splitIntoQuarters(userCrypto.cryptoService.getFingerprint(publicKeyMaterial))
    }
}
