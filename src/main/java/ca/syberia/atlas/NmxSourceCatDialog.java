/*
 * Builds one catalog filter (a channel, event or trigger filter) from a modal, tabbed Swing form
 * and hands it back to the caller. displayDialog creates the dialog, and its constructor lays out
 * the three tabs and pre-fills them from an existing filter. The constructor then blocks in show()
 * until the dialog closes, and the result travels back through a shared IndirectObject that
 * dispose fills in. The tab selected at close decides which kind of filter is built. Start and end
 * checkboxes are kept mutually exclusive with the "Most Recent" age checkbox by enableChoice, and
 * the serial and trigger-channel menus are filled from the data source's channel list.
 */
package ca.syberia.atlas;

import ca.syberia.msg.ChannelList;
import ca.syberia.msg.KeyedChannel;
import ca.syberia.packet.ChannelKey;
import ca.syberia.packet.Instrument;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/*****************************************************************************
 * NmxSourceCatDialog.java
 *
 * Dialog that creates a new catalog filter.
 ****************************************************************************/
public class NmxSourceCatDialog extends LocJDialog
{
   /**
    * Name given to whichever filter is built; shared by all three tabs.
    */
   private JTextField   filterName      = new JTextField("Unnamed");

   // tabbed pane items
   private JTabbedPane  tabbedPane      = new JTabbedPane();
   /**
    * dispose compares the selected tab against these references to choose which filter to create,
    * so they must be the same objects added to tabbedPane.
    */
   private JPanel       channelPanel;
   private JPanel       eventPanel;
   private JPanel       triggerPanel;

   // event start time
   private DateTimePanel startTime      = new DateTimePanel(0.0, DateTimePanel.NO_MILLISECONDS);
   /**
    * setButtonValues and the create methods use Double.POSITIVE_INFINITY as the "not set" value
    * for start, end, age and minimum amplitude.
    */
   private DateTimePanel endTime        = new DateTimePanel(DateTimePanel.NO_MILLISECONDS);

   // event age time
   private DurationPanel ageTime        = new DurationPanel(86400.0);
   /**
    * Read only when useMinAmplitude is checked, and parsed as a double in createEventFilter.
    */
   private JTextField    minAmplitude   = new JTextField("0");
   /**
    * Each use* checkbox enables its field; a field whose box is unchecked is sent to the filter as
    * Double.POSITIVE_INFINITY.
    */
   private JCheckBox	 useStartTime	= new JCheckBox("", false);
   private JCheckBox	 useEndTime		= new JCheckBox("", false);
   private JCheckBox	 useMinAmplitude= new JCheckBox("", false);
   private JCheckBox	 useAgeTime		= new JCheckBox("", false);

   // channel selection
   private JTextField 	nameCriteria 	= new JTextField("***");
   private final String 	nameCritToolTip = "Channel name criteria: enter 3 letters, with * for wildcard";

   /**
    * Created in initChannelPanel with "All" at index 0 followed by one entry per instrument model,
    * so combo index equals model number + 1.
    */
   private JComboBox   modelSel;
   /**
    * Holds "All" followed by sorted unit IDs as strings; rebuilt by reloadSerialNumbers whenever
    * the model selection changes.
    */
   private JComboBox   serialNumber = new JComboBox();
   
   /**
    * Holds "All" followed by sorted trace channel names; trigChannels maps between those names and
    * channel keys.
    */
   private JComboBox		trigChannelList = new JComboBox();
   /**
    * Stays null when there is no source or the channel list could not be read.
    */
   private ChannelList 	trigChannels	= null;
   
   private DateTimePanel trigStartTime	= new DateTimePanel(0.0, DateTimePanel.NO_MILLISECONDS);
   private DateTimePanel trigEndTime	= new DateTimePanel(DateTimePanel.NO_MILLISECONDS);
   /**
    * Trigger-tab counterparts of the event-tab time fields, kept under the same start/end versus
    * age exclusion.
    */
   private DurationPanel trigAgeTime    = new DurationPanel(86400.0);

   private JCheckBox	 trigUseStartTime	= new JCheckBox("", false);
   private JCheckBox	 trigUseEndTime		= new JCheckBox("", false);
   private JCheckBox	 trigUseAgeTime 	= new JCheckBox("", false);
   
   /**
    * Holder shared with displayDialog; dispose writes the built filter, or null, into it.
    */
   private IndirectObject returnValue;
   private RingDataSource source;
      
