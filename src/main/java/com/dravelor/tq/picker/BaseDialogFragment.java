/*
 * Gives picker dialogs one factory and one way to wire their buttons. createInstance stores the
 * display type in the arguments and the listener in a field. onCreateDialog and onCreateView ask
 * getType whether to use the subclass's createDialog or createView. setupButtons, which a subclass
 * calls on its own done and cancel views, reports to the listener and then dismisses.
 */
package com.dravelor.tq.picker;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Dialog fragment that builds its content either as its own dialog (type 0) or as a view
 * (type 1), and reports the done and cancel buttons to a DivisionSelectionListener.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public static final int TYPE_DIALOG = 0;
    public static final int TYPE_VIEW = 1;

    private static final String ARG_TYPE = "type";

    private DivisionSelectionListener listener;

    /**
     * Reflection needs a public no-argument constructor in fragmentClass, and either reflective
     * failure is rethrown unchecked. The listener is kept only in the field, not in the arguments,
     * so an instance rebuilt from its arguments has no listener until setListener is called.
     */
    public static <T extends BaseDialogFragment> T createInstance(Class<T> fragmentClass, int type,
                                                                  DivisionSelectionListener listener) {
        T fragment;
        try {
            fragment = fragmentClass.newInstance();
        } catch (IllegalAccessException | java.lang.InstantiationException e) {
            throw new RuntimeException(e);
        }
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        ((BaseDialogFragment) fragment).listener = listener;
        return fragment;
    }

    public void setListener(DivisionSelectionListener listener) {
        this.listener = listener;
    }

    private int getType() {
        // Missing arguments and a missing key both fall back to TYPE_DIALOG. A stored value other
        // than 0 or 1 matches neither hook, so both methods use the superclass.
        return getArguments() != null ? getArguments().getInt(ARG_TYPE, TYPE_DIALOG) : TYPE_DIALOG;
    }

    protected abstract Dialog createDialog(Bundle savedInstanceState);

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getType() == TYPE_DIALOG) {
            return createDialog(savedInstanceState);
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getType() == TYPE_VIEW) {
            return createView(inflater, container, savedInstanceState);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The listener is told before dismiss. Each handler checks for null, so the buttons still
     * close the dialog when no listener is set.
     */
    protected void setupButtons(View done, View cancel) {
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onDivisionSelected(BaseDialogFragment.this);
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onDivisionDeselected(BaseDialogFragment.this);
                dismiss();
            }
        });
    }
}
