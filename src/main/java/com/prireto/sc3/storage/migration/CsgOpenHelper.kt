package com.prireto.sc3.storage.migration

import android.content.Context
import com.prireto.sc3.storage.dao.DaoMaster
import de.greenrobot.dao.Property
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteOpenHelper

/**
 * Opens the app's SQLCipher database with its password: a new database gets every DAO's table at
 * the current schema version, an older one is brought up to it through the migrations, one version
 * after the other.
 */
class CsgOpenHelper(context: Context, dbName: String) :
    SQLiteOpenHelper(context, dbName, DaoMaster.SCHEMA_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        // Tables come straight from each DAO's properties, so a new database starts at
        // SCHEMA_VERSION with no migration run. This runs only when the database has no version
        // yet.
        DaoMaster(db).newSession().allDaos.forEach { dao ->
            val columns = dao.properties.joinToString(",") { "\"${it.columnName}\" ${columnType(it)}" }
            db.execSQL("CREATE TABLE \"${dao.tablename}\" ($columns);")
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // until leaves newVersion out. From 38 to 40, the migrations from 38 and 39 run.
        for (version in oldVersion until newVersion) {
            // A version without a migration (35, or anything below 4) is passed over silently; the
            // database still ends at newVersion.
            migrationFrom(version)?.migrate(db)
        }
    }

    /** Column types as greenDAO writes them: the key is the PRIMARY KEY, primitives are NOT NULL. */
    private fun columnType(property: Property): String = when (property.type) {
        // Any class not listed, such as Long, Boolean or Date, gives INTEGER.
        String::class.java -> "TEXT"
        ByteArray::class.java -> "BLOB"
        Double::class.javaObjectType, Double::class.javaPrimitiveType, Float::class.javaObjectType -> "REAL"
        else -> "INTEGER"
    } + when {
        // A key gets no NOT NULL, so an INTEGER PRIMARY KEY takes a new rowid when null is
        // inserted.
        property.primaryKey -> " PRIMARY KEY"
        property.type.isPrimitive -> " NOT NULL"
        else -> ""
    }

    /** The migration from the given version to the next; there is none from 35. */
    private fun migrationFrom(version: Int): Migration? = when (version) {
        // A new schema version needs its entry here too, or upgrades to it skip that step.
        4 -> MigrateV4ToV5()
        5 -> MigrateV5ToV6()
        6 -> MigrateV6ToV7()
        7 -> MigrateV7ToV8()
        8 -> MigrateV8ToV9()
        9 -> MigrateV9ToV10()
        10 -> MigrateV10ToV11()
        11 -> MigrateV11ToV12()
        12 -> MigrateV12ToV13()
        13 -> MigrateV13ToV14()
        14 -> MigrateV14ToV15()
        15 -> MigrateV15ToV16()
        16 -> MigrateV16ToV17()
        17 -> MigrateV17ToV18()
        18 -> MigrateV18ToV19()
        19 -> MigrateV19ToV20()
        20 -> MigrateV20ToV21()
        21 -> MigrateV21ToV22()
        22 -> MigrateV22ToV23()
        23 -> MigrateV23ToV24()
        24 -> MigrateV24ToV25()
        25 -> MigrateV25ToV26()
        26 -> MigrateV26ToV27()
        27 -> MigrateV27ToV28()
        28 -> MigrateV28ToV29()
        29 -> MigrateV29ToV30()
        30 -> MigrateV30ToV31()
        31 -> MigrateV31ToV32()
        32 -> MigrateV32ToV33()
        33 -> MigrateV33ToV34()
        34 -> MigrateV34ToV35()
        36 -> MigrateV36ToV37()
        37 -> MigrateV37ToV38()
        38 -> MigrateV38ToV39()
        39 -> MigrateV39ToV40()
        40 -> MigrateV40ToV41()
        41 -> MigrateV41ToV42()
        42 -> MigrateV42ToV43()
        43 -> MigrateV43ToV44()
        44 -> MigrateV44ToV45()
        45 -> MigrateV45ToV46()
        46 -> MigrateV46ToV47()
        47 -> MigrateV47ToV48()
        48 -> MigrateV48ToV49()
        49 -> MigrateV49ToV50()
        50 -> MigrateV50ToV51()
        51 -> MigrateV51ToV52()
        52 -> MigrateV52ToV53()
        53 -> MigrateV53ToV54()
        else -> null
    }
}
