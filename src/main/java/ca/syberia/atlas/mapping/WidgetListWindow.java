/*
 * Modal editor for named groups of map display settings. The top combo picks or renames the active
 * group, each tab holds one WidgetList as rows that pair an attribute with a visual, and the
 * bottom buttons add, copy or delete groups. Before the active group changes, updateSettings
 * writes every row into its visual and stores each WidgetList in the active group. resetGUI then
 * applies the new active group and rebuilds the tabs and combo. Row combo boxes come from a shared
 * pool: each row takes one when built and returns it in dispose, which must run before the tabs
 * are rebuilt.
 */
package ca.syberia.atlas.mapping;

import ca.syberia.atlas.GUIHelper;
import ca.syberia.atlas.LocJDialog;
import ca.syberia.atlas.MultiBorderLayout;
import ca.syberia.atlas.ObjectPool;
import ca.syberia.atlas.VerFlowLayout;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A class for showing a basic view editor window. This not only allows the user to choose how to
 * display items on a map, but also creates and saves settings sets.
 */
public class WidgetListWindow extends LocJDialog {

    /**
     * Each tab shows at least this many rows, padded with empty ones, and the combo pool is sized
     * from it.
     */
    private final int MAX_NUM_CHOICES = 20;

    /**
     * Holds the scrolled panel of each tab, so later passes can reach the ChoicePanels inside it.
     */
    private List choicePanelsList = new ArrayList();

    private JComboBox settingsCombo;

    /**
     * The caller's own object; every group change made here goes into it, so the caller sees the
     * edits through the same reference.
     */
    private WidgetSettingsListSet settings;

    private JTabbedPane tabbedPane = new JTabbedPane();

    private List widgetListList;

    /**
     * Shared store of row combo boxes: a ChoicePanel takes one with lock and gives it back with
     * unlock in its dispose.
     */
    private ObjectPool comboBoxPool = new ObjectPool();

    public WidgetListWindow(List widgetListList, WidgetSettingsListSet settings) {
        setModal(true);
        setTitle("Seismic Event Display Settings");
        this.settings = settings;
        this.widgetListList = widgetListList;
        // Because the dialog is modal, setVisible(true) blocks until it closes; showWindow only
        // reads the result after that.
        initWindow();
        setSize(new Dimension(420, 480));
        this.centerDialog();
        this.setVisible(true);
    }

    public static boolean showWindow(List widgetListList, WidgetSettingsListSet settings) {
        WidgetListWindow win = new WidgetListWindow(widgetListList, settings);
        return win.getResult();
    }

