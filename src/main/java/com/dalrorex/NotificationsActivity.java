/*
 * Lists notifications saved as a JSON array in the notif_pref preferences, newest first, then
 * rewrites the stored array with every entry flagged as read. Each entry becomes a
 * ThreePartPayload with a reformatted date and is shown through ItemAdapter. The list falls back
 * to empty_view when nothing is shown.
 */
package com.dalrorex;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.core.ThreePartPayload;

import app.listeners.ItemAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsActivity extends AppCompatActivity {

    public ListView notificationsListView;

    private void initViews() {
        notificationsListView = findViewById(R.id.lvNotifications);
        RelativeLayout emptyView = findViewById(R.id.empty_view);
        notificationsListView.setEmptyView(emptyView);

        ArrayList<ThreePartPayload> notifications = new ArrayList<>();

        SharedPreferences sharedPreferences = getSharedPreferences("notif_pref", MODE_PRIVATE);
        // With no stored notif key nothing is added and the empty view stays visible.
        if (sharedPreferences.contains("notif")) {
            String notifDataString = sharedPreferences.getString("notif", "");

            // Every entry must hold all six fields read below. A missing one throws JSONException,
            // which skips both the adapter and the read-flag rewrite for the whole list.
            try {
                JSONArray notifDataArray = new JSONArray(notifDataString);

                // Newest notifications first
                for (int i = notifDataArray.length() - 1; i >= 0; i--) {
                    JSONObject notifData = notifDataArray.getJSONObject(i);

                    String title = notifData.getString("notif_title");
                    String body = notifData.getString("notif_body");
                    String date = notifData.getString("notif_date");
                    boolean isRead = notifData.getBoolean("is_read");
                    String imageUrl = notifData.getString("image_url");
                    boolean isCashbackShown = notifData.getBoolean("is_cashback_shown");

                    // Stays empty if the stored date does not match the input pattern, so that
                    // item is shown without a date.
                    String finalDate = "";
                    try {
                        SimpleDateFormat inputDf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                        Date dateObj = inputDf.parse(date);

                        // Drops the seconds and shows the month as an abbreviated name; both
                        // patterns use the default locale, including for the AM/PM marker.
                        SimpleDateFormat outputDf = new SimpleDateFormat("dd MMM yyyy hh:mm aa");
                        finalDate = outputDf.format(dateObj);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    ThreePartPayload threePartPayload = new ThreePartPayload();
                    threePartPayload.date = finalDate;
                    threePartPayload.title = title;
                    threePartPayload.body = body;
                    threePartPayload.imageUrl = imageUrl;

                    notifications.add(threePartPayload);
                }

                ItemAdapter itemAdapter = new ItemAdapter(NotificationsActivity.this, R.layout.notification_view, notifications, 3);
                itemAdapter.host = this;
                itemAdapter.layoutRes = R.layout.notification_view;
                itemAdapter.items = notifications;
                notificationsListView.setAdapter(itemAdapter);

                // Mark every stored notification as read
                JSONArray updatedNotifsArray = new JSONArray();
                // Walks the parsed array in stored order, so the saved array keeps its original
                // order and only the is_read values change.
                for (int i = 0; i < notifDataArray.length(); i++) {
                    JSONObject notifData = notifDataArray.getJSONObject(i);
                    notifData.put("is_read", true);
                    updatedNotifsArray.put(notifData);
                }

                String updatedNotifString = updatedNotifsArray.toString();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("notif", updatedNotifString);
                // commit writes synchronously, before the screen finishes setting up.
                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The up arrow behaves like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        getSupportActionBar().setTitle(R.string.notifications);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initViews();
    }
}
