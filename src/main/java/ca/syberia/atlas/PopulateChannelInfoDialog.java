/*
 * Builds a modal editor that shows one row of editable fields for each channel in a
 * ChannelInfoDef, under a header row styled like a table header. When the dialog closes
 * successfully, it writes the edited values back into the same ChannelInfo objects. Each row's
 * components are kept in a DataFields record in entries, at the same index as its channel in
 * chanDefs, and saveChannelData relies on that pairing. Times are shown as separate date and time
 * strings produced from seconds by AtlasDateTimeConverter, and parsed back the same way on save.
 * The second constructor runs the same build and save path without showing anything, after first
 * overlaying values from another definition set.
 */
package ca.syberia.atlas;

import ca.syberia.formatTextFields.DecimalField;

import java.awt.Container;
import java.awt.Dimension;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class PopulateChannelInfoDialog extends LocJDialog
{
    /**
     * Channel definitions being edited; their ChannelInfo objects are changed in place on save,
     * not replaced.
     */
    ChannelInfoDef chanDefs;
    /**
     * One DataFields per displayed channel, in the same order as chanDefs; filled only by
     * createChannelInfoEditor.
     */
    ArrayList entries;
    /**
     * Default-locale number format handed to every elevation DecimalField.
     */
    private NumberFormat decimalFormat = NumberFormat.getNumberInstance();
    private static int VGAP = 4;
    private static int HGAP = 1;
    private boolean isTest = false;

    /**
     * Interactive path: because the dialog is modal, show() blocks until it is closed, so when the
     * constructor returns the caller can call isCancelled and read chanDefs, which already holds
     * any saved edits.
     */
    public PopulateChannelInfoDialog(ChannelInfoDef channelDefs)
    {
        setModal(true);

        setTitle("Define Channels File Editor");

        chanDefs = channelDefs;
        entries = new ArrayList();

        initDialog();
        setSize(895, 200);
        centerDialog();
        show();
    }

    /**
     * Non-interactive path: builds the same fields from channelDefs, overwrites position and times
     * for rows that match an entry in newDefs, then saves straight into channelDefs without ever
     * displaying the dialog.
     */
    public PopulateChannelInfoDialog(ChannelInfoDef channelDefs,
            ChannelInfoDef newDefs)
    {
        setModal(true);

        setTitle("Define Channels File Editor");

        chanDefs = channelDefs;
        entries = new ArrayList();

        initDialog();
        // initDialog must run first, because changeValuesTest walks the entries that
        // createChannelInfoEditor fills.
        changeValuesTest(newDefs);
        // A failed save here shows a warning and skips super.dispose, exactly as when Ok is used
        // interactively.
        dispose(true);
    }

    /**
     * Puts the scrollable editor in the centre and an Ok/Cancel bar at the bottom; Ok becomes the
     * root pane's default button, so pressing Enter triggers it.
     */
    private void initDialog()
    {
        Container pane = getContentPane();
        setResizable(true);

        JScrollPane scrollPane = createChannelInfoEditor();

        JPanel buttonPanel = new JPanel();

        JButton button =  createButton("Ok", "Click to save changes", true);
        button.addActionListener(new OkButtonAction());
        button.setPreferredSize(new Dimension(60, 30));
        buttonPanel.add(button);
        getRootPane().setDefaultButton(button);

        button =  createButton("Cancel", "Click to cancel", true);
        button.addActionListener(new CancelButtonAction());
        button.setPreferredSize(new Dimension(60, 30));
        buttonPanel.add(button);

        pane.setLayout(new MultiBorderLayout());
        pane.add(scrollPane, "Center");
        pane.add(buttonPanel, "South");
    }

    /**
     * Borrows the look and feel's table header font, colours and cell border, so the label row
     * looks like a JTable header.
     */
    private void setTableHeaderResources(JLabel label)
    {
        label.setFont(UIManager.getFont("TableHeader.font"));
        label.setBackground(UIManager.getColor("TableHeader.background"));
        label.setForeground(UIManager.getColor("TableHeader.foreground"));
        label.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    }

    /**
     * Builds an 11-column grid: one header row of labels, then for each channel the same 11
     * components in the same order (station, channel, network, location, latitude, longitude,
     * elevation, start date, start time, end date, end time), so each component lands under its
     * label. The four name headers get a fixed width, while the other header labels are resized
     * inside the loop to match the field below them.
     */
    private JScrollPane createChannelInfoEditor()
    {
        JPanel panel = new JPanel();
        // Eleven matches the number of components added per row, header and data alike;
        // setColumnWidths receives an array of eleven zeros.
        ColumnLayout layout = new ColumnLayout(1, 11, 0, 0, false);
        layout.setColumnWidths(new int[11]);
        panel.setLayout(layout);

        JLabel label = new JLabel("Station");
        setTableHeaderResources(label);
        label.setToolTipText("Station Name");

        Dimension d = label.getPreferredSize();

        // Fixed 50-pixel width for the four name headers, keeping the label's natural height.
        Dimension stringDim = new Dimension(50, d.height);

        label.setPreferredSize(stringDim);
        label.setHorizontalAlignment(JLabel.CENTER);
        
        panel.add(label);

        label = new JLabel("Channel");
        setTableHeaderResources(label);
        label.setToolTipText("Channel Name");
        label.setPreferredSize(stringDim);

        label.setHorizontalAlignment(JLabel.CENTER);
        panel.add(label);

        label = new JLabel("Network");
        setTableHeaderResources(label);
        label.setToolTipText("Network Name");
        label.setPreferredSize(stringDim);

        label.setHorizontalAlignment(JLabel.CENTER);
        panel.add(label);

        label = new JLabel("Location");
        setTableHeaderResources(label);
        label.setToolTipText("Location");
        label.setPreferredSize(stringDim);

        label.setHorizontalAlignment(JLabel.CENTER);
        panel.add(label);

        JLabel latLabel = new JLabel("Latitude");
        setTableHeaderResources(latLabel);
        latLabel.setToolTipText("Latitude");

        latLabel.setHorizontalAlignment(JLabel.CENTER);
        panel.add(latLabel);

        JLabel lonLabel = new JLabel("Longitude");
        setTableHeaderResources(lonLabel);
        lonLabel.setToolTipText("Longitude");

        lonLabel.setHorizontalAlignment(JLabel.CENTER);
        panel.add(lonLabel);

        JLabel elevLabel = new JLabel("Elevation");
        setTableHeaderResources(elevLabel);
        elevLabel.setToolTipText("Elevation in meters");

        elevLabel.setHorizontalAlignment(JLabel.CENTER);
        panel.add(elevLabel);

        JLabel startDateLabel = new JLabel("Start Date");
        setTableHeaderResources(startDateLabel);
        startDateLabel.setToolTipText("Start Date for this channel.");

        startDateLabel.setHorizontalAlignment(JLabel.CENTER);
        panel.add(startDateLabel);

        JLabel startTimeLabel = new JLabel("Start Time");
        setTableHeaderResources(startTimeLabel);
        startTimeLabel.setToolTipText("Start Time for this channel.");

        startTimeLabel.setHorizontalAlignment(JLabel.CENTER);
        panel.add(startTimeLabel);

        JLabel endDateLabel = new JLabel("End Date");
        setTableHeaderResources(endDateLabel);
        endDateLabel.setToolTipText("End date for this channel.");

        endDateLabel.setHorizontalAlignment(JLabel.CENTER);
        panel.add(endDateLabel);

        JLabel endTimeLabel = new JLabel("End Time");
        setTableHeaderResources(endTimeLabel);
        endTimeLabel.setToolTipText("End Time for this channel.");

        endTimeLabel.setHorizontalAlignment(JLabel.CENTER);
        panel.add(endTimeLabel);

        AtlasDateTimeConverter converter = new AtlasDateTimeConverter();
        // With an empty chanDefs no data rows are made, and the latitude-to-end-time header labels
        // keep their natural widths.
        for (int i = 0; i < chanDefs.size(); i++)
        {
            ChannelInfo cInfo = chanDefs.getChannelInfo(i);
            LatitudePanel latField = new LatitudePanel(75, false);
            latField.setValue(cInfo.getLatitude());
            // The text fields ask for zero width and the latitude panel's height, so every cell in
            // a row is the same height and the 50-wide header is the widest request in the four
            // name columns.
            d = new Dimension(0, latField.getPreferredSize().height);
            JTextField stationField = new JTextField(cInfo.getStationName());
            stationField.setPreferredSize(d);
            panel.add(stationField);

            JTextField channelField = new JTextField(cInfo.getChannelName());
            channelField.setPreferredSize(d);
            panel.add(channelField);

            JTextField networkField = new JTextField(cInfo.getNetworkName());
            networkField.setPreferredSize(d);
            panel.add(networkField);

            JTextField locationField = new JTextField(cInfo.getLocation());
            locationField.setPreferredSize(d);
            panel.add(locationField);

            panel.add(latField);
            // Header widths are reassigned on every iteration, so the field widths of the last row
            // are the ones that stick.
            latLabel.setPreferredSize(new Dimension(
                    latField.getPreferredSize().width, stringDim.height));

            LongitudePanel lonField = new LongitudePanel(75, false);
            lonField.setValue(cInfo.getLongitude());
            panel.add(lonField);
            lonLabel.setPreferredSize(new Dimension(
                    lonField.getPreferredSize().width, stringDim.height));

            DecimalField elevField = new DecimalField(
                    cInfo.getElevation(), decimalFormat, true);
            elevField.setPreferredSize(new Dimension(
                    70, latField.getPreferredSize().height));
            elevLabel.setPreferredSize(new Dimension(
                    elevField.getPreferredSize().width, stringDim.height));
            panel.add(elevField);

            // One converter is reused: set the seconds, read both the date and the time strings,
            // then repeat for the off time.
            converter.setTimeInSeconds(cInfo.getTimeOn());
            JTextField tOnDateField =
                    new JTextField(converter.getAtlasDateString());
            tOnDateField.setPreferredSize(new Dimension(
                    70, latField.getPreferredSize().height));

            panel.add(tOnDateField);
            startDateLabel.setPreferredSize(new Dimension(
                    tOnDateField.getPreferredSize().width, stringDim.height));

            JTextField tOnTimeField =
                    new JTextField(converter.getAtlasTimeString());
            tOnTimeField.setPreferredSize(new Dimension(
                    115, latField.getPreferredSize().height));
            startTimeLabel.setPreferredSize(new Dimension(
                    tOnTimeField.getPreferredSize().width, stringDim.height));

            panel.add(tOnTimeField);

            converter.setTimeInSeconds(cInfo.getTimeOff());
            JTextField tOffDateField =
                    new JTextField(converter.getAtlasDateString());
            tOffDateField.setPreferredSize(new Dimension(
                    70, latField.getPreferredSize().height));

            panel.add(tOffDateField);
            endDateLabel.setPreferredSize(new Dimension(
                    tOffDateField.getPreferredSize().width, stringDim.height));

            JTextField tOffTimeField =
                    new JTextField(converter.getAtlasTimeString());
            tOffTimeField.setPreferredSize(new Dimension(
                    115, latField.getPreferredSize().height));
            endTimeLabel.setPreferredSize(new Dimension(
                    tOffTimeField.getPreferredSize().width, stringDim.height));

            panel.add(tOffTimeField);

            // Stored at index i to match chanDefs index i, which saveChannelData depends on.
            entries.add(new DataFields(stationField, channelField,
                    networkField, locationField, latField, lonField,
                    elevField, tOnDateField, tOnTimeField,
                    tOffDateField, tOffTimeField));
        }

        JScrollPane scroll = new JScrollPane(panel);
        scroll.setVerticalScrollBarPolicy(
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scroll.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        return scroll;
    }

    /**
     * On success, saves before closing; if saving throws anything, a warning is shown and the
     * method returns before super.dispose, so the dialog stays open and the fields can be
     * corrected. With success false, saving is skipped and chanDefs stays untouched.
     */
    protected void dispose(boolean success)
    {
        if (success)
        {
            try
            {
                saveChannelData();
            }
            catch (Exception e)
            {
                ErrorDisplay.displayWarning(e);
                return;
            }
        }
        super.dispose(success);
    }

    /**
     * Copies every row back into the ChannelInfo at the same index, overwriting all eleven values.
     * Channels are updated one at a time, so if parsing or a setter throws partway, the channels
     * before the failing one have already been changed.
     */
    private void saveChannelData()
    {
        for (int i = 0; i < chanDefs.size(); i++)
        {
            ChannelInfo cInfo = chanDefs.getChannelInfo(i);
            DataFields fields = (DataFields)entries.get(i);

            cInfo.setStationName(fields.getStationField().getText());
            cInfo.setChannelName(fields.getChannelField().getText());
            cInfo.setNetworkName(fields.getNetworkField().getText());
            cInfo.setLocation(fields.getLocationField().getText());

            cInfo.setLatitude(fields.getLatitudeField().getValue());
            cInfo.setLongitude(fields.getLongitudeField().getValue());
            cInfo.setElevation(fields.getElevationField().getValue());

            AtlasDateTimeConverter converter =
                    new AtlasDateTimeConverter();

            // Start and end each go through setTimeFromAtlasStrings and then getTimeInSeconds, the
            // reverse of the conversion used for display.
            converter.setTimeFromAtlasStrings(
                    fields.getStartDateField().getText(),
                    fields.getStartTimeField().getText());
            cInfo.setTimeOn(converter.getTimeInSeconds());

            converter.setTimeFromAtlasStrings(
                    fields.getEndDateField().getText(),
                    fields.getEndTimeField().getText());
            cInfo.setTimeOff(converter.getTimeInSeconds());
        }
    }

    /**
     * Inverts LocJDialog's result flag; meaningful once the modal constructor has returned.
     */
    public boolean isCancelled()
    {
        return !this.getResult();
    }

    /**
     * Holds the eleven components of one channel row, so saveChannelData and changeValuesTest can
     * read and set them without searching the panel.
     */
    private class DataFields
    {
        private DataFields(JTextField stationField, JTextField channelField,
                    JTextField networkField, JTextField locationField,
                    LatLongPanel latField, LatLongPanel lonField,
                    DecimalField elevField, JTextField tOnDateField,
                    JTextField tOnTimeField, JTextField tOffDateField,
                    JTextField tOffTimeField)
        {
            this.stationField = stationField;
            this.channelField = channelField;
            this.networkField = networkField;
            this.locationField = locationField;
            this.latField = latField;
            this.lonField = lonField;
            this.elevField = elevField;
            this.tOnDateField = tOnDateField;
            this.tOnTimeField = tOnTimeField;
            this.tOffDateField = tOffDateField;
            this.tOffTimeField = tOffTimeField;
        }

        JTextField stationField;
        JTextField channelField;
        JTextField networkField;
        JTextField locationField;
        LatLongPanel latField;
        LatLongPanel lonField;
        DecimalField elevField;
        JTextField tOnDateField;
        JTextField tOnTimeField;
        JTextField tOffDateField;
        JTextField tOffTimeField;

        public JTextField getStationField()
        {
            return stationField;
        }

        public JTextField getChannelField()
        {
            return channelField;
        }

        public JTextField getNetworkField()
        {
            return networkField;
        }

        public JTextField getLocationField()
        {
            return locationField;
        }

        public LatLongPanel getLatitudeField()
        {
            return latField;
        }

        public LatLongPanel getLongitudeField()
        {
            return lonField;
        }

        public DecimalField getElevationField()
        {
            return elevField;
        }

        public JTextField getStartDateField()
        {
            return tOnDateField;
        }

        public JTextField getStartTimeField()
        {
            return tOnTimeField;
        }

        public JTextField getEndDateField()
        {
            return tOffDateField;
        }

        public JTextField getEndTimeField()
        {
            return tOffTimeField;
        }
    }

    /**
     * Finds each row's match in newDefs by the station and channel text currently in that row;
     * rows with no match are skipped. For a match, only elevation, latitude, longitude and the
     * start and end times are replaced, while the name and location fields stay as they were.
     */
    private void changeValuesTest(ChannelInfoDef newDefs)
    {
        AtlasDateTimeConverter converter = new AtlasDateTimeConverter();

        for (Iterator iter = entries.iterator(); iter.hasNext();)
        {
            DataFields fields = (DataFields)iter.next();
            String sta = fields.getStationField().getText();
            String chan = fields.getChannelField().getText();

            ChannelInfo info = newDefs.getChannelInfo(sta, chan);
            if (info == null)
            {
                continue;
            }

            fields.getElevationField().setValue(info.getElevation());
            fields.getLatitudeField().setValue(info.getLatitude());
            fields.getLongitudeField().setValue(info.getLongitude());

            converter.setTimeInSeconds(info.getTimeOn());
            fields.getStartDateField().setText(converter.getAtlasDateString());
            fields.getStartTimeField().setText(converter.getAtlasTimeString());

            converter.setTimeInSeconds(info.getTimeOff());
            fields.getEndDateField().setText(converter.getAtlasDateString());
            fields.getEndTimeField().setText(converter.getAtlasTimeString());
        }
    }
}
