/*
 * Shows a DivisionPickerView filled with the level-1 divisions from DivisionLoader's default-asset
 * tree. It appears either inside a PickerViewDialog or as a plain view, depending on which hook
 * the base class calls. Both hooks inflate the same layout, store the picker field, populate it
 * and wire the done and cancel buttons. getSelectedDivision reads that field, so one of the hooks
 * must have run first.
 */
package com.dravelor.tq.picker;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravelor.tq.R;

import java.util.List;

public class DivisionPickerFragment extends BaseDialogFragment {

    private DivisionPickerView picker;

    public static DivisionPickerFragment newInstance(int request, DivisionSelectionListener listener) {
        return BaseDialogFragment.createInstance(DivisionPickerFragment.class,
                request, listener);
    }

    /**
     * After the first load, DivisionLoader returns its cached list, so opening the picker again
     * does not reparse the asset.
     */
    private void populateDivisions() {
        List<Division> divisions = DivisionLoader.getDivisions(getActivity());
        picker.setDivisions(divisions);
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        PickerViewDialog dialog = new PickerViewDialog(getActivity());
        dialog.setContentView(R.layout.dialog_division_picker);
        picker = dialog.findViewById(R.id.divisionPicker);
        populateDivisions();
        setupButtons(dialog.findViewById(R.id.done),
                dialog.findViewById(R.id.cancel));
        return dialog;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_division_picker, container, false);
        picker = view.findViewById(R.id.divisionPicker);
        populateDivisions();
        setupButtons(view.findViewById(R.id.done),
                view.findViewById(R.id.cancel));
        return view;
    }


    public DivisionSelection getSelectedDivision() {
        return picker.getSelectedDivision();
    }
}
