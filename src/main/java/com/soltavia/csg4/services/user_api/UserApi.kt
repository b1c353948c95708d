/*
 * Relays user web-service responses: each response passed to dispatchResponse is forwarded to
 * responseDispatcher, where its subscribers receive it.
 */
package com.soltavia.csg4.services.user_api

import com.soltavia.csg4.CsgSimpleEventDispatcher
import com.prireto.sc3.webservices.user.UserApiResponses

class UserApi {
    val responseDispatcher = CsgSimpleEventDispatcher<UserApiResponses.Responses>()

    fun dispatchResponse(response: UserApiResponses.Responses) {
        responseDispatcher.dispatch(response)
    }
}
