/*
 * Base panel of the tabs of the main window's tabbed pane. It has a BorderLayout and forwards its
 * focus events to focusGained and focusLost, which do nothing here. Subclasses save their state
 * through saveSettings.
 */
package ca.syberia.atlas;

import java.awt.BorderLayout;
import java.awt.event.FocusEvent;

import javax.swing.JPanel;

public abstract class TabbedPanel extends JPanel
{
    public TabbedPanel()
    {
        setLayout(new BorderLayout());
        addFocusListener(new TabbedPanel_this_focusAdapter(this));
    }

    public abstract void saveSettings(Settings properties);

    void focusGained(FocusEvent e)
    {
    }

    void focusLost(FocusEvent e)
    {
    }
}
