/*
 * Help texts of the entry fields, by help key. No help texts are shipped, so every key, and a null
 * key, gives no tool tip.
 */
package ca.syberia.uitools;

public class NmxHelp {
	public static String getToolTip( String helpKey ) {
		return null;
	}
}
