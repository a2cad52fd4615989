/*
 * Lists the current person's downloaded items: onCreate sets up an empty title adapter, main()
 * then reads the person's StudyCache once and fills it, and a tap hands the matching item to
 * StudyFragment2.openStudyItem, which opens it from its saved local path.
 */
package com.norvetra.activity.study;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norvetra.activity.study.database.StudyCache;
import com.norvetra.activity.study.model.StudyItem;
import com.norvetra.base.BaseActivity;
import com.norvetra.util.view.BackClickListener;
import com.norvetra.util.view.TopBar;
import com.pridaza.chs.R;

import java.util.ArrayList;

/**
 * The current person's downloaded study items; a tap opens one from its local file.
 */
public class StudyCacheActivity extends BaseActivity {
	/**
	 * Titles are added to the adapter in this list's order, so a row's position indexes the same
	 * item here.
	 */
	private ArrayList<StudyItem> itemList = new ArrayList<StudyItem>();
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study_cache);
		TopBar topBar = (TopBar) findViewById(R.id.study_cache_topbar);
		topBar.setTitle(getString(R.string.download_study));
		topBar.setTopBarClickListener(new BackClickListener(this));
		ListView listView = (ListView) findViewById(R.id.study_cache_list);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				StudyFragment2.openStudyItem(StudyCacheActivity.this, itemList.get(position));
			}
		});
	}

	@Override
	protected void main() {
		// Runs after onCreate, so mAdapter already exists; the database is closed as soon as the
		// rows are read.
		StudyCache studyCache = new StudyCache(this, getPerson().getId());
		itemList = studyCache.getStudyList();
		studyCache.close();
		for (StudyItem item : itemList) {
			mAdapter.add(item.getTitle());
		}
	}
}
