/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package com.torlevio.black_m_music_mp3_newversion;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.torlevio.black_m_music_mp3_newversion.permission.C2D_MESSAGE";
    }
}
