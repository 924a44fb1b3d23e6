/*
 * Base for database work: each instance carries an integer kind and priority, and execute runs it
 * against a SupportSQLiteDatabase.
 */
package app.base;

import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class Action {
    public final int kind;
    public final int priority;

    public abstract void execute(SupportSQLiteDatabase token);

    public Action(int kind, int priority) {
        this.kind = kind;
        this.priority = priority;
    }
}
