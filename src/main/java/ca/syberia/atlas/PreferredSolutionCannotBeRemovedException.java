/*
 * Carries no message or cause; the exception type alone tells the caller why removal was refused.
 */
package ca.syberia.atlas;

/**
 * This exception indicates that the datasource cannot be removed
 * because it is the preferred solution.
 */
public class PreferredSolutionCannotBeRemovedException extends Exception
{
    public PreferredSolutionCannotBeRemovedException()
    {
    }
}
