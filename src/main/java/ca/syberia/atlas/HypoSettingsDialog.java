/*
 * A modal Swing dialog that shows the hypoinverse settings held in a HypoSettings object, lets the
 * user edit three file paths, the WET, RMS and DIS weighting values and the trial hypocenter
 * options, and on Ok writes them back both to that object and to the hypinst file and
 * hypoinverse/Atlas.hyp. The constructor builds the panels, and a final call to refreshPanel fills
 * every field from the current settings. The per-group Default buttons and the Restore Defaults
 * button call refreshPanel again with defaults. When the dialog is disposed with success,
 * saveHypoSettings copies the fields into HypoSettings, regenerates the tagged Atlas section of
 * Atlas.hyp and repoints hypinst, then notifies the settings hierarchy. Most field references are
 * static, so every new dialog reassigns them, and a shared document listener warns about misplaced
 * decimal points or minus signs as the user types.
 */
package ca.syberia.atlas;

import ca.syberia.formatTextFields.DecimalField;
import ca.syberia.formatTextFields.WholeNumberField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * This dialog panel provides an interface for the user to set hypoinverse setup options
 * in hypinst and Atlas.hyp files.
 */
public class HypoSettingsDialog extends LocJDialog {
    
    // most recently selected hypoSettings.
    private HypoSettings hypoSettings;
    
    private static boolean success = true;
    
    // panel layout characteristics used throughout panel
    private static int VGAP = 4;
    /**
     * Horizontal and vertical gaps shared by the grid, border and flow layouts of every panel; the
     * trial hypocenter grid uses twice the horizontal gap.
     */
    private static int HGAP = 1;
    
    // static so as to maintain present working directory from last visit
    private static JFileChooser fileChooser = null;   
    
    /////////////
    // standard file name fields (group)
    ///////////////
    
    // fieldsPanel
    private static JTextField commandFileField;   
    /**
     * Button numbers are the case labels of the switch in refreshPanel; Restore Defaults (0) falls
     * through the cases in numeric order from 1 to 8. The numbers 1 to 3 also select the target
     * field in BrowseButtonAction.
     */
    private static final int commandFileButtonNo = 1;
    private static JTextField stationFileField;  
    private static final int stationFileButtonNo = 2;
    private static JTextField crustalFileField;  
    private static final int crustalFileButtonNo = 3;
    
    /////////////
    // standard weight settings (group)
    //////////////
   
    /// WET
    private static final int weightButtonNo = 4;
    /**
     * Each of these name strings is stored as the "name" property of its field's document, which
     * is how MyDocumentListener.checkValue finds the field an edit came from, so the strings must
     * stay distinct.
     */
    private static DecimalField zeroCodeField;
    private static String ZERO_CODE_FIELD = "zeroCodeField";
    private static DecimalField oneCodeField;
    private static String ONE_CODE_FIELD = "oneCodeField";
    private static DecimalField twoCodeField;
    private static String TWO_CODE_FIELD = "twoCodeField";
    private static DecimalField threeCodeField;
    private static String THREE_CODE_FIELD = "threeCodeField";
    
    /// ITRRES RMSCUT RMSW1 RMSW2
    private static final int timeResidualButtonNo = 5;
    /**
     * Iteration count written as the first value of the RMS line; saveWeightParameters replaces a
     * negative count with the default but keeps zero.
     */
    private static WholeNumberField rmsStartField;
    private static String RMS_START_FIELD = "rmsStartField";
    private static DecimalField rmsCutField;
    private static String RMS_CUT_FIELD = "rmsCutField";
    private static DecimalField rmsW1Field;
    private static String RMS_W1_FIELD = "rmsW1Field";
    private static DecimalField rmsW2Field;
    private static String RMS_W2_FIELD = "rmsW2Field";
    
    /// ITRDIS DISCUT DISW1 DISW2
    private static final int distanceWtButtonNo = 6;
    
    /**
     * Iteration count written as the first value of the DIS line; as with the RMS count, a
     * negative entry becomes the default when saved.
     */
    private static WholeNumberField disWtStartField;
    private static String DISWT_START_FIELD = "disWtStartField";
    private static DecimalField disWtCutField;
    private static String DISWT_CUT_FIELD = "disWtCutField";
    private static DecimalField disWtW1Field;
    private static String DISWT_W1_FIELD = "disWtW1Field";
    private static DecimalField disWtW2Field;
    private static String DISWT_W2_FIELD = "disWtW2Field";
    
    //////////
    
    // initial conditions
    /// H71 - default or set initial conditions in one button group
    private static final int initialConditionsNum = 7;
	/**
	 * Both radio buttons join this one group, so selecting either clears the other; which one is
	 * selected picks one of two fixed H71 lines written to Atlas.hyp.
	 */
	private static ButtonGroup useDefaultGroup;
	private static JRadioButton setInitCondButton;
	private static JRadioButton useDefInitCondButton;
	
	// trial depth - slaved with radio button for - or + sign
	private static final int initialDepthNum = 8;
	/**
	 * Holds the unsigned trial depth; the sign written to HypoSettings and to the ZTR line comes
	 * from fixDepthButton.
	 */
	private static DecimalField trialDepthField;
	private static String TRIAL_DEPTH_FIELD = "trialDepthField";
    /**
     * Not in any button group, so it toggles on its own; when selected at save time the depth is
     * stored negative.
     */
    private static JRadioButton fixDepthButton;
    
    // restoreDefault
    private static final int restoreDefaultsButtonNo = 0;
    
    // panels
    private JPanel fileNamePanel;
    /**
     * Kept as fields so the panels built in initDialog stay reachable after it returns.
     */
    private JPanel weightPanel;
    private JPanel defaultHypocenterPanel;
    
    // formatting
    private NumberFormat decimalFormat;
    
    /**
     * One listener instance is shared by every numeric field; it is created in initDialog before
     * the weight and trial depth panels, which register it on their fields.
     */
    MyDocumentListener myDocumentListener;
       
    /**
     * Shown at the top of the dialog; the embedded newlines are why a JTextArea, not a label,
     * displays it.
     */
    private static String instructions = "Editing any field will change the contents of the Atlas.hyp file\n"
        + "between the lines labeled: \"Atlas Content\" and  \"Atlas Content Ended\".\n"
        + "Any blank or unparsable field will be set to the default value for that field.";
    
    /**
     *  Constructs a dialog for editing hypinst and Atlas.hyp input files.
     */
    public HypoSettingsDialog (HypoSettings hypoSettings) {
          
        // Modal, so show() below does not return to the caller until the dialog is disposed, by
        // which time any saved values are already in hypoSettings.
        setModal(true);
        setTitle("Hypoinverse Settings Editor");
        
        // Must be set before initDialog, whose last step reads the settings to fill the fields.
        this.hypoSettings = hypoSettings;
        
        initDialog();
        
        // Packing first gives the dialog its final size, which centering needs.
        pack();
        centerDialog();
        show();
    }
    
    /**
     *  Initializes the dialog's componentry.
     */
    private void initDialog () {
        
        // Lays the dialog out top to bottom: instructions, then the file, weight and trial
        // hypocenter panels, then the Ok, Cancel and Restore Defaults buttons.
        Container pane = getContentPane();
        pane.setLayout(new BorderLayout());
        setResizable(false);
        
        // Panel for instructions label.
        JPanel instructionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Made read-only with the panel's background so it reads as a multi-line label.
        JTextArea area = new JTextArea(instructions);
        area.setEditable(false);
        area.setBackground(instructionPanel.getBackground());
        area.setFont(new Font("Helvetica", Font.BOLD, 14));
        area.setForeground(new Color(213,87,87));
        instructionPanel.add(area);
        
        // Top holder panel
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout()); 
        
        // File name panel
        fileNamePanel = initFileNamePanel();
        
        // Created here because the weight panel and the trial depth panel, built next, add it to
        // their fields; the file-name panel built earlier has no listened fields.
        myDocumentListener = new MyDocumentListener();
        // Center panel
        weightPanel = initWeightPanel(); 
        
        // Initial conditions panel
        JPanel initCondPanel = initInitialConditionsPanel();
        
