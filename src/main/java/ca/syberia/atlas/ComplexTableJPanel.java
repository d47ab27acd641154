/*
 * Panel for editing a list of Complex values in a two-column table of real and imaginary parts,
 * with Delete and Add buttons beneath it. The table model reads and writes the panel's numbers
 * list directly, so the buttons change the list and then tell the table to reload. Edits parse the
 * typed text and overwrite the matching part of the Complex in place, and getNumbers commits any
 * open edit before returning the live list.
 */
package ca.syberia.atlas;

import ca.syberia.math.Complex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class ComplexTableJPanel extends JPanel {
    /**
     * Backing list for the table model; row i shows element i.
     */
    private List numbers = new Vector();
    private JTable numberTable = null;
    
    public ComplexTableJPanel() {
	initGui();
    }
    
    public ComplexTableJPanel(List list) {
	// Copied into a new Vector, so adding or deleting rows leaves the caller's list unchanged,
	// although the Complex elements are shared and edited in place.
	numbers = new Vector(list);
	initGui();
    }
        
    public void setList(List list) {
	numbers = new Vector(list);
	if (numberTable != null) numberTable.tableChanged(new TableModelEvent(numberTable.getModel()));
    }
    
    public List getNumbers() { 
	// Commits an edit still in progress so its value is in the list before the list is returned.
	stopCellEditing();
	return numbers;
    }
        
    private void initGui() {
	numberTable = createTable(new NumberTableModel());
	
	setLayout(new MultiBorderLayout());
	JScrollPane scroll = new JScrollPane(numberTable);
	scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
	add(scroll, BorderLayout.CENTER);
	
	JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,10,5));
	JButton button;
	
	button = createButton("Delete","Delete selected value", true);
	button.addActionListener(new DeleteButtonAction());
	buttonPanel.add(button);
	
	button = createButton("Add","Add value", true);
	button.addActionListener(new AddButtonAction());
	buttonPanel.add(button);
	
	buttonPanel.setPreferredSize(new Dimension(0,40));
	
	add(buttonPanel,BorderLayout.SOUTH);
    }
        
    private JTable createTable(TableModel model) {
	JTable table = new JTable(model);
	
	TableColumn column = table.getColumnModel().getColumn(0);
	column.setPreferredWidth(100);
	
	column = table.getColumnModel().getColumn(1);
	column.setPreferredWidth(100);
	
	table.setPreferredScrollableViewportSize(new Dimension(200, 75));
	table.setColumnSelectionAllowed(false);
	table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	
	return table;
    }
        
    
    private class DeleteButtonAction implements ActionListener {
	public void actionPerformed(ActionEvent e) {
	    
	    int index = numberTable.getSelectedRow();
	    if (index < 0) return;
	    // Commits an open edit on that row before the row is removed, so the editor is not left
	    // pointing at a stale row.
	    if (numberTable.getEditingRow() == index) stopCellEditing();
	    numbers.remove(index);
	    numberTable.tableChanged(new TableModelEvent(numberTable.getModel()));
	    // Selects the row that moved up into the deleted slot, if there is one, so repeated Delete
	    // clicks remove consecutive rows.
	    if (index < numberTable.getRowCount()) numberTable.setRowSelectionInterval(index, index);
	}
    }
    
    private class AddButtonAction implements ActionListener {
	public void actionPerformed(ActionEvent e) {
	    int index = numberTable.getSelectedRow();
	    
	    // With no selection the new value goes at the end; otherwise it goes right after the
	    // selected row.
	    if (index < 0) {
		index = numbers.size()-1;
	    }
	    
	    index++;
	    
	    numbers.add(index, new Complex());
	    numberTable.setEditingColumn(1);
	    numberTable.setEditingRow(index);
	    
	    // A full table-changed event is needed because the row count changed, not just one cell.
	    numberTable.tableChanged(new TableModelEvent(numberTable.getModel()));
	}
    }
    
    private JButton createButton(String name,String bTip, boolean etched) {
 	JButton aButton = new ReactiveJButton(BorderFactory.createRaisedBevelBorder(),
 					      etched ? BorderFactory.createEtchedBorder() : BorderFactory.createEmptyBorder());
 	aButton.setText(name);
 	aButton.setToolTipText(bTip);
	aButton.setPreferredSize(new Dimension(50,20));
	
 	return aButton;
    }
    
    public class NumberTableModel extends AbstractTableModel {
	private final String[] columnNames = {"Real","Imaginary"};
	
	public String getColumnName(int col) {
	    return columnNames[col].toString();
	}
	
	public int getRowCount() {
	    return numbers.size();
	}

	public int getColumnCount() {
	    return 2;
	}

	public Object getValueAt(int row, int col) {	    
	    Complex value = (Complex)numbers.get(row);
	    
	    // Shows at least one and at most four decimals: 2 shows as 2.0 and 1.23456 as 1.2346.
	    DecimalFormat decimalFormat = new DecimalFormat("#0.0###");
	    if(col==0) return decimalFormat.format(value.getReal());
	    else return decimalFormat.format(value.getImag());
	}
	
	public boolean isCellEditable(int row, int col) {
	    return true;
	}
		
	protected double parseStringToDouble(String aString) throws ParseException {
	    DecimalFormat decimalFormat = new DecimalFormat();
	    return  decimalFormat.parse(aString).doubleValue();
	}

	public void setValueAt(Object value, int row, int col) {

	    double newValue = 0.;
	    // Accepts a Double, Integer or String; any other value type leaves newValue at 0.
	    if (value instanceof Double) {
		newValue = ((Double)value).doubleValue();
	    }
	    else if (value instanceof String) {
		try {
		    DecimalFormat decimalFormat = new DecimalFormat();
		    // Parsed with a default-locale DecimalFormat, which reads only the leading number, so
		    // text such as 1.5abc gives 1.5.
		    newValue = parseStringToDouble((String)value);
		}
		catch (ParseException e) {
		    // unparsable input is stored as 0
		}
	    }
	    else if (value instanceof Integer) {
		newValue = ((Integer)value).doubleValue();
	    }      
		
	    Complex oldValue = (Complex)numbers.get(row);
	    
	    // Column 0 is the real part, and any other column is the imaginary part.
	    if(col==0) oldValue.setReal(newValue);
	    else oldValue.setImag(newValue);
	    
	    fireTableCellUpdated(row, col);	    
	}
    }
    
    public void stopCellEditing() {
	TableCellEditor editor = numberTable.getCellEditor();
	
	// getCellEditor is null when no cell is being edited, so this does nothing then.
	if (editor != null) editor.stopCellEditing();
    }
}
