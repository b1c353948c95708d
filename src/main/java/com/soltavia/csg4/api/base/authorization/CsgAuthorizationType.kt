/*
 * Closed set of three authorization kinds; only Bearer carries a token string.
 */
package com.soltavia.csg4.api.base.authorization

sealed class CsgAuthorizationType {
    object None : CsgAuthorizationType()
    object Prireto : CsgAuthorizationType()
    class Bearer(val token: String) : CsgAuthorizationType()
}
