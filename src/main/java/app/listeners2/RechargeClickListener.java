/*
 * Opens the help details screen for one help topic when clicked. The kind indexes both the title
 * table and the string-array table. The topic's title and its lines travel to HelpDetails as one
 * ItemGroup extra under the key "Help".
 */
package app.listeners2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.core.ItemGroup;

import com.dalrorex.R;
import com.dalrorex.settings.HelpDetails;

import java.util.ArrayList;
import java.util.Arrays;

// The help topics' entries: opens HelpDetails with the topic's title and its lines (header, steps, footer).
// Recharge help (HelpRecharge): 0 prepaid, 1 postpaid, 2 DTH, 3 landline
public class RechargeClickListener implements View.OnClickListener {
    /**
     * TITLES and STEPS are parallel: index k of each belongs to the same topic. Arrays passed to
     * the four-argument constructor must keep that pairing and hold at least kind+1 entries, or
     * onClick throws.
     */
    public static final int[] TITLES = {R.string.help_prepaid_title, R.string.help_postpaid_title,
            R.string.help_dth_title, R.string.help_landline_title};
    public static final int[] STEPS = {R.array.help_prepaid, R.array.help_postpaid, R.array.help_dth,
            R.array.help_landline};

    public final Activity activity;
    public final int kind;
    public final int[] titles;
    public final int[] steps;

    public RechargeClickListener(Activity activity, int kind) {
        this(activity, kind, TITLES, STEPS);
    }

    public RechargeClickListener(Activity activity, int kind, int[] titles, int[] steps) {
        this.activity = activity;
        this.kind = kind;
        this.titles = titles;
        this.steps = steps;
    }

    @Override
    public void onClick(View view) {
        ArrayList<String> lines = new ArrayList<>(Arrays.asList(activity.getResources().getStringArray(steps[kind])));
        Intent intent = new Intent(activity, HelpDetails.class);
        intent.putExtra("Help", new ItemGroup(activity.getResources().getString(titles[kind]), lines));
        activity.startActivity(intent);
    }
}