   /**
    * Returns the filter the user built, or null if no filter was accepted; a non-null filter
    * pre-fills the form. Because the dialog is modal, the constructor does not return until the
    * dialog closes, so returnValue is already set when it is read.
    */
   public static NmxFilter displayDialog(RingDataSource source, NmxFilter filter)
   {
      IndirectObject  returnValue = new IndirectObject();
      new NmxSourceCatDialog(source, returnValue, filter);

      return (NmxFilter)returnValue.value;
   }
   
   
   /**
    * Private, so the only entry point is displayDialog, which supplies the result holder.
    */
   private NmxSourceCatDialog(RingDataSource source,
                         IndirectObject  returnValue,
                         NmxFilter filter)
   {
      // Must be modal before show() so that show() blocks and displayDialog reads a finished
      // result.
      setModal(true);
      setTitle("Catalog");

      this.returnValue = returnValue;
      this.source = source;
      
      // The panels must exist before setButtonValues selects tabs and fills their fields, and pack
      // must follow so the window fits the filled-in content.
      initDialog();
      setButtonValues(filter);
      pack();
      centerDialog();

      show();
   }

   /*************************************************************************
    * set button values in panels
    ************************************************************************/
   private void setButtonValues(NmxFilter filter)
   {
      double   start;
      double   end;
      double   age;
      double   minAmp;
      int      modelType;
      int      serialID;
      
      // With no filter the form keeps its defaults and opens on the Channel tab.
      if (filter == null)
      {
         tabbedPane.setSelectedComponent(channelPanel);
         return;
      }

      filterName.setText(filter.getName());
      
      // Each instanceof branch selects its own tab; the checks are independent, so if a filter
      // matched more than one, the last matching branch would decide the tab.
      if (filter instanceof NmxEventFilter)
      {
		 NmxEventFilter efilt = (NmxEventFilter)filter;

         tabbedPane.setSelectedComponent(eventPanel);
         start = efilt.getStartTime();
         end = efilt.getEndTime();
         age = efilt.getEventAge();
         minAmp = efilt.getMinAmplitude();

         // Start and end are only shown when no age limit is set, mirroring enableChoice's rule
         // that a "Most Recent" age excludes explicit times; a filter carrying both is shown with
         // only the age enabled.
         if (start != Double.POSITIVE_INFINITY &&
             age == Double.POSITIVE_INFINITY)
         {
            startTime.setTime(start);
            startTime.setEnabled(true);
            useStartTime.setSelected(true);
         }
         else
         {
            startTime.setTime(0.0);
            startTime.setEnabled(false);
            useStartTime.setSelected(false);
         }

         if (end != Double.POSITIVE_INFINITY &&
             age == Double.POSITIVE_INFINITY)
         {
            endTime.setTime(end);
            endTime.setEnabled(true);
            useEndTime.setSelected(true);
         }
         else
         {
            endTime.setTime(Double.POSITIVE_INFINITY);
            endTime.setEnabled(false);
            useEndTime.setSelected(false);
         }

         // The stored age is divided by 1000 for the panel; when unset, the panel is preset to 1 *
         // 60 * 60 = 3600 but left disabled and unchecked.
         if (age == Double.POSITIVE_INFINITY)
         {
            ageTime.setDuration(1 * 60 * 60);
            ageTime.setEnabled(false);
            useAgeTime.setSelected(false);
         }
         else
         {
            // Example: a stored age of 86,400,000 appears as 86,400, which createEventFilter
            // multiplies back by 1000.
            ageTime.setDuration(age / 1000);
            ageTime.setEnabled(true);
            useAgeTime.setSelected(true);
         }
         
         // An infinite minimum means no amplitude limit; the text field then shows "0" but is
         // disabled.
         if (minAmp == Double.POSITIVE_INFINITY)
         {
            minAmplitude.setText("0");
            minAmplitude.setEnabled(false);
            useMinAmplitude.setSelected(false);
         }
         else
         {
            minAmplitude.setText(String.valueOf(minAmp));
            minAmplitude.setEnabled(true);
            useMinAmplitude.setSelected(true);
         }
      }

      if (filter instanceof NmxChannelFilter)
      {
         NmxChannelFilter cfilt = (NmxChannelFilter)filter;
         tabbedPane.setSelectedComponent(channelPanel);

         modelType = cfilt.getModelType();
         serialID = cfilt.getSerialID();
         
         String nameCrit = cfilt.getNameCriteria();
         nameCriteria.setText(nameCrit);

         // Model type -1 means any model and maps to the "All" entry. Selecting a model item fires
         // ModelTypeAction, which rebuilds the serial list and resets it to "All", so the serial
         // must be selected after the model, as done below.
         if (modelType == -1)
            modelSel.setSelectedItem("All");
         else
            modelSel.setSelectedItem(Instrument.getModelNameOf(modelType));
            
         // Serial ID -1 means any unit; an ID not among the loaded items leaves the selection that
         // reloadSerialNumbers set.
         if (serialID == -1)
         	serialNumber.setSelectedItem("All");
         else
         	serialNumber.setSelectedItem(String.valueOf(serialID));
      }
      
      // Same age-versus-time rules as the event branch, applied to the trigger tab's fields.
      if (filter instanceof NmxTriggerFilter)
      {
		 NmxTriggerFilter tfilt = (NmxTriggerFilter)filter;

         tabbedPane.setSelectedComponent(triggerPanel);
         start = tfilt.getStartTime();
         end = tfilt.getEndTime();
         age = tfilt.getTriggerAge();
         int key = tfilt.getKey();

         if (start != Double.POSITIVE_INFINITY &&
             age == Double.POSITIVE_INFINITY)
         {
            trigStartTime.setTime(start);
            trigStartTime.setEnabled(true);
            trigUseStartTime.setSelected(true);
         }
         else
         {
            trigStartTime.setTime(0.0);
            trigStartTime.setEnabled(false);
            trigUseStartTime.setSelected(false);
         }

         if (end != Double.POSITIVE_INFINITY &&
             age == Double.POSITIVE_INFINITY)
         {
            trigEndTime.setTime(end);
            trigEndTime.setEnabled(true);
            trigUseEndTime.setSelected(true);
         }
         else
         {
            trigEndTime.setTime(Double.POSITIVE_INFINITY);
            trigEndTime.setEnabled(false);
            trigUseEndTime.setSelected(false);
         }

         if (age == Double.POSITIVE_INFINITY)
         {
            trigAgeTime.setDuration(1 * 60 * 60);
            trigAgeTime.setEnabled(false);
            trigUseAgeTime.setSelected(false);
         }
         else
         {
            trigAgeTime.setDuration(age / 1000);
            trigAgeTime.setEnabled(true);
            trigUseAgeTime.setSelected(true);
         }
         
         // Key 0, or no channel list, selects all channels; otherwise the key is turned back into
         // a channel name through trigChannels so the matching menu entry is chosen.
         if (key == 0 || trigChannels == null)
         	trigChannelList.setSelectedItem("All");
         else
         	trigChannelList.setSelectedItem(trigChannels.getNameOf(key));
      }
   }

