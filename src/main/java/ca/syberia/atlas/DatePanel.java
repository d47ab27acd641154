/*
 * Shows a UTC date as separate year, month and day text fields and converts between those fields
 * and a time in milliseconds. The flag bits hide fields and can be combined; for example, flags 5
 * hides both year and day. setTime fills the fields from a time, and getTime parses them back.
 */
package ca.syberia.atlas;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DatePanel extends JPanel {
	public static final int NO_DAYS = 1;
	public static final int NO_MONTHS = 2;
	public static final int NO_YEARS = 4;
	private JTextField year = new JTextField();
	private JTextField month = new JTextField();
	private JTextField day = new JTextField();

	public DatePanel (double time) {
		this(time, 0);
	}

	public DatePanel (double time,
	                  int flags) {
		initGUI(flags);
		setTime(time);
	}

	private void initGUI (int flags) {
		setLayout(new FlowLayout(FlowLayout.LEFT));
		// Field widths are based on the width of the digit 8 in the panel's font: five digits'
		// worth for the year and three for the month and the day.
		int maxCharWidth = getFontMetrics(getFont()).charWidth('8');
		int maxCharHeight = getFontMetrics(getFont()).getHeight();
		Dimension dim = new Dimension(maxCharWidth * 5, maxCharHeight);
		year.setMinimumSize(dim);
		year.setPreferredSize(dim);
		dim = new Dimension(maxCharWidth * 3, maxCharHeight);
		month.setMinimumSize(dim);
		month.setPreferredSize(dim);
		day.setMinimumSize(dim);
		day.setPreferredSize(dim);
		add(new JLabel("Date: "));
		if ((flags & NO_YEARS) == 0)
			add(createTextChoice("Yr", year));
		if ((flags & NO_MONTHS) == 0)
			add(createTextChoice("m", month));
		if ((flags & NO_DAYS) == 0)
			add(createTextChoice("d", day));
		validate();
	}

	public void setTime (double time) {
		// Either infinity is replaced by the current time.
		if (time == Double.NEGATIVE_INFINITY || time == Double.POSITIVE_INFINITY) {
			Date curDate = new Date();
			time = curDate.getTime();
		}

		// The time is rounded to the nearest millisecond. Calendar months count from 0, so 1 is
		// added before display.
		UTCCalendar converter = new UTCCalendar((long) (time + 0.5));
		year.setText(String.valueOf(converter.get(Calendar.YEAR)));
		month.setText(String.valueOf(converter.get(Calendar.MONTH) + 1));
		day.setText(String.valueOf(converter.get(Calendar.DAY_OF_MONTH)));
	}

	private JPanel createTextChoice (String prompt,
	                                 JTextField editBox) {
		JPanel panel = new JPanel(new GridLayout(1, 2));
		panel.add(editBox);
		panel.add(new JLabel(prompt));
		return panel;
	}

	public double getTime () throws NumberFormatException {
		String yearStr = year.getText();
		String monthStr = month.getText();
		String dayStr = day.getText();

		// Empty or non-numeric text makes Integer.valueOf throw NumberFormatException, which
		// reaches the caller just like the range check below.
		int year = Integer.valueOf(yearStr);
		int month = Integer.valueOf(monthStr);
		int day = Integer.valueOf(dayStr);

		// The ranges checked are: year at least 0, month 1 to 12, and day 1 to 31.
		if (year < 0 ||
				month < 1 || month > 12 ||
				day < 1 || day > 31) {
			throw new NumberFormatException();
		}

		// The month goes back to the 0-based Calendar form.
		UTCCalendar converter = new UTCCalendar(year, month - 1, day);
		if (converter.get(Calendar.DAY_OF_MONTH) != day) {
			throw new NumberFormatException();
		}
		return converter.getTimeInMillis();
	}

	public void setEnabled (boolean enabled) {
		year.setEnabled(enabled);
		month.setEnabled(enabled);
		day.setEnabled(enabled);
	}
}
