/*
 * Obtains bearer-token credentials through an interactive Azure AD sign-in with the MSAL
 * single-account client. provideCredentials runs on the IO dispatcher. It fetches the external
 * sign-in config from the server's OAuth URL and writes the client ID and authority into the
 * shared MSAL application's configuration. It then calls requestAzureAdCredentials, which signs
 * in, reads the username and ID token, and maps each outcome to an
 * AzureAdExternalCredentialsProviderResult. The configuration must be written before signInAsync
 * runs.
 */
package com.soltavia.csg4.services.authentication

import android.app.Activity
import android.content.Context
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.api.BasicUrlProvider
import com.soltavia.csg4.api.base.CsgHttpClient
import com.soltavia.csg4.api.base.CsgHttpMethod
import com.soltavia.csg4.api.base.CsgResponse
import com.soltavia.csg4.api.base.RequestCreator
import com.soltavia.csg4.services.network.HttpClientFactory
import com.soltavia.csg4.services.user_api.CsgCredentials
import com.soltavia.csg4.utils.CsgValidationUtils
import com.google.gson.reflect.TypeToken
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.MultiTenantAccount
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.exception.MsalException
import com.microsoft.identity.client.exception.MsalServiceException
import com.microsoft.identity.common.internal.authorities.Authority
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.webservices.user.structs.UserAPIExternalSignInConfig
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject

class AzureAdExternalCredentialsProvider : KoinComponent{

    private val appContext: Context by inject()
    private val dispatchers: CsgDispatchers by inject()

    private val scopes = arrayOf("openid", "profile", "user.read")

    private val requestCreator: RequestCreator by inject()
    private val httpClientFactory: HttpClientFactory by inject()

    /**
     * Built on first access from the bundled raw config; the JvmName keeps this delegate's getter
     * distinct from getSingleAccountApp on the JVM.
     */
    @get:JvmName("singleAccountAppDelegate") private val singleAccountApp: ISingleAccountPublicClientApplication by lazy {
        PublicClientApplication.createSingleAccountPublicClientApplication(appContext, R.raw.azure_ad_config)
    }

    fun getSingleAccountApp(): ISingleAccountPublicClientApplication {
        return this.singleAccountApp
    }

    data class CsgAzureSignInDetails(
        val username: String?,
        val idToken: String?
    ) {
        /**
         * Both fields must be non-null and non-empty; for example, username "a" with idToken "" is
         * incomplete.
         */
        fun isComplete(): Boolean {
            val hasValidUsername = !this.username.isNullOrEmpty()
            val hasValidToken = !this.idToken.isNullOrEmpty()

            return hasValidUsername && hasValidToken
        }
    }

    /**
     * Uses the account's own fields when both are present. Otherwise it takes both values from the
     * profile for tenantId. A non-multi-tenant account, or one without that profile, yields two
     * nulls, which isComplete rejects.
     */
    fun getSignInDetails(account: IAccount, tenantId: String) : CsgAzureSignInDetails {
        val signInDetails = CsgAzureSignInDetails(
            username = account.username,
            idToken = account.idToken
        )

        // Happy flow - all the information is here
        if(signInDetails.isComplete()){
            return signInDetails
        }

        // Indirect flow - for a multi tenant account, obtain the details for the tenant we're signing into
        val tenantProfile = (account as? MultiTenantAccount)?.tenantProfiles?.get(tenantId)

        return CsgAzureSignInDetails(
            username = tenantProfile?.username,
            idToken = tenantProfile?.idToken
        )
    }


    suspend fun provideCredentials(activity: Activity, url: String): AzureAdExternalCredentialsProviderResult {
        return withContext(this.dispatchers.io) {

            // First step: obtain the external sign-in config
            val normalizedApiUrl = CsgValidationUtils.normalizeUrlWithFallback(url, appContext.getString(R.string.api_default_url))
            val urlInfo = BasicUrlProvider(normalizedApiUrl)
            // The config request and the HTTP client both target the user OAuth URL.
            val request = requestCreator.createRequest(urlInfo.user.oauthUrl, CsgHttpMethod.POST, emptyMap(), "")
            val httpClient = CsgHttpClient(httpClientFactory.createClientForUrl(urlInfo.user.oauthUrl))
            // The anonymous TypeToken subclass keeps the generic type available for Gson
            // deserialization.
            val requestResult = httpClient.execute<UserAPIExternalSignInConfig>(request = request, type = object : TypeToken<UserAPIExternalSignInConfig>() {
            }.type)

            // Any request failure is reported as Cancelled rather than Error.
            when (requestResult) {
                is CsgResponse.Failure -> AzureAdExternalCredentialsProviderResult.Cancelled
                is CsgResponse.Success -> {

                    val apiDetails = requestResult.data

                    // Comparing with false means a null isValid is not treated as invalid.
                    if (apiDetails.isValid == false) {
                        Logger.log(javaClass, "Cannot perform sign in with AzureAD. Invalid API response.")
                        return@withContext AzureAdExternalCredentialsProviderResult.InvalidApiResponse
                    }

                    // Configure the authority and client ID and then proceed with the sign in...

                    val authorityUrl = "${apiDetails.authority}/${apiDetails.tenantId}"
                    val secureAuthority = CsgValidationUtils.ensureHttps(authorityUrl)

                    // Changes the shared MSAL configuration in place: the client ID and the first
                    // authority slot are replaced. The authorities list must already hold at least
                    // one entry for the index assignment to work.
                    with(this@AzureAdExternalCredentialsProvider.getSingleAccountApp().configuration) {
                        this.clientId = apiDetails.clientId
                        this.authorities[0] = Authority.getAuthorityFromAuthorityUrl(secureAuthority)
                    }

                    // Request the credentials
                    return@withContext requestAzureAdCredentials(activity, apiDetails.tenantId!!)
                }
            }
        }
    }

    private suspend fun requestAzureAdCredentials(activity: Activity, tenantId: String): AzureAdExternalCredentialsProviderResult {

        try {
            // No login hint is passed, so the account is chosen during the interactive sign-in.
            val authResult = this.singleAccountApp.signInAsync(activity, null /* loginHint */, scopes)
            // A null result or a null account counts as cancellation.
            val account = authResult?.account ?: return AzureAdExternalCredentialsProviderResult.Cancelled

            val details = this.getSignInDetails(account, tenantId)

            return when {
                // The non-null assertions below rely on this completeness check.
                !details.isComplete() -> AzureAdExternalCredentialsProviderResult.InvalidSignInDetails
                else -> AzureAdExternalCredentialsProviderResult.Success(
                    credentials = CsgCredentials.BearerToken(
                        alias = details.username!!,
                        token = details.idToken!!
                    )
                )
            }


        } catch (e: MsalException) {
            // The service's access_denied code maps to Cancelled; any other MSAL exception becomes
            // an Error.
            return if(e is MsalServiceException && e.errorCode == "access_denied") {
                return AzureAdExternalCredentialsProviderResult.Cancelled
            }
            else{
                AzureAdExternalCredentialsProviderResult.Error(e)
            }

        } finally {
            // Sign out again once the sign-in attempt is over
            this.singleAccountApp.signOutAsync()
        }
    }
}
