/*
 * Volley retry policy with a 60-second timeout and no retries.
 */
package com.soltavia.csg4.api.base

import com.android.volley.DefaultRetryPolicy

class CsgRetryPolicy : DefaultRetryPolicy(60000, 0, 0f)
