/*
 * A GregorianCalendar set to the GMT zone, built from epoch milliseconds or from a year, a
 * zero-based month and a day at midnight.
 */
package ca.syberia.atlas;

import java.util.GregorianCalendar;
import java.util.TimeZone;

// a GregorianCalendar that only uses UTC.
public class UTCCalendar extends GregorianCalendar {
	
	public UTCCalendar(long time)
	{
		super(TimeZone.getTimeZone("GMT"));
		setTimeInMillis(time);
	}
		
	public UTCCalendar(int year, int month, int day) {
		super(year, month, day, 0, 0, 0);
		setTimeZone(TimeZone.getTimeZone("GMT"));
	}
	
	public void setTimeInMillis(long time) {
		super.setTimeInMillis(time);
	}
	
	public long getTimeInMillis() {
		return super.getTimeInMillis();
	}
}
