/*
 * Registration states, looked up by ordinal in native state callbacks.
 */
package com.ralsalix.vphone

enum class AccountState{
    REGISTERING, REGISTERED, UNREGISTERED;
}
