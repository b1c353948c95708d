package com.prireto.sc3.interfaces;

/**
 * The profile picture of the account or of a group, and the name shown with it.
 */
public interface AccountDetailsController
{
	void setAvatarPath(String path);

	String getAvatarPath();

	void reset();

	byte[] getKeyMaterial();

	void setAvatarKeyMaterial(String keyMaterial);

	void setAvatarUri(String downloadUri);

	void setAvatarMimeType(String mimeType);

	void setAvatarAuth(String auth);

	String getDisplayName();
}
