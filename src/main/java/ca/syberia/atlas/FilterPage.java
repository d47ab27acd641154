/*
 * Settings page that edits the FIR generation options of an AppSettings.FilterSettings: maximum
 * FIR size, cut-off as a percentage of the peak, and padding algorithm. The controls load from the
 * settings when the page is built, and updateChanges writes them back.
 */
package ca.syberia.atlas;

import java.awt.FlowLayout;
import java.text.ParseException;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class FilterPage extends JPanel implements AppDisplayPageIF {
  /**
   * Used to turn the stored maximum FIR size into its power-of-two exponent.
   */
  private final static double log2 = Math.log(2);

  private AppSettings.FilterSettings filter;

  /**
   * Entry i is 2^(i+5), from 32 to 32768; the selection index computed in jbInit depends on this
   * order.
   */
  private String[] maxFIRSelections = new String[] {"32", "64", "128", "256", "512", "1024", "2048", "4096", "8192", "16384", "32768"};
  private JComboBox maxFIRPoints = new JComboBox(maxFIRSelections);
  private JTextField cutOff = new JTextField(5);
  /**
   * The selected index is stored directly as the padding algorithm number, so the order must match
   * it.
   */
  private String[] paddingAlgNames = { "No padding", "Zero padding", "Average Padding"};
  private JComboBox paddingAlgo = new JComboBox( paddingAlgNames);

  public FilterPage(AppSettings.FilterSettings filter) {
    this.filter = filter;

    try {
      jbInit();
      }
    catch(Exception e) {
      // A build error is only printed, which can leave the panel partly built.
      e.printStackTrace();
      }
    }
  private void jbInit() throws Exception {
    setLayout(new VerFlowLayout());

    JPanel choices = new JPanel(new PrefGridLayout(0, 2, 10, 20));

    JTextArea text = new JTextArea("These settings are used when generating FIR filters that\n" +
				   "simulate S-plane filters.  The process involves determining\n" +
				   "when enough points have been used so that the impulse\n" +
				   "response of the filter is not truncated prematurely.");
    text.setBackground(choices.getBackground());
    add(text);

    createChoice("Maximum FIR size: ", maxFIRPoints, "Maximum number of coefficients to use", choices);

    JPanel temp = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    temp.add(cutOff);
    temp.add(new JLabel("%"));
    createChoice("FIR cut-off (% of peak): ",temp,"Percentage of peak value when edges of FIR are considered negligible.", choices);

    createChoice("Padding: ", paddingAlgo, "Padding algorithm to use when filtering with the FIR filter", choices);

    // For a stored size of 1024, log(1024)/log(2) is 10, and 10 - 5 selects index 5, the "1024"
    // entry.
    maxFIRPoints.setSelectedIndex((int)(Math.log(filter.getMaxFIRPoints()) / log2) - 5); // 32 == 2^5
    cutOff.setText(filter.getFirCutOffAsStringPercentage());
    paddingAlgo.setSelectedIndex( filter.getPaddingAlgo());

    add(choices);
    }
  /**
   * Label and component share one tooltip and fill one row of the two-column grid.
   */
  private void createChoice(String heading, JComponent component, String toolTip, JPanel panel) {
    JLabel label = new JLabel(heading);
    component.setToolTipText(toolTip);
    label.setToolTipText(toolTip);

    panel.add(label);
    panel.add(component);
    }
  public void updateChanges() {
    try {
      // The cut-off is applied last, so one that fails to parse leaves the FIR size and padding
      // stored. The user is then warned that the cut-off was not changed.
      filter.setMaxFIRPoints(Integer.parseInt((String)maxFIRPoints.getSelectedItem()));
      filter.setPaddingAlgo( paddingAlgo.getSelectedIndex());
      filter.setFirCutOffFromPercentage(cutOff.getText());
      }
    catch(ParseException e) {
      JOptionPane.showMessageDialog(this, "The FIR cut-off value could not be read; it was left unchanged.", "Filter settings", JOptionPane.WARNING_MESSAGE);
      }
    }
  }
