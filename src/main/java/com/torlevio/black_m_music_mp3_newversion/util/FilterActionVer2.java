/*
 * Same filter callback, but taking a list of any objects.
 */
package com.torlevio.black_m_music_mp3_newversion.util;

import java.util.List;

public interface FilterActionVer2 {
    void doFilter(int state);

    void setCurrentListContent(List<Object> listEntity);
}
