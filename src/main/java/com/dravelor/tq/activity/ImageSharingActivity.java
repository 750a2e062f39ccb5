/*
 * Builds a shareable card from text passed in intent extras, lets the user restyle it, and shares
 * it as a PNG or as plain text. onCreate copies every extra into fields, then initViews picks the
 * first payload whose fields are all present and fills the title, body and reference views over a
 * background image. A horizontal list, driven by the bottom navigation, the language toggle and
 * two bottom sheets, offers colours, images and fonts, and the picks come back through the
 * listener callbacks. selectedLanguage, set in initViews, decides which font list appears and
 * whether onResume hides the font tab. Sharing either captures the card container to a cached file
 * served through FileProvider, or sends the stored source text.
 */
package com.dravelor.tq.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dravelor.tq.R;
import com.dravelor.tq.RadioButton.SegmentView;
import com.dravelor.tq.RadioButton.SegmentedButton;
import com.dravelor.tq.RadioButton.SegmentedButtonGroup;
import com.dravelor.tq.colorPicker.ColorPalette;
import com.dravelor.tq.colorPicker.ColorPickerBottomSheet;
import com.dravelor.tq.colorPicker.ColorSwatchView;
import com.dravelor.tq.colorPicker.ImagePickerBottomSheet;

import app.adapter.BottomSheetImageAdapter;
import app.adapter.ImageSharingAdapter;
import app.model.FontStyle;
import app.prayer.ViewCapture;
import app.prayer.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The overridden callbacks near the end are how the item adapter and the bottom sheets report a
 * pick back to this activity. Each of them changes the card views in place.
 */
public class ImageSharingActivity extends BaseActivity implements ColorSwatchView.OnColorSelectedListener, BottomSheetImageAdapter.OnImageSelectedListener, ImageSharingAdapter.ImageSharingListener {
    /**
     * Names of the intent extras read in onCreate, so a sender must use these same constants. Most
     * of them fill one payload group, and initViews renders the first complete group.
     */
    public static String quranVerseNoKey = "quran_verse_no";
    public static String wordQuranBodyOneKey = "word_quran_body_one";
    public static String wordQuranBodyTwoKey = "word_quran_body_two";
    public static String wordQuranVerseNoKey = "word_quran_verse_no";
    public static String babyNameTitleKey = "baby_name_title";
    public static String babyNameBodyOneKey = "baby_name_body_one";
    public static String babyNameBodyTwoKey = "baby_name_body_two";
    public static String quranMultiVerseBodyKey = "quran_multi_verse_body";
    public static String quranMultiVerseNoKey = "quran_multi_verse_no";
    public static String notificationImageTitleKey = "notification_image_title";
    public static String notificationImageBodyKey = "notification_image_body";
    /**
     * The three widget keys hold the same strings that onCreate reads as literals, so changing a
     * value here does not change what onCreate reads.
     */
    public static String widgetTitleKey = "WIDGET_HADEETH_TITLE";
    public static String widgetBodyKey = "WIDGET_HADEETH_VERSE";
    public static String widgetReferenceKey = "WIDGET_HADEETH_REF";
    public static String allahNameTitleKey = "allah_name_title";
    public static String allahBodyKey = "allah_body";
    public static String allahReferenceKey = "allah_reference";
    /**
     * Name of the SharedPreferences file where the chosen background tint is stored under the
     * theme-colour key.
     */
    public static String customPreferencesName = "CUSTOM_PREFERNCES";
    public static String isMultiVerseKey = "is_multi_verse";
    public static String surahNumberKey = "surah_number";
    public static String verseNumberKey = "verse_number";
    public static String quranTextKey = "quran_text";
    public static String queryResultOneKey = "query_result_one";
    public static String queryResultTwoKey = "query_result_two";
    public static String queryResultRefKey = "query_result_ref";
    public static String imageLanguageKey = "image_language";
    public static String imageShareKey = "image_share";
    public static String hadeethBodyKey = "hadeeth_body";
    public static String hadeethReferenceKey = "hadeeth_reference";
    public static String hadeethReporterKey = "hadeeth_reporter";
    public static String quranBodyOneKey = "quran_body_one";
    public static String quranBodyTwoKey = "quran_body_two";
    /**
     * Both sheets are kept in fields so that onResume can reattach this activity as their listener
     * after the activity comes back.
     */
    ColorPickerBottomSheet colorPickerDialog;
    ImagePickerBottomSheet themePickerSheet;
    private ImageButton backButton;
    private ImageButton menuButton;
    private ImageButton shareButton;
    private TextView titleView;
    private TextView bodyView;
    private TextView referenceView;
    private ConstraintLayout imageContainer;
    private ImageView backgroundImage;
    private TextView fontSizeView;
    private Button increaseButton;
    private Button decreaseButton;
    private BottomNavigationView bottomNavigation;
    private RecyclerView itemsRecycler;
    private View shareSheetView;
    private BottomSheetDialog shareSheet;
    private SharedPreferences preferences;
    private int[] colorPalette;
    /**
     * Last tint picked through the colour sheet, restored from preferences in initViews and passed
     * to the sheet as its current selection.
     */
    private int themeColor;
    private ColorSwatchView.OnColorSelectedListener colorChangeListener;
    private String quranTextSource;
    private String surahNumber;
    private String verseNumberText;
    private String selectedLanguage;
    /**
     * Body text size in sp, shown in fontSizeView. It starts at 15, so the first display reads
     * "15.0", and it moves in 0.2 steps between the bounds checked in the two size methods.
     */
    private double fontSize = 15;
    private Typeface customTypeface;
    /**
     * Source text kept exactly as received, before line breaks are stripped, and sent by the
     * "share as text" option.
     */
    private String shareText;
    private SegmentView segmentView;
    private BottomSheetImageAdapter.OnImageSelectedListener itemCheckedListener;
    private String quranVerseNo;
    private String imageShare;
    private String hadeethBody;
    private String hadeethReference;
    private String quranBodyTwo;
    private String quranBodyOne;
    /**
     * One listener serves all the toolbar and size buttons and branches on the id of the clicked
     * view. An id with no case, such as the menu button's, does nothing.
     */
    private View.OnClickListener clickListener  = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.ib_image_back:
                    finish();
                    applyExitTransition();
                    break;
                case R.id.ib_image_share:
                    showShareSheet(ImageSharingActivity.this);
                    break;
                case R.id.btn_text_increase:

