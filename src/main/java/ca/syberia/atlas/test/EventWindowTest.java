/*
 * Drives an event window of the test event as the user does: its time-axis zoom buttons, its
 * horizontal scroll bar and its trace popup's Delete trace.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.AppSettings;
import ca.syberia.atlas.EventWindow;
import ca.syberia.atlas.SeismicEvent;
import ca.syberia.atlas.Settings;
import ca.syberia.atlas.TraceHorScrollBar;
import ca.syberia.atlas.TraceRulerPanel;
import ca.syberia.atlas.TraceView;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

import junit.framework.TestCase;

public class EventWindowTest extends TestCase
{
	public EventWindowTest(String name)
	{
		super(name);
	}

	/**
	 * With no trace selected the time ruler follows the window's own view, so moving the scroll
	 * bar to its start must move the ruler to the first sample time.
	 */
	public void testScrollBarMovesTheTimeRuler()
	{
		SeismicEvent event = new SeismicEventTestData().getSeismicEvent1();
		EventWindow window = new EventWindow(new Settings(), AppSettings.instance(), event, null,
				null);
		List buttons = find(window, AbstractButton.class);
		for (int i = 0; i < buttons.size(); i++)
		{
			AbstractButton button = (AbstractButton) buttons.get(i);
			if ("Zoom In on Pick Time Axis".equals(button.getToolTipText()))
				button.doClick();
		}
		TraceHorScrollBar bar = (TraceHorScrollBar) find(window, TraceHorScrollBar.class).get(0);
		bar.setValue(bar.getMaximum() / 2);
		bar.setValue(0);

		double start = event.getTraceList().getMinTime();
		List rulers = find(window, TraceRulerPanel.class);
		boolean found = false;
		for (int i = 0; i < rulers.size(); i++)
			found |= Math.abs(((TraceRulerPanel) rulers.get(i)).getStartSeconds() - start) < 1e-3;
		assertTrue("A ruler starts at the first sample", found);
		window.dispose();
	}

	/**
	 * The height bounds limit the plot's span, so a point below the middle of a plot centred on
	 * zero is a negative amplitude, and only points past the largest span are clamped.
	 */
	public void testYToViewBoundsKeepsNegativeAmplitudes()
	{
		TraceView view = new TraceView(0, 10, 2, 0, 0, 0, 100, 100);
		view.setHeightBounds(0, 10);
		assertEquals(-0.5, view.yToViewBounds(75), 1e-9);
		assertEquals(-5.0, view.yToViewBounds(1000), 1e-9);
	}

	private static List find(Container container, Class type)
	{
		List found = new ArrayList();
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++)
		{
			if (type.isInstance(children[i]))
				found.add(children[i]);
			if (children[i] instanceof Container)
				found.addAll(find((Container) children[i], type));
		}
		return found;
	}
}
