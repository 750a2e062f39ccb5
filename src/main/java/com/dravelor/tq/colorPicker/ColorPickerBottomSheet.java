/*
 * Settings travel as fragment arguments: init or putArguments writes the title id, columns, swatch
 * size and selected color, and onCreate reads them back into fields. setupContent then builds the
 * sheet. It wires the dismiss button and a hide callback, configures the ColorPaletteTable with
 * those fields and fills it. A swatch tap returns through onColorSelected, which rebuilds the
 * table so that the check mark moves.
 */
package com.dravelor.tq.colorPicker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dravelor.tq.R;

/**
 * Bottom sheet showing a palette of swatches. A selection goes to the listener, and also to getTargetFragment()
 * when that implements OnColorSelectedListener.
 */
public class ColorPickerBottomSheet extends BottomSheetDialogFragment implements ColorSwatchView.OnColorSelectedListener {

    protected int titleResId = R.string.ColorPickerTitle;
    protected int selectedColor;
    protected int columns;
    /**
     * Passed to ColorPaletteTable.configure, where 2 selects the large swatch dimensions and any
     * other value selects the small ones.
     */
    protected int swatchSize;
    protected ColorSwatchView.OnColorSelectedListener listener;
    protected String titleText;
    /**
     * While this is 0, setupContent sets no title text and leaves whatever the layout holds.
     * setTitleStyle must be called with a non-zero value before titleText or titleStringId is
     * shown.
     */
    protected int titleStyle;
    /**
     * When null, the table builds each swatch's accessibility text from its position and the
     * swatch description strings.
     */
    protected String[] descriptions = null;
    private Dialog dialog;
    private ColorPaletteTable paletteTable;
    private int[] colors;
    private int titleStringId;
    private TextView titleView;
    private Button dismissButton;
    View contentView;

    /**
     * Stores title, columns, size and selected color as arguments; onCreate reads the same keys back.
     */
    public static ColorPickerBottomSheet newInstance(int titleResId, int[] colors, int selectedColor, int columns, int size) {
        ColorPickerBottomSheet fragment = new ColorPickerBottomSheet();
        // init puts the arguments now, on a new fragment that is not yet added, because
        // setArguments is refused once the fragment's state is saved.
        fragment.init(titleResId, colors, selectedColor, columns, size);
        return fragment;
    }

    private void applyColors() {
        // Does nothing until both the table and a color array exist. A setColors call made before
        // the view is built therefore only stores the values, and setupContent shows them later.
        if (paletteTable != null && colors != null) {
            paletteTable.setColorsWithDescriptions(colors, selectedColor, descriptions);
        }
    }

    private void showPalette()
    {
        applyColors();
        paletteTable.setVisibility(View.VISIBLE);
    }

