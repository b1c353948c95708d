/*
 * Screen for TLS certificate validation settings that mirrors presenter state into views and turns
 * user input into presenter edits. bindParameters subscribes each LiveData in
 * TlsCertificateValidationParameters to one view property, and the fields named as events open
 * single-choice or text-entry dialogs seeded with the current value. Clicks and dialog OK
 * callbacks change fields on TlsCertificateValidationPresenter and then call updateUiState.
 * Nothing is written to privateStorage until the confirm or restore button is pressed; both then
 * restart the connection through connectionService and close the activity.
 */
package com.soltavia.csg4.modules.settings.advanced.tls.certificate_validation

import android.text.InputType
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.soltavia.csg4.CsgSwitch
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.setSafeClickListener
import com.soltavia.csg4.utils.CsgDialogUtils
import com.soltavia.csg4.utils.dialog.CsgEditTextDialogBuilder
import com.soltavia.csg4.utils.observer.CsgSnackBarCodeObserver
import com.soltavia.csg4.utils.observer.CsgSnackBarTextObserver
import com.google.android.material.button.MaterialButton
import com.prireto.sc3.R
import com.cellcrypt.federal.R as AppR

class TlsCertificateValidationActivity : CsgActivity<TlsCertificateValidationParameters>() {

    override fun getLayoutResId(): Int = AppR.layout.csg_tls_certificate_validation

    override fun createToolbar(): Toolbar = findViewById(R.id.csg_basic_toolbar)

