/*
 * Hosts a tabbed screen: a segment bar swaps child fragments in a frame, a delete-all button
 * clears favorites, and a go button opens a dialog that jumps to a surah and verse or to the verse
 * listed for a juz. onCreateView wires the tabs and buttons, creates the three child fragments and
 * shows the chapter fragment first. The dialog's picker listeners, its two text watchers and its
 * go button all share picks kept in fields (selectedTab, juzzIndex, selectedDivision,
 * selectedParentDivision). Each jump starts QuranWebViewActivity with the surah, verse, title and
 * a caller marker in extras.
 */
package com.dravelor.tq.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dravelor.tq.R;
import com.dravelor.tq.RadioButton.SegmentView;
import com.dravelor.tq.activity.BaseActivity;
import com.dravelor.tq.activity.QuranWebViewActivity;
import com.dravelor.tq.picker.DivisionLoader;
import com.dravelor.tq.picker.DivisionPickerView;
import com.dravelor.tq.picker.DivisionSelection;
import com.dravelor.tq.picker.JuzItem;
import com.dravelor.tq.picker.PickerView;

import app.bookmark.QuranFavorites;
import app.model.RangeItem;

import java.util.Arrays;
import java.util.LinkedList;

public class QuranTranslationFragment extends Fragment {
    private View rootView;
    private SegmentView segmentView;
    /**
     * Child fragments are created once in createFragments and reused on every tab switch, so a
     * fragment shown again is the same instance.
     */
    private QuranBookmarkFragment athiyayamFragment;
    private FavoritesFragment pidithavaiFragment;
    private QuranJuzzFragment juzzFragment;
    private ImageButton deleteAllButton, juzzGoButton;
    /**
     * Reloaded from QuranFavorites only when the favorites tab is checked, and used just to decide
     * whether the delete-all button shows.
     */
    private LinkedList<RangeItem> bookmarks = new LinkedList<>();
    /**
     * Text of the checked tab in the goto dialog. It is set when the dialog opens and on each tab
     * change, and read by the text watchers and the go button to choose which picker to drive.
     */
    private String selectedTab;
    /**
     * Positions written by the dialog's listeners and watchers. chapterIndex and cityIndex hold
     * zero-based surah and verse positions parsed from typed text; juzzIndex is the juz picker
     * position read by the go button.
     */
    private int provinceIndex, cityIndex, juzzIndex, chapterIndex;
    /**
     * Names of the selected verse division and its parent entry. They are refreshed on each picker
     * change and sent as the verse number and title when a chapter is opened.
     */
    private String selectedDivision, selectedParentDivision;

    /**
     * Replaces whatever sits in quran_frame_layout and records the transaction on the child
     * fragment manager's back stack, so popping it restores the previous child fragment.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(R.id.quran_frame_layout, fragment);
        transaction.commit();
    }

    /**
     * The surah number is the province picker position plus one; for example, position 1 gives
     * DATA_EXTRA "chapter2" and SURAH_NUMBER_EXTRA "2". The verse and title come from the names
     * cached by the division listener, and "goto" marks the caller.
     */
    private void openChapterFromDivision(DivisionPickerView divisionPickerview) {
        provinceIndex++;
        Intent chapterIntent = new Intent(getActivity(), QuranWebViewActivity.class)
                .putExtra(QuranWebViewActivity.DATA_EXTRA, "chapter" +
                        (divisionPickerview.getProvincePicker().getSelectedItemPosition() + 1))
                .putExtra(QuranWebViewActivity.SURAH_NUMBER_EXTRA, String.valueOf(divisionPickerview.getProvincePicker().getSelectedItemPosition() + 1))
                .putExtra(QuranWebViewActivity.VERSE_NUMBER_EXTRA, selectedDivision)
                .putExtra(QuranWebViewActivity.TITLE_EXTRA, selectedParentDivision)
                .putExtra(QuranWebViewActivity.ACTIVITY_NAME_EXTRA, "goto");
        // The cast below assumes the host activity is a BaseActivity and throws ClassCastException
        // otherwise.
        startActivity(chapterIntent);
        ((BaseActivity) getActivity()).applyEnterTransition();
    }

