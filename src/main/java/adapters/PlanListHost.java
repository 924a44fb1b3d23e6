/*
 * Shows one category of plans as a plain ListView built with MultiItemAdapter. The plan list
 * travels in the fragment's arguments, so a recreated fragment reads the same list back.
 */
package adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

// One page of MobilePlansActivity: the plans of a category; tapping one returns it (PlanClickListener)
public final class PlanListHost extends Fragment {
    public static PlanListHost newInstance(ArrayList plans) {
        PlanListHost fragment = new PlanListHost();
        Bundle args = new Bundle();
        // Storing the list in arguments lets it survive recreation, and it requires the list and
        // its items to be Serializable.
        args.putSerializable("Plans", plans);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws if the fragment was created without newInstance.
        ArrayList plans = (ArrayList) requireArguments().getSerializable("Plans");
        ListView listView = new ListView(requireContext());
        listView.setAdapter(new MultiItemAdapter(this, requireContext(), plans));
        return listView;
    }
}
