/*
 * Name and number of one PBX extension; Serializable so it can travel in Android bundles.
 */
package com.soltavia.csg4.modules.pbx.extensions

import java.io.Serializable

data class PbxExtension(val name: String, val extension: String): Serializable
