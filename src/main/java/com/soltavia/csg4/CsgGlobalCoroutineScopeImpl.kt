/*
 * Takes GlobalScope's empty context, so coroutines launched here have no parent job.
 */
package com.soltavia.csg4

import kotlinx.coroutines.GlobalScope
import kotlin.coroutines.CoroutineContext

class CsgGlobalCoroutineScopeImpl : CsgGlobalCoroutineScope {
    override val coroutineContext: CoroutineContext = GlobalScope.coroutineContext
}