        // Add panels to topPanel
        topPanel.add(fileNamePanel, BorderLayout.NORTH);
        topPanel.add(weightPanel, BorderLayout.CENTER);
        topPanel.add(initCondPanel, BorderLayout.SOUTH);
        
        // Button Panel

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
        
        // Ok is also the root pane's default button, so Enter in a field triggers a save.
        JButton button = createButton("Ok", "Click to save changes to input file", true);
        button.addActionListener(new OkButtonAction());
        buttonPanel.add(button);
        getRootPane().setDefaultButton(button);
        
        button = createButton("Cancel", "Click to cancel", true);
        button.addActionListener(new CancelButtonAction());
        buttonPanel.add(button);
        
        button = createButton("Restore Defaults", "Click to restore all defaults.", true);
        // Number 0 makes refreshPanel fall through every group, refilling all fields with
        // defaults.
        button.addActionListener(new DefaultButtonAction(restoreDefaultsButtonNo));       
        button.setPreferredSize(new Dimension(110,30));
        buttonPanel.add(button);
                
        // BorderLayout's south slot stretches the width anyway; only the 40-pixel height of this
        // preferred size matters.
        buttonPanel.setPreferredSize(new Dimension(0, 40));
            
        pane.add(instructionPanel, BorderLayout.NORTH);
        pane.add(topPanel, BorderLayout.CENTER);
        pane.add(buttonPanel, BorderLayout.SOUTH);
        
