/*
 * Lists the outcomes of an Azure AD credential request: Success carries credentials, Error is
 * built from an exception, and three singletons mark a bad config, incomplete details or
 * cancellation.
 */
package com.soltavia.csg4.services.authentication

import com.soltavia.csg4.services.user_api.CsgCredentials

sealed class AzureAdExternalCredentialsProviderResult {
    class Success(val credentials: CsgCredentials) : AzureAdExternalCredentialsProviderResult()
    class Error(e: Exception) : AzureAdExternalCredentialsProviderResult()
    object InvalidApiResponse : AzureAdExternalCredentialsProviderResult()
    object InvalidSignInDetails : AzureAdExternalCredentialsProviderResult()
    object Cancelled : AzureAdExternalCredentialsProviderResult()
}