   /*************************************************************************
    * Create the dialog
    ************************************************************************/
   private void initDialog()
   {
      Container pane = getContentPane();
      pane.setLayout(new MultiBorderLayout());
      setResizable(false);

      // initChannelPanel must run before modelSel gets its listener below, because it is what
      // creates modelSel.
      eventPanel = initEventPanel();
      channelPanel = initChannelPanel();
      triggerPanel = initTrigPanel();
      
      tabbedPane.add("Channel", channelPanel);
      tabbedPane.add("Event", eventPanel);
      tabbedPane.add("Trigger", triggerPanel);
      tabbedPane.setBorder(BorderFactory.createEtchedBorder());

      // button panel
      JPanel buttonPanel = new JPanel(new MultiBorderLayout());

      JButton button = createButton("Ok",
                                    "Click to create new catalog",
                                    true);
      button.addActionListener(new OkButtonAction());
      buttonPanel.add(button, "West");
      button = createButton("Cancel", "Click to cancel", true);
      button.addActionListener(new CancelButtonAction());
      buttonPanel.add(button, "East");

      buttonPanel.setPreferredSize(new Dimension(0, 30));

      // enable on/off action
      ActionListener enableAct = new EnableChoiceAction();
      // A programmatic setSelected on a checkbox does not fire an ActionEvent, so these listeners
      // react only to user clicks, and enableChoice calls itself for the boxes it changes.
      useStartTime.addActionListener(enableAct);
      useEndTime.addActionListener(enableAct);
      useAgeTime.addActionListener(enableAct);
      useMinAmplitude.addActionListener(enableAct);
      
      trigUseStartTime.addActionListener(enableAct);
      trigUseEndTime.addActionListener(enableAct);
      trigUseAgeTime.addActionListener(enableAct);

      // Attached after initChannelPanel's own setSelectedIndex(0), so only later selections,
      // including those made by setButtonValues, trigger a serial reload.
      modelSel.addActionListener(new ModelTypeAction());

      // Default tab; setButtonValues may change it afterward.
      tabbedPane.setSelectedComponent(channelPanel);
      
      JPanel temp = new JPanel(new FlowLayout(FlowLayout.CENTER));
      temp.add(new JLabel("Catalog Name:"));
      temp.add(filterName);
      filterName.setPreferredSize(new Dimension(100, 20));
      pane.add(temp, "North");
      pane.add(tabbedPane, "North");
      pane.add(buttonPanel, "North");
      pack();
   }

