/*
 * Factory contract that opens a SqliteConnection from a SupportSQLiteOpenHelper configuration.
 */
package app.sqlite;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public interface SqlDatabaseOpener {
    SqliteConnection open(SupportSQLiteOpenHelper.Configuration configuration);
}
