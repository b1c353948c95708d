/*
 * Declares lookup of one stored encryption key by its string id.
 */
package com.prireto.sc3.storage.repository;

import com.prireto.sc3.storage.dao.DbEncryptionKey;

public interface EncryptionKeyRepository extends Repository
{
    DbEncryptionKey findById(String id);
}
