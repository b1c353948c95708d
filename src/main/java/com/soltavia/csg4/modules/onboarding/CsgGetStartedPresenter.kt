/*
 * Drives the get-started screen by turning the licence setting, the stored acceptance flag and,
 * for Google sign-on builds, the purchase state into the step flags of CsgGetStartedParameters,
 * which attached observers read. The init block sets the starting flags. After that, the check box
 * toggles the button flags, while buy, create-account and log-in actions store acceptance and post
 * an activity event. With Google sign-on, purchase service callbacks keep updating the flags until
 * clearObserver detaches them. Navigation and dialogs are published as event values rather than
 * started here.
 */
package com.soltavia.csg4.modules.onboarding

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgObserver
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.settings.about.terms_and_conditions.TermsAndConditionsActivity
import com.soltavia.csg4.modules.sign_in.CsgSignInActivity
import com.soltavia.csg4.modules.sign_up.CsgSignUpActivity
import com.soltavia.csg4.modules.welcome.CsgWelcomeActivity
import com.soltavia.csg4.services.authentication.GoogleAuthenticationService
import com.soltavia.csg4.services.purchase.PurchasePeriod
import com.soltavia.csg4.services.purchase.PurchaseService
import com.soltavia.csg4.services.purchase.PurchaseState
import com.soltavia.csg4.services.purchase.PurchaseStatus
import com.soltavia.csg4.storage.CsgGlobalStorage
import com.soltavia.csg4.storage.GlobalKey
import com.soltavia.csg4.utils.CsgDialogUtils
import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgGetStartedPresenter(val activity: Activity) : CsgPresenter<CsgGetStartedParameters>(), KoinComponent {

    internal val parameters = CsgGetStartedParameters()
    private val context: Lazy<Context> = inject()
    private val globalStorage: Lazy<CsgGlobalStorage> = inject()
    private val purchaseService: Lazy<PurchaseService> = inject()
    private val googleAuthService: Lazy<GoogleAuthenticationService> = inject()

    init {
        val showEulaStep = context.value.resources.getBoolean(R.bool.show_eula_dialog)
        val eulaAccepted = globalStorage.value.getBoolean(GlobalKey.EULA_ACCEPTED)
        // True only when the dialog is configured on and not yet accepted. For example, show=true
        // and accepted=false gives true, so step three starts false and the buttons start
        // disabled; show=false gives false and the buttons start enabled.
        val disableEulaStep = showEulaStep && !eulaAccepted

        parameters.stepOneComplete.value = showEulaStep
        parameters.stepTwoComplete.value = showEulaStep
        parameters.stepThreeComplete.value = !disableEulaStep

        // Without Google sign-on no purchase callbacks are registered, so the purchase-related
        // steps get fixed values instead.
        if (googleAuthService.value.usesGoogleSsoAuthentication()) {
            addObservers()
        } else {
            parameters.stepNineComplete.value = false
            parameters.stepTenComplete.value = false
            parameters.stepElevenComplete.value = true
            parameters.stepTwelveComplete.value = true
        }

        // Runs last, so it overwrites step three and gives steps five to eight the same value; a
        // null flag falls back to disabled.
        setButtonsEnabled(parameters.stepThreeComplete.value ?: false)
    }

    private fun addObservers() {
        purchaseService.value.observePurchaseState(::onPurchaseStateAndStatusChanged)
    }

    private fun onPurchaseStateAndStatusChanged(pair: Pair<PurchaseState, PurchaseStatus>) {
        val (purchaseState, purchaseStatus) = pair
        // Example: state not yet fetched with status not PURCHASED gives true, and it turns false
        // once products are fetched.
        val purchaseNotCompleted =
            purchaseState != PurchaseState.PRODUCTS_AND_PURCHASES_FETCHED && purchaseStatus != PurchaseStatus.PURCHASED
        parameters.stepFourComplete.value = purchaseNotCompleted

        // Steps nine and ten show only while products are fetched and nothing is bought.
        val monthlyFeesEnabled = purchaseState == PurchaseState.PRODUCTS_AND_PURCHASES_FETCHED &&
                purchaseStatus != PurchaseStatus.PURCHASED
        parameters.stepNineComplete.value = monthlyFeesEnabled
        parameters.stepTenComplete.value = monthlyFeesEnabled

        parameters.stepTwelveComplete.value = purchaseStatus == PurchaseStatus.PURCHASED

        // A purchase moves on to sign-in, hiding step twelve, only when acceptance is stored;
        // otherwise the flags set above stay.
        if (purchaseStatus == PurchaseStatus.PURCHASED) {
            if (globalStorage.value.getBoolean(GlobalKey.EULA_ACCEPTED)) {
                parameters.stepFourComplete.value = true
                parameters.stepTwelveComplete.value = false
                parameters.activityResultEvent.value = Pair(Intent(context.value, CsgSignInActivity::class.java), null)
            }
        } else if (purchaseStatus == PurchaseStatus.UNAVAILABLE) {
            onBillingUnavailable()
        }
    }

    private fun onBillingUnavailable() {
        // The dialog's callback posts the welcome screen as the next activity event.
        parameters.dialogEvent.value = CsgDialogUtils.createNonCancelableDialog(activity, R.string.purchase_unavailable, R.string.purchase_unavailable_description) {
            parameters.activityResultEvent.value = Pair(Intent(context.value, CsgWelcomeActivity::class.java), null)
        }
    }

    override fun getParameters() = parameters

    override fun clearObserver() {
        super.clearObserver()
        // Detaches the observer registered in addObservers
        purchaseService.value.removePurchaseStateObserver(::onPurchaseStateAndStatusChanged)
    }

    override fun attachObserver(observer: CsgObserver<CsgGetStartedParameters>) {
        parameters.attachObserver(observer)
    }

    fun getContext() = context.value

    fun getGlobalStorage() = globalStorage.value

    fun getPurchaseService() = purchaseService.value

    /**
     * Acceptance is stored before buying so that the later PURCHASED callback passes the
     * acceptance check and opens sign-in.
     */
    fun launchPurchaseFlow(period: PurchasePeriod) {
        acceptEula()
        purchaseService.value.launchPurchaseFlow(period, activity)
    }

    /**
     * Steps three and five to eight always share one value, set both from init and from the check
     * box.
     */
    fun setButtonsEnabled(isEnabled: Boolean) {
        parameters.stepThreeComplete.value = isEnabled
        parameters.stepFiveComplete.value = isEnabled
        parameters.stepSixComplete.value = isEnabled
        parameters.stepSevenComplete.value = isEnabled
        parameters.stepEightComplete.value = isEnabled
    }

    fun acceptEula() {
        globalStorage.value.putBoolean(GlobalKey.EULA_ACCEPTED, true)
    }

    // Opens the licence agreement the check box refers to.
    fun getEula() {
        parameters.activityResultEvent.value = Pair(Intent(context.value, TermsAndConditionsActivity::class.java), null)
    }

    // The buttons follow the check box; nothing is stored until the user goes on.
    fun checkLicenseAgreement(isChecked: Boolean) {
        setButtonsEnabled(isChecked)
    }

    fun buyYearlyMode() = launchPurchaseFlow(PurchasePeriod.YEARLY)

    fun buyMonthlyMode() = launchPurchaseFlow(PurchasePeriod.MONTHLY)

    /**
     * Like loginMode and the purchase flow, it stores acceptance before moving on, so leaving by
     * any of these actions counts as accepting.
     */
    fun createAccountMode() {
        acceptEula()
        parameters.activityResultEvent.value = Pair(Intent(context.value, CsgSignUpActivity::class.java), null)
    }

    fun loginMode() {
        acceptEula()
        parameters.activityResultEvent.value = Pair(Intent(context.value, CsgSignInActivity::class.java), null)
    }
}