    private void initWindow() {
        Container content = getContentPane();
        content.removeAll();
        content.setLayout(new MultiBorderLayout());
        setEnabled(true);

        // Fills the pool before any row is built; with 3 widget lists it holds 3 * 20 = 60 combos,
        // one for each padded row.
        for (int index = 0; index < widgetListList.size() * MAX_NUM_CHOICES; index++)
            comboBoxPool.add(new JComboBox());
        content.add(tabbedPane, "Center");

        // Needs the pool already filled, because every ChoicePanel built here takes a combo from
        // it.
        resetTabbedPane();

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 5));
        buttonPanel.add(getButtonPanel(true, true));
        buttonPanel.add(getSettingsGroupButtons());
        content.add(buttonPanel, "South");

        JPanel choicePanel = new JPanel(new FlowLayout());
        settingsCombo = new JComboBox();
        // The listener is attached before resetComboBox, so the setSelectedItem call there reaches
        // it; it ignores the active group's own name and returns at once.
        settingsCombo.addActionListener(new SettingsComboBoxListener());
        GUIHelper.createChoice("Settings: ", settingsCombo,
                               "Select settings to be edited",
                               choicePanel);
        settingsCombo.setPreferredSize(new Dimension(200, 25));
        content.add(choicePanel, "North");
        resetComboBox();
    }

    private void resetComboBox() {
        // getSettingsList creates an "Empty Settings" group when there is none, so the model is
        // never empty.
        settingsCombo.setModel(new DefaultComboBoxModel(settings.getSettingsList()));
        settingsCombo.setSelectedItem(settings.getActiveSettings().getName());
        // Editable, so a typed name either renames the active group or selects an existing group
        // (see SettingsComboBoxListener).
        settingsCombo.setEditable(true);
        settingsCombo.getEditor().selectAll();
    }

    private void resetTabbedPane() {
        //prepare to re-add all gui elements and then do so.
        for (Iterator iter = choicePanelsList.iterator(); iter.hasNext();) {
            // Each tab panel's direct children are the row of extra controls followed by the
            // ChoicePanels; the instanceof test skips the extra row.
            JPanel panel = (JPanel) iter.next();
            for (int index = 0; index < panel.getComponentCount(); index++)
                if (panel.getComponent(index) instanceof ChoicePanel) {
                    ChoicePanel choice = (ChoicePanel) panel.getComponent(index);
                    // Returns the row's combo to the pool before the old rows are dropped; without
                    // this, each rebuild would take 20 more combos per tab and drain the pool.
                    choice.dispose();
                }
        }
        choicePanelsList.clear();
        tabbedPane.removeAll();

        //add all gui elements to the window
        for (Iterator listIterator = widgetListList.iterator(); listIterator.hasNext();) {
            WidgetList list = (WidgetList) listIterator.next();
            // Loads the active group into the list before its rows are built, so the rows show
            // that group; a list with no stored page has its visual attributes cleared.
            settings.applyActive(list);
            JPanel choicePanel = createWidgetListPanel(list);
            choicePanelsList.add(choicePanel);
            // Rows go in a scroll pane because 20 or more of them can overflow the window's 480
            // pixel height.
            tabbedPane.addTab(list.getName(), new JScrollPane(choicePanel));
        }
    }

    private JPanel getSettingsGroupButtons() {
        JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(GUIHelper.createButton("Add",
            "Add a new settings group",
            true,
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    String newName = "New Settings";
                    int index = 1;
                    // Finds the first free name: "New Settings", then "New Settings (2)", "(3)"
                    // and so on; index starts at 1 and is pre-incremented, so there is no "(1)".
                    while (settings.get(newName) != null)
                        newName = new StringBuffer("New Settings (").append(++index).append(")").toString();
                    addNewSettings(newName);
                }
            }));
        buttonPanel.add(GUIHelper.createButton("Copy",
                "Copy current settings to a new group",
                true,
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Saves the rows on screen into the active group first, so the copy
                        // includes edits not yet stored.
                        updateSettings();
                        String baseName =
                                new StringBuffer("Copy of ").append(settings.getActiveSettings().getName()).
                                toString();
                        String newName = baseName;
                        int index = 1;
                        while (settings.get(newName) != null)
                            newName = new StringBuffer(baseName).append(" (").append(++index).append(")").toString();
                        WidgetSettingsList copySettings =
                                new WidgetSettingsList(newName, settings.getActiveSettings());
                        settings.add(copySettings);
                        settings.setActiveSettings(copySettings);
                        resetGUI();
                    }
                }));
        buttonPanel.add(GUIHelper.createButton("Delete",
                "Delete current settings",
                true,
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // The set then makes the neighbouring group active (the one before it, or
                        // the new first one), and resetGUI shows that group.
                        settings.remove(settings.getActiveSettings());
                        resetGUI();
                    }
                }));
        return buttonPanel;
    }

    private void resetGUI() {
        // Tabs are rebuilt first so the new active group is applied to the widget lists; the combo
        // is reset afterwards to show that group's name.
        resetTabbedPane();
        resetComboBox();
        validate();
        repaint();
    }

    private JPanel createWidgetListPanel(WidgetList list) {
        // Layout is a top row of each visual's extra controls, one ChoicePanel per attribute a
        // visual already shows, then empty rows up to MAX_NUM_CHOICES.
        JPanel choicesPanel = new JPanel(new VerFlowLayout(0));
        int numChoices = 0;

        JPanel topGUIs = new JPanel(new FlowLayout(FlowLayout.LEFT));
        choicesPanel.add(topGUIs);
        List visualList = list.getVisualList();
        for (Iterator iter = visualList.iterator(); iter.hasNext();) {
            AttributeVisual visual = (AttributeVisual) iter.next();
            JComponent additionalGui = visual.getAdditionalGUI();
            if (additionalGui != null)
                topGUIs.add(additionalGui);

            List attribs = visual.getAttributeList();
            for (Iterator attribIter = attribs.iterator(); attribIter.hasNext();) {
                AbstractAttribute attrib = (AbstractAttribute) attribIter.next();
                // A row is made only if the list still has an attribute of that name, so visuals
                // holding attributes the list no longer knows get no row.
                if (list.getAttribute(attrib.getName()) != null) {
                    choicesPanel.add(new ChoicePanel(list, attrib, visual));
                    numChoices++;
                }
            }
        }

        // Pads with empty rows: 3 filled rows get 17 empty ones; with 20 or more filled rows
        // nothing is added.
        for (; numChoices < MAX_NUM_CHOICES; numChoices++)
            choicesPanel.add(new ChoicePanel(list));

        return choicesPanel;
    }

    /**
     * This is a panel which contains a label with the name of the current choice, a drop down menu
     * for the various displays currently available, and a panel to configure the settings of that
     * display, if any.
     **/
    private class ChoicePanel extends JPanel {
        private JButton attribButton;
        private JComboBox visualChoice;

        /**
         * The widget list this row edits; it supplies the visuals offered and the attributes the
         * picker dialog shows.
         */
        private WidgetList widgets;
        /**
         * Placeholder shown on the button and in the combo when nothing is chosen; setCurAttribute
         * compares it by identity.
         */
        private final String EmptyObject = "Empty";
        /**
         * The attribute and visual this row pairs; a pairing is applied only when both are
         * non-null.
         */
        private AbstractAttribute curAttrib = null;
        private AttributeVisual curVisual = null;

        /**
         * The current visual's settings editor for curAttrib, shown in the row's centre, or null
         * if that visual offers none.
         */
        private SettingsPanel bottomPanel = null;
        private ActionListener visualListener;
        private PopupMenuListener popupListener;

        public ChoicePanel(WidgetList list) {
            // Takes a combo from the window's pool; dispose gives it back.
            visualChoice = (JComboBox) comboBoxPool.lock();
            widgets = list;
            initPanel();
        }

        public void dispose() {
            // Listeners are removed and items cleared before the combo goes back to the pool, so
            // the next row that takes it gets none of this row's handlers or entries.
            visualChoice.removeActionListener(visualListener);
            visualChoice.removePopupMenuListener(popupListener);
            visualChoice.removeAllItems();
            comboBoxPool.unlock(visualChoice);
        }

        public ChoicePanel(WidgetList list, AbstractAttribute attrib, AttributeVisual visual) {
            // The attribute must be set before the visual, because setCurVisual builds the
            // settings panel from curAttrib. The visual already holds this attribute, so nothing
            // is added to it here.
            this(list);
            setCurAttribute(attrib);
            setCurVisual(visual);
        }

        private void initPanel() {
            setLayout(new MultiBorderLayout());

            JPanel choices = new JPanel(new FlowLayout());
            attribButton = GUIHelper.createButton(EmptyObject, "Press to select attribute to display", true, new AttributeActionListener());
            choices.add(attribButton);
            attribButton.setPreferredSize(new Dimension(250, 30));
            choices.add(visualChoice);
            visualChoice.setPreferredSize(new Dimension(125, 30));

            add(choices, "North");

            setCurAttribute(null);
            setCurVisual(null);
            // Needed because setCurVisual(null) returns early while curVisual is already null,
            // which would leave the combo with no item.
            resetVisualBoxToChoice(null);

            visualListener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Moves the attribute from the old visual to the newly selected one, using the
                    // settings panel that setCurVisual builds for the new visual.
                    removeCurAttribFromVisual();
                    setCurVisual(visualChoice.getSelectedItem());
                    addCurAttributeToVisual();
                }
            };
            visualChoice.addActionListener(visualListener);

            //add popuplistener
            popupListener = new PopupMenuListener() {
                // The popup is hidden and shown again after its items are refilled, and that
                // second show fires this listener again; the flag stops the loop and is reset on
                // close so the next opening refills again.
                boolean firstShow = true;

                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                    firstShow = true;
                }

                public void popupMenuCanceled(PopupMenuEvent e) {}

                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    //only do this the first time the popup menu is shown: refill the choices and reopen it
                    if (firstShow) {
                        // Detaches the attribute from its visual before the list of visuals is
                        // rebuilt.
                        removeCurAttribFromVisual();
                        addAcceptableVisuals();

                        visualChoice.hidePopup();
                        firstShow = false;
                        visualChoice.showPopup();
                    }
                }
            };
            visualChoice.addPopupMenuListener(popupListener);
        }

        private class AttributeActionListener implements ActionListener {
            public void actionPerformed(ActionEvent e) {
                ChooseAttributeDialog dialog = new ChooseAttributeDialog(widgets, curAttrib);
                // Replaces the attribute only when the dialog's result is true; the old pairing is
                // detached and the visual cleared, so the user must choose a visual again for the
                // new attribute.
                if (dialog.getResult()) {
                    removeCurAttribFromVisual();
                    setCurVisual(null);
                    setCurAttribute(dialog.getAttribute());
                }
            }
        }

        public void setCurVisual(Object visual) {
            // An identity check, so picking the visual that is already current does not rebuild
            // its settings panel.
            if (curVisual == visual)
                return;
            if (bottomPanel != null) {
                remove(bottomPanel);
                bottomPanel = null;
            }

            // The combo shows only the chosen item; all visuals are loaded only when its popup
            // opens.
            resetVisualBoxToChoice(visual == null ? EmptyObject : visual);

            // Any non-visual choice, such as the "Empty" placeholder string, leaves the row with
            // no visual.
            if (visual instanceof AttributeVisual)
                curVisual = (AttributeVisual) visual;
            else
                curVisual = null;

            if (curVisual != null) {
                bottomPanel =
                        curVisual.createSettingsPanel(curAttrib);
                if (bottomPanel != null)
                    add(bottomPanel, "Center");
            }
        }

        public void setCurAttribute(Object attrib) {
            if (attrib == curAttrib)
                return;
            // Maps the placeholder, matched by identity, to "no attribute".
            if (attrib == EmptyObject)
                attrib = null;

            if (attrib == null)
                curAttrib = null;
            else
                curAttrib = (AbstractAttribute) attrib;
            attribButton.setText(attrib == null ? EmptyObject : attrib.toString());
        }

        private void addCurAttributeToVisual() {
            if (curAttrib != null && curVisual != null)
                curVisual.addAttribute(curAttrib,
                                       bottomPanel == null ? null : bottomPanel.getSettings());
        }

        private void removeCurAttribFromVisual() {
            if (curAttrib != null && curVisual != null)
                curVisual.removeAttribute(curAttrib);
        }

        private void addAcceptableVisuals() {
            // With no attribute there is nothing to show, so the combo keeps just the placeholder.
            if (curAttrib == null) {
                resetVisualBoxToChoice(null);
            } else {
                List visuals = widgets.getVisualList();
                Iterator iter = visuals.iterator();
                while (iter.hasNext()) {
                    AttributeVisual visual = (AttributeVisual) iter.next();
                    // Keeps only visuals whose acceptAttribute is true; if none accept, the list
                    // becomes just "Empty".
                    if (!visual.acceptAttribute(curAttrib))
                        iter.remove();
                }

                if (visuals.size() < 1)
                    visuals.add(EmptyObject);

                visualChoice.setModel(new DefaultComboBoxModel(visuals.toArray()));
                // Preselects the current visual so opening the popup does not change the choice by
                // itself.
                visualChoice.setSelectedItem(curVisual);
                visualChoice.revalidate();
            }
        }

        private void resetVisualBoxToChoice(Object choice) {
            if (choice == null)
                choice = EmptyObject;

            // A single-item model, so the closed combo shows only the current choice.
            visualChoice.setModel(new DefaultComboBoxModel(new Object[] {
                                                                  choice }));
            visualChoice.setSelectedIndex(0);
            visualChoice.revalidate();
        }
    }

    private void updateSettings() {
        //first update all ChoicePanels to the active settings
        for (Iterator iter = choicePanelsList.iterator(); iter.hasNext();) {
            JPanel panel = (JPanel) iter.next();
            for (int index = 0; index < panel.getComponentCount(); index++)
                if (panel.getComponent(index) instanceof ChoicePanel) {
                    ChoicePanel choice = (ChoicePanel) panel.getComponent(index);
                    choice.addCurAttributeToVisual();
                }
        }

        //then update the active settings to the list of widget lists
        for (Iterator iter = widgetListList.iterator(); iter.hasNext();)
            settings.getActiveSettings().add((WidgetList) iter.next());
    }

    //only save if success
    @Override
    public void dispose(boolean success) {
        // updateSettings writes into the caller's settings object, so a cancelled dialog leaves
        // the active group as it was before the last switch or add.
        if (success)
            updateSettings();
        super.dispose(success);
    }

    private void addNewSettings(String name) {
        // Saves the current group's edits before switching away from it.
        updateSettings();
        WidgetSettingsList newSettings = new WidgetSettingsList(name);
        settings.add(newSettings);
        settings.setActiveSettings(newSettings);
        // The new group has no pages, so applying it during the rebuild clears every list's visual
        // attributes.
        resetGUI();
    }

    private class SettingsComboBoxListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Four cases: empty text restores the active name; the active name does nothing; an
            // unknown name renames the active group (typing "Night" with no such group renames the
            // current one); an existing name saves the current rows and switches to that group.
            JComboBox box = (JComboBox) e.getSource();
            String newText = (String) box.getSelectedItem();
            if (newText == null || newText.length() <= 0) {
                box.setSelectedItem(settings.getActiveSettings().getName());
                return;
            }

            if (newText.equals(settings.getActiveSettings().getName()))
                return;

            WidgetSettingsList newSettings = settings.get(newText);
            if (newSettings == null) {
                //no settings group with the new name
                settings.getActiveSettings().setName(newText); //rename the current group
                resetComboBox();
            } else {
                //there is a settings group with the new name, so select it
                updateSettings();
                settings.setActiveSettings(newSettings);
                resetGUI();
            }
        }
    }

    public WidgetSettingsListSet getSettings() {
        // Returns the same object passed to the constructor, now holding any edits.
        return settings;
    }
}
