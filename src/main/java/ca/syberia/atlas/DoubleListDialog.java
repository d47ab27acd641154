/*
 * Dialog for showing progress: it has two titled lists with a status label between them, a
 * read-only log area, and one button that starts out labelled "Stop". The caller fills the lists
 * from arrays, then moves items between them, sets the status and appends log lines as its work
 * proceeds. Status and log updates are painted at once so they show while the caller is still
 * working. The button's action is left entirely to the caller through setButtonListener or
 * getButton.
 */
package ca.syberia.atlas;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListModel;

public class DoubleListDialog extends LocJDialog {

    private DefaultListModel list1;
    private DefaultListModel list2;
    private JLabel statusText  = new JLabel("Working", JLabel.CENTER);
    private JButton stopButton;
    private JTextArea logArea;
    
    public DoubleListDialog(String parTitle, String parTextAreaTitle, String parList1Title, String parList2Title,
                                Object [] parListData1, Object [] parListData2, boolean modal)
    {
        super();
        
        // Modality must be set before the dialog is shown, so it comes first.
        setModal(modal);
        
        initDialog(parTitle, parTextAreaTitle, parList1Title, parList2Title, parListData1, parListData2);
        
        // pack sizes the dialog from its parts' preferred sizes before centerDialog places it.
        pack();
        centerDialog();
        
        // Closing the window disposes the dialog; no other close handling is registered.
        this.addWindowListener(new DoulbeListListener());
    }
    
    private class DoulbeListListener extends WindowAdapter
    {
        public void windowClosing(WindowEvent event)
        {
            dispose();
        }
    }  
    
    
    /**
     * Builds a titled, scrolling list panel over the given model, so later changes to the model
     * show in the list.
     */
    private JPanel createList(String parListTitle, ListModel parListData)
    {
        JPanel panel = new JPanel(new MultiBorderLayout());
        JLabel listLabel = new JLabel(parListTitle, JLabel.CENTER);
        panel.add(listLabel, MultiBorderLayout.NORTH);
    
        JScrollPane scrollPane = new JScrollPane(new JList(parListData));
        panel.add(scrollPane, MultiBorderLayout.CENTER);
        
        // Sets the scroll pane's size before the panel's preferred height is read.
        scrollPane.setPreferredSize(new Dimension(200, 200));
    
        int prefHeight = (int) panel.getPreferredSize().getHeight();
        // Keeps the computed height but asks for zero width, so the layout decides how wide the
        // panel is.
        panel.setPreferredSize(new Dimension(0, prefHeight));
        
        return panel;
    }
    
    /**
     * Copies the array into a new model in order; a null array gives an empty list.
     */
    private DefaultListModel createListModel(Object [] parListData)
    {
        DefaultListModel data =  new DefaultListModel();
        
        if (parListData != null)
        {
            for (int index = 0; index  < parListData.length; index++)
                data.addElement(parListData[index]);
                
            return data;
        } else
            return data;
    }
    
    
    
    private void initDialog(String parTitle, String parTextAreaTitle, String parList1Title, String parList2Title,
                                Object [] parListData1, Object [] parListData2)
    {
        setTitle(parTitle);
                
        Container contentPane = getContentPane();
        contentPane.setLayout(new MultiBorderLayout());
                            
        this.setResizable(true);
        
        list1 = createListModel(parListData1);
        list2 = createListModel(parListData2);
        
    
        JPanel list1Panel = createList(parList1Title, list1);
         
        JPanel list2Panel = createList(parList2Title, list2);
        
        JPanel status2Panel = new JPanel(new MultiBorderLayout());
        JLabel statusLabel = new JLabel("Status", JLabel.CENTER);
        status2Panel.add(statusLabel, MultiBorderLayout.NORTH);
        // statusText starts as "Working" until setStatus replaces it.
        status2Panel.add(statusText, MultiBorderLayout.NORTH);
        status2Panel.setPreferredSize(new Dimension(100, 200));
            
        JPanel listsPanel = new JPanel();
        

        ColumnLayout columnLayout = new ColumnLayout(3);
        
        int [] columnWidths = new int [3];
        columnWidths[0] = -1;
        columnWidths[1] = 0;
        columnWidths[2] = -1;
        // The list columns get -1 and the status column between them gets 0.
        columnLayout.setColumnWidths(columnWidths);
            
        listsPanel.setLayout(columnLayout);
        listsPanel.add(list1Panel);
        listsPanel.add(status2Panel);
        listsPanel.add(list2Panel);
        
        
        contentPane.add(listsPanel, MultiBorderLayout.NORTH);
        

        
        // parTextAreaTitle is the starting text of the log area; later log text is appended after
        // it.
        logArea = new JTextArea(parTextAreaTitle, 5, 35);
 
        logArea.setEditable(false);
        
        
        JScrollPane scrollPaneForLog = new JScrollPane(logArea);
        contentPane.add(scrollPaneForLog, MultiBorderLayout.CENTER);
                
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        
        // The single button is kept so its text and listeners can be changed later.
        stopButton = createButton("Stop", "Click to stop", true);
        buttonPanel.add(stopButton);
        contentPane.add(buttonPanel, MultiBorderLayout.SOUTH);

    }
    
    
    public boolean removeList1(Object parObject)
    {
        // Removes the first equal element only; returns false if it is not in the list.
        return list1.removeElement(parObject);
    }
        
    public boolean removeList2(Object parObject)
    {
        return list2.removeElement(parObject);
    }
        
    public void addEndList1(Object parObject)
    {
        list1.addElement(parObject);
    }
    
    
    public void addTopList1(Object parObject)
    {
        // Inserts at index 0, so the item shows at the top of the list.
        list1.add(0, parObject);
    }
    
        
    public void addEndList2(Object parObject)
    {
        list2.addElement(parObject);
    }
            
    public void addTopList2(Object parObject)
    {
        list2.add(0, parObject);
    }
    
      
    public Object [] getList1()
    {
        // Returns a new array in display order, so changing it does not change the list.
        return list1.toArray();
    }
            
    public Object [] getList2()
    {
        return list2.toArray();
    }
    
    
    public void setStatus(String parStatus)
    {
        statusText.setText(parStatus);
        // Painted synchronously so the new status shows even while the calling code is holding the
        // event thread.
        statusText.paintImmediately(0, 0, statusText.getWidth(), statusText.getHeight());
    }
    
    
    public void appendLogText(String logText, String newline)
    {
        // The caller supplies the line ending, so passing an empty string keeps the next text on
        // the same line.
        logArea.append(logText+newline);
        
        logArea.paintImmediately(0, 0, logArea.getWidth(), logArea.getHeight());
    }
        
    
    public void setButtonText(String parButtonTitle, String parToolTip)
    {
        stopButton.setText(parButtonTitle);
        stopButton.setToolTipText(parToolTip);
    }
    
    public void setButtonListener(ActionListener l)
    {
        // Adds to any listeners already present, so calling this twice makes both run on each
        // click.
        stopButton.addActionListener(l);
    }
    
    public JButton getButton()
    {
        return stopButton;
    }
}
