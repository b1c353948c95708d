/*
 * Shows a profile picture, either the current user's when no contact uid is given or a group's,
 * and lets a permitted user replace it from the gallery or camera or delete it. onCreate reads the
 * uid and decides canManagePicture, and the options menu hides the edit actions when it is false.
 * Each action first checks account registration. Gallery (request 31) and camera (request 30)
 * results go to the presenter's crop step, and the crop result (6709) is uploaded.
 * ProfilePicturePresenterImpl does the work; getPresenter creates it lazily with a controller
 * chosen from the uid.
 */
package com.prireto.sc3.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cellcrypt.federal.R;
import com.soltavia.csg4.modules.CsgActivityParameter;
import com.soltavia.csg4.services.applock.PinLock;
import com.soltavia.csg4.services.connection.ConnectionService;
import com.soltavia.csg4.services.contact.ContactService;
import com.soltavia.csg4.services.contact.CsgContact;
import com.soltavia.csg4.services.permission.PermissionsService;
import com.soltavia.csg4.storage.PrivateKey;
import com.soltavia.csg4.storage.PrivateStorage;
import com.github.chrisbanes.photoview.PhotoView;
import com.prireto.sc3.constants.FileConstant;
import com.prireto.sc3.controller.UserDetailsController;
import com.prireto.sc3.groups.GroupDetailController;
import com.prireto.sc3.interfaces.AccountDetailsController;
import com.prireto.sc3.logging.Logger;
import com.prireto.sc3.modules.group_profile.service.CsgGroupMemberDTO;
import com.prireto.sc3.modules.group_profile.service.GroupService;
import com.prireto.sc3.presenters.ProfilePicturePresenterImpl;
import com.prireto.sc3.utils.ViewUtils;

import org.koin.java.KoinJavaComponent;

public class ProfilePictureFragment extends BaseFragment {

