/*
 * Shows a fixed, offline list of six question-and-answer groups built from string resources.
 * onCreate pairs each question string with its list of answers in an ItemGroup and collects the
 * groups in order. It then binds them through ItemAdapter with the list_item_help row layout.
 */
package com.dalrorex.settings;

import android.os.Bundle;
import android.widget.ListView;

import app.core.ItemGroup;

import app.listeners.ItemAdapter;

import com.dalrorex.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class FAQ extends AppCompatActivity {

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        getSupportActionBar().setTitle(R.string.faq);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView lvFAQ = findViewById(R.id.lvFAQ);

        // The order of the adds below is the order in which the groups are displayed.
        ArrayList<ItemGroup> lstFAQSub = new ArrayList <>();
        ArrayList<String> lstAnswer1 = new ArrayList <>();

        // The first question is the only one with several answers, and they are shown in this
        // order.
        lstAnswer1.add(getResources().getString(R.string.a11));
        lstAnswer1.add(getResources().getString(R.string.a12));
        lstAnswer1.add(getResources().getString(R.string.a13));

        ItemGroup faqItemSub1 = new ItemGroup(getResources().getString(R.string.q1), lstAnswer1);

        lstFAQSub.add(faqItemSub1);

        ArrayList<String> lstAnswer2 = new ArrayList <>();

        lstAnswer2.add(getResources().getString(R.string.a2));

        ItemGroup faqItemSub2 = new ItemGroup(getResources().getString(R.string.q2), lstAnswer2);

        lstFAQSub.add(faqItemSub2);

        ArrayList<String> lstAnswer3 = new ArrayList <>();

        lstAnswer3.add(getResources().getString(R.string.a3));

        ItemGroup faqItemSub3 = new ItemGroup(getResources().getString(R.string.q3), lstAnswer3);

        lstFAQSub.add(faqItemSub3);

        ArrayList<String> lstAnswer4 = new ArrayList <>();

        lstAnswer4.add(getResources().getString(R.string.a4));

        ItemGroup faqItemSub4 = new ItemGroup(getResources().getString(R.string.q4), lstAnswer4);

        lstFAQSub.add(faqItemSub4);

        ArrayList<String> lstAnswer5 = new ArrayList <>();

        // This answer is a format string, and the app name is passed in as its argument.
        lstAnswer5.add(getResources().getString(R.string.a5,getResources().getString(R.string.app_name)));

        ItemGroup faqItemSub5 = new ItemGroup(getResources().getString(R.string.q5), lstAnswer5);

        lstFAQSub.add(faqItemSub5);

        ArrayList<String> lstAnswer6 = new ArrayList <>();

        lstAnswer6.add(getResources().getString(R.string.a6));

        ItemGroup faqItemSub6 = new ItemGroup(getResources().getString(R.string.q6), lstAnswer6);

        lstFAQSub.add(faqItemSub6);

        // The adapter gets the same list and row layout twice, through the constructor and again
        // through its fields, while host is set only through its field.
        ItemAdapter faqItemAdapter = new ItemAdapter(this, R.layout.list_item_help, lstFAQSub, 4);
        faqItemAdapter.host = this;
        faqItemAdapter.items = lstFAQSub;
        faqItemAdapter.layoutRes = R.layout.list_item_help;
        lvFAQ.setAdapter(faqItemAdapter);
    }

}
