package com.soltavia.csg4.services.user_api

import android.util.Base64
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.api.BasicUrlProvider
import com.soltavia.csg4.api.base.CsgHttpClient
import com.soltavia.csg4.api.base.CsgHttpMethod
import com.soltavia.csg4.api.base.CsgResponse
import com.soltavia.csg4.api.base.RequestCreator
import com.soltavia.csg4.services.crypto.CryptoService
import com.soltavia.csg4.services.database.DBInfoStorage
import com.soltavia.csg4.services.database.DBManager
import com.soltavia.csg4.services.database.KeystoreDbStrategy
import com.soltavia.csg4.services.network.HttpClientFactory
import com.soltavia.csg4.storage.CsgGlobalStorage
import com.soltavia.csg4.storage.GlobalKey
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import com.soltavia.csg4.utils.ApplicationController
import com.google.gson.reflect.TypeToken
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.profile.UserCryptoDetails
import com.prireto.sc3.webservices.user.structs.UserAPISignIn
import com.prireto.sc3.webservices.user.structs.UserAPISignInResponse
import com.prireto.sc3.webservices.user.structs.UserAPISignUp
import com.prireto.sc3.webservices.user.structs.UserAPISignUpResponse
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject

/**
 * Creates accounts and signs in against the user API; a successful sign-in stores the session the
 * server hands out, opens the user's database and starts the application components.
 */
class Authenticator : KoinComponent {
    private val dispatchers: CsgDispatchers by inject()
    private val globalStorage: CsgGlobalStorage by inject()
    private val httpClientFactory: HttpClientFactory by inject()
    private val requestCreator: RequestCreator by inject()
    private val cryptoService: CryptoService by inject()
    private val userCryptoDetails: UserCryptoDetails by inject()
    private val applicationController: ApplicationController by inject()

    suspend fun signUp(firstName: String, lastName: String, email: String, passwordHash: String, apiUrl: String): CsgSignUpResult =
        withContext(dispatchers.io) {
            val request = requestCreator.createRequest(
                BasicUrlProvider(apiUrl).user.baseUrl, CsgHttpMethod.POST,
                data = UserAPISignUp(email, passwordHash, firstName, lastName)
            )
            val type = object : TypeToken<UserAPISignUpResponse>() {}.type
            // A new client is built for each call, because the server address comes with the call.
            when (val response = CsgHttpClient(httpClientFactory.createClientForUrl(apiUrl)).execute<UserAPISignUpResponse>(request, type)) {
                is CsgResponse.Success -> if (response.data.result == 1) {
                    // The address is stored only once the account exists. A rejected sign-up keeps
                    // the previously stored address.
                    globalStorage.putString(GlobalKey.API_URL, apiUrl)
                    CsgSignUpResult.Success(email, response.data.uid, response.data.did)
                } else {
                    // Without a message the numeric code is used, for example code 42 gives "42".
                    CsgSignUpResult.Error(response.data.message ?: response.data.code.toString())
                }
                is CsgResponse.Failure.InvalidCertificate -> CsgSignUpResult.InvalidCertificate
                is CsgResponse.Failure -> CsgSignUpResult.Error(null)
            }
        }

