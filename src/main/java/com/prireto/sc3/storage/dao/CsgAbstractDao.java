package com.prireto.sc3.storage.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The two members greenDAO 2.1.0 asks of every DAO that the app's DAOs do not write: their entities
 * take keys after insert, and the app never refreshes an entity in place (refresh()).
 */
public abstract class CsgAbstractDao<T, K> extends AbstractDao<T, K> {

    public CsgAbstractDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True lets greenDAO write the row id it gets on insert back into the entity.
        return true;
    }

    @Override
    protected void readEntity(Cursor cursor, T entity, int offset) {
        // Any refresh() of an entity of these DAOs throws, naming the table.
        throw new UnsupportedOperationException("refresh() of " + getTablename());
    }
}
