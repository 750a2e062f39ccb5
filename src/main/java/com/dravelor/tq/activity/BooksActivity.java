/*
 * Lists the books from a string-array resource in a vertical RecyclerView with dividers, and shows
 * a last-read panel above the list. onCreate sets the layout and then calls initViews, which binds
 * the views and sends clicks through one shared listener. onResume reads the saved last-read
 * record from BookPrefs every time the screen returns, so the panel shows what
 * BooksWebviewActivity saved when the user left it. Tapping either last-read text view reopens
 * that book in BooksWebviewActivity with the stored path and title.
 */
package com.dravelor.tq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;

import app.adapter.BooksAdapter;
import app.bookmark.BookPrefs;

import java.util.Arrays;

public class BooksActivity extends BaseActivity {

    private ImageButton goBackButton;
    private LinearLayout lastReadLayout;
    private TextView lastReadContent, lastReadDate, booksTitle;
    private BooksAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * One listener instance serves the back button and both last-read views, and handleClick tells
     * them apart by view id.
     */
    View.OnClickListener clickListener = view -> handleClick(view);

    private void handleClick(View view) {
        switch (view.getId()) {
            case R.id.book_go_back:
                finish();
                applyExitTransition();
                break;
            case R.id.last_read_book_content: {
                // In the array from loadBook, index 0 is the book path sent as EXTRA_DATA and
                // index 1 is the title; onResume shows index 2 as the date.
                String[] data = BookPrefs.loadBook(this);
                startActivity(new Intent(this, BooksWebviewActivity.class)
                        .putExtra(BooksWebviewActivity.EXTRA_DATA, data[0])
                        .putExtra(BooksWebviewActivity.EXTRA_TITLE, data[1])
                );
                // Runs after startActivity so the new screen slides in with the app's enter
                // animation.
                applyEnterTransition();
                break;
            }case R.id.last_read_book_date:{
                // Does the same as tapping the title, so either half of the panel reopens the
                // book.
                String[] data = BookPrefs.loadBook(this);
                startActivity(new Intent(this, BooksWebviewActivity.class)
                        .putExtra(BooksWebviewActivity.EXTRA_DATA, data[0])
                        .putExtra(BooksWebviewActivity.EXTRA_TITLE, data[1])
                );
                applyEnterTransition();
            }

        }
    }

    private void initViews() {

        //recyclerview
        recyclerView = findViewById(R.id.recycler_view_book);

        // The adapter gets one row for each entry of the books_tamil array, in resource order.
        adapter = new BooksAdapter(Arrays.asList(getResources().getStringArray(R.array.books_tamil)), this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Vertical dividers use the app's own drawable rather than the default line.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recyclerview_divider));
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setAdapter(adapter);


        //others
        goBackButton = findViewById(R.id.book_go_back);
        goBackButton.setOnClickListener(clickListener);
        lastReadLayout = findViewById(R.id.last_read_book);
        lastReadContent = findViewById(R.id.last_read_book_content);
        lastReadDate = findViewById(R.id.last_read_book_date);
        booksTitle = findViewById(R.id.books_title);

        // Both last-read views share the listener, and the listener works out the target by view
        // id.
        lastReadContent.setOnClickListener(clickListener);
        lastReadDate.setOnClickListener(clickListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books);
        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {

        // Reloaded on every resume rather than once in onCreate, so a book that was just read and
        // left appears here on return. A null result means nothing has been saved, and the panel
        // is hidden.
        String [] data = BookPrefs.loadBook(this);
        if(data!=null){
            lastReadContent.setText(data[1]);
            lastReadDate.setText(data[2]);
            lastReadLayout.setVisibility(View.VISIBLE);
        }else {
            lastReadLayout.setVisibility(View.GONE);
        }
        // The books title follows the same null test, so it appears only while a last-read record
        // exists.
        booksTitle.setVisibility(data == null ? View.GONE : View.VISIBLE);
        super.onResume();
    }
}
