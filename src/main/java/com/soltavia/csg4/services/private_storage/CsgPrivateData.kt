/*
 * Holds one optional string value, which is null until something assigns it.
 */
package com.soltavia.csg4.services.private_storage

class CsgPrivateData {
    var value: String? = null
}
