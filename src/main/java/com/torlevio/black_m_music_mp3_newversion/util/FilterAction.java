/*
 * Callback for screens that filter a list of ContentEntity items by a given mode.
 */
package com.torlevio.black_m_music_mp3_newversion.util;

import com.torlevio.black_m_music_mp3_newversion.entity.ContentEntity;

import java.util.ArrayList;

public interface FilterAction {
    void doFilter(int state);

    void setCurrentListContent(ArrayList<ContentEntity> listEntity);
}