    /**
     * Registers every observer and click listener in one pass, all with this activity as lifecycle
     * owner, so LiveData stops delivering once the activity is destroyed; views are looked up
     * again with findViewById on each emission.
     */
    override fun bindParameters(parameters: TlsCertificateValidationParameters) {
        parameters as TlsCertificateValidationParameters

        // ocspEnabled decides whether the OCSP radio can be tapped, while crlEnabled below decides
        // whether that same radio is checked.
        parameters.ocspEnabled.observe(this) { enabled ->
            findViewById<RadioButton>(R.id.verification_method_ocsp).isEnabled = enabled
        }

        parameters.crlEnabled.observe(this) { enabled ->
            findViewById<RadioButton>(R.id.verification_method_ocsp).isChecked = enabled
        }

        parameters.certificateValidationEnabled.observe(this) { enabled ->
            findViewById<RadioButton>(R.id.verification_method_ocsp_crl).isEnabled = enabled
        }

        parameters.hostnameVerificationEnabled.observe(this) { enabled ->
            findViewById<RadioButton>(R.id.verification_method_ocsp_crl).isChecked = enabled
        }

        // The fail-open switch is fed by two streams: autoUpdateEnabled gates interaction and
        // crlAutoUpdateEnabled sets its value through setValueSilently.
        parameters.autoUpdateEnabled.observe(this) { enabled ->
            findViewById<CsgSwitch>(R.id.allow_connection_ocsp_crl_fails).isEnabled = enabled
        }
        parameters.crlAutoUpdateEnabled.observe(this) { enabled ->
            findViewById<CsgSwitch>(R.id.allow_connection_ocsp_crl_fails).setValueSilently(enabled)
        }

        // GONE removes the OCSP block from layout entirely rather than just hiding it; loading
        // does the same for the CRL block below.
        parameters.warningVisible.observe(this) { isVisible ->
            findViewById<LinearLayout>(R.id.ocsp_settings_layout).visibility =
                if (isVisible) View.VISIBLE else View.GONE
        }
        parameters.statusCheckingValue.observe(this) { value ->
            findViewById<TextView>(R.id.ocsp_url_text).text = value
        }
        parameters.errorMessageEvent.observe(this) { value ->
            showEditOcspUrlDialog(value)
        }
        parameters.loading.observe(this) { isVisible ->
            findViewById<LinearLayout>(R.id.crl_settings_layout).visibility =
                if (isVisible) View.VISIBLE else View.GONE
        }
        parameters.saving.observe(this) { value ->
            findViewById<SwitchCompat>(R.id.download_crl_vpn).isChecked = value
        }
        // The interval is shown as a bare integer via toString, with no unit added here.
        parameters.crlUpdateInterval.observe(this) { value ->
            findViewById<TextView>(R.id.refresh_interval_text).text = value.toString()
        }
        parameters.crlUrl.observe(this) { value ->
            findViewById<TextView>(R.id.primary_crl_text).text = value
        }
        parameters.ocspUrl.observe(this) { value ->
            findViewById<TextView>(R.id.secondary_crl_text).text = value
        }
        parameters.crlUpdateBehaviorEvent.observe(this) { behavior ->
            val items = arrayOf(
                getString(AppR.string.allow_crl_check_at_least_one_updated),
                getString(AppR.string.allow_crl_check_if_all_downloaded),
                getString(AppR.string.allow_crl_check_if_all_updated)
            )
            // Each string's index in items must line up with CrlUpdateBehavior ids, because
            // behavior.id preselects a row and the tapped index goes straight to fromId; tapping
            // the second row passes 1.
            val dialog = CsgDialogUtils.createSingleChoiceDialog(
                this,
                AppR.string.crl_check_condition,
                items,
                behavior.id
            ) { which ->
                val selectedBehavior = CrlUpdateBehavior.fromId(which)
                presenterOf().crlUpdateBehavior = selectedBehavior
            }
            dialog.show()
        }
        parameters.crlUpdateCountEvent.observe(this) { minutes ->
            val dialog = CsgEditTextDialogBuilder(this)
            dialog.setTitle(AppR.string.refresh_interval)
            dialog.setEditTextValue(minutes.toString())
            dialog.setEditTextInputType(4096)
            dialog.setOkCallback { input ->
                val presenter = presenterOf()
                // Empty or non-numeric text becomes 0 and then meets the same bounds check as any
                // other number.
                val inputMinutes = input.toIntOrNull() ?: 0
                val min = presenter.minimumCrlRefreshInterval
                val max = presenter.maximumCrlRefreshInterval

                // Both bounds are inclusive: with min 15 and max 60, input 15 or 60 is stored,
                // while 14 or 61 posts the error text to titleEvent, shown by the snackbar
                // observer below, and leaves crlRefreshInterval unchanged.
                if (inputMinutes > max || inputMinutes < min) {
                    val interval = presenter.context.getString(AppR.string.refresh_interval)
                    presenter.parameters.titleEvent.setValue(
                        presenter.context.getString(
                            AppR.string.interval_error,
                            interval,
                            presenter.minimumCrlRefreshInterval,
                            presenter.maximumCrlRefreshInterval
                        )
                    )
                } else {
                    presenter.crlRefreshInterval = inputMinutes
                    presenter.updateUiState()
                }
            }
            dialog.show()
        }
        // Carries the current first CRL URL into an edit dialog; the edit is kept only when
        // validateTlsUrl returns false, otherwise the dialog closes with no change.
        parameters.downloadErrorEvent.observe(this) { value ->
            val dialog = CsgEditTextDialogBuilder(this)
            dialog.setTitle(AppR.string.crl_1)
            dialog.setEditTextValue(value)
            dialog.setEditTextInputType(InputType.TYPE_TEXT_VARIATION_URI)
            dialog.setOkCallback { input ->
                val presenter = presenterOf()
                if (!presenter.validateTlsUrl(input)) {
                    presenter.crl1Url = input
                    presenter.updateUiState()
                }
            }
            dialog.show()
        }
        // Same flow as the first CRL URL dialog, writing crl2Url instead.
        parameters.successMessageEvent.observe(this) { value ->
            val dialog = CsgEditTextDialogBuilder(this)
            dialog.setTitle(AppR.string.crl_2)
            dialog.setEditTextValue(value)
            dialog.setEditTextInputType(InputType.TYPE_TEXT_VARIATION_URI)
            dialog.setOkCallback { input ->
                val presenter = presenterOf()
                if (!presenter.validateTlsUrl(input)) {
                    presenter.crl2Url = input
                    presenter.updateUiState()
                }
            }
            dialog.show()
        }
        // These two flags decide whether the confirm and restore buttons take part in the layout
        // at all, so their click handlers below can only be reached while the matching flag is
        // true.
        parameters.crlProgressVisible.observe(this) { value ->
            findViewById<MaterialButton>(R.id.confirm_button).visibility =
                if (value) View.VISIBLE else View.GONE
        }
        parameters.crlDialogVisible.observe(this) { value ->
            findViewById<MaterialButton>(R.id.restore_settings_button).visibility =
                if (value) View.VISIBLE else View.GONE
        }

        // Both snackbar observers anchor to the verification-method layout; titleEvent carries
        // ready text such as the interval error, while iconResEvent goes through the code-based
        // observer, which also receives this activity.
        parameters.titleEvent.observe(
            this, CsgSnackBarTextObserver(findViewById<LinearLayout>(R.id.tls_verification_method_layout))
        )
        parameters.iconResEvent.observe(
            this, CsgSnackBarCodeObserver(this, findViewById<LinearLayout>(R.id.tls_verification_method_layout))
        )
        // Radio clicks change only the in-memory method and call updateUiState; the choice reaches
        // storage only through the confirm button.
        findViewById<RadioButton>(R.id.verification_method_ocsp).setSafeClickListener {
            presenterOf()
                .also { it.validationMethod = TlsValidationMethod.OCSP }
                .updateUiState()
        }

        findViewById<RadioButton>(R.id.verification_method_ocsp_crl).setSafeClickListener {
            presenterOf()
                .also { it.validationMethod = TlsValidationMethod.OCSP_CRL }
                .updateUiState()
        }
        // The listener flips allowValidationFailures instead of reading the switch, so the flag
        // and the switch must start out equal for the two to agree.
        findViewById<CsgSwitch>(R.id.allow_connection_ocsp_crl_fails).setListener {
            presenterOf()
                .also { it.allowValidationFailures = !it.allowValidationFailures }
                .updateUiState()
        }
        // Row clicks here build no dialog; dialogs are only built in the event observers above.
        findViewById<ConstraintLayout>(R.id.ocsp_url_row).setSafeClickListener {
            presenterOf()
                .postOcspUrlDialog()
        }
        findViewById<SwitchCompat>(R.id.download_crl_vpn).setSafeClickListener {
            presenterOf()
                .also { it.blockCrlDownloadOverVpn = !it.blockCrlDownloadOverVpn }
                .updateUiState()
        }
        findViewById<ConstraintLayout>(R.id.crl_check_condition_row).setSafeClickListener {
            presenterOf()
                .postCrlCondition()
        }
        findViewById<ConstraintLayout>(R.id.refresh_interval_row).setSafeClickListener {
            presenterOf()
                .postRefreshInterval()
        }
        findViewById<ConstraintLayout>(R.id.primary_crl_row).setSafeClickListener {
            presenterOf()
                .postPrimaryCrlDialog()
        }
        // Download buttons hand straight to the presenter, with no URL check in this activity.
        findViewById<MaterialButton>(R.id.download_primary_crl).setSafeClickListener {
            presenterOf()
                .onCrl1DownloadClicked()
        }
        findViewById<ConstraintLayout>(R.id.secondary_crl_row).setSafeClickListener {
            presenterOf()
                .postSecondaryCrlDialog()
        }
        findViewById<MaterialButton>(R.id.download_secondary_crl).setSafeClickListener {
            presenterOf()
                .onCrl2DownloadClicked()
        }
        findViewById<TextView>(R.id.clear_kv_storage_button).setSafeClickListener {
            presenterOf()
                .clearKvStorage()
        }
        findViewById<MaterialButton>(R.id.confirm_button).setSafeClickListener {
            val p = presenterOf()

            // Method, fail-open flag and OCSP URL are saved whichever method is chosen.
            p.privateStorage.setTlsValidationMethod(p.validationMethod)
            p.privateStorage.setAllowValidationFails(p.allowValidationFailures)
            p.privateStorage.setOcspUrl(p.ocspUrl)
            // CRL fields are saved only for OCSP_CRL; with plain OCSP, resetCrlSettings runs
            // instead, so CRL edits made on this screen are not kept.
            if (p.validationMethod == TlsValidationMethod.OCSP_CRL) {
                p.privateStorage.setBlockCrlDownloadOverVpn(p.blockCrlDownloadOverVpn)
                p.privateStorage.setCrlCheckCondition(p.crlUpdateBehavior)
                p.privateStorage.setCrlRefreshInterval(p.crlRefreshInterval)
                p.privateStorage.setCrl1Url(p.crl1Url)
                p.privateStorage.setCrl2Url(p.crl2Url)

                // Every OCSP_CRL save also sets the stored next CRL download to 0.
                p.privateStorage.setNextCrlDownload(0L)
            } else {
                p.resetCrlSettings()
            }

            // The restart comes after every storage write, and finish follows, so the screen
            // closes whether or not any value changed.
            p.connectionService.restartConnection()
            finish()
        }
        findViewById<MaterialButton>(R.id.restore_settings_button).setSafeClickListener {
            val p = presenterOf()
            // Restore writes fixed values (OCSP, failures not allowed, an empty OCSP URL), then
            // the CRL reset, with the same restart and finish as confirm.
            p.privateStorage.setTlsValidationMethod(TlsValidationMethod.OCSP)
            p.privateStorage.setAllowValidationFails(false)
            p.privateStorage.setOcspUrl("")

            p.resetCrlSettings()

            p.connectionService.restartConnection()
            finish()
        }
    }

