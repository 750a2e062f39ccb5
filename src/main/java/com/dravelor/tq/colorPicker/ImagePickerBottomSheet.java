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
import com.google.android.material.bottomsheet.b_2;
import com.dravelor.tq.R;
import com.dravelor.tq.application.TamilQuran;

import app.adapter.BottomSheetImageAdapter;
import app.model.ValueHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing six fixed share images in a three-column grid. The choice is reported
 * through the listener handed to the adapter.
 */
public class ImagePickerBottomSheet extends b_2 {


    protected BottomSheetImageAdapter.OnImageSelectedListener listener;
    private RecyclerView recyclerView;
    private View contentView;
    private Dialog dialog;
    private List<ValueHolder> images;
    private Button dismissButton;

    public static ImagePickerBottomSheet newInstance() {
        ImagePickerBottomSheet fragment = new ImagePickerBottomSheet();
        return fragment;
    }

    /**
     * Builds a new list on each call; the order here is the grid order.
     */
    private List<ValueHolder> buildImageList() {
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
     * Runs from s2 and from d1; each run inflates a new view and builds a new image list.
     */
    private void setupContent() {

        contentView = View.inflate(D(), R.layout.bottom_sheet_imagepicker, null);
        dialog.setContentView(contentView);

        CoordinatorLayout.c_2 layoutParams = ((CoordinatorLayout.f_2) ((View) contentView.getParent()).getLayoutParams()).f();

        images = buildImageList();
        recyclerView = contentView.findViewById(R.id.rv_bottom_sheet);
        // The listener is captured when the adapter is built, so setListener must be called before
        // the sheet is set up.
        BottomSheetImageAdapter adapter = new BottomSheetImageAdapter(images, TamilQuran.getInstance(), listener);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(v(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.h(new DividerItemDecoration(v(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);


        dismissButton = contentView.findViewById(R.id.btn_image_dismiss);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                g2();
            }
        });

        // Swiping the sheet to hidden is handled the same way as the dismiss button.
        if (layoutParams != null && layoutParams instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) layoutParams).g0(bottomSheetCallback);
        }
    }

    private BottomSheetBehavior.f_2 bottomSheetCallback = new BottomSheetBehavior.f_2() {
        @Override
        public void b(@NonNull View bottomSheet, int newState) {

            if (newState == BottomSheetBehavior.STATE_HIDDEN) {

                g2();
            }
        }


        @Override
        public void a(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    public void setListener(BottomSheetImageAdapter.OnImageSelectedListener listener) {

        this.listener = listener;
    }

    @Override
    public void d1(View view, Bundle savedInstanceState) {
        super.d1(view, savedInstanceState);
        setupContent();
    }

    @NonNull
    @Override
    public Dialog l2(Bundle savedInstanceState) {
        return super.l2(savedInstanceState);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void s2(Dialog dialog, int style) {
        super.s2(dialog, style);
        this.dialog = dialog;
        setupContent();
    }
}
