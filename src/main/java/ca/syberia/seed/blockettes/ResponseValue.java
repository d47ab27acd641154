/*
 * Declares a value getter with a real-only format switch, plus a shared two-pi constant.
 */
package ca.syberia.seed.blockettes;

public interface ResponseValue
{
	public static final double twoPi = Math.PI * 2.;
	public Object getValue(boolean inRealOnlyFormat);
}
