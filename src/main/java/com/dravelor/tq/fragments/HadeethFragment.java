/*
 * Shows a hadith layout for a book named by the launching activity's intent, and passes index
 * picks from picker dialogs to the host activity. The host becomes the index listener in onAttach
 * only if it implements the nested interface, and it is dropped again in onDetach. While no
 * listener is set, picks are ignored. The screen-on setting follows BaseActivity: onResume may add
 * the window flag, and onDestroy clears it.
 */
package com.dravelor.tq.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dravelor.tq.R;
import com.dravelor.tq.activity.BaseActivity;
import com.dravelor.tq.picker.BaseDialogFragment;
import com.dravelor.tq.picker.DivisionSelectionListener;
import com.dravelor.tq.picker.IndexedPickerItem;

public class HadeethFragment extends Fragment {
    /**
     * Read from the launching intent's "buhari_key" extra in onCreate; stays null when the intent
     * has no such extra.
     */
    private String hadeethBookKey;
    /**
     * Non-null only between onAttach and onDetach, and only for a host implementing
     * OnIndexSelectedListener.
     */
    private OnIndexSelectedListener indexListener;

    private View rootView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement the interface is accepted without error, and index picks
        // then reach no one.
        if (context instanceof OnIndexSelectedListener) {
            indexListener = (OnIndexSelectedListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        indexListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getActivity().getIntent();
        if (intent != null) {
            hadeethBookKey = intent.getStringExtra("buhari_key");
            intent.getStringExtra("menu_title");
            intent.getBooleanExtra("hadeeth_back_button", false);
        }
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_hadeeth_hide, container, false);
        return rootView;
    }

    /**
     * Passes on the index held by an IndexedPickerItem dialog; other dialog types do nothing, and
     * deselection has no effect.
     */
    DivisionSelectionListener pickerListener = new DivisionSelectionListener() {
        @Override
        public void onDivisionSelected(BaseDialogFragment mDialogFragment) {
            if (mDialogFragment instanceof IndexedPickerItem) {
                int selectedIndex = ((IndexedPickerItem) mDialogFragment).getIndex();
                // Guards against a pick that arrives while detached or hosted by an activity
                // without the interface.
                if (indexListener != null) {
                    indexListener.onIndexSelected(selectedIndex);
                }
            }
        }

        @Override
        public void onDivisionDeselected(BaseDialogFragment mDialogFragment) {

        }
    };

    /**
     * Clears the flag that onResume may add, so the screen isn't kept on after onDestroy runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The cast throws when the host is not a BaseActivity; the empty catch then leaves the
            // window flags as they are.
            BaseActivity baseActivity = (BaseActivity) requireActivity();
            if (baseActivity.isKeepScreenOnEnabled() == true) {
                this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Contract the host activity implements to receive the chosen index.
     */
    public interface OnIndexSelectedListener {
        void onIndexSelected(int index);
    }
}
