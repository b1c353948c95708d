package com.soltavia.csg4.api.base

import com.android.volley.Request

/**
 * The HTTP methods the app's requests use; [id] is Volley's code for the method.
 */
enum class CsgHttpMethod(val id: Int) {
    /**
     * These three are the only methods; adding one needs its Volley Request.Method code as id.
     */
    GET(Request.Method.GET),
    POST(Request.Method.POST),
    PUT(Request.Method.PUT)
}
