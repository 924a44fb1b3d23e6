package app.sqlite;

import payload.BoolPayload4;

public interface SqlDatabaseOpener {
    SqliteConnection open(BoolPayload4 configuration);
}
