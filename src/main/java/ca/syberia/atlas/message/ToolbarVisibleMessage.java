/*
 * Reports a toolbar's visibility change: an int id picks the toolbar and the boolean gives its new
 * state, both fixed at construction.
 */
package ca.syberia.atlas.message;

/**
 * Toolbar visibility changed. Let's you know which one to update.
 */
public class ToolbarVisibleMessage extends Message {
    private int toolbarId;
    private boolean isVisible;

    public ToolbarVisibleMessage(int toolbarId, boolean isVisible) {
        this.toolbarId = toolbarId;
        this.isVisible = isVisible;
    }

    public int getToolbarId() {
        return this.toolbarId;
    }

    public boolean isVisible() {
        return this.isVisible;
    }

}
