/*
 * Names four pixel layouts, with no values or behaviour attached.
 */
package com.ralsalix.vphone

enum class PixelFormat {
	BGRA,
RGBA,
YUY2,
I420
}
