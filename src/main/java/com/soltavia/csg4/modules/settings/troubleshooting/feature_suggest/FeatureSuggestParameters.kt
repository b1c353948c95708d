/*
 * Adds nothing to CsgParameters. The suggestion screen relies only on its inherited events.
 */
package com.soltavia.csg4.modules.settings.troubleshooting.feature_suggest

import com.soltavia.csg4.modules.base.CsgParameters

class FeatureSuggestParameters : CsgParameters<FeatureSuggestParameters>()
