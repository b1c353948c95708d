/*
 * Declares how extension ids are formatted, plus creating, deleting and finding PBX extension
 * rows.
 */
package com.prireto.sc3.storage.repository;

import com.prireto.sc3.storage.dao.DbPbxExtension;

import java.util.List;

public interface PbxExtensionRepository extends Repository
{
    String formatId(String pbxAlias, String extension);
    
    void deleteExtension(DbPbxExtension pbxExtension);
    
    DbPbxExtension createExtension(String pbxUid, String pbxAlias, String uid, String extension);
    
    List<DbPbxExtension> findByPbxUid(String pbxUid);
    
    DbPbxExtension findById(String id);
}
