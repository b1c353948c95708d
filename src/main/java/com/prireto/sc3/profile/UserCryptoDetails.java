/*
 * Keeps the logged-in user's signing key pair and core version in memory and mirrors them into a
 * single user details row with row id 1. Construction loads that row when the database is open, or
 * generates a fresh key through CryptoCore when the row is missing. saveToDb writes the pair to
 * the row and then clears the in-memory secret.
 */
package com.prireto.sc3.profile;

import com.soltavia.csg4.services.crypto.CryptoService;
import com.soltavia.csg4.services.database.DBManager;
import com.soltavia.csg4.utils.CsgDestructibleData;
import com.prireto.sc3.crypto.CryptoCore;
import com.prireto.sc3.crypto.exceptions.CryptoCoreException;
import com.prireto.sc3.crypto.struct.CryptoStruct;
import com.prireto.sc3.storage.dao.DbUserDetails;

import de.greenrobot.dao.AbstractDao;

import java.util.Date;

import org.koin.java.KoinJavaComponent;

/**
 * Class used to store information about current logged user
 */
public final class UserCryptoDetails
{
	public final CryptoService cryptoService;

	public final CryptoCore cryptoCore;

	public String uid;

	public CsgDestructibleData<byte[]> secret;

	public byte[] keyMaterial;

	public UserCryptoDetails()
	{
		cryptoService = KoinJavaComponent.get(CryptoService.class);
		cryptoCore = cryptoService.getCore();
		// Without an open database nothing is loaded, secret stays null, and
		// getKeyMaterial would then throw.
		if (DBManager.INSTANCE.getInitialized()) {
			load();
		}
	}

	/**
	 * Removes all data that is stored in memory
	 */
	public void clear()
	{
		if (DBManager.INSTANCE.getInitialized()) {
			// Also deletes the stored row, so the next load generates a new key.
			DBManager.INSTANCE.getDaoSession().userDetailsDao.deleteAll();
		}
		if (secret != null) {
			secret.clear();
		}
		keyMaterial = null;
	}

	public void initFromCrypto()
	{
		try {
			CryptoStruct cryptoStruct = cryptoCore.generateSigningKey();
			keyMaterial = cryptoStruct.keyMaterial;
			secret = new CsgDestructibleData<>(cryptoStruct.secret);
			// uid receives the core's version string, the same value that load takes from
			// coreVersion.
			uid = cryptoCore.getVersion();
		} catch (CryptoCoreException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the secret, or the private key stored in the DB when no secret is held
	 */
	public byte[] getKeyMaterial()
	{
		if (secret.getValue() == null) {
			DbUserDetails dbUserDetails = loadDetailsFromDb();
			return dbUserDetails.privateKey;
		} else {
			return secret.getValue();
		}
	}

	public void load()
	{
		DbUserDetails userDetails = loadDetailsFromDb();
		if (userDetails == null) {
			initFromCrypto();
		} else {
			// An empty holder rather than null, so getKeyMaterial falls through to the row's
			// private key.
			secret = new CsgDestructibleData<>(null);
			keyMaterial = userDetails.publicKey;
			uid = userDetails.coreVersion;
		}
	}

	public final DbUserDetails loadDetailsFromDb()
	{
		return (DbUserDetails) DBManager.INSTANCE.getDaoSession().userDetailsDao.loadByRowId(1);
	}

	public void saveToDb()
	{
		AbstractDao<DbUserDetails, Long> userDetailsDao = DBManager.INSTANCE.getDaoSession().userDetailsDao;
		DbUserDetails userDetails = new DbUserDetails();
		userDetails.id = 1L;
		userDetails.coreVersion = cryptoCore.getVersion();
		userDetails.coreType = cryptoCore.getName();
		userDetails.timestamp = new Date();
		userDetails.publicKey = keyMaterial;
		// Read before secret.clear below, so the private key saved is the one still held in
		// memory.
		userDetails.privateKey = getKeyMaterial();
		userDetailsDao.insertOrReplace(userDetails);
		secret.clear();
	}
}
