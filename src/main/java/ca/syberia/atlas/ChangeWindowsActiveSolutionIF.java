/*
 * Callback contract for making a given Solution the active one.
 */
package ca.syberia.atlas;

public interface ChangeWindowsActiveSolutionIF {

    void changeActiveSolutionTo(Solution solution);
    
}
