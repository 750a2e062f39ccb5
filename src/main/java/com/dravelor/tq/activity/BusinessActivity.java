/*
 * Shows a back button and a contact button. The contact button has EmailComposer find and pick an
 * email app, then opens a message with a fixed recipient and subject.
 */
package com.dravelor.tq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.dravelor.tq.R;

import app.prayer.EmailComposer;

public class BusinessActivity extends BaseActivity {

    private ImageButton backButton;
    private Button contactButton;

    /**
     * One listener serves both buttons and tells them apart by view id; back finishes the activity
     * with the exit transition.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.business_go_back:
                    finish();
                    applyExitTransition();
                    break;
                case R.id.business_contact:
                    sendEmail();
                    break;
            }
        }
    };

    /**
     * loadEmailApps() and pickEmailApp() are called before composeEmail(). The subject is fixed and the body is empty.
     */
    private void sendEmail() {
        // A new composer is built on each tap from the package manager, so the list of email apps
        // is looked up again every time.
        EmailComposer emailComposer = new EmailComposer(getPackageManager());
        emailComposer.loadEmailApps();
        emailComposer.pickEmailApp();
        emailComposer.composeEmail(this, new String[]{"contact@app-developer.example"},
                "App Development Enquiry",
                "");
    }


    private void initViews() {
        backButton = findViewById(R.id.business_go_back);
        contactButton = findViewById(R.id.business_contact);
        // Both buttons are wired to the same listener once, right after the layout is set.
        backButton.setOnClickListener(clickListener);
        contactButton.setOnClickListener(clickListener);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business);
        initViews();

    }
}
