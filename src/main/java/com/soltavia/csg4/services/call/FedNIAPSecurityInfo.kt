/*
 * Describes a call secured only to the NIAP level with a fixed title, summary, icon and colour
 * resources, and FedCallSecurityChecker uses it for every call not in a Suite B state.
 */
package com.soltavia.csg4.services.call

import com.cellcrypt.federal.R

class FedNIAPSecurityInfo : CsgSecurityInfo {

    /**
     * There is no label here, unlike the NIAP and CNSA variant, which carries the session
     * fingerprint.
     */
    override val label: String? get() = null
    override val title = R.string.security_info_niap_only_title
    override val summaryResId = R.string.security_info_niap_only_description
    override val icons: CsgSecurityInfoIcons = FedNIAPIcons()
    override val colors get() = CsgCallSecurityInfoColors(
        profileSecurityLevelTextColor = R.color.security_info_niap_only_text_and_shield_color,
        securityBannerColor = R.color.security_info_niap_only_banner_color,
        backgroundColor = R.color.call_niap_only_background_color,
        logoIconColor = R.color.call_logo_primary_transition_color,
        profilePictureColor = R.color.call_niap_only_profile_picture_color,
        textColor = R.color.call_niap_only_text_color


    )
}
