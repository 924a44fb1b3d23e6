/*
 * Closeable connection exposing its FrameworkSQLiteDatabase delegate and a write-ahead logging
 * switch.
 */
package app.sqlite;

import java.io.Closeable;

public interface SqliteConnection extends Closeable {
    androidx.sqlite.db.framework.FrameworkSQLiteDatabase getDelegate();
    void setWriteAheadLoggingEnabled(boolean enabled);
}