   /*************************************************************************
    * create channel selection panel
    ************************************************************************/
   private JPanel initChannelPanel()
   {
	   GridBagConstraints c = new GridBagConstraints();      
   	   GridBagLayout chanLayout = new GridBagLayout();
   	   // Assigns the field as well as returning it, so channelPanel refers to the same panel
   	   // either way.
   	   channelPanel = new JPanel(chanLayout);
   	   
   	   c.gridx  = 0;
   	   c.gridy  = 0;
   	   c.weightx = 1;
   	   c.weighty = 1;
   	   c.anchor = GridBagConstraints.WEST;
   	   c.gridwidth   = GridBagConstraints.REMAINDER;
   	   
   	   Component comp = new JLabel("Channels Shown:");
	   chanLayout.setConstraints(comp, c);
   	   channelPanel.add(comp);
   	   
   	   c.gridwidth = 1;
   	   c.gridx = 0;
   	   c.gridy = 1;
   	   // The empty panel fills column 0 of row 1, so the name-criteria row sits in column 1,
   	   // indented under the heading.
   	   JPanel temp = new JPanel();
    	   chanLayout.setConstraints(temp, c);
    	   channelPanel.add(temp);

   	   c.gridx = 1;
   	   temp = new JPanel(new FlowLayout());
   	   temp.add(new JLabel("Channel Name Criteria:"));
   	   temp.add(nameCriteria);
	   nameCriteria.setToolTipText(nameCritToolTip);
   	   nameCriteria.setPreferredSize(new Dimension(40, 20));
	   chanLayout.setConstraints(temp, c);
   	   channelPanel.add(temp);

   	   c.gridx = 0;
   	   c.gridy = 2;
   	   c.gridwidth   = GridBagConstraints.REMAINDER;
	   comp = new JLabel("Instruments:");
	   chanLayout.setConstraints(comp, c);
   	   channelPanel.add(comp);
   	   
   	   // One slot more than the model count holds "All" at index 0; model n goes at index n + 1.
   	   String modelSelections[] = new String [Instrument.modelName.length + 1];
   	   modelSelections[0] = "All";
   	   for (int curModel = 0; curModel < Instrument.modelName.length; curModel++)
   	   	modelSelections[curModel + 1] = Instrument.getModelNameOf(curModel);
   	   
   	   modelSel = new JComboBox(modelSelections);
   	   modelSel.setSelectedIndex(0);
   	   
   	   c.gridx = 1;
   	   c.gridy = 3;
   	   c.gridwidth   = 2;
   	   comp = createChoice("Model type:", modelSel);
   	   chanLayout.setConstraints(comp, c);
   	   channelPanel.add(comp);
   	   
   	   // Needs modelSel to exist, since the serial list is filtered by the selected model.
   	   reloadSerialNumbers();
		
	   c.gridx = 3;
   	   comp = createChoice("Instruments:", serialNumber);
   	   chanLayout.setConstraints(comp, c);
   	   channelPanel.add(comp);
   	   serialNumber.setSelectedIndex(0);

       return channelPanel;   	   
   }
   
