/*
 * Names the selected window, typed as Object, set once in the constructor and read through
 * getWindow.
 */
package ca.syberia.atlas.message;

/**
 * Window selected message.
 */
public class WindowSelectedMessage extends Message {
    private Object window;

    public WindowSelectedMessage(Object window) {
        this.window = window;
    }

    public Object getWindow() {
        return this.window;
    }
}