    /**
     * Builds a new dialog on every call. One tab drives a two-level surah/verse picker, the other
     * a juz picker, and the number field moves whichever picker is shown. Both pickers start at
     * position zero and the cached names are filled at once, so Go works even if the user never
     * scrolls.
     */
    private void showGotoDialog() {
        final AlertDialog.Builder gotoDialog = new AlertDialog.Builder(getActivity());
        View dialogView = getLayoutInflater().inflate(R.layout.bottomsheet_quran_translation_dialog, null);
        gotoDialog.setView(dialogView);
        final AlertDialog dialog = gotoDialog.create();
        SegmentView segmentView = dialogView.findViewById(R.id.bottomsheet_segmentRadio);
        DivisionPickerView divisionPickerview = dialogView.findViewById(R.id.divisionPicker_athiyayam);
        PickerView juzzPicker = dialogView.findViewById(R.id.pickerView_juzz);
        final EditText et = dialogView.findViewById(R.id.verse_juz_number);
        final ImageButton closeButton = dialogView.findViewById(R.id.bottomsheet_close);
        final ImageButton goButton = dialogView.findViewById(R.id.ib_bottomsheet_go);

        // Enabling Soft Keyboard programmatically
        et.requestFocus();
        // First of two watchers on the same field; both run on each edit, in the order they were
        // added. This one parses "surah:verse" or "surah.verse" into zero-based chapterIndex and
        // cityIndex, so "2:5" moves the surah picker to 1 and the verse picker to 4. A bare number
        // moves the juz picker only when selectedTab equals the fixed label here, or the surah
        // picker when selectedTab is null.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                try {
                if (str.contains(":")) {
                    String[] verses_arr = str.split(":");
                    // Input such as "2:" splits to a single element because split drops trailing
                    // empty strings, so nothing moves until a verse number is typed.
                    if (verses_arr.length > 1) {
                        chapterIndex = Integer.parseInt(verses_arr[0]);
                        cityIndex = Integer.parseInt(verses_arr[1]);
                        chapterIndex--;  // To match the array index
                        cityIndex--;
                        divisionPickerview.getProvincePicker().setSelectedItemPosition(chapterIndex);
                        divisionPickerview.getCityPicker().setSelectedItemPosition(cityIndex);
                    }
                } else if (str.contains(".")) {
                    String[] verses_arr = str.split("\\.");
                    if (verses_arr.length > 1) {
                        chapterIndex = Integer.parseInt(verses_arr[0]);
                        cityIndex = Integer.parseInt(verses_arr[1]);
                        chapterIndex--;  // To match the array index
                        cityIndex--;
                        divisionPickerview.getProvincePicker().setSelectedItemPosition(chapterIndex);
                        divisionPickerview.getCityPicker().setSelectedItemPosition(cityIndex);
                    }
                } else {
                    // Empty text or a non-number lands in this catch and leaves the pickers
                    // untouched. This happens, for example, when a tab switch clears the field.
                    try {
                        chapterIndex = Integer.parseInt(str);
                        chapterIndex--;  // To match the array index
                        if (selectedTab != null) {
                            if (selectedTab.equals("ஜுஸ்வு")) {
                                juzzPicker.setSelectedItemPosition(chapterIndex);
                            }
                        } else {
                            divisionPickerview.getProvincePicker().setSelectedItemPosition(chapterIndex);
                        }
                    } catch (Exception ignored) {
                    }
                }
                } catch (NumberFormatException malformed) {
                    // "2:.5" or "2:x": the pickers stay where they are.
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // In the juz tab, the chosen position maps to a surah:verse string. For example, position
        // 1 gives "2:142", so chapter "2", verse "142" and the title from suraNames index 1. Any
        // other tab opens through the surah picker, and the dialog closes after either launch.
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab != null) {
                    if (selectedTab.equals(getString(R.string.juz))) {
                        String juzz_data = getVerseReference(juzzIndex);
                        String[] juzz_reference_arr = juzz_data.split(":");
                        // The surah number is one-based, hence the minus one to index suraNames.
                        String selected_chapter_name = Arrays.asList(getResources().getStringArray(R.array.suraNames)).get(Integer.parseInt(juzz_reference_arr[0]) - 1);
                        Intent chapterIntent = new Intent(getActivity(), QuranWebViewActivity.class)
                                .putExtra(QuranWebViewActivity.DATA_EXTRA, "chapter" + juzz_reference_arr[0])
                                .putExtra(QuranWebViewActivity.SURAH_NUMBER_EXTRA, String.valueOf(juzz_reference_arr[0]))
                                .putExtra(QuranWebViewActivity.VERSE_NUMBER_EXTRA, juzz_reference_arr[1])
                                .putExtra(QuranWebViewActivity.TITLE_EXTRA, juzz_reference_arr[0] + ".  " + selected_chapter_name)
                                .putExtra(QuranWebViewActivity.ACTIVITY_NAME_EXTRA, "gotoJ");
                        startActivity(chapterIntent);
                        ((BaseActivity) getActivity()).applyEnterTransition();
                        juzzPicker.setSelectedItemPosition(juzzIndex);
                    } else {
                        openChapterFromDivision(divisionPickerview);
                    }
                } else {
                    openChapterFromDivision(divisionPickerview);
                }
                dialog.dismiss();
            }
        });

        // The tabs are set and the first one checked before the listener below is attached, so
        // selectedTab is seeded by hand from the first tab's text.
        segmentView.setTabs(new String[]{getString(R.string.athiyayam), getString(R.string.juz)});
        RadioButton radioSeg = (RadioButton) segmentView.getChildAt(0);
        radioSeg.setChecked(true);
        selectedTab = ((RadioButton) segmentView.getChildAt(0)).getText().toString();
        et.setHint(getString(R.string.goto_surah_no));

        // Both branches clear the field, which runs the watchers with empty text and moves
        // nothing. The surah branch also puts both pickers back on their first entry, while the
        // juz branch leaves the juz picker where it was.
        segmentView.setOnItemCheckedListener((checkedButton, position, text) -> {
            if (text.equals(getString(R.string.athiyayam))) {
                et.setHint(getString(R.string.goto_surah_no));
                if (et.length() > 0) {
                    et.setText("");
                }
                divisionPickerview.getProvincePicker().setSelectedItemPosition(0);
                divisionPickerview.getCityPicker().setSelectedItemPosition(0);
                selectedTab = text;
                divisionPickerview.setVisibility(View.VISIBLE);
                juzzPicker.setVisibility(View.GONE);
            } else {
                et.setHint(getString(R.string.goto_juzz_no));
                if (et.length() > 0) {
                    et.setText("");
                }
                selectedTab = text;
                divisionPickerview.setVisibility(View.GONE);
                juzzPicker.setVisibility(View.VISIBLE);
            }
        });

        // init info
        divisionPickerview.setDivisions(DivisionLoader.getDivisions(getActivity()));
        // Position zero is selected before the names are read, so the cached verse and title exist
        // before any change event arrives.
        divisionPickerview.getProvincePicker().setSelectedItemPosition(0);
        divisionPickerview.getCityPicker().setSelectedItemPosition(0);
        provinceIndex = divisionPickerview.getProvincePicker().getSelectedItemPosition();
        selectedDivision = divisionPickerview.getSelectedDivision().getName();
        selectedParentDivision = divisionPickerview.getSelectedDivision().getParent().getName();

        // Keeps the cached position and names in step with the division picker's selection.
        divisionPickerview.setOnSelectedDateChangedListener(new DivisionPickerView.OnSelectedDateChangedListener() {
            @Override
            public void onSelectedDateChanged(DivisionSelection selection) {
                provinceIndex = divisionPickerview.getProvincePicker().getSelectedItemPosition();
                selectedDivision = divisionPickerview.getSelectedDivision().getName();
                selectedParentDivision = divisionPickerview.getSelectedDivision().getParent().getName();
            }
        });

        // The selection listener records the juz position that the go button uses.
        juzzPicker.setItems(JuzItem.getJuzTitles(getActivity()), new PickerView.OnItemSelectedListener<JuzItem>() {
            @Override
            public void onItemSelected(JuzItem selection) {
                juzzIndex = juzzPicker.getSelectedItemPosition();
            }
        });

        // Starts at the first juz so that juzzIndex holds a valid position before any selection
        // event.
        juzzPicker.setSelectedItemPosition(0);
        juzzIndex = juzzPicker.getSelectedItemPosition();

        // Second watcher with the same parsing, but it computes positions in locals. In the juz
        // tab a bare number moves the juz picker (for example, "3" selects position 2); otherwise
        // it moves the surah picker. Colon and dot forms always drive the surah and verse pickers,
        // whatever the tab.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                try {
                if (str.contains(":")) {
                    String[] verses_arr = str.split(":");
                    if (verses_arr.length > 1) {
                        int surahNumber = Integer.parseInt(verses_arr[0]);
                        int verse = Integer.parseInt(verses_arr[1]);
                        divisionPickerview.getProvincePicker().setSelectedItemPosition(surahNumber - 1);
                        divisionPickerview.getCityPicker().setSelectedItemPosition(verse - 1);
                    }
                } else if (str.contains(".")) {
                    String[] verses_arr = str.split("\\.");
                    if (verses_arr.length > 1) {
                        int surahNumber = Integer.parseInt(verses_arr[0]);
                        int verse = Integer.parseInt(verses_arr[1]);
                        divisionPickerview.getProvincePicker().setSelectedItemPosition(surahNumber - 1);
                        divisionPickerview.getCityPicker().setSelectedItemPosition(verse - 1);
                    }
                } else {
                    try {
                        int verse_index = Integer.parseInt(str);
                        verse_index--;  // To match the array index

                        if (selectedTab != null && selectedTab.equals(getString(R.string.juz))) {
                            juzzPicker.setSelectedItemPosition(verse_index);
                        } else {
                            divisionPickerview.getProvincePicker().setSelectedItemPosition(verse_index);
                        }
                    } catch (Exception ignored) {
                    }
                }
                } catch (NumberFormatException malformed) {
                    // "2:.5" or "2:x": the pickers stay where they are.
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Touches outside do not close the dialog, which leaves the close and go buttons to
        // dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        // Asks for the keyboard to show when the dialog window opens, working with the earlier
        // requestFocus on the field.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * The favorites tab shows the favorites fragment and reloads the stored favorites so the
     * delete-all button appears only when some exist. Any other tab hides that button and shows
     * the chapter fragment, or the juz fragment when the text matches the juz label.
     */
    private void setupSegmentTabs() {
        segmentView = rootView.findViewById(R.id.quran_segmentRadio);
        segmentView.setTabs(new String[]{getString(R.string.athiyayam), getString(R.string.pdithavai)});
        RadioButton radioSeg = (RadioButton) segmentView.getChildAt(0);
        // The first tab is checked before the listener exists, so the startup fragment comes from
        // onCreateView rather than from this listener.
        radioSeg.setChecked(true);

        segmentView.setOnItemCheckedListener(new SegmentView.OnItemCheckedListener() {
            @Override
            public void onItemChecked(RadioButton radioButton, int position, String text) {
                if (text.equals(getResources().getString(R.string.pdithavai))) {
                    showFragment(pidithavaiFragment);
                    //refreshing favorites
                    bookmarks = QuranFavorites.getFavorites(getActivity());
                    // A null or empty list leaves the button in whatever state it already had.
                    if (bookmarks != null && bookmarks.size() > 0) {
                        deleteAllButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (text.equals(getResources().getString(R.string.juz))) {
                        showFragment(juzzFragment);
                    } else {
                        showFragment(athiyayamFragment);
                    }
                    deleteAllButton.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Shared by both header buttons and routed by view id. It is a field initializer, so it exists
     * before setupButtons attaches it.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.quran_favorites_delete_all:
                    showDeleteAllDialog();
                    break;
                case R.id.quran_juzz_go:
                    showGotoDialog();
                default:
                    break;
            }
        }
    };

    private void setupButtons() {
        deleteAllButton = rootView.findViewById(R.id.quran_favorites_delete_all);
        RelativeLayout deleteRelativeLayout = rootView.findViewById(R.id.relative_quran_delete_all);
        juzzGoButton = rootView.findViewById(R.id.quran_juzz_go);

        deleteAllButton.setOnClickListener(clickListener);
        juzzGoButton.setOnClickListener(clickListener);
    }

    /**
     * Maps a juz picker position from 0 to 29 to its "surah:verse" string. A position outside that
     * range throws ArrayIndexOutOfBoundsException.
     */
    private String getVerseReference(int position) {
        String verseReferences[] = {"1:1", "2:142", "2:253", "3:92", "4:24", "4:148", "5:83", "6:111",
                "7:88", "8:41", "9:94", "11:6", "12:53", "15:2", "17:1", "18:75", "21:1", "23:1",
                "25:21", "27:60", "29:45", "33:31", "36:22", "39:32", "41:47", "46:1", "51:31", "58:1", "67:1", "78:1"};
        return verseReferences[position];
    }

    /**
     * Must run before the first showFragment in onCreateView. Each rebuild of the view creates new
     * child instances.
     */
    private void createFragments() {
        athiyayamFragment = new QuranBookmarkFragment();
        pidithavaiFragment = new FavoritesFragment();
        juzzFragment = new QuranJuzzFragment();
    }

    /**
     * Bottom-sheet confirmation: delete-all calls the favorites fragment's clearFavorites and
     * closes the sheet, while cancel only closes it.
     */
    public void showDeleteAllDialog() {
        View view = getLayoutInflater().inflate(R.layout.favorites_bottom_dialog, null);
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity());
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();

        // design_bottom_sheet is the Material container around the content. Its background is
        // removed so only the inflated layout draws one.
        FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        LinearLayout deleteAll = view.findViewById(R.id.favorites_delete_all);
        LinearLayout cancel = view.findViewById(R.id.favorites_cancel);
        TextView deleteMessage = view.findViewById(R.id.delete_message);
        deleteMessage.setText(getString(R.string.favorites_quran_error_popup));
        bottomSheet.setBackground(null);

        deleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pidithavaiFragment.clearFavorites();
                bottomSheetDialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
    }

    /**
     * Order matters here: the tabs and buttons need rootView, and the fragments must exist before
     * the first showFragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_quran_translation, container, false);
        setupSegmentTabs();
        setupButtons();
        createFragments();
        showFragment(athiyayamFragment);
        return rootView;
    }
}
