/*
 * Runs a modal table editor over a list of seismic picks and returns the edited list to the
 * caller. showDialog stores its input in static fields, builds the dialog on cloned picks and
 * blocks until the dialog is hidden; dispose then validates the edits and publishes the working
 * list back through the same static field. The table model reads and writes the cloned picks in
 * pickList, the parallel "Use Pick" flags in pickWeights, and the per-pick flags in hashMap.
 * Cancelling leaves the static list untouched, so the caller gets back the list it passed in.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.PopulateChannelInfosMessage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * Column indices 0 to 7 are shared by setUpColumnInfos, the renderer setup and both switch blocks
 * in the table model, so a column must be added or reordered in all of them together.
 */
public class PickWeightDialog extends LocJDialog
                             implements PickWeight
{
//------------------------------Constants-------------------------------------
   private static final String TITLE = "Pick Editor";
//----------------------------Instance data-----------------------------------
   private static PickWeightDialog dialog;
   /**
    * Hand-off slot between showDialog and dispose: it holds the caller's list until OK succeeds,
    * when it is replaced by the edited working list.
    */
   private static ArrayList staticPickList;
   /**
    * Passed along with the channel-population message when picks lack station locations.
    */
   private static Solution solution;
   /**
    * Cloned working copies of the picks, one per table row; edits go here until OK.
    */
   private ArrayList pickList;
   /**
    * Boolean per row, same index as pickList, true when the pick is used (weight code 0).
    */
   private List pickWeights;
   private List columnInfos;
   private JTable table;
   private AtlasDateTimeConverter converter = new AtlasDateTimeConverter();
   /**
    * Maps each pick to Boolean.TRUE if it was created with New Pick and Boolean.FALSE if it came
    * from the caller; it decides both the grey background and whether the channel columns can be
    * edited.
    */
   private HashMap hashMap;

   /**
    * Returns the caller's own list on cancel, or the edited list of cloned picks on a successful
    * OK.
    */
   public static ArrayList showDialog(ArrayList aPickList, Solution soln)
  {
    solution = soln;
    staticPickList = aPickList;
    dialog = new PickWeightDialog(aPickList);
    dialog.setResizable(true);
    // Because the dialog is modal, this call blocks until dispose hides it, so the code below sees
    // the final value of staticPickList.
    dialog.setVisible(true);

    // Runs only when the returned list has more rows than the original, for example after New
    // Pick; Pick rows with phase "D" are then swapped for CodaDurPick rows with a cloned channel.
    if (staticPickList.size() > aPickList.size())
    {
        for (int i = 0; i < staticPickList.size(); i++)
        {
            Object o;
            o = staticPickList.get(i);
            if (o instanceof Pick)
            {
                Pick pick = (Pick)o;
                // The new coda-duration pick keeps the pick time and weight code and is appended
                // at the end while the original Pick is removed.
                if (pick.getPhaseType().equalsIgnoreCase("D"))
                {
                    CodaDurPick cDPick = new CodaDurPick(pick.getPickTime(), pick.getWeightCode(),
                                                         (ChannelInfo)pick.getChannelInfo().clone());
                    staticPickList.add(cDPick);
                    staticPickList.remove(pick);
                    i--;
                }
            }
        }
    }
    aPickList = staticPickList;
    // Clearing the static slot keeps the next call from seeing this call's list.
    staticPickList = null;
    return aPickList;
  }

  /**
   * Setup order matters: the cloned list and hashMap must exist before setPickList fills them, and
   * the column infos must exist before jbInit builds the table from them.
   */
  private PickWeightDialog(ArrayList aPickList)
  {
    setModal(true);
    setTitle(TITLE);
    // Editing clones means changes made before Cancel never touch the caller's picks.
    ArrayList newList = cloneThisArrayList(aPickList);
    hashMap = new HashMap();
    setPickList(newList);
    setUpColumnInfos();

    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Also registers every incoming pick in hashMap as not new, so its channel columns stay
   * read-only.
   */
  private void setPickList(ArrayList aPickList)
  {
    pickList = aPickList;
    pickWeights = new ArrayList();
    for (int i = 0; i < pickList.size(); i++)
    {
        AbstractPick pick = (AbstractPick)pickList.get(i);
        hashMap.put(pick, new Boolean(false));
        int    weight = 6;
        weight = pick.getWeightCode();
        boolean haveWeight = false;
        // Only weight code 0 shows as a checked "Use Pick"; any other code, such as 6, shows
        // unchecked.
        if (weight == 0)
	    haveWeight = true;
        pickWeights.add(new Boolean(haveWeight));
    }
  }

  //make a clone of this ArrayList so if the user hit's the cancel
  //button all changes are ignored
  private ArrayList cloneThisArrayList(ArrayList aList)
  {
    // Elements that are neither Pick nor CodaDurPick are not copied, so they drop out of the
    // dialog's list.
    ArrayList newList = new ArrayList();
    for (int p = 0; p < aList.size(); p++)
    {
        Object o = aList.get(p);
        if (o instanceof Pick)
        {
            Pick pick = (Pick)o;
            Pick newPick;
            newPick = (Pick)pick.clone();
            newList.add(newPick);
        }
        else if (o instanceof CodaDurPick)
        {
            CodaDurPick pick = (CodaDurPick)o;
	    CodaDurPick newPick;
	    newPick = (CodaDurPick)pick.clone();
            newList.add(newPick);
        }
    }
    return newList;
  }

  /**
   * Each width is the preferred pixel width of the column at the same index, and the order must
   * match the model's column switches.
   */
  private void setUpColumnInfos()
  {
    columnInfos = new ArrayList();
    columnInfos.add(new ColumnInfo("Station", 46));
    columnInfos.add(new ColumnInfo("Channel", 46));
    columnInfos.add(new ColumnInfo("Network", 46));
    columnInfos.add(new ColumnInfo("Location", 46));
    columnInfos.add(new ColumnInfo("Type", 33));
    columnInfos.add(new ColumnInfo("Date", 55));
    columnInfos.add(new ColumnInfo("Time", 95));
    columnInfos.add(new ColumnInfo("Use Pick", 33));
  }

  private void jbInit() throws Exception
  {
    Container contentPane = getContentPane();
    contentPane.add(createTablePanel(), BorderLayout.CENTER);
    contentPane.add(createButtonPanel(), BorderLayout.SOUTH);
    this.pack();
    this.centerDialog();
  }

  private JScrollPane createTablePanel()
  {
    // The model reads pickList and columnInfos directly, so both must be set before this line.
    table = new JTable(new PickWeightTableModel());
    table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    for (int i = 0; i < columnInfos.size(); i++)
    {
	    TableColumn column = table.getColumnModel().getColumn(i);
      column.setPreferredWidth(((ColumnInfo)getColumnInfos().get(i)).getWidth());
      // Only the four channel columns (station, channel, network, location) get the renderer that
      // greys out rows which cannot be edited.
      if (i < 4)
      {
          TableEditColorCellRenderer renderer = new TableEditColorCellRenderer();
          column.setCellRenderer(renderer);
      }
    }

    JScrollPane tableScroller = new JScrollPane(table);
    // The column widths add up to 400, so the view is 525 pixels wide; the height grows 11 pixels
    // per pick, so 10 picks give 50 + 110 = 160.
    table.setPreferredScrollableViewportSize(new Dimension(125 + getTotalColumnWidth(), 50 + (11 * pickList.size())));
    return tableScroller;
  }


/**
 * Renders the channel columns, shading rows of picks that came from the caller in light grey and
 * leaving rows of new picks with the normal table background.
 */
class TableEditColorCellRenderer extends DefaultTableCellRenderer
{
    public TableEditColorCellRenderer()
    {
        super();
    }
  
    public Component getTableCellRendererComponent
      (JTable table, Object value, boolean isSelected, boolean hasFocus,
       int row, int column)
    {
        AbstractPick pick = (AbstractPick)pickList.get(row);
        Boolean b = (Boolean)hashMap.get(pick);
        // A pick missing from hashMap gives null and keeps the normal background, the same as a
        // new pick.
        if (b != null && !b.booleanValue())
        {
            setBackground(new Color(230, 230, 230));
        }
        else
        {
            setBackground(UIManager.getColor("Table.background"));
        }
        setFont(UIManager.getFont("Table.font"));

        setValue(value);
        return this;
    }
  
}

  private int getTotalColumnWidth()
  {
	 int total = 0;
    Iterator i = getColumnInfos().iterator();
	 while (i.hasNext())
		total += ((ColumnInfo)i.next()).getWidth();
	 return total;
  }

  private List getColumnInfos()
  {
    return columnInfos;
  }

  private JPanel createButtonPanel()
  {
    JButton cancelButton = createButton("Cancel", "Close the dialog rejecting changes made to the picks.",
                                           true, new CancelButtonAction());
    JButton okButton     = createButton("OK",     "Close the dialog acepting changes made to the picks.",
                                           true, new OkButtonAction());
    JButton newButton = createButton("New Pick", "Add a new pick.",
                                           true, new ActionListener()
                                           {
                                             public void actionPerformed(ActionEvent e)
                                             {
                                               addPick();
                                             }
                                           });
	 JButton deleteButton = createButton("Delete Pick", "Delete the currently selected pick.",
                                           true, new ActionListener()
                                                 {
                                                   public void actionPerformed(ActionEvent e)
                                                   {
                                                     deleteCurrentPick();
                                                   }
                                                 });

    // Enter triggers OK, which goes through the full validation in dispose.
    getRootPane().setDefaultButton(okButton);

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout());
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(0,10,10,10));
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    buttonPanel.add(newButton);
    buttonPanel.add(deleteButton);
    return buttonPanel;
  }

  /**
   * With success false (Cancel) it only hides the dialog; with success true any failed check
   * returns early and leaves the dialog open so the user can keep editing.
   */
  protected void dispose(boolean success)
  {
    if (success)
    {
        // Commits a cell still being edited so its value reaches the model before the weights are
        // written.
        TableCellEditor ed = table.getCellEditor();
        if (ed != null)
            ed.stopCellEditing();
        // Stops here if the user cancels the dialog that asks for missing channel data.
        if (!fillEmptyChannelInfos()) return;
        // Duplicates are reported in a message box and the dialog stays open.
        if (duplicateCheck()) return;
        adjustPickWeights();
        // This is the only place the edited list replaces the caller's list; showDialog returns it
        // once the dialog is hidden.
        staticPickList = pickList;
    }
    dialog.setVisible(false);
    super.dispose(success);
  }

    private void addPick()
    {
        ChannelInfo aChannelInfo;
        // Blank station, channel, network and location strings for the user to fill in; a location
        // check in fillEmptyChannelInfos later decides whether the channel data must be looked up.
        aChannelInfo = new ChannelInfo(0L, "", "", "", "", 0.0d, 10000000000.d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d);
        Pick aPick = new Pick(0.0d, "", aChannelInfo, false, 6);
        // Marking the pick TRUE makes its channel columns editable and not greyed.
        hashMap.put(aPick, new Boolean(true));
        pickList.add(aPick);
        // New picks start unchecked, so they get weight 6 on OK unless the user ticks "Use Pick".
        pickWeights.add(new Boolean(false));
        int index = pickList.size() - 1;
		((PickWeightTableModel) table.getModel()).fireTableRowsInserted(index, index);

    }

    /**
     * Rows are removed from pickList and pickWeights at the same index so the two lists stay
     * aligned.
     */
    private void deleteCurrentPick()
    {
        int index = table.getSelectedRow();
        if (index == -1) return ;
        pickList.remove(index);
        pickWeights.remove(index);
		((PickWeightTableModel) table.getModel()).fireTableRowsDeleted(index, index);
    }

    /**
     * Writes the flags back into the picks: a checked row gets weight code 0 and an unchecked row
     * gets 6, whatever weight it had before.
     */
    private void adjustPickWeights()
    {
        for (int i = 0; i < pickList.size(); i++)
        {
            int weight = 6;
            if ((Boolean)pickWeights.get(i))
            {
                weight = 0;
            }

            Object o;
            o = pickList.get(i);
            if (o instanceof Pick)
            {
                Pick pick = (Pick)o;
                pick.setWeightCode(weight);
            }
            else if (o instanceof CodaDurPick)
            {
                CodaDurPick cDPick = (CodaDurPick)o;
                cDPick.setWeightCode(weight);
            }
        }
    }

    /**
     * First posts a bus message so other parts of the program can fill in the channels lacking a
     * location, then asks the user for any that are still missing.
     */
    private boolean fillEmptyChannelInfos()
    {
	ChannelInfoDef chanDefs = getEmptyChannelInfos(pickList);
	if (chanDefs.size() > 0)
	{
	    MessageBus.postMessage(new PopulateChannelInfosMessage(chanDefs, solution));
	}
	// Drops channels that were filled by the message handling, so the dialog shows only the ones
	// still missing.
	chanDefs.removePopulatedChannels();
	if (chanDefs.size() > 0)
	{
	    PopulateChannelInfoDialog dLog = new PopulateChannelInfoDialog(chanDefs);
	    // Returning false keeps the edit dialog open.
	    if (dLog.isCancelled()) return false;
	}
	return true;
    }
    
    /**
     * Collects the channel of each pick whose channel has no location, together with that pick's
     * time.
     */
    private ChannelInfoDef getEmptyChannelInfos(ArrayList pickList)
    {
	ChannelInfoDef chanDefs = new ChannelInfoDef();
	for (int i = 0; i < pickList.size(); i++)
	{
	    AbstractPick pick = (AbstractPick)pickList.get(i);
	    ChannelInfo cInfo = pick.getChannelInfo();
	    if (cInfo.hasNoLocation())
	    {
		chanDefs.addChannelItem(cInfo, pick.getPickTime());
	    }
	}
	return chanDefs;
    }

    /**
     * Rows come from pickList and pickWeights; columns come from columnInfos.
     */
    @SuppressWarnings("unchecked")
    private class PickWeightTableModel extends AbstractTableModel
    {
        
        public PickWeightTableModel()
        {
            super();
        }

        public String getColumnName(int col)
        {
            return ((ColumnInfo)getColumnInfos().get(col)).getName();
        }
    
        public int getRowCount()
        {
            return pickList.size();
        }

        public int getColumnCount()
        {
            return getColumnInfos().size();
        }

        public Object getValueAt(int row, int col)
        {
            Object thisRowsObject = pickList.get(row);
            if (thisRowsObject instanceof Pick)
            {
                Pick thisRowsPick = (Pick)thisRowsObject;
                switch (col)
                {
                    case 0: return thisRowsPick.getChannelInfo().getStationName();
                    case 1: return thisRowsPick.getChannelInfo().getChannelName();
                    case 2: return thisRowsPick.getChannelInfo().getNetworkName();
                    case 3: return thisRowsPick.getChannelInfo().getLocation();
                    case 4: return thisRowsPick.getPhaseType();
                    case 5: return thisRowsPick.getPickDateAsString();
                    case 6: return thisRowsPick.getPickTimeAsString();
                    // Column 7 and any higher index return the Boolean "Use Pick" flag.
                    default: return pickWeights.get(row);
                }
            }
            else if (thisRowsObject instanceof CodaDurPick)
            {
                CodaDurPick thisRowsPick = (CodaDurPick)thisRowsObject;
                switch (col)
                {
                    case 0: return thisRowsPick.getChannelInfo().getStationName();
                    case 1: return thisRowsPick.getChannelInfo().getChannelName();
                    case 2: return thisRowsPick.getChannelInfo().getNetworkName();
                    case 3: return thisRowsPick.getChannelInfo().getLocation();
                    // Coda-duration picks always show phase type "D".
                    case 4: return "D";
                    case 5: return thisRowsPick.getPickDateAsString();
                    case 6: return thisRowsPick.getPickTimeAsString();
                    default: return pickWeights.get(row);
                }
            }
            else
            {
                return null;
            }
        }

        /**
         * Type, date, time and "Use Pick" can always be edited; the channel columns only for picks
         * added in this dialog.
         */
        public boolean isCellEditable(int row, int col)
        {
            if (col > 3)
                return true;
            AbstractPick pick = (AbstractPick)pickList.get(row);
            Boolean b = (Boolean)hashMap.get(pick);
            if (b != null && b.booleanValue())
            {
                return true;
            }
            else
            {
                return false;
            }
        }

        /**
         * Takes the class from the first row, so column 7 reports Boolean and JTable draws it as a
         * check box.
         */
        public Class getColumnClass(int c)
        {
            return getValueAt(0, c).getClass();
        }

        /**
         * Every edit works on the cloned pick in pickList, never on the caller's pick.
         */
        public void setValueAt(Object value, int row, int col)
        {
            Object objectChanged = pickList.get(row);
            if (objectChanged instanceof Pick)
            {
                Pick pickChanged = (Pick)objectChanged;
                switch (col)
                {
                    case 0: pickChanged.getChannelInfo().setStationName((String)value); break;
                    case 1: pickChanged.getChannelInfo().setChannelName((String)value); break;
                    case 2: pickChanged.getChannelInfo().setNetworkName((String)value); break;
                    case 3: pickChanged.getChannelInfo().setLocation((String)value); break;
                    case 4 : 
                    {
                        String phase = (String)value;
                        // Typing "D" (in any case) turns the row into a CodaDurPick with the same
                        // time, weight code and channel object, put at the same row index.
                        if (phase.equalsIgnoreCase("D"))
                        {
                            CodaDurPick cPick = new CodaDurPick(pickChanged.getPickTime(),
                                                                pickChanged.getWeightCode(),
                                                                pickChanged.getChannelInfo());
                            // The replacement pick takes over the original pick's hashMap flag, so
                            // its channel columns keep the same editability and background.
                            hashMap.put(cPick, hashMap.get(pickChanged));
                            pickList.remove(row);
                            pickList.add(row, cPick);
                        }
                        else
                        {
                            pickChanged.setPhaseType((String)value);
                        }
                        break;
                    }
                    case 5 :
                    {
                        // A new date is joined with the pick's current time string and a new time
                        // with its current date, and both are turned back into seconds.
                        converter.setTimeFromAtlasStrings((String)value, pickChanged.getPickTimeAsString());
                        pickChanged.setPickTime(converter.getTimeInSeconds());
                        break;
                    }
                    case 6 :
                    {
                        converter.setTimeFromAtlasStrings(pickChanged.getPickDateAsString(), (String)value);
                        pickChanged.setPickTime(converter.getTimeInSeconds());
                        break;
                    }
                    case 7 :
                    {
                        // Only the flag changes here; the weight code is written in
                        // adjustPickWeights on OK.
                        pickWeights.set(row, value);
                        break;
                    }
                }
            }
            else if (objectChanged instanceof CodaDurPick)
            {
                CodaDurPick cDPickChanged = (CodaDurPick)objectChanged;
                switch (col)
                {
                    case 0: cDPickChanged.getChannelInfo().setStationName((String)value); break;
                    case 1: cDPickChanged.getChannelInfo().setChannelName((String)value); break;
                    case 2: cDPickChanged.getChannelInfo().setNetworkName((String)value); break;
                    case 3: cDPickChanged.getChannelInfo().setLocation((String)value); break;
                    case 4 : 
                    {
                        String phase = (String)value;
                        // Any phase other than "D" turns the row back into a Pick with that phase,
                        // keeping the time, weight code and channel.
                        if (!phase.equalsIgnoreCase("D"))
                        {
                            Pick pick = new Pick(cDPickChanged.getPickTime(),
                                                 phase,
                                                 cDPickChanged.getChannelInfo(),
                                                 false,
                                                 cDPickChanged.getWeightCode());
                            hashMap.put(pick, hashMap.get(cDPickChanged));
                            pickList.remove(row);
                            pickList.add(row, pick);
                        }
                        break;
                    }
                    case 5 :
                    {
                        converter.setTimeFromAtlasStrings((String)value, cDPickChanged.getPickTimeAsString());
                        cDPickChanged.setPickTime(converter.getTimeInSeconds());
                        break;
                    }
                    case 6 :
                    {
                        converter.setTimeFromAtlasStrings(cDPickChanged.getPickDateAsString(), (String)value);
                        cDPickChanged.setPickTime(converter.getTimeInSeconds());
                        break;
                    }
                    case 7 :
                    {
                        pickWeights.set(row, value);
                        break;
                    }
                }
            }
            // Repaints the cell, including a type cell whose row object was just replaced.
            fireTableCellUpdated(row, col);
        }
    }

  /**
   * Name and preferred pixel width for one table column.
   */
  public class ColumnInfo
  {
    private String name;
    private int width;
    private ColumnInfo(String aName, int aWidth)
    {
      name = aName;
      width = aWidth;
    }

    public String getName()
    {
      return name;
    }

    public int getWidth()
    {
      return width;
    }
  }

    /**
     * Compares every pair of picks once; for each matching pair the first pick's channel is
     * listed, so three picks that clash add three entries and a station can appear more than once
     * in the message.
     */
    private boolean duplicateCheck()
    {
        List duplicatePickOnStations = new ArrayList();
        for (int i = 0; i < pickList.size(); i++)
        {
            AbstractPick pick1 = (AbstractPick)pickList.get(i);
            for (int j = i + 1; j < pickList.size(); j++)
            {
                AbstractPick pick2 = (AbstractPick)pickList.get(j);
                if (pick1.duplicatePickOnStation(pick2))
                {
                    duplicatePickOnStations.add(pick1.getChannelInfo());
                }
            }
        }
        if (duplicatePickOnStations.size() > 0)
        {
            String message = "Duplicate picks (including pick type) found for Station(s):\n";
            for (int i = 0; i < duplicatePickOnStations.size(); i++)
            {
                ChannelInfo channel = (ChannelInfo)duplicatePickOnStations.get(i);
                System.out.println(new StringBuffer("message: ").append(message).toString());
                System.out.println(new StringBuffer("sta: ").append(channel.getStationName()).toString());
                message += new StringBuffer(String.valueOf(channel.getStationString())).append("\n").toString();
            }
            // Returning true after the message makes dispose keep the dialog open.
            javax.swing.JOptionPane.showMessageDialog(this, message, "Duplicate Picks Dialog", JOptionPane.ERROR_MESSAGE); 
            return true;    
        }
        return false;
    }

}
