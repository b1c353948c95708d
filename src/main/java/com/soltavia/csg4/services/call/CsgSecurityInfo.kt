/*
 * Display data for a call's security state: texts, colors and icons.
 */
package com.soltavia.csg4.services.call

interface CsgSecurityInfo {
    val title: Int?

    val summaryResId: Int?

    val label: String?

    val colors: CsgCallSecurityInfoColors

    val icons: CsgSecurityInfoIcons
}
