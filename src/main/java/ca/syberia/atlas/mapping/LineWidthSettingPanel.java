/*
 * Adds a thickness combo box to the interpolated colour panel and writes the chosen width straight
 * into the shared LineWidthSetting, whose colour part the superclass edits.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.GUIHelper;
import ca.syberia.atlas.Helper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;

/**
 * a panel for setting interpolated colors together with the line thickness
 */
public class LineWidthSettingPanel extends InterpolatedColorSettingsPanel {
  
	// GUI components
	JComboBox combo;
	float currentLineWidth;
	// List of line widths
	float[] linesWidth = {0.0f, 1.0f, 2.0f, 3.0f, 4.0f};

	private LineWidthSetting lineWidthSetting;
	
  public LineWidthSettingPanel(LineWidthSetting characs) {
    
    super(characs);
		// Stored before initGUI runs, since initGUI reads the current width.
		lineWidthSetting = characs;
    initGUI();
  }
  
  //////////////////////// private methods///////////////////////////////
  
  private void initGUI() {
		
		ImageIcon noline = Helper.getImage(this, "/images/noline.gif");
    
		ImageIcon icon1 = Helper.getImage(this, "/images/line1.gif");
		ImageIcon icon2 = Helper.getImage(this, "/images/line2.gif");
		ImageIcon icon3 = Helper.getImage(this, "/images/line3.gif");
		ImageIcon icon4 = Helper.getImage(this, "/images/line4.gif");

		// A stored width of 2.0 gives index 2 and preselects icon2.
		int pos = Arrays.binarySearch(linesWidth, lineWidthSetting.getLineWidth());		
		
			combo = new JComboBox(new Object[] {noline, icon1, icon2, icon3, icon4});
			
		combo.setSelectedIndex(pos);
		combo.addActionListener
      (new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          JComboBox cb = (JComboBox)e.getSource();
          
          int newSelection = cb.getSelectedIndex();
					// The setting is updated at once on every selection; this panel has no
					// separate apply step.
					currentLineWidth = linesWidth[newSelection];
					lineWidthSetting.setLineWidth(currentLineWidth);
					
				}
      });
   
   
    GUIHelper.createChoice("Thickness:",
                           combo,
                           "",
                           this);
  }

}
