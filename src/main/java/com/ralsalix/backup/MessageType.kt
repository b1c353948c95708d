/*
 * Kinds of message item; MessageFromC.itemType picks one by ordinal, so order matters.
 */
package com.ralsalix.backup

enum class MessageType {
	KEYEXCHANGE,
	MESSAGE,
	NOTIFICATION,
	ATTACHMENT
}