    /** Signs in on the server at [apiUrl], the address the sign-in or sign-up screen resolved. */
    suspend fun signIn(credentials: CsgCredentials, apiUrl: String): CsgSignInResult = withContext(dispatchers.io) {
        // This is null for credentials other than username and password.
        val password = (credentials as? CsgCredentials.UsernameAndPassword)?.password
        // Key material is created once. Later sign-ins send the same key.
        if (userCryptoDetails.keyMaterial == null) {
            userCryptoDetails.initFromCrypto()
        }
        val keyMaterial = userCryptoDetails.keyMaterial
        val core = cryptoService.getCore()
        // NO_WRAP keeps the Base64 text on one line. Without it, line breaks would be inserted
        // into the value sent.
        val body = UserAPISignIn(
            cryptoService.getFingerprint(keyMaterial),
            arrayOf(core.name, Base64.encodeToString(keyMaterial, Base64.NO_WRAP)),
            credentials.alias,
            password
        )
        val request = requestCreator.createRequest(
            BasicUrlProvider(apiUrl).user.authUrl, CsgHttpMethod.POST, data = body,
            authorizationType = credentials.authorizationType
        )
        val type = object : TypeToken<UserAPISignInResponse>() {}.type
        // A `when` takes the first branch that matches, so the certificate case stays ahead of the
        // general Failure branch.
        when (val response = CsgHttpClient(httpClientFactory.createClientForUrl(apiUrl)).execute<UserAPISignInResponse>(request, type)) {
            is CsgResponse.Success -> if (response.data.result == 1) {
                // The session is stored before Success is returned.
                startSession(credentials.alias, apiUrl, response.data)
                CsgSignInResult.Success(response.data.uid, response.data.did)
            } else {
                CsgSignInResult.Error(response.data.message ?: response.data.code.toString())
            }
            is CsgResponse.Failure.InvalidCertificate -> CsgSignInResult.InvalidCertificate
            is CsgResponse.Failure -> CsgSignInResult.Error(null)
        }
    }

    private fun startSession(alias: String, apiUrl: String, reply: UserAPISignInResponse) {
        // The existing database for this alias and server is reused. Otherwise a new random
        // password is saved, with the database named by the user's uid.
        val dbInfo = DBInfoStorage.findInfo(alias, apiUrl)
            ?: KeystoreDbStrategy.saveDbInfo(DBInfoStorage.computeId(alias, apiUrl), KeystoreDbStrategy.generateRandomPassword(), reply.uid)
        // Unlocking happens only while no database is open.
        if (!DBManager.initialized) {
            KeystoreDbStrategy.unlockWith(DBManager.openCallback, dbInfo)
        }
        globalStorage.putString(GlobalKey.USERNAME, alias)
        globalStorage.putString(GlobalKey.API_URL, apiUrl)

        val privateStorage: PrivateStorage = get()
        privateStorage.setString(PrivateKey.USER_UID, reply.uid)
        privateStorage.setString(PrivateKey.USER_DID, reply.did)
        privateStorage.setString(PrivateKey.USER_EMAIL, alias)
        privateStorage.setString(PrivateKey.USER_SIGNALLING_TOKEN, reply.token)
        privateStorage.setString(PrivateKey.API_VERSION, reply.apiVersion)
        privateStorage.setString(PrivateKey.VAULT_URL, reply.vault)
        privateStorage.setString(PrivateKey.AUX_URL, reply.auxUrl)
        privateStorage.setString(PrivateKey.SWITCH_URL, reply.switchUrl)
        privateStorage.setString(PrivateKey.SIP_ADDRESS, reply.sipApiUrl)
        privateStorage.setString(PrivateKey.SIP_CERT, reply.sipCert)
        // The certificate map below may overwrite this value and SIP_CERT. A missing "aux" or
        // "sip" entry keeps the top-level value. "api" and "vault" are always taken from the map.
        privateStorage.setString(PrivateKey.AUX_CERTIFICATE, reply.auxCertificate)
        reply.certificates?.let { certs ->
            privateStorage.setString(PrivateKey.API_CERTIFICATE, certs["api"])
            privateStorage.setString(PrivateKey.VAULT_CERTIFICATE, certs["vault"])
            certs["aux"]?.let { privateStorage.setString(PrivateKey.AUX_CERTIFICATE, it) }
            certs["sip"]?.let { privateStorage.setString(PrivateKey.SIP_CERT, it) }
        }
        // This comes after the unlock, because it saves to the database.
        userCryptoDetails.saveToDb()
        Logger.log(Authenticator::class.java, "Signed in as ${reply.uid}")

        // This is set only after everything above is stored. Without it, screens that need
        // registration log the user out.
        globalStorage.putBoolean(GlobalKey.IS_REGISTER_COMPLETE, true)
        applicationController.startApplicationComponents()
    }
}
