/*
 * A query given as SQL text, plus a step that binds its arguments onto a StatementBinder.
 */
package app.sqlite;

public interface SqlQuery {
    String getSql();
    void bindTo(StatementBinder statement);
}
