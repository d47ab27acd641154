/*
 * Declares one callback, updateChanges, for display pages to implement.
 */
package ca.syberia.atlas;

public interface AppDisplayPageIF {
  public void updateChanges();
}