   /*************************************************************************
    * Create Event parameter panel
    ************************************************************************/
   private JPanel initEventPanel()
   {
	  GridBagConstraints c = new GridBagConstraints();      
   	  GridBagLayout eventLayout = new GridBagLayout();
   	  eventPanel = new JPanel(eventLayout);
   	  Component  comp;
   	  
      // event start time
   	  JPanel temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
      temp.add(useStartTime);
      temp.add(new JLabel("Start Time:"));
   	  c.gridx  = 0;
   	  c.gridy  = 0;
   	  c.weightx = 1;
   	  c.weighty = 1;
   	  c.anchor = GridBagConstraints.WEST;
   	  c.gridwidth   = GridBagConstraints.REMAINDER;
      eventLayout.setConstraints(temp, c);
   	  eventPanel.add(temp);
   	  
   	  // From here on, a RELATIVE gridy with a REMAINDER gridwidth places each added component on
   	  // its own row below the previous one.
   	  c.gridy = GridBagConstraints.RELATIVE;
      eventLayout.setConstraints(startTime, c);
   	  eventPanel.add(startTime);
   	  
   	  // end time
      temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
      temp.add(useEndTime);
      temp.add(new JLabel("End Time:"));
    	  eventLayout.setConstraints(temp, c);
   	  eventPanel.add(temp);
   	  eventLayout.setConstraints(endTime, c);
   	  eventPanel.add(endTime);
   	  
      // event age time
      temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
      temp.add(useAgeTime);
      temp.add(new JLabel("Most Recent:"));
    	  eventLayout.setConstraints(temp, c);
   	  eventPanel.add(temp);
   	  eventLayout.setConstraints(ageTime, c);
   	  eventPanel.add(ageTime);
   	  
      // minimum amplitude
   	  comp = createChoice("Minimum amplitude:", useMinAmplitude, minAmplitude);
      eventLayout.setConstraints(comp, c);
   	  eventPanel.add(comp);
   	  
   	  // Sizes the amplitude field to six digit widths and one text line high, measured with the
   	  // dialog's font.
   	  int maxCharWidth = getFontMetrics(getFont()).charWidth('8');
   	  int maxCharHeight = getFontMetrics(getFont()).getHeight();
   	  minAmplitude.setPreferredSize( 
   	   	new Dimension(maxCharWidth * 6, maxCharHeight));
   	  
      // set initial enabled state of the fields
      enableChoice(useStartTime);
      // The checkboxes start unchecked, so these calls leave the event fields disabled until a box
      // is ticked.
      enableChoice(useEndTime);
      enableChoice(useAgeTime);
	  enableChoice(useMinAmplitude);
	
	  return eventPanel;
   }
   
   /*************************************************************************
    * Create Trigger parameter panel
    ************************************************************************/
   private JPanel initTrigPanel()
   {
	   GridBagConstraints c = new GridBagConstraints();      
	   GridBagLayout trigLayout = new GridBagLayout();
	   triggerPanel = new JPanel(trigLayout);
	   
	   // trigger start time
	   JPanel temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
	   temp.add(trigUseStartTime);
	   temp.add(new JLabel("Start Time:"));
	   c.gridx  = 0;
	   c.gridy  = 0;
	   c.weightx = 1;
	   c.weighty = 1;
	   c.anchor = GridBagConstraints.WEST;
	   c.gridwidth   = GridBagConstraints.REMAINDER;
	   trigLayout.setConstraints(temp, c);
	   triggerPanel.add(temp);
	   
	   c.gridy = GridBagConstraints.RELATIVE;
	   trigLayout.setConstraints(trigStartTime, c);
	   triggerPanel.add(trigStartTime);
	   
	   // end time
	   temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
	   temp.add(trigUseEndTime);
	   temp.add(new JLabel("End Time:"));
   	   trigLayout.setConstraints(temp, c);
	   triggerPanel.add(temp);
	   trigLayout.setConstraints(trigEndTime, c);
	   triggerPanel.add(trigEndTime);
	   
	   // trigger age time
	   temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
	   temp.add(trigUseAgeTime);
	   temp.add(new JLabel("Most Recent:"));
   	   trigLayout.setConstraints(temp, c);
	   triggerPanel.add(temp);
	   trigLayout.setConstraints(trigAgeTime, c);
	   triggerPanel.add(trigAgeTime);
	   
	   // channels list
      reloadTrigChannels();
	   
	   // reloadTrigChannels above fills trigChannelList and trigChannels; this must happen before
	   // setButtonValues looks up a key's channel name.
	   c.gridx = 0;
      Component comp = createChoice("Channels:", trigChannelList);
      trigLayout.setConstraints(comp, c);
	   triggerPanel.add(comp);
	   
	   // set initial enabled state of the time fields
      enableChoice(trigUseStartTime);
      enableChoice(trigUseEndTime);
      enableChoice(trigUseAgeTime);
	
	   return triggerPanel;
   }

   /**
    * Wraps a labelled control in a left-aligned flow row.
    */
   private JPanel createChoice(String heading, JComponent component)
   {
   	  JPanel temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
   	  temp.add(new JLabel(heading));
   	  temp.add(component);
   	  
   	  return temp;
   }
   
   /**
    * Same as the two-argument form, with an enable toggle placed before the label.
    */
   private JPanel createChoice(String heading, JComponent toggle,
   								  JComponent component)
   {
   	  JPanel temp = new JPanel(new FlowLayout(FlowLayout.LEFT));
   	  temp.add(toggle);
   	  temp.add(new JLabel(heading));
   	  temp.add(component);
   	  
   	  return temp;
   }
   
