/*
 * A plain CoroutineScope under its own type; it adds no members.
 */
package com.soltavia.csg4

import kotlinx.coroutines.CoroutineScope

interface CsgGlobalCoroutineScope : CoroutineScope
