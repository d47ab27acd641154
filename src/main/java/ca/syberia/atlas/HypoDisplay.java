/*
 * Shows one solution's Hypoinverse location results in a window: a summary grid of origin, error
 * and other values sits above a scrollable monospaced view of the raw output text, split
 * vertically. The constructors store the output text, solution and settings, then
 * createOutputPanel builds the summary (or an error message), the text view and a button bar. The
 * main constructor then calls setData, which fills the read-only fields from the solution's origin
 * and magnitudes and from fixed character positions in the output text. A caret listener keeps the
 * row and column labels in step with the cursor. Ok closes the window through dispose, which
 * copies the "don't show again" checkbox into the settings' show-results flag first.
 */
package ca.syberia.atlas;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Provides a GUI for display the HYPO error and output file.
 * 
 */
public class HypoDisplay extends MainWindow {
  
    /**
     * Raw Hypoinverse output, shown in the text view after otherHypoOutput. setData also reads
     * characters 85 to 92 from it, so it must be at least 93 characters long when setData runs.
     */
    private String hypoOutput = "";
    /**
     * Extra text placed before hypoOutput in the text view only; never parsed. It stays empty
     * unless the four-argument constructor supplies it.
     */
    private String otherHypoOutput = "";
    private Solution solution;
    /**
     * When null, no checkbox is created and dispose leaves settings alone; createButtonPanel and
     * dispose use the same null test, so checkbox is non-null whenever settings is.
     */
    private AppSettings settings = null;
    private JSplitPane splitPane;
    private JCheckBox checkbox = null;
    /**
     * Read by TextCaretAction on every caret move to work out the row and column.
     */
    private JTextArea textArea;
    private JLabel columnNo;
    private JLabel rowNo; 
    
    // Layout properties 
    private static int VGAP = 1;   // Vertical gap between components in grid layout.
    /**
     * Pixel gaps shared by every GridLayout panel here, so label columns and value columns keep
     * equal row spacing and line up side by side.
     */
    private static int HGAP = 1;   // Horizontal gap between components in grid layout.
    
   
  // Properties for the Location sub panel.  =====================================
    
    private static String LOCATION_LABEL = "Hypoinverse Results for Solution: ";
    /**
     * Label texts for the six location rows; createLabelPanel adds them in the same order that
     * createItemPanel adds the matching value fields, and that shared order is what pairs each
     * label with its value.
     */
    private static String LOCATION_DATE_LABEL = "Date: ";
    private static String LOCATION_TIME_LABEL = "Time: ";
    private static String LOCATION_LATITUDE_LABEL = "Latitude: ";
    private static String LOCATION_LONGITUDE_LABEL = "Longitude: ";
    private static String LOCATION_DEPTH_LABEL = "Depth: ";
    private static String LOCATION_MAGNITUDE_LABEL = "Magnitude: ";

    /**
     * Tooltips attached to the read-only value fields.
     */
    private static String LOCATION_DATE_TIP = "Date of seismic event.";
    private static String LOCATION_TIME_TIP = "Time of seismic event.";
    private static String LOCATION_LATITUDE_TIP = "Latitude in degrees.";
    private static String LOCATION_LONGITUDE_TIP = "longitude in degrees.";
    private static String LOCATION_DEPTH_TIP = "Depth in km.";
    private static String LOCATION_MAGNITUDE_TIP = "Preferred Magnitude.";

    /**
     * Starting widths, in text columns, for createTextField; because every field is created empty,
     * these are the widths the fields actually get.
     */
    private static int LOCATION_DATE_SIZE = 10;
    private static int LOCATION_TIME_SIZE = 10;
    private static int LOCATION_LATITUDE_SIZE = 10;
    private static int LOCATION_LONGITUDE_SIZE = 10;
    private static int LOCATION_DEPTH_SIZE = 10;
    private static int LOCATION_MAGNITUDE_SIZE = 15;

    /**
     * Filled by setData; they stay null under the error-message constructor, which never builds
     * the summary grid.
     */
    private JTextField locationDateField;
    private JTextField locationTimeField;
    private JTextField locationLatitudeField;
    private JTextField locationLongitudeField;
    private JTextField locationDepthField;
    private JTextField locationMagnitudeField;
    

