/*
 * Immutable value holding three list positions and one pixel offset.
 */
package com.soltavia.csg4

data class ScrollPosition(
    val firstVisiblePosition: Int,
    val firstVisibleItemBottomOffset: Int,
    val firstLoadedMessagePosition: Int,
    val lastVisiblePosition: Int
)