   // model type action
   private class ModelTypeAction implements ActionListener
   {
   	  /**
   	   * Rebuilds the serial menu for the newly chosen model, which also resets the serial
   	   * selection to "All".
   	   */
   	  public void actionPerformed(ActionEvent e)
   	  {
         reloadSerialNumbers();
   	  }
   }
   
   // enable on/off action
   private class EnableChoiceAction implements ActionListener
   {
      /**
       * Routes every use* checkbox click to enableChoice, which identifies the box by reference.
       */
      public void actionPerformed(ActionEvent e)
      {
         enableChoice(e.getSource());
      }
   }

   /*************************************************************************
    * disposes of panel
    ************************************************************************/
   protected void dispose(boolean success)
   {
      // Cleared first, so a call with success false leaves displayDialog returning null.
      returnValue.value = null;
      if (success == true)
      {
         NmxFilter filter = null;
         
         // The visible tab alone decides the filter type; entries on the other tabs are ignored.
         Component curChoice = tabbedPane.getSelectedComponent();
         if (curChoice == channelPanel)
            filter = createChannelFilter();
         if (curChoice == eventPanel)
            filter = createEventFilter();
         if (curChoice == triggerPanel)
            filter = createTriggerFilter();
            
         // A builder returns null after showing an error for invalid input; the method then
         // returns before super.dispose(success) runs, with returnValue still null.
         if (filter == null)  // check for bad entry
            return;

         returnValue.value = filter;
      }

      super.dispose(success);
   }

   /*************************************************************************
    * creates channel list filter
    ************************************************************************/
   private NmxChannelFilter createChannelFilter()
   {
      // The name and criteria text are passed exactly as typed; nothing here validates them.
      String   name = filterName.getText();
      String   nameCrit = nameCriteria.getText();
      
      // Combo index 0 is "All", so subtracting one gives -1 for all models and the model number
      // otherwise; with no selection getSelectedIndex returns -1, and the resulting -2 is clamped
      // to -1.
      int modelNum = modelSel.getSelectedIndex() - 1;
      if (modelNum < -1)
      	modelNum = -1;
      
      String serialStr = (String)serialNumber.getSelectedItem();
      
      // -1 means any unit; it stays -1 for "All", for a null selection, or for text that is not an
      // integer.
      int serialNum = -1;
      if (serialStr != null 
      && !serialStr.equals("All"))
      {
      	try
      	{
	      	serialNum = Integer.parseInt(serialStr);
      	}
      	catch (NumberFormatException e) {}
      }

      return new NmxChannelFilter(name, nameCrit, modelNum, serialNum);
   }

   /*************************************************************************
    * creates event filter from fields
    ************************************************************************/
   private NmxEventFilter createEventFilter()
   {
      String   name = filterName.getText();
      boolean  useStart = useStartTime.isSelected();
      boolean  useEnd = useEndTime.isSelected();
      boolean  useAge = useAgeTime.isSelected();
      boolean  useAmp = useMinAmplitude.isSelected();
      
      // All bounds start unset; only checked boxes replace them.
      double   start = Double.POSITIVE_INFINITY;
      double   end = Double.POSITIVE_INFINITY;
      double   age = Double.POSITIVE_INFINITY;
      double   minAmp = Double.POSITIVE_INFINITY;  // no minimum amplitude

      if (useStart == true)
      {
         try
         {
            start = startTime.getTime();
         }
         catch (NumberFormatException e)
         {
            start = -1.0;
         }
         // A time of -1.0 is treated as an invalid entry; the error is shown and null tells
         // dispose to leave the result empty.
         if (start == -1.0)
         {
            ErrorDisplay.display("Invalid start time!", "Invalid Entry");
            return null;
         }
      }

      if (useEnd == true)
      {
         try
         {
            end = endTime.getTime();
         }
         catch (NumberFormatException e)
         {
            end = -1.0;
         }
         if (end == -1.0)
         {
            ErrorDisplay.display("Invalid end time!", "Invalid Entry");
            return null;
         }
      }
        
      if (useAge == true)
      {
      	 try
      	 {
	         // The panel duration is multiplied by 1000, matching the division in setButtonValues;
	         // e.g. 3600 becomes 3,600,000.
	         age = ageTime.getDuration() * 1000;
      	 }
      	 catch (NumberFormatException e)
      	 {
			ErrorDisplay.display("Invalid duration!", "Invalid Entry");
			return null;      	 	
      	 }
      }
      
      if (useAmp == true)
      {
      		String ampStr = minAmplitude.getText();
      		try
      		{
	      		// Any text Double.parseDouble accepts becomes the minimum, e.g. "2.5" gives 2.5;
	      		// otherwise an error is shown and null returned.
	      		minAmp = Double.parseDouble(ampStr);
      		}
      		catch (NumberFormatException e)
      		{
				ErrorDisplay.display("Invalid amplitude!", "Invalid Entry");
				return null;      		
      		}
      }

      // Unchecked bounds reach the filter as Double.POSITIVE_INFINITY, the same value
      // setButtonValues reads back as "not set".
      return new NmxEventFilter(name, start, end, age, minAmp);
   }
   
