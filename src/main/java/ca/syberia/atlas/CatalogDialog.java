/*
 * Builds and runs a modal Swing dialog that edits a Catalog's name and the criteria of its
 * CatalogEventFilter: event type, time window or age, epicenter bounds, depth and magnitude. The
 * constructor loads the filter into the widgets through setButtonValues, then blocks in show()
 * until the dialog closes; displayDialog then returns the catalog, or null on cancel. Every
 * checkbox and radio click goes through EnableChoiceAction into setToggle, which keeps selection
 * and enabled state consistent. On Ok, dispose calls readFields, which parses and checks every
 * enabled field before writing anything back into the same Catalog instance.
 */
package ca.syberia.atlas;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class CatalogDialog extends LocJDialog {

    /**
     * Because the dialog is modal and the constructor calls show(), the constructor returns only
     * after the dialog closes. The result is the caller's own catalog, changed in place, or a new
     * one when null was passed. It is null on cancel, and a cancelled catalog is never changed.
     */
    public static Catalog displayDialog(Catalog catalog) {
        CatalogDialog dialog = new CatalogDialog(catalog);

        if (dialog.hasUserCancelled()) {
            return null;
        }
        else {
            return dialog.getCatalog();
        }
    }

    /**
     * Widgets are built before they are filled, and the dialog is packed before it is centered, so
     * the centering uses the final size.
     */
    public CatalogDialog(Catalog catalog) {
        super();
        setModal(true);
        setTitle("Catalog");
        // A null argument gets a fresh catalog named "Unnamed" with a new filter, so the rest of
        // the class never sees a null catalog.
        if (catalog == null) {
            this.catalog = new Catalog("Unnamed", new CatalogEventFilter());
        }
        else {
            this.catalog = catalog;
        }
        initDialog();
        setButtonValues(this.catalog);
        pack();
        centerDialog();
        // This blocks here until the dialog is disposed, so code placed after it runs only once
        // the user has finished.
        show();
    }

    /**
     * Copies the filter's values into the fields first and then the enable flags. The flags go
     * through setToggle, so each edit field's enabled state follows its checkbox.
     */
    private void setButtonValues(Catalog catalog) {
        if (catalog == null) {
            return;
        }
        catalogName.setText(catalog.getName());
        CatalogEventFilter filter = catalog.getCatalogEventFilter();
        // The filter keeps age at 1000 times the duration panel's units; for example, a stored age
        // of 3,600,000 shows as 3600.
        ageTime.setDuration(filter.getAge() / 1000.);

        startTime.setTime(filter.getStartTime());
        endTime.setTime(filter.getEndTime());

        // Shows at least one and at most four decimals, for example 5 becomes "5.0" and 12.34567
        // becomes "12.3457". Values that are re-read are therefore rounded to four decimals.
        DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
        minDepth.setText(aDecimalFormat.format(filter.getMinDepth()));
        maxDepth.setText(aDecimalFormat.format(filter.getMaxDepth()));
        minLatitude.setText(aDecimalFormat.format(filter.getMinLatitude()));
        maxLatitude.setText(aDecimalFormat.format(filter.getMaxLatitude()));
        minLongitude.setText(aDecimalFormat.format(filter.getMinLongitude()));
        maxLongitude.setText(aDecimalFormat.format(filter.getMaxLongitude()));
        minMagnitude.setText(aDecimalFormat.format(filter.getMinMagnitude()));
        maxMagnitude.setText(aDecimalFormat.format(filter.getMaxMagnitude()));

        // Order matters: age is applied before start and end time, so if the filter has both age
        // and a start or end time enabled, the time window wins and age is cleared.
        setToggle(useAgeTime, filter.getUseAge());
        setToggle(useStartTime, filter.getUseStartTime());
        setToggle(useEndTime, filter.getUseEndTime());
        setToggle(useMinDepth, filter.getUseMinDepth());
        setToggle(useMaxDepth, filter.getUseMaxDepth());
        setToggle(useMinLatitude, filter.getUseMinLatitude());
        setToggle(useMaxLatitude, filter.getUseMaxLatitude());
        setToggle(useMinLongitude, filter.getUseMinLongitude());
        setToggle(useMaxLongitude, filter.getUseMaxLongitude());
        setToggle(useMinMagnitude, filter.getUseMinMagnitude());
        setToggle(useMaxMagnitude, filter.getUseMaxMagnitude());
        // Applied last so that, for unlocated catalogs, it disables every criterion after the
        // calls above have enabled their fields.
        setToggle(normalToggle, !filter.getShowUnlocatedEvents());
    }

    /**
     * Selects or clears a toggle and enables its edit field; age and start/end
     * time exclude each other, and the unlocated type disables all criteria.
     */
    private void setToggle(Object toggle, boolean value) {
        // Turning on start or end time clears age. Turning one off leaves age alone, so the
        // recursion stops after one level.
        if (toggle == useStartTime) {
            if (value) {
                setToggle(useAgeTime, false);
            }
            startTime.setEnabled(value);
            useStartTime.setSelected(value);
        }
        else if (toggle == useEndTime) {
            if (value) {
                setToggle(useAgeTime, false);
            }
            endTime.setEnabled(value);
            useEndTime.setSelected(value);
        }
        else if (toggle == useMinMagnitude) {
            minMagnitude.setEnabled(value);
            useMinMagnitude.setSelected(value);
        }
        else if (toggle == useMaxMagnitude) {
            maxMagnitude.setEnabled(value);
            useMaxMagnitude.setSelected(value);
        }
        else if (toggle == useAgeTime) {
            // Selecting age clears both time bounds. Those calls pass false, so they never call
            // back into this branch.
            if (value) {
                setToggle(useStartTime, false);
                setToggle(useEndTime, false);
            }
            ageTime.setEnabled(value);
            useAgeTime.setSelected(value);
        }
        else if (toggle == useMinLatitude) {
            minLatitude.setEnabled(value);
            useMinLatitude.setSelected(value);
        }
        else if (toggle == useMaxLatitude) {
            maxLatitude.setEnabled(value);
            useMaxLatitude.setSelected(value);
        }
        else if (toggle == useMinLongitude) {
            minLongitude.setEnabled(value);
            useMinLongitude.setSelected(value);
        }
        else if (toggle == useMaxLongitude) {
            maxLongitude.setEnabled(value);
            useMaxLongitude.setSelected(value);
        }
        else if (toggle == useMinDepth) {
            minDepth.setEnabled(value);
            useMinDepth.setSelected(value);
        }
        else if (toggle == useMaxDepth) {
            maxDepth.setEnabled(value);
            useMaxDepth.setSelected(value);
        }
        else if (toggle == normalToggle) {
            unlocatedToggle.setSelected(!value);
            normalToggle.setSelected(value);
            useStartTime.setEnabled(value);
            useEndTime.setEnabled(value);
            useMinMagnitude.setEnabled(value);
            useMaxMagnitude.setEnabled(value);
            useAgeTime.setEnabled(value);
            useMinLatitude.setEnabled(value);
            useMaxLatitude.setEnabled(value);
            useMinLongitude.setEnabled(value);
            useMaxLongitude.setEnabled(value);
            useMinDepth.setEnabled(value);
            useMaxDepth.setEnabled(value);
            if (value) {
                // Re-applying each checkbox's current state re-enables only the edit fields whose
                // checkbox is still ticked.
                setToggle(useStartTime, useStartTime.isSelected());
                setToggle(useEndTime, useEndTime.isSelected());
                setToggle(useMinMagnitude, useMinMagnitude.isSelected());
                setToggle(useMaxMagnitude, useMaxMagnitude.isSelected());
                setToggle(useAgeTime, useAgeTime.isSelected());
                setToggle(useMinLatitude, useMinLatitude.isSelected());
                setToggle(useMaxLatitude, useMaxLatitude.isSelected());
                setToggle(useMinLongitude, useMinLongitude.isSelected());
                setToggle(useMaxLongitude, useMaxLongitude.isSelected());
                setToggle(useMinDepth, useMinDepth.isSelected());
                setToggle(useMaxDepth, useMaxDepth.isSelected());
            }
            else {
                // The checkbox ticks are kept, so switching back to located events restores the
                // earlier criteria.
                startTime.setEnabled(false);
                endTime.setEnabled(false);
                ageTime.setEnabled(false);
                minMagnitude.setEnabled(false);
                maxMagnitude.setEnabled(false);
                minLatitude.setEnabled(false);
                maxLatitude.setEnabled(false);
                minLongitude.setEnabled(false);
                maxLongitude.setEnabled(false);
                minDepth.setEnabled(false);
                maxDepth.setEnabled(false);
            }
        }
        else if (toggle == unlocatedToggle) {
            // Unlocated is handled as the inverse of the located toggle, so all the enabling logic
            // lives in one branch.
            setToggle(normalToggle, !value);
        }
    }

    /**
     * Lays out toggle, label and editor left to right, skipping any that are null. The tooltip
     * goes on the panel, label and editor but not on the toggle.
     */
    private JPanel createField(Component toggle, String text, JComponent edit, String
        tooltip) {
        JLabel textLabel = null;
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        if (toggle != null) {
            panel.add(toggle);
        }
        if (text != null) {
            textLabel = new JLabel(text);
            panel.add(textLabel);
        }
        if (edit != null) {
            panel.add(edit);
        }
        if (tooltip != null) {
            panel.setToolTipText(tooltip);
            if (textLabel != null) {
                textLabel.setToolTipText(tooltip);
            }
            if (edit != null) {
                edit.setToolTipText(tooltip);
            }
        }
        // Only plain text fields get the fixed size; other editors, such as the date and duration
        // panels, keep their own preferred size.
        if (edit instanceof JTextField) {
            edit.setPreferredSize(new Dimension(60, 25));
        }
        return panel;
    }

    /**
     * Places the checkbox on the given side of the editor, so the four epicenter bounds can face
     * their compass directions. Unlike createField, this always resizes the editor.
     */
    private JPanel createLocField(Component toggle, JComponent edit, Object direction, String
        tooltip) {
        JPanel panel = new JPanel(new MultiBorderLayout());
        panel.add(toggle, direction);
        panel.add(edit, "Center");
        if (tooltip != null) {
            panel.setToolTipText(tooltip);
            edit.setToolTipText(tooltip);
        }
        edit.setPreferredSize(new Dimension(60, 25));
        return panel;
    }

    /**
     * Builds the four criteria panels first, because the listener wiring and layout below use the
     * widgets they contain.
     */
    private void initDialog() {
        Container pane = getContentPane();
        pane.setLayout(new MultiBorderLayout(0, 0));
        setResizable(false);

        typePanel = initTypePanel();
        temporalPanel = initTemporalPanel();
        locationPanel = initLocationPanel();
        miscPanel = initMiscPanel();

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
        JButton button = createButton("Ok", "Click to create new catalog", true);
        button.addActionListener(new LocJDialog.OkButtonAction());
        buttonPanel.add(button);
        // Enter in any field triggers Ok, and with it validation.
        getRootPane().setDefaultButton(button);
        button = createButton("Cancel", "Click to cancel", true);
        button.addActionListener(new LocJDialog.CancelButtonAction());
        buttonPanel.add(button);
        buttonPanel.setPreferredSize(new Dimension(0, 40));

        // One shared listener serves every toggle; setToggle tells them apart by identity.
        ActionListener enableAct = new EnableChoiceAction();

        normalToggle.addActionListener(enableAct);
        unlocatedToggle.addActionListener(enableAct);
        useStartTime.addActionListener(enableAct);
        useEndTime.addActionListener(enableAct);
        useMinMagnitude.addActionListener(enableAct);
        useMaxMagnitude.addActionListener(enableAct);
        useAgeTime.addActionListener(enableAct);
        useMinLatitude.addActionListener(enableAct);
        useMaxLatitude.addActionListener(enableAct);
        useMinLongitude.addActionListener(enableAct);
        useMaxLongitude.addActionListener(enableAct);
        useMinDepth.addActionListener(enableAct);
        useMaxDepth.addActionListener(enableAct);

        JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        namePanel.add(createField(null, "Catalog Name:", catalogName, catalogNameTip));
        // This has to come after createField, because createField has just set catalogName to
        // 60x25 and this widens it.
        catalogName.setPreferredSize(new Dimension(100, 25));

        // Sections are added in this order, all with the same North constraint of
        // MultiBorderLayout.
        pane.add(namePanel, "North");
        pane.add(typePanel, "North");
        pane.add(temporalPanel, "North");
        pane.add(locationPanel, "North");
        pane.add(miscPanel, "North");
        pane.add(buttonPanel, "North");
    }

    /**
     * Puts the section title at grid cell (0,0). Callers place their content from (1,1), so it
     * sits below and to the right of the title.
     */
    private JPanel createMainPanel(String label) {
        GridBagLayout layoutManager = new GridBagLayout();
        JPanel main = new JPanel(layoutManager);
        main.setBorder(BorderFactory.createEtchedBorder());
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 1, 1);
        Component comp = new JLabel(label);
        layoutManager.setConstraints(comp, c);
        main.add(comp);
        return main;
    }

    /**
     * The two event-type radio buttons share row 1, at columns 1 and 3.
     */
    private JPanel initTypePanel() {
        JPanel main = createMainPanel("Type");
        GridBagConstraints c = new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 1, 1);
        GridBagLayout layoutManager = (GridBagLayout)main.getLayout();
        layoutManager.setConstraints(normalToggle, c);
        main.add(normalToggle);
        c.gridx = 3;
        layoutManager.setConstraints(unlocatedToggle, c);
        main.add(unlocatedToggle);
        return main;
    }

    /**
     * Start and end each span four columns on rows 1 and 2; age spans two columns on row 3.
     */
    private JPanel initTemporalPanel() {
        JPanel main = createMainPanel("Temporal");
        GridBagConstraints c = new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 1, 1);
        GridBagLayout layoutManager = (GridBagLayout)main.getLayout();

        c.gridx = 1;
        c.gridwidth = 4;
        JPanel choice = createField(useStartTime, null, startTime, startTimeTip);
        layoutManager.setConstraints(choice, c);
        main.add(choice);

        c.gridy = 2;
        choice = createField(useEndTime, null, endTime, endTimeTip);
        layoutManager.setConstraints(choice, c);
        main.add(choice);

        c.gridy = 3;
        c.gridwidth = 2;
        choice = createField(useAgeTime, null, ageTime, ageTimeTip);
        layoutManager.setConstraints(choice, c);
        main.add(choice);

        return main;
    }

    /**
     * The bounds form a cross: max latitude at the top, min and max longitude to the left and
     * right, min latitude at the bottom. Each checkbox sits on the matching side of its field.
     */
    private JPanel initLocationPanel() {
        JPanel main = createMainPanel("Epicenter");
        GridBagConstraints c = new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 1, 1);
        GridBagLayout layoutManager = (GridBagLayout)main.getLayout();

        c.gridx = 2;
        c.gridy = 2;
        JPanel choice = createLocField(useMaxLatitude, maxLatitude, "North", maxLatitudeTip);
        layoutManager.setConstraints(choice, c);
        main.add(choice);

        c.gridx = 1;
        c.gridy = 3;
        choice = createLocField(useMinLongitude, minLongitude, "West", minLongitudeTip);
        layoutManager.setConstraints(choice, c);
        main.add(choice);

        c.gridx = 3;
        c.gridy = 3;
        choice = createLocField(useMaxLongitude, maxLongitude, "East", maxLongitudeTip);
        layoutManager.setConstraints(choice, c);
        main.add(choice);

        c.gridx = 2;
        c.gridy = 4;
        choice = createLocField(useMinLatitude, minLatitude, "South", minLatitudeTip);
        layoutManager.setConstraints(choice, c);
        main.add(choice);

        return main;
    }

    /**
     * Min and Max headers go on row 1 and the Depth and Magnitude labels in column 2. The minimum
     * fields go in column 1 and the maximum fields in column 3, on rows 2 and 3.
     */
    private JPanel initMiscPanel() {
        JPanel main = createMainPanel("Other");
        GridBagConstraints c = new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 1, 1);
        GridBagLayout layoutManager = (GridBagLayout)main.getLayout();

        c.gridx = 1;
        c.gridy = 1;
        JLabel text = new JLabel("               Min");
        layoutManager.setConstraints(text, c);
        main.add(text);

        c.gridx = 3;
        text = new JLabel("               Max");
        layoutManager.setConstraints(text, c);
        main.add(text);

        c.gridx = 2;
        c.gridy = 2;
        text = new JLabel("Depth");
        layoutManager.setConstraints(text, c);
        main.add(text);

        c.gridx = 1;
        JPanel choice = createField(useMinDepth, null, minDepth, minDepthTip);
        // The unit label is added after createField builds the row, so it follows the editor in
        // the FlowLayout.
        choice.add(new JLabel("km"));
        layoutManager.setConstraints(choice, c);
        main.add(choice);

        c.gridx = 3;
        choice = createField(useMaxDepth, null, maxDepth, maxDepthTip);
        choice.add(new JLabel("km"));
        layoutManager.setConstraints(choice, c);
        main.add(choice);

        c.gridx = 2;
        c.gridy = 3;
        text = new JLabel("Magnitude");
        layoutManager.setConstraints(text, c);
        main.add(text);

        c.gridx = 1;
        choice = createField(useMinMagnitude, null, minMagnitude, minMagnitudeTip);
        layoutManager.setConstraints(choice, c);
        main.add(choice);

        c.gridx = 3;
        choice = createField(useMaxMagnitude, null, maxMagnitude, maxMagnitudeTip);
        layoutManager.setConstraints(choice, c);
        main.add(choice);

        return main;
    }

    private class EnableChoiceAction implements ActionListener {

        /**
         * Passes the button's new selection state, so a click that unticks a box disables its
         * field.
         */
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() instanceof AbstractButton) {
                setToggle(e.getSource(), ((AbstractButton)e.getSource()).isSelected());
            }
        }
    }

    /**
     * On Ok, stores the entered values; invalid input shows a warning and keeps the dialog open.
     */
    protected void dispose(boolean success) {
        // Set before validation, so when parsing fails the flag already says not cancelled. The
        // next close attempt sets it again.
        userCancelled = !success;
        if (success) {
            try {
                readFields();
            }
            catch (NumberFormatException e) {
                ErrorDisplay.displayWarning(e);
                return;
            }
        }
        super.dispose(success);
    }

    /**
     * Parses and range-checks every enabled field into locals, then writes to the catalog. Any
     * NumberFormatException leaves the catalog unchanged. Disabled fields are not read, so an
     * unparsable value in a disabled field is ignored.
     */
    private void readFields() throws NumberFormatException {
        double age = 0;
        double end = 0;
        double maxDep = 0;
        double maxLat = 0;
        double maxLon = 0;
        double maxMag = 0;
        double minLat = 0;
        double minLon = 0;
        double minMag = 0;
        double minDep = 0;
        double start = 0;

        // An unlocated catalog takes only the name and the unlocated flag. The filter's other
        // values and use flags stay as they were, so they come back if the user switches to
        // located events.
        if (unlocatedToggle.isSelected()) {
            catalog.setName(catalogName.getText());
            catalog.getFilter().setShowUnlocatedEvents(true);
            return;
        }
        if (useAgeTime.isSelected()) {
            try {
                // Scaled by 1000 to match the filter's units, as the reverse division in
                // setButtonValues shows; a duration of 2.5 is stored as 2500.
                age = ageTime.getDuration() * 1000;
            }
            catch (NumberFormatException e) {
                // Rethrown with a message that names the field, because dispose shows this
                // exception to the user.
                throw new NumberFormatException("Invalid duration!  Check 'Most Recent' entry.");
            }
        }
        if (useEndTime.isSelected()) {
            try {
                end = endTime.getTime();
            }
            catch (NumberFormatException e) {
                throw new NumberFormatException("Invalid end time!");
            }
        }
        if (useStartTime.isSelected()) {
            try {
                start = startTime.getTime();
            }
            catch (NumberFormatException e) {
                throw new NumberFormatException("Invalid start time!");
            }
        }
        if (useMaxDepth.isSelected()) {
            // readDouble accepts any leading number, so "12km" reads as 12. Depth and magnitude
            // have no range check here.
            maxDep = readDouble(maxDepth, "Invalid maximum depth.");
        }
        if (useMinDepth.isSelected()) {
            minDep = readDouble(minDepth, "Invalid minimum depth.");
        }
        if (useMaxLatitude.isSelected()) {
            maxLat = readDouble(maxLatitude, "Invalid maximum latitude.");

            // Both bounds must lie within -90 to 90 inclusive, so 90 passes and 90.5 is rejected.
            if (maxLat < -90 || maxLat > 90) {
                throw new NumberFormatException("Maximum latitude out of range.  Value is restricted between -90 and 90");
            }
        }

        if (useMinLatitude.isSelected()) {
            minLat = readDouble(minLatitude, "Invalid minimum latitude.");

            if (minLat < -90 || minLat > 90) {
                throw new NumberFormatException("Minimum latitude out of range.  Value is restricted between -90 and 90");
            }
        }

        if (useMaxLongitude.isSelected()) {
            maxLon = readDouble(maxLongitude, "Invalid maximum longitude.");
            if (maxLon < -180 || maxLon > 180) {
                throw new NumberFormatException("Maximum longitude out of range.  Value is restricted between -180 and 180");
            }
        }
        if (useMinLongitude.isSelected()) {
            minLon = readDouble(minLongitude, "Invalid minimum longitude.");
            if (minLon < -180 || minLon > 180) {
                throw new NumberFormatException("Minimum longitude out of range.  Value is restricted between -180 and 180");
            }
        }

        if (useMaxMagnitude.isSelected()) {
            maxMag = readDouble(maxMagnitude, "Invalid maximum magnitude.");
        }

        if (useMinMagnitude.isSelected()) {
            minMag = readDouble(minMagnitude, "Invalid minimum magnitude.");
        }

        // swap reversed ranges
        if (useStartTime.isSelected() && useEndTime.isSelected() && start > end) {
            // A reversed pair is swapped only when both of its bounds are enabled; a single bound
            // is never compared.
            double temp = start;
            start = end;
            end = temp;
        }

        // For example, a minimum depth of 700 and a maximum of 50 are stored as 50 and 700.
        if (useMaxDepth.isSelected() && useMinDepth.isSelected() && minDep > maxDep) {
            double temp = minDep;
            minDep = maxDep;
            maxDep = temp;
        }

        // For example, a minimum latitude of 40 and a maximum of 10 are stored as 10 and 40. Each
        // value is range-checked before the swap, so swapping cannot push one out of range.
        if (useMaxLatitude.isSelected() && useMinLatitude.isSelected() && minLat > maxLat) {
            double temp = minLat;
            minLat = maxLat;
            maxLat = temp;
        }

        if (useMaxLongitude.isSelected() && useMinLongitude.isSelected() && minLon > maxLon) {
            double temp = minLon;
            minLon = maxLon;
            maxLon = temp;
        }

        if (useMaxMagnitude.isSelected() && useMinMagnitude.isSelected() && minMag > maxMag) {
            double temp = minMag;
            minMag = maxMag;
            maxMag = temp;
        }

        // Everything was checked before this point, so the writes below cannot fail part-way on
        // bad input.
        CatalogEventFilter filter = catalog.getCatalogEventFilter();

        catalog.setName(catalogName.getText());
        // Only enabled values are written; a disabled criterion keeps its earlier value in the
        // filter and is only switched off by its use flag below.
        if (useAgeTime.isSelected()) {
            filter.setAge(age);
        }
        if (useEndTime.isSelected()) {
            filter.setEndTime(end);
        }
        if (useMaxDepth.isSelected()) {
            filter.setMaxDepth(maxDep);
        }
        if (useMaxLatitude.isSelected()) {
            filter.setMaxLatitude(maxLat);
        }
        if (useMaxLongitude.isSelected()) {
            filter.setMaxLongitude(maxLon);
        }
        if (useMaxMagnitude.isSelected()) {
            filter.setMaxMagnitude(maxMag);
        }
        if (useMinDepth.isSelected()) {
            filter.setMinDepth(minDep);
        }
        if (useMinLatitude.isSelected()) {
            filter.setMinLatitude(minLat);
        }
        if (useMinLongitude.isSelected()) {
            filter.setMinLongitude(minLon);
        }
        if (useMinMagnitude.isSelected()) {
            filter.setMinMagnitude(minMag);
        }
        if (useStartTime.isSelected()) {
            filter.setStartTime(start);
        }

        // This is always false here, because the unlocated case returned earlier.
        filter.setShowUnlocatedEvents(unlocatedToggle.isSelected());
        filter.setUseAge(useAgeTime.isSelected());
        filter.setUseEndTime(useEndTime.isSelected());
        filter.setUseMaxDepth(useMaxDepth.isSelected());
        filter.setUseMaxLatitude(useMaxLatitude.isSelected());
        filter.setUseMaxLongitude(useMaxLongitude.isSelected());
        filter.setUseMaxMagnitude(useMaxMagnitude.isSelected());
        filter.setUseMinDepth(useMinDepth.isSelected());
        filter.setUseMinLatitude(useMinLatitude.isSelected());
        filter.setUseMinLongitude(useMinLongitude.isSelected());
        filter.setUseMinMagnitude(useMinMagnitude.isSelected());
        filter.setUseStartTime(useStartTime.isSelected());
    }

    /**
     * Parses with a default-locale DecimalFormat, so grouping and decimal separators follow the
     * user's locale. Only an unparsable start of the text, such as an empty field, raises the
     * error.
     */
    private double readDouble(JTextField field, String errorStr) throws NumberFormatException {
        DecimalFormat aDecimalFormat = new DecimalFormat();
        try {
            // DecimalFormat may return a Long or a Double; doubleValue covers both.
            return aDecimalFormat.parse(field.getText()).doubleValue();
        }
        catch (ParseException e) {
            throw new NumberFormatException(errorStr);
        }
    }

    /**
     * Only meaningful after the constructor has returned.
     */
    public boolean hasUserCancelled() {
        return userCancelled;
    }

    /**
     * Returns the same instance that readFields writes into, not a copy.
     */
    public Catalog getCatalog() {
        return catalog;
    }

    //////////////////////////////////////// Variables /////////////////////////////////////

    private Catalog catalog = null;
    /**
     * False until dispose records the outcome of the close.
     */
    private boolean userCancelled = false;
    /**
     * The starting text is overwritten by setButtonValues in the constructor.
     */
    private JTextField catalogName = new JTextField("Unnamed");
    private JPanel typePanel;
    private JPanel temporalPanel;
    private JPanel locationPanel;
    private JPanel miscPanel;
    /**
     * The radio buttons are not in a ButtonGroup; setToggle keeps exactly one of them selected.
     */
    private JRadioButton normalToggle = new JRadioButton("Located events");
    private JRadioButton unlocatedToggle = new JRadioButton("Unlocated events");
    /**
     * The date, duration and text defaults below are replaced by the filter's values when the
     * dialog opens.
     */
    private DateTimePanel startTime = new DateTimePanel(0., DateTimePanel.NO_MILLISECONDS);
    private DateTimePanel endTime = new DateTimePanel(DateTimePanel.NO_MILLISECONDS);
    private DurationPanel ageTime = new DurationPanel(86400.);
    /**
     * Depth and magnitude fields hold plain numbers read by readDouble, and the latitude and
     * longitude fields are checked against their degree ranges.
     */
    private JTextField minMagnitude = new JTextField("0");
    private JTextField maxMagnitude = new JTextField("10");
    /**
     * The use checkboxes all start unticked; setButtonValues sets them from the filter's use
     * flags.
     */
    private JCheckBox useStartTime = new JCheckBox("Start", false);
    private JCheckBox useEndTime = new JCheckBox("End ", false);
    private JCheckBox useMinMagnitude = new JCheckBox("", false);
    private JCheckBox useMaxMagnitude = new JCheckBox("", false);
    private JCheckBox useAgeTime = new JCheckBox("Most Recent", false);
    private JTextField minLatitude = new JTextField("-90");
    private JTextField maxLatitude = new JTextField("90");
    private JTextField minLongitude = new JTextField("-180");
    private JTextField maxLongitude = new JTextField("180");
    private JTextField minDepth = new JTextField("0");
    private JTextField maxDepth = new JTextField("6000");
    private JCheckBox useMinLatitude = new JCheckBox("Min Lat", false);
    private JCheckBox useMaxLatitude = new JCheckBox("Max Lat", false);
    private JCheckBox useMinLongitude = new JCheckBox("Min Long", false);
    private JCheckBox useMaxLongitude = new JCheckBox("Max Long", false);
    private JCheckBox useMinDepth = new JCheckBox("", false);
    private JCheckBox useMaxDepth = new JCheckBox("", false);
    /**
     * Tooltip texts passed to createField and createLocField.
     */
    private String catalogNameTip = "Enter a name for the catalog";
    private String startTimeTip = "Enter the minimum time for events, in UST";
    private String endTimeTip = "Enter the maximum time for events, in UST";
    private String ageTimeTip = "Enter maximum age of events, from present";
    private String minMagnitudeTip = "Enter minimum magnitude for earthquakes";
    private String maxMagnitudeTip = "Enter maximum magnitude for earthquakes";
    private String minLatitudeTip = "Enter minimum latitude, in degrees";
    private String maxLatitudeTip = "Enter maximum latitude, in degrees.";
    private String minLongitudeTip = "Enter minimum longitude, in degrees.";
    private String maxLongitudeTip = "Enter maximum longitude, in degrees.";
    private String minDepthTip = "Enter minimum depth, in kilometers";
    private String maxDepthTip = "Enter maximum depth, in kilometers";
}