    /**
     * Labels for the error column; the row order must match createErrorPanel.
     */
    private static String LOCATION_RMS_LABEL = "RMS Error: ";
    private static String LOCATION_HORZ_LABEL = "Horizontal Error:";
    private static String LOCATION_VERT_LABEL = "Vertical Error: ";
    private static String LOCATION_AZIMUTH_LABEL = "Azimuth: ";
    private static String LOCATION_DIP_LABEL = "Dip: ";
    private static String LOCATION_ERROR_LABEL = "Size: ";
    
    private static String LOCATION_RMSERR_TIP = "RMS Error";
    private static String LOCATION_HORZERR_TIP = "Horizontal Error in km";
    private static String LOCATION_VERTERR_TIP = "Vertical Error in km";
    private static String LOCATION_AZMERR_TIP = "Azimuth of largest principal error, deg E of N";
    private static String LOCATION_DIPERR_TIP = "Dip of largest principal error, deg from horizontal";
    private static String LOCATION_SIZEERR_TIP = "Size of largest principal error, in km";
    
    private static int LOCATION_RMSERR_SIZE = 7;
    private static int LOCATION_HORZERR_SIZE = 7;
    private static int LOCATION_VERTERR_SIZE = 7;
    private static int LOCATION_AZMERR_SIZE = 7;
    private static int LOCATION_DIPERR_SIZE = 7;
    private static int LOCATION_SIZEERR_SIZE = 7;
    
    /**
     * Error values written by setData, partly from the solution's origin and partly from fixed
     * positions in hypoOutput.
     */
    private JTextField rmsErrField;
    private JTextField horzErrField;
    private JTextField vertErrField;
    private JTextField azmPrincErrField;
    private JTextField dipPrincErrField;
    private JTextField sizePrincErrField;
    
    
    /**
     * Labels for the last column; createMiscLabelPanel and createMiscPanel must add them in the
     * same order.
     */
    private static String MISC_NUMPHASES_LABEL = "Phases Used: ";
    private static String MISC_MAXGAP_LABEL = "Maximun Azimuthal Gap: ";
    private static String MISC_NEARSTA_LABEL = "Nearest Station: ";
    private static String MISC_NUMSPHASES_LABEL = "Number of S Picks: ";
    private static String MISC_AMPMAG_LABEL = "Amplitude Magnitude: ";
    private static String MISC_DURMAG_LABEL = "Duration Magnitude: ";

    private static String MISC_NUMPHASES_TIP = "Number of picks used by hypoinvese";
    private static String MISC_MAXGAP_TIP = "Maximun azimuthal gap in degrees";
    private static String MISC_NEARSTA_TIP = "Distance to nearest station in km";
    private static String MISC_NUMSPHASES_TIP = "Number of S picks";
    private static String MISC_AMPMAG_TIP = "Amplitude Magnitude";
    private static String MISC_DURMAG_TIP = "Duration Magnitude";
    
    private static int MISC_NUMPHASES_SIZE = 7;
    private static int MISC_MAXGAP_SIZE = 7;
    private static int MISC_NEARSTA_SIZE = 7;
    private static int MISC_NUMSPHASES_SIZE = 7;
    private static int MISC_AMPMAG_SIZE = 7;
    private static int MISC_DURMAG_SIZE = 7;

    private JTextField numPhasesField;
    private JTextField azmGapField;
    private JTextField nearStaField;
    private JTextField numSPhasesField;
    private JTextField ampMagField;
    private JTextField durMagField;

       
   /**
    * Constructor
    */
  public HypoDisplay(String hypoOut, Solution soln, String someOtherHypoOutput,
                     AppSettings settings) {
    // The window title is the solution name. All fields are assigned before createOutputPanel
    // because it reads the output strings and settings while building the panels.
    super(soln.getName());
    this.otherHypoOutput = someOtherHypoOutput;
    this.hypoOutput = hypoOut;
    this.solution = soln;
    this.settings = settings;
    // Passing null selects the summary grid, whose fields must exist before setData writes to
    // them.
    createOutputPanel(null);
    setData();               
    // The initial size is applied after createOutputPanel has already made the window visible, and
    // validate then lays it out again.
    setSize(700, 400);
    validate();
  }


  /**
   * Constructor
   */
  public HypoDisplay(String hypoOut, Solution soln,
                     AppSettings settings) {
    // Same as the main constructor with no extra text before hypoOut.
    this(hypoOut, soln, "", settings);
  }


