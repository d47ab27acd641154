/*
 * Builds a non-modal dialog that shows one seismic solution read-only. It has a bordered location
 * area with hypocenter and error columns, a magnitude strip below it, and a row of buttons under a
 * split-pane divider. The constructor clones the solution, and every panel builder and button
 * listener reads that one copy. The panels are parallel GridLayouts that share the row count
 * rowCt. createHypocenterLabelPanel may raise rowCt from ten to thirteen, so it must run before
 * the hypocenter and error panels are built. Every value appears in a borderless, non-editable
 * text field with a tool tip.
 */
package ca.syberia.atlas;

import ca.syberia.util.Format;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

public class SolutionDisplay extends LocJDialog
{
    /**
     * The copy made in the constructor; all panels and ButtonListener read from it rather than
     * from the caller's object.
     */
    private Solution solution;

    /**
     * These three codes are handed to ButtonListener, whose switch tests the literals 1, 2 and 3,
     * so their values must stay in step with those cases.
     */
    private static int PHASE_NO = 1;
    private static int AMP_MAG_NO = 2;
    private static int DUR_MAG_NO = 3;
    /**
     * Gaps in pixels between grid cells and flow items, shared by every panel so the label and
     * value columns line up.
     */
    private static int VGAP = 1;
    private static int HGAP = 1;
    private static String LOCATION_LABEL = "Location Details";
    private static String LOC_DATE_LABEL = "Date: ";
    private static String LOC_TIME_LABEL = "Time: ";
    private static String LOC_LATITUDE_LABEL = "Latitude: ";
    private static String LOC_LONGITUDE_LABEL = "Longitude: ";
    private static String LOC_DEPTH_LABEL = "Depth: ";
    private static String LOC_NEARSTA_LABEL = "Nearest Station: ";
    private static String LOC_MAXGAP_LABEL = "Maximun Azimuthal Gap: ";
    private static String LOC_NUMPHASES_LABEL = "Picks Used: ";
    private static String LOC_NUMSPHASES_LABEL = "Number of S Picks: ";
    private static String LOC_NUMFIRSTMOTIONS_LABEL = "Number First Motions";

    private static String LOC_DATE_TIP = "Date of seismic event.";
    private static String LOC_TIME_TIP = "Time of seismic event.";
    private static String LOC_LATITUDE_TIP = "Latitude in degrees.";
    private static String LOC_LONGITUDE_TIP = "longitude in degrees.";
    private static String LOC_DEPTH_TIP = "Depth in km.";
    private static String LOC_MAXGAP_TIP = "Maximun azimuthal gap in degrees";
    private static String LOC_NEARSTA_TIP = "Distance to nearest station in km";
    private static String LOC_NUMPHASES_TIP = "Number of picks used by hypoinvese";
    private static String LOC_NUMSPHASES_TIP = "Number of S picks";
    private static String LOC_NUMFIRSTMOTIONS_TIP = "Number first motions reported.";
    /**
     * Preferred width, in columns, of each hypocenter text field; LOC_ERROR_SIZE, MAG_SIZE and
     * REGION_SIZE play the same role for the error, magnitude and region fields.
     */
    private static int LOC_SIZE = 12;

    private static String LOC_RMS_LABEL = "RMS Error: ";
    private static String LOC_HORZ_LABEL = "Horizontal Error:";
    private static String LOC_VERT_LABEL = "Vertical Error: ";
    private static String LOC_PRINC_ERROR_LABEL = "Principal Error: ";
    private static String LOC_PRINC_AZIMUTH_LABEL = "Principal Azimuth: ";
    private static String LOC_PRINC_DIP_LABEL = "Principal Dip: ";
    private static String LOC_INTER_ERROR_LABEL = "Intermediate Error: ";
    private static String LOC_INTER_AZIMUTH_LABEL = "Intermediate Azimuth: ";
    private static String LOC_INTER_DIP_LABEL = "Intermediate Dip: ";
    private static String LOC_SMALL_ERROR_LABEL = "Smallest Error: ";