                    increaseFontSize();
                    break;
                case R.id.btn_text_decrease:
                    decreaseFontSize();
                    break;
            }
        }
    };


    /**
     * Delegates to handleNavigation. Returning true makes the bottom navigation mark the tapped
     * item as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener =
            item -> handleNavigation(item);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_sharing);
        if(getIntent()!=null) {
            quranTextSource = getIntent().getStringExtra(ImageSharingActivity.quranTextKey);
            surahNumber = getIntent().getStringExtra(ImageSharingActivity.surahNumberKey);
            verseNumberText = getIntent().getStringExtra(ImageSharingActivity.verseNumberKey);
            imageLanguage = getIntent().getStringExtra(ImageSharingActivity.imageLanguageKey);
            queryResultOne = getIntent().getStringExtra(ImageSharingActivity.queryResultOneKey);
            queryResultTwo = getIntent().getStringExtra(ImageSharingActivity.queryResultTwoKey);
            queryResultRef = getIntent().getStringExtra(ImageSharingActivity.queryResultRefKey);
            notificationTitle = getIntent().getStringExtra(ImageSharingActivity.notificationImageTitleKey);
            notificationBody = getIntent().getStringExtra(ImageSharingActivity.notificationImageBodyKey);
            imageShare = getIntent().getStringExtra(ImageSharingActivity.imageShareKey);
            hadeethBody = getIntent().getStringExtra(ImageSharingActivity.hadeethBodyKey);
            hadeethReference = getIntent().getStringExtra(ImageSharingActivity.hadeethReferenceKey);
            getIntent().getStringExtra(ImageSharingActivity.hadeethReporterKey);
            quranBodyOne = getIntent().getStringExtra(ImageSharingActivity.quranBodyOneKey);
            quranBodyTwo = getIntent().getStringExtra(ImageSharingActivity.quranBodyTwoKey);
            quranVerseNo = getIntent().getStringExtra(ImageSharingActivity.quranVerseNoKey);
            quranMultiVerseBody = getIntent().getStringExtra(ImageSharingActivity.quranMultiVerseBodyKey);
            quranMultiVerseNo = getIntent().getStringExtra(ImageSharingActivity.quranMultiVerseNoKey);
            wordQuranBodyOne = getIntent().getStringExtra(ImageSharingActivity.wordQuranBodyOneKey);
            wordQuranBodyTwo = getIntent().getStringExtra(ImageSharingActivity.wordQuranBodyTwoKey);
            wordQuranVerseNo = getIntent().getStringExtra(ImageSharingActivity.wordQuranVerseNoKey);
            babyNameTitle = getIntent().getStringExtra(ImageSharingActivity.babyNameTitleKey);
            babyNameBodyOne = getIntent().getStringExtra(ImageSharingActivity.babyNameBodyOneKey);
            babyNameBodyTwo = getIntent().getStringExtra(ImageSharingActivity.babyNameBodyTwoKey);
            multiVerseMode = getIntent().getStringExtra(ImageSharingActivity.isMultiVerseKey);
            hadeethTitle = getIntent().getStringExtra("WIDGET_HADEETH_TITLE");
            verseNumber = getIntent().getStringExtra("WIDGET_HADEETH_VERSE");
            quranText = getIntent().getStringExtra("WIDGET_HADEETH_REF");
            allahNameTitle = getIntent().getStringExtra(ImageSharingActivity.allahNameTitleKey);
            allahBody = getIntent().getStringExtra(ImageSharingActivity.allahBodyKey);
            allahReference = getIntent().getStringExtra(ImageSharingActivity.allahReferenceKey);
        }

        initViews();


    }

    /**
     * Maps the tapped tab to a list of items and the view-type string that the adapter uses to
     * draw them, then rebuilds the list. For the font tab the list follows selectedLanguage.
     * onResume hides that tab while the language is null, which keeps this call away from a null
     * language. An unknown id returns true and leaves the current list in place.
     */
    private boolean handleNavigation(MenuItem item) {
        String viewType;
        List<FontStyle> itemList;
        int i = item.getItemId();
        if (i == R.id.navigation_color_palette) {
            viewType = "VIEWTYPE_COLOR";
            itemList = colorItems();
        } else if (i == R.id.navigation_photo) {
            viewType = "VIEWTYPE_IMAGE";
            itemList = imageItems();
        } else if (i == R.id.navigation_font) {
            viewType = "VIEWTYPE_FONT";
            if (selectedLanguage.equals("Tamil")) {
                itemList = tamilFontItems();
            } else
                itemList = englishFontItems();
        } else {
            return true;
        }

        setupItems(itemList, viewType);
        return true;
    }



    private String quranMultiVerseBody;
    private String quranMultiVerseNo;
    private String wordQuranBodyOne;
    private String wordQuranBodyTwo;
    private String wordQuranVerseNo;
    private String babyNameTitle;
    private String babyNameBodyOne;
    private String babyNameBodyTwo;
    private String multiVerseMode;
    private String notificationTitle;
    private String notificationBody;
    private String imageLanguage;
    private String queryResultOne;
    private String queryResultTwo;
    private String queryResultRef;
    private int selectedPosition;

    private String hadeethTitle;
    private String verseNumber;
    private String quranText;
    private String allahNameTitle;
    private String allahBody;
    private String allahReference;

    /**
     * Captures the card container as a bitmap, writes it as a full-quality PNG to images/image.png
     * in the cache directory, and offers it through the system chooser. If writing fails, the
     * stack trace is printed and nothing is shared. The authority passed to FileProvider is the
     * package name plus ".provider", so it must match the provider declared for the app and cover
     * the cache images folder.
     */
    private void shareImage() {

        Bitmap bitmap = ViewCapture.getInstance().getBitmapFromView(imageContainer);

        try {
            File file = new File(this.getCacheDir(), "images");
            // The folder is created on first use. Later calls reuse it.
            if (!file.exists()) {
                file.mkdirs();
            }
            // A fixed file name is used, so each share overwrites the previous image and the cache
            // holds at most one card.
            FileOutputStream fOut = new FileOutputStream(file + "/image" + ".png"); // the File to save to
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Rebuilds the same path that was just written, so the content URI points at the fresh
        // file.
        File imagePath = new File(this.getCacheDir(), "images");
        File newFile = new File(imagePath, "image.png");
        Uri contentUri = FileProvider.getUriForFile(Objects.requireNonNull(getApplicationContext()), getApplicationContext().getPackageName() + ".provider", newFile);
        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            // Intent.setType clears any data URI set earlier, so the receiving app finds the image
            // through EXTRA_STREAM with the image/png type.
            shareIntent.setType("image/png");
            startActivity(Intent.createChooser(shareIntent, "Choose an app"));
        }
    }

    /**
     * Replaces the list contents with a new adapter built for the given view type, and passes this
     * activity as the callback for picks. reverseLayout is true, so the first item of the list
     * sits at the end where a horizontal list normally starts.
     */
    private void setupItems(List<FontStyle> itemList, String viewType) {
        ImageSharingAdapter adapter = new ImageSharingAdapter(itemList, this, this, viewType, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        itemsRecycler.setLayoutManager(layoutManager);
        itemsRecycler.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(itemsRecycler.getContext(), LinearLayoutManager.HORIZONTAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recyclerview_divider));
        // setupItems runs on every tab or language change. Adding the divider only when none
        // exists keeps the dividers from stacking.
        if (itemsRecycler.getItemDecorationCount() == 0) itemsRecycler.addItemDecoration(dividerItemDecoration);
        itemsRecycler.setAdapter(adapter);
    }

    /**
     * Sets up the two-tab Color/Image switch above the card. The checked tab's title is compared
     * with the colour string resource, so the two titles must stay distinct.
     */
    private void setupSegmentView() {
        segmentView = findViewById(R.id.image_segmentRadio);
        String[] mButtonTitles = {getString(R.string.color), getString(R.string.image)};
        segmentView.setTabs(mButtonTitles);
        segmentView.setOnItemCheckedListener(new SegmentView.OnItemCheckedListener() {
            @Override
            public void onItemChecked(RadioButton radioButton, int position, String title) {
                if (title.equals(getResources().getString(R.string.color))) {
                    showColorPicker();
                } else {
                    // The tint is cleared before the image sheet opens, so the images that can be
                    // picked are shown without the earlier colour laid over them.
                    backgroundImage.setColorFilter(null);
                    showThemePicker();
                }
            }
        });
    }
    private SegmentedButtonGroup segmentedButtonGroup;
    private SegmentedButton englishButton;
    private SegmentedButton tamilButton;
    /**
     * Binds the views, decides the language mode, fills the item list, sizes the card and renders
     * the first complete payload. It then opens the preferences file. That file must be ready
     * before onResume and onColorSelected, which both read preferences.
     */
    private void initViews() {


        // toolbar
        backButton = findViewById(R.id.ib_image_back);
        menuButton = findViewById(R.id.ib_image_menu);
        shareButton = findViewById(R.id.ib_image_share);
        titleView = findViewById(R.id.image_tv_title_name);
        bodyView = findViewById(R.id.image_tv_title_body);
        referenceView = findViewById(R.id.image_tv_verseNumber);
        imageContainer = findViewById(R.id.image_constaint);
        backgroundImage = findViewById(R.id.imageView_background);
        fontSizeView = findViewById(R.id.image_font_size);
        increaseButton = findViewById(R.id.btn_text_increase);
        decreaseButton = findViewById(R.id.btn_text_decrease);
        // Bottom Navigation View
        itemsRecycler = findViewById(R.id.recyler_image_items);
        bottomNavigation = findViewById(R.id.bottom_image_view);
        bottomNavigation.setOnNavigationItemSelectedListener(navigationListener);
        segmentedButtonGroup = findViewById(R.id.radio_real_button_group);
        englishButton =findViewById(R.id.radio_button_title_one);
        tamilButton =findViewById(R.id.radio_button_title_two);
        // The multi-verse extra chooses the language mode. With the bilingual value the
        // English/Tamil toggle is shown. With "Tamil" or "English" the toggle is hidden and that
        // value becomes the fixed language. When the extra is absent the toggle is hidden and the
        // language stays null. Any other value leaves the toggle as the layout sets it.
        if(multiVerseMode !=null){
            if (multiVerseMode.equals("MULTI_VERSE_ENGLISH_TAMIL")) {
                segmentedButtonGroup.setVisibility(View.VISIBLE);
                englishButton.setText("English");
                tamilButton.setText("Tamil");
            }else{
                if(multiVerseMode.equals("Tamil")||multiVerseMode.equals("English")){
                    segmentedButtonGroup.setVisibility(View.INVISIBLE);
                    selectedLanguage = multiVerseMode;
                }

            }
        }else{
            segmentedButtonGroup.setVisibility(View.INVISIBLE);
        }


        // The starting language is read from the text of the button at the group's current
        // position, so the button texts must be exactly "English" and "Tamil" for the font lists
        // to load.
        if(segmentedButtonGroup.getVisibility()== View.VISIBLE){
            selectedPosition = segmentedButtonGroup.getPosition();
            selectedLanguage = segmentedButtonGroup.getButtons().get(selectedPosition).getText();


            // Each time the toggle moves, the language is updated and the matching font list is
            // loaded. A button whose text matches neither language leaves the list as it was.
            segmentedButtonGroup.setOnPositionChangedListener(new SegmentedButtonGroup.OnPositionChangedListener() {
                @Override
                public void onPositionChanged(int position) {
                    selectedPosition=segmentedButtonGroup.getPosition();

                    final SegmentedButton selectedButton= segmentedButtonGroup.getButtons()
                            .get(position);
                    selectedLanguage =selectedButton.getText();
                    if(selectedLanguage.equals("Tamil")){
                        setupItems(tamilFontItems(), "VIEWTYPE_FONT");
                    }else if(selectedLanguage.equals("English")){
                        setupItems(englishFontItems(), "VIEWTYPE_FONT");
                    } else {
                        return;
                    }
                }

            });
        }


        backButton.setOnClickListener(clickListener);
        menuButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        increaseButton.setOnClickListener(clickListener);
        decreaseButton.setOnClickListener(clickListener);
        // The first list shown is the font list for a known language, and the colour list
        // otherwise.
        if (selectedLanguage!=null&&selectedLanguage.equals("Tamil")) {


            setupItems(tamilFontItems(), "VIEWTYPE_FONT");
        } else {


            if (selectedLanguage!=null&&selectedLanguage.equals("English")) {


                setupItems(englishFontItems(), "VIEWTYPE_FONT");
            } else {
                setupItems(colorItems(), "VIEWTYPE_COLOR");
            }
        }

        setupSegmentView();

        // The card takes half the screen height minus 150 pixels, so a 2000-pixel screen gives a
        // 850-pixel card. The width is set on the same LayoutParams object, before the first
        // layout pass.
        int screenHeight = ScreenUtils.getScreenHeight(this);
        ViewGroup.LayoutParams params = imageContainer.getLayoutParams();
        params.height = (screenHeight / 2) - 150;
        imageContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;


        fontSizeView.setText(String.valueOf(fontSize));
        Glide.with(this).load(R.drawable.image_sharing_one).into(backgroundImage);
        // The body typeface is loaded for Tamil or Arabic images. For any other or missing
        // language it stays null, and the text views keep their default typeface.
        if (imageLanguage != null && imageLanguage.equals("Tamil")) {
            customTypeface = Typeface.createFromAsset(getAssets(), "fonts/"
                    + "TamTamil.ttf");
        } else {
            if (imageLanguage != null && imageLanguage.equals("image_arabic")) {
                customTypeface = Typeface.createFromAsset(getAssets(), "fonts/"
                        + "PDMS_SALEEM.ttf");
            }
        }

        // The payload groups are tested in a fixed order, and only the first group with all of its
        // fields non-null is rendered. Notification text therefore wins over every other group.
        if (notificationTitle != null && notificationBody != null) {

            titleView.setVisibility(View.VISIBLE);
            titleView.setText(notificationTitle);
            bodyView.setText(notificationBody);

            Typeface titleTypeface = Typeface.createFromAsset(getAssets(), "fonts/mukta_malar_bold.ttf");
            titleView.setTypeface(titleTypeface);
            bodyView.setTypeface(customTypeface);
            if (queryResultRef != null) {
                // The reference plus the closing bracket is passed into the formatted string, and
                // the opening bracket is prepended. A reference "2:255" thus ends up wrapped as
                // "[" + formatted("2:255]").
                referenceView.setText("[" + getString(R.string.image_sharing_reference, queryResultRef + "]"));
                referenceView.setTypeface(customTypeface);
            }
        } else if (queryResultOne != null && queryResultTwo != null) {
            titleView.setText(queryResultOne);
            bodyView.setText(queryResultTwo);
            if (multiVerseMode != null && multiVerseMode.equals("Tamil")) {
                referenceView.setText(String.format("[\u0b85\u0bb2\u0bcd\u0b95\u0bc1\u0bb0\u0bcd\u0b86\u0ba9\u0bcd : %s:%s]", surahNumber, verseNumberText));
            } else if (multiVerseMode != null && multiVerseMode.equals("English")) {
                referenceView.setText(String.format("[Al Qur'an : %s:%s]", surahNumber, verseNumberText));
            } else {
                referenceView.setText(String.format("[\u0b85\u0bb2\u0bcd\u0b95\u0bc1\u0bb0\u0bcd\u0b86\u0ba9\u0bcd : %s:%s]", surahNumber, verseNumberText));
            }
            // This branch calls equals on the image language extra directly, so it expects that
            // extra to be present. Tamil styles the body, Arabic styles the title, and any other
            // value keeps both views on their layout fonts.
            if (imageLanguage.equals("Tamil")) {
                bodyView.setTypeface(customTypeface);
            } else if (imageLanguage.equals("image_arabic")) {
                titleView.setTypeface(customTypeface);
            }
        } else {
            // Hadith cards have no title line, and the body and reference keep the layout fonts.
            if (hadeethBody != null && hadeethReference != null) {
                titleView.setVisibility(View.GONE);
                bodyView.setText(hadeethBody);
                referenceView.setText(hadeethReference);
            } else {
                // A Quran card with only the second body line hides the title. The check that the
                // first line is null keeps it from catching the two-line case below.
                if (quranBodyTwo != null && quranVerseNo != null && quranBodyOne == null) {
                    titleView.setVisibility(View.GONE);
                    bodyView.setText(quranBodyTwo);
                    referenceView.setText(quranVerseNo);
                    bodyView.setTypeface(customTypeface);
                } else {
                    if (quranBodyOne != null && quranBodyTwo != null && quranVerseNo != null) {
                        titleView.setText(quranBodyOne);
                        bodyView.setText(quranBodyTwo);
                        referenceView.setText(quranVerseNo);
                        titleView.setTypeface(customTypeface);
                    } else {
                        if (quranMultiVerseBody != null && quranMultiVerseNo != null) {
                            titleView.setVisibility(View.GONE);
                            bodyView.setText(quranMultiVerseBody);
                            referenceView.setText(quranMultiVerseNo);
                            bodyView.setTypeface(customTypeface);
                        } else {
                            if (wordQuranBodyOne != null && wordQuranBodyTwo != null && wordQuranVerseNo != null) {
                                titleView.setText(wordQuranBodyOne);
                                bodyView.setText(wordQuranBodyTwo);
                                bodyView.setTypeface(customTypeface);
                                referenceView.setText(wordQuranVerseNo);
                            } else {

                                // The widget extras are stored in the fields named hadeethTitle,
                                // verseNumber and quranText, and are shown as title, body and
                                // reference.
                                if (hadeethTitle != null && verseNumber != null && quranText != null) {
                                    titleView.setText(hadeethTitle);
                                    bodyView.setText(verseNumber);
                                    bodyView.setTypeface(customTypeface);
                                    referenceView.setText(quranText);
                                } else {
                                    if (babyNameTitle != null && babyNameBodyOne != null && babyNameBodyTwo != null) {
                                        titleView.setText(babyNameTitle);
                                        bodyView.setText(babyNameBodyOne);
                                        bodyView.setTypeface(customTypeface);
                                        referenceView.setText(babyNameBodyTwo);
                                    } else {

                                        if (allahNameTitle != null && allahBody != null && allahReference != null) {
                                            titleView.setText(allahNameTitle);
                                            bodyView.setText(allahBody);
                                            bodyView.setTypeface(customTypeface);
                                            referenceView.setText(allahReference);
                                        } else {
                                            // This fallback runs when no other group is complete.
                                            // It needs the Quran text extra to be non-null and to
                                            // contain a '|'. For example, "text|2:255" gives the
                                            // body "text" and the reference "2:255". Without a
                                            // '|', the split yields a single element and reading
                                            // the reference throws.
                                            titleView.setVisibility(View.GONE);
                                            String postedInput = quranTextSource;
                                            // the unmodified text is kept for sharing as text
                                            shareText = postedInput;
                                            // The regex \n strips every line break before
                                            // splitting, so "a\nb|2:255" becomes "ab|2:255". The
                                            // stripped text is written back to the source field.
                                            String text = postedInput.replaceAll("\\n", "");
                                            quranTextSource = text;


                                            // body and reference are separated by '|'
                                            String[] words = text.split("\\|");

                                            bodyView.setText(words[0]);
                                            referenceView.setText(words[1]);
                                            bodyView.setTypeface(customTypeface);
                                            referenceView.setTypeface(customTypeface);
                                        }
                                    }

                                }


                            }
                        }
                    }
                }
            }
        }


        // The saved tint is read here, falling back to the first palette colour, so the colour
        // sheet opens with the last choice marked.
        preferences = getSharedPreferences(customPreferencesName, MODE_PRIVATE);
        themeColor = preferences.getInt(getString(R.string.pref_theme_color_key), ColorPalette.colors[0]);
        preferences.getInt(getString(R.string.pref_theme_color_key), ColorPalette.colors[0]);

        // These listener fields are handed to the sheets when they open. onResume sets them again.
        colorChangeListener = this;
        itemCheckedListener = this;
    }


    /**
     * Ten colour entries, each a hex string in a form that Color.parseColor accepts, plus a label.
     */
    private List<FontStyle> colorItems() {
        List<FontStyle> itemList = new ArrayList<>();
        itemList.add(new FontStyle("#004D40", "colorOne"));
        itemList.add(new FontStyle("#006064", "colorTwo"));
        itemList.add(new FontStyle("#01579B", "colorThree"));
        itemList.add(new FontStyle("#4A148C", "colorFour"));
        itemList.add(new FontStyle("#880E4F", "colorFive"));
        itemList.add(new FontStyle("#B71C1C", "colorSix"));
        itemList.add(new FontStyle("#1DE9B6", "colorSeven"));
        itemList.add(new FontStyle("#00E676", "colorEight"));
        itemList.add(new FontStyle("#388E3C", "colorNine"));
        itemList.add(new FontStyle("#FF5252", "colorTen"));
        return itemList;
    }

    /**
     * Each call loads every typeface from assets again, so opening the font tab re-reads all the
     * font files.
     */
    private List<FontStyle> englishFontItems() {
        List<FontStyle> itemList = new ArrayList<>();
        itemList.add(new FontStyle(0, "Blackhansan", Typeface.createFromAsset(getAssets(), "imageenglishfonts/blackhansan_regular.ttf")));
        itemList.add(new FontStyle(1, "Chewy", Typeface.createFromAsset(getAssets(), "imageenglishfonts/chewy_regular.ttf")));
        itemList.add(new FontStyle(3, "Dancing Script", Typeface.createFromAsset(getAssets(), "imageenglishfonts/dancingscript_regular.ttf")));
        itemList.add(new FontStyle(4, "Roboto Mono", Typeface.createFromAsset(getAssets(), "imageenglishfonts/roboto_mono_bold.ttf")));
        itemList.add(new FontStyle(5, "Roboto Regular", Typeface.createFromAsset(getAssets(), "imageenglishfonts/roboto_regular.ttf")));
        itemList.add(new FontStyle(6, "Sansitaswashed", Typeface.createFromAsset(getAssets(), "imageenglishfonts/sansitaswashed_regular.ttf")));
        itemList.add(new FontStyle(7, "SchoolBell", Typeface.createFromAsset(getAssets(), "imageenglishfonts/schoolbell_regular.ttf")));
        itemList.add(new FontStyle(8, "YellowTail", Typeface.createFromAsset(getAssets(), "imageenglishfonts/yellowtail_regular.ttf")));
        return itemList;

    }

    private List<FontStyle> tamilFontItems() {
        List<FontStyle> itemList = new ArrayList<>();

        itemList.add(new FontStyle(0, "Catamaran", Typeface.createFromAsset(getAssets(), "imagetamilfonts/catamaran_regular.ttf")));
        itemList.add(new FontStyle(1, "HindMadurai", Typeface.createFromAsset(getAssets(), "imagetamilfonts/hindmadurai_regular.ttf")));
        itemList.add(new FontStyle(3, "Kavivanar", Typeface.createFromAsset(getAssets(), "imagetamilfonts/kavivanar_regular.ttf")));
        itemList.add(new FontStyle(4, "BalooThambi", Typeface.createFromAsset(getAssets(), "imagetamilfonts/baloothambi_regular.ttf")));
        itemList.add(new FontStyle(5, "Muktamalar", Typeface.createFromAsset(getAssets(), "imagetamilfonts/muktamalar_regular.ttf")));
        itemList.add(new FontStyle(6, "Pavanam", Typeface.createFromAsset(getAssets(), "imagetamilfonts/pavanam_regular.ttf")));
        itemList.add(new FontStyle(7, "BalooThambi Bold", Typeface.createFromAsset(getAssets(), "imagetamilfonts/baloothambi_semibold.ttf")));
        return itemList;
    }

    /**
     * Background choices given as drawable resource ids, which Glide loads when one is picked.
     */
    private List<FontStyle> imageItems() {
        List<FontStyle> itemList = new ArrayList<>();
        itemList.add(new FontStyle(R.drawable.image_share_one, "imageone"));
        itemList.add(new FontStyle(R.drawable.image_share_two, "imagetwo"));
        itemList.add(new FontStyle(R.drawable.image_share_three, "imagethree"));
        itemList.add(new FontStyle(R.drawable.image_share_four, "imagefour"));
        itemList.add(new FontStyle(R.drawable.image_share_five, "imagefive"));
        itemList.add(new FontStyle(R.drawable.image_share_six, "imagesix"));
        return itemList;
    }

    /**
     * Each step lowers the body by 0.2 and sets the title 4 sp above the body, so 15.0 becomes
     * 14.8 with a title of 18.8. The Allah-name card keeps its title at 15 sp, and an empty title
     * is not resized.
     */
    private void decreaseFontSize() {
        // The step is taken only while the size is above 10. Repeated 0.2 steps add rounding error
        // to the double, and the two-decimal format hides it on screen.
        if (fontSize > 10) {
            fontSize = fontSize - 0.2;
            double titleSize = fontSize + 4;
            fontSizeView.setText(String.format("%.2f", fontSize));
            bodyView.setTextSize((float) fontSize);
            // The Allah-name card keeps its title at a fixed 15 sp. On other cards the title is
            // resized only when it has text.
            if (allahNameTitle != null && allahBody != null) {
                titleView.setTextSize((float) 15);

            } else {
                if (titleView.getText().length() > 0) {
                    titleView.setTextSize((float) titleSize);

                }
            }

        }
    }

    /**
     * The size is raised only while the result stays at or below 50.
     */
    private void increaseFontSize() {

        // The limit is checked against the value after the step, so the size never passes 50.
        if (fontSize + 0.2 <= 50) {
            fontSize = fontSize + 0.2;

            fontSizeView.setText(String.format("%.2f", fontSize));
            bodyView.setTextSize((float) fontSize);
            // In bilingual mode the title carries one language and the body the other, so both get
            // the same size. Otherwise the title follows the 15 sp rule for the Allah-name card,
            // or sits 4 sp above the body.
            if(multiVerseMode!=null&&multiVerseMode.equals("MULTI_VERSE_ENGLISH_TAMIL")) {
                titleView.setTextSize((float) fontSize);
            }else {
                    if (allahNameTitle != null && allahBody != null) {
                        titleView.setTextSize((float) 15);

                    } else {
                        double titleSize = fontSize + 4;
                        titleView.setTextSize((float) titleSize);
                    }
            }
        }
    }

    /**
     * Called by the colour sheet. apply() saves the tint in the background. themeColor is updated
     * so the next sheet marks this colour, and the background image is tinted with it.
     */
    @Override
    public void onColorSelected(int color) {
        preferences.edit().putInt(getString(R.string.pref_theme_color_key), color).apply();
        themeColor = color;
        backgroundImage.setColorFilter(color);
    }

    /**
     * A new sheet is created each time, with six columns and the current tint as its selection.
     * The listener is attached before show so the first pick reaches onColorSelected.
     */
    public void showColorPicker() {
        int columns = 6;
        colorPickerDialog = ColorPickerBottomSheet.newInstance(R.string.ColorPickerTitle, colorPalette, themeColor, columns, 1);

        colorPickerDialog.setTitleStyle(themeColor);
        colorPickerDialog.setListener(colorChangeListener);
        colorPickerDialog.show(getSupportFragmentManager(), colorPickerDialog.getTag());
    }

    /**
     * Builds and shows a new share dialog each time. The dialog is kept in a field so that the
     * option handlers can dismiss it.
     */
    public void showShareSheet(Activity activity) {

        LayoutInflater inflater = activity.getLayoutInflater();
        shareSheetView = inflater.inflate(R.layout.dialog_share_bottomsheet, null);
        shareSheet = new BottomSheetDialog(activity);
        shareSheet.setContentView(shareSheetView);
        shareSheet.show();
        // The frame is looked up after show(), since the dialog has laid out its content by then.
        // Clearing its background lets the inflated layout's own background show.
        FrameLayout bottomSheet = shareSheet.findViewById(R.id.design_bottom_sheet);

        LinearLayout shareImageTextView = shareSheetView.findViewById(R.id.image_share_text);

        LinearLayout shareImageButton = shareSheetView.findViewById(R.id.share_as_image);

        LinearLayout cancelShareButton = shareSheetView.findViewById(R.id.image_share_cancel);
        View shareTextView = shareSheetView.findViewById(R.id.share_text);
        // The share-as-text option and its label are hidden unless the image-share extra was
        // passed. Without that extra, only image sharing and cancel are offered.
        if (imageShare == null) {
            shareImageTextView.setVisibility(View.GONE);
            shareTextView.setVisibility(View.GONE);
        }

        bottomSheet.setBackground(null);
        shareImageTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSheet.dismiss();

                shareAsText(ImageSharingActivity.this, "", shareText);

            }
        });
        shareImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSheet.dismiss();

                shareImage();

            }
        });

        cancelShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSheet.dismiss();


            }
        });

    }

    @Override
    public void onFontSelected(Typeface typeface) {

        // With the language toggle visible, an English pick restyles the title, a Tamil pick
        // restyles the body, and any other language text does nothing. With the toggle hidden, the
        // font always goes to the body.
        if (segmentedButtonGroup.getVisibility() == View.VISIBLE && !selectedLanguage.equals("Tamil")) {
            if (selectedLanguage.equals("English")) {
                titleView.setTypeface(typeface);
            }else {
                return;
            }
        }else{
            bodyView.setTypeface(typeface);
        }
    }

    /**
     * Loads the picked drawable behind the card and keeps any colour tint, unlike onImageSelected,
     * which clears it.
     */
    @Override
    public void onBackgroundSelected(int image) {

        Glide.with(this).load(image).into(backgroundImage);
    }
    /**
     * Called by the image sheet. The tint is cleared so the picked picture shows in its own
     * colours.
     */
    @Override
    public void onImageSelected(int image) {
        Glide.with(this).load(image).into(backgroundImage);
        backgroundImage.clearColorFilter();
    }



    /**
     * Runs after onCreate, so the preferences and views are already set. Sheets that are still
     * held get this activity reattached as their listener, so their picks reach it again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        colorChangeListener = this;
        itemCheckedListener = this;


        if (colorPickerDialog != null) {
            colorPickerDialog.setListener(this);

        }
        if (themePickerSheet != null) {
            themePickerSheet.setListener(itemCheckedListener);

        }
        preferences.getInt(getString(R.string.pref_theme_color_key), ColorPalette.colors[0]);

        // Without a language there is no font list to offer, so the font tab is hidden. Hiding it
        // also keeps handleNavigation from comparing a null language.
        if (selectedLanguage == null) {
            bottomNavigation.getMenu().findItem(R.id.navigation_font).setVisible(false);
            bottomNavigation.invalidate();
        }
    }

    /**
     * Tints the background with a colour picked from the list. Unlike the int version, this tint
     * is not saved to preferences and does not change themeColor.
     */
    @Override
    public void onColorSelected(String colorCode) {
        backgroundImage.setColorFilter(Color.parseColor(colorCode));
    }

    /**
     * Opens a new image sheet with the stored listener, so a pick comes back through
     * onImageSelected.
     */
    public void showThemePicker() {
        themePickerSheet = ImagePickerBottomSheet.newInstance();
        themePickerSheet.setListener(itemCheckedListener);

        themePickerSheet.show(getSupportFragmentManager(), themePickerSheet.getTag());
    }

}
