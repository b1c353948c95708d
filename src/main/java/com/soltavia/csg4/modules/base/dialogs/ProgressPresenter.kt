package com.soltavia.csg4.modules.base.dialogs

import android.content.Context
import com.soltavia.csg4.modules.base.CsgPresenter
import org.koin.core.KoinComponent
import org.koin.core.inject

class ProgressPresenter(val configuration: ProgressConfiguration): CsgPresenter(), KoinComponent {

    val context: Context by inject()

    override val parameters = ProgressParameters()

    /**
     * Title and description are seeded from the configuration; progress values stay unset until
     * posted.
     */
    init {
        parameters.title.value = configuration.title
        parameters.description.value = configuration.description
    }
}
