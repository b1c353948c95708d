/*
 * Lists the outcomes a secure delete result can report, indexed by ordinal.
 */
package com.ralsalix.vcore

enum class SecureDeleteResultError {
	VALID,
	INEXISTENT,
	ERROR,
}
