package app.sqlite;

import java.io.Closeable;

public interface SqliteConnection extends Closeable {
    framework.FrameworkDatabase getDelegate();
    void setWriteAheadLoggingEnabled(boolean enabled);
}
