/*
 * Shared static playback values: integer message codes, current track position, a play flag and
 * broadcast action strings.
 */
package com.galvovex.home.utils;

public class PlayerMsg {
	public static int PLAY_MSG = 1;
	public static int PAUSE_MSG = 2;
	public static int STOP_MSG = 3;
	public static int NEXT_MSG = 4;
	public static int PREVIOUS_MSG = 5;
	public static int MUSIC_POSITION = 0;

	/**
	 * Non-final, so any code can change it.
	 */
	public static boolean IS_PLAY = false;

	public static String MUSIC_PLAY = "com.galvovex.musicplay";
	public static String MUSIC_PAUSE = "com.galvovex.musicpause";
	public static String MUSIC_NEXT = "com.galvovex.musicnext";
	public static String MUSIC_PREVIOUS = "com.galvovex.musicprevious";

}
