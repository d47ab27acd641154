/*
 * Application-wide constants: the settings file name, window title, splash duration, how many
 * reopenable events are listed, and the main and minor button sizes.
 */
package ca.syberia.atlas;

import java.awt.Dimension;

/**
 * Global constants.
 */

public class GlobConst
{
	// initial settings filename
	static final String INITIAL_SETTINGS_FILE = "atlas.settings";

	// gui
	static final String APPLICATION_TITLE = "Atlas - Seismic Data Analysis Tool";

	static final long SPLASH_TIME = 10000;

	static final int NUM_REOPEN_EVENTS_LISTED = 8;

	// button gui
	public static final Dimension MAIN_BUTTON_SIZE = new Dimension(34,34);
	static final Dimension MINOR_BUTTON_SIZE = new Dimension(20, 20);
}
