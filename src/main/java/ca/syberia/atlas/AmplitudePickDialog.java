/*
 * Lets the user edit a list of peak amplitude picks in a table, then returns either the edited
 * list or the caller's unchanged list. showDialog stores the caller's list in static fields, and
 * the modal dialog works on a clone of it. Three structures run in parallel: the clone,
 * pickWeights with each row's Use Pick flag, and hashMap, which marks which picks may have their
 * channel columns edited. Only when OK passes the channel-info and duplicate checks does dispose
 * turn the flags into weight codes and place the clone in staticPickList, which showDialog then
 * hands back.
 */
package ca.syberia.atlas;

import ca.syberia.atlas.message.MessageBus;
import ca.syberia.atlas.message.PopulateChannelInfosMessage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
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
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class AmplitudePickDialog extends LocJDialog implements PickWeight
{
	private static final String TITLE = "Amplitude Editor";
	
	/**
	 * Static state shared between showDialog and the dialog instance: dispose hides this dialog,
	 * and solution is sent along when empty channel infos are filled in.
	 */
	private static AmplitudePickDialog dialog;
	private static PeakAmpPickList staticPickList;
	private static Solution solution;

	private PeakAmpPickList pickList;
	
	// This keeps track of whether a pick weight is in use or not.
	private List pickWeights;	
	/**
	 * Column header names and preferred widths, in table column order; both the table model and
	 * the table sizing index into this list.
	 */
	private List columnInfos;

	private JTable table;

	private AtlasDateTimeConverter converter = new AtlasDateTimeConverter();

	/**
	 * Maps each pick to whether its station, channel, network and location cells may be edited:
	 * false for picks loaded from the caller, true for picks added in this dialog.
	 */
	private HashMap hashMap;
	
	public static PeakAmpPickList showDialog(PeakAmpPickList aPickList, Solution soln)
	{
		staticPickList = aPickList;
		solution = soln;

		// The dialog is modal, so setVisible blocks here and the lines below run only after the
		// user has closed it.
		dialog = new AmplitudePickDialog(aPickList);
		dialog.setResizable(true);
		dialog.setVisible(true);
		
		//the next 3 statements are here to demonstrate
		//a difference in behaviour between the "this"
		//pick list and the "static" pick list
		
		//note that when a pick is added
		//staticPickList.size() > aPickList.size()
		//but no change is made to the "this" pick list.
		
		//the "this" pick list is either replaced
		//or its pick count remains unchanged.
		int firstThis = staticPickList.getPickCount();
		int firstStatic = aPickList.getPickCount();
		
		// On OK, dispose has replaced staticPickList with the edited clone; on cancel it still
		// holds the caller's list, so either way it is the result. Setting the static to null then
		// drops the reference.
		aPickList = staticPickList;
		staticPickList = null;
		
		return aPickList;
	}

	private AmplitudePickDialog(PeakAmpPickList aPickList)
	{
		setModal(true);
		setSize(600,400);
		setResizable(true);
		setTitle(TITLE);
		
		// Editing a clone leaves the caller's list untouched if the user cancels.
		PeakAmpPickList newList = (PeakAmpPickList)aPickList.clone();

		// hashMap must exist before setPickList runs, because setPickList fills it.
		hashMap = new HashMap();
		
		setPickList(newList);
		setUpColumnInfos();

		try 
		{
			jbInit();
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	private void setPickList(PeakAmpPickList aPickList)
	{
		pickList = aPickList;
		pickWeights = new ArrayList();

		for (int i=0; i<pickList.getPickCount(); i++)
		{
			//a weight of 0 indicates that the pick is used
			int weight = 6;
			PeakAmpPick pick = pickList.getPick(i);
			hashMap.put(pick,new Boolean(false));
			// The starting value of 6 is always overwritten here, and any code other than 0
			// becomes an unchecked flag.
			weight = pick.getWeightCode();
			
			boolean haveWeight = false;
			
			if (weight == 0) haveWeight = true;
			
			pickWeights.add(new Boolean(haveWeight));
		}
	}
	private void setUpColumnInfos()
	{
		columnInfos = new ArrayList();

		// notice that the reason for these is to set
		// the table's column widths.
		// they also store the names of the column headers
		// but these column headers are also generated
		// when the JTable is instantiated
		
		columnInfos.add(new ColumnInfo("Station",46));
		columnInfos.add(new ColumnInfo("Channel",46));
		columnInfos.add(new ColumnInfo("Network",46));
		columnInfos.add(new ColumnInfo("Location",46));
		columnInfos.add(new ColumnInfo("Date1",55));
		columnInfos.add(new ColumnInfo("Time1",95));
		columnInfos.add(new ColumnInfo("Amp1",46));
		columnInfos.add(new ColumnInfo("Date2",55));
		columnInfos.add(new ColumnInfo("Time2",95));
		columnInfos.add(new ColumnInfo("Amp2",46));
		columnInfos.add(new ColumnInfo("Use Pick",33));
	}

	private void jbInit() throws Exception 
	{

		Container contentPane = getContentPane();
		
		contentPane.add(this.createTablePanel(), "Center");
		
		contentPane.add(createButtonPanel(), "South");
		
		this.pack();
		centerDialog();
	}
	
	private JScrollPane createTablePanel()
	{
		
		table = new JTable(new PickWeightTableModel());

		// 0 is ListSelectionModel.SINGLE_SELECTION, so deleteCurrentPick only ever deals with one
		// selected row.
		table.getSelectionModel().setSelectionMode(0);

		for (int i=0; i< columnInfos.size(); i++)
		{
			TableColumn column = table.getColumnModel().getColumn(i);
			column.setPreferredWidth(((ColumnInfo)getColumnInfos().get(i)).getWidth());
			// The first four columns are the channel identity columns; they are greyed out for
			// picks that may not edit them.
			if (i < 4)
			{
				TableEditColorCellRenderer renderer = new TableEditColorCellRenderer();
				column.setCellRenderer(renderer);
			}
		}

		JScrollPane tableScroller = new JScrollPane(table);
		// The current column widths add up to 609, so the viewport is 784 pixels wide. Its height
		// grows by 11 per pick; ten picks, for example, give 160.
		table.setPreferredScrollableViewportSize(new Dimension(175 + getTotalColumnWidth(), 
															   (50 + 11*pickList.getPickCount()))
		);

		return tableScroller;
	}

	class TableEditColorCellRenderer extends DefaultTableCellRenderer
	{
		public TableEditColorCellRenderer()
		{
			super();
		}

		public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column)
		{
			// picks that are marked as not editable are shown greyed out
			PeakAmpPick pick = pickList.getPick(row);
			Boolean b = (Boolean)hashMap.get(pick);
			// Only picks mapped to false are greyed; added picks, mapped to true, and unmapped
			// picks get the normal table background.
			if ((b != null) && (b.booleanValue() == false))
			{
				setBackground(new Color(230,230,230));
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
		for (Iterator i = getColumnInfos().iterator(); i.hasNext();)
		{
			total += ((ColumnInfo)i.next()).getWidth();
		}
		return total;
	}

	private List getColumnInfos()
	{
		return columnInfos;
	}

	private JPanel createButtonPanel()
	{
		JButton cancelButton 
			= createButton("Cancel",
						   "Close the dialog rejecting changes made to the amplitudes.",
						   true,
						   new CancelButtonAction()
		);

		JButton okButton 
			= createButton("OK",
						   "Close the dialog acepting changes made to the amplitudes.",
						   true,
						   new OkButtonAction()
		);
		
		JButton newButton 
			= createButton("New Amplitude", 
						   "Add a new phase.", 
						   true, 
						   new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				addPick();
			}
		});
		
		JButton deleteButton 
			= createButton("Delete Amplitude", 
						   "Delete the currently selected phase.",
						   true,
						   new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				deleteCurrentPick();
			}
		});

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

	protected void dispose(boolean success)
	{
		if (success)
		{
			// In order to be sure that the new value are in the
			// field it is necessary to stop the cell edit.
			TableCellEditor ed = table.getCellEditor();
			// Commits any edit still in progress in a cell, so its value reaches the model before
			// the checks run and the weights are applied.
			if (ed != null) ed.stopCellEditing();

			// fill in missing channel infos and reject duplicate picks
			if (!fillEmptyChannelInfos())
				return;
			if (duplicateCheck())
				return;
			
			adjustPickWeights();
			
			// Publishes the edited clone as the result that showDialog reads.
			staticPickList = pickList;
		}

		dialog.setVisible(false);

		super.dispose(success);
	}
	
	private void addPick()
	{
		// The new pick starts with an empty channel identity, which the user types into the
		// editable first four columns.
		ChannelInfo aChannelInfo = new ChannelInfo(
			0L,
			"",
			"",
			"",
			"",
			0.0,
			1e10,
			0.0,
			0.0,
			0.0,
			0.0,
			0.0
		);
		PeakAmpPick aPick 
			= new PeakAmpPick(
				0.0,
				0.0,
				0.0,
				0.0,
				0.0, 
				aChannelInfo,
				6
			);
		// This has to be put in the hashtable first
		// in case the fireTableInsertedRow causes
		// the cell renderers to have to render a table cell.
		// At that point the backing model has a row for
		// the ChannelInfo.

		// a value set to this object in the has table
		// means that the pick is allowed to be edited.
		hashMap.put(aPick, new Boolean(true));
		pickList.addPick(aPick);

		// Each new row starts unchecked, matching weight code 6, and pickWeights stays the same
		// length as pickList.
		this.pickWeights.add(new Boolean(false));
		int index = pickList.getPickCount() - 1;
		((PickWeightTableModel)table.getModel()).fireTableRowsInserted(index, index);
	}

	private void deleteCurrentPick()
	{
		int index = table.getSelectedRow();
		// -1 means no row is selected, so nothing is deleted.
		if (index == -1) return;

		pickList.removePick(index);
		// The flag is removed at the same index so that rows and flags stay aligned.
		pickWeights.remove(index);
		((PickWeightTableModel)table.getModel()).fireTableRowsDeleted(index, index);
	}

	private void adjustPickWeights()
	{
		//populate the PickList with pickWeights for each pick
		for (int i=0; i<pickList.getPickCount(); i++)
		{
			//a weight of 0 indicates the pick is used
			int weight = 6;
			// Turns the Use Pick flag back into a code: checked gives 0 and unchecked gives 6,
			// replacing whatever code the pick had before.
			if (((Boolean)pickWeights.get(i)).booleanValue()) weight = 0;
			Object o = pickList.getPick(i);
			if (o instanceof PeakAmpPick)
			{
				PeakAmpPick pick = (PeakAmpPick)o;
				pick.setWeightCode(weight);
			}
		}
	}

	private class PickWeightTableModel extends AbstractTableModel
	{

		public PickWeightTableModel()
		{
		}

		public String getColumnName(int col)
		{
			return ((ColumnInfo)getColumnInfos().get(col)).getName();
		}
		public int getRowCount()
		{
			return pickList.getPickCount();
		}

		public int getColumnCount()
		{
			return getColumnInfos().size();
		}

		public Object getValueAt(int row, int col)
		{
			// Table rows match pickList indices one to one.
			Object thisRowsObject = pickList.getPick(row);
			
			if (!(thisRowsObject instanceof PeakAmpPick)) return null;
			
			PeakAmpPick thisRowsPick = (PeakAmpPick)thisRowsObject;
			
			switch (col)
			{
				case 0 : return thisRowsPick.getChannelInfo().getStationName();
				case 1 : return thisRowsPick.getChannelInfo().getChannelName();
				case 2 : return thisRowsPick.getChannelInfo().getNetworkName();
				case 3 : return thisRowsPick.getChannelInfo().getLocation();
				case 4 : return thisRowsPick.getDateAmplitude1AsString();
				case 5 : return thisRowsPick.getTimeAmplitude1AsString();
				case 6 : 
				{
					return thisRowsPick.getAmplitude1AsString("####.####");
				}
				case 7 : return thisRowsPick.getDateAmplitude2AsString();
				case 8 : return thisRowsPick.getTimeAmplitude2AsString(); 
				case 9 : 
				{
					return thisRowsPick.getAmplitude2AsString("####.####");
				}
				// Returns the Boolean flag itself, so getColumnClass reports Boolean for this
				// column and the table shows a check box.
				case 10 : return (pickWeights.get(row));
			}
			return null;
		}

		public boolean isCellEditable(int row, int col)
		{
			// The date, time, amplitude and Use Pick columns are always editable; the identity
			// columns are editable only for picks mapped to true.
			if(col > 3) return true;
			
			PeakAmpPick pick = pickList.getPick(row);
			Boolean b = (Boolean)hashMap.get(pick);
			
			if ( b == null || b.booleanValue() == false)
			{
				return false;
			}
			return true;
		}

		public Class getColumnClass(int c)
		{
			// Column classes are taken from the first row's values; that is how the String columns
			// are told apart from the Boolean Use Pick column.
			return getValueAt(0, c).getClass();
		}
		
		public void setValueAt (Object value, 
								int row, 
								int col)
		{
			PeakAmpPick pickChanged = pickList.getPick(row);

			switch (col)
			{
				case 0 : 
					pickChanged.getChannelInfo().setStationName((String)value); 
					break;
				case 1 : 
					pickChanged.getChannelInfo().setChannelName((String)value); 
					break;
				case 2 : 
					pickChanged.getChannelInfo().setNetworkName((String)value); 
					break;
				case 3 : 
					pickChanged.getChannelInfo().setLocation((String)value); 
					break;
				case 4 : 
					// Dates and times are converted as a pair: the edited string is combined with
					// the pick's other current date or time string to produce seconds.
					converter.setTimeFromAtlasStrings((String)value, 
													  pickChanged.getTimeAmplitude1AsString());
					pickChanged.setTimeAmplitude1(converter.getTimeInSeconds());
					break;
				case 5 : 
					converter.setTimeFromAtlasStrings(pickChanged.getDateAmplitude1AsString(), 
													  (String)value);
					pickChanged.setTimeAmplitude1(converter.getTimeInSeconds());
					break;
				case 6 : 
					try
					{
						pickChanged.setAmplitude1((String)value);
					}
					catch(ParseException e)
					{
						// A parse failure only shows an error message; the cell is still refreshed
						// below.
						ErrorDisplay.display("The amplitude string cannot be parsed.",
											 "Amplitude Error");
					}
					break;
				case 7 :
					converter.setTimeFromAtlasStrings((String)value, 
													  pickChanged.getTimeAmplitude2AsString());
					pickChanged.setTimeAmplitude2(converter.getTimeInSeconds());
					break;
				case 8 : 
					converter.setTimeFromAtlasStrings(pickChanged.getDateAmplitude2AsString(), 
													  (String)value);
					pickChanged.setTimeAmplitude2(converter.getTimeInSeconds());
					break;
				case 9 :
					try
					{
						pickChanged.setAmplitude2((String)value);
					}
					catch (ParseException e)
					{
						ErrorDisplay.display("The amplitude string cannot be parsed.",
											 "Amplitude Error");
					}
					break;
				case 10 : 
				{
					// value is the Boolean from the check box; it becomes a weight code only when
					// OK is accepted.
					pickWeights.set(row, value);
					break;
				}
			}
			// This will cause the table to be repainted
			// on the cell.
			fireTableCellUpdated(row, col);
		}
	}
	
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
	 * Returns true when two or more picks share a channel, after showing an error that lists each
	 * such station.channel; a true result keeps the dialog open. A channel already in dupChannels
	 * is skipped, as decided by the list's contains.
	 */
	private boolean duplicateCheck()
	{
		ArrayList dupChannels = new ArrayList();

		boolean retVal = false;
		
		for (int i = 0; i < pickList.getPickCount(); i++)
		{
			PeakAmpPick pick = pickList.getPick(i);
			
			ChannelInfo cInfo = pick.getChannelInfo();
			List dupPicks = pickList.getAllPicksOfChannel(cInfo);
			
			if (dupChannels.contains(cInfo)) continue;
			
			for (int j = 0; j < dupPicks.size(); j++)
			{
				PeakAmpPick dupPick = (PeakAmpPick)dupPicks.get(j);
				// A pick is always among its own channel's picks, so only the other picks count as
				// duplicates.
				if (dupPick == pick) continue;
				
				dupChannels.add(cInfo);
				break;
			}
		}
		
		if (dupChannels.size() > 0)
		{
			String message = "Duplicate Picks Found for Channel(s):\n";
			for (int i = 0; i < dupChannels.size(); i++)
			{
				ChannelInfo cInfo = (ChannelInfo)dupChannels.get(i);
				message += cInfo.getStationName() + "." +
						   cInfo.getChannelName() + "\n";
			}
			
			JOptionPane.showMessageDialog(this,
										  message,
										  "Duplicate Picks Dialog",
										  JOptionPane.ERROR_MESSAGE);
			
			retVal = true;
		}
		
		return retVal;
	}
	
	private boolean fillEmptyChannelInfos()
	{
		// Collects the channel of every pick whose channel info has no location, paired with that
		// pick's time.
		ChannelInfoDef chanDefs = getEmptyChannelInfos(pickList);
		
		if (chanDefs.size() > 0)
		{
			// Posts a request, carrying the solution, to fill in these channels;
			// removePopulatedChannels then drops any entries that now have data.
			MessageBus.postMessage(new PopulateChannelInfosMessage(chanDefs, 
																   solution)
			);
		}
		
		chanDefs.removePopulatedChannels();
		
		if (chanDefs.size() > 0)
		{
			// Channels that are still empty are shown to the user; cancelling that dialog cancels
			// the OK.
			PopulateChannelInfoDialog dLog = new PopulateChannelInfoDialog(chanDefs);
			if (dLog.isCancelled()) return false;
		}
		
		return true;
	}
	
	private ChannelInfoDef getEmptyChannelInfos(PeakAmpPickList pickList)
	{
		ChannelInfoDef cDefs = new ChannelInfoDef();
	
		for (int i = 0; i < pickList.getPickCount(); i++)
		{
			PeakAmpPick pick = pickList.getPick(i);
			ChannelInfo cInfo = pick.getChannelInfo();
			if (cInfo.hasNoLocation())
			{
				cDefs.addChannelItem(cInfo, pick.getPickTime());
			}
		}
		
		return cDefs;
	}
}
