/*
 * Plays audio for JavaScript running in a WebView through its @JavascriptInterface methods, using
 * one MediaPlayer and a state field (stop, play, pause) to decide whether a call resumes, restarts
 * or does nothing. play resumes only when paused on the same name; any other call resets the
 * player and loads the name either from app assets or from the hosting base URL, as
 * Constant.HTML_TYPE selects. release is not exposed to JavaScript.
 */
package com.torlevio.black_m_music_mp3_newversion.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.webkit.JavascriptInterface;

import java.io.IOException;

public class AudioInterface {
    private static final int STATE_STOP = 0;
    private static final int STATE_PLAY = 1;
    private static final int STATE_PAUSE = 2;
    private Context context;
    private MediaPlayer mp;
    private String fileName;
    private int state;

    public AudioInterface(Context context) {
        this.context = context;
        this.mp = new MediaPlayer();
        this.fileName = "";
        this.state = STATE_STOP;
    }

    @JavascriptInterface
    public void play(String audio) {
        // Resume path: play("a.mp3"), pause(), play("a.mp3") continues where it paused, while
        // play("b.mp3") loads b from the start.
        if (state == STATE_PAUSE && fileName.equals(audio)) {
            try {
                mp.start();
                state = STATE_PLAY;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        } else {
            fileName = audio;
            try {
                // reset returns the player to idle so setDataSource is allowed whatever state it
                // was left in.
                mp.reset();
            if(Constant.HTML_TYPE==Constant.HTML_OFFLINE)
            {
                AssetFileDescriptor afd = context.getAssets().openFd(fileName);
                // Offset and length let the player read one entry inside the packed assets rather
                // than a standalone file.
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            }else
            {
                // fileName keeps the plain name so a paused track can be resumed
                mp.setDataSource(Constant.HTML_URL_HOSTING+audio);

            }

                // prepare blocks until the source is ready, so a remote file delays the return of
                // play.
                mp.prepare();
                mp.start();
                state = STATE_PLAY;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void pause() {
        if (state == STATE_PLAY) {
            try {
                mp.pause();
                state = STATE_PAUSE;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void stop() {
        // A stopped player needs prepare before it can start again, which play's load path
        // supplies because the state is now STOP.
        if (state == STATE_PLAY || state == STATE_PAUSE) {
            try {
                mp.stop();
                state = STATE_STOP;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public void release() {
        mp.release();
    }
}
