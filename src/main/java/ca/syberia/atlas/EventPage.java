/*
 * Settings page that edits how many seconds of extra trace data to fetch before and after an event
 * or trigger. The constructor copies the model's pre and post times into two numeric fields.
 * updateChanges copies the fields back into the AppSettings.Event when the settings are applied,
 * so edits reach the model only through that call.
 */
package ca.syberia.atlas;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *  Holds page of global properties related to events/triggers 
 *  for the Settings object
 */
public class EventPage extends JPanel implements AppDisplayPageIF
{
    private AppSettings.Event   event;
    
    private JLabel              extraLabel  = new JLabel("Extra trace data to obtain when loading events/triggers: ");
    private JLabel              preTimeLabel = new JLabel("Before event/trigger:");
    private NumberJTextField    preTime     = new NumberJTextField(3);
    private JLabel              postTimeLabel    = new JLabel("After event/trigger:");
    private NumberJTextField    postTime         = new NumberJTextField(3);
    
    public EventPage(AppSettings.Event event)
    {
        this.event = event;
        
        try
        {
            // A layout failure is only printed, which leaves a partly built page instead of
            // failing construction.
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    private void jbInit() throws Exception
    {
        setLayout(new VerFlowLayout(1));
        
        JPanel  labels = new JPanel(new GridLayout(3,1,5,5));
        JPanel  fields = new JPanel(new GridLayout(3,1,5,5));
        
        JPanel  temp = new JPanel(new FlowLayout());
        temp.add(preTime);
        temp.add(new JLabel("s"));
        
        labels.add(preTimeLabel);
        fields.add(temp);
        
        temp = new JPanel(new FlowLayout());
        temp.add(postTime);
        temp.add(new JLabel("s"));
        
        labels.add(postTimeLabel);
        fields.add(temp);
        
        // Labels and fields are built as two parallel grids, so each label lines up with its field
        // row.
        JPanel group1 = new JPanel(new MultiBorderLayout(10, 5));
        group1.add(labels, "West");
        group1.add(fields, "East");
        
        add(extraLabel);
        add(group1);
        
        // copy values from model to GUI
        preTime.setText(String.valueOf((int)event.getPreTime()));
        postTime.setText(String.valueOf((int)event.getPostTime()));
    }
    
    public void updateChanges()
    {
        // copy values from GUI to model
        event.setPreTime( preTime.getNumber() );
        event.setPostTime( postTime.getNumber() );
    }
}
