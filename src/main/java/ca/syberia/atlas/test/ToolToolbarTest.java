/*
 * The Tool toolbar: pressing a pick tool selects it alone and makes it the tool that shift-left
 * clicks use, and the marks button switches the showing of data points.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.AppSettings;
import ca.syberia.atlas.Settings;
import ca.syberia.atlas.ToolToolbar;

import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

import junit.framework.TestCase;

public class ToolToolbarTest extends TestCase
{
	public ToolToolbarTest(String name)
	{
		super(name);
	}

	public void testToolsSetTheClickTool()
	{
		AppSettings settings = new AppSettings();
		JPanel panel = new JPanel();
		new ToolToolbar(new Settings(), settings, panel);
		// shown as P, S, amplitude, duration, spectra, a separator and marks
		Container buttons = (Container) panel.getComponent(0);
		JToggleButton sPick = (JToggleButton) buttons.getComponent(1);
		JToggleButton duration = (JToggleButton) buttons.getComponent(3);
		JToggleButton marks = (JToggleButton) buttons.getComponent(6);

		duration.doClick();
		assertEquals(AppSettings.Toolbar.DURATION, settings.toolbar.getLeftShiftTool());
		sPick.doClick();
		assertEquals(AppSettings.Toolbar.SPICK, settings.toolbar.getLeftShiftTool());
		assertTrue(sPick.isSelected());
		assertFalse(duration.isSelected());

		boolean showMarks = settings.toolbar.getShowMarks();
		marks.doClick();
		assertEquals(!showMarks, settings.toolbar.getShowMarks());
		assertEquals(!showMarks, marks.isSelected());
	}
}
