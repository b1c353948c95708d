package com.soltavia.csg4.services.message

/**
 * Class used to hold a small subset of
 * messages attributes to be manipulated
 * in lists, or others.
 */
data class CsgMessageReference(val id: Long, val type: Int, val read: Int)
