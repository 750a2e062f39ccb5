package com.dravelor.tq.colorPicker;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.dravelor.tq.R;

/**
 * Grid of color swatches in rows of columnCount cells. Even rows fill left to right and odd rows
 * right to left. Call configure before setColors: it supplies the column count, pixel sizes and
 * description formats.
 */
public class ColorPaletteTable extends TableLayout {

    private String swatchDescription;
    private String selectedSwatchDescription;
    private int columnCount;
    private int swatchSize;
    private int swatchMargin;
    public ColorSwatchView.OnColorSelectedListener listener;

    public ColorPaletteTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    /**
     * Adds a view to the row at the beginning or end, alternating each time this is called on
     * a row.
     * @param row The row to add the view to.
     * @param view The view to add to the row.
     * @param rowNumber The row number this view will be added to.
     */

    private static void addAlternating(TableRow row, View view, int rowNumber) {

        // The direction depends only on the row number, not on how many views the row already
        // holds.
        if (rowNumber % 2 == 0) {
            row.addView(view);
        } else {
            row.addView(view, 0);
        }
    }


    /**
     * Creates an empty cell for the table.
     * @return The view preconfigured to be a cell in the table.
     */
    private ImageView createEmptyCell() {

        // A blank cell with the same size and margins as a swatch, so a short last row keeps the
        // grid aligned.
        ImageView v = new ImageView(getContext());
        TableRow.LayoutParams params = new TableRow.LayoutParams(swatchSize, swatchSize);
        params.setMargins(swatchMargin, swatchMargin, swatchMargin, swatchMargin);

        v.setLayoutParams(params);
        return v;
    }

    /**
     * Creates a swatch with the appropriate margins and layout for the table.
     * @param color The color to assign to the swatch.
     * @param selectedColor When matches color, this swatch will be marked as checked.
     * @return The swatch view preconfigured to be a cell in the table.
     */
    private ColorSwatchView createSwatch(int color, int selectedColor) {

        ColorSwatchView view = new ColorSwatchView(getContext(), color, color == selectedColor, listener);

        TableRow.LayoutParams params = new TableRow.LayoutParams(swatchSize, swatchSize);
        params.setMargins(swatchMargin, swatchMargin, swatchMargin, swatchMargin);

        view.setLayoutParams(params);
        return view;
    }

    /**
     * Creates a row for the table.
     * @return A TableRow that is correctly configured to be on the table.
     */
    private TableRow createRow() {
        TableRow row = new TableRow(getContext());
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return row;
    }

    /**
     * Set the text we'll use to describe the swatch to the user for accessibility. Use a custom
     * swatch description if one is provided in the descriptions array; generate one otherwise.
     * @param row The row this swatch belongs to.
     * @param index The position of this swatch in the list of colors.
     * @param column The column this swatch belongs to.
     * @param selected True if the swatch belongs to the selectedColor.
     * @param view The view representing the swatch.
     * @param descriptions array of titles for swatch, if different from numbers
     */
    private void setSwatchDescription(int row, int index, int column, boolean selected, View view, String[] descriptions) {

        String description;
        // A descriptions array shorter than the color list falls back to generated text for the
        // remaining swatches.
        if (descriptions != null && descriptions.length > index) {
            // Use the custom description of the color.
            description = descriptions[index];
        } else {
            // There are no custom descriptions, create a description for the swatch based on
            // position. Start with one-index instead of zero-index for the user.
            int position;
            // Example with 4 columns: row 0 gives index + 1, so 1 to 4. Row 1 gives 8 for column 0
            // down to 5 for column 3.
            if (row % 2 == 0) {
                // If row is even (including zero) then layout columns left to right.
                position = index + 1;
            } else {
                // If row is odd then layout colors right to left, and put the highest numbers on
                // the left.
                position = columnCount * (row + 1) - column;
            }
            // Both format strings come from configure and must accept the integer position.
            if (selected) {
                description = String.format(selectedSwatchDescription, position);
            } else {
                description = String.format(swatchDescription, position);
            }
        }
        view.setContentDescription(description);
    }


    /**
     * Sets a list of colors to display.
     *
     * @param colors arrays of colors to display
     * @param selectedColor the current selected color
     */
    public void setColors(int[] colors, int selectedColor){

        setColorsWithDescriptions(colors, selectedColor, null);
    }


    /**
     * Sets a list of colors plus descriptions to display.
     *
     * @param colors arrays of colors to display
     * @param selectedColor the current selected color
     * @param descriptions the list of descriptions, or null.
     */
    public void setColorsWithDescriptions(int[] colors, int selectedColor, String[] descriptions) {
        // Null leaves the current swatches untouched. An empty array clears the table and adds no
        // rows.
        if (colors == null)
            return;

        removeAllViews();
        TableRow row = createRow();

        int rowCount = 0;
        int col = 0;
        // c counts swatches across all rows; col restarts at 0 for each row.
        int c = 0;

        for (int color : colors) {

            ColorSwatchView swatch = createSwatch(color, selectedColor);
            setSwatchDescription(rowCount, c++, col, color == selectedColor, swatch, descriptions);

            addAlternating(row, swatch, rowCount);

            // A full row is attached and a new one started. This relies on configure having set a
            // column count of at least 1.
            if (++col == columnCount) {

                addView(row);
                row = createRow();
                rowCount++;
                col = 0;
            }
        }

        // Example: 6 colors in 4 columns give one full row, then a row of 2 swatches and 2 blanks.
        if (col > 0) {

            // If the entire grid hasn't been filled because the number of colors didn't
            // evenly divide into the available columns, replace the rest with blanks.
            while (col != columnCount) {
                addAlternating(row, createEmptyCell(), rowCount);
                col++;
            }
            addView(row);
        }
    }
    /**
     * Only swatchLength 2 selects the large dimensions; any other value selects small. The
     * listener goes to swatches created afterwards, so call setColors again after changing it.
     */
    public void configure(int swatchLength, int numColumns, ColorSwatchView.OnColorSelectedListener listener) {

        this.columnCount = numColumns;

        int swatchSizeID;
        int swatchMarginID;

        Resources res = getResources();

        // 2 selects the large swatches
        if (swatchLength == 2) {

            swatchSizeID = R.dimen.color_swatch_large;
            swatchMarginID = R.dimen.color_swatch_margins_large;
        } else {

            swatchSizeID = R.dimen.color_swatch_small;
            swatchMarginID = R.dimen.color_swatch_margins_small;
        }

        swatchSize = res.getDimensionPixelSize(swatchSizeID);
        swatchMargin = res.getDimensionPixelSize(swatchMarginID);

        this.listener = listener;

        swatchDescription = res.getString(R.string.color_swatch_description);
        selectedSwatchDescription = res.getString(R.string.color_swatch_description_selected);
    }


}
