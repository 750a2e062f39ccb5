/*
 * Wraps a title string as a PickerView item and builds the title list for a picker from one of two
 * string-array resources, chosen by the selected collection name.
 */
package com.dravelor.tq.picker;

import android.content.Context;
import android.util.Log;

import com.dravelor.tq.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HadithTitleItem implements PickerView.PickerItem {

    private String title;

    public HadithTitleItem(String title) {
        this.title = title;
    }



    /**
     * str_selected must equal the R.string.bukhari text exactly to get buhariTitleArray. Any other
     * value, including another spelling of the same name, gets muslimTitleArray, and a null
     * str_selected throws at equals.
     */
    public static List<HadithTitleItem> getHadithTitles(Context context,String str_selected) {
        Log.d("TAG", "getHadeethList: selectedTitle : " + str_selected);

        List<HadithTitleItem> hadithTitleList = new ArrayList<>();
        List<String> titleList;

        if(str_selected.equals(context.getString(R.string.bukhari))){
            titleList = Arrays.asList(context.getResources().getStringArray(R.array.buhariTitleArray));
        } else {
            titleList = Arrays.asList(context.getResources().getStringArray(R.array.muslimTitleArray));
        }

        for (String title :titleList) {
            hadithTitleList.add(new HadithTitleItem(title));
        }
        return hadithTitleList;

    }

    @Override
    public String getTitle() {
        return title;
    }
}
