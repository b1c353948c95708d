package com.prireto.sc3.interfaces;

/**
 * Account data the rest of the app reads and writes through this interface.
 */
public interface AccountDetailsController
{
	void setAlias(String alias);

	String getAlias();

	void reset();

	byte[] getKeyMaterial();

	void setFirstName(String firstName);

	void setLastName(String lastName);

	void setAbout(String about);

	void setUri(String uri);

	String getUri();
}
