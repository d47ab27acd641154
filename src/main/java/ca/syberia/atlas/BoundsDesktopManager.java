/*
 * Desktop manager that keeps internal frames inside the desktop: a frame moved or resized past
 * the top or left edge is put back at 0, so its title bar stays reachable.
 */
package ca.syberia.atlas;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;

public class BoundsDesktopManager extends DefaultDesktopManager
{
    public void setBoundsForFrame(JComponent f, int newX, int newY, int newWidth, int newHeight)
    {
        super.setBoundsForFrame(f, Math.max(0, newX), Math.max(0, newY), newWidth, newHeight);
    }
}