    private static String LOC_RMSERR_TIP = "RMS Error";
    private static String LOC_HORZERR_TIP = "Horizontal Error in km";
    private static String LOC_VERTERR_TIP = "Vertical Error in km";
    private static String LOC_PRINC_SIZEERR_TIP = "Size of largest principal error, in km";
    private static String LOC_PRINC_AZMERR_TIP = "Azimuth of largest principal error, deg E of N";
    private static String LOC_PRINC_DIPERR_TIP = "Dip of largest principal error, deg from horizontal";
    private static String LOC_INTER_SIZEERR_TIP = "Size of intermediate error, in km";
    private static String LOC_INTER_AZMERR_TIP = "Azimuth of intermediate error, deg E of N";
    private static String LOC_INTER_DIPERR_TIP = "Dip of intermediate error, deg from horizontal";
    private static String LOC_SMALL_SIZEERR_TIP = "Size of smallest error, in km";
    private static int LOC_ERROR_SIZE = 7;

    private static String MAGNITUDE_LABEL = "Magnitudes";
    private static String MAG_DIFF_LABEL = "Median Abs Diff: ";

    private static String MAG_MAD_TIP = "Median absolute difference of station magnitudes.";
    private static int MAG_SIZE = 15;

    private static String AMP_MAG_LABEL = "Amplitude Magnitude: ";
    private static String AMP_MAG_TIP = "Weighted median of station amplitude magnitudes.";
    private static String DUR_MAG_LABEL = "Duration Magnitude: ";
    private static String DUR_MAG_TIP = "Weighted median of station duration magnitudes.";

    private static String REGION_NAME = "Region Name: ";
    private static String SEISMIC_REGION = "Region Code: ";
    private static String SEISMIC_LOCATION = "Location Code: ";


    private static String REGION_NAME_TIP = "Region Name: ";
    private static String SEISMIC_REGION_TIP = "Region Code: ";
    private static String SEISMIC_LOCATION_TIP = "Location Code: ";
    private static int REGION_SIZE = 15;

    /**
     * Row count shared by the label, hypocenter and error grids: ten hypocenter lines, or thirteen
     * once createHypocenterLabelPanel finds region data. That method adds to the field rather than
     * setting it, so building the summary a second time on the same dialog would add three more
     * rows.
     */
    private int rowCt = 10;

    /**
     * Constructor of objects of this class. Displays the solution.
     * @param soln A reference to the solution that is to be displayed
     */
    public SolutionDisplay(Solution soln)
    {
        // Non-modal, so setVisible below returns at once and the caller keeps running while the
        // dialog stays open.
        setModal(false);
        // Works on a clone so the dialog's panels and the views its buttons open all read the same
        // copy of the solution.
        solution = (Solution)soln.clone();
        setTitle(solution.getName());
        // The panels must exist before pack, which sizes the dialog from their preferred sizes;
        // only then is it centred and shown.
        createMainPanel();
        pack();
        centerDialog();
        setVisible(true);
        validate();
    }


