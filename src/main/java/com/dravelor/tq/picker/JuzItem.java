/*
 * Wraps a title string as a PickerView item and builds lists of these from juz title string
 * arrays, either the fixed default array or one chosen by a language name.
 */
package com.dravelor.tq.picker;

import android.content.Context;

import com.dravelor.tq.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JuzItem implements PickerView.PickerItem {

    private String title;

    public JuzItem(String title) {
        this.title = title;
    }

    /**
     * Always uses juzz_array, whatever the selected language.
     */
    public static List<JuzItem> getJuzTitles(Context context) {

        List<JuzItem> juzList = new ArrayList<>();
        List<String> titleList = Arrays.asList(context.getResources().getStringArray(R.array.juzz_array));
        for (String title: titleList) {
            juzList.add(new JuzItem(title));
        }
        return juzList;
    }

    /**
     * Only an exact match with the R.string.tamil text selects juzz_array; every other string gets
     * juzz_array_english, and a null str_selected throws at equals.
     */
    public static List<JuzItem> getJuzTitlesForLanguage(Context context,String str_selected) {

        List<JuzItem> juzList = new ArrayList<>();
        List<String> titleList;

        if(str_selected.equals(context.getString(R.string.tamil))){
            titleList = Arrays.asList(context.getResources().getStringArray(R.array.juzz_array));
        } else {
            titleList = Arrays.asList(context.getResources().getStringArray(R.array.juzz_array_english));
        }

        for (String title :titleList) {
            juzList.add(new JuzItem(title));
        }
        return juzList;

    }

    @Override
    public String getTitle() {
        return title;
    }
}
