/*
 * Shows the activity_user_feedback layout and wires its userfeedback_go_back button to close the
 * screen with BaseActivity's exit transition.
 */
package com.dravelor.tq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.dravelor.tq.R;

public class UserFeedbackActivity extends BaseActivity {

    private ImageButton backButton;

    View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The id check means the listener closes the screen only for the feedback back button.
            if (v.getId() == R.id.userfeedback_go_back) {

                finish();
                applyExitTransition();
            }
        }
    };


    private void initViews() {

        backButton = findViewById(R.id.userfeedback_go_back);
        backButton.setOnClickListener(backClickListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);

        initViews();
    }
}
