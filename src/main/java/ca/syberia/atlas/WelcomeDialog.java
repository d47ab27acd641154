/*
 * Shows a one-time welcome box with the program version and records a global setting so that later
 * calls with the same settings stay silent.
 */
package ca.syberia.atlas;

import javax.swing.JOptionPane;

public class WelcomeDialog 
{
	private static String licenseName = "Example Vendor Internal Use";
	/**
	 * Built once when the class loads; the leading <html> tag makes Swing render the text as HTML.
	 */
	private static String welcomeText = new StringBuffer("<html><body>")
	                             .append("<font color=black>")
	                             .append("<b><font size=+2>Atlas Seismic Data Analysis Tool, v. ")
	                             .append(Atlas.getVersion())
	                             .append("</font></b>")
	                             .append("<p><p>For licensing terms and conditions ")
	                             .append("see the Atlas Users Manual. ")
	                             .append("</font>")
	                             .append("</body>")
	                             .append("</html>")
	                             .toString();
	
	public static String getLicenseName() {
		return licenseName;
	}
	
	public static void  showDialog(Settings properties) {
		// Any stored value suppresses the dialog, and properties must be non-null. The flag is
		// written only after the blocking dialog is dismissed.
		if (properties.getGlobalProperty("HasShownWelcome") == null) {
			JOptionPane.showMessageDialog(LocJDialog.getDefaultCenterComponent(),
									      welcomeText,
									      new StringBuffer("Welcome to Atlas, v. ")
									          .append(Atlas.getVersion()).toString(), 
									      JOptionPane.PLAIN_MESSAGE);
			
			properties.setGlobalProperty("HasShownWelcome", "true");
		}
	}
}
