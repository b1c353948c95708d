/*
 * Holds one PBX extension row as public fields, with a no-argument constructor and one that sets
 * all five. Its static block declares the DB_PBX_EXTENSION columns, whose key is the string id in
 * column ID rather than a numeric _id.
 */
package com.prireto.sc3.storage.dao;

import com.soltavia.csg4.typed_query.SqlProperty;

import java.io.Serializable;

public class DbPbxExtension implements Serializable {
    public String id;
    public String pbxAlias;
    public String pbxUid;
    public String extensionName;
    public String extensionNumber;

    // Column definitions of the DB_PBX_EXTENSION table.
    static {
        new SqlProperty(0, String.class, "id", true, "ID", "DB_PBX_EXTENSION");
        new SqlProperty(1, String.class, "pbxAlias", false, "PBX_ALIAS", "DB_PBX_EXTENSION");
        new SqlProperty(2, String.class, "pbxUid", false, "PBX_UID", "DB_PBX_EXTENSION");
        // The DAO stores extensionName in column NAME and extensionNumber in column EXTENSION.
        new SqlProperty(3, String.class, "name", false, "NAME", "DB_PBX_EXTENSION");
        new SqlProperty(4, String.class, "extension", false, "EXTENSION", "DB_PBX_EXTENSION");
    }

    public DbPbxExtension() {}

    public DbPbxExtension(String id, String pbxAlias, String pbxUid, String extensionName, String extensionNumber) {
        this.id = id;
        this.pbxAlias = pbxAlias;
        this.pbxUid = pbxUid;
        this.extensionName = extensionName;
        this.extensionNumber = extensionNumber;
    }
}
