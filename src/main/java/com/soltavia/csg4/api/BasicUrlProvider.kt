/*
 * Builds user endpoint URLs by plain concatenation, so apiUrl needs a trailing slash: "x/" gives
 * "x/user/v3/auth/".
 */
package com.soltavia.csg4.api

open class BasicUrlProvider(val apiUrl: String) {

    val user = User("${apiUrl}user/v3/")

    inner class User(val baseUrl: String) {

        val authUrl = "${baseUrl}auth/"

        val oauthUrl = "${baseUrl}oauth/"

        val profileUrl = "${baseUrl}profile/"

        val resetUrl = "${baseUrl}reset/"
    }
}
