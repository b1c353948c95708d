/*
 * Describes a call secured to the NIAP and CNSA level with a fixed title, summary, icon set and
 * colour resources, plus a label from the caller, which FedCallSecurityChecker fills with the
 * session fingerprint.
 */
package com.soltavia.csg4.services.call

import com.cellcrypt.federal.R

internal class FedNIAPAndCNSASecurityInfo(
    override val label: String?
) : CsgSecurityInfo {

    override val title get() = R.string.security_info_niap_cnsa_title
    override val summaryResId get() = R.string.security_info_niap_cnsa_description
    override val icons = FedNIAPAndCNSAIcons()
    /**
     * This is a getter, so each read builds a fresh colour set, while icons is created once per
     * instance.
     */
    override val colors get() = CsgCallSecurityInfoColors(
        profileSecurityLevelTextColor = R.color.security_info_niap_cnsa_text_and_shield_color,
        securityBannerColor = R.color.security_info_niap_cnsa_banner_color,
        backgroundColor = R.color.call_niap_cnsa_background_color,
        logoIconColor = R.color.call_logo_secondary_transition_color,
        profilePictureColor = R.color.call_niap_cnsa_profile_picture_color,
        textColor = R.color.call_niap_cnsa_text_color
    )
}
