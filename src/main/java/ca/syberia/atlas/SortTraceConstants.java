/*
 * Integer codes for the two trace orderings, numbered from 0, so NUMBER_OF_SORTINGS can bound a
 * loop or array over them.
 */
package ca.syberia.atlas;

/**
 * Different types of sortings
 */
public interface SortTraceConstants
{
	public static final int NUMBER_OF_SORTINGS = 2;
	public static final int SORTED_BY_CHANNELINFO = 0;
	public static final int SORTED_BY_PHASE_TIME = 1;
}
