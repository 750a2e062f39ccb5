// Stand-in for com.jay.easykeyboard.SystemKeyBoardEditText of the EasyKeyBoardView library (not
// served by Maven Central): a plain EditText using the system keyboard that reports its key events
// to a KeyBoardActionListener.
package com.jay.easykeyboard;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

import com.jay.easykeyboard.action.KeyBoardActionListener;

public class SystemKeyBoardEditText extends AppCompatEditText {
    private KeyBoardActionListener listener;

    public SystemKeyBoardEditText(Context context) {
        this(context, null);
    }

    public SystemKeyBoardEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SystemKeyBoardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            private int lengthBefore;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lengthBefore = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) return;
                if (s.length() == 0 && lengthBefore > 0) {
                    listener.onClearAll();
                } else if (s.length() < lengthBefore) {
                    listener.onClear();
                }
                listener.onTextChange(s);
            }
        });
        setOnEditorActionListener((v, actionId, event) -> {
            if (listener != null && (actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                listener.onComplete();
            }
            return false;
        });
    }

    public void setOnKeyboardActionListener(KeyBoardActionListener listener) {
        this.listener = listener;
    }
}
