package com.dravelor.tq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AllahNamesAdapter;
import app.database.QuranDatabase;
import app.model.TextRecord;

import com.dravelor.tq.R;

import g.b.j.a_2;

import java.util.List;

/**
 * Lists names read from the "allahname" database in a vertical list with dividers.
 */
public class AllahNameActivity extends BaseActivity {
    private ImageButton backButton;
    private RecyclerView recyclerView;
    private QuranDatabase database;
    private a_2 disposables = new a_2();

    /**
     * Forwards to onBackClick, which reacts only to the back button's id.
     */
    View.OnClickListener clickListener = v -> onBackClick(v);

    private void showNames(List<TextRecord> textRecords) {
        AllahNamesAdapter allahNamesAdapter = new AllahNamesAdapter(this, textRecords);
        recyclerView.setAdapter(allahNamesAdapter);
    }
    private void loadNames() {
        disposables.c(createNamesObservable()
                .j(g.b.p.a_2.a())
                .e(g.b.i.b.a_2.a())
                .g(new g.b.l.c_2<List<TextRecord>>() {
                    @Override
                    public void a(List<TextRecord> textRecords) {
                        // Each result installs a new adapter, so the list shown is replaced rather
                        // than merged.
                        showNames(textRecords);
                    }
                }));
    }
    /**
     * The database object is created once and then reused, while openDatabase runs on every call.
     */
    private g.b.c_2<List<TextRecord>> createNamesObservable() {
        if (database == null)
            database = new QuranDatabase(this, "allahname");
        database.openDatabase();
        // getAllahNames() is evaluated here, on the calling thread, before the observable is
        // built. Any schedulers chained in loadNames come later.
        return g.b.c_2.d(database.getAllahNames());
    }

    private void onBackClick(View view) {
        if (view.getId()==R.id.allahName_go_back) {
            finish();
            applyExitTransition();
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.allahName_go_back);
        backButton.setOnClickListener(clickListener);
        recyclerView = findViewById(R.id.allahName_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Declares that adapter changes never alter the RecyclerView's own size.
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recyclerview_divider));
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allah_name);
        initViews();
        loadNames();
    }

    @Override
    protected void onDestroy() {
        disposables.e();
        super.onDestroy();
    }
}
