/*
 * Modal dialog with a scrolling text area, capped at a set number of characters, for editing a
 * comment string. Because the dialog is modal, the constructor does not return until the dialog
 * closes, after which the caller reads getComment and isCancelled. The text is copied into comment
 * only through dispose(true), so cancelling leaves the original string in place.
 */
package ca.syberia.atlas;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * <p>Overview:</p>
 * Popup for entering text, bit like a dumb text editor. 
 *
 */

public class CommentEditDialog extends LocJDialog {
    private String comment = null;
    private boolean success = true;
    private boolean cancelled = false;
    private JTextArea textArea;
    /**
     * Upper limit on the text length, enforced by LimitedDocument on every insertion.
     */
    private int max_characters;

    
    public CommentEditDialog(String comment, String title, int columnLength) {
	super();
	
	setModal(true);
	setTitle(title);
	this.comment = comment;
	max_characters = columnLength;
	initDialog();
	pack();
	centerDialog();
	// Blocks here until the dialog is disposed, since it is modal.
	show();
    }
    
    private void initDialog() {
	Container pane = getContentPane();
	pane.setLayout(new BorderLayout());
		
	setResizable(true);
	
	JComponent textPanel = initTextPanel();
			
	JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,10,5));
	JButton button;
		
		
	button = createButton("Ok", "Click to save changes to input file", true);
	button.addActionListener(new OkButtonAction());
	buttonPanel.add(button);
	getRootPane().setDefaultButton(button);
	
	button = createButton("Cancel","Click to cancel", true);
	button.addActionListener(new CancelButtonAction());
	buttonPanel.add(button);
		
	buttonPanel.setPreferredSize(new Dimension(0,40));

	pane.add(textPanel,BorderLayout.CENTER);
	pane.add(buttonPanel,BorderLayout.SOUTH);
    }

    
    private JComponent initTextPanel() {
	textArea = new JTextArea(new LimitedDocument(max_characters), comment, 10, 40);
	JScrollPane result = new JScrollPane(textArea);

	return result;
    }

    public boolean isCancelled() {
	return cancelled;
    }


    protected class CancelButtonAction implements ActionListener {
	public void actionPerformed(ActionEvent e) {
	    cancelled = true;
	    dispose(false);
	}

    }    

    public String getComment() {
	return comment;
    }

    protected void dispose(boolean success) {
	if (success) {
	    try {
		saveText();
	    } catch (Exception e) {
		ErrorDisplay.displayWarning(e);
		// Returning before super.dispose keeps the dialog open after a failed save, so the text is
		// not lost.
		return;
	    }
	}
	super.dispose(success);
    }

    private void saveText() throws Exception{
	comment = textArea.getText();
    }

    // rejects any insertion that would exceed maxCharacters
    private class LimitedDocument extends PlainDocument {
	int maxCharacters;

	private LimitedDocument(int maxChars) {
	    super();
	    maxCharacters = maxChars;
	}
	
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
	
	    // An insertion that would pass the limit is dropped whole rather than truncated, so an
	    // over-long paste inserts nothing.
	    if (getLength() + str.length() <= maxCharacters)
		super.insertString(offs, str, a); 
	}
    }
}
