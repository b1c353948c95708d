/*
 * Six constants naming ways to filter contacts, declared in fixed order.
 */
package com.ralsalix.messaging

enum class ContactFilter() {
	ALL,
	FAVORITES,
	MUTED,
	CONTACT,
	GROUP,
	GATEWAY
}
