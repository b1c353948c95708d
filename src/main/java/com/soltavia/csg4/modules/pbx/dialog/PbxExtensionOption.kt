/*
 * Lists the three actions a user can pick for a PBX extension.
 */
package com.soltavia.csg4.modules.pbx.dialog

enum class PbxExtensionOption {
    CALL,
    EDIT,
    DELETE
}
