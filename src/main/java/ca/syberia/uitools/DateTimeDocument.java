/*
 * A document whose text stands for a time: converts between the text and seconds since the epoch.
 */
package ca.syberia.uitools;

public interface DateTimeDocument {
	public double getTimeValue( String text );
	public String getTimeString( double time );
}