    /**
     * Opened from errorMessageEvent with the current OCSP URL; like the CRL dialogs, the input is
     * kept only when validateTlsUrl returns false.
     */
    private fun showEditOcspUrlDialog(ocspUrl: String) {
        val dialog = CsgEditTextDialogBuilder(this)
        dialog.setTitle(AppR.string.ocsp_url)
        dialog.setEditTextValue(ocspUrl)
        dialog.setEditTextInputType(InputType.TYPE_TEXT_VARIATION_URI)
        dialog.setOkCallback { input ->
            val presenter = presenterOf()
            if (!presenter.validateTlsUrl(input)) {
                presenter.ocspUrl = input
                presenter.updateUiState()
            }
        }
        dialog.show()
    }

    override fun initViews() {
        findViewById<Toolbar>(R.id.csg_basic_toolbar).apply {
            title = getString(AppR.string.tls_certificate_validation)
            setNavigationIcon(AppR.drawable.ic_arrow_left)
            // Back navigation goes through onBackPressed and skips the storage writes that only
            // the confirm and restore buttons make.
            setNavigationOnClickListener { onBackPressed() }
        }
    }

    override fun createPresenter(): CsgPresenter<TlsCertificateValidationParameters> =
        TlsCertificateValidationPresenter()

    /**
     * The cast holds because createPresenter above returns TlsCertificateValidationPresenter,
     * while the inherited presenter field is typed only by the base class.
     */
    private fun presenterOf(): TlsCertificateValidationPresenter =
        presenter as TlsCertificateValidationPresenter

}
