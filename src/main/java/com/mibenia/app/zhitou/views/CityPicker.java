/*
 * Reads the province-to-city table from assets into an insertion-ordered map at construction. It
 * fills the left picker with provinces in file order and the right picker with the cities of the
 * province shown first. The city list is reloaded whenever a province selection ends, and
 * getCity_string joins both current selections.
 */
package com.mibenia.app.zhitou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

/** Province and city pickers side by side; the list comes from assets/city.txt ("省份:城市1,城市2" per line). */
public class CityPicker extends LinearLayout {

    private LinkedHashMap<String, ArrayList<String>> cities = new LinkedHashMap<String, ArrayList<String>>();
    private ScrollerNumberPicker province;
    private ScrollerNumberPicker city;

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("city.txt"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines without exactly one colon are skipped. A later line with the same province
                // replaces the earlier city list.
                String[] parts = line.trim().split(":");
                if (parts.length == 2) {
                    cities.put(parts[0], new ArrayList<String>(Arrays.asList(parts[1].split(","))));
                }
            }
            reader.close();
        } catch (IOException e) {
            // A missing or unreadable asset makes construction throw instead of leaving the
            // pickers empty.
            throw new RuntimeException(e);
        }

        province = new ScrollerNumberPicker(context);
        city = new ScrollerNumberPicker(context);
        addView(province, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(city, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        province.setData(new ArrayList<String>(cities.keySet()));
        // Seeds the city picker from the province the province picker shows right after setData.
        city.setData(cities.get(province.getSelectedText()));
        province.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // Swaps in the cities of the province the user settled on; selecting() is left
                // empty, so nothing changes while the wheel is still moving.
                city.setData(cities.get(text));
                city.setDefault(0);
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
    }

    /** The chosen province followed by the chosen city, e.g. "广东省广州市". */
    public String getCity_string() {
        return province.getSelectedText() + city.getSelectedText();
    }
}
