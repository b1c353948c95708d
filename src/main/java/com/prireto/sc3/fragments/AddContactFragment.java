/*
 * Screen where the user types an e-mail address, or imports one from the device's contacts, and
 * looks it up through ContactApi; a found contact opens its profile, and a failure shows an inline
 * error on the address field. onCreate builds the ContactApi, onResume attaches this fragment as
 * its listener and fetches the repository and PBX service, and onPause detaches the listener.
 * Picking from the device runs pickDeviceContact, then onActivityResult, getContactDataFromUri and
 * the phone or e-mail picker, then onActivityResult again, which writes the chosen value into the
 * field. addButtonClicked validates the address, starts the look-up and locks the inputs until a
 * callback reports back.
 */
package com.prireto.sc3.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.cellcrypt.federal.R;
import com.soltavia.csg4.CsgViewDeclarationsKt;
import com.soltavia.csg4.components.EditTextLayout;
import com.soltavia.csg4.modules.CsgActivityParameter;
import com.soltavia.csg4.modules.base.dialogs.CsgConfirmDialogBuilder;
import com.soltavia.csg4.modules.contact_profile.CsgContactProfileActivity;
import com.soltavia.csg4.modules.pbx.PbxContactActivity;
import com.soltavia.csg4.services.connection.ConnectionService;
import com.soltavia.csg4.services.contact.PbxContactService;
import com.soltavia.csg4.services.permission.PermissionsService;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.prireto.sc3.MainApplication;
import com.prireto.sc3.activities.BaseActivity;
import app.camera.EventRunnable;
import com.prireto.sc3.logging.Logger;
import com.prireto.sc3.storage.StorageAgent;
import com.prireto.sc3.storage.dao.DbContact;
import com.prireto.sc3.storage.repository.ContactRepository;
import com.prireto.sc3.utils.Utils;
import com.prireto.sc3.utils.ViewUtils;
import com.prireto.sc3.webservices.contact.ContactApi;
import com.prireto.sc3.webservices.contact.ContactApiError;
import com.prireto.sc3.webservices.contact.ContactQueryResponseDto;
import com.prireto.sc3.webservices.contact.requests.ContactAPIRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.koin.java.KoinJavaComponent;

/**
 * Acts as the ContactApi listener, and its callbacks move UI work onto the UI thread through
 * runOnUiThread, so they can be invoked from another thread.
 */
public class AddContactFragment extends BaseFragment implements ContactAPIRequest.ContactAPIListener {

    public static final int NO_FLAGS = 0;

    /** The request codes of the contact, phone and email pickers. */
    private static final int PICK_CONTACT = 1001;
    private static final int PICK_PHONE = 1002;
    /**
     * onActivityResult accepts any request code from PICK_CONTACT through PICK_EMAIL, so these
     * three must stay consecutive, and no other request may use a code between them.
     */
    private static final int PICK_EMAIL = 1003;
    /** Extras that carry the e-mail picker's row filter and its arguments. */
    private static final String EXTRA_SELECTION = "selection";
    private static final String EXTRA_SELECTION_ARGS = "selection_args";
    /**
     * Assigned in onResume; openContactProfile reads it, so it is null before the first resume.
     */
    public ContactRepository contactRepository;
    /**
     * Read from the arguments in onCreate; when non-empty it pre-fills the address field and
     * overrides any restored text.
     */
    public String contactAliasArg;

    /**
     * Last address sent to the look-up; tapping add again with the same address calls
     * fetchPublicKey instead of contactUseEmail. It is saved in onSaveInstanceState, but
     * onViewCreated restores it into the input text, not into this field.
     */
    public String emailAddress;

    public EditTextLayout aliasLayout;
    public EditText aliasInput;
    public TextView deviceContactsText;
    public ImageView addAddressIcon;
    public MaterialButton addButton;
    public FrameLayout loadingLayout;
    public InputMethodManager inputMethodManager;

    /**
     * Display name of the last picked device contact, used as the fallback text for the field when
     * a permission is refused or a read throws SecurityException.
     */
    public String pendingContactName;
    public MenuItem item;
    public PbxContactService pbxContactService;

    public ContactApi contactApi;

    /**
     * Set by the one-argument constructor or, failing that, in onAttach; used as the context of
     * the permission explanation dialog.
     */
    public BaseActivity hostActivity;

    public AddContactFragment(BaseActivity baseActivity){
        hostActivity = baseActivity;
    }