    /**
     * Always shows ColorPalette.colors, replacing colors passed to init or restored from saved
     * state. This runs from setupDialog and from onViewCreated, rebuilding the views and callbacks each time.
     */
    private void setupContent() {

        int[] colors = ColorPalette.colors;
        this.colors = ColorPalette.colors;
        contentView = View.inflate(getContext(), R.layout.bottom_sheet_fragment, null);
        dialog.setContentView(contentView);

        // After setContentView, the inflated view's parent is the sheet container, and that
        // container's CoordinatorLayout params carry the BottomSheetBehavior. Before
        // setContentView, the parent would be null.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams()).getBehavior();

        paletteTable = contentView.findViewById(R.id.color_picker);
        titleView = contentView.findViewById(R.id.Text_View_Color_picker_Title);
        dismissButton = contentView.findViewById(R.id.btn_dismiss);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
        // titleText takes precedence over titleStringId, and either one needs a non-zero
        // titleStyle. For example, titleStyle 0 with titleStringId set leaves the title untouched.
        if(titleText != null && titleStyle != 0)
            titleView.setText(titleText);
        else if(titleStringId != 0 && titleStyle != 0)
           titleView.setText(titleStringId);

        // Must come before showPalette, because the table reads the column count, swatch size and
        // listener while it builds its rows.
        paletteTable.configure(swatchSize, columns, this);

        // Display the palette of colors.
        if (this.colors != null) {
            showPalette();
        }

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(bottomSheetCallback);
        }
    }

    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {

            // Swiping the sheet fully down dismisses the fragment, rather than leaving it attached
            // with a hidden sheet.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {

                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    private void setTitleStringId(int titleId) {
        this.titleStringId = titleId;
    }

    @Override
    public void onColorSelected(int color) {

        if (listener != null) {
            listener.onColorSelected(color);
        }
        if (getTargetFragment() instanceof ColorSwatchView.OnColorSelectedListener) {
            ((ColorSwatchView.OnColorSelectedListener) getTargetFragment()).onColorSelected(color);

        }
        // Set selected state
        if (color != selectedColor) {
            // Rebuilds the whole table so that only the new color's swatch is checked. A tap on
            // the color that is already selected skips this.
            selectedColor = color;
            paletteTable.setColors(colors, color);
        }
    }

    /**
     * Stores the arguments first, then the color array and selected color, then the title id. The
     * title therefore reaches setupContent even if onCreate has not run yet.
     */
    public void init(int titleResId, int[] colors, int selectedColor, int columns, int size) {
        putArguments(titleResId, selectedColor, columns, size);
        setColors(colors, selectedColor);
        setTitleStringId(titleResId);
    }

    /**
     * Method for putting arguments into the color picker.
     *
     * @param titleId from string resources
     * @param selectedColor current selected color
     * @param columns number of columns in the palette
     * @param size swatch size, 2 for large swatches
     */
    public void putArguments(int titleId, int selectedColor, int columns, int size) {
        Bundle args = new Bundle();
        args.putInt("title_id", titleId);
        args.putInt("columns", columns);
        args.putInt("size", size);
        // The selected color is stored under the title_color key, and onCreate reads it back under
        // the same name.
        args.putInt("title_color", selectedColor);
        setArguments(args);
    }

    /**
     * Method for setting colors into the color picker.
     *
     * @param colorPalette array of colors to choose from
     * @param selectedColor current selected color
     */
    public void setColors(int[] colorPalette, int selectedColor) {
        // Arrays compare by reference. Passing the same array with the same selected color skips
        // the rebuild, while a new array with equal contents still triggers one.
        if (this.colors != colorPalette || this.selectedColor != selectedColor) {
            this.colors = colorPalette;
            this.selectedColor = selectedColor;
            applyColors();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Argument values override the field defaults, and a missing key reads as 0 through
        // getInt.
        if(getArguments() !=  null) {
            titleResId = getArguments().getInt("title_id");
            setTitleStringId(titleResId);
            columns = getArguments().getInt("columns");
            swatchSize = getArguments().getInt("size");
            selectedColor = getArguments().getInt("title_color");

        }
        // Saved state is applied only when the arguments gave a non-zero selected color; it then
        // replaces the array and the selected color.
        if(savedInstanceState != null && selectedColor != 0) {
            colors = savedInstanceState.getIntArray("colors");

            selectedColor = (Integer) savedInstanceState.getSerializable("title_color");
        }
    }

    public void setListener(ColorSwatchView.OnColorSelectedListener listener) {

        this.listener = listener;
    }
    public void setTitleStyle(int tytleStyle) {

        this.titleStyle = tytleStyle;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keep these keys in step with the reads in onCreate.
        outState.putIntArray("colors", colors);
        outState.putSerializable("selected_color", colors);
        outState.putSerializable("title_id", titleResId);
        outState.putSerializable("title_color", selectedColor);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupContent();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Stored before setupContent, because setupContent sets its content view on this dialog.
        this.dialog = dialog;
        setupContent();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
