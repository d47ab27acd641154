/*
 * Builds the Help menu with a documentation item and, after a separator, an About item, each with
 * its mnemonic. The help item opens index.html in a doc directory one level up through
 * BrowserControl. The About item shows an HTML dialog that includes the program version.
 */
package ca.syberia.atlas;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Help menu class with additional help menu items.
 *
 * @see MenuObject
 *
 */

public class HelpMenu extends MenuObject
{
	//
	// Menu Items
	//

	private JMenuItem[] menuItems = new JMenuItem[2];


	public HelpMenu(Settings properties, JMenuBar menuBar)
	{
		super(
			"Help",
			menuBar,
			'H');

		menuItems[0] = add(new AtlasHelpAction("Atlas Help"), 'H');
		getMenu().addSeparator();
		menuItems[1] = add(new AboutAction(), 'A');
	}

	public class AtlasHelpAction extends AbstractAction
	{
		public AtlasHelpAction(String aTitle)
		{
			super(aTitle, null);
		}

		public void actionPerformed(ActionEvent ev)
		{
			// Uses the platform's file separator, so the path reads ../doc on Unix-like systems
			// and ..\doc on Windows.
			String fileSeparator = System.getProperty("file.separator");
			String pathToDoc = new StringBuffer( ".." ).append(fileSeparator).append( "doc" ).toString();

			BrowserControl.displayURL(new StringBuffer(BrowserControl.getPathAddingDirectory( pathToDoc )).
				append("index.html").toString());
		}
	}

	public class AboutAction extends AbstractAction
	{
		String aboutText;


		public AboutAction()
		{
			super("About Atlas", null);
		}

		private String getAboutText()
		{
			// The HTML is built on first use and cached, with the version read from Atlas at that
			// moment.
			if (aboutText == null)
			{
				aboutText = new StringBuffer("<html><DIV align=\"center\"><font face=Sans-Serif size=4 color=black><b>" +
					"Atlas Seismic Data Analysis Tool" +
					"</font></b><p>" +
					"<font size=3>" + "Version ").
					append(Atlas.getVersion()).
					append("</font></p>").
					append("<p>" +
					"<p>" + "<font size=2>" +
					"Copyright 2000-2006, Example Corp." +
					"</font></p>" +
					"<p>" +
					"<font size=2>" + "http://www.vendor.example/" + "</font></p></DIV></html>").toString();
			}

			return aboutText;
		}

		public void actionPerformed(ActionEvent ev)
		{
			// Uses LocJDialog's default component as the parent, which places the dialog relative
			// to it.
			JOptionPane.showMessageDialog(LocJDialog.getDefaultCenterComponent(),
				getAboutText(), "About Atlas", JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