   /*************************************************************************
    * creates trigger filter from fields
    ************************************************************************/
   private NmxFilter createTriggerFilter()
   {
      String   name = filterName.getText();
      boolean  useStart = trigUseStartTime.isSelected();
      boolean  useEnd = trigUseEndTime.isSelected();
      boolean  useAge = trigUseAgeTime.isSelected();
      
      // The selected menu text is either a trace channel name or "All".
      String   channelStr = (String)trigChannelList.getSelectedItem();
      int key;
      
      if (channelStr.equals("All"))
      	key = 0;
      else
      {
      	// The name is mapped back to its channel key; an unknown name (-1) falls back to 0,
      	// meaning all channels.
      	key = trigChannels.getKeyOf(channelStr);
      	if (key == -1)
      		key = 0;
      }
      
      double   start = Double.POSITIVE_INFINITY;
      double   end = Double.POSITIVE_INFINITY;
      double   age = Double.POSITIVE_INFINITY;

      if (useStart == true)
      {
         try
         {
            start = trigStartTime.getTime();
         }
         catch (NumberFormatException e)
         {
            start = -1.0;
         }
         if (start == -1.0)
         {
            ErrorDisplay.display("Invalid start time!", "Invalid Entry");
            return null;
         }
      }

      if (useEnd == true)
      {
         try
         {
            end = trigEndTime.getTime();
         }
         catch (NumberFormatException e)
         {
            end = -1.0;
         }
         if (end == -1.0)
         {
            ErrorDisplay.display("Invalid end time!", "Invalid Entry");
            return null;
         }
      }
        
      // Same scaling by 1000 as the event age.
      if (useAge == true)
      {
      	 try
      	 {
	         age = trigAgeTime.getDuration() * 1000;
      	 }
      	 catch (NumberFormatException e)
      	 {
			ErrorDisplay.display("Invalid duration!", "Invalid Entry");
			return null;      	 	
      	 }
      }

      // Key 0 selects all channels, matching the check in setButtonValues.
      return new NmxTriggerFilter(name, start, end, age, key);
   }

   /*************************************************************************
    * enable on/off, this enables the field of a selected check box and
    * turns off conflicting choices
    ************************************************************************/
   private void enableChoice(Object toggle)
   {
      // Turning on start or end unchecks the age box, and turning on age unchecks start and end;
      // the recursive calls then update the affected fields. The recursion ends because the box
      // handed down is already unchecked, so it only takes the disable branch. Example: ticking
      // "Most Recent" while Start is on clears Start, disables startTime and endTime, and enables
      // ageTime.
      if (toggle == useStartTime)
      {
         if (useStartTime.isSelected() == true) // if on
         {
            startTime.setEnabled(true);
            useAgeTime.setSelected(false);
            enableChoice(useAgeTime);   // turn off most recent
         }
         else
            startTime.setEnabled(false);
      }
      else if (toggle == useEndTime)
      {
         if (useEndTime.isSelected() == true) // if on
         {
            endTime.setEnabled(true);
            useAgeTime.setSelected(false);
            enableChoice(useAgeTime);  // turn off most recent
         }
         else
            endTime.setEnabled(false);
      }      
      else if (toggle == useAgeTime)
      {
         if (useAgeTime.isSelected() == true) // if on
         {
            ageTime.setEnabled(true);
            useStartTime.setSelected(false);
            useEndTime.setSelected(false);
            enableChoice(useStartTime);   // turn off start time
            enableChoice(useEndTime);     // turn off end time
         }
         else
            ageTime.setEnabled(false);
      }
      else if (toggle == useMinAmplitude)
      {
         // Amplitude has no conflicting choice; its box only toggles its text field.
         if (useMinAmplitude.isSelected() == true) // if on
            minAmplitude.setEnabled(true);
         else
            minAmplitude.setEnabled(false);
      }
      else if (toggle == trigUseStartTime)
      {
         if (trigUseStartTime.isSelected() == true) // if on
         {
            trigStartTime.setEnabled(true);
            trigUseAgeTime.setSelected(false);
            enableChoice(trigUseAgeTime);   // turn off most recent
         }
         else
            trigStartTime.setEnabled(false);
      }
      else if (toggle == trigUseEndTime)
      {
         if (trigUseEndTime.isSelected() == true) // if on
         {
            trigEndTime.setEnabled(true);
            trigUseAgeTime.setSelected(false);
            enableChoice(trigUseAgeTime);  // turn off most recent
         }
         else
            trigEndTime.setEnabled(false);
      }      
      else if (toggle == trigUseAgeTime)
      {
         // The trigger tab follows the same exclusion and has no amplitude field.
         if (trigUseAgeTime.isSelected() == true) // if on
         {
            trigAgeTime.setEnabled(true);
            trigUseStartTime.setSelected(false);
            trigUseEndTime.setSelected(false);
            enableChoice(trigUseStartTime);   // turn off start time
            enableChoice(trigUseEndTime);     // turn off end time
         }
         else
            trigAgeTime.setEnabled(false);
      }
   }
   
