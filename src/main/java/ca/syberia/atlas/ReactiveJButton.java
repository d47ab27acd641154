/*
 * Swaps between two borders supplied by the caller: offBorder is applied at construction and
 * whenever the pointer leaves, and onBorder when it enters. An inner MouseAdapter does the
 * swapping. A disabled button never gets onBorder, while leaving always restores offBorder.
 */
package ca.syberia.atlas;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.border.Border;

/**
 * JButton that changes its border when the mouse passes over it.
 */
public class ReactiveJButton extends JButton
{
    private Border onBorder = null;
    private Border offBorder = null;

    public ReactiveJButton(Border onBorder, Border offBorder)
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

    /**
     * Revalidation stops at this button instead of its ancestors.
     */
    public boolean isValidateRoot()
    {
        return true;
    }

}
