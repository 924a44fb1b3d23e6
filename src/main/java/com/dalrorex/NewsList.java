/*
 * Shows the news items passed in the launch intent as a list, with an empty-state layout when
 * there are none.
 */
package com.dalrorex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.ItemAdapter;

import java.util.ArrayList;

public class NewsList extends AppCompatActivity {

    public ListView newsListView;

    private void initNewsList() {
        Intent startIntent = getIntent();
        // Without the NewsList extra no adapter is set, and the list then shows the empty view
        // attached below.
        if (startIntent.hasExtra("NewsList")) {
            ArrayList newsItems =
                    (ArrayList) startIntent.getSerializableExtra("NewsList");

            ItemAdapter itemAdapter = new ItemAdapter(NewsList.this, R.layout.news_view, newsItems, 2);
            itemAdapter.host = this;
            itemAdapter.layoutRes = R.layout.news_view;
            itemAdapter.items = newsItems;

            newsListView.setAdapter(itemAdapter);
        }

        // The empty layout is added to the content with the list's layout params; AdapterView
        // shows it whenever the adapter is missing or empty.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_layout, null);
        addContentView(emptyView, newsListView.getLayoutParams());
        newsListView.setEmptyView(emptyView);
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
        setContentView(R.layout.activity_news_list);

        getSupportActionBar().setTitle(R.string.news);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        newsListView = findViewById(R.id.lvNews);
        initNewsList();
    }
}
