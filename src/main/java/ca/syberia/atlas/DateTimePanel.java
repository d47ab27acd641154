/*
 * Combines a DatePanel and a TimePanel into one editor for a time in milliseconds, and reads the
 * total as the date part plus the time-of-day part. One flags int controls both panels.
 */
package ca.syberia.atlas;

import java.awt.FlowLayout;

import javax.swing.JPanel;

public class DateTimePanel extends JPanel {
	public static final int NO_MILLISECONDS = 1;
	public static final int NO_SECONDS = 2;
	public static final int NO_MINUTES = 4;
	public static final int NO_HOURS = 8;
	/**
	 * The date flags sit in the upper 16 bits. initGUI shifts them down, so NO_DAYS 65536 >> 16
	 * gives 1, which is DatePanel.NO_DAYS.
	 */
	public static final int NO_DAYS = 65536;
	public static final int NO_MONTHS = 131072;
	public static final int NO_YEARS = 262144;
	private TimePanel timePanel;
	private DatePanel datePanel;

	public DateTimePanel (double time,
	                      int flags) {
		initGUI(time, flags);
	}

	public DateTimePanel (double time) {
		this(time, 0);
	}

	public DateTimePanel (int flags) {
		initGUI(System.currentTimeMillis(), flags);
	}

	/**
	 * this(0) selects the int constructor, so the panel starts at the current time, not at time
	 * zero.
	 */
	public DateTimePanel () {
		this(0);
	}

	public void setTime (double time) {
		timePanel.setTime(time);
		datePanel.setTime(time);
	}

	private void initGUI (double time,
	                      int flags) {
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));
		// The low 16 bits go to the TimePanel unchanged.
		timePanel = new TimePanel(time, flags & 65535);
		datePanel = new DatePanel(time, flags >> 16);
		add(datePanel);
		add(timePanel);
	}

	public double getTime () throws NumberFormatException {
		double dtime = datePanel.getTime();
		double ttime = timePanel.getTime();
		// A -1 from either part makes the whole result -1.
		if (dtime == -1 || ttime == -1) {
			return -1;
		}
		return dtime + ttime;
	}

	public void setEnabled (boolean enabled) {
		timePanel.setEnabled(enabled);
		datePanel.setEnabled(enabled);
	}
}
