package ca.syberia.atlas;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.io.FileOutputStream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class HypoInputEditDialog extends LocJDialog
{
    private static boolean success = true;

    private JLabel rowNo;
    private JLabel columnNo;

    private JTextField solutionName = new JTextField("Unnamed");

    private String name;

    private JCheckBox checkbox;

    private JPanel instructionPanel;

    private JScrollPane textPanel;

    private JTextArea textArea;

    private boolean cancelled = false;

    // USER METHODS
    public HypoInputEditDialog(String solnName)
    {
        setModal(true);
        setTitle( "HypoLocator Input File Editor" );
        name = solnName;
        initDialog();
        setButtonValues();

        pack();

        this.centerDialog();
        show();
    }

    private void setButtonValues()
    {
        if (name == null)
        {
            return;
        }
        solutionName.setText(name);
    }


    // USER INTERFACE SETUP
    private void initDialog()
    {
        Container pane = this.getContentPane();
        pane.setLayout(new BorderLayout());
        setResizable(true);

        JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        namePanel.add(new JLabel("Solution: " + name));
        instructionPanel = initInstructionPanel();
        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.add(namePanel, BorderLayout.NORTH);
        topPanel.add(instructionPanel, BorderLayout.SOUTH);

        textPanel = initTextPanel();
        textPanel.setPreferredSize(new Dimension(800, 400));

        JSplitPane splitPane1 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, topPanel, textPanel);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
        JButton button = createButton("Ok", "Click to save changes to input file", true);
        button.addActionListener(new OkButtonAction());
        buttonPanel.add(button);
        getRootPane().setDefaultButton(button);
        button = createButton("Cancel", "Click to cancel", true);
        button.addActionListener(new CancelButtonAction());
        buttonPanel.add(button);

        buttonPanel.setPreferredSize(new Dimension(0, 40)); 

        pane.add(splitPane1, BorderLayout.CENTER);
        pane.add(buttonPanel, BorderLayout.SOUTH);
    }


    private  JPanel initInstructionPanel()
    {
        JPanel main = new JPanel(new MultiBorderLayout());
        JTextArea instructions = new JTextArea("Edit input file carefully!  You are in insert mode; adding text will lengthen the line.\nDo not edit the summary line (line 1) here as all initial conditions may be set in the dialog. " +
        "\nRefer to Hypoinverse documentation before proceeding.");
        instructions.setEditable(false);
        main.add(instructions, BorderLayout.WEST);

        rowNo = new JLabel("Row: ");
        columnNo= new JLabel("Column:   ");
        main.add(rowNo, BorderLayout.EAST);
        main.add(columnNo, BorderLayout.EAST);

        return main;
    }

    private  JScrollPane initTextPanel()
    {
        JPanel main = null;
        String inputString = "noString";
        try
        {
            inputString = Helper.getFileString("HypoAtlasIn");
            textArea = new JTextArea(inputString);
            textArea.addCaretListener(new TextCaretAction());
            textArea.setFont(new Font("Monospaced", 0, 12));
            main = new JPanel();
            main.add(textArea);
        }
        catch (Exception e)
        {
            ErrorDisplay.display("HypoEditDisplay failed with: "+e.getMessage(), "Hypoinverse");
        }
        JScrollPane sPane = new JScrollPane(main);
        return sPane;
    }


    // UI ACCESSORS
    public boolean isCancelled ()
    {
        return !getResult();
    }

    // UI LISTENERS
    private class TextCaretAction implements CaretListener
    {
        public void caretUpdate(CaretEvent e)
        {
            String text = textArea.getText();
            String preText = text.substring(0,e.getDot());

            int index = 0;
            int numNewLines = 0;
            int numChars = 0;
            int colNum = 0;
            while(index >= 0)
            {
                index = preText.indexOf("\n");

                if(index>= 0)
                {
                    numChars +=  index+1;
                    numNewLines++;
                    preText = preText.substring(index+1);
                }
                else
                {
                    colNum = e.getDot()-numChars+1;
                }
            }
            rowNo.setText("Row: " + Integer.toString(numNewLines+1));
            columnNo.setText("Column: " + Integer.toString(colNum) + "  ");
        }
    } 

    protected void dispose(boolean success)
    {
        if (success)
        try {
            saveText();
        } 
        catch (Exception e)
        {
            ErrorDisplay.displayWarning(e);
            return;
        }

        super.dispose(success);
    }

    private void saveText() throws Exception
    {
        FileOutputStream hypoAtlasInput = new FileOutputStream("HypoAtlasIn");
        String text = textArea.getText();
        hypoAtlasInput.write(text.getBytes());
        hypoAtlasInput.close();
    }

}
