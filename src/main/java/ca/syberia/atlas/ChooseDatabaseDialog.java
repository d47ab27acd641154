/*
 * Modal dialog where the user picks the data source to save events to and may give a new event
 * name. The result goes back through the caller's saveSources and eventsName lists, which are
 * filled only on OK. All sources share one radio-style CheckboxGroup with the first preselected.
 * The name field is editable only while a source that can lock events is selected, and it is
 * cleared on every change of selection. With no events or no sources, the dialog shows a message
 * and a disabled OK button. The constructor itself shows the dialog, so it returns only after the
 * dialog closes.
 */
package ca.syberia.atlas;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class ChooseDatabaseDialog extends LocJDialog {
    /**
     * dispose reads group i as the choice for event i.
     */
    private List checkboxGroups = new ArrayList();
    /**
     * Lockable sources are stored by their toString label, and all matching in the dialog is done
     * by label.
     */
    private List lockableDataSources = new ArrayList();
    private Label label;
    private JTextField newEventName;
    private boolean editable;
    private JButton okButton;
    private JButton cancelButton;
    private CheckboxGroup cBoxGroup;
    
    private static final int VGAP = 1;
    private static final int HGAP = 1;


    private static final String LOCKED_EVENT_LABEL =  
        "<html>This event has been locked by another user." +
        "<BR>Choose a data source to save event:<br>";
    private static final String READ_ONLY_DATASOURCE = 
        "<html>Choose a data source to save event:<BR>";
    private List sources;
    private List saveSources;
    private List events;
    private List eventsName;//default name for events
    /**
     * Choosing this source with an empty, editable name field is refused on OK.
     */
    private DataSource oldSource;

	/** Constructor.
	 */

    public ChooseDatabaseDialog(List events,List eventsName, 
                                List saveSources, List sources,DataSource oldSource){
	super();	
	setModal(true);
	setTitle("Save To Data Source");
    
    this.sources = sources;
    this.events = events;
    this.saveSources=saveSources;
    this.oldSource = oldSource;
 	this.eventsName=eventsName;
   
       // DATA SOURCE AND ERROR CHECKS
        if(events.size() > 0 && sources.size() > 0) {
	    JPanel choicePanel = createSourceChoicePanel();
	    JPanel buttonPanel = createButtonPanel(true);		
	    JSplitPane splitPane = new
	       JSplitPane(JSplitPane.VERTICAL_SPLIT ,choicePanel,buttonPanel);
	    getContentPane().add(splitPane,"Center");
	    splitPane.setDividerSize(3);
            // The dialog is shown from inside the constructor, and the modal show blocks until it
            // closes.
            setThisVisible();
        } 
	else {
            // The same message appears when the source list is empty.
            createNoSaveDialog(new JLabel(""),"Event is null");
        }
    }

    private JPanel createButtonPanel(boolean canSave) {

        // OK sits on the west side and Cancel on the east side.
        JPanel buttonPanel = new JPanel(new MultiBorderLayout());
        // Set up the 'OK' button
	    okButton = createButton("Ok",
	        "Click to save the event(s) to the selected datasource",
	        true);

        okButton.addActionListener(new ButtonAction());
		buttonPanel.add(okButton, "West");
        getRootPane().setDefaultButton(okButton);			


		cancelButton = createButton("Cancel", "Click to cancel",
                    true) ;
		cancelButton.addActionListener(new CancelButtonAction());
	        buttonPanel.add(cancelButton, "East"); 		

		// Used for the message-only dialog, where there is nothing to save.
		if(!canSave) 
		    okButton.disable();
	
	// Fixes the panel's preferred height at 30 pixels.
	buttonPanel.setPreferredSize(new Dimension(0,30));
		
        return buttonPanel;

    }

    private void createNoSaveDialog(JLabel label, String msg) {
        JPanel buttonPanel = createButtonPanel(false);
	getContentPane().add(label,"North");
	JLabel text = new JLabel(msg);
	getContentPane().add(text, "Center");
	getContentPane().add(buttonPanel, "South");
	setThisVisible();	    
    }
    
    private void setThisVisible() {
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	Dimension size = getSize();
	int x = (screenSize.width - size.width) /2;
	int y = (screenSize.height - size.height) /2;
	setLocation(x,y);
	// pack sizes the dialog to its contents and centerDialog places it. show comes last and blocks
	// because the dialog is modal.
	pack();
	centerDialog();
	show();	
    }
	
  
    private JPanel createSourceChoicePanel() {
	JPanel retPanel = new JPanel(); 
	JPanel allPanel = new JPanel();
        // Returns null when either list is empty. The constructor calls it only when both are
        // non-empty.
        if(sources.size() > 0 && events.size() > 0) {	    
            JPanel namePanel = 
                new JPanel(new GridLayout(events.size(),1,VGAP,HGAP));
            JPanel checkPanel = 
                new JPanel(new GridLayout(sources.size(),1,VGAP,HGAP));
	    JPanel eventNamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	    String infoText;
	    // One label per event. Locked events get the locked-by-another-user text. For an unlocked
	    // event "E1" the label reads "<html>Choose a data source to save event:<BR>E1 to.</html>".
	    for(Iterator e=events.iterator(); e.hasNext();) {
		SeismicEvent event = (SeismicEvent) e.next();
		if(event.isLocked()) infoText = LOCKED_EVENT_LABEL;
		else infoText = READ_ONLY_DATASOURCE;
		infoText = infoText + event.toString() + " to." + "</html>";
		JLabel label = new JLabel(infoText);
		namePanel.add(label);
	    }
            // A single group for all sources, so exactly one source is selected at a time.
            cBoxGroup = new CheckboxGroup();
            CheckBoxListener myListener = new CheckBoxListener();
	    for(int i=0; i<sources.size(); i++) {
		DataSource source = (DataSource) sources.get(i);
		    Checkbox sourceCheck = new Checkbox(source.toString());
                    sourceCheck.addItemListener(myListener);
		    sourceCheck.setCheckboxGroup(cBoxGroup);
		    checkPanel.add(sourceCheck);
		    if(source.canLockEvents()) {
			lockableDataSources.add(source.toString());
		    }
                    // Preselecting the first box means choosedBox always has a selection at the
                    // next step.
                    if(i == 0) 
			sourceCheck.setState(true);                    
	    }
            for(int k=0; k<events.size(); k++)
                checkboxGroups.add(cBoxGroup);
	    label =  new Label("Event Name:");
	    newEventName = new JTextField(15);
	    eventNamePanel.add(label);
	    eventNamePanel.add(newEventName);
            // The starting editability follows the preselected source.
            String choosedBox = choosedBox();
            setEditable(canEdit(choosedBox));
	    
	    JSplitPane splitPane =
                new JSplitPane(JSplitPane.VERTICAL_SPLIT ,
                               checkPanel,
                               eventNamePanel);    
	    retPanel.add(splitPane);
            JSplitPane splitPaneAll = 
                new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                               namePanel,
                               retPanel);
	    allPanel.add(splitPaneAll);
	    return allPanel;
	}
        else {
            return null;
	}
    }	

    private JTextField createTextField(float fieldValueDouble,
                                            int fieldSize,String toolTip,
                                            Border border) {
        
        // Numeric values are turned into text with String.valueOf and passed to the String
        // version.
        String fieldValue = String.valueOf(fieldValueDouble);
        return createTextField(fieldValue, fieldSize, toolTip, border);
    }       
        
    private JTextField createTextField(double fieldValueDouble, 
                                            int fieldSize,String toolTip, 
                                            Border border) {
        String fieldValue = String.valueOf(fieldValueDouble);
        return createTextField(fieldValue, fieldSize, toolTip, border);
    }
    
    private JTextField createTextField(String fieldValue,
                                            int fieldSize,String toolTip,
                                            Border border) {
        // The width grows to fit the text plus 2. "123.45" (6 characters) with a size of 5 becomes
        // 8. The field is read-only.
        if(fieldValue.length()+2 > fieldSize){
            fieldSize = fieldValue.length()+2;
        }
        JTextField field = new JTextField(fieldValue,fieldSize);
        field.setBorder(border);
        field.setEditable(false);
        field.setToolTipText(toolTip);
        field.setText(fieldValue);
        return field;
    }   

    /**
     * For each event index i, the label selected in group i is matched against the sources'
     * labels. The first match is inserted at position i of saveSources, and the field text is
     * appended to eventsName. Cancel adds nothing. With sources "A" and "B" and "B" selected,
     * event 0 gets saveSources.add(0, B).
     */
    protected void dispose(boolean success){
        if(success){
            int i=0;                           
            for(i=0; i< events.size(); i++){
                CheckboxGroup group = (CheckboxGroup)(checkboxGroups.get(i));
                Checkbox check = group.getSelectedCheckbox();
                String name = check.getLabel();

                for(int j=0; j< sources.size() ;j++){
                    DataSource dataSource = (DataSource)sources.get(j);
                    if(dataSource.toString().equals(name)){
                        saveSources.add(i,dataSource);
                        eventsName.add(newEventName.getText());
                        break;
                    }
                }                
            }
        }
        super.dispose(success);
    }

    class CheckBoxListener implements ItemListener     {
        /**
         * A change of selection recomputes editability. setEditable also clears the text, so a
         * name typed for one source is not carried over to another.
         */
        public void itemStateChanged(ItemEvent e) {
            Object sourceBox = e.getItemSelectable();  
            String sourceBoxLabel = ((Checkbox)sourceBox).getLabel();
            setEditable(canEdit(sourceBoxLabel));         
        }   
    }
    
    public void setEditable(boolean editable){
        newEventName.setEditable(editable);
        newEventName.setText("");
    }
    
    /**
     * True only when the label is in the lockable list. The result is also stored in the editable
     * field.
     */
    private boolean canEdit(String selectedBox){
        editable = 
            (lockableDataSources.indexOf(selectedBox) == -1) ?
            false:true; //Non lockable datasources can not lock seismic event
            
        return editable;
    }

    /**
     * Matching is by label, so two sources with the same toString cannot be told apart.
     */
    private String choosedBox() {
        return cBoxGroup.getSelectedCheckbox().getLabel();
    }
    
    private class ButtonAction implements ActionListener { 
        public void actionPerformed(ActionEvent e) { 
            Object button = e.getSource(); 
           // An empty editable name is refused only when the chosen source's label matches
           // oldSource. Other sources may be saved with an empty name.
           if(button == okButton) {
               String database = oldSource.toString();
               if(choosedBox().equals(database) && 
                  newEventName.getText().equals("") && 
                  newEventName.isEditable()){
                   ErrorDisplay.display("The event name should be entered.", "Event name");
                   return;
               }
		dispose(true);
            } 
        } 
    }

}
