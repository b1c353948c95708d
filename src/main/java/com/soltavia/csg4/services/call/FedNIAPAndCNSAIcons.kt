/*
 * Supplies the shield, info-badge and white shield drawables that FedNIAPAndCNSASecurityInfo uses
 * for its icons.
 */
package com.soltavia.csg4.services.call

import com.cellcrypt.federal.R

internal class FedNIAPAndCNSAIcons : CsgSecurityInfoIcons {

    override val iconRes: Int? = R.drawable.ic_niap_cnsa_shield
    override val badgeRes: Int? = R.drawable.ic_niap_cnsa_shield_info
    override val tintRes: Int? = R.drawable.ic_niap_cnsa_shield_white
}
