/*
 * Menu-item handler for a service parameter popup. It looks up the chosen title among the "value"
 * entries of the parameter's JSON list, then writes that entry's name into tvParameterID and its
 * value into the EditText held by the holder.
 */
package adapters;

import android.view.MenuItem;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dalrorex.R;
import com.dalrorex.home.Service;

import org.json.JSONArray;
import org.json.JSONObject;

import common.ServiceParameter;

public final class ParameterMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * host is used as the Service screen, first as the ServiceParameter with the JSON data, and
     * second as the target EditText.
     */
    public final DialogButtonListener holder;

    public ParameterMenuClickListener(final DialogButtonListener holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        try {
            TextView tv = ((Service) this.holder.host).findViewById(R.id.tvParameterID);
            String str = it.getTitle().toString();
            JSONArray jsonArray = new JSONArray();
            try {
                // If data is not a valid JSON array, the array stays empty and the click changes
                // nothing.
                jsonArray = new JSONArray(((ServiceParameter) this.holder.first).data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // The first entry whose value equals the menu title wins, and the loop stops
                // there.
                if (str.equals(jsonObject.getString("value"))) {
                    tv.setText(jsonObject.getString("name"));
                    ((EditText) this.holder.second).setText(jsonObject.getString("value"));
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always returns false, so the click is never reported as handled.
        return false;
    }


}
