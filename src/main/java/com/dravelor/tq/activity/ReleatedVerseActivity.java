/*
 * Lists related verses, passed in the intent as a ";"-separated list of "surah:verse" pairs. It
 * loads each pair in Tamil, English and Arabic on a background thread and streams the results into
 * a RecyclerView one by one. Tapping an item streams that verse's recitation over the network
 * through the application-wide MediaPlayer. The loading stream and the lifecycle share the
 * emitter, the active flag and the verses list. onStop clears active and completes the stream, and
 * onStart reloads the whole list from scratch. onDestroy disposes the subscription and detaches
 * the player listeners.
 */
package com.dravelor.tq.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RelatedVersesAdapter;
import app.database.QuranDatabase;
import app.model.TextSixTuple;
import app.prayer.NetworkUtils;

import com.dravelor.tq.R;
import com.dravelor.tq.application.TamilQuran;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ReleatedVerseActivity extends BaseActivity implements RelatedVersesAdapter.OnVerseSelectedListener {
    private RecyclerView recyclerView;
    private TextView titleText;
    private RelatedVersesAdapter verseAdapter;
    private ImageButton backButton;
    private String versesData;
    private String title;
    public static String VERSES_EXTRA = "releatedVerse";
    /**
     * Order matters: index 0, 1 and 2 pick the Tamil, English and Arabic reads in
     * createVerseObservable.
     */
    private String[] languages = new String[]{"Tamil", "English", "image_arabic"};
    private ObservableEmitter<TextSixTuple> emitter;
    private String tamilText;
    private String arabicText;
    private String englishText;
    private QuranDatabase database;
    public static String TITLE_EXTRA = "releatedVerseTitle";
    private MediaPlayer mediaPlayer;
    private Disposable disposable;
    private CompositeDisposable disposables = new CompositeDisposable();
    List<TextSixTuple> verses = new ArrayList<>();
    /**
     * Pads numbers to three digits, so surah 2 verse 5 becomes the file name "002005.mp3".
     */
    private static DecimalFormat NUMBER_FORMAT = new DecimalFormat("000");
    private CoordinatorLayout coordinatorLayout;
    /**
     * Starts true, so the first onStart does not reload what onCreate already started.
     */
    private boolean active = true;

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackClicked(view);
        }
    };

    /**
     * The player is shared across the app. On completion it is reset only when less than 1000 ms
     * remained. For example, duration 60000 at position 59500 leaves 500, so it resets.
     */
    private void setupMediaPlayer() {
        mediaPlayer = TamilQuran.getMediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition() < 1000) {
                    mediaPlayer.reset();
                }
            }
        });
    }

    private void onBackClicked(View view) {
        switch (view.getId()) {
            case R.id.releatedverse_go_back:
                finish();
                applyExitTransition();
                break;
        }
    }

    private void startPlayback(final int verseNumber, final MediaPlayer player) {
        mediaPlayer.start();
        Log.d("ReleatedVerseActivity", "playVerseQirath !!: verseNumber : " + verseNumber);
    }

    /**
     * Surah 1 verse 0 is mapped to file "001001". Every other pair records the current ayah and
     * uses the numbers as given. Offline, only a snackbar is shown.
     */
    private void playVerse(int surahNumber, int verseNumber) {
        if (NetworkUtils.isNetworkAvailable()) {
            String baseUrl = getQirathUrl(this);
            String urlForQirath = null;
            if (surahNumber == 1 && verseNumber == 0) {
                urlForQirath = baseUrl + "/" + NUMBER_FORMAT.format(surahNumber) + NUMBER_FORMAT.format(verseNumber + 1) + ".mp3";
            } else {
                TamilQuran.setCurrentAyah(verseNumber);
                urlForQirath = baseUrl + "/" + NUMBER_FORMAT.format(surahNumber) + NUMBER_FORMAT.format(verseNumber) + ".mp3";
            }

            Log.d("ReleatedVerseActivity", "urlForQirath : " + urlForQirath);
            try {
                // MediaPlayer accepts setDataSource only in the idle state, which reset restores.
                // An exception from it is caught and logged below, and nothing plays.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(urlForQirath);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        startPlayback(verseNumber, mp);
                    }
                });
                // prepareAsync returns at once, and playback starts in onPrepared when buffering
                // is done.
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                Log.d("ReleatedVerseActivity", "playVerseQirath: e ", e);
                e.printStackTrace();
            }
        } else {
            showSnackbar(coordinatorLayout, getString(R.string.no_internet));
        }

    }

    private void setupViews() {
        backButton = findViewById(R.id.releatedverse_go_back);
        backButton.setOnClickListener(backClickListener);
        titleText = findViewById(R.id.releatedverse_toolbar_title);
        titleText.setText(title);
        coordinatorLayout = findViewById(R.id.releatedverse_coordinatorlayout);
        recyclerView = findViewById(R.id.releatedverse_recyclerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recyclerview_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    /**
     * The observer is kept both alone and in the composite so that onDestroy can dispose it.
     */
    private void loadVerses() {


        // Database reads run on a single background thread, so a restarted load waits for the
        // previous one. Items arrive on the main thread so onNext can update the RecyclerView.
        Observable<TextSixTuple> observable = createVerseObservable()
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread());

        DisposableObserver<TextSixTuple> observer = createVerseObserver();
        observable.subscribe(observer);
        disposable = observer;
        disposables.add(disposable);
    }

    private Observable<TextSixTuple> createVerseObservable() {

        return Observable.create(new ObservableOnSubscribe<TextSixTuple>() {
            @Override
            public void subscribe(ObservableEmitter<TextSixTuple> e) throws Exception {
                emitter = e;

                // For example, "2:5;3:7" gives "2:5" and "3:7". Each pair is split at ":" into
                // surah "2" and verse "5". An exception thrown here, such as from a null
                // versesData, reaches onError, which does nothing.
                String[] allVerses = versesData.split(";");
                final String[] allVerseFilter = new String[allVerses.length];
                System.arraycopy(allVerses, 0, allVerseFilter, 0, allVerses.length);

                for (String rawData : allVerseFilter) {
                    // Once onStop clears active, the remaining entries skip their reads and
                    // complete the stream. The emitter ignores any completion after the first.
                    if (active) {
                        Log.d("ReleatedVerseActivity", "subscribe: ");
                        String[] surahAndVerse = rawData.split(":");
                        for (int position = 0; position < languages.length; position++) {
                            // A database is opened and closed for each language of each pair, so
                            // three open and close cycles per verse.
                            database = new QuranDatabase(ReleatedVerseActivity.this, languages[position]);
                            database.openDatabase();
                            if (position == 0) {
                                tamilText = database.getRelatedTamilVerse(Integer.parseInt(surahAndVerse[0]), Integer.parseInt(surahAndVerse[1]));
                            } else if (position == 1) {
                                englishText = database.getRelatedEnglishVerse(Integer.parseInt(surahAndVerse[0]), Integer.parseInt(surahAndVerse[1]));
                            } else {
                                arabicText = database.getRelatedQuranVerse(Integer.parseInt(surahAndVerse[0]), Integer.parseInt(surahAndVerse[1]));

                            }
                            database.close();
                        }
                        // The label is a fixed prefix followed by the pair in brackets, for
                        // example ending "2:5]".
                        String referenceText = "[\u0b85\u0bb2\u0bcd\u0b95\u0bc1\u0bb0\u0bcd\u0b86\u0ba9\u0bcd " + surahAndVerse[0] + ":" + surahAndVerse[1] + "]";
                        // The argument order is Arabic, Tamil, English, reference, surah, verse.
                        TextSixTuple threeTexts = new TextSixTuple(arabicText, tamilText, englishText, referenceText, surahAndVerse[0], surahAndVerse[1]);
                        emitter.onNext(threeTexts);
                    } else {
                        emitter.onComplete();
                    }

                }
                emitter.onComplete();
            }
        });
    }

    private DisposableObserver<TextSixTuple> createVerseObserver() {
        return new DisposableObserver<TextSixTuple>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(TextSixTuple tuple) {
                // The first item creates and attaches the adapter. Later items hand over the same
                // list and redraw it all. Tapping an item passes its surah and verse strings to
                // onVerseSelected.
                verses.add(tuple);
                if (verses.size() == 1) {
                    verseAdapter = new RelatedVersesAdapter(ReleatedVerseActivity.this,
                            verses, (surahNumber, verseNumber1) -> onVerseSelected(surahNumber, verseNumber1));
                    recyclerView.setAdapter(verseAdapter);
                } else {
                    Log.d("ReleatedVerseActivity", "onNext: else");
                    verseAdapter.setVerses(verses);
                    verseAdapter.notifyDataSetChanged();
                }

            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViews must run before loadVerses, because onNext uses recyclerView.
        setContentView(R.layout.activity_releated_verse);
        if (getIntent() != null) {
            versesData = getIntent().getStringExtra(VERSES_EXTRA);
            title = getIntent().getStringExtra(TITLE_EXTRA);
        }
        setupViews();
        loadVerses();
        setupMediaPlayer();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops delivery to onNext once the activity is gone.
        disposable.dispose();
        disposables.clear();
        disposables.dispose();
        database.close();
        // The player outlives this activity, so its listeners, which reference it, are cleared
        // here.
        mediaPlayer.setOnCompletionListener(null);
        mediaPlayer.setOnPreparedListener(null);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // After a stop, the list is cleared first so that the reload's first item creates a new
        // adapter.
        if (!active) {
            active = true;
            verses.clear();
            loadVerses();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared before completing the stream, so the loop stops reading at its next entry.
        // onStart loads the verses again.
        active = false;
        emitter.onComplete();
    }

    @Override
    public void onVerseSelected(String surahNumber, String verseNumber) {
        // The adapter passes the numbers as strings. Non-numeric text throws
        // NumberFormatException.
        playVerse(Integer.parseInt(surahNumber), Integer.parseInt(verseNumber));
    }
}
