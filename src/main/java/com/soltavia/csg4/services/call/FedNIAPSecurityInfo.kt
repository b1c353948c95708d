package com.soltavia.csg4.services.call

import com.cellcrypt.federal.R

class FedNIAPSecurityInfo : CsgSecurityInfo {

    /**
     * This level never carries a label, unlike the NIAP and CNSA variant.
     */
    override val label: String? get() = null
    override val title = R.string.security_info_niap_only_title
    override val summaryResId = R.string.security_info_niap_only_description
    override val icons = FedNIAPIcons()
    override val colors get() = CsgCallSecurityInfoColors(
        titleColorRes = R.color.security_info_niap_only_text_and_shield_color,
        bannerColorRes = R.color.security_info_niap_only_banner_color,
        backgroundRes = R.color.call_niap_only_background_color,
        backdropImageTintRes = R.color.call_logo_primary_transition_color,
        profilePictureRes = R.color.call_niap_only_profile_picture_color,
        textColorRes = R.color.call_niap_only_text_color


    )
}
