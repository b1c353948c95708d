/*
 * Outcome of a ScoreFileFinish, passed across by ordinal: VALID is 0, ERROR is 1.
 */
package com.ralsalix.backup

enum class ResultVariant {
	VALID,
	ERROR
}
