package app.measurement;

import java.util.ArrayList;
import java.util.List;

public final class FlagRegistry {
    /**
     * One static list for the whole process, untyped, so readers cast what they take out.
     */
    public static final List flags = new ArrayList();
}
