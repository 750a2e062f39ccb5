/*
 * Shows the saved Quran reading bookmark above a list of all sura names with their meanings, and
 * opens the reader at that bookmark when its text is tapped. onCreateView builds the views and
 * list once, and onResume rewrites the bookmark text from storage each time the fragment returns
 * to the foreground, so a bookmark set in the reader appears on return. Both paths read the same
 * string array from BookmarkPrefs, where null means no bookmark.
 */
package com.dravelor.tq.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;
import com.dravelor.tq.activity.BaseActivity;
import com.dravelor.tq.activity.QuranWebViewActivity;

import app.adapter.SuraListAdapter;
import app.bookmark.BookmarkPrefs;

import java.util.Arrays;

public class QuranBookmarkFragment extends Fragment{



	private RecyclerView bookmarkRecyclerView;
	private TextView bookmarkTextView;
	private TextView quranBookmarkView;
	private TextView noBookmarkView;

	private SuraListAdapter bookmarkAdapter;
	private View rootView;

	/**
	 * One listener field is reused for clicks, and onBookmarkClick routes them by view id; only
	 * tv_bookmark has it attached here.
	 */
	private View.OnClickListener bookmarkClickListener = v -> onBookmarkClick(v);

	private void onBookmarkClick(View v) {

		int viewId = v.getId();
		if (viewId == R.id.tv_bookmark){

			openBookmark();

		}
	}

	/**
	 * Index 0 is the sura number, 1 the verse number and 2 the name shown in the title, so for
	 * sura "2" the title becomes "2.  " followed by the name. A null bookmark makes a tap do
	 * nothing.
	 */
	private void openBookmark(){
		String[] bookmark = BookmarkPrefs.getBookmark(getActivity());

		if (bookmark != null){
			Intent webViewIntent = new Intent(getActivity(), QuranWebViewActivity.class);
			webViewIntent.putExtra(QuranWebViewActivity.DATA_EXTRA, "chapter" + bookmark[0]);
			webViewIntent.putExtra(QuranWebViewActivity.SURAH_NUMBER_EXTRA, bookmark[0]);
			webViewIntent.putExtra(QuranWebViewActivity.VERSE_NUMBER_EXTRA, bookmark[1]);
			webViewIntent.putExtra(QuranWebViewActivity.TITLE_EXTRA, bookmark[0] + ".  " +  bookmark[2]);
			webViewIntent.putExtra(QuranWebViewActivity.ACTIVITY_NAME_EXTRA, "Quran");
			startActivity(webViewIntent);
			((BaseActivity) getActivity()).applyEnterTransition();

		}
	}





private void initViews(){
	bookmarkTextView = rootView.findViewById(R.id.tv_bookmark);
	bookmarkTextView.setOnClickListener(bookmarkClickListener);
	quranBookmarkView = rootView.findViewById(R.id.quran_bookmark);
	noBookmarkView = rootView.findViewById(R.id.no_bookmark);
	CoordinatorLayout coordinatorLayout = rootView.findViewById(R.id.quran_coordinatorlayout);
	bookmarkRecyclerView = rootView.findViewById(R.id.quran_recyclerview);
	 // The name and meaning arrays are passed side by side, so the list expects them to have the
	 // same order and length.
	 bookmarkAdapter = new SuraListAdapter(Arrays.asList(getResources().getStringArray(R.array.suraNames)), Arrays.asList(getResources().getStringArray(R.array.suraNameMeanings)),getActivity());
	LinearLayoutManager layoutManager =new LinearLayoutManager(getActivity());
	bookmarkRecyclerView.setLayoutManager(layoutManager);
	bookmarkRecyclerView.setItemAnimator(new DefaultItemAnimator());
	DividerItemDecoration
			dividerItemDecoration = new DividerItemDecoration(bookmarkRecyclerView.getContext(), layoutManager.getOrientation());
	dividerItemDecoration.setDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.recyclerview_divider));
	bookmarkRecyclerView.addItemDecoration(dividerItemDecoration);
	bookmarkRecyclerView.setAdapter(bookmarkAdapter);
}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_quran_athiyayam, container, false);
		initViews();


		return rootView;
	}


	@Override
	public void onResume() {
		super.onResume();

		String[] bookmark = BookmarkPrefs.getBookmark(getActivity());

		if (bookmark != null ){
			StringBuilder builder = new StringBuilder();
			builder.append(getString(R.string.athiyayam));
			builder.append(" ");
			builder.append(bookmark[0]);
			builder.append(" [").append(bookmark[2]).append("], ");
			builder.append(getString(R.string.vasanam));
			builder.append(": ");
			builder.append(bookmark[1]);
			// The text follows the pattern "<chapter label> <number> [<name>], <verse label>:
			// <verse> [<field 6>]", with field 3 on the next line.
			builder.append(" [").append(bookmark[6]).append("]");
			builder.append(System.getProperty("line.separator"));
			builder.append(bookmark[3]);
			bookmarkTextView.setText(builder.toString());
			quranBookmarkView.setText(getString(R.string.read_bookmark));
			noBookmarkView.setVisibility(View.GONE);
		}else {
			// With no bookmark the text becomes a hint and the no-bookmark view is shown.
			// quranBookmarkView is set only in the bookmark branch, so it keeps whatever text it
			// already had.
			bookmarkTextView.setText(getString(R.string.no_bookmark_title));
			noBookmarkView.setVisibility(View.VISIBLE);
		}


	}
}
