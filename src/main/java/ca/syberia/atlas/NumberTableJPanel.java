/*
 * Panel for editing a list of Doubles in a two-column table of row index and value, with Delete
 * and Add buttons below. The table model reads the panel's numbers list directly, so every change
 * made by the buttons or by setList is seen through it. The button actions change the list and
 * then fire a full tableChanged so the table picks up the new row count. getNumbers ends any edit
 * in progress first and returns the internal list itself.
 */
package ca.syberia.atlas;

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
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class NumberTableJPanel extends JPanel
{
	/**
	 * Every element must be a Double, because getValueAt casts it; the constructor and setList
	 * copy the caller's list into a new Vector.
	 */
	private List numbers = new Vector();
	private JTable numberTable;

	public NumberTableJPanel()
	{
		initGui();
	}

	public NumberTableJPanel(List list)
	{
		numbers = new Vector(list);
		initGui();
	}

	/**
	 * If table is already created, refresh it.
	 * @param   list    list of new numbers
	 */
	public void setList(List list)
	{
		numbers = new Vector(list);
		if (numberTable != null)
			numberTable.tableChanged(
					new TableModelEvent(numberTable.getModel()));
	}

	public List getNumbers()
	{
		// Commits an edit still open in a cell, so the returned list holds the value the user
		// typed.
		stopCellEditing();

		return numbers;
	}

	private void initGui()
	{
		numberTable = createTable(new NumberTableModel());

		setLayout(new MultiBorderLayout());

		JScrollPane scroll = new JScrollPane(numberTable);
		scroll.setVerticalScrollBarPolicy(
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		add(scroll, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
		JButton button;

		// Delete
		button = createButton("Delete", "Delete selected value", true);
		button.addActionListener(new DeleteButtonAction());
		buttonPanel.add(button);

		button = createButton("Add", "Add value", true);
		button.addActionListener(new AddButtonAction());
		buttonPanel.add(button);

		buttonPanel.setPreferredSize(new Dimension(0, 40));
		add(buttonPanel, BorderLayout.SOUTH);
	}

	private JTable createTable(TableModel model)
	{
		JTable table = new JTable(model);

		TableColumn column = table.getColumnModel().getColumn(0);

		column.setPreferredWidth(20);

		column = table.getColumnModel().getColumn(1);
		column.setPreferredWidth(100);

		table.setPreferredScrollableViewportSize(new Dimension(200, 75));
		table.setColumnSelectionAllowed(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		return table;
	}

	private class DeleteButtonAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			int index = numberTable.getSelectedRow();
			if (index < 0)
				return;

			// Closes the editor on the row being removed before the list shrinks under it.
			if (numberTable.getEditingRow() == index)
				stopCellEditing();

			numbers.remove(index);

			numberTable.tableChanged(
					new TableModelEvent(numberTable.getModel()));

			// Keeps the selection at the same index, which now holds the next row; for example,
			// deleting row 2 of 3 leaves 2 rows and no selection.
			if (index < numberTable.getRowCount())
				numberTable.setRowSelectionInterval(index, index);
		}
	}

	private class AddButtonAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// The new 0.0 goes just after the selected row, or at the end when nothing is
			// selected; for example, with 3 values and no selection it is inserted at index 3, and
			// with row 0 selected at index 1.
			int index = numberTable.getSelectedRow();
			if (index < 0)
				index = numbers.size() - 1;

			index++;

			numbers.add(index, new Double(0.0));

			numberTable.setEditingColumn(1);
			numberTable.setEditingRow(index);

			numberTable.tableChanged(
					new TableModelEvent(numberTable.getModel()));
		}
	}

	private JButton createButton(String name, String bTip, boolean etched)
	{
		// etched chooses an etched rather than an empty border as the second border given to
		// ReactiveJButton.
		JButton aButton = new ReactiveJButton(
				BorderFactory.createRaisedBevelBorder(),
				(etched) ? BorderFactory.createEtchedBorder()
						: BorderFactory.createEmptyBorder());

		aButton.setText(name);
		aButton.setToolTipText(bTip);
		aButton.setPreferredSize(new Dimension(50, 20));

		return (aButton);
	}

	public class NumberTableModel extends AbstractTableModel
	{
		// NOTE: adjust columns in createTable method
		private final String[] columnNames =
		{
				"Index",
				"Value",
		};

		public String getColumnName(int col)
		{
			return columnNames[col].toString();
		}

		public int getRowCount()
		{
			return numbers.size();
		}

		public int getColumnCount()
		{
			return columnNames.length;
		}

		public Object getValueAt(int row, int col)
		{
			// The index column shows the row number; the value column shows text with one to four
			// decimals, such as 2 as "2.0" and 1.23456 as "1.2346".
			if (col == 0)
				return new Integer(row);
			else
			{
				DecimalFormat decimalFormat = new DecimalFormat("#0.0###");

				return decimalFormat.format((Double)numbers.get(row));
			}
		}

		public boolean isCellEditable(int row, int col)
		{
			if (col == 1)
				return true;
			else
				return false;
		}

		/**
		 * Uses a default-locale DecimalFormat, which parses the leading number of the text, so
		 * "3.5x" gives 3.5; text with no leading number throws ParseException.
		 */
		protected Double parseStringToDouble(String aString) throws ParseException
		{
			DecimalFormat decimalFormat = new DecimalFormat();

			return new Double(decimalFormat.parse(aString).doubleValue());
		}

		/**
		 * Accepts a Double, a numeric String or an Integer; a String that fails to parse or any
		 * other type leaves the stored value unchanged, yet the cell-updated event is still fired.
		 */
		public void setValueAt(Object value, int row, int col)
		{
			if (value instanceof Double)
				numbers.set(row, value);
			else if (value instanceof String)
			{
				try
				{
					DecimalFormat decimalFormat = new DecimalFormat();

					numbers.set(row, parseStringToDouble((String)value));
				}
				catch (ParseException ex)
				{
				}
			}
			else if (value instanceof Integer)
				numbers.set(row, new Double(((Integer)value).doubleValue()));

			fireTableCellUpdated(row, col);
		}
	}

	/**
	 * Ends any cell editing in progress, keeping the edited value.
	 */
	public void stopCellEditing()
	{
		// The editor is null when no cell is being edited, so nothing needs stopping.
		TableCellEditor editor = numberTable.getCellEditor();
		if (editor != null)
			editor.stopCellEditing();
	}
}
