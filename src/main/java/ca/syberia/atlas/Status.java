/*
 * Gives static access to one application-wide StatusController, so any code can post messages
 * without holding a reference to it. Every method does nothing until setStatusController has been
 * called. push and pop work on the controller's default field and also switch an optional
 * component between the wait cursor and the default cursor. setTime and setYHeight write formatted
 * values into fields 1 and 2, growing each field to fit the text.
 */
package ca.syberia.atlas;

import java.awt.Component;
import java.awt.Cursor;
import java.text.DecimalFormat;

/**
 *  <p>Use this class to update a StatusBar in Atlas
 *
 *	<b>How to use:</b> set a StatusController with <code>setStatusController(StatusController)</code>
 *						and then print messages to it using <code>print(String text)</code>,
 *						push to it using <code>push(String state)</code>
 *						and then pop off it using <code>pop()</code>.
 */
public class Status
{
	private static StatusController statusBar = null;
	private static Component mouseComponent = null;

	public static void setStatusController(StatusController statusBar)
	{
		Status.statusBar = statusBar;
	}

	public static StatusController getStatusBar()
	{
		return statusBar;
	}

	public static void setMouseComponent(Component comp)
	{
		mouseComponent = comp;
	}

	public static Component getMouseComponent()
	{
		return mouseComponent;
	}

	public static void push(String aString)
	{
		if (statusBar == null)
			return;
		statusBar.push(aString);

		if (mouseComponent != null)
		{
			// The wait cursor goes on with every push. It is removed only when pop leaves the
			// default field with no states.
			mouseComponent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
	}

	public static void pop()
	{
		if (statusBar == null)
			return;
		statusBar.pop();

		if (statusBar.getNumStates() <= 0)
		{
			if (mouseComponent != null)
			{
				mouseComponent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	public static void print(String aString)
	{
		if (statusBar == null)
			return;
		statusBar.print(aString);
	}

	public static void setTime(double time)
	{
		if (statusBar == null)
			return;
		AtlasDateTimeFormat dateConverter = AtlasDateTimeFormat.getDateFormat();
		AtlasDateTimeFormat timeConverter = AtlasDateTimeFormat.getTimeFormatWithLocale();
		String timeStr = dateConverter.format(time) + " " + timeConverter.format(time);

		// field 1 holds the time
		if (statusBar.getFieldSize(1) < timeStr.length())
			statusBar.setFieldSize(1, timeStr.length());

		statusBar.print(1, timeStr);
	}

	public static void setYHeight(double yValue)
	{
		if (statusBar == null)
			return;
		DecimalFormat aDecimalFormat;
		// Zero needs its own case: abs(0) is less than 0.01, so it would otherwise take the
		// scientific pattern.
		if (yValue == 0.0)
		{
			aDecimalFormat = new DecimalFormat("#0.##");
		}
		else if (Math.abs(yValue) > 100000.0 || Math.abs(yValue) < 0.01)
		{
			aDecimalFormat = new DecimalFormat("0.0#######E0");
		}
		else
		{
			aDecimalFormat = new DecimalFormat("#0.##");
		}

		String heightStr = "Height: " + aDecimalFormat.format(yValue);

		// field 2 holds the height
		if (statusBar.getFieldSize(2) < heightStr.length())
			statusBar.setFieldSize(2, heightStr.length());

		statusBar.print(2, heightStr);
	}
}
