/*
 * Bottom sheet offering six share images in a three-column grid. setupContent inflates the layout
 * into the dialog and builds entries that pair a drawable id with a name. It hands these, together
 * with the application and the listener, to BottomSheetImageAdapter, which handles taps. The
 * dismiss button closes the fragment, and so does hiding the sheet.
 */
package com.dravelor.tq.colorPicker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dravelor.tq.R;
import com.dravelor.tq.application.TamilQuran;

import app.adapter.BottomSheetImageAdapter;
import app.model.ValueHolder;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerBottomSheet extends BottomSheetDialogFragment {


    /**
     * The adapter receives this value when setupContent builds it, so setListener must be called
     * before the sheet is shown. A later call does not reach the existing adapter.
     */
    protected BottomSheetImageAdapter.OnImageSelectedListener listener;
    private RecyclerView recyclerView;
    private View contentView;
    private Dialog dialog;
    private List<ValueHolder> images;
    private Button dismissButton;

    public static ImagePickerBottomSheet newInstance() {
        // No arguments are stored, so a fragment that the framework recreates starts with a null
        // listener until setListener is called again.
        ImagePickerBottomSheet fragment = new ImagePickerBottomSheet();
        return fragment;
    }

    private List<ValueHolder> buildImageList() {
        // Starts a new list on every call, so repeated setup never duplicates entries. List order
        // is grid order, three per row, which gives two rows.
        images = new ArrayList<>();
        images.add(new ValueHolder(R.drawable.image_share_one, "imageone"));
        images.add(new ValueHolder(R.drawable.image_share_two,"imagetwo"));
        images.add(new ValueHolder(R.drawable.image_share_three,"imagethree"));
        images.add(new ValueHolder(R.drawable.image_share_four,"imagefour"));
        images.add(new ValueHolder(R.drawable.image_share_five,"imagefive"));
        images.add(new ValueHolder(R.drawable.image_share_six,"imagesix"));

        return images;
    }

    /**
     * Runs from setupDialog and from onViewCreated; each run inflates a new view and builds a new image list.
     */
    private void setupContent() {

        contentView = View.inflate(getContext(), R.layout.bottom_sheet_imagepicker, null);
        dialog.setContentView(contentView);

        // Read after setContentView, when the inflated view's parent is the sheet container that
        // holds the BottomSheetBehavior.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams()).getBehavior();

        images = buildImageList();
        recyclerView = contentView.findViewById(R.id.rv_bottom_sheet);
        // The Application returned by TamilQuran.getInstance serves as the adapter's context.
        BottomSheetImageAdapter adapter = new BottomSheetImageAdapter(images, TamilQuran.getInstance(), listener);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The vertical divider decoration draws a line below each item.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);


        dismissButton = contentView.findViewById(R.id.btn_image_dismiss);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(bottomSheetCallback);
        }
    }

    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {

            // Swiping the sheet fully down dismisses the fragment, instead of leaving it attached
            // and hidden.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {

                dismiss();
            }
        }


        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    public void setListener(BottomSheetImageAdapter.OnImageSelectedListener listener) {

        this.listener = listener;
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
}
