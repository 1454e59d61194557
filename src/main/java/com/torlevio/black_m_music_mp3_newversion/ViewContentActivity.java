/*
 * Shows one content item in a WebView and, for mp3 items, also plays its audio through a
 * MediaPlayer driven by on-screen controls. onCreate reads the selected entity and the full list
 * from the intent, finds the item's index by name, sets up ads, controls and the WebView, then
 * starts playback. playMusic resets and prepares the player from assets or a server path.
 * onPrepared starts it and launches a runnable that repeats every 100 ms to refresh the labels and
 * seek bar. onCompletion and the prev/next buttons pick another index, and playByPositionContent
 * reloads both the audio and the page; the favourite menu item toggles a database row keyed by the
 * current title.
 */
package com.torlevio.black_m_music_mp3_newversion;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.torlevio.black_m_music_mp3_newversion.entity.ContentEntity;
import com.torlevio.black_m_music_mp3_newversion.util.AudioInterface;
import com.torlevio.black_m_music_mp3_newversion.util.Constant;
import com.torlevio.black_m_music_mp3_newversion.util.DatabaseHandler;
import com.torlevio.black_m_music_mp3_newversion.util.Utilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ViewContentActivity extends ActionBarActivity implements
		OnSeekBarChangeListener, OnCompletionListener, OnPreparedListener {

	/**
	 * Playback states kept in the state field: in STOP the play button calls playMusic, in PLAY it
	 * pauses, and in PAUSE it resumes.
	 */
	private static final int STATE_STOP = 0;
	private static final int STATE_PLAY = 1;
	private static final int STATE_PAUSE = 2;

	private TextView musicCurrDurationLabel;
	private TextView musicTotalDurationLabel;
	private Toolbar toolbar;
	private Menu menu;
	private LinearLayout webviewLayout;
	private WebView webViewContent;
	private LinearLayout linearMusicPlayer;
	private SeekBar seekBarPlayer;

	/**
	 * Every item the player can move through; contentPosition and the random shuffle index both
	 * index into this list.
	 */
	private ArrayList<ContentEntity> listAllContent;
	private ArrayList<ContentEntity> allContents;
	private DatabaseHandler db;
	private ContentEntity contentSelected;
	/**
	 * Index of the current item in listAllContent. Prev only steps down while it is above 0, and
	 * next only steps up while it is below sizeContent - 1.
	 */
	private int contentPosition;
	private String pathContent;
	private String pathURL;
	private String titleContent;
	private String contentCategory;
	private String contentType;
	private String contentMp3;
	/**
	 * Cached once in onCreate for the next button, while onCompletion reads listAllContent.size()
	 * directly.
	 */
	private int sizeContent;

	private MediaPlayer mp;
	private AudioInterface audioInterface;
	private int state;
	/**
	 * Repeat and shuffle are kept exclusive by their buttons: switching one on clears the other
	 * and resets its icon.
	 */
	private boolean isShuffle;
	private boolean isRepeat;

	private ImageView btRepeat;
	private ImageView btPrev;
	private ImageView btPlay;
	private ImageView btNext;
	private ImageView btShuffle;

	private Utilities utility = new Utilities();
	private Handler mHandler = new Handler();
	private boolean clickedNext;

	/**
	 * Each tick reads the duration and position in milliseconds, shows both as timer text, and
	 * sets the seek bar from their percentage. It then reposts itself, so it keeps running until
	 * removeCallbacks is called.
	 */
	private Runnable jobTimerTask = new Runnable() {
		public void run() {
			long totalMusicDuration = mp.getDuration();
			long currMusicDuration = mp.getCurrentPosition();
			String totalInTimer = utility
					.convertMilliSecondsToTimer(totalMusicDuration);
			musicTotalDurationLabel.setText(totalInTimer);
			String currMusicDurationInTimer = utility
					.convertMilliSecondsToTimer(currMusicDuration);
			musicCurrDurationLabel.setText(currMusicDurationInTimer);
			int currentProgress = utility.getProgressPercentage(
					currMusicDuration, totalMusicDuration);
			seekBarPlayer.setProgress(currentProgress);
			mHandler.postDelayed(this, 100);
		}
	};

	final Handler myHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contentdetail);

		// getting the data from intent
		contentSelected = getIntent().getParcelableExtra(
				Constant.KEY_CONTENT_TITLE);

		titleContent = contentSelected.getName();
		pathContent = contentSelected.getPath();
		contentCategory = contentSelected.getCategory();
		contentType = contentSelected.getType();
		contentMp3 = contentSelected.getPathMp3();

		listAllContent = getIntent().getParcelableArrayListExtra(
				Constant.KEY_LIST_ALLCONTENT);

		// Finds the item by name. With duplicate names the first match wins, and an unmatched name
		// gives index 0.
		contentPosition = getCurrentPosition(titleContent);

		// get the size of the list every time we come
		sizeContent = listAllContent.size();

		db = new DatabaseHandler(this);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(titleContent);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		// ads display
		AdView adBanner = (AdView) findViewById(R.id.adView);
		NativeExpressAdView adNative = (NativeExpressAdView) findViewById(R.id.adNative);
		// Only one of the two ad views is loaded, and the other is hidden, according to the
		// compile-time ad type.
		if (Constant.ADS_TYPE == Constant.ADS_BANNER) {
			adBanner.loadAd(new AdRequest.Builder().build());
			adNative.setVisibility(View.GONE);
		} else {
			adNative.loadAd(new AdRequest.Builder().build());
			adBanner.setVisibility(View.GONE);
		}

		// displaying the music player/navigator
		linearMusicPlayer = (LinearLayout) findViewById(R.id.linear_musicplayer);
		// The player, state and control listeners are created only for mp3 content; for other
		// types mp stays null and the player layout is hidden.
		if (contentType.equals(Constant.CONTENTTYPE_MP3)) {
			linearMusicPlayer.setVisibility(View.VISIBLE);

			mp = new MediaPlayer();
			seekBarPlayer = (SeekBar) findViewById(R.id.playerProgressBar);
			seekBarPlayer.setOnSeekBarChangeListener(this);
			mp.setOnCompletionListener(this);
			mp.setOnPreparedListener(this);
			state = STATE_STOP;

			btRepeat = (ImageView) findViewById(R.id.btRepeat);
			btPrev = (ImageView) findViewById(R.id.btPrev);
			btPlay = (ImageView) findViewById(R.id.btPlay);
			btNext = (ImageView) findViewById(R.id.btNext);
			btShuffle = (ImageView) findViewById(R.id.btShuffle);

			// when button repeat is clicked
			btRepeat.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// enable / disable repeat mode
					if (isRepeat) {
						isRepeat = false;
						String msgRepeat = getString(R.string.msgplayer_repeatOFF);
						Toast.makeText(getApplicationContext(), msgRepeat,
								Toast.LENGTH_SHORT).show();
						btRepeat.setImageResource(R.drawable.bt_repeatmusic);
					} else {

						// if repeat is ON, shuffle is OFF
						isRepeat = true;
						Toast.makeText(getApplicationContext(),
								"Repeat is ON", Toast.LENGTH_SHORT).show();
						isShuffle = false;
						btRepeat.setImageResource(R.drawable.bt_repeatmusic_focused);
						btShuffle.setImageResource(R.drawable.bt_shufflemusic);
					}
				}
			});

			// when button previous is clicked
			btPrev.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// stop is called only from the play or pause state, and a failure is just
					// logged. playMusic then resets the player before loading the previous item.
					if (contentPosition > 0) {
						if (state == STATE_PLAY || state == STATE_PAUSE) {
							try {
								mp.stop();
								state = STATE_STOP;
							} catch (IllegalStateException e) {
								e.printStackTrace();
							}
						}
						contentPosition--;
						playByPositionContent(contentPosition);
					} else {
						String msgPrev = getString(R.string.msgplayer_noprev);
						Toast.makeText(getApplicationContext(), msgPrev,
								Toast.LENGTH_SHORT).show();
					}
				}
			});

			// when button play/pause button is clicked
			btPlay.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Toggles between pause and resume using state; from STOP it reloads the
					// current item from scratch through playMusic.
					if (state == STATE_PLAY) {
						try {
							mp.pause();
							state = STATE_PAUSE;
							btPlay.setImageResource(R.drawable.bt_playmusic);
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}
					} else if (state == STATE_PAUSE) {
						try {
							mp.start();
							state = STATE_PLAY;
							btPlay.setImageResource(R.drawable.bt_pausemusic);
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}
					} else {
						playMusic();
					}
				}
			});

			// when button next is clicked
			btNext.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// At the last item the toast is shown and the position wraps to 0, so playback
					// restarts from the first item instead of stopping.
					if (contentPosition < (sizeContent - 1)) {
						if (state == STATE_PLAY || state == STATE_PAUSE) {
							try {
								mp.stop();
								state = STATE_STOP;
							} catch (IllegalStateException e) {
								e.printStackTrace();
							}
						}
						contentPosition++;
						playByPositionContent(contentPosition);
					} else {
						String msgNext = getString(R.string.msgplayer_nonext);
						Toast.makeText(getApplicationContext(), msgNext,
								Toast.LENGTH_SHORT).show();
						contentPosition = 0;
						playByPositionContent(contentPosition);
					}
				}
			});

			// when button suffle is clicked
			btShuffle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (isShuffle) {
						isShuffle = false;
						String msgShuffle = getString(R.string.msgplayer_repeatOFF);
						Toast.makeText(getApplicationContext(), msgShuffle,
								Toast.LENGTH_SHORT).show();
						btShuffle.setImageResource(R.drawable.bt_shufflemusic);
					} else {
						isShuffle = true;
						String msgShuffle = getString(R.string.msgplayer_suffleON);
						Toast.makeText(getApplicationContext(), msgShuffle,
								Toast.LENGTH_SHORT).show();
						isRepeat = false;
						btShuffle
								.setImageResource(R.drawable.bt_shufflemusic_focused);
						btRepeat.setImageResource(R.drawable.bt_repeatmusic);

					}
				}
			});
		} else {
			linearMusicPlayer.setVisibility(View.GONE);
		}
		// define mp3 navigator
		musicCurrDurationLabel = (TextView) findViewById(R.id.musicCurrDurationLabel);
		musicTotalDurationLabel = (TextView) findViewById(R.id.musicTotalDurationLabel);
		// Looked up again here so seekBarPlayer is set even when the mp3 branch above was skipped.
		seekBarPlayer = (SeekBar) findViewById(R.id.playerProgressBar);
		musicCurrDurationLabel.setText("0:00");
		musicTotalDurationLabel.setText("0:00");

		// loading the html page in webview
		webviewLayout = (LinearLayout) findViewById(R.id.webviewLayout);
		webViewContent = (WebView) findViewById(R.id.webViewContent);
		// A plain WebViewClient keeps link navigation inside this WebView.
		webViewContent.setWebViewClient(new WebViewClient());
		webViewContent.getSettings().setDefaultTextEncodingName("utf-8");
		webViewContent.resumeTimers();
		webViewContent.getSettings().setJavaScriptEnabled(true);
		webViewContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(
				true);
		webViewContent.getSettings().setBuiltInZoomControls(false);
		// Local file access is enabled only when pages come from assets rather than the server.
		webViewContent.getSettings().setAllowFileAccess(Constant.HTML_TYPE != Constant.HTML_ONLINE);
		audioInterface = new AudioInterface(this);
		// The JavaScript bridge is exposed to page scripts under the name "AudioInterface" and is
		// released in onDestroy.
		webViewContent.addJavascriptInterface(audioInterface, "AudioInterface");

		// checking the html type either it is in assets or on the server
		if (Constant.HTML_TYPE == Constant.HTML_ONLINE)
			pathURL = "http://content.example/media/" + pathContent;
		else
			pathURL = Constant.PATH_ASSET + pathContent;

		webViewContent.loadUrl(pathURL);

		// Requests focus on touch down and up, then returns false so the WebView still handles the
		// event itself.
		webViewContent.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				return false;
			}
		});
		// checking the type of content , either html or mp3 file
		// if it is mp3 file , we will call a play method here itself
		if (contentType.equals(Constant.CONTENTTYPE_MP3))
			playMusic();
	}

	/**
	 * Loads contentSelected into the player. reset() returns the player to idle, which allows
	 * setDataSource whatever state the previous track left it in. Any exception is printed and not
	 * rethrown.
	 */
	private void playMusic() {

		String mp3File = contentSelected.getPathMp3();
		try {
			state = STATE_PLAY;
			mp.reset();
			// checking either the mp3 is in assets or on the server
			if (Constant.HTML_TYPE == Constant.HTML_OFFLINE) {
				// The asset descriptor's offset and length are passed with the descriptor, and it
				// is closed once the data source has been set.
				AssetFileDescriptor afd = getAssets().openFd(mp3File);
				mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
						afd.getLength());
				afd.close();
				mp.prepare();
			} else {
				mp3File = "http://content.example/media/" + mp3File;
				// Server tracks prepare asynchronously, so playback and the seek-bar timer begin
				// only in onPrepared.
				mp.setDataSource(mp3File);
				// a server track prepares off the UI thread; onPrepared starts it
				mp.prepareAsync();
			}

			toolbar.setTitle(contentSelected.getName());
			btPlay.setImageResource(R.drawable.pause);
			seekBarPlayer.setProgress(0);
			// Max is 100 to match the percentage that jobTimerTask writes as progress.
			seekBarPlayer.setMax(100);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		updateSeekBarPlayer();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

		if (isRepeat) {
			playMusic();
		} else if (isShuffle) {
			Random rand = new Random();
			int randPosition = rand.nextInt(listAllContent.size());
			playByPositionContent(randPosition);
		} else if (contentPosition < (listAllContent.size() - 1)) {
			contentPosition++;
			playByPositionContent(contentPosition);
		} else {
			contentPosition = 0;
			playByPositionContent(contentPosition);
		}

	}

	/**
	 * Switches to the item at playPosition and refreshes titleContent, so the favourite toggle
	 * then acts on the new item. Audio is restarted before the page is loaded.
	 */
	private void playByPositionContent(int playPosition) {

		contentSelected = listAllContent.get(playPosition);
		titleContent = contentSelected.getName();
		pathContent = contentSelected.getPath();
		if (Constant.HTML_TYPE == Constant.HTML_ONLINE)
			pathURL = "http://content.example/media/" + pathContent;
		else
			pathURL = Constant.PATH_ASSET + pathContent;

		playMusic();
		webViewContent.loadUrl(pathURL);

	}

	/**
	 * Queues the first tick 100 ms later; jobTimerTask then reschedules itself.
	 */
	public void updateSeekBarPlayer() {
		mHandler.postDelayed(jobTimerTask, 100);
	}

	/**
	 * Linear scan over listAllContent comparing names with equals, stopping at the first hit.
	 */
	private int getCurrentPosition(String titleContent) {
		int curPosition = 0;
		for (int i = 0; i < listAllContent.size(); i++) {
			ContentEntity tempObj = listAllContent.get(i);
			String tempObjTitle = tempObj.getName();
			if (tempObjTitle.equals(titleContent)) {
				curPosition = i;
				break;
			}
		}
		return curPosition;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_detail, menu);
		this.menu = menu;
		FirstFav();
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Detaches the WebView, clears its history and cache, blanks it, pauses it, destroys it, and
	 * nulls the field so it cannot be reused.
	 */
	public void destroyWebView() {
		// Remove the WebView from its parent view first
		webviewLayout.removeAllViews();

		webViewContent.clearHistory();
		webViewContent.clearCache(true);

		// Load a blank page
		webViewContent.loadUrl("about:blank");

		webViewContent.onPause();
		webViewContent.removeAllViews();
		webViewContent.destroyDrawingCache();

		// NOTE: This pauses JavaScript execution for ALL WebViews,
		// do not use if you have other WebViews still alive.
		// If you create another WebView after calling this method,
		// make sure to call mWebView.resumeTimers().
		webViewContent.pauseTimers();

		// Release the WebView's resources
		webViewContent.destroy();

		// Null out the reference so that you don't end up re-using it.
		webViewContent = null;
	}

	@Override
	public void onBackPressed() {
		destroyWebView();
		if (mp != null) {
			mp.reset();
			mp.release();
			mp = null;
			mHandler.removeCallbacks(jobTimerTask);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		// Removing the timer first stops jobTimerTask from reading the player after it is
		// released.
		mHandler.removeCallbacks(jobTimerTask);
		if (mp != null) {
			mp.release();
			mp = null;
		}
		audioInterface.release();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		case R.id.menu_fav:
			List<ContentEntity> listContentDb = db.getFavRow(titleContent);
			if (listContentDb.size() == 0)
				AddtoFav();
			else {
				if (listContentDb.get(0).getName().equals(titleContent))
					RemoveFav();
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Assumes the favourite action is item 0 of menu_detail; its icon switches to the highlighted
	 * state after the insert.
	 */
	public void AddtoFav() {
		db.AddtoFavorite(contentSelected);
		Toast.makeText(getApplicationContext(), "Added to Favorite",
				Toast.LENGTH_SHORT).show();
		menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.fav_hover));
	}

	public void RemoveFav() {
		db.RemoveFav(titleContent);
		Toast.makeText(getApplicationContext(), "Removed from Favorite",
				Toast.LENGTH_SHORT).show();
		menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.fav));
	}

	/**
	 * Sets the initial favourite icon from the database: highlighted only when a stored row's name
	 * matches the current title.
	 */
	public void FirstFav() {
		List<ContentEntity> listContentDb = db.getFavRow(titleContent);
		if (listContentDb.size() == 0) {
			menu.getItem(0).setIcon(
					getResources().getDrawable(R.drawable.fav));
		} else {
			if (listContentDb.get(0).getName().equals(titleContent)) {
				menu.getItem(0).setIcon(
						getResources().getDrawable(R.drawable.fav_hover));
			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	/**
	 * When user starts moving the progress handler
	 * */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Stops the timer so its progress updates do not fight the user's drag.
		mHandler.removeCallbacks(jobTimerTask);
	}

	/**
	 * When user stops moving the progress hanlder
	 * */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Converts the released bar position back to milliseconds of the track, seeks there, and
		// then restarts the timer.
		mHandler.removeCallbacks(jobTimerTask);
		int totalDuration = mp.getDuration();
		int currentPosition = utility.progressToTimer(seekBar.getProgress(),
				totalDuration);

		mp.seekTo(currentPosition);

		updateSeekBarPlayer();
	}

}
