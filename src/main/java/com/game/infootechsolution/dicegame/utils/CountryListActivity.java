/*
 * Builds a list screen in code from CountryUtils.countryMap, one row per country showing code then
 * name. A tap returns that country's name and code to the caller with RESULT_OK and finishes the
 * screen.
 */
package com.game.infootechsolution.dicegame.utils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Map;

/**
 * Lists the countries with their dialling codes; a tap returns RESULT_OK with extras "country"
 * and "code".
 */
public class CountryListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // names and rows are filled in the same loop, so index i in both refers to the same
        // country.
        final ArrayList<String> names = new ArrayList<>();
        final ArrayList<String> rows = new ArrayList<>();
        final Map<String, String> countryMap = CountryUtils.countryMap();
        // countryMap is a TreeMap, so rows come sorted by display name.
        for (Map.Entry<String, String> entry : countryMap.entrySet()) {
            names.add(entry.getKey());
            // Row text puts the code first, for example "+91 India".
            rows.add(entry.getValue() + " " + entry.getKey());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("country", names.get(position));
                // The code is looked up again from the map by the tapped name.
                intent.putExtra("code", countryMap.get(names.get(position)));
                // Leaving with Back instead sets no result here, so the caller gets
                // RESULT_CANCELED.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // The ListView itself is the content view; no layout resource is used.
        setContentView(listView);
    }
}
