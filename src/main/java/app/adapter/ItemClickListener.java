/*
 * Click handler that forwards a tap to QuranArabicAdapter.bookmarkVerse, passing the bottom sheet,
 * activity, NumberedItem and position fixed at construction plus the tapped view.
 */
package app.adapter;

import android.view.View;

public final class ItemClickListener implements android.view.View.OnClickListener {

    public final QuranArabicAdapter handler;
    public final com.google.android.material.bottomsheet.BottomSheetDialog sheet;
    public final android.app.Activity activity;
    public final app.model.NumberedItem item;
    public final int position;

    public ItemClickListener(QuranArabicAdapter adapter, com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog, android.app.Activity activity, app.model.NumberedItem item, int position) {

        this.handler = adapter;
        this.sheet = bottomSheetDialog;
        this.activity = activity;
        this.item = item;
        this.position = position;

    }

    @Override
    public final void onClick(View view) {
        // Nothing is checked here; every field is passed on exactly as it was given to the
        // constructor.
        this.handler.bookmarkVerse(this.sheet, this.activity, this.item, this.position, view);
    }
}