   /**
    * Rebuilds the serial menu as "All" followed by each distinct unit ID, sorted, among channels
    * of the selected model. With no source, or if reading the list fails, only "All" remains.
    */
   private void reloadSerialNumbers()
   {
     ChannelList list = null;
   	 serialNumber.removeAllItems();
   	 serialNumber.addItem("All");
   	 
   	 // An IOException is swallowed; list then stays null and the method returns with just "All".
   	 try { if (source != null) list = source.getChannelList(); } catch (IOException e) {}

	  if (list == null)
		 return;
   	 
   	 // Same index-to-model mapping as createChannelFilter: -1 means any model.
   	 int modelNum = modelSel.getSelectedIndex() - 1;
   	 if (modelNum < -1)
   		modelNum = -1;

   	 // The TreeSet drops duplicate units and orders them numerically; e.g. units 12, 5, 12 give
   	 // "All", "5", "12".
   	 TreeSet<Integer> idList = new TreeSet<Integer>();
   	 
   	  KeyedChannel chan;
	    
	  for (Enumeration e= list.elements(); e.hasMoreElements();)
	  {
		 chan = (KeyedChannel)e.nextElement();
		 // The key is decoded to compare its model and to extract the unit from its ID.
		 ChannelKey key = new ChannelKey(chan.getKey()); 
		 
		 // wrong model
		 if (modelNum != -1 && modelNum != key.getModel())
			continue;
        
		 // get unit id
		 int unit = Instrument.getUnitOf(key.getID());
		 idList.add(Integer.valueOf(unit));
	  }
	    
	  // add sorted unit ids to the menu
	  Integer id;
	  Iterator<Integer> iter = idList.iterator();
	  while(iter.hasNext())
	  {
		 id = iter.next();
		 serialNumber.addItem(String.valueOf(id.intValue())); 
	  }        
	  
	  // Leaves "All" selected, so any earlier serial choice is lost after a reload.
	  serialNumber.setSelectedIndex(0);
   }
   
   private void reloadTrigChannels()
   {
	  // Rebuilds the trigger menu as "All" plus the sorted names of trace channels, and keeps the
	  // list in trigChannels for name-to-key lookups.
	  trigChannelList.removeAllItems();
	  trigChannelList.addItem("All");
	  
	  // An IOException is swallowed; trigChannels then keeps whatever it held before, which is
	  // null on the first call, and in that case only "All" is offered.
	  try {if (source != null) trigChannels = source.getChannelList(); } catch (IOException e) {}
	  
	  if (trigChannels == null)
		return;
	  
	  TreeSet<String> sortedList = new TreeSet<String>();
	  KeyedChannel chan;
	  Enumeration e = trigChannels.elements();
	  while (e.hasMoreElements())
	  {
	  	chan = (KeyedChannel)e.nextElement();
		// Only channels that NmxChannelFilter.isTraceChannel accepts are listed; the TreeSet sorts
		// names alphabetically and lists duplicates once.
		if (NmxChannelFilter.isTraceChannel(chan.getKey()))
			sortedList.add(chan.getName());	  	
	  }

	  Iterator<String> iter = sortedList.iterator();
	  while (iter.hasNext())
	  	trigChannelList.addItem(iter.next());

      // Starts the menu on "All"; setButtonValues may later select a specific channel.
      trigChannelList.setSelectedIndex(0);
   }
}
