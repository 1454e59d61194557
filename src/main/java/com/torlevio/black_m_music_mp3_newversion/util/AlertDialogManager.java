/*
 * Shows a simple alert with a title, a message and an OK button that just closes it.
 */
package com.torlevio.black_m_music_mp3_newversion.util;

import android.app.AlertDialog;
import android.content.Context;

public class AlertDialogManager {
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
    }
}
