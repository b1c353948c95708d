/*
 * Finds an encryption key through a raw WHERE clause on its ID column and returns the first match
 * or null.
 */
package com.prireto.sc3.storage.repository;

import com.prireto.sc3.storage.dao.DbEncryptionKey;
import com.prireto.sc3.storage.dao.DbEncryptionKeyDao;

import java.util.ArrayList;

public class EncryptionKeyRepositoryImpl implements EncryptionKeyRepository
{
    public DbEncryptionKeyDao dao;

    public EncryptionKeyRepositoryImpl(DbEncryptionKeyDao dao)
    {
        this.dao = dao;
    }

    @Override
    public DbEncryptionKey findById(String id)
    {
        DbEncryptionKey key = null;

        try {
            String condition = "WHERE ID=?";
            // String.valueOf turns a null id into the text "null", so that literal is searched for
            // instead.
            ArrayList<DbEncryptionKey> keys = (ArrayList) dao.queryRaw(condition, String.valueOf(id));
            
            if (!keys.isEmpty()) {
                key = keys.get(0);
            }
        } catch (Exception e) {}
        
        return key;
    }
}
