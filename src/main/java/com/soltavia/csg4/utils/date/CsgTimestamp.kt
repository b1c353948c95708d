package com.soltavia.csg4.utils.date

import java.util.Date

/**
 * The offset is kept beside the date, which holds no zone or offset of its own.
 */
class CsgTimestamp(val date: Date, val offset: Int)
