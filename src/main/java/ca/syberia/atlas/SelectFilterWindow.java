/*
 * Shows a modal dialog with one button per filter type and returns the filter the user configures.
 * showWindow blocks in setVisible until a button handler accepts a filter and disposes the dialog,
 * then returns selectedFilter, which stays null if the dialog is closed any other way. Each type
 * button holds a filter instance created when the window is built and offers it through
 * displayPropertyWindow, while the basic filter button gets its filter from
 * FilterPropertiesWindow. With onlyChannelResponseFilters set, only the basic and Butterworth
 * choices appear.
 */
package ca.syberia.atlas;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SelectFilterWindow extends LocJDialog {
    
    /**
     * Result of the dialog; a button handler sets it just before calling dispose.
     */
    private Filter selectedFilter = null;
    private boolean onlyChannelResponseFilters;
    
    public SelectFilterWindow() {
        this(false);
    }
    
    /**
     * Creates new form SelectFilterWindow
     */
    public SelectFilterWindow(boolean onlyChannelResponseFilters) {
        // Being modal makes setVisible in showWindow block until the dialog is disposed.
        setModal(true);
        setTitle("Select Filter");
        
        this.onlyChannelResponseFilters = onlyChannelResponseFilters;
        
        // initWindow packs the dialog before it is centered.
        initWindow();
        centerDialog();
    }
    
    public Filter showWindow() {
        setVisible(true);
        return selectedFilter;
    }
    
    private void initWindow() {
        Container content = getContentPane();
        content.setLayout(new VerFlowLayout(0, 5, 5));
        setEnabled(true);
        
        JPanel temp = new JPanel(new FlowLayout(FlowLayout.CENTER));
        
        JButton button = createButton("Basic Filter", "Basic filter, defined by coefficients, poles & zeroes, etc.",
                                      true, new BasicFilterButtonAction());
        temp.add(button);
        
        button = createButton("Butterworth", "High pass/Low pass butterworth filters",
                              true, new FilterButtonAction(new ButterworthFilter()));
        temp.add(button);
        
        content.add(temp);
        
        // The remaining groups offer trace-processing filters and are left out when the window is
        // limited to channel response filters.
        if (!onlyChannelResponseFilters) {
            // pop on more buttons for trace filters
            
            content.add(new JLabel("Instrument Response:"));
            
            temp = new JPanel(new FlowLayout(FlowLayout.CENTER));
            
            button = createButton("Inverse Instrument Response", "Removes instruments response from traces",
                                  true, new FilterButtonAction(new InstrumentResponseFilter()));
            temp.add(button);
            
            button = createButton("Instrument Simulation", "Converts to a different instrument response, such as Wood Anderson",
                                  true, new FilterButtonAction(new InstrumentSimulationFilter()));
            temp.add(button);
            
            content.add(temp);
            
            content.add(new JLabel("Special:"));
            
            temp = new JPanel(new FlowLayout(FlowLayout.CENTER));
            
            button = createButton("Motion", "Converts between different motion types (eg. m, m/s, m/s/s)",
                                  true, new FilterButtonAction(new MotionFilter()));
            temp.add(button);
            
            button = createButton("Trend Removal", "Removes average or linear trend from traces",
                                  true, new FilterButtonAction(new TrendFilter()));
            temp.add(button);
            
            content.add(temp);
            
        }
        
        pack();
    }
    
    /**
     * This method creates a button with the text specified.
     */
    protected JButton createButton(String text, String toolTip, boolean etched, ActionListener aListener) {
        JButton button = super.createButton(text, toolTip, etched, aListener);
        // With no preferred size set, each button takes its natural size from its own label inside
        // the FlowLayout.
        button.setPreferredSize(null);
        return button;
    }
    
    private class BasicFilterButtonAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent e) {
            selectedFilter = FilterPropertiesWindow.showWindow();
            // A null result means the properties window was cancelled, so the dialog stays open
            // for another choice.
            if (selectedFilter != null) {
                dispose();
            }
        }
    }
    
    private class FilterButtonAction implements java.awt.event.ActionListener {
        
        /**
         * Created once along with the window, so choosing this button again edits the same filter
         * instance.
         */
        private Filter filter;
        
        public FilterButtonAction(Filter filter) {
            this.filter = filter;
        }
        
        public void actionPerformed(java.awt.event.ActionEvent e) {
            
            // Only an accepted property window ends the dialog; a cancel leaves it open.
            if (filter.displayPropertyWindow()) {
                selectedFilter = filter;
                dispose();
            }
        }
    }
}
