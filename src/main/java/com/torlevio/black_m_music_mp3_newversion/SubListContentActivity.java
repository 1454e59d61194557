/*
 * Lists the contents of one category, taking the category title and the full content list from the
 * launching intent. Entries whose category equals the title are copied into categoryContents,
 * which backs both the adapter and the click handler, so a list position maps straight to an
 * entry. Tapping an entry opens ViewContentActivity with that entry and the filtered list, and the
 * toolbar's up button closes the screen.
 */
package com.torlevio.black_m_music_mp3_newversion;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torlevio.black_m_music_mp3_newversion.adapter.ListContentAdapter;
import com.torlevio.black_m_music_mp3_newversion.entity.ContentEntity;
import com.torlevio.black_m_music_mp3_newversion.util.Constant;
import com.torlevio.black_m_music_mp3_newversion.util.FilterAction;

import java.util.ArrayList;

public class SubListContentActivity extends ActionBarActivity implements FilterAction {
	private ArrayList<ContentEntity> categoryContents;
	private int columnWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sublistcontent);

		// The title serves as both the toolbar text and the exact category key for the filter
		// below.
		String titleCategory = getIntent().getStringExtra(Constant.KEY_TITLE_CATEGORY);
		ArrayList<ContentEntity> allContents = getIntent().getParcelableArrayListExtra(Constant.KEY_LIST_ALLCONTENT);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(titleCategory);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The match is exact and case-sensitive: with a title of "Pop", an entry in category "pop"
		// is left out, and a title that matches nothing leaves the list empty.
		categoryContents = new ArrayList<ContentEntity>();
		for (ContentEntity content : allContents) {
			if (content.getCategory().equals(titleCategory)) {
				categoryContents.add(content);
			}
		}

		ListView lvContent = (ListView) findViewById(R.id.lsv_content);
		lvContent.setAdapter(new ListContentAdapter(this, R.layout.listcontent_item, categoryContents, columnWidth,
				true, categoryContents, this));
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent(SubListContentActivity.this, ViewContentActivity.class);
				intent.putExtra(Constant.KEY_CONTENT_TITLE, categoryContents.get(position));
				// The filtered list, not the full one, is passed on, so the next screen sees only
				// this category.
				intent.putParcelableArrayListExtra(Constant.KEY_LIST_ALLCONTENT, categoryContents);
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void doFilter(int modeFilter) {
	}

	@Override
	public void setCurrentListContent(ArrayList<ContentEntity> currentListContent) {
	}
}
