package com.dravelor.tq.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dravelor.tq.R;
import com.dravelor.tq.RadioButton.SegmentView;
import com.dravelor.tq.picker.DivisionPickerView;
import com.dravelor.tq.picker.PickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoToActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void typedVerseMovesThePickersAndGoOpensIt() {
        GoToActivity activity = Robolectric.buildActivity(GoToActivity.class).setup().get();
        DivisionPickerView divisions = activity.findViewById(R.id.divisionPicker_athiyayam);
        ((EditText) activity.findViewById(R.id.verse_juz_number)).setText("2:255");
        assertEquals(1, divisions.getProvincePicker().getSelectedItemPosition());
        assertEquals(254, divisions.getCityPicker().getSelectedItemPosition());

        activity.findViewById(R.id.btn_go).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(QuranWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("chapter2", opened.getStringExtra(QuranWebViewActivity.DATA_EXTRA));
        // The division picker's listener passed the selected verse on to Go.
        assertEquals(divisions.getSelectedDivision().getName(), opened.getStringExtra(QuranWebViewActivity.VERSE_NUMBER_EXTRA));
        assertEquals(divisions.getSelectedDivision().getParent().getName(), opened.getStringExtra(QuranWebViewActivity.TITLE_EXTRA));
    }

    @Test
    public void juzTabShowsTheJuzPickerWhoseSelectionGoOpens() {
        GoToActivity activity = Robolectric.buildActivity(GoToActivity.class).setup().get();
        SegmentView tabs = activity.findViewById(R.id.goto_segmentRadio);
        PickerView juzPicker = activity.findViewById(R.id.pickerView_juzz);
        tabs.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, juzPicker.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.divisionPicker_athiyayam).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.go_content_juzz).getVisibility());

        ((EditText) activity.findViewById(R.id.verse_juz_number)).setText("30");
        assertEquals(29, juzPicker.getSelectedItemPosition());
        activity.findViewById(R.id.btn_go).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("chapter78", opened.getStringExtra(QuranWebViewActivity.DATA_EXTRA));
        assertEquals("1", opened.getStringExtra(QuranWebViewActivity.VERSE_NUMBER_EXTRA));
        assertEquals("gotoJ", opened.getStringExtra(QuranWebViewActivity.ACTIVITY_NAME_EXTRA));

        tabs.getChildAt(0).performClick();
        assertEquals(View.GONE, juzPicker.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.divisionPicker_athiyayam).getVisibility());
    }
}
