/*
 * Creates the TroubleshootingParameters that the activity observes and the click listener writes
 * to. It also exposes the context, navigation intents and user details resolved through Koin. The
 * FAQ button is shown only when the faq_link_path_prod string is non-empty.
 */
package com.soltavia.csg4.modules.settings.troubleshooting

import android.content.Context
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.NavigationIntents
import com.soltavia.csg4.modules.base.CsgObserver
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.services.user_details.UserDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.koin.core.KoinComponent
import org.koin.core.inject
import kotlin.coroutines.CoroutineContext

class TroubleshootingPresenter(
    val context: Context,
) : CsgPresenter<TroubleshootingParameters>(), CoroutineScope, KoinComponent {

    val dispatchers: CsgDispatchers by inject()
    val navigationIntents: NavigationIntents by inject()
    val userDetails: UserDetails by inject()

    /**
     * dispatchers must stay declared above this line. Reading it here resolves it from Koin during
     * construction, so Koin must already be started.
     */
    override val coroutineContext: CoroutineContext = dispatchers.main + Job()

    internal val parameters = TroubleshootingParameters()
    override fun getParameters() = parameters

    init {
        parameters.faqVisible.value = context.getString(R.string.faq_link_path_prod).isNotEmpty()
    }

    override fun attachObserver(observer: CsgObserver<TroubleshootingParameters>) {
        parameters.attachObserver(observer)
    }
}
