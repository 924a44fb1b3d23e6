/*
 * Groups a list of plans under one key, which PlanPagerAdapter shows as a tab title.
 */
package app.core;

import java.io.Serializable;
import java.util.ArrayList;

public final class PlanCategory implements Serializable {
    public String key;
    public ArrayList<PlanItem> plans;
}
