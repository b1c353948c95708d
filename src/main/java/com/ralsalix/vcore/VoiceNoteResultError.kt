/*
 * Declaration order matters because results cross the native boundary as ordinals.
 */
package com.ralsalix.vcore

enum class VoiceNoteResultError {
	VALID,
	ERROR,
}
