/*
 * Shows a list of names read from a QuranDatabase opened under the name allahname. onCreate sets
 * up the list first and then starts an RxJava chain. That chain opens and reads the database on
 * the io scheduler and hands the result to a new adapter on the main thread. The subscription is
 * kept in a CompositeDisposable that onDestroy disposes, so a read that finishes after the screen
 * closes is not delivered.
 */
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

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AllahNameActivity extends BaseActivity {
    private ImageButton backButton;
    private RecyclerView recyclerView;
    private QuranDatabase database;
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Only the back button uses this listener, and onBackClick still checks the id before closing.
     */
    View.OnClickListener clickListener = v -> onBackClick(v);

    private void showNames(List<TextRecord> textRecords) {
        AllahNamesAdapter allahNamesAdapter = new AllahNamesAdapter(this, textRecords);
        recyclerView.setAdapter(allahNamesAdapter);
    }
    /**
     * Subscribing starts the read, and its disposable is added to disposables so onDestroy can
     * cancel it. No error consumer is given, so a failing read goes to RxJava's global error
     * handler.
     */
    private void loadNames() {
        disposables.add(createNamesObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<TextRecord>>() {
                    @Override
                    public void accept(List<TextRecord> textRecords) {
                        showNames(textRecords);
                    }
                }));
    }
    private Observable<List<TextRecord>> createNamesObservable() {
        // The database is opened and read when the observable is subscribed, on the scheduler
        // chained in loadNames.
        return Observable.fromCallable(() -> {
            // The database object is created on first use and reused; openDatabase is called on
            // every subscription.
            if (database == null)
                database = new QuranDatabase(this, "allahname");
            database.openDatabase();
            return database.getAllahNameModelList();
        });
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
        // Disposed before super.onDestroy, so no late result reaches showNames after the activity
        // is torn down.
        disposables.dispose();
        super.onDestroy();
    }
}