  public static final int NO_FLAGS = 0;
  /**
   * Both views are filled by ButterKnife.bind in onViewCreated and are null before that.
   */
  @BindView(R.id.profile_image)
  public PhotoView profilePictureView;
  @BindView(R.id.profile_initial)
  public TextView profileInitialView;
  public ProfilePicturePresenterImpl presenter;
  /**
   * Resolved from Koin when the fragment object is constructed.
   */
  public PermissionsService permissionsService = KoinJavaComponent.get(PermissionsService.class);
  /**
   * Null means the current user's own picture; otherwise it is the group's uid from the arguments.
   */
  public String contactUid;
  public MenuItem menuItem;
  /**
   * Starts true and is lowered only in onCreate.
   */
  public boolean canManagePicture = true;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_profile_picture, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
  }

  @Override
  public String getTitle() {
    return getString(R.string.profile_picture_title);
  }

  @Override
  public void setupToolbar(final Toolbar toolbar) {
    toolbar.setNavigationOnClickListener(v -> {
      getActivity().finish();
    });
  }

  @Override
  public boolean isToolbarNavigable() {
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);

    if (getArguments() != null) {
      contactUid = getArguments().getString(CsgActivityParameter.Companion.getEXTRA_CONTACT_UID(), null);
    }

    // Without a uid the method returns early, so canManagePicture stays true for the user's own
    // picture.
    if (contactUid == null) return;

    CsgContact contact = KoinJavaComponent.get(ContactService.class).getContactByUid(contactUid);
    if (contact != null && contact.isGroup()) {
      PrivateStorage privateStorage = KoinJavaComponent.get(PrivateStorage.class);
      CsgGroupMemberDTO member = KoinJavaComponent.get(GroupService.class)
          .getGroupMember(contactUid, privateStorage.getString(PrivateKey.USER_UID), true);
      // Example: a group uid where the user is an admin gives true; a non-admin, a missing member,
      // a non-group contact or an unknown uid gives false.
      canManagePicture = member != null && member.isAdmin();
    } else {
      canManagePicture = false;
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.actions_profile_picture_fragment, menu);
    menuItem = menu.findItem(R.id.delete_item);
    MenuItem attachmentItem = menu.findItem(R.id.attachment_item);
    MenuItem takePhotoItem = menu.findItem(R.id.take_photo_item);

    if (!canManagePicture) {
      menuItem.setVisible(false);
      attachmentItem.setVisible(false);
      takePhotoItem.setVisible(false);
    }

    // The avatar view is refreshed each time the menu is created.
    getPresenter().refreshAvatarView();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Every item, including those handled by super, is consumed with a snackbar while the account
    // is not registered.
    boolean isConnected = KoinJavaComponent.get(ConnectionService.class).isAccountRegistered();

    if (!isConnected) {
      ViewUtils.showSnackbar(getView(), R.string.no_network_connection);
      return true;
    }

    switch (item.getItemId()) {
      case R.id.attachment_item:
        // From Android 10 the gallery opens without a storage permission request; below that,
        // READ_EXTERNAL_STORAGE is requested and the result goes to getPermissionToOpenGallery.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          getPermissionToOpenGallery(true);
        } else {
          permissionsService.requestPermissions(this::getPermissionToOpenGallery, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return true;
      case R.id.delete_item:
        // The dialog wording depends only on whether a uid is present: a uid gives the group
        // texts, and no uid gives the personal texts.
        boolean isGroup = contactUid != null;
        final int deleteMessageTitle = isGroup ? R.string.delete_group_profile_picture : R.string.profile_picture_delete_dialog_title;
        final int deleteMessageDescription = isGroup ? R.string.delete_group_profile_picture_description : R.string.profile_picture_delete_dialog_description;
        Context context = getContext();
        // The delete runs only when the dialog's OK button is pressed; cancel does nothing.
        Runnable deleteAction = () -> getPresenter().deleteProfilePicture();
        String title = context.getString(deleteMessageTitle);
        String message = context.getString(deleteMessageDescription);
        new AlertDialog.Builder(context, R.style.AlertDialogCustom).setTitle(title).setMessage(message)
            .setCancelable(true).setPositiveButton(R.string.dialog_message_ok, (dialog, which) -> deleteAction.run())
            .setNegativeButton(R.string.dialog_message_cancel, null).create().show();
        return true;
      case R.id.take_photo_item:
        // The camera opens only with the CAMERA permission; a refusal shows a denial snackbar.
        permissionsService.requestPermissions(granted -> {
          if (!granted) {
            ViewUtils.showPermissionDeniedSnackbar(getContext(), getView(), R.string.permission_denied_camera);
            return;
          }
          getPresenter().openCamera();
        }, Manifest.permission.CAMERA);
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any non-OK result, such as a cancelled pick, photo or crop, finishes the activity.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        // 31 is the request code that getPermissionToOpenGallery uses, so the chosen image URI is
        // cropped.
        case 31:
          getPresenter().startImageCrop(data.getData());
          break;
        case 30: {
          ProfilePicturePresenterImpl currentPresenter = getPresenter();
          // A camera result is cropped from the presenter's photoFile rather than from the
          // returned intent.
          currentPresenter.startImageCrop(Uri.fromFile(currentPresenter.photoFile));
          break;
        }
        case 6709: {
          ProfilePicturePresenterImpl currentPresenter = getPresenter();
          try {
            // Upload failures are logged and shown as an invalid-file snackbar on the presenter's
            // fragment view.
            currentPresenter.uploadProfilePicture();
          } catch (Exception ex) {
            Logger.logException(currentPresenter.getClass(), ex);
            ViewUtils.showSnackbar(currentPresenter.getFragment().getView(), R.string.invalid_file);
          }
        }
      }
    } else {
      getActivity().finish();
    }
  }

  /**
   * Created on first use and then cached, so a later change to contactUid has no effect. A null or
   * blank uid selects UserDetailsController; otherwise the trimmed uid goes to
   * GroupDetailController, so " abc " becomes "abc".
   */
  public ProfilePicturePresenterImpl getPresenter() {
    if (presenter == null) {
      AccountDetailsController controller = (contactUid == null || contactUid.trim().isEmpty()) ?
          new UserDetailsController() : new GroupDetailController(contactUid.trim());
      presenter = new ProfilePicturePresenterImpl(this, controller);
    }
    return presenter;
  }

  /**
   * A refusal shows the storage-denied snackbar. Otherwise it opens a content picker limited to
   * images and the image MIME types, sets PinLock.resumePending to true, and starts the picker
   * through the presenter's fragment with code 31, which onActivityResult sends to startImageCrop.
   */
  public final void getPermissionToOpenGallery(boolean granted) {
    if (!granted) {
      ViewUtils.showPermissionDeniedSnackbar(getContext(), getView(), R.string.permission_denied_storage);
      return;
    }
    ProfilePicturePresenterImpl presenter = getPresenter();

    Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
    getIntent.setType("image/*");
    getIntent.putExtra(Intent.EXTRA_MIME_TYPES, FileConstant.imageMimeTypes);

    KoinJavaComponent.get(PinLock.class).resumePending = true;
    presenter.getFragment().startActivityForResult(getIntent, 31);

  }

}
