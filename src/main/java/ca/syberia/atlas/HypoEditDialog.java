/*
 * Lets the user set the initial trial conditions (date, time, latitude, longitude, depth and the
 * fixed-depth flag) that go into the start of the HypoAtlasIn input file. It also opens
 * sub-dialogs that edit that file or the Hypoinverse settings directly. Construction builds the
 * panels, then refreshPanel reads the file text into hypoAtlasIn and fills the fields from the
 * solution's current trial location. show() then blocks until the dialog closes. On Ok,
 * dispose(true) calls saveSettings, which rebuilds the first 36 characters from the fields and
 * rewrites the file; any failure keeps the dialog open. The cached file text is shared by
 * refreshPanel, which checks it, and saveSettings, which splices the new header onto it.
 */
package ca.syberia.atlas;

import ca.syberia.formatTextFields.BoundDoubleEntryField;
import ca.syberia.util.Format;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * dispose(boolean) is overridden so that an accepted close first rewrites the input file, and
 * every close then updates the allow-edits setting from the checkbox.
 */
public class HypoEditDialog extends LocJDialog
{
    private HypoLocator locator = null;

    private static boolean success = true;

    /**
     * Decides whether the initial-condition fields are editable, and is the object handed to
     * HypoSettingsDialog for editing.
     */
    private HypoSettings hSettings;

    private JTextField solutionName = new JTextField("Unnamed");

    private JCheckBox checkbox;

    private JPanel initialConditionsPanel;

    private JTextArea textArea;

    private boolean cancelled = false;

    /**
     * These input widgets are static, so each build of the initial-conditions panel replaces them;
     * refreshPanel writes them and saveSettings reads them back.
     */
    private static BoundDoubleEntryField startDepthField;

    private static JTextField startTimeField;

    private static JTextField startDateField;

    private static LatitudePanel startLatitudeField;

    private static LongitudePanel startLongitudeField;

    private JRadioButton fixDepthCheck;

    /**
     * Whole text of HypoAtlasIn as last read; it stays empty until readInputFile succeeds, and
     * refreshPanel rejects anything shorter than 166 characters.
     */
    private String hypoAtlasIn = "";

    /**
     * Base gaps that the layouts multiply per panel, e.g. 8*HGAP gives 8 between the regions of
     * the initial-conditions panel.
     */
    private static int VGAP = 4;
    private static int HGAP = 1;


    // USER METHODS
    public HypoEditDialog(HypoLocator aLocator)
    {
        // The dialog is modal, so the show() call at the end blocks; constructing the dialog runs
        // the whole edit session.
        setModal(true);
        setTitle( "HypoLocator File Editor" );
        locator = aLocator;
        hSettings = locator.getSettings().location.getHypoSettings();
        // The fallback settings object lives only in this field; the code here does not store it
        // back into the location settings.
        if(hSettings == null)
        {
            hSettings = new HypoSettings();
        }
        // Must run before setButtonValues and pack because it creates the components; it also
        // performs the first read of the input file.
        initDialog();
        setButtonValues(locator.getSolution().getName());

        pack();

        this.centerDialog();
        show();
    }

    /**
     * A null name leaves the field's "Unnamed" default in place.
     */
    private void setButtonValues(String name)
    {
        if (name == null)
        {
            return;
        }
        solutionName.setText(name);
    }


    // USER INTERFACE SETUP
    private void initDialog()
    {
        Container pane = this.getContentPane();
        setResizable(false);

        JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        namePanel.add(new JLabel("Solution: " + locator.getSolution().getName()));
        // Creates the static fields that the refreshPanel call at the end of this method fills, so
        // this must come first.
        initialConditionsPanel = createInitialConditionsPanel();
        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.add(namePanel, BorderLayout.NORTH);
        topPanel.add(initialConditionsPanel, BorderLayout.CENTER);

        JPanel editPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        editPanel.setBorder(BorderFactory.createTitledBorder("Edit Files"));
        JPanel subPanel = editHypoSettingsButtonPanel();
        editPanel.add(subPanel);
        JButton button = new JButton("Edit Input File");
        button.addActionListener(new EditFileButtonAction());
        button.setToolTipText("Edit input file directly.");
        button.setPreferredSize(new Dimension(140, 30));
        editPanel.add(button);
        topPanel.add(editPanel, BorderLayout.SOUTH);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
        button = createButton("Ok", "Click to save changes to input file", true);
        button.addActionListener(new OkButtonAction());
        button.setPreferredSize(new Dimension(60,30));
        buttonPanel.add(button);
        // Makes Enter trigger Ok, which saves the file.
        getRootPane().setDefaultButton(button);
        button = createButton("Cancel", "Click to cancel", true);
        button.addActionListener(new CancelButtonAction());
        button.setPreferredSize(new Dimension(60,30));
        buttonPanel.add(button);
        // The checkbox exists only when settings are available; dispose repeats the same test, so
        // it never reads a missing checkbox.
        if (locator == null || locator.getSettings() == null)
        {
        }
        else
        {
            this.checkbox = new JCheckBox("Don't show this panel again.");
            buttonPanel.add(checkbox);
        }

        buttonPanel.setPreferredSize(new Dimension(0, 40)); 
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, topPanel, buttonPanel);
        pane.add(splitPane);

