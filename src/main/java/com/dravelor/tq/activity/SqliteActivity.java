/*
 * Inflates the activity_sqlite layout when the activity is created, keeps a reference to its
 * app_update button and registers a click listener on it; the activity holds no other state.
 */
package com.dravelor.tq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.dravelor.tq.R;

public class SqliteActivity extends AppCompatActivity {

    private Button updateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sqlite);

        updateButton = findViewById(R.id.app_update);

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        });
    }

}
