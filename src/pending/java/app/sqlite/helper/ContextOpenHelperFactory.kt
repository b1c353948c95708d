/*
 * Makes an open helper by rebuilding the given configuration around the stored context, copying
 * two of its values, and handing the result to a new FrameworkSQLiteOpenHelperFactory.
 */
package app.sqlite.helper

import android.content.Context
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

class ContextOpenHelperFactory(val context: Context) : SupportSQLiteOpenHelper.Factory {
    override fun a(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val builder = SupportSQLiteOpenHelper.Configuration.f.a(context)
        builder.b = configuration.b
        builder.b(configuration.c)
        // Both flags are set to true whatever the incoming configuration held.
        builder.d = true
        builder.e = true
        return FrameworkSQLiteOpenHelperFactory().a(builder.a())
    }
}
