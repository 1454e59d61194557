/*
 * Loads a list of content entries from a JSON source and shows it in a RecyclerView, with
 * pull-to-refresh to reload. fetchData clears every list, then LoadContentTask reads the JSON
 * (from a bundled asset or a URL, depending on Constant.HTML_TYPE) and parses it on the UI thread
 * in onPostExecute. setAdapterToListview then builds mRecyclerViewItems, the list that clicks are
 * resolved against. If the entries span more than one category, it shows category rows instead of
 * entries. It may also insert native ad views and chain-load them. The filter callbacks update
 * modeFilter and mRecyclerViewItems, and onClick uses both to choose between the detail screen and
 * the sub-list screen.
 */
package com.torlevio.black_m_music_mp3_newversion;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.torlevio.black_m_music_mp3_newversion.adapter.RecyclerViewAdapterVer1;
import com.torlevio.black_m_music_mp3_newversion.adapter.RecyclerViewAdapterVer2;
import com.torlevio.black_m_music_mp3_newversion.entity.ContentEntity;
import com.torlevio.black_m_music_mp3_newversion.util.AlertDialogManager;
import com.torlevio.black_m_music_mp3_newversion.util.Constant;
import com.torlevio.black_m_music_mp3_newversion.util.FilterActionVer2;
import com.torlevio.black_m_music_mp3_newversion.util.JsonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListContentFragment extends Fragment implements FilterActionVer2, View.OnClickListener {
	private int columnWidth;
	private int modeFilter;
	private RecyclerView mRecyclerView;

	private MainActivity mainActivity;

	private SwipeRefreshLayout swipeContainer;

	/**
	 * Copy of the parsed entries as Object elements, taken before arrayOfAllContent is overwritten
	 * with category rows; it is handed to the native-ad adapter.
	 */
	private ArrayList<Object> backUpArrayOfContent;
	/**
	 * Full parsed entry list, passed to ViewContentActivity and SubListContentActivity as the
	 * whole content set.
	 */
	private ArrayList<ContentEntity> backUpArrayOfContentV1;
	private ArrayList<String> allListName;
	private ArrayList<String> allListCategory;
	private ArrayList<String> allListFile;
	private ArrayList<String> allListResId;
	private ArrayList<ContentEntity> arrayOfAllContent;

	/**
	 * Shared cursor into the four-element icon arrays; every user wraps it to 0 once it passes 3,
	 * so icons cycle 0,1,2,3,0,…
	 */
	private int resIdPosition;
	private int[] resContentIcon = { R.drawable.arrow1, R.drawable.arrow2, R.drawable.arrow3, R.drawable.arrow4 };
	private int[] resCategoryIcon = { R.drawable.menu1, R.drawable.menu2, R.drawable.menu3, R.drawable.menu4 };

	private AlertDialogManager alert = new AlertDialogManager();

	private RecyclerViewAdapterVer1 adapterVer1;
	private RecyclerViewAdapterVer2 adapterVer2;
	/**
	 * Items the adapter shows and onClick indexes into; it holds ContentEntity rows and, in
	 * native-ad mode, NativeExpressAdView entries at ad positions.
	 */
	private List<Object> mRecyclerViewItems = new ArrayList<Object>();

	public ListContentFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_listcontent, container, false);
		setHasOptionsMenu(true);
		mainActivity = (MainActivity) getActivity();

		// initialize SwipeRefreshLayout
		swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
		swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				fetchData();
			}
		});
		swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

		mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
		mRecyclerView.setHasFixedSize(true);

		// use a linear layout manager
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(layoutManager);

		// These lists must exist before fetchData, because refreshList clears them at its start.
		arrayOfAllContent = new ArrayList<ContentEntity>();
		allListName = new ArrayList<String>();
		allListCategory = new ArrayList<String>();
		allListFile = new ArrayList<String>();
		allListResId = new ArrayList<String>();

		// start loading content
		fetchData();

		return rootView;
	}

	@Override
	public void onClick(View view) {
		// The position counts ad slots too, which matches mRecyclerViewItems because ads are
		// inserted into that same list.
		final int itemPosition = mRecyclerView.getChildLayoutPosition(view);
		final MainActivity mainActivity = (MainActivity) getActivity();
		mainActivity.actionItemClicked(new ActionClickItem() {
			@Override
			public void runClick() {
				// A single category, or a filter in any-query mode, means the rows are entries, so
				// the detail screen opens; otherwise the row is a category and its name is sent to
				// the sub-list screen.
				if (allListCategory.size() == 1) {
					showViewContentActivity(itemPosition);
				} else if (modeFilter == Constant.MODE_FILTER_ANYQUERY) {
					showViewContentActivity(itemPosition);
				} else {
					ContentEntity selectedCategory = (ContentEntity) mRecyclerViewItems.get(itemPosition);
					String titleCategory = selectedCategory.getName();
					Intent intent = new Intent(getActivity(), SubListContentActivity.class);
					intent.putExtra(Constant.KEY_TITLE_CATEGORY, titleCategory);
					intent.putParcelableArrayListExtra(Constant.KEY_LIST_ALLCONTENT, backUpArrayOfContentV1);
					startActivity(intent);
				}
			}
		});
	}

	private void showViewContentActivity(int selectedPosition) {
		ContentEntity tempContent = (ContentEntity) mRecyclerViewItems.get(selectedPosition);
		Intent intent = new Intent(getActivity(), ViewContentActivity.class);
		intent.putExtra(Constant.KEY_CONTENT_TITLE, tempContent);
		intent.putParcelableArrayListExtra(Constant.KEY_LIST_ALLCONTENT, backUpArrayOfContentV1);
		startActivity(intent);
	}

	/**
	 * Empties the adapter and all lists so that a reload rebuilds from scratch rather than
	 * appending duplicates; with a null adapter the view is blank until new data arrives.
	 */
	private void refreshList() {
		mRecyclerViewItems.clear();
		mRecyclerView.setAdapter(null);
		arrayOfAllContent.clear();
		allListName.clear();
		allListCategory.clear();
		allListFile.clear();
		allListResId.clear();
	}

	/**
	 * Swipe-to-refresh and onCreateView both start here. The online source is only fetched when a
	 * network is available, and any other setting skips that check; doInBackground decides from
	 * HTML_TYPE whether the URL is actually used.
	 */
	private void fetchData() {
		refreshList();

		// online source needs a network connection
		if (Constant.HTML_TYPE == Constant.HTML_ONLINE) {
			if (JsonUtils.isNetworkAvailable(getActivity())) {
				new LoadContentTask().execute(Constant.HTML_URL_ONLINE);
			} else {
				showToast("No Network Connection!!!");
			}
			// otherwise load without checking the network
		} else {
			new LoadContentTask().execute(Constant.HTML_URL_ONLINE);
		}

		// The swipe spinner is stopped right after the task starts; the task's progress dialog
		// shows loading instead.
		swipeContainer.setRefreshing(false);
	}

	/**
	 * Must run after arrayOfAllContent and allListCategory are filled. The backups are copied
	 * first because the categorised branch replaces arrayOfAllContent with category rows.
	 */
	public void setAdapterToListview() {
		backUpArrayOfContent = new ArrayList<Object>(arrayOfAllContent);
		backUpArrayOfContentV1 = new ArrayList<ContentEntity>(arrayOfAllContent);

		// if contain category
		if (allListCategory.size() > 1) {

			arrayOfAllContent.clear();
			resIdPosition = 0;

			// add category list to array
			for (int i = 0; i < allListCategory.size(); i++) {
				if (resIdPosition > 3) {
					resIdPosition = 0;
				}

				String categoryName = allListCategory.get(i);
				ContentEntity tempCategory = new ContentEntity();
				tempCategory.setName(categoryName);
				tempCategory.setPath("");
				tempCategory.setCategory(getString(R.string.app_name));
				// Category rows cycle through the four menu icons; they get an empty path and the
				// app name as their category.
				tempCategory.setResIcon(resCategoryIcon[resIdPosition]);
				resIdPosition++;
				arrayOfAllContent.add(tempCategory);
				mRecyclerViewItems.add(tempCategory);
			}

			// if not, then show all content from list
		} else {

			// add all content list to array
			for (int i = 0; i < arrayOfAllContent.size(); i++) {
				mRecyclerViewItems.add(arrayOfAllContent.get(i));
			}
		}

		if (Constant.ADS_TYPE == Constant.ADS_NATIVE) {
			// In the categorised case arrayOfAllContent now holds category rows, so this threshold
			// is compared against the number of categories.
			if (arrayOfAllContent.size() > Constant.MAX_ITEM_SHOW_LISTNATIVE) {
				// add native ads to array
				for (int i = 0; i <= mRecyclerViewItems.size(); i += Constant.ITEMS_PER_AD) {
					NativeExpressAdView adView = new NativeExpressAdView(mainActivity);
					mRecyclerViewItems.add(i, adView);
				}
				mainActivity.hideAdsBottom();
				setUpAndLoadNativeExpressAds();
			} else {
				mainActivity.showAdsBottom();
				mainActivity.showNativeOnBottom();
			}
		} else {
			mainActivity.showBannerOnBottom();
		}

		// Uses the same condition as the ad insertion, so the native-ad adapter is chosen exactly
		// when ad views are in mRecyclerViewItems.
		if (Constant.ADS_TYPE == Constant.ADS_NATIVE && arrayOfAllContent.size() > Constant.MAX_ITEM_SHOW_LISTNATIVE) {
			adapterVer1 = new RecyclerViewAdapterVer1(mainActivity, mRecyclerViewItems, this, allListCategory.size() > 1, backUpArrayOfContent, this);
			mRecyclerView.setAdapter(adapterVer1);
		} else {
			adapterVer2 = new RecyclerViewAdapterVer2(mainActivity, mRecyclerViewItems, this);
			mRecyclerView.setAdapter(adapterVer2);
		}

	}

	/**
	 * Sets up and loads the Native Express ads.
	 */
	private void setUpAndLoadNativeExpressAds() {
		// Use a Runnable to ensure that the RecyclerView has been laid out
		// before
		// setting the ad size for the Native Express ad. This allows us to set
		// the
		// Native Express ad's width to match the full width of the
		// RecyclerView.
		mRecyclerView.post(new Runnable() {
			@Override
			public void run() {
				final float scale = mainActivity.getResources().getDisplayMetrics().density;
				// Visits the same indices where setAdapterToListview inserted ad views. The ad
				// width is converted from pixels to dp; for example, a 1080 px card at density 3.0
				// gives 360 dp.
				for (int i = 0; i <= mRecyclerViewItems.size(); i += Constant.ITEMS_PER_AD) {
					final NativeExpressAdView adView = (NativeExpressAdView) mRecyclerViewItems.get(i);
					CardView cardView = (CardView) mainActivity.findViewById(R.id.ad_card_view);
					final int adWidth = cardView.getWidth() - cardView.getPaddingLeft() - cardView.getPaddingRight();
					AdSize adSize = new AdSize((int) (adWidth / scale), Constant.NATIVE_EXPRESS_AD_HEIGHT);
					adView.setAdSize(adSize);
					adView.setAdUnitId(getString(R.string.admob_native_mainmenu));
				}

				// Load the first Native Express ad in the items list.
				loadNativeExpressAd(0);
			}
		});
	}

	/**
	 * Loads the Native Express ads in the items list.
	 */
	private void loadNativeExpressAd(final int index) {
		// Ads load one after another: each listener, on success or failure, moves on ITEMS_PER_AD
		// slots, and the chain stops once the index passes the end of the list.
		if (index < mRecyclerViewItems.size()) {
			Object item = mRecyclerViewItems.get(index);
			if (!(item instanceof NativeExpressAdView)) {
				// Depends on the ad layout built in setAdapterToListview; any other item at an ad
				// index breaks the chain here.
				throw new ClassCastException("Expected item at index " + index + " to be a Native Express ad.");
			}

			final NativeExpressAdView adView = (NativeExpressAdView) item;

			// Set an AdListener on the NativeExpressAdView to wait for the
			// previous Native Express ad
			// to finish loading before loading the next ad in the items list.
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					// The previous Native Express ad loaded successfully, call
					// this method again to
					// load the
					// next ad in the items list.
					loadNativeExpressAd(index + Constant.ITEMS_PER_AD);
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					// The previous Native Express ad failed to load. Call this
					// method again to try
					// to load
					// the next ad in the items list.
					Log.e("MainActivity", "The previous Native Express ad failed to load. Attempting to" + " load the next Native Express ad in the items list.");

					loadNativeExpressAd(index + Constant.ITEMS_PER_AD);
				}

			});

			// Load the Native Express ad.
			adView.loadAd(new AdRequest.Builder().build());
		}
	}

	public void showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
	}

	private boolean listAssetFiles(String path) {
		String[] list;

		try {
			list = getActivity().getAssets().list(path);
			if (list.length > 0) {

				// This is a folder
				for (String file : list) {
					if (!this.listAssetFiles(path + "/" + file)) {
						return false;
					}
				}
			} else {

				// This is a file
				if (path.contains(".html")) {
					if (resIdPosition > 3) {
						resIdPosition = 0;
					}
					// add file to list
					ContentEntity tempContent = new ContentEntity();
					tempContent.setPath(path);
					String fileName = path.replace("/", "");
					fileName = fileName.replace(".html", "");
					tempContent.setName(fileName);
					tempContent.setResIcon(resContentIcon[resIdPosition]);
					tempContent.setCategory(getString(R.string.app_name));
					resIdPosition++;
					arrayOfAllContent.add(tempContent);
				}
			}
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	/**
	 * Adds the category only if an equal string (case-sensitive) is not already present, keeping
	 * first-seen order; for example, A, B, A gives [A, B].
	 */
	private void addCategoryList(String category) {

		if (allListCategory.size() != 0) {
			boolean exist = false;
			for (int i = 0; i < allListCategory.size(); i++) {
				String addedCategory = allListCategory.get(i);
				if (addedCategory.equals(category)) {
					exist = true;
					break;
				}
			}

			if (!exist) {
				allListCategory.add(category);
			}
		} else {
			allListCategory.add(category);
		}

	}

	private class LoadContentTask extends AsyncTask<String, Void, String> {
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Loading...");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			// call get json from asset json file.
			String jsonValue;

			if (Constant.HTML_TYPE == Constant.HTML_OFFLINE) {
				try {
					// The whole asset is read in one call, sized by available(); an IOException
					// yields null, which onPostExecute reports as a server error.
					InputStream is = getActivity().getAssets().open(Constant.FILE_JSON_NAME);
					int size = is.available();
					byte[] buffer = new byte[size];
					is.read(buffer);
					is.close();
					jsonValue = new String(buffer, "UTF-8");

				} catch (IOException ex) {
					ex.printStackTrace();

					jsonValue = null;
				}

				// call get json from url.
			} else {
				// Any HTML_TYPE other than offline fetches the passed URL.
				jsonValue = JsonUtils.getJSONString(params[0]);
			}

			return jsonValue;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// the screen was left while loading: its dialog went with it
			if (getActivity() == null) {
				return;
			}
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}

			if (result != null && result.length() != 0) {
				try {
					JSONObject jsonobject = new JSONObject(result);
					// Each element must have name, path and category strings. A JSONException
					// stops the loop, but the entries parsed before it are still kept and shown by
					// setAdapterToListview.
					JSONArray jsonArray = jsonobject.getJSONArray(Constant.JSONARRAY_NAME);
					arrayOfAllContent = new ArrayList<ContentEntity>();
					for (int i = 0; i < jsonArray.length(); i++) {

						if (resIdPosition > 3) {
							resIdPosition = 0;
						}

						jsonobject = jsonArray.getJSONObject(i);
						String contentName = jsonobject.getString(Constant.JSONARRAY_CONTENTNAME);
						String contentPath = jsonobject.getString(Constant.JSONARRAY_CONTENTPATH);
						String contentCategory = jsonobject.getString(Constant.JSONARRAY_CONTENTCATEGORY);
						String contentType;
						String contentPathMp3 = "";
						// A missing or null type defaults to an article with an empty MP3 path;
						// when a type is present, the MP3 path key is required too.
						if (jsonobject.isNull(Constant.JSONARRAY_CONTENTTYPE)) {
							contentType = Constant.CONTENTTYPE_ARTICLE;
						} else {
							contentType = jsonobject.getString(Constant.JSONARRAY_CONTENTTYPE);
							contentPathMp3 = jsonobject.getString(Constant.JSONARRAY_CONTENTPATHMP3);
						}

						// add file to list
						ContentEntity tempContent = new ContentEntity();
						tempContent.setName(contentName);
						tempContent.setPath(contentPath);
						tempContent.setCategory(contentCategory);
						tempContent.setResIcon(resContentIcon[resIdPosition]);
						tempContent.setType(contentType);
						tempContent.setPathMp3(contentPathMp3);
						resIdPosition++;

						addCategoryList(tempContent.getCategory());

						arrayOfAllContent.add(tempContent);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				setAdapterToListview();

			} else {
				// On a null or empty response no adapter is set, so the list stays empty after
				// refreshList.
				showToast("Server Connection Error");
				alert.showAlertDialog(getActivity(), "Server Connection Error", "May Server Under Maintaines Or Low Network",
						false);
			}

		}
	}

	@Override
	public void doFilter(int modeFilter) {
		this.modeFilter = modeFilter;
	}

	@Override
	public void setCurrentListContent(List<Object> currentListContent) {
		// Copied so that later changes to the caller's list do not shift the positions onClick
		// resolves.
		this.mRecyclerViewItems = new ArrayList<Object>(currentListContent);
	}
}
