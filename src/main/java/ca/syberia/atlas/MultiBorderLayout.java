/*
 * A BorderLayout whose sides each hold any number of components. The components of a side are
 * stacked from that edge inwards in the order they were added: North top-down, South bottom-up,
 * West left to right, East right to left. North and South children get their preferred height
 * and the full width; West and East children get their preferred width and the height left
 * between the North and South stacks; Center takes the rest. No constraint means Center.
 */
package ca.syberia.atlas;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Vector;

public class MultiBorderLayout extends BorderLayout
{
    /**
     * One ordered list per side; the list order is the stacking order from that edge inwards.
     */
    private Vector north = new Vector();
    private Vector south = new Vector();
    private Vector west = new Vector();
    private Vector east = new Vector();
    private Vector center = new Vector();

    public MultiBorderLayout()
    {
        super();
    }

    public MultiBorderLayout(int hgap, int vgap)
    {
        super(hgap, vgap);
    }

    /**
     * The constraint must be a String or null; any other object fails the cast with
     * ClassCastException.
     */
    public void addLayoutComponent(Component comp, Object constraints)
    {
        synchronized (comp.getTreeLock())
        {
            addLayoutComponent((String) constraints, comp);
        }
    }

    public void addLayoutComponent(String name, Component comp)
    {
        synchronized (comp.getTreeLock())
        {
            // Removing first means that re-adding a component moves it to the new side instead of
            // keeping it in two lists. With an unknown constraint the component has already been
            // removed when the exception is thrown.
            removeLayoutComponent(comp);
            if (NORTH.equals(name))
                north.add(comp);
            else if (SOUTH.equals(name))
                south.add(comp);
            else if (WEST.equals(name))
                west.add(comp);
            else if (EAST.equals(name))
                east.add(comp);
            else if (name == null || CENTER.equals(name))
                center.add(comp);
            else
                throw new IllegalArgumentException("cannot add to layout: unknown constraint: " + name);
        }
    }

    /**
     * Vector.remove drops only the first occurrence, which is enough because addLayoutComponent
     * never lets a component appear twice.
     */
    public void removeLayoutComponent(Component comp)
    {
        synchronized (comp.getTreeLock())
        {
            north.remove(comp);
            south.remove(comp);
            west.remove(comp);
            east.remove(comp);
            center.remove(comp);
        }
    }

    public Dimension minimumLayoutSize(Container target)
    {
        return layoutSize(target, false);
    }

    public Dimension preferredLayoutSize(Container target)
    {
        return layoutSize(target, true);
    }

    /**
     * Sums the middle row across and stacks the North and South rows on it, skipping invisible
     * components. Example: hgap and vgap 5, West 100x50, Center 200x80, North 300x20 gives a
     * middle row of 100+5+200+5 = 310 by 80, then width max(300, 310) = 310 and height 80+20+5 =
     * 105, plus the insets.
     */
    private Dimension layoutSize(Container target, boolean preferred)
    {
        synchronized (target.getTreeLock())
        {
            // the middle row: West stack, Center, East stack side by side
            Dimension dim = new Dimension(0, 0);
            // Copies are combined, so the side lists themselves are not changed.
            Vector middle = new Vector(west);
            middle.addAll(center);
            middle.addAll(east);
            for (int i = 0; i < middle.size(); i++)
            {
                Component c = (Component) middle.get(i);
                if (!c.isVisible())
                    continue;
                Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                // A gap is added after every visible component, including the last.
                dim.width += d.width + getHgap();
                dim.height = Math.max(d.height, dim.height);
            }
            Vector rows = new Vector(north);
            rows.addAll(south);
            for (int i = 0; i < rows.size(); i++)
            {
                Component c = (Component) rows.get(i);
                if (!c.isVisible())
                    continue;
                Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                dim.width = Math.max(d.width, dim.width);
                dim.height += d.height + getVgap();
            }
            Insets insets = target.getInsets();
            dim.width += insets.left + insets.right;
            dim.height += insets.top + insets.bottom;
            return dim;
        }
    }

    /**
     * Only preferred sizes are used here, never minimum sizes. Each stack shrinks the free
     * rectangle (top, bottom, left, right) for the stacks after it, so the loop order North,
     * South, West, East, Center decides who gets the corners. Nothing is clamped: when the stacks
     * outgrow the container, the widths and heights passed on can be zero or negative.
     */
    public void layoutContainer(Container target)
    {
        synchronized (target.getTreeLock())
        {
            Insets insets = target.getInsets();
            int top = insets.top;
            int bottom = target.getHeight() - insets.bottom;
            int left = insets.left;
            int right = target.getWidth() - insets.right;

            for (int i = 0; i < north.size(); i++)
            {
                Component c = (Component) north.get(i);
                if (!c.isVisible())
                    continue;
                int h = c.getPreferredSize().height;
                c.setBounds(left, top, right - left, h);
                // Example: insets 0, vgap 5 and North heights 20 and 30 place the rows at y 0 and
                // y 25, leaving top at 60.
                top += h + getVgap();
            }
            for (int i = 0; i < south.size(); i++)
            {
                Component c = (Component) south.get(i);
                if (!c.isVisible())
                    continue;
                int h = c.getPreferredSize().height;
                c.setBounds(left, bottom - h, right - left, h);
                bottom -= h + getVgap();
            }
            for (int i = 0; i < west.size(); i++)
            {
                Component c = (Component) west.get(i);
                if (!c.isVisible())
                    continue;
                int w = c.getPreferredSize().width;
                // West and East components span only the height left between the North and South
                // stacks.
                c.setBounds(left, top, w, bottom - top);
                left += w + getHgap();
            }
            for (int i = 0; i < east.size(); i++)
            {
                Component c = (Component) east.get(i);
                if (!c.isVisible())
                    continue;
                int w = c.getPreferredSize().width;
                c.setBounds(right - w, top, w, bottom - top);
                right -= w + getHgap();
            }
            // Every Center component, visible or not, gets the same leftover rectangle, so several
            // Center components overlap.
            for (int i = 0; i < center.size(); i++)
                ((Component) center.get(i)).setBounds(left, top, right - left, bottom - top);
        }
    }
}
