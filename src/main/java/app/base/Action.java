package app.base;

import app.storage.ClientToken;

public abstract class Action {
    public final int kind;
    public final int priority;

    public abstract void execute(ClientToken token);

    public Action(int kind, int priority) {
        this.kind = kind;
        this.priority = priority;
    }
}
