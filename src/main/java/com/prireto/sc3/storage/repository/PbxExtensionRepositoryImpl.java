/*
 * Stores PBX extensions through a greenDAO DAO, keyed by an id built from the PBX alias and the
 * extension. createExtension builds that id with formatId and writes the row, and findById and
 * findByPbxUid read rows back with raw WHERE clauses.
 */
package com.prireto.sc3.storage.repository;

import com.prireto.sc3.storage.dao.DbPbxExtension;
import com.prireto.sc3.storage.dao.DbPbxExtensionDao;

import java.util.ArrayList;
import java.util.List;

public class PbxExtensionRepositoryImpl implements PbxExtensionRepository
{
    public DbPbxExtensionDao dao;

    public PbxExtensionRepositoryImpl(DbPbxExtensionDao dao)
    {
        this.dao = dao;
    }

    @Override
    public String formatId(String pbxAlias, String extension)
    {
        // Example: alias "main" with extension "204" gives "main#204"; a null argument becomes the
        // text "null".
        return String.format("%s#%s", pbxAlias, extension);
    }

    @Override
    public void deleteExtension(DbPbxExtension pbxExtension)
    {
        dao.delete(pbxExtension);
    }

    @Override
    public DbPbxExtension createExtension(String pbxUid, String pbxAlias, String uid, String extension)
    {
        String id = formatId(pbxAlias, extension);
        DbPbxExtension pbxExtension = new DbPbxExtension(id, pbxAlias, pbxUid, uid, extension);
        // insertOrReplace means creating the same alias and extension twice overwrites the earlier
        // row instead of failing.
        dao.insertOrReplace(pbxExtension);
        
        return pbxExtension;
    }

    @Override
    public List<DbPbxExtension> findByPbxUid(String pbxUid)
    {
        String condition = "WHERE PBX_UID=?";
        // Returns an empty list when nothing matches; unlike findById, query errors are not caught
        // here.
        return dao.queryRaw(condition, String.valueOf(pbxUid));
    }

    @Override
    public DbPbxExtension findById(String id)
    {
        DbPbxExtension extension = null;
    
        try {
            String condition = "WHERE ID=?";
            ArrayList<DbPbxExtension> extensions = (ArrayList) dao.queryRaw(condition, String.valueOf(id));
            
            if (!extensions.isEmpty()) {
                extension = extensions.get(0);
            }
        } catch (Exception e) {}
        
        return extension;
    }
}
