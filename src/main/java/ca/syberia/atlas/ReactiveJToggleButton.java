/*
 * Toggle-button form of the hover border swap: the off border is set at construction and restored
 * whenever the pointer leaves. The on border appears on entry only while the button is enabled,
 * and the listener ignores the selected state.
 */
package ca.syberia.atlas;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JToggleButton;
import javax.swing.border.Border;

public class ReactiveJToggleButton extends JToggleButton
{
    private Border onBorder = null;
    private Border offBorder = null;

    public ReactiveJToggleButton(Border onBorder, Border offBorder)
    {
        this.onBorder = onBorder;
        this.offBorder = offBorder;
        setBorder(offBorder);

        addMouseListener(new mouseListener());
    }

    private class mouseListener extends MouseAdapter
    {
        public void mouseEntered(MouseEvent e)
        {
            if (isEnabled())
            {
                setBorder(onBorder);
            }
        }

        public void mouseExited(MouseEvent e)
        {
            setBorder(offBorder);
        }
    }
}