        // Fields are filled only after every panel exists; a short or unreadable file shows a
        // warning and leaves the defaults, instead of aborting the dialog.
        try
        {
            refreshPanel(true);
        }
        catch (IOException exc)
        {
            ErrorDisplay.displayWarning(exc);
        }
    }

    private JPanel createInitialConditionsPanel()
    {
        // Time fields go west, latitude and longitude go east, and the depth row and note are
        // placed south.
        JPanel panel = new JPanel(new MultiBorderLayout(8*HGAP, VGAP));
        panel.setBorder(BorderFactory.createTitledBorder("Initial Conditions++"));

        JPanel timePanel = new JPanel(new PrefGridLayout(2, 2, 2*HGAP, VGAP));
        JLabel label = new JLabel("Date");
        timePanel.add(label);
        startDateField = createTextField("1970-01-01", "Start Date");
        startDateField.setPreferredSize(new Dimension(80, 25));
        timePanel.add(startDateField);
        label = new JLabel("Time");
        timePanel.add(label);
        startTimeField = createTextField("1970-01-01", "Start Time");
        startTimeField.setPreferredSize(new Dimension(80, 25));
        timePanel.add(startTimeField);

        JPanel locPanel = new JPanel(new PrefGridLayout(2, 2, HGAP, VGAP, 2));
        label = new JLabel("Latitude");
        locPanel.add(label);
        startLatitudeField = new LatitudePanel(60,false);
        locPanel.add(startLatitudeField);
        label = new JLabel("Longitude");
        locPanel.add(label);
        startLongitudeField = new LongitudePanel(60,false);
        locPanel.add(startLongitudeField);

        panel.add(timePanel, BorderLayout.WEST);
        panel.add(locPanel, BorderLayout.EAST);

        JPanel midPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2*HGAP, VGAP));
        label = new JLabel("Depth (km)");
        midPanel.add(label);
        startDepthField = new BoundDoubleEntryField(0d,10,0d,2000d);
        startDepthField.setChangedForeground(Color.black);
        startDepthField.setInvalidForeground(Color.black);
        midPanel.add(startDepthField);
        fixDepthCheck = new JRadioButton("Fix Depth");
        fixDepthCheck.setToolTipText("Fix Depth for Calculation");
        fixDepthCheck.setForeground(label.getForeground());
        midPanel.add(fixDepthCheck);

        JPanel notePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JTextField textField = new JTextField("++Hypoinverse will use default values if field is uneditable.");
        textField.setToolTipText("Edit Hypoinverse Settings to Make Fields Editable.");
        textField.setEditable(false);
        notePanel.add(textField);    
        panel.add(notePanel, BorderLayout.SOUTH);
        panel.add(midPanel, BorderLayout.SOUTH);

        return panel;
    }

    private JPanel createLabelPanel(ArrayList list)
    {
        JPanel panel = new JPanel(new GridLayout(list.size(), 1, HGAP, 2*VGAP));
        for (int i = 0; i < list.size(); i++)
        {
            JLabel label = new JLabel((String)list.get(i));
            panel.add(label);
        }
        return panel;
    }

    private JPanel editHypoSettingsButtonPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        JButton button = new JButton("Edit HypoSettings");
        button.setPreferredSize(new Dimension(140, 30));
        button.setToolTipText("Edit Hypoinverse Setup Files.");
        button.addActionListener(new EditHypoSettingsButtonAction());
        panel.add(button);
        return panel;
    }


    // UI ACCESSORS
    public boolean isCancelled ()
    {
        // Cancelled simply means the superclass result is false.
        return !getResult();
    }

    // UI LISTENERS
    protected void dispose(boolean success)
    {
        // Only an accepted close saves. If saving fails, the warning is shown and the method
        // returns early, so the dialog stays open and the allow-edits setting is not touched.
        if (success)
        try {
            saveSettings();
        } 
        catch (Exception e)
        {
            ErrorDisplay.displayWarning(e);
            return;
        }
        // This block runs for both Ok and Cancel.
        if (locator == null || locator.getSettings() == null)
        {
        }
        else
        {
            // if don't allow is checked but allow is set, asume that allow
            // is not what the user wants. Reset to not allow.
            boolean isSelected = this.checkbox.isSelected();
            AppSettings settings = locator.getSettings();
            // Afterwards getAllowEdits is always the opposite of the checkbox. For example, if the
            // box is checked while edits are allowed, edits become disallowed; if it is unchecked
            // while edits are disallowed, they are allowed again.
            if (settings.location.getAllowEdits() == isSelected)
            {
                settings.location.setAllowEdits(!isSelected);
            }
        }
        // Reached only when saving succeeded or was not requested.
        super.dispose(success);
    }

    private void saveSettings() throws Exception
    {
        // The first 36 characters are replaced and the text from index 36 is kept, so at least 37
        // characters are needed; otherwise the thrown exception keeps the dialog open.
        if(hypoAtlasIn.length() > 36)
        {
            String test = hypoAtlasIn.substring(0,35);

            String time = startDateField.getText();
            // Date and time are parsed separately into seconds and then summed, so the two fields
            // together give one instant. Any ParseException propagates to dispose before the file
            // is opened.
            double d1 = parseDateFromString(time);
            time = startTimeField.getText();
            double d2 = parseTimeFromString(time);
            time = parseDateAndTimeFromSecs(d1 + d2);
            // Keeps only the first 16 characters of the Hypo-formatted date-time for the header.
            time = time.substring(0,16);

            // Both values are converted to the fixed Hypo arc text formats that make up the next
            // part of the header.
            String latStr  = parseLatitudeFromDegrees(startLatitudeField.getValue());
            String lonStr  = parseLongitudeFromDegrees(startLongitudeField.getValue());

            String depthStr = Helper.getSpaces(5);
            double d = startDepthField.getBoundValue();
            if(fixDepthCheck.isSelected())
            {
                // a negative depth marks it as fixed
                d = -d;
            } 

            // Formats the depth with two decimals, fits it to six characters, then drops the
            // character at index 3. If fitting yields " 12.34", the decimal point is at index 3
            // and the result is " 1234".
            Format f = new Format("%5.2f");
            depthStr = f.form(d);
            depthStr = Helper.fitString(6,depthStr,"left");
            depthStr = depthStr.substring(0,3) + depthStr.substring(4);

            // The header is time, latitude, longitude and depth in that order, followed by the
            // cached file text from index 36 on.
            String line1 = time + latStr + lonStr + depthStr + hypoAtlasIn.substring(36);

            // open only after all fields parsed, so bad input does not truncate the file
            FileOutputStream hypoAtlasInput = new FileOutputStream("HypoAtlasIn");

            // FileOutputStream replaces the file, so the file on disk becomes exactly line1: the
            // new header plus the cached remainder.
            hypoAtlasInput.write(line1.getBytes());

            hypoAtlasInput.close();
        }
        else
        {
            throw new Exception("Error reading HypoAtlasIn");
        }
    }

    private String padWithZeros(String str, int numDigits) throws Exception
    {
        while(str.length() < numDigits)
        {
            str = "0" + str;
        }
        return str;
    }

    private double parseLatitudeFromString(String str) throws ParseException
    {
        LatLonFormat latFormatter = LatLonFormat.getHypoArcLatFormat();
        return latFormatter.parseToDouble(str);
    }

    private double parseLongitudeFromString(String str) throws ParseException
    {
        LatLonFormat lonFormatter = LatLonFormat.getHypoArcLonFormat();
        return lonFormatter.parseToDouble(str);
    }

    /**
     * Produces the latitude string in the Hypo arc format used in the header.
     */
    private String parseLatitudeFromDegrees(double degrees) throws ParseException
    {
        LatLonFormat latFormatter = LatLonFormat.getHypoArcLatFormat();
        String retStr = latFormatter.format(degrees);
        return retStr;
    }

    /**
     * Longitude counterpart of parseLatitudeFromDegrees, with the same Hypo arc formatting.
     */
    private String parseLongitudeFromDegrees(double degrees) throws ParseException
    {
        LatLonFormat lonFormatter = LatLonFormat.getHypoArcLonFormat();
        String retStr = lonFormatter.format(degrees);
        return retStr;
    }

    /**
     * Converts epoch-style seconds into the Hypo date-time text that saveSettings then truncates
     * to 16 characters.
     */
    private String parseDateAndTimeFromSecs(double secs)
    {
        AtlasDateTimeFormat dateFormater = AtlasDateTimeFormat.getHypoFormat();
        String retStr = dateFormater.format(secs);
        return retStr;
    }

    private double parseDateFromString(String timeString) throws ParseException
    {
        AtlasDateTimeFormat dateFormater = AtlasDateTimeFormat.getDateFormat();
        return dateFormater.parseToDouble(timeString);
    }

    /**
     * The time is parsed with time-zone and locale handling and then added to the parsed date.
     */
    private double parseTimeFromString(String timeString) throws ParseException
    {
        AtlasDateTimeFormat timeFormater = AtlasDateTimeFormat.getTimeAndTimeZoneFormatWithLocale();
        return timeFormater.parseToDouble(timeString);
    }

    private class EditFileButtonAction implements ActionListener
    {
        /**
         * HypoInputEditDialog is modal, so its constructor returns only after the user closes it.
         * The file is then re-read so the cached text reflects any direct edits.
         */
        public void actionPerformed(ActionEvent e)
        {
            new HypoInputEditDialog(locator.getSolution().getName());
            try
            {
                refreshPanel(true);
            }
            catch (IOException exc)
            {
                ErrorDisplay.displayWarning(exc);
            }
        }
    }

    private class EditHypoSettingsButtonAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // Only the settings may have changed here, so refreshPanel(false) keeps the cached
            // file text and re-applies the field values and their editability.
            new HypoSettingsDialog(hSettings);
            try
            {
                refreshPanel(false);
            }
            catch (IOException exc)
            {
                ErrorDisplay.displayWarning(exc);
            }
        }
    }

    private void refreshPanel(boolean refreshInput) throws IOException
    {
        // When refreshInput is false, the previously cached text is validated again as it is.
        if (refreshInput)
        {
            readInputFile();
        }
        // readInputFile swallows its own errors, so this length check is what turns a missing or
        // truncated file into an IOException.
        if (hypoAtlasIn.length() < 166)
        {
            throw new IOException("Failed to read input file: HypoAtlasIn.");
        }
        // Field values come from the solution's trial time and location, not from the header in
        // the file.
        String date  = getDefaultDate();
        startDateField.setText(date);
        String time  = getDefaultTime();
        startTimeField.setText(time);
        double depth = getDefaultDepth();
        // Rounds the depth to four decimals, e.g. 12.345678 becomes round(123456.78) / 10000 =
        // 12.3457.
        startDepthField.setValue(Math.round(depth*10000d)/10000d);
        // The fix-depth choice mirrors the solution's own flag and ignores the sign of the depth
        // in the file.
        if (locator.getSolution().fixDepth())
        {
            fixDepthCheck.setSelected(true);
        }
        else
        {
            fixDepthCheck.setSelected(false);
        }
        startLatitudeField.setValue(getDefaultLatitude());
        startLongitudeField.setValue(getDefaultLongitude());

        // When default initial conditions are in use, every field is locked. saveSettings still
        // writes their values, which are the solution's trial values.
        startDateField.setEditable      (!hSettings.useDefaultInitialConditions());
        startTimeField.setEditable      (!hSettings.useDefaultInitialConditions());
        startDepthField.setEditable     (!hSettings.useDefaultInitialConditions());
        fixDepthCheck.setEnabled        (!hSettings.useDefaultInitialConditions());
        startLatitudeField.setEditable      (!hSettings.useDefaultInitialConditions());
        startLongitudeField.setEditable     (!hSettings.useDefaultInitialConditions());
    }

    private double getDefaultLatitude()
    {
        // All location defaults come from the solution's current trial location.
        return locator.getSolution().getCurrentTrialLocation().getLatitude();
    }

    private double getDefaultLongitude()
    {
        return locator.getSolution().getCurrentTrialLocation().getLongitude();
    }

    private String getDefaultDate()
    {
        return locator.getSolution().getTrialTimeDateAsString();
    }

    private String getDefaultTime()
    {
        return locator.getSolution().getTrialTimeTimeAsString();
    }

    private double getDefaultDepth()
    {
        return locator.getSolution().getCurrentTrialLocation().getDepth();
    }

    private Pick getMinTimePick()
    {
        Solution s = locator.getSolution();
        PickList list = s.getPickList();
        return list.getPickWithMinTime();
    }


    //HELPER METHODS
    private JTextField createTextField(String text, String tooltip)
    {
        JTextField field = new JTextField(text);
        field.setToolTipText(tooltip);
        return field;
    }

    private void readInputFile()
    {
        // If reading fails, a warning is shown and hypoAtlasIn keeps its previous text, which may
        // still be empty.
        try
        {
            hypoAtlasIn = Helper.getFileString("HypoAtlasIn");
        }
        catch (IOException e)
        {
            ErrorDisplay.displayWarning(e);
        }
    }
}