    /**
     * The platform recreates fragments through the no-argument constructor, and in that case
     * hostActivity is filled in by onAttach.
     */
    public AddContactFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // An activity given to the constructor is kept; the attach context is used only when none
        // was given and it is a BaseActivity.
        if (hostActivity == null && context instanceof BaseActivity) {
            hostActivity = (BaseActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        if (args != null) {
            // A missing key gives "", but with no arguments at all the field stays null;
            // onViewCreated uses TextUtils.isEmpty, which handles both cases.
            contactAliasArg = args.getString("ADD.CONTACT.ALIAS.KEY", "");
        }

        setHasOptionsMenu(true);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        MainApplication.getCurrentActivity();
        // One ContactApi per fragment instance; its listener is set only while the fragment is
        // resumed.
        this.contactApi = new ContactApi();
        this.contactApi.tag = "add_contact_tag";
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.actions_add_contact_fragment, menu);
        // The refresh action from the inflated menu is kept in item and hidden straight away.
        this.item = menu.findItem(R.id.action_refresh);
        item.setVisible(false);
    }

    @Override
    public boolean isToolbarNavigable() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_contact, container, false);
    }

    /**
     * Treats the account's registration state as network availability: when the account is not
     * registered, it shows the offline snackbar and returns false, and callers then stop.
     */
    public final boolean checkNetworkAvailable() {
        ConnectionService connectionService = KoinJavaComponent.get(ConnectionService.class);
        if (!connectionService.isAccountRegistered()) {
            ViewUtils.showSnackbar(getView(), R.string.app_offline);
            return false;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ViewUtils.hideKeyboard(getActivity(), inputMethodManager, getView());
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        ViewUtils.hideKeyboard(getActivity(), inputMethodManager, getView());
        Utils.dismissDialog();
        super.onPause();
        // The listener is cleared after super.onPause, so ContactApi holds no listener reference
        // to this fragment while it is paused; onResume sets it again.
        contactApi.listener = null;
    }

    /**
     * Needs the registration check first. With READ_CONTACTS already held it opens the contact
     * picker directly; otherwise a confirm dialog explains the need and, on confirm, asks for the
     * permission and opens the picker only if it is granted. A refusal does nothing further.
     */
    public final void pickDeviceContact() {
        ViewUtils.hideKeyboard(getActivity(), inputMethodManager, getView());
        boolean networkAvailable = checkNetworkAvailable();

        if (networkAvailable) {
            PermissionsService permissions = KoinJavaComponent.get(PermissionsService.class);
            if (permissions.hasAllPermissions(Manifest.permission.READ_CONTACTS)) {
                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(contactPickerIntent, PICK_CONTACT);
            } else {
                CsgConfirmDialogBuilder dialog = new CsgConfirmDialogBuilder(hostActivity);
                dialog.setTitle(getString(R.string.information));
                dialog.setConfirmButtonText(getString(R.string.device_contacts_information_dialog, getString(R.string.app_name)));
                dialog.setOnConfirmClickListener(() -> {
                    permissions.requestPermissions(granted -> {
                        if (granted) {
                            Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            startActivityForResult(contactPickerIntent, PICK_CONTACT);
                        }
                    }, Manifest.permission.READ_CONTACTS);
                    // The confirm listener is a Kotlin function type, so the lambda must return
                    // Unit.
                    return kotlin.Unit.INSTANCE;
                });
                dialog.buildInfo().show();
            }
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // A picked contact is parsed by getContactDataFromUri; a picked phone or email row gives
        // the address. READ_CONTACTS is checked again before any read.
        if (resultCode == Activity.RESULT_OK && reqCode >= PICK_CONTACT && reqCode <= PICK_EMAIL) {
            KoinJavaComponent.get(PermissionsService.class)
                    .requestPermissions(granted -> {
                        if (granted && reqCode == PICK_CONTACT) {
                            getContactDataFromUri(data);
                        } else if (granted) {
                            // The request code chooses the column: PICK_PHONE (1002) reads
                            // Phone.NUMBER, and PICK_EMAIL (1003) reads Email.ADDRESS from the
                            // returned row.
                            setPickedAddress(data.getData(), reqCode == PICK_PHONE ? ContactsContract.CommonDataKinds.Phone.NUMBER : ContactsContract.CommonDataKinds.Email.ADDRESS);
                        } else if (pendingContactName != null) {
                            aliasLayout.setInputText(pendingContactName);
                        }
                    }, Manifest.permission.READ_CONTACTS);
        }
    }

    /**
     * Queries the picked contact's row and reads its id, has-phone flag and display name. It puts
     * the name into the field, then offers the e-mail or phone picker. The cursor is closed in
     * finally on every path, including a SecurityException.
     */
    private void getContactDataFromUri(Intent data) {
        Cursor cursor = null;
        String id = null;

        try {
            Uri contactData = data.getData();
            // A result without a data URI leaves the cursor null, so nothing below runs.
            if(contactData != null){
                cursor = getActivity().getContentResolver().query(contactData, null, null, null, null);
            }
            if (cursor != null && cursor.moveToFirst()) {
                int idKey = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                int hasPhoneKey = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
                int nameKey = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                id = cursor.getString(idKey);
                int hasPhone = cursor.getInt(hasPhoneKey);
                // The name is stored before branching, so every later fallback, including the
                // permission-refused paths, can write it into the field.
                pendingContactName = cursor.getString(nameKey);
                // The view is touched only while the fragment is attached; the follow-up picker
                // still runs either way.
                if (getActivity() != null) {
                    if (aliasInput.hasFocus()) {
                        aliasInput.clearFocus();
                    }
                    ViewUtils.hideKeyboard(getActivity(), inputMethodManager, getView());
                    aliasLayout.setInputText(pendingContactName);
                }
                // hasPhone 0 goes straight to the e-mail picker filtered to home addresses, and 1
                // offers the phone or e-mail choice; any other value starts nothing.
                if (hasPhone == 0) {
                    askUserSelectEmail(id, ContactsContract.CommonDataKinds.Email.TYPE_HOME, pendingContactName);
                } else if (hasPhone == 1) {
                    askUserSelectPhone(id, pendingContactName);
                }
            }
        } catch (SecurityException e) {
            Logger.logException(this.getClass(), e);

            // Fall back to the name that was already picked.
            aliasLayout.setInputText(pendingContactName);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Puts the number or address of the picked phone or email row into the address field. */
    private void setPickedAddress(Uri row, String column) {
        try (Cursor cursor = getActivity().getContentResolver().query(row, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                aliasLayout.setInputText(cursor.getString(0));
            }
        }
    }

    /**
     * Builds the phone-picker intent first, then, once READ_CONTACTS is granted, shows a bottom
     * sheet offering e-mail or phone. The e-mail choice opens the e-mail picker for work
     * addresses; the phone choice re-checks the permission and starts PICK_PHONE. Every refusal
     * puts the contact name in the field.
     */
    private void askUserSelectPhone(final String contactId, final String contactName) {
        Intent phonePickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        phonePickerIntent.putExtra(ContactsContract.CommonDataKinds.Phone.EXTRA_ADDRESS_BOOK_INDEX, true);
        // Integer.parseInt throws NumberFormatException when contactId is null or not numeric.
        phonePickerIntent.putExtra(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, Integer.parseInt(contactId));

        KoinJavaComponent.get(PermissionsService.class)
                .requestPermissions(granted -> {
                    if (!granted) {
                        aliasLayout.setInputText(contactName);
                        return;
                    }
                    BottomSheetDialog dialog = new BottomSheetDialog(getContext());
                    dialog.setContentView(R.layout.bottom_sheet_phone_picker);
                    View view = dialog.findViewById(R.id.phone_picker_pick_email);
                    if (view != null) {
                        view.setOnClickListener(v -> {
                            dialog.cancel();
                            askUserSelectEmail(contactId, ContactsContract.CommonDataKinds.Email.TYPE_WORK, contactName);
                        });
                    }
                    view = dialog.findViewById(R.id.phone_picker_pick_phone);
                    if (view != null) {
                        view.setOnClickListener(v -> {
                            dialog.cancel();
                            KoinJavaComponent.get(PermissionsService.class)
                                    .requestPermissions(phoneGranted -> {
                                        if (phoneGranted) {
                                            startActivityForResult(phonePickerIntent, PICK_PHONE);
                                        } else {
                                            aliasLayout.setInputText(contactName);
                                        }
                                    }, Manifest.permission.READ_CONTACTS);
                        });
                    }
                    dialog.show();
                }, Manifest.permission.READ_CONTACTS);
    }

    /**
     * Filters e-mail rows by contact id and e-mail type. The selection arguments are attached only
     * after READ_CONTACTS is granted; for example, id "42" with TYPE_HOME gives {"42", "1"}. A
     * refusal puts the contact name in the field instead.
     */
    private void askUserSelectEmail(final String contactId, final int emailType, final String contactName) {
        Intent emailPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Email.CONTENT_URI);
        String selection = ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Email.TYPE + " = ?";
        emailPickerIntent.putExtra(EXTRA_SELECTION, selection);
        emailPickerIntent.putExtra(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);

        KoinJavaComponent.get(PermissionsService.class)
                .requestPermissions(granted -> {
                    if (granted) {
                        String[] args = {contactId, String.valueOf(emailType)};
                        emailPickerIntent.putExtra(EXTRA_SELECTION_ARGS, args);
                        startActivityForResult(emailPickerIntent, PICK_EMAIL);
                    } else {
                        aliasLayout.setInputText(contactName);
                    }
                }, Manifest.permission.READ_CONTACTS);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // emailAddress may be null here; see onViewCreated for how that is restored.
        outState.putCharSequence("emailAddress", emailAddress);
    }

    @Override
    public void onResume() {
        super.onResume();
        // These are looked up again on every resume; the listener attachment pairs with its
        // removal in onPause.
        contactRepository = KoinJavaComponent.get(StorageAgent.class).getContactRepository();
        pbxContactService = KoinJavaComponent.get(PbxContactService.class);
        contactApi.listener = this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener((view1 -> {
            ViewUtils.hideKeyboard(getActivity(), inputMethodManager, getView());
        }));

        aliasLayout = view.findViewById(R.id.add_contact_email_alias);
        aliasInput = view.findViewById(R.id.add_email_alias);
        // getCharSequence with a default returns "" both when the key is missing and when null was
        // saved, so String.valueOf never produces the text "null".
        String value = savedInstanceState == null ? "" : String.valueOf(savedInstanceState.getCharSequence("emailAddress", ""));
        aliasInput.setText(value);
        // The keyboard's Go action acts like tapping the add button.
        aliasInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                addButtonClicked(addButton);
                return true;
            }
            return false;
        });
        deviceContactsText = view.findViewById(R.id.csg_device_contacts_text);
        addAddressIcon = view.findViewById(R.id.csg_add_address_circle);
        addButton = view.findViewById(R.id.add_contact_add_btn);
        loadingLayout = view.findViewById(R.id.loading_layout);

        aliasInput.setOnClickListener(view1 -> onLayoutClicked());
        // The icon beside the field clears its text.
        addAddressIcon.setOnClickListener(view2 -> removeError());
        addButton.setOnClickListener(view2 -> {
            addButtonClicked(view2);
        });

        // Applied after the restored text, so an alias passed as an argument wins over a restored
        // value.
        if (!TextUtils.isEmpty(contactAliasArg)) {
            aliasInput.setText(contactAliasArg);
        }

        String deviceContacts = getString(R.string.device_contacts_dot);
        String fullText = getString(R.string.add_or_import_contact_text, deviceContacts);

        // Only the device-contacts phrase inside the full text is clickable and starts
        // pickDeviceContact; the transparent highlight hides the tap highlight.
        deviceContactsText.setHighlightColor(Color.TRANSPARENT);
        CsgViewDeclarationsKt.setClickableText(deviceContactsText, fullText, true, deviceContacts, () -> {
            pickDeviceContact();
            return kotlin.Unit.INSTANCE;
        });
    }

    @Override
    public String getTitle() {
        return getString(R.string.profile_add_contact_title);
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        // Back navigation finishes the whole host activity, not just this fragment.
        toolbar.setNavigationOnClickListener(v -> {
            ViewUtils.hideKeyboard(getActivity(), inputMethodManager, getView());
            getActivity().finish();
        });
    }

    private void addButtonClicked(View view) {
        ViewUtils.hideKeyboard(getActivity(), inputMethodManager, getView());
        // Lower-cased as sign-up keeps it, so the look-up's hash matches the account's.
        String contactEmailAddress = aliasInput.getText().toString().trim().toLowerCase(Locale.ROOT);
        boolean isValid = true;
        if (TextUtils.isEmpty(contactEmailAddress) || !Patterns.EMAIL_ADDRESS.matcher(contactEmailAddress).matches()) {
            showAliasError(getString(R.string.invalid_contact_encoding));
            isValid = false;
        }
        if (isValid) {
            boolean connectionAvailable = checkNetworkAvailable();
            if (connectionAvailable) {
                if (emailAddress != null && !TextUtils.isEmpty(emailAddress) && emailAddress.equals(contactEmailAddress)) {
                    contactApi.fetchPublicKey(emailAddress);
                } else {
                    emailAddress = contactEmailAddress;
                    contactApi.contactUseEmail(emailAddress);
                }

                // The inputs stay locked with the spinner shown until a callback unlocks them; the
                // error callbacks do this through showErrorToast.
                loadingLayout.setVisibility(View.VISIBLE);
                aliasInput.setEnabled(false);
                addButton.setEnabled(false);
                addAddressIcon.setEnabled(false);
            }
        }
    }

    private void onLayoutClicked() {
        if (!aliasLayout.isEnabled()) {
            // A tap on the field while its layout is disabled only tints the input background.
            aliasLayout.setInputBackgroundColor(ContextCompat.getColor(getActivity(), R.color.whisper));
        }
    }

    private void removeError() {
        aliasLayout.setInputText("");
    }

    /**
     * Shows the message inline on the address layout and turns on its error frame and icon.
     */
    public final void showAliasError(String error) {
        aliasLayout.setErrorMessage(error);
        aliasLayout.setErrorMessageColor(R.color.trout);
        aliasLayout.setErrorFrame(true);
        aliasLayout.setErrorIcon(true);
    }

    /**
     * Shows the string as the address field's inline error, not as a toast, and unlocks the
     * inputs; both run on the UI thread.
     */
    public final void showErrorToast(Integer stringId) {
        getActivity().runOnUiThread(() -> {
            showAliasError(getString(stringId));
            enableInputs();
        });
    }

    public final void enableInputs() {
        aliasInput.setEnabled(true);
        loadingLayout.setVisibility(View.GONE);
        addButton.setEnabled(true);
        addAddressIcon.setEnabled(true);
    }

    /**
     * Maps the reply's error code to a message: not found, restricted and unknown each get their
     * own text, and any other code leaves the UI unchanged.
     */
    public final void showResponseError(ContactQueryResponseDto contactQueryResponseDTO) {
        ContactApiError error = ContactApiError.getErrorFromCode(contactQueryResponseDTO.errorCode);

        switch (error) {
            case ERROR_CONTACT_NOT_FOUND: {
                showAliasError(String.format(getContext().getString(R.string.not_yet_using), getContext().getString(R.string.app_name)));
                break;
            }
            case ERROR_CONTACT_RESTRICTED: {
                showAliasError(getContext().getString(R.string.contact_restricted_description));
                break;
            }
            case ERROR_UNKNOWN: {
                showAliasError(getContext().getString(R.string.unexpected_response, getContext().getString(R.string.app_name)));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Looks up the contact by uid in the local repository and opens the PBX screen for a PBX
     * contact or the standard profile screen otherwise, passing the same uid extra. It then
     * finishes the host activity.
     */
    public final void openContactProfile(String contactUid) {
        ViewUtils.hideKeyboard(getActivity(), inputMethodManager, getView());
        DbContact contact = contactRepository.getContactByUuid(contactUid);
        FragmentActivity activity = getActivity();

        Intent intent;
        if (pbxContactService.isPbxContact(contact)) {
            intent = new Intent(activity, PbxContactActivity.class)
                    .putExtra(CsgActivityParameter.Companion.getEXTRA_CONTACT_UID(), contact.uid);
        } else {
            intent = new Intent(activity, CsgContactProfileActivity.class)
                    .putExtra(CsgActivityParameter.Companion.getEXTRA_CONTACT_UID(), contact.uid);
        }
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * The generic, no-result, timeout and SSL callbacks all show "unable to add contact"; only the
     * no-connection callback shows the network error.
     */
    @Override
    public void onGenericError() {
        showErrorToast(R.string.unable_to_add_contact);
    }

    @Override
    public void onNoResult() {
        showErrorToast(R.string.unable_to_add_contact);
    }
    @Override
    public void onContactsReceived(Map<String, ContactQueryResponseDto> map) {
        // The reply is applied on the UI thread: a found uid opens the contact, any other result
        // shows its error.
        getActivity().runOnUiThread(new EventRunnable(this, map, 20));
    }

    @Override
    public void onTimeoutError() {
        showErrorToast(R.string.unable_to_add_contact);
    }
    @Override
    public void onSslError(String message, Throwable throwable) {
        getActivity().runOnUiThread(() -> {
            enableInputs();
            showErrorToast(R.string.unable_to_add_contact);
        });
    }

    @Override
    public void onNoConnectionError() {
        showErrorToast(R.string.network_error);
    }
}
