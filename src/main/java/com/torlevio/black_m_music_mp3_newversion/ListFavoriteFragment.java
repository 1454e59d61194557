/*
 * Shows the favourite entries stored in DatabaseHandler as a ListView, or a placeholder text when
 * there are none. The entries are loaded in onCreateView and loaded again in every onResume, so
 * changes made on other screens appear when the user returns. Each load re-assigns the cycling
 * icons and builds a new adapter. The shared DatabaseManager is initialised in onCreateView, and
 * the database is closed in onPause and onDestroyView if it is still open. Tapping a row opens
 * ViewContentActivity with that entry and the whole favourites list.
 */
package com.torlevio.black_m_music_mp3_newversion;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlevio.black_m_music_mp3_newversion.adapter.ListContentAdapter;
import com.torlevio.black_m_music_mp3_newversion.entity.ContentEntity;
import com.torlevio.black_m_music_mp3_newversion.util.Constant;
import com.torlevio.black_m_music_mp3_newversion.util.DatabaseHandler;
import com.torlevio.black_m_music_mp3_newversion.util.FilterAction;

import java.util.ArrayList;

public class ListFavoriteFragment extends Fragment implements FilterAction{
	private ListView lvFavorite;
	private TextView txt_no;
	private LinearLayout li;
	private int textlength = 0;

	private ArrayList<ContentEntity> allContents;
	private ListContentAdapter adapter;
	private int columnWidth;
	private DatabaseHandler db;
	private ContentEntity selectedContent;
	private DatabaseHandler.DatabaseManager dbManager;

	private int[] resContentIcon = { R.drawable.arrow1, R.drawable.arrow2, R.drawable.arrow3, R.drawable.arrow4 };

	public ListFavoriteFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_favorite, container, false);

		setHasOptionsMenu(true);

		lvFavorite = (ListView) rootView.findViewById(R.id.lsv_fav);
		txt_no = (TextView) rootView.findViewById(R.id.textView1);
		li = (LinearLayout) rootView.findViewById(R.id.linear);

		// initialize the DatabaseHandler
		db = new DatabaseHandler(getActivity());

		// Initialize Database Manager
		dbManager = DatabaseHandler.DatabaseManager.INSTANCE;
		// init must run before the isDatabaseClosed and closeDatabase calls in the lifecycle
		// methods.
		dbManager.init(getActivity());

		allContents = db.getAllData();

		setResIconContent();

		adapter = new ListContentAdapter(getActivity(), R.layout.listcontent_item, allContents, columnWidth, true,
				allContents, this);
		lvFavorite.setAdapter(adapter);

		// With no favourites the text is shown and the list container is made invisible; it keeps
		// its space in the layout rather than being removed.
		if (allContents.size() == 0) {
			txt_no.setVisibility(View.VISIBLE);
			li.setVisibility(View.INVISIBLE);
		} else {
			txt_no.setVisibility(View.INVISIBLE);
			li.setVisibility(View.VISIBLE);
		}

		lvFavorite.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {

				MainActivity mainActivity = (MainActivity) getActivity();
				mainActivity.actionItemClicked(new ActionClickItem() {

					@Override
					public void runClick() {
						// Reads allContents when the click runs, which is the list from the latest
						// load, the same one the current adapter was built from.
						selectedContent = allContents.get(position);
						Intent intent = new Intent(getActivity(), ViewContentActivity.class);
						intent.putExtra(Constant.KEY_CONTENT_TITLE, selectedContent);
						intent.putParcelableArrayListExtra(Constant.KEY_LIST_ALLCONTENT, allContents);
						startActivity(intent);
					}
				});
			}
		});

		return rootView;
	}

	/**
	 * Icons are assigned in list order, cycling through the four arrows: items 0 to 3 get arrow1
	 * to arrow4, and item 4 starts again at arrow1.
	 */
	private void setResIconContent() {
		int resIdPosition = 0;
		for (ContentEntity temp : allContents) {
			if (resIdPosition > 3) {
				resIdPosition = 0;
			}
			temp.setResIcon(resContentIcon[resIdPosition]);
			resIdPosition++;
		}
	}

	@Override
	public void onDestroyView() {
		// Closed here as well as in onPause; the isDatabaseClosed check avoids closing the
		// database twice.
		if (!dbManager.isDatabaseClosed()) {
			dbManager.closeDatabase();
		}
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (!dbManager.isDatabaseClosed()) {
			dbManager.closeDatabase();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		allContents = db.getAllData();
		setResIconContent();
		adapter = new ListContentAdapter(getActivity(), R.layout.listcontent_item, allContents, columnWidth, true,
				allContents, this);
		lvFavorite.setAdapter(adapter);
		if (allContents.size() == 0) {
			txt_no.setVisibility(View.VISIBLE);
			li.setVisibility(View.INVISIBLE);
		} else {
			txt_no.setVisibility(View.INVISIBLE);
			li.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void doFilter(int modeFilter) {
	}

	@Override
	public void setCurrentListContent(ArrayList<ContentEntity> currentListContent) {
	}
}
