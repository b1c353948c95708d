/*
 * Handles the text entered in the edit-name dialog. When the account is registered, the text is
 * checked as a first and a last name, and the handler then either stores a nickname on the contact
 * or shows a length error through titleEvent.
 */
package com.soltavia.csg4.modules.contact_profile

import com.cellcrypt.federal.R
import com.soltavia.csg4.utils.CsgNameValidationResult.Invalid
import com.soltavia.csg4.utils.CsgNameValidationResult.Valid
import com.soltavia.csg4.utils.CsgNameValidator

internal class EditNameClickHandler(private val presenter: CsgContactProfilePresenter) : (String) -> Unit {

    override fun invoke(userName: String) {
        // Without registration it shows a no-connection message and does no validation.
        if(!presenter.connectionService.isAccountRegistered())
        {
            presenter.parameters.titleEvent.value = presenter.context.getString(R.string.no_network_connection)
        }
        else
        {
            val validator = CsgNameValidator()
            val nameValidationResult = validator.validateFullName(userName)
            val firstNameValidationResult = nameValidationResult.first
            val secondNameValidationResult = nameValidationResult.second

            // Branch order matters: an empty first name clears the nickname whatever the last name
            // is, and first-name errors are reported before last-name errors. Combinations that
            // match no branch change nothing and show nothing.
            when {
                firstNameValidationResult is Invalid.EmptyInput ->
                    presenter.contactService.setNickname(presenter.contact.uid, null)
                firstNameValidationResult is Invalid.ShorterThanMinimumSize ->
                    presenter.parameters.titleEvent.value = presenter.formatValidationError(R.string.first_name, firstNameValidationResult)
                firstNameValidationResult is Invalid.LongerThanMaximumSize ->
                    presenter.parameters.titleEvent.value = presenter.formatValidationError(R.string.first_name, firstNameValidationResult)
                secondNameValidationResult is Invalid.ShorterThanMinimumSize ->
                    presenter.parameters.titleEvent.value = presenter.formatValidationError(R.string.last_name, secondNameValidationResult)
                secondNameValidationResult is Invalid.LongerThanMaximumSize ->
                    presenter.parameters.titleEvent.value = presenter.formatValidationError(R.string.last_name, secondNameValidationResult)
                // A valid first name with an empty last name stores the first name alone.
                firstNameValidationResult is Valid && secondNameValidationResult is Invalid.EmptyInput ->
                    presenter.contactService.setNickname(presenter.contact.uid, firstNameValidationResult.text)
                // Both parts are joined by a single space, for example "Ann" and "Lee" become "Ann
                // Lee".
                firstNameValidationResult is Valid && secondNameValidationResult is Valid ->
                    presenter.contactService.setNickname(presenter.contact.uid, "${firstNameValidationResult.text} ${secondNameValidationResult.text}")
            }
        }
    }
}
