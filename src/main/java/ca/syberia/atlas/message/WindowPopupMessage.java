/*
 * Pairs a window, typed only as Object, with the JPopupMenu to show for it; both are stored as
 * given and returned unchanged.
 */
package ca.syberia.atlas.message;

import javax.swing.JPopupMenu;

/**
 * Request popup
 */
public class WindowPopupMessage extends Message {
    private Object window;
    private JPopupMenu menu;

    public WindowPopupMessage(Object window, JPopupMenu menu) {
        this.window = window;
        this.menu = menu;
    }

    public Object getWindow() {
        return window;
    }

    public JPopupMenu getMenu() {
        return menu;
    }
}
