/*
 * Wraps either an AWT drag-over event or a drop event behind one interface. It records the mouse
 * location when created, passes flavor queries to whichever event is present, and tracks whether
 * the event was accepted.
 */
package ca.syberia.atlas;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.List;

/**
 * Wrapper class that represents a drag or a drop event and all it's related
   attributes - DataFlavors, acceptance state, etc.
 */
public class AtlasDragDropEvent {

  private DropTargetDragEvent dragEvent = null;
  private DropTargetDropEvent dropEvent = null;

  public final static int ACTION_COPY = DnDConstants.ACTION_COPY;
  public final static int ACTION_MOVE = DnDConstants.ACTION_MOVE;

  private boolean eventAccepted = false;
  private int mouseX = 0;
  private int mouseY = 0;

  public AtlasDragDropEvent(DropTargetDragEvent dragEvent) {
    this.dragEvent = dragEvent;
    // The location is copied when the wrapper is created, so later getMouseX and getMouseY calls
    // do not touch the event.
    this.mouseX = dragEvent.getLocation().x;
    this.mouseY = dragEvent.getLocation().y;
  }

  public AtlasDragDropEvent(DropTargetDropEvent dropEvent) {
    this.dropEvent = dropEvent;
    this.mouseX = dropEvent.getLocation().x;
    this.mouseY = dropEvent.getLocation().y;
  }

  public void acceptEvent(int actionType) {
    // Only a drag event is accepted through AWT. For a drop event this just sets the flag, which
    // callers read with isAccepted.
    if (dragEvent != null) {
      dragEvent.acceptDrag(actionType);
    }
    eventAccepted = true;
  }

  public boolean isAccepted() {
    return eventAccepted;
  }

  /**
   * Checks whether or not the specified data flavor is supported for
   * the object represented by this transferable.
   * @param flavor the requested flavor for the data
   * @return true if the data flavor is supported
   *         false if the flavor is not supported
   */
  public boolean isDataFlavorSupported(DataFlavor flavor) {
    if (dragEvent != null) {
      return dragEvent.isDataFlavorSupported(flavor);
    } else if (dropEvent != null) {
      return dropEvent.isDataFlavorSupported(flavor);
    }
    // Reached only when neither event was set.
    return false;
  }

  public List getCurrentDataFlavors() {
    if (dragEvent != null) {
      return dragEvent.getCurrentDataFlavorsAsList();
    } else if (dropEvent != null) {
      return dropEvent.getCurrentDataFlavorsAsList();
    }
    // Returns null rather than an empty list when neither event was set.
    return null;
  }

  public int getMouseX() {
    return mouseX;
  }

  public int getMouseY() {
    return mouseY;
  }

}
