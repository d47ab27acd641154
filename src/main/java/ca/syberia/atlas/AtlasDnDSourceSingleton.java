/*
 * Holds the current drag source and drop target in static fields so that components taking part in
 * a drag and drop can share them without references to each other. Setting a new source clears the
 * target.
 */
package ca.syberia.atlas;

/**
 * Class serves as a repository for objects involved in drag and drop
 * operations within the various components in the application
 */
public class AtlasDnDSourceSingleton {

  private static Object dragSource = null;
  private static Object dragTarget = null;

  /*
   * Gets the current drag source
   * @return the object set as the current drag source
   */
  public static Object getDragSource() {
    return dragSource;
  }

  /*
   * Gets the current drag target
   * @return the object set as the current drag target
   */
  public static Object getDragTarget() {
    return dragTarget;
  }

  /**
   * Sets the drag source and resets the target
   * @param dragSource the object performing the current drag operation
   */
  public static void setDragSource(Object dragSource) {
    AtlasDnDSourceSingleton.dragSource = dragSource;
    // Clears any target left from an earlier drag so getDragTarget returns null until a target is
    // set for this one.
    AtlasDnDSourceSingleton.dragTarget = null;
  }

  /**
   * Sets the drag target
   * @param dropTarget the object being dropped on
   */
  public static void setDragTarget(Object dropTarget) {
    AtlasDnDSourceSingleton.dragTarget = dropTarget;
  }
}