        // Fill all fields from the current settings.
        refreshPanel(restoreDefaultsButtonNo, false);
    }
    
    /**
     * Wraps the two trial hypocenter groups in one titled border.
     */
    private JPanel initInitialConditionsPanel() {
        
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(HGAP, VGAP));
        panel.setBorder(BorderFactory.createTitledBorder("Trial Hypocenter Settings"));
        
        JPanel initialConditionsPanel = createInitialConditionsPanel();
        panel.add(initialConditionsPanel, BorderLayout.CENTER);
        
        return panel;
    }
    
    /**
	 * Constructs the trial hypocenter panel with the initial conditions group to the west
	 * and the trial depth group to the east, each with its own "Default" button.
	 */
	private JPanel createInitialConditionsPanel() {
        
		// One row, two equal columns: initial conditions on the left, trial depth on the right.
		JPanel panel = new JPanel(new GridLayout(1, 2, 2 * HGAP, VGAP));
		
		// initial conditions panel
		JPanel useDefInitCondPanel = new JPanel();
		useDefInitCondPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		useDefInitCondPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		// The Default button added after this group resets only the H71 choice.
		JPanel useDefInitCondGroup = createInitialConditionsGroup();
		useDefInitCondPanel.add(useDefInitCondGroup);
		JButton button = createDefaultButton(initialConditionsNum);
		useDefInitCondPanel.add(button);
		
		// trial depth panel
		JPanel initialDepthPanel = new JPanel();
		initialDepthPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		initialDepthPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		JPanel trialDepthGroup = createTrialDepthPanel();
		initialDepthPanel.add(trialDepthGroup);
        // This Default button resets the trial depth to its default and clears Fix Depth.
        button = createDefaultButton(initialDepthNum);
        initialDepthPanel.add(button);
		
		// assemble both panels
		panel.add(useDefInitCondPanel);
		panel.add(initialDepthPanel);
		
		return panel;
	}
	
	/**
	 * Creates a group of buttons that allow the user to choose between
	 * the default initial conditions or set ones.
	 */
	private JPanel createInitialConditionsGroup() {
		// Fresh buttons and group are created on each dialog build, replacing the static
		// references left by any earlier dialog.
		useDefInitCondButton = new JRadioButton("Use Default Initial Conditions");
 		setInitCondButton = new JRadioButton("Set Initial Conditions");
        setInitCondButton.setToolTipText("Defaults to solution in memory as starting Hypocenter.");
		useDefaultGroup = new ButtonGroup();
		useDefaultGroup.add(useDefInitCondButton);
		useDefaultGroup.add(setInitCondButton);

		// Neither button is selected when built; refreshPanel selects one during initDialog.
		JPanel panel = new JPanel(new GridLayout(2, 1, HGAP, VGAP));
		panel.add(useDefInitCondButton);
		panel.add(setInitCondButton);
		panel.setToolTipText("Sets the H71 command");
		
		return panel;
	}
	
    /**
     * Creates the panel that allows the user to set a trial depth and to fix it.
     * A fixed depth is stored as a negative depth.
     */
	private JPanel createTrialDepthPanel() {
		
		JPanel panel = new JPanel();
		panel.setLayout(new PrefGridLayout(2, 1, 0, 0, 2));
		JPanel panel2 = new JPanel();
		panel2.setLayout(new MultiBorderLayout());
		JLabel label = createLabel("Trial Depth (km)");
		label.setToolTipText("Sets the ZTR command");
		panel2.add(label, "West");
		
		// The field is built with allowNegatives false, so the user enters a positive depth and
		// chooses fixing through the button instead of a minus sign.
		trialDepthField = createDecimalField(0.00, decimalFormat, "Set the start depth in km", false);
        trialDepthField.getDocument().addDocumentListener(myDocumentListener);
        // The name property lets the shared listener recognise this field and run both its
        // decimal-point and minus-sign checks.
        trialDepthField.getDocument().putProperty("name", TRIAL_DEPTH_FIELD);
		trialDepthField.setPreferredSize(new Dimension(50, 25));
		panel2.add(trialDepthField, "West");
		
		// Given the label's foreground so the button text matches the label beside it.
		fixDepthButton = new JRadioButton("Fix Depth");
		fixDepthButton.setForeground(label.getForeground());
		JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEFT, HGAP, VGAP));
		panel3.add(fixDepthButton);
		
		panel.add(panel2);
		panel.add(panel3);
		
		return panel;
	}
    
    /**
     * Creates the panel that contains the weighting parameters.
     */
    private JPanel initWeightPanel () {
        // Label column on the left, five-by-five grid of fields, headers and Default buttons on
        // the right.
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder("Weighting Parameters"));
        panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        
        // label panel
        panel.add(createWeightLabelPanel());
        
        // text fields
        setUpFormats();
        // setUpFormats must run before any decimal field is created, since createWeightsPanel here
        // and createTrialDepthPanel later both pass decimalFormat to their fields.
        panel.add(createWeightsPanel());
  
        return panel;
    }
    
    /** 
     *  Creates the table of weight settings fields.
     */
    private JPanel createWeightsPanel() {
        
        // The grid fills row by row in the order components are added: field rows alternate with
        // header rows, and each field row ends with its group's Default button, lining up with the
        // five label rows of createWeightLabelPanel.
        JPanel panel = new JPanel(new GridLayout(5, 5, HGAP, VGAP));
        
        // row 1
        
        zeroCodeField = createDecimalField(1, decimalFormat, "Highest Weight", false); 
        // The starting values given to these four fields are replaced when refreshPanel runs at
        // the end of initDialog.
        zeroCodeField.getDocument().addDocumentListener(myDocumentListener);
        zeroCodeField.getDocument().putProperty("name", ZERO_CODE_FIELD);
        zeroCodeField.setPreferredSize(new Dimension(50, 25));
        panel.add(zeroCodeField);
        
        // Like the other weight fields, created without negatives and with a fixed 50 by 25 size.
        oneCodeField = createDecimalField(0.75, decimalFormat, "IntermediateWeight", false);
        oneCodeField.getDocument().addDocumentListener(myDocumentListener);
        oneCodeField.getDocument().putProperty("name", ONE_CODE_FIELD);
        oneCodeField.setPreferredSize(new Dimension(50, 25));
        panel.add(oneCodeField);
        
        twoCodeField = createDecimalField(0.5, decimalFormat, "IntermediateWeight", false);
        twoCodeField.getDocument().addDocumentListener(myDocumentListener);
        twoCodeField.getDocument().putProperty("name", TWO_CODE_FIELD);
        twoCodeField.setPreferredSize(new Dimension(50, 25));
        panel.add(twoCodeField);
        
        threeCodeField = createDecimalField(0.25, decimalFormat, "SmallestWeight", false);
        threeCodeField.getDocument().addDocumentListener(myDocumentListener);
        threeCodeField.getDocument().putProperty("name", THREE_CODE_FIELD);
        threeCodeField.setPreferredSize(new Dimension(50, 25));
        panel.add(threeCodeField);
        
        // 5th in row 1 is default
        JButton weightDefButton = createDefaultButton(weightButtonNo);
        // Resets only the four WET code fields through refreshPanel.
        panel.add(weightDefButton);
        
        // row 2:  headers in Courier font.
        
        JLabel label = new JLabel("ITRRES");
        // Headers use the hypoinverse keywords in a fixed-width font.
        label.setFont(new Font("Courier", Font.PLAIN, 12));
        panel.add(label);
        label = new JLabel("RMSCUT");
        label.setFont(new Font("Courier", Font.PLAIN, 12));
        panel.add(label); 
        label = new JLabel("RMSW1");
        label.setFont(new Font("Courier", Font.PLAIN, 12));       
        panel.add(label);    
        label = new JLabel("RMSW2");
        label.setFont(new Font("Courier", Font.PLAIN, 12));
        panel.add(label);  
        label = new JLabel(" ");
        label.setFont(new Font("Courier", Font.PLAIN, 12));
        // A blank label fills the fifth cell so the next added field starts the following row.
        panel.add(label);  
        
        // row 3
        
        rmsStartField = createWholeNumberField(0, "Specify interation when time residual weights are applied.");
        // No branch of the listener's checkValue matches this name, so edits to this whole-number
        // field are never checked.
        rmsStartField.getDocument().addDocumentListener(myDocumentListener);
        rmsStartField.getDocument().putProperty("name", RMS_START_FIELD);
        rmsStartField.setPreferredSize(new Dimension(50, 25));
        panel.add(rmsStartField);
        
        // The cut and two weights of the RMS line; their stored values are written in this order
        // after the iteration count.
        rmsCutField = createDecimalField(0, decimalFormat,  "RMS Time Scaling Factor", false);
        rmsCutField.getDocument().addDocumentListener(myDocumentListener);
        rmsCutField.getDocument().putProperty("name", RMS_CUT_FIELD);
        rmsCutField.setPreferredSize(new Dimension(50, 25));
        panel.add(rmsCutField);
        
        rmsW1Field = createDecimalField(0, decimalFormat,  "RMS time when weight declines from 1.", false);
        rmsW1Field.getDocument().addDocumentListener(myDocumentListener);
        rmsW1Field.getDocument().putProperty("name", RMS_W1_FIELD);
        rmsW1Field.setPreferredSize(new Dimension(50, 25));
        panel.add(rmsW1Field);
        
        rmsW2Field = createDecimalField(0, decimalFormat,  "RMS time when weight tapers towards 0.", false); 
        rmsW2Field.getDocument().addDocumentListener(myDocumentListener);
        rmsW2Field.getDocument().putProperty("name", RMS_W2_FIELD);
        rmsW2Field.setPreferredSize(new Dimension(50, 25));
        panel.add(rmsW2Field);
        
        // 5th in row 3 is default
        JButton timeResidualDefButton = createDefaultButton(timeResidualButtonNo);
        // Resets only the four RMS fields.
        panel.add(timeResidualDefButton);
        
        // row 4 headers
      
        label = new JLabel("ITRDIS");
        label.setFont(new Font("Courier", Font.PLAIN, 12));
        panel.add(label); 
       
        label = new JLabel("DISCUT");
        label.setFont(new Font("Courier", Font.PLAIN, 12));
        panel.add(label); 
        
        label = new JLabel("DISW1");
        label.setFont(new Font("Courier", Font.PLAIN, 12));       
        panel.add(label);    
        
        label = new JLabel("DISW2");
        label.setFont(new Font("Courier", Font.PLAIN, 12));
        panel.add(label);  
        
        label = new JLabel(" ");
        label.setFont(new Font("Courier", Font.PLAIN, 12));
        // Blank fifth cell of the header row, keeping the distance fields in the next row.
        panel.add(label); 
        
        // row 5 fields
        
        disWtStartField = createWholeNumberField(0, "Specify interation when distance weights are applied.");
        // As with the RMS count, this whole-number field's name matches no listener branch, so it
        // is never checked while typing.
        disWtStartField.getDocument().addDocumentListener(myDocumentListener);
        disWtStartField.getDocument().putProperty("name", DISWT_START_FIELD);
        disWtStartField.setPreferredSize(new Dimension(50, 25));
        panel.add(disWtStartField);
        
        // The cut and two weights of the DIS line, written after its iteration count.
        disWtCutField = createDecimalField(0, decimalFormat,  "Distance Scaling Factor", false); 
        disWtCutField.getDocument().addDocumentListener(myDocumentListener);
        disWtCutField.getDocument().putProperty("name", DISWT_CUT_FIELD);
        disWtCutField.setPreferredSize(new Dimension(50, 25));
        panel.add(disWtCutField);
        
        disWtW1Field = createDecimalField(0, decimalFormat,  "Distance where weight declines from 1.", false); 
        disWtW1Field.getDocument().addDocumentListener(myDocumentListener);
        disWtW1Field.getDocument().putProperty("name", DISWT_W1_FIELD);
        disWtW1Field.setPreferredSize(new Dimension(50, 25));
        panel.add(disWtW1Field);
        
        disWtW2Field = createDecimalField(0, decimalFormat,  "Distance where weight tapers towards 0.", false); 
        disWtW2Field.getDocument().addDocumentListener(myDocumentListener);
        disWtW2Field.getDocument().putProperty("name", DISWT_W2_FIELD);
        disWtW2Field.setPreferredSize(new Dimension(50, 25));
        panel.add(disWtW2Field);
        
        // 5th in row 5, default
        JButton distanceWtDefButton = createDefaultButton(distanceWtButtonNo);
        // Resets only the four distance-weight fields.
        panel.add(distanceWtDefButton);

        return panel;        
    }
    
    private JPanel createWeightLabelPanel() {
        
        // Five rows matching the weight grid: labels sit beside the three field rows and blank
        // labels beside the two header rows.
        JPanel labelPanel = new JPanel(new GridLayout(5, 1, HGAP, VGAP));
        
        JLabel label = createLabel("Weight Codes:");
        label.setToolTipText("Refer to WET command in Hypoinverse Documentation.");
        labelPanel.add(label);
        
        labelPanel.add(createLabel(" "));
        label = createLabel("Time Residual Weights:");
        label.setToolTipText("Refer to RMS command in Hypoinverse Documentation.");
        labelPanel.add(label); 
        
        labelPanel.add(createLabel(" "));
        label = createLabel("Distance Weights:");
        label.setToolTipText("Refer to DIS command in Hypoinverse Documentation.");
        labelPanel.add(label); 
        
        return labelPanel;
    }
    
    private JPanel initFileNamePanel() {
        
        // Label, text field, Browse and Default columns are laid side by side, each a three-row
        // grid so rows align.
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder("Hypoinverse File Chooser"));
        panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        
        // label panel
        panel.add(createFileLabelPanel());
        
        // fieldsPanel
        panel.add(createFileFieldsPanel());
        
        // buttons Panel
        panel.add(createBrowseButtonPanel());
        
        panel.add(createFileDefaultButtonPanel());
    
        // The file rows go in the centre and the retrieve button panel sits above them.
        JPanel retPanel = new JPanel();
        retPanel.setLayout(new BorderLayout(HGAP, VGAP));
        JPanel buttonPanel = createRetrieveFilesButton();
        buttonPanel.setBorder(BorderFactory.createTitledBorder("Reset Files"));
        retPanel.add(panel, BorderLayout.CENTER);
        retPanel.add(buttonPanel, BorderLayout.NORTH);
        
        return retPanel;
    }
    
	/**
	 * Creates a panel containing a single button that when pushed
	 * causes the files used by Hypoinverse to be wholesale replaced with the files
	 * that shipped with Atlas.
	 */
	private JPanel createRetrieveFilesButton() {
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.CENTER));
		JButton button = new JButton("Retrieve Original Hypoinverse Setup");
		// Asks for confirmation, then overwrites hypinst and Atlas.hyp with bundled copies.
		button.addActionListener(new RetrieveButtonAction());
		panel.add(button);
		
		return panel;
	}

    private JPanel createFileLabelPanel() {
        
        // Zero columns lets GridLayout derive the column count from the three components added,
        // giving one column.
        JPanel labelPanel = new JPanel(new GridLayout(3, 0, HGAP, VGAP));
        
        labelPanel.add(createLabel("Command File: "));
        labelPanel.add(createLabel("Station File: "));
        labelPanel.add(createLabel("Crustal Model: "));
        
        return labelPanel;
    }
    
    private JPanel createFileFieldsPanel() {
        
        JPanel textPanel = new JPanel(new GridLayout(3, 0, HGAP, VGAP));
        
        BrowserControl.getPathAddingDirectory("hypoinverse");
        
        // Fields start empty; refreshPanel fills them with the base directory joined to each file
        // name.
        commandFileField = createTextField("", "A non default command file bypasses Atlas settings entirely."); 
        commandFileField.setPreferredSize(new Dimension(350, 25));
        textPanel.add(commandFileField);
        
        stationFileField = createTextField("", "Specify station file.");        
        stationFileField.setPreferredSize(new Dimension(350, 25));
        textPanel.add(stationFileField);
        
        crustalFileField = createTextField("", "Specify Crustal Model File.");
        crustalFileField.setPreferredSize(new Dimension(350, 25));
        textPanel.add(crustalFileField);
        
        return textPanel;
    }
    
    private JPanel createFileDefaultButtonPanel() {
        
        JPanel panel = new JPanel(new GridLayout(3, 0, HGAP, VGAP));
        
        JButton commandFileDefButton = createDefaultButton(commandFileButtonNo);
        panel.add(commandFileDefButton);
        
        JButton stationFileDefButton = createDefaultButton(stationFileButtonNo);
        panel.add(stationFileDefButton);
        
        JButton crustalFileDefButton = createDefaultButton(crustalFileButtonNo);
        panel.add(crustalFileDefButton);
        
        return panel;
    }
    
    private JPanel createBrowseButtonPanel() {
         
        JPanel panel = new JPanel(new GridLayout(3, 0, HGAP, VGAP));
        
        // Browse buttons 1, 2 and 3 map to the command, station and crustal model fields in
        // BrowseButtonAction's switch.
        JButton button = createBrowseButton(commandFileButtonNo);
        panel.add(button);
        button = createBrowseButton(stationFileButtonNo);
        panel.add(button);
        button = createBrowseButton(crustalFileButtonNo);
        panel.add(button);
        
        return panel;
    }
    
    /** 
     *  Creates a "Browse" button.
     */
    private JButton createBrowseButton(int buttonNo) {
        // Fixed small size so the button fits the 25-pixel rows of the file grid.
        JButton button = createButton("Browse", "Browse for file", true);
        button.setPreferredSize(new Dimension(50, 25));
        button.addActionListener(new BrowseButtonAction(buttonNo));
        return button;
    }
    
    private JButton createDefaultButton(int buttonNo) {
        // Each Default button carries its group number into DefaultButtonAction, which resets only
        // that group unless the number is 0.
        JButton button = createButton("Default", "Restore Default Setting", true);
        button.setPreferredSize(new Dimension(50, 25));
        button.addActionListener(new DefaultButtonAction(buttonNo));
        return button;
    }

    /**
     * Builds a DecimalField with the given start value, format and sign rule, and attaches the
     * tooltip.
     */
    private DecimalField createDecimalField(double value, NumberFormat format, String tooltip, boolean allowNegatives) {
        
        DecimalField field = new DecimalField(value, format, allowNegatives);
        field.setToolTipText(tooltip);
        
        return field;
    }
    
    private WholeNumberField createWholeNumberField(int value, String tooltip) {
        
        WholeNumberField field = new WholeNumberField(value);
        field.setToolTipText(tooltip);
        
        return field;
    }
    
    private JTextField createTextField(String text, String tooltip) {
        
        JTextField field = new JTextField(text);
        field.setToolTipText(tooltip);
        
        return field;
    }
    
    /**
     * Fixed 135-pixel width keeps the label columns of all panels the same width.
     */
    private JLabel createLabel(String labelText) {
        
        JLabel label = new JLabel(labelText);
        label.setPreferredSize(new Dimension(135, 25));
        return label;
    }
    
    /**
     * True whenever the base dialog's getResult reports false.
     */
    public boolean isCancelled() {
        return !getResult();
    }
     
    /**
     * Listener for every Default button and for Restore Defaults; it only remembers its group
     * number and passes it to refreshPanel with useDefaults true.
     */
    private class DefaultButtonAction implements ActionListener {
        
        private int buttonNumber = 0;
        private boolean dontFallThrough = true;
        String baseDirectory = BrowserControl.getPathAddingDirectory("hypoinverse");
        
        public DefaultButtonAction(int buttonNumber) {
            this.buttonNumber = buttonNumber;
        }
        
        /** 
         *  Restores the default values of the group this button belongs to.
         */
        public void actionPerformed(ActionEvent e) {
            
            // Only the fields change here; HypoSettings and the files are untouched until Ok
            // saves.
            refreshPanel(buttonNumber, true);
        }
        
    }
    
    private class BrowseButtonAction implements ActionListener {
        
        private int buttonNumber = 0;
        private JFileChooser fileChooser = null;
        public BrowseButtonAction(int buttonNumber) {
            this.buttonNumber = buttonNumber;
        }
        
        public void actionPerformed(ActionEvent e) {
        
            // Numbers outside 1 to 3 do nothing.
            switch(buttonNumber) {
                case commandFileButtonNo:
                    browseFiles(commandFileField, "Select Command File Path");
                    break;
                case stationFileButtonNo:
                    browseFiles(stationFileField, "Select Station File Path");
                    break;
                case crustalFileButtonNo:
                    browseFiles(crustalFileField, "Select Crustal Model File Path");
                    break;
                default:
                    break;
            }
        } 
        
        /**
         *  Lets the user pick a file and puts its path into the given field.
         */
        private void browseFiles(JTextField field, String chooserTitle) {
            
            // The chooser is static, so its current directory carries over between Browse clicks
            // and across dialogs.
            getFileChooser().setDialogTitle(chooserTitle);
            // Cancel or an error in the chooser leaves the field's text as it was.
            if (getFileChooser().showOpenDialog(HypoSettingsDialog.this) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            File file = getFileChooser().getSelectedFile();
            // The full path replaces the field text; saveFileNames later compares it against the
            // default path to set the use-default flags.
            field.setText(file.getPath());
        
        }     
    }

    /**
     *  Get the one file chooser for the class.  Keeps PWD.
     */
    private static JFileChooser getFileChooser() {
        // Created on first use only, then reused.
        if (fileChooser == null) {
            fileChooser = new JFileChooser();
        }     
        return fileChooser;
    }
  
    /**
     * Save settings before dispose.
     */
    protected void dispose(boolean success) {
        // Settings are saved only on a successful close; if saving throws, the method returns
        // before super.dispose, so the dialog stays open.
        if (success) {  
            try {
                saveHypoSettings();
            }
            catch(Exception e) {
                displayError("Could not save hypoinverse settings.", "Settings Not Saved");
                return;
            }
        }
        super.dispose(success);
        
    }
        
    private void saveHypoSettings() throws Exception {
        
        // All three save steps fill hypoSettings first, because editAtlasHypFiles reads the new
        // values back from hypoSettings when it writes the files.
        saveFileNames();
        saveWeightParameters();
        saveInitialConditionsParameters();  
      
        // all settings are in hypoSettings before anything is written.
   
        editAtlasHypFiles();
        
        // Synchronize the environment with settings.
        hypoSettings.notifyHierarchy();
        
    }
    

    /** 
     *  Writes the settings of the intial conditions panel.
     */
    private void saveInitialConditionsParameters() throws Exception {
        
        // trial conditions
        hypoSettings.setUseDefaultInitialConditions(useDefInitCondButton.isSelected());

        //  depth value holds unsigned setting
		Double d = trialDepthField.getValue();
        // The field holds an unsigned depth, e.g. 5.0.
        double depth = d.doubleValue();
        // With Fix Depth selected, 5.0 or -5.0 both store as -5.0; refreshPanel reverses this by
        // showing 5.0 and selecting the button when the stored depth is negative.
        if (fixDepthButton.isSelected()) {
            depth = -Math.abs(depth);
        }
        hypoSettings.setStartDepth(depth);

    }
    
    /**
     *  Writes out all the entries of the filename settings panel.
     */
    private void saveFileNames() {
        
        // Base directory prefixed to each default file name to build the full default path shown
        // in the fields.
        String baseDirectory = BrowserControl.getPathAddingDirectory("hypoinverse");

        // command
        String commandFile = commandFileField.getText();
        // A path equal, ignoring case, to base directory plus default name, or an empty field,
        // counts as default: the flag is set and the bare default name is stored, not the full path.
        String fullDefaultPath = new StringBuffer(String.valueOf(baseDirectory)).append(hypoSettings.getDefaultCommandFileName()).toString();
        if (commandFile.equalsIgnoreCase(fullDefaultPath) || commandFile.trim().length() == 0) {
            hypoSettings.setUseAtlasSetup(true);
            hypoSettings.setCommandFileName(hypoSettings.getDefaultCommandFileName());
        }
        else {
            // Any other non-empty text is stored as given and the Atlas setup
            // flag is cleared, so editAtlasHypFiles points hypinst at this file.
            hypoSettings.setUseAtlasSetup(false);
            hypoSettings.setCommandFileName(commandFile);   
        }
        
        // station
        String stationFile = stationFileField.getText();
        // Same rule for the station file: an exact match to the default path sets the default flag
        // and stores the bare name.
        fullDefaultPath = new StringBuffer(String.valueOf(baseDirectory)).append(hypoSettings.getDefaultStationFileName()).toString();
        if (stationFile.equalsIgnoreCase(fullDefaultPath) || stationFile.trim().length() == 0) {
            hypoSettings.setUseDefaultStationFile(true);
            hypoSettings.setStationFileName(hypoSettings.getDefaultStationFileName());
        }
        else {
            hypoSettings.setUseDefaultStationFile(false);
            hypoSettings.setStationFileName(stationFile);     
        }
        
        // crustal
        String crustalFile = crustalFileField.getText();
        // Same rule for the crustal model file.
        fullDefaultPath = new StringBuffer(String.valueOf(baseDirectory)).append(hypoSettings.getDefaultCrustalModelFileName()).toString();
        if (crustalFile.equalsIgnoreCase(fullDefaultPath) || crustalFile.trim().length() == 0) {
            hypoSettings.setUseDefaultCrustalModelFile(true);
            hypoSettings.setCrustalModelFileName(hypoSettings.getDefaultCrustalModelFileName());
        }
        else {
            hypoSettings.setUseDefaultCrustalModelFile(false);
            hypoSettings.setCrustalModelFileName(crustalFile);
        }
        
    }
    
    /**
     *  Saves the weight parameter settings of the weight settings panel.
     */
    private void saveWeightParameters() throws Exception {
        
        Double codeValue = zeroCodeField.getValue();
        // A negative or NaN weight for code zero is replaced by the default, otherwise stored as
        // entered.
        if (codeValue.doubleValue() < 0.00 || codeValue.isNaN()) {
            hypoSettings.setZeroWtCodeValue(hypoSettings.getDefaultZeroWtCodeValue());
        }
        else {
            hypoSettings.setZeroWtCodeValue(codeValue.doubleValue());
        }
        
        codeValue = oneCodeField.getValue();
        // Negative weights for codes one to three are replaced by their defaults; for example -0.5
        // becomes getDefaultOneWtCodeValue().
        if (codeValue.doubleValue() < 0.00 || codeValue.doubleValue() == Double.NaN) {
            hypoSettings.setOneWtCodeValue(hypoSettings.getDefaultOneWtCodeValue());
        }
        else {
            hypoSettings.setOneWtCodeValue(codeValue.doubleValue());
        }
            
        codeValue = twoCodeField.getValue();
        if (codeValue.doubleValue() < 0.00 || codeValue.doubleValue() == Double.NaN) {
            hypoSettings.setTwoWtCodeValue(hypoSettings.getDefaultTwoWtCodeValue());
        }
        else {
            hypoSettings.setTwoWtCodeValue(codeValue.doubleValue());
        }
   
        codeValue = threeCodeField.getValue();
        if (codeValue.doubleValue() < 0.00 || codeValue.doubleValue() == Double.NaN) {
            hypoSettings.setThreeWtCodeValue(hypoSettings.getDefaultThreeWtCodeValue());
        }
        else {
            hypoSettings.setThreeWtCodeValue(codeValue.doubleValue());
        }
        
        // ITRRES
        int countValue = rmsStartField.getValue();
        // The iteration count accepts zero and above; for example -1 becomes getDefaultRMSStart().
        if (countValue < 0) {
            hypoSettings.setRMSWtStart(hypoSettings.getDefaultRMSStart());
        }
        else {
            hypoSettings.setRMSWtStart(countValue);
        }
        
        // RMSCUT
        codeValue = rmsCutField.getValue();
        // Negative RMS cut and weights fall back to their defaults, one field at a time, so one
        // bad field does not reset the others.
        if (codeValue.doubleValue() < 0.00 || codeValue.doubleValue() == Double.NaN) {
            hypoSettings.setRMSCut(hypoSettings.getDefaultRMSCut());
        }
        else {
            hypoSettings.setRMSCut(codeValue.doubleValue());
        }
        
        // RMSW1
        codeValue = rmsW1Field.getValue();
        if (codeValue.doubleValue() < 0.00 || codeValue.doubleValue() == Double.NaN) {
            hypoSettings.setRMSW1(hypoSettings.getDefaultRMSW1());
        }
        else {
            hypoSettings.setRMSW1(codeValue.doubleValue());
        }
        
        // RMSW2
        codeValue = rmsW2Field.getValue();
        if (codeValue.doubleValue() < 0.00 || codeValue.doubleValue() == Double.NaN) {
            hypoSettings.setRMSW2(hypoSettings.getDefaultRMSW2());
        }
        else {
            hypoSettings.setRMSW2(codeValue.doubleValue());
        }
        
        // ITRDIS
        countValue = disWtStartField.getValue();
        // Same rule for the distance iteration count: negative becomes the default.
        if (countValue < 0) {
            hypoSettings.setDisWtStart(hypoSettings.getDefaultDisWtStart());
        }
        else {
            hypoSettings.setDisWtStart(countValue);
        }
        
        // DISCUT
        codeValue = disWtCutField.getValue();
        // Negative distance cut and weights fall back to their own defaults individually.
        if (codeValue.doubleValue() < 0.00 || codeValue.doubleValue() == Double.NaN) {
            hypoSettings.setDisWtCut(hypoSettings.getDefaultDisWtCut());
        }
        else {
            hypoSettings.setDisWtCut(codeValue.doubleValue());
        }
        
        // DISW1
        codeValue = disWtW1Field.getValue();
        if (codeValue.doubleValue() < 0.00 || codeValue.doubleValue() == Double.NaN) {
            hypoSettings.setDisWtW1(hypoSettings.getDefaultDisWtW1());
        }
        else {
            hypoSettings.setDisWtW1(codeValue.doubleValue());
        }
        
        // DISW2
        codeValue = disWtW2Field.getValue();
        if (codeValue.doubleValue() < 0.00 || codeValue.doubleValue() == Double.NaN) {
            hypoSettings.setDisWtW2(hypoSettings.getDefaultDisWtW2());
        }
        else {
            hypoSettings.setDisWtW2(codeValue.doubleValue());
        }
    }
    

    /** 
     *  Brief error dialog.
     */
    private void displayError(String message, String title) {
        
        // Beeps, then shows a modal error box that blocks until dismissed.
        Toolkit.getDefaultToolkit().beep();  
    	JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     *  Sets up the number format used by the decimal fields.
     */
    private void setUpFormats() {
         
        // Uses the default locale's number format, so the decimal fields parse and display in that
        // locale.
        decimalFormat = NumberFormat.getNumberInstance();
    }

    /**
     *  Warns the user about malformed numbers typed into the decimal fields.
     */
    class MyDocumentListener implements DocumentListener {
                      
        /**
         * Only insertions are checked; deleting characters never raises a warning.
         */
        public void insertUpdate(DocumentEvent e) {
            checkValue(e);
        }
        
        /**
         * Removals and attribute changes are ignored.
         */
        public void removeUpdate(DocumentEvent e) { }
 
        public void changedUpdate(DocumentEvent e) { }

        /**
         *  Finds the field the edited document belongs to by its "name" property
         *  and checks its text.
         */
        private void checkValue(DocumentEvent e) {

            // The document's "name" property selects the field; every document this listener is
            // attached to has one set right after registration.
            Document whatsup = e.getDocument();
            if (whatsup.getProperty("name").equals(ZERO_CODE_FIELD)) {               
                checkForTooManyPoints(zeroCodeField);
            }
            else if (whatsup.getProperty("name").equals(ONE_CODE_FIELD)) {
                checkForTooManyPoints(oneCodeField);             
            }
            else if (whatsup.getProperty("name").equals(TWO_CODE_FIELD)) {
                checkForTooManyPoints(twoCodeField);      
            }
            else if (whatsup.getProperty("name").equals(THREE_CODE_FIELD)) {
                checkForTooManyPoints(threeCodeField);                                   
            }
            else if (whatsup.getProperty("name").equals(RMS_CUT_FIELD)) {
                checkForTooManyPoints(rmsCutField);                                   
            }
            else if (whatsup.getProperty("name").equals(RMS_W1_FIELD)) {
                checkForTooManyPoints(rmsW1Field);                                       
            }
            else if (whatsup.getProperty("name").equals(RMS_W2_FIELD)) {
                checkForTooManyPoints(rmsW2Field);                                       
            }
            else if (whatsup.getProperty("name").equals(DISWT_CUT_FIELD)) {
                checkForTooManyPoints(disWtCutField);                                 
            }
            else if (whatsup.getProperty("name").equals(DISWT_W1_FIELD)) {
                checkForTooManyPoints(disWtW1Field);                                         
            }
            else if (whatsup.getProperty("name").equals(DISWT_W2_FIELD)) {
                checkForTooManyPoints(disWtW2Field);                                     
            }
            else if (whatsup.getProperty("name").equals(TRIAL_DEPTH_FIELD)) {
                // The trial depth field gets both checks, so a single insertion can raise two
                // warnings in turn.
                if (checkForTooManyPoints(HypoSettingsDialog.trialDepthField)) {
                    
                }
                // Runs whether or not the decimal-point check above warned.
                checkForMinusSignInWrongPlace(HypoSettingsDialog.trialDepthField);                                 
            }
        }

        /**
         * Checks for multiple decimal points.
         * @return true when field text contains multiple occurrences of ".";
         */
        private boolean checkForTooManyPoints(DecimalField field) {
            
            boolean retVal = false;
            
            String text = field.getText();
            // First and last positions differ only when there are at least two points: "1.2.3"
            // gives 1 and 3 and warns, while "1.5" gives 1 and 1 and none gives -1 and -1.
            if (text.indexOf(".") != text.lastIndexOf(".")) {               
                // Only warns; the text is left as typed, so the warning repeats on every further
                // insertion until a point is removed.
                displayError("Too many decimal points", "Warning");
                retVal = true;
            }
            
            return retVal;
        }
        
        private boolean checkForMinusSignInWrongPlace(DecimalField field) {
            
            boolean retVal = false;
            
            String text = field.getText();
            // A minus sign anywhere but the first character warns: "-5" gives 0 and passes, "5-"
            // gives 1 and warns.
            if (text.lastIndexOf("-") > 0) {               
                displayError("Negative sign in wrong place.", "Warning");
                retVal = true;
            }
            
            return retVal;
        }
    }
    
    /** 
     * Rewrite Atlas.hyp file with any changes.
     * Update hypinst file to point to the command file in use.
     */
    private void editAtlasHypFiles() {
        
        // first update the hypinst file.
        if (!hypoSettings.useAtlasSetup()) {
            // Without the Atlas setup, hypinst is pointed at the user's command file as stored;
            // with it, at the default command file under hypoinverse/.
            editHypinstFile(hypoSettings.getCommandFileName());
        }
        else {
            editHypinstFile(new StringBuffer("hypoinverse/").append(hypoSettings.getDefaultCommandFileName()).toString());
        }
        
        // now the Atlas.hyp file; its Atlas section lies between the tags
        // "+Atlas Content+" and "+Atlas Content Ended+".
        // The section is regenerated from the settings into a temp file, then the text
        // above and below the section is put back around it.
        String atlasStr = "";
        int startIndex = 0;
        int endIndex = 0;
        BufferedReader reader = null;
        boolean backedUp = false;
        try {
            // The whole file is read into one string and split on its two tags.
            atlasStr = Helper.getFileString("hypoinverse/Atlas.hyp");
            startIndex = atlasStr.indexOf("+Atlas Content+");
            endIndex = atlasStr.indexOf("+Atlas Content Ended+");
            String atlasSettings = "";
            // The section exists only when both tags are found in order; it starts at the start
            // tag's text itself, not at the beginning of its line, and stops just before the end
            // tag.
            if (startIndex > -1 && endIndex > -1 && endIndex > startIndex) {
                atlasSettings = atlasStr.substring(startIndex, endIndex);
            }
            
            if (atlasSettings.length() > 0) {
                // The backup is taken before anything is written, so the IOException handler below
                // can restore from it.
                copyFile("hypoinverse/Atlas.hyp", "hypoinverse/Atlas_old.hyp");          
            }       
            else {
                // Without both tags nothing is written and Atlas.hyp is left as it was.
                displayError("Cannot find the Atlas section of Atlas.hyp", "File Not Written");
                return;
            }       
            
            backedUp = true;
            // get top of Atlas.hyp through entire line label is on.
            String topSection = atlasStr.substring(0, startIndex);
            // The text before the start tag ends with the partial line leading up to that tag;
            // writeAtlasTempFile writes a full start-tag line itself.
            StringReader strReader = new StringReader(topSection);
            reader = new BufferedReader(strReader);
            
            // jump over last line because it'll be echoed by atlasSection.
            String line;
            // Each line is emitted only once the next is read, so the last, partial line is
            // dropped: "a\nb\n* +" keeps "a\n" and "b\n" only. Empty text yields an empty top
            // section.
            String lastLine = reader.readLine();
            String text = "";
            while ((line = reader.readLine()) != null) {
                text = text + lastLine + "\n";
                lastLine = line;
            }
            topSection = text;
            reader.close();
            strReader.close();
            
            // Keep everything after the line holding the end tag.
            String bottomSection = atlasStr.substring(endIndex+40);
            // Characters are discarded up to the next newline, then the newline itself, so the
            // bottom section starts on the line after the end tag.
            while (!bottomSection.substring(0, 1).equals("\n")) {
                bottomSection = bottomSection.substring(1);
            }
            bottomSection = bottomSection.substring(1);
            
            // now generate the new atlas content 
            writeAtlasTempFile(atlasSettings);    
            
            // now get atlasSection 
            String atlasSection = Helper.getFileString("hypoinverse/Atlas_temp.hyp");
            // The new file is the untouched lines above, the regenerated section from the temp
            // file and the untouched lines below.
            String newStr = topSection + atlasSection + bottomSection;
            // Overwrites Atlas.hyp only after the new section has been fully written to the temp
            // file and read back.
            writeFileString("hypoinverse/Atlas.hyp", newStr);
            reader.close();
        }
        
        // Leave Atlas.hyp in its former state if there has been an IOException.
        catch (IOException io) {
            // On a read or write failure the backup, once taken above, is copied back over Atlas.hyp.
            displayError("Could not access Atlas.hyp file.", "File Not Written");
            try {
                if (backedUp) {
                    copyFile("hypoinverse/Atlas_old.hyp", "hypoinverse/Atlas.hyp");
                }
                return;
            }
            catch (IOException e) {
                return;
            }
        }
        finally {
            try {
                // Closes the reader on every path, including the early returns.
                if (reader != null) {
                    reader.close();
                }
            }
            catch (IOException e) {}
        }
        
        // The temp file is only marked for removal when the JVM exits, and only when no earlier
        // return skipped this step.
        File file = new File("hypoinverse/Atlas_temp.hyp");
        file.deleteOnExit();
    }
    
    private void writeFileString(String fileName, String text) throws IOException {
        // Creates or truncates the file, then writes the string's bytes in the platform's default
        // encoding.
        FileOutputStream outputStream = new FileOutputStream(fileName);
        outputStream.write(text.getBytes());
        outputStream.close();
    }
    
    /**
     * Writes the Atlas section of Atlas.hyp, with the current settings, to Atlas_temp.hyp.
     */
    private void writeAtlasTempFile(String atlasSettings) throws IOException {
        
        // Reads the extracted section line by line and writes a regenerated version to
        // Atlas_temp.hyp, keeping only recognised lines in their original order.
        StringReader inputStream = new StringReader(atlasSettings);
        BufferedReader reader = new BufferedReader(inputStream);
        FileOutputStream outputStream = new FileOutputStream("hypoinverse/Atlas_temp.hyp");
        
        // first line is the starting tag for Atlas content in Atlas.hyp
          String text = "* +++++++++++++++++++++++++++++++++++++++";
          // The section's first line begins at the start tag's text, so prefixing it with a
          // comment marker and plus signs rebuilds a full start-tag line.
          text = text + reader.readLine() + "\n";
          outputStream.write(text.getBytes());
          
        // Each line is matched by its leading prefix; lines that match none of the branches are
        // dropped from the new section.
        while ((text = reader.readLine()) != null) {
            // Comment lines containing "+++" are dropped, which removes the partial end-tag line
            // at the bottom of the section; the full end tag is written once after the loop.
            if (text.indexOf("*") == 0) {
                // keep plain comment lines; drop tag lines.
                if (text.indexOf("+++") < 0) {
                    text = text + "\n";
                    outputStream.write(text.getBytes());
                }
            }
            else if (text.indexOf("H71") == 0) {
                // Writes one of two fixed H71 lines, chosen only by the
                // use-default-initial-conditions flag.
                if (hypoSettings.useDefaultInitialConditions()) {
                    text = "H71 1 1 3";
                }
                else {
                    text = "H71 1 3 3";
                }
                text = text + "\n";
                outputStream.write(text.getBytes());
            }
             else if (text.indexOf("STA") == 0) {
                // The default uses a fixed station file under hypoinverse/; otherwise the stored
                // name is written in single quotes.
                if (hypoSettings.useDefaultStationFile()) {
                    text = "STA 'hypoinverse/AtlasStations.hinv'" + "\n";
                }
                else {
                    text = "STA " + "'" + hypoSettings.getStationFileName() + "'\n";
                }
                outputStream.write(text.getBytes());
            }
            else if (text.indexOf("@") == 0) {
                // Any line starting with "@" in the section is rewritten to the crustal model
                // file, default or stored.
                if (hypoSettings.useDefaultCrustalModelFile()) {
                    text = "@hypoinverse/AtlasCrustalModel.hyp" + "\n";
                }
                else {
                    text = "@" + hypoSettings.getCrustalModelFileName() + "\n";
                }
                outputStream.write(text.getBytes());
            }
             else if (text.indexOf("ZTR") == 0) {
                // The stored depth is written with Java's double formatting, so a fixed depth of 5
                // appears as "ZTR -5.0".
                text = "ZTR " + hypoSettings.getStartDepth() + "\n";
                outputStream.write(text.getBytes());
            }
            else if (text.indexOf("RMS") == 0) {
                int rmsStart = hypoSettings.getRMSStart();
                double rmsCut = hypoSettings.getRMSCut();
                double rmsW1 = hypoSettings.getRMSW1();
                double rmsW2 = hypoSettings.getRMSW2();
                // Values follow the order of the dialog's RMS row: iteration count, cut, then the
                // two weights, e.g. "RMS 0 0.5 1.0 2.0".
                text = "RMS " + rmsStart + " " + rmsCut + " " + rmsW1 + " " + rmsW2 + "\n";
                outputStream.write(text.getBytes());
            }
            else if (text.indexOf("DIS") == 0) {
                int disStart = hypoSettings.getDisWtStart();
                double disCut = hypoSettings.getDisWtCut();
                double disW1 = hypoSettings.getDisWtW1();
                double disW2 = hypoSettings.getDisWtW2();
                // Same layout as the RMS line, taken from the distance-weight settings.
                text = "DIS " + disStart + " " + disCut + " " + disW1 + " " + disW2+"\n";
                outputStream.write(text.getBytes());
            }
            else if (text.indexOf("WET") == 0) {
                double zeroWt = hypoSettings.getZeroWtCodeValue();
                double oneWt = hypoSettings.getOneWtCodeValue();
                double twoWt = hypoSettings.getTwoWtCodeValue();
                double threeWt = hypoSettings.getThreeWtCodeValue();
                // The four weights for codes zero to three, in that order.
                text = "WET " + zeroWt + " " + oneWt + " " + twoWt + " " + threeWt + "\n";
                outputStream.write(text.getBytes());
            }
        }
        
        // last line is the ending tag for Atlas content in Atlas.hyp
        text = "* ++++++++++++++++++++++++++++++++++++++++Atlas Content Ended++++++++++++++++++++++++++++++++++++++++\n";
        // Closes the section with the same end-tag text that editAtlasHypFiles searches for on the
        // next save.
        outputStream.write(text.getBytes());
        outputStream.close();
    }
    
    /**
     * Points the "@" lines of the hypinst file at the given command file,
     * keeping the former contents in hypinst_old.
     */
    private void editHypinstFile(String commandFileName) {
        
        String hypinstStr;
        FileOutputStream outputStream = null;
        try {
            // Reads hypinst fully into memory before it is opened for writing, since opening it
            // below truncates it.
            hypinstStr = Helper.getFileString("hypinst");
            if (hypinstStr.length() == 0) {
                displayError("Could not access hypinst file.", "File Not Written");
            }         
            // Keeps the previous contents in hypinst_old for the restore in the IOException
            // handler.
            copyFile("hypinst", "hypinst_old");           
            StringReader strReader = new StringReader(hypinstStr);
            BufferedReader reader = new BufferedReader(strReader);
            outputStream = new FileOutputStream("hypinst");
            
            String text = "";
            while ((text = reader.readLine()) != null) {
                // Every line starting with "@" is replaced by "@" plus the command file name, e.g.
                // "@old.hyp" becomes "@hypoinverse/" plus the default name; all other lines are
                // copied unchanged with a newline.
                if (text.indexOf("@") == 0) {
                    text = "@" + commandFileName + "\n";
                    outputStream.write(text.getBytes());
                }
                else {
                    text = text+"\n";
                    outputStream.write(text.getBytes());
                }
            }
            outputStream.close();
        }
        catch (IOException io) {
            // On failure hypinst is rewritten from hypinst_old.
            displayError("Could not access hypinst file.", "File Not Written");
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                String text = Helper.getFileString("hypinst_old");
                outputStream = new FileOutputStream("hypinst");
                try {
                    outputStream.write(text.getBytes());
                }
                finally {
                    outputStream.close();
                }
            }
            catch (IOException e) {}
            throw new RuntimeException("Could not access hypinst file.");
        }

    }
    
    /**
     * Copies the text of one file into another.
     */
    private void copyFile(String oldFileName, String newFileName) throws IOException {
        
        // Reads the whole source into a string and overwrites the destination with it.
        String text = Helper.getFileString(oldFileName);
        FileOutputStream outputStream = new FileOutputStream(newFileName);
        outputStream.write(text.getBytes());
        outputStream.close();
    }
    
	private class RetrieveButtonAction implements ActionListener {
		
		public void actionPerformed(ActionEvent e) {
			// 0 is JOptionPane's YES_OPTION, so only a Yes answer replaces the files.
			if (JOptionPane.showConfirmDialog(getDefaultCenterComponent(), "You have chosen to delete current\n"
				+ "Hypoinverse files and replace them \n"
				+ "with the original files\n"
				+ "shipped with Atlas.  Continue?", "Confirm Overwrite Files", JOptionPane.YES_NO_OPTION) == 0) {
                try {
				    // The bundled hypinst goes to the working directory and the bundled Atlas.hyp
				    // to hypoinverse/; afterwards every field shows its default, but HypoSettings
				    // itself changes only when Ok saves.
				    replaceFile("hypinst", "hypinst");
				    replaceFile("Atlas.hyp", "hypoinverse/Atlas.hyp");
				    refreshPanel(restoreDefaultsButtonNo, true);
                  }
                catch(IOException io) {
                    displayError("Atlas Failed to Retrieve Files.", "Failure");
                }
			}
		}
	}
    
    /**
     *  Replaces a file with the default copy bundled under /defaultFiles/.
     */
    private void replaceFile(String fileName, String destName) throws IOException {
        
        // The source is a classpath resource under /defaultFiles/, read in 500-byte chunks; each
        // chunk is decoded on its own in the default charset.
        URL url = getClass().getResource("/defaultFiles/" + fileName);

        InputStream inputStream = url.openStream();
        byte[] bytes = new byte[500];
        int howMuch = 0;
        String content = "";
        // read returns -1 at end of stream, which stops the loop.
        while ((howMuch = inputStream.read(bytes)) > 0) {
            content += new String(bytes, 0, howMuch);
        }
        inputStream.close();
        
        File file = new File(destName);
        // The destination is deleted first, then recreated with the resource's text.
        file.delete();
        writeFileString(destName, content);
    }
    
 	/**
	 * Fills the fields of one group, or of all groups, from the settings.
	 * @param buttonNumber the button the user hit to get into this method; restoreDefaultsButtonNo
	 * falls through all groups.
	 * @param useDefaults true will cause the defaults to be used, false the current settings.
	 */
	private void refreshPanel(int buttonNumber, boolean useDefaults) {
		
        // While true, each case breaks after filling its group; case 0 clears it so control runs
        // through every case down to initialDepthNum, whose break always ends the switch.
        boolean dontFallThrough = true;
		// Prefixed to every file name shown that is not already absolute, matching the full default
		// paths that saveFileNames compares against.
		String baseDirectory = BrowserControl.getPathAddingDirectory("hypoinverse");
		
		switch(buttonNumber) {
			
			case restoreDefaultsButtonNo:
				dontFallThrough = false;
				
			case commandFileButtonNo:
                // Declared in this case but assigned and reused by the station and crustal cases
                // reached by falling through or jumping in directly.
                String name = "";
                if (useDefaults) {
                    // saveFileNames stores the bare default name, so prefixing the base directory
                    // here reproduces the same full path the user last saw.
                    name = new StringBuffer(String.valueOf(baseDirectory)).append(hypoSettings.getDefaultCommandFileName()).toString();
                }
                else {
                    // A chosen name is stored as the full field text, so an absolute one is shown
                    // as it is.
                    name = hypoSettings.getCommandFileName();
                    name = new File(name).isAbsolute() ? name : baseDirectory + name;
                }
                commandFileField.setText(name);
                if (dontFallThrough) {break;}
				
			case stationFileButtonNo:
                if (useDefaults) {
                    name = new StringBuffer(String.valueOf(baseDirectory)).append(hypoSettings.getDefaultStationFileName()).toString();
                }
                else {
                    name = hypoSettings.getStationFileName();
                    name = new File(name).isAbsolute() ? name : baseDirectory + name;
                }
                stationFileField.setText(name);
                if (dontFallThrough) {break;}
				
			case crustalFileButtonNo:     
                if (useDefaults) {
                    name = new StringBuffer(String.valueOf(baseDirectory)).append(hypoSettings.getDefaultCrustalModelFileName()).toString();
                }
                else {
                    name = hypoSettings.getCrustalModelFileName();
                    name = new File(name).isAbsolute() ? name : baseDirectory + name;
                }
                crustalFileField.setText(name);
                if (dontFallThrough) {break;}
				
			case weightButtonNo:
				// Weight values come either from the HypoSettings default getters or from the
				// current values, then set all four fields together.
				double zero;
                double one;
                double two;
                double three;
                if (useDefaults) {
                    zero = hypoSettings.getDefaultZeroWtCodeValue();
                    one = hypoSettings.getDefaultOneWtCodeValue();
                    two = hypoSettings.getDefaultTwoWtCodeValue();
                    three = hypoSettings.getDefaultThreeWtCodeValue();
                }
                else {
                    zero = hypoSettings.getZeroWtCodeValue();
                    one = hypoSettings.getOneWtCodeValue();
                    two = hypoSettings.getTwoWtCodeValue();
                    three = hypoSettings.getThreeWtCodeValue();
                }
                
                zeroCodeField.setValue(zero);
                oneCodeField.setValue(one);
                twoCodeField.setValue(two);
                threeCodeField.setValue(three);
                if (dontFallThrough) {break;}
                
			case timeResidualButtonNo:
                // These locals are reused by the distance-weight case below, which assigns all
                // four before use.
                int start;
                double cut;
                double w1;
                double w2;
                if (useDefaults) {
                    start = hypoSettings.getDefaultRMSStart();
                    cut = hypoSettings.getDefaultRMSCut();
                    w1 = hypoSettings.getDefaultRMSW1();
                    w2 = hypoSettings.getDefaultRMSW2();
                }
                else {
                    start = hypoSettings.getRMSStart();
                    cut = hypoSettings.getRMSCut();
                    w1 = hypoSettings.getRMSW1();
                    w2 = hypoSettings.getRMSW2();
                }
                rmsStartField.setValue(start);
                rmsCutField.setValue(cut);
                rmsW1Field.setValue(w1);
                rmsW2Field.setValue(w2);
                
                if (dontFallThrough) {break;}
				
			case distanceWtButtonNo:
                if (useDefaults) {     
                    start = hypoSettings.getDefaultDisWtStart();
                    cut = hypoSettings.getDefaultDisWtCut();
                    w1 = hypoSettings.getDefaultDisWtW1();
                    w2 = hypoSettings.getDefaultDisWtW2();
                }
                else {
                    start = hypoSettings.getDisWtStart();
                    cut = hypoSettings.getDisWtCut();
                    w1 = hypoSettings.getDisWtW1();
                    w2 = hypoSettings.getDisWtW2();
                }
                disWtStartField.setValue(start);
                disWtCutField.setValue(cut);
                disWtW1Field.setValue(w1);
                disWtW2Field.setValue(w2);
                if (dontFallThrough) {break;}
             
            case initialConditionsNum:
                // Defaults always select Use Default Initial Conditions; otherwise the stored flag
                // picks the selected button.
                if (useDefaults) {
                    useDefInitCondButton.setSelected(true);
                    setInitCondButton.setSelected(false);
                }
                else {
                    useDefInitCondButton.setSelected(hypoSettings.useDefaultInitialConditions());
                    setInitCondButton.setSelected(!hypoSettings.useDefaultInitialConditions());
                }
                 if (dontFallThrough) {break;}
                
            case initialDepthNum:
                if (useDefaults) {
                    // The default depth is shown as-is and Fix Depth is cleared.
                    trialDepthField.setValue(hypoSettings.getDefaultStartDepth());
                    fixDepthButton.setSelected(false);
                }
                else {
                    double depth = hypoSettings.getStartDepth();
                    // Shown unsigned; a stored -5.0 displays 5.0 with Fix Depth selected, while a
                    // non-negative depth leaves the button's state unchanged.
                    trialDepthField.setValue(Math.abs(depth));
                    if (depth < 0) {
                        fixDepthButton.setSelected(true);
                    }
                }
                break;
            // Button numbers outside 0 to 8 leave every field unchanged.
            default:
			    break;
		}
	}
}
