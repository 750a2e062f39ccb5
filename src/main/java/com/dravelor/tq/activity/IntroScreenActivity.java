/*
 * Runs a four-page swipeable intro with page-indicator dots, then hands off to either the
 * permission screen or the feature screen. A ViewPager2 backed by SlideAdapter inflates one layout
 * per page, and its page-change callback redraws the dots and swaps the next and skip buttons on
 * the last page. The skip button, and the next button on the last page, both lead to
 * navigateToNextScreen. That method checks the runtime permissions and finishes this activity
 * after starting the next one.
 */
package com.dravelor.tq.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dravelor.tq.R;

import app.viewbinding.SliderViewBinding;

import pub.devrel.easypermissions.EasyPermissions;

public class IntroScreenActivity extends BaseActivity {

    private SliderViewBinding binding;

    private int[] slideLayouts;
    private TextView[] dotViews;
    private SlideAdapter slideAdapter;


    /**
     * Checked together by EasyPermissions.hasPermissions: on API 23 and above, if any one of these
     * four is not granted, the permission screen opens instead of the feature screen.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = SliderViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupViews();
    }

    private void setupViews() {
        // The order here is the page order. Its length sets the adapter item count, the number of
        // dots, the last-page test and the bound checked in onNextClick.
        slideLayouts = new int[]{
                R.layout.slide_one,
                R.layout.slide_two,
                R.layout.slide_three,
                R.layout.slide_four};

        slideAdapter = new SlideAdapter();
        binding.viewPager.setAdapter(slideAdapter);
        binding.viewPager.registerOnPageChangeCallback(pageChangeListener);

        binding.skipButton.setOnClickListener(this::onSkipClick);
        binding.nextButton.setOnClickListener(this::onNextClick);
        binding.moreIcon.setOnClickListener(view -> {});

        // Draws the first page's dots directly so the indicator is filled in as soon as the screen
        // is built.
        updateDots(0);
    }


    /**
     * Rebuilds every dot view on each call instead of recoloring existing ones; removeAllViews
     * keeps only one set in the layout. All dots, including the active one, take their color from
     * index currentPage of the color arrays, so both arrays need at least as many entries as there
     * are slides. Example: on page 2 of 4, four dots get colorsInactive[2], then dot 2 is
     * recolored to colorsActive[2].
     */
    private void updateDots(int currentPage) {
        dotViews = new TextView[slideLayouts.length];

        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        binding.dotsLayout.removeAllViews();

        for (int i = 0; i < dotViews.length; i++) {
            dotViews[i] = new TextView(this);
            dotViews[i].setText(Html.fromHtml("&#8226;"));
            dotViews[i].setTextSize(35);
            dotViews[i].setTextColor(colorsInactive[currentPage]);
            binding.dotsLayout.addView(dotViews[i]);
        }

        // Guards the index when there are no slides.
        if (dotViews.length > 0)
            dotViews[currentPage].setTextColor(colorsActive[currentPage]);
    }


    /**
     * The result is not clamped, so callers must compare it with the slide count before using it
     * as a page.
     */
    private int getTargetPage(int offset) {
        return binding.viewPager.getCurrentItem() + offset;
    }


    private void openFeatureScreen() {
        Intent intent = new Intent(this, FeatureActivity.class);
        startActivity(intent);
        applyEnterTransition();
        // Finishing right after startActivity removes the intro from the back stack, so Back from
        // the next screen does not return here.
        finish();
    }


    private void onSkipClick(View view) {
        navigateToNextScreen();

    }

    private void onNextClick(View view) {
        int nextPage = getTargetPage(1);

        // Example with four slides: from page 2, nextPage 3 is in range and the pager moves; from
        // page 3, nextPage 4 equals the length, so the intro is left.
        if (nextPage < slideLayouts.length) {
            binding.viewPager.setCurrentItem(nextPage);
        } else {
            navigateToNextScreen();
        }
    }


    // navigate to permission screen based on SDK version
    private void navigateToNextScreen() {
        // Below API 23 the check is skipped and the feature screen always opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !EasyPermissions.hasPermissions(this, permissions)) {
            Intent intent = new Intent(this, PermissionActivity.class);
            startActivity(intent);
            applyEnterTransition();
            finish();
        } else {
            openFeatureScreen();
        }
    }

    ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int currentPage) {
            super.onPageSelected(currentPage);

            updateDots(currentPage);

            // On the last page the next button shows the start text and skip is hidden, since the
            // next button itself now leaves the intro.
            if (currentPage == slideLayouts.length - 1) {
                binding.nextButton.setText(getString(R.string.start));
                binding.skipButton.setVisibility(View.GONE);
            } else {
                binding.nextButton.setText(getString(R.string.next));
                binding.skipButton.setVisibility(View.VISIBLE);
            }
        }
    };

    // ViewPager adapter
    public class SlideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Using the layout resource id as the view type lets onCreateViewHolder inflate it
            // directly and keeps each slide in its own recycling pool.
            return slideLayouts[position];
        }

        @Override
        public int getItemCount() {

            return slideLayouts.length;
        }

        /**
         * Nothing to bind: each slide is a fixed layout inflated whole in onCreateViewHolder.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new SlideViewHolder(view);
        }

        public class SlideViewHolder extends RecyclerView.ViewHolder {
            public SlideViewHolder(View v) {
                super(v);
            }
        }
    }


}
