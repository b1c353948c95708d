package com.soltavia.csg4.services.call

import android.net.Uri

/**
 * A tone played during a call: [uri] is the sound, or null for silence; an [audible] tone loops
 * until another one replaces it.
 */
data class CallTone(val uri: Uri?, val audible: Boolean)