  /**
   * Constructor - shows an error message, listing the channels that have no
   * location information.
   */
  public HypoDisplay(String errMsg, ArrayList noInfoChannels, String hypoOut, Solution soln,
                     AppSettings settings) {
    // Error form: the summary is replaced by the message, setData is never called and
    // otherHypoOutput stays empty, so the text view shows only hypoOut.
    super(soln.getName());
    hypoOutput = hypoOut;
    solution = soln;
    this.settings = settings;

    // Build the error message.
    if ((noInfoChannels != null) && (noInfoChannels.size() > 0)) {
      String chanStr = "";
      errMsg += "\n" + "Channels that have no location information:";

      for (int i = 0; i < noInfoChannels.size(); i++) {
        // The list is raw, so each element is cast; anything other than a ChannelInfo throws
        // ClassCastException.
        ChannelInfo cInfo = (ChannelInfo) noInfoChannels.get(i);
        chanStr = cInfo.getStationName() + " " + cInfo.getNetworkName() + 
                    " " + cInfo.getChannelName();
        errMsg += "\n" + chanStr;
      }

      errMsg += "\n\nAdd stations your Naqs.stn file or add location " +
                "information your datasource.";
    }
 
    createOutputPanel(errMsg);
  }

  
  /** 
   * Creates the panel of the dialog.
   */
   private void createOutputPanel(String errMsg) {
    JPanel summaryPanel;

    // A null message is the signal for the normal results layout; any non-null text, even empty,
    // shows the message panel instead.
    if (errMsg == null) {
      summaryPanel = createSummaryPanel();
    } else {
      summaryPanel = createErrorMsgPanel(errMsg);
    }
    JScrollPane scrollPane = createArcFilePanel();
    
    // Summary on top and the output text underneath, so the text view takes whatever height the
    // summary leaves.
    splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, summaryPanel, scrollPane);
    JPanel button = createButtonPanel();
    getContentPane().add(splitPane, BorderLayout.CENTER);
    getContentPane().add(button, BorderLayout.SOUTH);
    splitPane.setDividerSize(3);
    // The divider goes at the summary's preferred height, so the whole summary shows and the
    // remaining height goes to the text view.
    Dimension d = summaryPanel.getPreferredSize();
    splitPane.setDividerLocation((int)d.getHeight());
    // The window becomes visible here, so under the main constructor it appears before setData
    // fills the values and before setSize.
    setVisible(true);
  }
 

  /**
   * Creates the summary information panel.
   */
  private JPanel createSummaryPanel() {
    // CENTER lets the location panel take all of the summary area.
    JPanel summaryPanel = new JPanel(new BorderLayout());
    summaryPanel.setBorder(BorderFactory.createEmptyBorder());
    JPanel locPanel = createLocationPanel();
    summaryPanel.add(locPanel, BorderLayout.CENTER);
    return summaryPanel;
  }


  /**
   * Creates a panel showing an error message.
   */
  private JPanel createErrorMsgPanel(String msg) {
    JPanel summaryPanel = new JPanel(new BorderLayout());
    summaryPanel.setBorder(BorderFactory.createEmptyBorder());
    // The message takes the place of the location grid in the top half of the split.
    JTextArea textField = new JTextArea(msg);
    summaryPanel.add(textField, BorderLayout.CENTER);

    return summaryPanel;
  }

  /**
   * Creates a JTextPanel to view the hypoinverse arc out file.
   */
  private JScrollPane createArcFilePanel() {
    // Both strings go into one text area, so the caret listener's row and column count across the
    // prefix and the main output together. The monospaced font keeps fixed-position columns lined
    // up.
    textArea = new JTextArea(otherHypoOutput + hypoOutput);
    textArea.addCaretListener(new TextCaretAction());
    textArea.setFont(new Font( "Monospaced", Font.PLAIN, 12 ));    
    JScrollPane scrollPane = new JScrollPane(textArea);
    return scrollPane;
  }


  /**
   * Creates a panel for the Error parameters.
   */
  private JPanel createErrorPanel() {
    // With a nonzero row count GridLayout ignores the column argument and derives columns from the
    // component count; six fields in six rows give one column. The other grids here work the same
    // way.
    JPanel errorPanel = new JPanel(new GridLayout(6, 3, HGAP, VGAP));
 
    rmsErrField = createTextField("", LOCATION_RMSERR_SIZE, LOCATION_RMSERR_TIP, 
                                      BorderFactory.createEmptyBorder());
    horzErrField = createTextField("", LOCATION_HORZERR_SIZE, LOCATION_HORZERR_TIP, 
                                        BorderFactory.createEmptyBorder());
    vertErrField = createTextField("", LOCATION_VERTERR_SIZE, LOCATION_VERTERR_TIP, 
                                        BorderFactory.createEmptyBorder());
    azmPrincErrField = createTextField("", LOCATION_AZMERR_SIZE, LOCATION_AZMERR_TIP, 
                                            BorderFactory.createEmptyBorder());
    dipPrincErrField = createTextField("", LOCATION_DIPERR_SIZE, LOCATION_DIPERR_TIP, 
                                            BorderFactory.createEmptyBorder());
    sizePrincErrField = createTextField("", LOCATION_SIZEERR_SIZE, LOCATION_SIZEERR_TIP, 
                                            BorderFactory.createEmptyBorder());

    // This order must match createErrorLabelPanel row for row.
    errorPanel.add(rmsErrField);
    errorPanel.add(horzErrField);
    errorPanel.add(vertErrField);
    errorPanel.add(azmPrincErrField);
    errorPanel.add(dipPrincErrField);
    errorPanel.add(sizePrincErrField);
       
    return errorPanel;
  }
    
  
  /**
   * Creates a panel for the Location parameters.
   */
  private JPanel createItemPanel() {
    JPanel itemPanel = new JPanel(new GridLayout(6, 1, HGAP, VGAP));

    // All fields start empty and are filled later by setData.
    locationDateField = createTextField("", LOCATION_DATE_SIZE, LOCATION_DATE_TIP, 
                                        BorderFactory.createEmptyBorder());
    locationTimeField = createTextField("", LOCATION_TIME_SIZE, LOCATION_TIME_TIP, 
                                        BorderFactory.createEmptyBorder());
    locationLatitudeField = createTextField("", LOCATION_LATITUDE_SIZE, LOCATION_LATITUDE_TIP,
                                        BorderFactory.createEmptyBorder());
    locationLongitudeField = createTextField("", LOCATION_LONGITUDE_SIZE, LOCATION_LONGITUDE_TIP, 
                                        BorderFactory.createEmptyBorder());
    locationDepthField = createTextField("", LOCATION_DEPTH_SIZE, LOCATION_DEPTH_TIP, 
                                        BorderFactory.createEmptyBorder());
    locationMagnitudeField = createTextField("", LOCATION_MAGNITUDE_SIZE, LOCATION_MAGNITUDE_TIP, 
                                        BorderFactory.createEmptyBorder());

    itemPanel.add(locationDateField);
    itemPanel.add(locationTimeField);
    itemPanel.add(locationLatitudeField);
    itemPanel.add(locationLongitudeField);
    itemPanel.add(locationDepthField);
    itemPanel.add(locationMagnitudeField);

    return itemPanel;
  }
   
  /**
   * Builds one read-only, tooltipped value field; every panel here uses it, so the width rule
   * below applies to all of them.
   */
  private JTextField createTextField(String fieldValue, int fieldSize, 
                                     String toolTip, Border border) {
    // Create a new field with a min size determined by the field value.
    // Field size plus 2 provides air around text.
    // If the field value is larger than field size then the field size is ignored.
    if ((fieldValue.length() + 2) > fieldSize) {
      fieldSize = fieldValue.length() + 2;
    }
    JTextField field = new JTextField(fieldValue, fieldSize);
    field.setBorder(border);
    field.setEditable(false);
    field.setToolTipText(toolTip);
    field.setText(fieldValue);
    return field;
  }

     

  /**
   * Creates a panel for the Location parameters.
   */
  private JPanel createLocationPanel() {
    // FlowLayout LEFT places the six column panels side by side in pairs of label column and value
    // column, wrapping to a new line when the window is too narrow.
    JPanel locationParametersPanel = new JPanel();

    // The border title names the solution, for example "Hypoinverse Results for Solution: "
    // followed by its name.
    String label = LOCATION_LABEL + solution.getName();
    locationParametersPanel.setBorder(BorderFactory.createTitledBorder(label));
    locationParametersPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    locationParametersPanel.add(createLabelPanel());
    locationParametersPanel.add(createItemPanel());
    locationParametersPanel.add(createErrorLabelPanel());
    locationParametersPanel.add(createErrorPanel());
    locationParametersPanel.add(createMiscLabelPanel());
    locationParametersPanel.add(createMiscPanel());

    return locationParametersPanel;
  }


  /**
   * Creates a panel for labels on the location panel.
   */
  private JPanel createLabelPanel() {
    // Single column of six labels; row i must match row i of createItemPanel.
    JPanel labelPanel = new JPanel(new GridLayout(6, 0, HGAP, VGAP));

    labelPanel.add(createLabel(LOCATION_DATE_LABEL));
    labelPanel.add(createLabel(LOCATION_TIME_LABEL));
    labelPanel.add(createLabel(LOCATION_LATITUDE_LABEL));
    labelPanel.add(createLabel(LOCATION_LONGITUDE_LABEL));
    labelPanel.add(createLabel(LOCATION_DEPTH_LABEL));
    labelPanel.add(createLabel(LOCATION_MAGNITUDE_LABEL));
    
    return labelPanel;
  }

  /**
   * Creates a label for the location panel.
   */
  private JLabel createLabel(String labelText) {
    // One label per row; no font or alignment is set, so the defaults apply.
    JLabel label = new JLabel(labelText);
    return label;
  }


  /**
   * Creates a panel for labels on the location panel.
   */
  private JPanel createErrorLabelPanel() {
    // Six labels in one column, matching the fields of createErrorPanel.
    JPanel errorLabelPanel = new JPanel(new GridLayout(6, 2, HGAP, VGAP));
  
    errorLabelPanel.add(createLabel(LOCATION_RMS_LABEL));
    errorLabelPanel.add(createLabel(LOCATION_HORZ_LABEL));
    errorLabelPanel.add(createLabel(LOCATION_VERT_LABEL));
    errorLabelPanel.add(createLabel(LOCATION_AZIMUTH_LABEL));
    errorLabelPanel.add(createLabel(LOCATION_DIP_LABEL));
    errorLabelPanel.add(createLabel(LOCATION_ERROR_LABEL));

    return errorLabelPanel;
  }
 
  /**
   * Creates a panel for labels on the location panel.
   */
  private JPanel createMiscLabelPanel() {
    JPanel miscLabelPanel = new JPanel(new GridLayout(6, 4, HGAP, VGAP));

    // S picks come second and the gap third, the same order createMiscPanel uses for its fields.
    miscLabelPanel.add(createLabel(MISC_NUMPHASES_LABEL));
    miscLabelPanel.add(createLabel(MISC_NUMSPHASES_LABEL));
    miscLabelPanel.add(createLabel(MISC_MAXGAP_LABEL));
    miscLabelPanel.add(createLabel(MISC_NEARSTA_LABEL));
    miscLabelPanel.add(createLabel(MISC_AMPMAG_LABEL));
    miscLabelPanel.add(createLabel(MISC_DURMAG_LABEL));

    return miscLabelPanel;
  }


  /**
   * Creates a panel for the miscellaneous parameters.
   */
  private JPanel createMiscPanel() {
    // Six value fields in one column, matching createMiscLabelPanel.
    JPanel miscPanel = new JPanel(new GridLayout(6, 3, HGAP, VGAP));
 
    numPhasesField = createTextField("", MISC_NUMPHASES_SIZE, MISC_NUMPHASES_TIP, 
                                      BorderFactory.createEmptyBorder());
    numSPhasesField = createTextField("", MISC_NUMSPHASES_SIZE, MISC_NUMSPHASES_TIP, 
                                      BorderFactory.createEmptyBorder());
    azmGapField = createTextField("", MISC_MAXGAP_SIZE, MISC_MAXGAP_TIP, 
                                   BorderFactory.createEmptyBorder());
    nearStaField = createTextField("", MISC_NEARSTA_SIZE, MISC_NEARSTA_TIP, 
                                    BorderFactory.createEmptyBorder());
    ampMagField = createTextField("", MISC_AMPMAG_SIZE, MISC_AMPMAG_TIP, 
                                   BorderFactory.createEmptyBorder());
    durMagField = createTextField("", MISC_DURMAG_SIZE, MISC_DURMAG_TIP, 
                                   BorderFactory.createEmptyBorder());
    
    miscPanel.add(numPhasesField);
    miscPanel.add(numSPhasesField);
    miscPanel.add(azmGapField);
    miscPanel.add(nearStaField);
    miscPanel.add(ampMagField);
    miscPanel.add(durMagField);
       
    return miscPanel;
  }
 
  
  
  /**
   * Sets the dialog data from the solution.
   */
  public void setData() {
    // Fills the summary fields. It needs the fields built by createSummaryPanel, and the error
    // constructor never builds them.
    Origin origin = solution.getOrigin();

    // Location.
    origin.getTOrigin();
    locationDateField.setText(origin.getDateAsString());
    locationTimeField.setText(origin.getTimeAsString());
    locationLatitudeField.setText(origin.getLatitudeAsString(4));
    locationLongitudeField.setText(origin.getLongitudeAsString(4));
    locationDepthField.setText(origin.getDepthAsString(3));
            
    // The preferred magnitude goes into the location column; the loop below picks out two specific
    // magnitude types for the last column.
    MagnitudeList mags = solution.getMagnitudeList();
    String magStr = mags.getPreferredMagnitudeAsString();
    locationMagnitudeField.setText(magStr);
        
    // Extract Amplitude and Duration magnitude.
    for (int m = 0; m < mags.getMagnitudeCount(); m++) {
      Magnitude mag = mags.getMagnitude(m);

      if (mag.getMagType().equalsIgnoreCase("Duration")) {
        durMagField.setText(mag.getMagnitudeValueAsString());
      } else if (mag.getMagType().equalsIgnoreCase("Local_Peak-Peak")) {
        ampMagField.setText(mag.getMagnitudeValueAsString());
      }
    }

    // Units are appended as plain text, so the fields hold display strings, not numbers.
    String sRms = origin.getRmsAsString() + " sec";              // RMS Error.
    rmsErrField.setText(sRms);

    // Get horizontal error info. These fields are at fixed locations in the hypoinv error file.
    stripLeadZeros(hypoOutput.substring(85, 87));
    hypoOutput.substring(87, 89);
    // Two fixed decimals with no required integer digit: 1.5 prints as 1.50, 12 as 12.00 and 0.5
    // as .50.
    DecimalFormat decimalFormat = new DecimalFormat("##.00");
    // Characters 85 and 86 are the integer part and 87 and 88 the hundredths, so "0123" there
    // becomes "01.23", then 1.23, shown as "1.23 km". Double.valueOf trims surrounding blanks, so
    // " 1" works. Text shorter than 89 characters throws StringIndexOutOfBoundsException, and
    // non-numeric characters throw NumberFormatException.
    Double horzError = Double.valueOf(hypoOutput.substring(85, 87) + "." + 
                                      hypoOutput.substring(87, 89));
    horzErrField.setText(decimalFormat.format(horzError) + " km");            // Horizontal Error.

    // Get vertical error info. These fields are at fixed locations in the hypoinv error file.
    Double vertError = Double.valueOf(hypoOutput.substring(89, 91) + "." + 
                                      hypoOutput.substring(91, 93));
    vertErrField.setText(decimalFormat.format(vertError) + " km");            // Vertical Error.

    // Azimuth and dip are concatenated as returned, while the size uses the origin's string form;
    // all three get a unit suffix.
    String sAzm = origin.getErr0Azm() + " deg";                  // Azimuth.
    azmPrincErrField.setText(sAzm);
    String sDip = origin.getErr0Dip() + " deg";                  // Dip.
    dipPrincErrField.setText(sDip);
    String sSize = origin.getErr0AsString() + " km";             // Size.
    sizePrincErrField.setText(sSize);

    // Concatenation with "" turns the counts into text.
    String numPhases = "" + origin.getNumPhasesUsed();
    numPhasesField.setText(numPhases);

    String numSPhases = "" + origin.getNumSPhases();
    numSPhasesField.setText(numSPhases);

    String azmGap = "" + origin.getAzmGap() + " deg";
    azmGapField.setText(azmGap);

    String nearSta = "" + origin.getMinDistanceAsString() + " km";
    nearStaField.setText(nearSta);
  }

   
  /**
   * Removes leading zeroes.
   */
  private String stripLeadZeros(String value) {

    String retStr = value;

    while (retStr.length() > 0 && retStr.charAt(0) == '0') {
      retStr = retStr.substring(1);
    }

    return retStr;
  }


  /**
   * Creates a panel to contain the buttons for the dialog.
   */
  private JPanel createButtonPanel() {
    // These show only their prefixes until the first caret event sets the numbers.
    columnNo = new JLabel("Column: ");
    rowNo = new JLabel("Row: ");

    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
    
    buttonPanel.add(columnNo);
    buttonPanel.add(rowNo);
    
    // Making it the root pane's default button lets Enter trigger Ok from anywhere in the window.
    JButton button = createButton("Ok", "Click to save changes to input file", true);
    button.addActionListener(new OkButtonAction());
    buttonPanel.add(button);
    getRootPane().setDefaultButton(button);

    // The checkbox exists only when settings were supplied; dispose reads it under the same
    // condition.
    if (settings != null) {
      // Add a "don't show this dialog again" checkbox.
      checkbox = new JCheckBox("Don't show this panel again.");
      buttonPanel.add(checkbox);
    }

    // In the SOUTH slot BorderLayout stretches the width, so only the 40-pixel height here
    // matters.
    buttonPanel.setPreferredSize(new Dimension(0, 40));

    return buttonPanel;
  }
  
  
  /**
   * Creates a button for the dialog panel.
   */
  private JButton createButton(String name, String toolTip, boolean etched) {
    // ReactiveJButton receives two borders; etched chooses whether the second one is etched or
    // empty.
    JButton button = new ReactiveJButton(BorderFactory.createRaisedBevelBorder(),
                                         (etched ? BorderFactory.createEtchedBorder() : 
                                                  BorderFactory.createEmptyBorder()));
    button.setText(name);
    button.setToolTipText(toolTip);
    button.setPreferredSize(new Dimension(50, 30));
    return button;
  }
  
   
  // ACTION METHODS
  
  /**
   * Executes the OK button action.
   */
  private class OkButtonAction implements ActionListener {
    /**
     * Ok goes through the private dispose(boolean) rather than closing directly, so the settings
     * update happens before the window goes away.
     */
    public void actionPerformed(ActionEvent e) {
      dispose(true); 
    }
  }
  
  /**
   * Method that actually shuts down the dialog.
   */
  private void dispose(boolean yes) {
    // Example: showResults true with the box ticked, or false with it unticked, makes the two
    // agree, so the flag is flipped. Afterwards showResults always equals the opposite of the
    // checkbox state.
    if (settings != null) {
      boolean isSelected = checkbox.isSelected();

      // If the checkbox state disagrees with the "ShowResults" setting,
      // toggle the setting.
      if (settings.location.getShowResults() == isSelected) { 
        settings.location.setShowResults(!isSelected);
      }
    }

    // Releases the window through the inherited dispose once settings are updated.
    super.dispose();
  }
 
  /**
   * Turns the caret's character offset into a 1-based row and column for the labels in the button
   * bar.
   */
  private class TextCaretAction implements CaretListener {
    
    public void caretUpdate(CaretEvent e) {
      
      String text = textArea.getText();
      // Only text before the caret matters; getDot lies between 0 and the text length, so the
      // substring stays in range.
      String preText = text.substring(0, e.getDot());
      int index = 0;
      int numNewLines = 0;
      int numChars = 0;
      int colNum = 0;
      
      // Each pass removes one line from preText and adds its length plus the newline to numChars.
      // The loop ends when no newline remains and colNum has been set. Example: "ab\ncd" with the
      // caret at 4 gives preText "ab\nc", then numChars 3 with one newline, leaving "c".
      while (index >= 0) {
        index = preText.indexOf("\n");

        if (index >= 0) {
          
          // Keep track of the current characters in the previous rows.
          numChars = numChars + index + 1;
          numNewLines++;
          
          preText = preText.substring(index+1);
        } else {
          
          // Include the current line number to compute the col number.
          colNum = e.getDot() - numChars + 1;
        }
      }
      
      // The row is the count of newlines before the caret plus one, so the example shows Row 2,
      // Column 2.
      rowNo.setText("Row: " + Integer.toString(numNewLines + 1));
      columnNo.setText("Column: " + Integer.toString(colNum));
    }
  }
  
}
