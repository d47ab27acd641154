/*
 * Metal theme of the program. Besides the default Metal colours it defines the keys that the
 * toolbars read for their background, "Toolbar.background" and "JButton.background".
 */
package ca.syberia.atlas;

import javax.swing.UIDefaults;
import javax.swing.plaf.metal.DefaultMetalTheme;

public class NmxMetalTheme extends DefaultMetalTheme
{
    public String getName()
    {
        return "Atlas";
    }

    public void addCustomEntriesToTable(UIDefaults table)
    {
        super.addCustomEntriesToTable(table);
        table.put("Toolbar.background", getControl());
        table.put("JButton.background", getControl());
    }
}
