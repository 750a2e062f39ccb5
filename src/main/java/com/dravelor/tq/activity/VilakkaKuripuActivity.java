/*
 * Hosts a two-tab screen that swaps two fragments in frame_layout_vilakkaKuripu. The first tab
 * shows VilakkaKuripuFragment with the search layout visible. The second shows
 * VilakkakuripuFavoritesFragment and hides the search layout. On the second tab, the delete/edit
 * bar appears only when stored favorites exist. The delete-all button opens a bottom sheet whose
 * confirm action has the favorites fragment clear its list. onCreate builds views, then tabs, then
 * fragments, and shows the first fragment itself.
 */
package com.dravelor.tq.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dravelor.tq.R;
import com.dravelor.tq.RadioButton.SegmentView;
import com.dravelor.tq.RadioButton.SegmentedControl;
import com.dravelor.tq.fragments.VilakkakuripuFavoritesFragment;
import com.dravelor.tq.fragments.VilakkaKuripuFragment;

import app.model.NamedCode;
import app.bookmark.VilakkakuripuFavorites;

import java.util.LinkedList;

public class VilakkaKuripuActivity extends BaseActivity implements SegmentedControl.OnSegmentCheckedListener {

    private ImageButton backButton;
    private SegmentView segmentView;

    /**
     * Hidden at start and whenever the first tab is chosen; shown on the favorites tab only if
     * stored favorites are non-empty.
     */
    private RelativeLayout deleteEditLayout;
    private ImageButton deleteAllButton;
    private Button editButton;

    /**
     * Replaced with the stored list on each switch to the favorites tab; this class reads it only
     * for the emptiness check there.
     */
    private LinkedList<NamedCode> favoriteList = new LinkedList<>();

    private VilakkaKuripuFragment kuripuFragment;
    /**
     * Both fragments are created once in initFragments and reused on every tab switch, so replace
     * reattaches the same instances.
     */
    private VilakkakuripuFavoritesFragment pdithavaiFragment;

    private LinearLayout favoritesSearchLayout;


    /**
     * Shared by the buttons registered in initViews and dispatched by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.ib_back:
                    finish();
                    applyExitTransition();
                    break;


                case R.id.vilakuripu_delete_all:

                    showDeleteAllDialog();
                    break;
            }
        }
    };


    private void initFragments() {

        kuripuFragment = new VilakkaKuripuFragment();
        pdithavaiFragment = new VilakkakuripuFavoritesFragment();
    }


    /**
     * replace swaps out whatever fragment the container holds. The four animations are enter,
     * exit, pop-enter and pop-exit. The transaction is not added to the back stack, so the back
     * key does not undo a tab switch. commit schedules the change rather than applying it at once.
     */
    private void switchFragment(Fragment fragment) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout_vilakkaKuripu, fragment);
        transaction.setCustomAnimations(
                R.anim.slide_from_right,
                R.anim.slide_to_left,
                R.anim.slide_to_left,
                R.anim.slide_to_right
        );
        transaction.commit();
    }


    private void initSegmentView() {

        segmentView = findViewById(R.id.vilakuripu_segmentRadio);

        // The listener below identifies the favorites tab by comparing its tag to this same
        // pdithavai string, not by position.
        String vilakkaKuripu = getString(R.string.vilakka_kuripu);
        String pdithavai = getString(R.string.pdithavai);

        segmentView.setTabs(new String[]{vilakkaKuripu, pdithavai});

        // The first tab is checked before the listener is registered, so this triggers no fragment
        // switch; onCreate shows the first fragment instead.
        RadioButton singleRadio = (RadioButton) segmentView.getChildAt(0);
        singleRadio.setChecked(true);

        segmentView.setOnItemCheckedListener(new SegmentView.OnItemCheckedListener()
        {
            @Override
            public void onItemChecked(RadioButton checkedItem, int position, String tag) {

                if (tag.equals(getResources().getString(R.string.pdithavai)))
                {
                    switchFragment(pdithavaiFragment);
                    // Re-read from storage each time this tab is picked, so the emptiness check
                    // uses the current stored list.
                    favoriteList = VilakkakuripuFavorites.getFavorites(VilakkaKuripuActivity.this);

                    // For example, a list of 3 favorites shows the bar; a null or empty list
                    // leaves its visibility unchanged.
                    if(favoriteList != null && favoriteList.size() > 0) {
                        deleteEditLayout.setVisibility(View.VISIBLE);
                    }

                    favoritesSearchLayout.setVisibility(View.GONE);

                } else {
                    switchFragment(kuripuFragment);
                    deleteEditLayout.setVisibility(View.GONE);
                    favoritesSearchLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }



    private void initViews() {

        deleteEditLayout = findViewById(R.id.relative_delete_edit);
        deleteAllButton = findViewById(R.id.vilakuripu_delete_all);
        editButton =  findViewById(R.id.vilakuripu_edit);

        backButton = findViewById(R.id.ib_back);
        favoritesSearchLayout = findViewById(R.id.linear_search_favorites);

        // Hidden at start because the first tab is the one shown first.
        deleteEditLayout.setVisibility(View.GONE);

        deleteAllButton.setOnClickListener(clickListener);
        editButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_display);

        // initViews must come first because the tab listener toggles the views it finds.
        // initFragments must run before any tab tap, since the listener passes both fragments to
        // switchFragment.
        initViews();
        initSegmentView();
        initFragments();

        // Shows the first tab's fragment explicitly, matching the radio button checked in
        // initSegmentView.
        switchFragment(kuripuFragment);
    }


    @Override
    public void onSegmentClick(View radioButton, int position) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }



    //*********************BottomSheet for delete option*********************

    public void showDeleteAllDialog() {

        // Each call inflates and shows a fresh sheet; confirming asks the favorites fragment to
        // clear, and either button dismisses the sheet.
        View view = getLayoutInflater().inflate(R.layout.favorites_bottom_dialog,null);
        final BottomSheetDialog bottomSheet = new BottomSheetDialog(this);
        bottomSheet.setContentView(view);
        bottomSheet.show();
        // design_bottom_sheet is the Material container around the inflated view; setting its
        // background to null leaves only the inflated layout's own background visible.
        FrameLayout bottomSheetLayout = bottomSheet.findViewById(R.id.design_bottom_sheet);
        LinearLayout deleteAllLayout = view.findViewById(R.id.favorites_delete_all);
        LinearLayout cancel =  view.findViewById(R.id.favorites_cancel);
        TextView textView = view.findViewById(R.id.delete_message);
        textView.setText(getString(R.string.favorites_delete_popup));
        bottomSheetLayout.setBackground(null);

        deleteAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The favorites fragment does the clearing; the sheet is dismissed only after that
                // call returns.
                pdithavaiFragment.clearFavorites();
                bottomSheet.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bottomSheet.dismiss();
            }
        });
    }
}