    private void createMainPanel()
    {
        JPanel summaryPanel = createSummaryPanel();
        JPanel buttonPanel = createButtonPanel();
        // The summary goes in the top pane and the buttons in the bottom one, separated by a
        // 3-pixel divider.
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,summaryPanel,buttonPanel);
        splitPane.setDividerSize(3);
        getContentPane().add(splitPane,BorderLayout.SOUTH);
    }

    /**
     * Creates the summary panel which contains the three sub panels: (Hypocenter,errors and
     * magnitudes).
     * @return The panel which contains the above three components.
     */
    private JPanel createSummaryPanel()
    {
        JPanel summaryPanel = new JPanel(new BorderLayout());
        summaryPanel.setBorder(BorderFactory.createEmptyBorder());

        JPanel panel = new JPanel();
        String label = LOCATION_LABEL;
        panel.setBorder(BorderFactory.createTitledBorder(label));
        panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        // createHypocenterLabelPanel is called first because it is where rowCt grows to thirteen,
        // and the three grids built after it read that value. The left-aligned FlowLayout places
        // the four grids side by side as label, value, label, value columns.
        panel.add(createHypocenterLabelPanel());
        panel.add(createHypocenterPanel());
        panel.add(createErrorLabelPanel());
        panel.add(createErrorPanel());
        summaryPanel.add(panel,BorderLayout.CENTER);

        // Magnitudes sit under the location box, across the full width of the summary.
        summaryPanel.add(createMagnitudePanel(),BorderLayout.SOUTH);
        return summaryPanel;
    }

    /**
     * Stacks the three region captions in one column; createHypocenterLabelPanel adds the same
     * captions to its own grid when region data is present.
     */
    private JPanel createSEEDLabelPanel()
    {
        JPanel panel = new JPanel(new GridLayout(3,1,HGAP,VGAP));
        JLabel label = new JLabel(REGION_NAME);
        panel.add(label);
        label = new JLabel(SEISMIC_REGION);
        panel.add(label);
        label = new JLabel(SEISMIC_LOCATION);
        panel.add(label);
        return panel;
    }


    /**
     * Creates a panel which uses a grid layout to place the hypocentral error informtion
     * for the solution as a group of TextFields.
     * @return The panel with all the hypocentral error parameters
     */
    private JPanel createErrorPanel()
    {
        // GridLayout ignores the column count whenever the row count is non-zero. The ten fields
        // therefore form ceil(10 / rowCt) columns, which is a single column for a rowCt of 10 or
        // 13, so each value lines up row by row with createErrorLabelPanel.
        JPanel errorPanel = new JPanel(new GridLayout(rowCt,3,HGAP,VGAP));
        JTextField field;
        Origin o = solution.getOrigin();
        // The "##.00" pattern is handed to the Origin getters that format the RMS and error sizes;
        // azimuths and dips are appended through plain string concatenation instead.
        String pattern = "##.00";
        Format f = new Format("%4.2f");
        // Units are appended here: secs for RMS, km for sizes, deg for azimuths and dips. The
        // field order must match the caption order in createErrorLabelPanel.
        field = createTextField(o.getRmsAsString(pattern)+" secs",LOC_ERROR_SIZE,LOC_RMSERR_TIP);
        errorPanel.add(field);
        // The horizontal error field is filled from getErrLatitudeAsString.
        field = createTextField(o.getErrLatitudeAsString(pattern)+" km",
            LOC_ERROR_SIZE,LOC_HORZERR_TIP);
        errorPanel.add(field);
        field = createTextField(o.getErrDepthAsString(pattern)+" km",
            LOC_ERROR_SIZE,LOC_VERTERR_TIP);
        errorPanel.add(field);
        field = createTextField(o.getErr0AsString(pattern)+" km",
            LOC_ERROR_SIZE,LOC_PRINC_SIZEERR_TIP);
        errorPanel.add(field);
        field = createTextField(o.getErr0Azm()+" deg",LOC_ERROR_SIZE,LOC_PRINC_AZMERR_TIP);
        errorPanel.add(field);
        field = createTextField(o.getErr0Dip()+" deg",LOC_ERROR_SIZE,LOC_PRINC_DIPERR_TIP);
        errorPanel.add(field);
        field = createTextField(o.getErr1AsString(pattern)+" km",
            LOC_ERROR_SIZE,LOC_INTER_SIZEERR_TIP);
        errorPanel.add(field);
        field = createTextField(o.getErr1Azm()+" deg",LOC_ERROR_SIZE,LOC_INTER_AZMERR_TIP);
        errorPanel.add(field);
        field = createTextField(o.getErr1Dip()+" deg",LOC_ERROR_SIZE,LOC_INTER_DIPERR_TIP);
        errorPanel.add(field);
        field = createTextField(o.getErr2AsString(pattern)+" km",
            LOC_ERROR_SIZE,LOC_SMALL_SIZEERR_TIP);
        errorPanel.add(field);
        return errorPanel;
    }

    /**
     * Creates a panel which uses a grid layout to place the hypocenter of the
     * solution as a group of TextFields.
     * @return The panel with all the hypocentral parameters (except error parameters)
     */
    private JPanel createHypocenterPanel()
    {
        String fixed;
        // One column of rowCt rows, matched entry for entry with createHypocenterLabelPanel; the
        // ten basic fields must keep the same order as its captions.
        JPanel panel = new JPanel(new GridLayout(rowCt,1,HGAP,VGAP));
        JTextField field;
        Origin o = solution.getOrigin();
        field = createTextField(o.getDateAsString(),LOC_SIZE,LOC_DATE_TIP);
        panel.add(field);
        field = createTextField(o.getTimeAsString(),LOC_SIZE,LOC_TIME_TIP);
        panel.add(field);
        field = createTextField(o.getLatitudeAsString(4),LOC_SIZE,LOC_LATITUDE_TIP);
        panel.add(field);
        field = createTextField(o.getLongitudeAsString(4),LOC_SIZE,LOC_LONGITUDE_TIP);
        panel.add(field);
        fixed = "";
        // Only an IFixedDepth of exactly 1 appends " Fixed" after the depth text; any other value
        // leaves the depth bare.
        if(o.getIFixedDepth()==1) fixed = " Fixed";
        field = createTextField(o.getDepthAsString(2)+fixed,LOC_SIZE,LOC_DEPTH_TIP);
        panel.add(field);
        field = createTextField(o.getMinDistanceAsString("##.##")+" km",LOC_SIZE,LOC_NEARSTA_TIP);
        panel.add(field);
        field = createTextField(o.getAzmGap()+" deg",LOC_SIZE,LOC_MAXGAP_TIP);
        panel.add(field);
        field = createTextField(o.getNumPhasesUsed()+"",LOC_SIZE,LOC_NUMPHASES_TIP);
        panel.add(field);
        field = createTextField(o.getNumSPhases()+"",LOC_SIZE,LOC_NUMSPHASES_TIP);
        panel.add(field);
        field = createTextField(o.getNumFirstMotions()+"",LOC_SIZE,LOC_NUMFIRSTMOTIONS_TIP);
        panel.add(field);
        // rowCt above 10 means createHypocenterLabelPanel found region data and added three
        // captions, so the three matching values are added here. Because the test reads the field,
        // this method must run after that one.
        if(rowCt > 10)
        {
            field = createTextField(solution.getRegionName(),REGION_SIZE,REGION_NAME_TIP);
            panel.add(field);
            // The seismic region and location codes are compared as numbers in
            // createHypocenterLabelPanel, so these calls resolve to the double overload of
            // createTextField. For example, a code of 12 shows as "12.0".
            field = createTextField(solution.getSeismicRegion(),REGION_SIZE,SEISMIC_REGION_TIP);
            panel.add(field);
            field = createTextField(solution.getSeismicLocation(),REGION_SIZE,SEISMIC_LOCATION_TIP);
            panel.add(field);
        }

        return panel;
    }

    /**
     * Creates a un-editable text field.
     * @param fieldValueDouble The value that is to appear in the field
     * @param fieldSize The monospaced length of the field (when complete, the text in the field may be longer
     * than the given field size, but the field will lay out as if it was this length).
     * @param toolTip The text of the tool tip to be displayed when the mouse hovers over the text field.
     * @return The un-editable text field.
     */
    private JTextField createTextField(double fieldValueDouble, int fieldSize,String toolTip)
    {
        // String.valueOf gives Java's default double text: 3 shows as "3.0", and very small or
        // large values switch to exponent form such as "1.0E-5".
        String fieldValue = String.valueOf(fieldValueDouble);
        return createTextField(fieldValue,fieldSize,toolTip);
    }

    /**
     * Creates a un-editable text field.
     * @param fieldValue The value that is to appear in the field
     * @param fieldSize The monospaced length of the field (when complete, the text in the field may be longer
     * than the given field size, but the field will lay out as if it was this length).
     * @param toolTip The text of the tool tip to be displayed when the mouse hovers over the text field.
     * @return The un-editable text field.
     */
    private JTextField createTextField(String fieldValue, int fieldSize, String toolTip)
    {
        JTextField field = new JTextField(fieldValue,fieldSize);
        // With no border and no editing, the field reads like a label, while its text can still be
        // selected and copied.
        field.setBorder(BorderFactory.createEmptyBorder());
        field.setEditable(false);
        field.setToolTipText(toolTip);
        field.setText(fieldValue);
        return field;
    }

    private JPanel createMagnitudePanel()
    {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT,HGAP,VGAP));
        panel.setBorder(BorderFactory.createTitledBorder(MAGNITUDE_LABEL));
        MagnitudeList magList = solution.getMagnitudeList();
        Magnitude mag = magList.getAmplitudeMagnitude();
        // The amplitude and duration magnitudes each get a panel only when present; a null leaves
        // that slot out.
        if(mag != null)
        {
            JPanel magPanel = createSubMagPanel(mag,AMP_MAG_LABEL,AMP_MAG_TIP);
            panel.add(magPanel);
        }

        mag = magList.getDurationMagnitude();
        if(mag != null)
        {
            JPanel magPanel = createSubMagPanel(mag,DUR_MAG_LABEL,DUR_MAG_TIP);
            panel.add(magPanel);
        }

        // Every other magnitude gets its own panel, captioned by its type. Types "Duration" and
        // "Local_Peak-Peak", compared without case, are skipped; these are the types
        // ButtonListener passes to StationMagnitudeDisplay. getMagType must be non-null for every
        // listed magnitude.
        for(int i=0; i<magList.getMagnitudeCount(); i++)
        {
            mag = magList.getMagnitude(i);
            if(mag.getMagType().equalsIgnoreCase("Duration")==false
            && mag.getMagType().equalsIgnoreCase("Local_Peak-Peak") == false)
            {
                JPanel magPanel = createSubMagPanel(mag,mag.getMagType(),"Station Magnitudes not Available");
                panel.add(magPanel);
            }
        }
        return panel;
    }

    /**
     * Creates a panel which displays a single magnitude. The panel contains the magnitude
     * label followed by the text field in a 2 by 2 grid layout.
     * @param mag The magnitude that is to be displayed
     * @param label The label of the magnitude to be displayed (ie. Duration)
     * @param toolTip The text of the tool tip to be displayed when the mouse hovers over the text field.
     * @return The magnitude panel
     */
    private JPanel createSubMagPanel(Magnitude mag, String label, String toolTip)
    {
        // With two rows fixed, GridLayout derives the columns from the component count. A caption
        // and value alone make one column, caption above value. With the median absolute
        // difference added, four components fill two columns row by row: caption and value first,
        // then the difference caption and its value.
        JPanel panel = new JPanel(new GridLayout(2,2,HGAP,VGAP));
        panel.add(createLabel(label));
        panel.add(createTextField(mag.getMagnitudeAsString(),MAG_SIZE,toolTip));
        // A median absolute difference of exactly 0.0 is treated as absent, and its row is
        // omitted.
        if(mag.getMedianAbsoluteDifference() != 0.0)
        {
            panel.add(createLabel(MAG_DIFF_LABEL));
            Format f = new Format("%4.2f");
            panel.add(createTextField(f.form(mag.getMedianAbsoluteDifference()),MAG_SIZE,MAG_MAD_TIP));
        }
        return panel;
    }

    /**
     * Creates the panel with the hypocentral information labels (ie. Depth, Latitude...). These should be on
     * the same line as the information.
     * @return The labels panel.
     */
    private JPanel createHypocenterLabelPanel()
    {
        // Region rows are added when the region name has non-blank text or either numeric code is
        // positive; getRegionName must not return null, since trim is called on it. Raising rowCt
        // from 10 to 13 here tells createHypocenterPanel to add the matching values and gives the
        // error grids the same height.
        if(solution.getRegionName().trim().length() > 0
        || solution.getSeismicLocation() > 0
        || solution.getSeismicRegion() > 0)
        {
            rowCt += 3;
        }
        JPanel labelPanel = new JPanel(new GridLayout(rowCt,1,HGAP,VGAP));
        labelPanel.add(createLabel(LOC_DATE_LABEL));
        labelPanel.add(createLabel(LOC_TIME_LABEL));
        labelPanel.add(createLabel(LOC_LATITUDE_LABEL));
        labelPanel.add(createLabel(LOC_LONGITUDE_LABEL));
        labelPanel.add(createLabel(LOC_DEPTH_LABEL));
        labelPanel.add(createLabel(LOC_NEARSTA_LABEL));
        labelPanel.add(createLabel(LOC_MAXGAP_LABEL));
        labelPanel.add(createLabel(LOC_NUMPHASES_LABEL));
        labelPanel.add(createLabel(LOC_NUMSPHASES_LABEL));
        labelPanel.add(createLabel(LOC_NUMFIRSTMOTIONS_LABEL));
        if(rowCt > 10)
        {
            labelPanel.add(createLabel(REGION_NAME));
            labelPanel.add(createLabel(SEISMIC_REGION));
            labelPanel.add(createLabel(SEISMIC_LOCATION));
        }
        return labelPanel;
    }

    /**
     * Creates a label that is to describe one of the parameters
     * @param labelText A string that gives the text of the label
     * @return The label that contains the given text
     */
    private JLabel createLabel(String labelText)
    {
        JLabel label = new JLabel(labelText);
        return label;
    }

    /**
     * Creates the label panel that contains labels that indicate what information the error text
     * fields on the adjacent panel contain.
     * @return The error label panel.
     */
    private JPanel createErrorLabelPanel()
    {
        // As in createErrorPanel, only rowCt decides the shape, so the ten captions form one
        // column aligned with the error values.
        JPanel errorLabelPanel = new JPanel(new GridLayout(rowCt,2,HGAP,VGAP));
        errorLabelPanel.add(createLabel(LOC_RMS_LABEL));
        errorLabelPanel.add(createLabel(LOC_HORZ_LABEL));
        errorLabelPanel.add(createLabel(LOC_VERT_LABEL));
        errorLabelPanel.add(createLabel(LOC_PRINC_ERROR_LABEL));
        errorLabelPanel.add(createLabel(LOC_PRINC_AZIMUTH_LABEL));
        errorLabelPanel.add(createLabel(LOC_PRINC_DIP_LABEL));
        errorLabelPanel.add(createLabel(LOC_INTER_ERROR_LABEL));
        errorLabelPanel.add(createLabel(LOC_INTER_AZIMUTH_LABEL));
        errorLabelPanel.add(createLabel(LOC_INTER_DIP_LABEL));
        errorLabelPanel.add(createLabel(LOC_SMALL_ERROR_LABEL));
        return errorLabelPanel;
    }

    /**
     * Strips the leading zeros from a string.
     * @param text The string that is to be stripped of preceeding zeros
     * @return The given string (with all leading zeros removed)
     */
    private String stripLeadZeros(String text)
    {
        String retStr = text;
        // Removes one '0' per pass until the first character differs, so "0045" loses two
        // characters and returns "45"; text must be non-empty, since charAt(0) is read first.
        while(retStr.charAt(0)=='0')
        {
            retStr=retStr.substring(1);
        }
        return retStr;
    }

    /**
     * Creates the button panel. Contains the views (for Phases, Station Amp Magnitudes, Station
     * Duration Magnitudes), the Ok button.
     * @return The button panel
     */
    private JPanel createButtonPanel()
    {
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,10,5));
        PickList list = solution.getPickList();
        // Each view button is added only when it has data to show. Arrivals needs at least one
        // pick; Amplitude and Duration need their magnitude to exist with at least one station
        // magnitude.
        if(list != null && list.getPickCount() > 0)
        {
            JButton button = new JButton("Arrivals");
            button.setToolTipText("View Phase Picks.");
            button.addActionListener(new ButtonListener(PHASE_NO));
            buttonPanel.add(button);
        }

        MagnitudeList magList = solution.getMagnitudeList();
        Magnitude mag = magList.getAmplitudeMagnitude();
        if(mag != null)
        {
            StationMagnitudeList sMags = mag.getStationMagnitudes();
            if(sMags != null && sMags.getStationMagnitudeCount() > 0)
            {
                JButton button = new JButton("Amplitude");
                button.setToolTipText("View Amplitude Station Magnitudes.");
                button.addActionListener(new ButtonListener(AMP_MAG_NO));
                buttonPanel.add(button);
            }
        }

        mag = magList.getDurationMagnitude();
        if(mag != null)
        {
            StationMagnitudeList sMags = mag.getStationMagnitudes();
            if(sMags != null && sMags.getStationMagnitudeCount() > 0)
            {
                JButton button = new JButton("Duration");
                button.setToolTipText("View Duration Station Magnitudes.");
                button.addActionListener(new ButtonListener(DUR_MAG_NO));
                buttonPanel.add(button);
            }
        }
        // Ok is always present; as the root pane's default button, it is pressed by Enter.
        JButton button = createButton("Ok","",true);
        button.addActionListener(new OkButtonAction());
        buttonPanel.add(button);
        getRootPane().setDefaultButton(button);
        // A preferred width of 0 leaves the dialog's width to the summary panel, while the button
        // row is fixed at 40 pixels high.
        buttonPanel.setPreferredSize(new Dimension(0,40));
        return buttonPanel;
    }


    /**
    * A listener class that responds to the Ok button being pressed
    */
    private class OkButtonAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // Closes the dialog through LocJDialog's dispose(boolean), passing true.
            dispose(true);
        }
    }

    /**
    * A listener class that responds to the selection of any of the location information
    * buttons. Viewing of phases, station amp magnitudes, and station duration magnitudes.
    */
    private class ButtonListener implements ActionListener
    {
        /**
         * Which view this listener opens: one of PHASE_NO, AMP_MAG_NO or DUR_MAG_NO.
         */
        int buttonNumber = 0;
        public ButtonListener(int buttonNo)
        {
            buttonNumber = buttonNo;
        }
        public void actionPerformed(ActionEvent e)
        {
            // Each press constructs a new ArrivalDisplay or StationMagnitudeDisplay from the
            // cloned solution, and the type string chooses which station magnitudes are shown. Any
            // other number does nothing.
            switch(buttonNumber)
            {
                case 1:
                    ArrivalDisplay arrDisplay = new ArrivalDisplay(solution);
                    break;
                case 2:
                    StationMagnitudeDisplay ampMagDisplay = new StationMagnitudeDisplay(solution,"Local_Peak-Peak");
                    break;
                case 3:
                    StationMagnitudeDisplay durMagDisplay = new StationMagnitudeDisplay(solution,"Duration");
                    break;
            }
        }
    }
}
