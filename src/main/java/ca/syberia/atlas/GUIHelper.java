/*
 * Builds labelled form controls and buttons for Swing panels. Each create*Choice method makes a
 * control, passes it to createChoice, which adds a heading label followed by the control to the
 * caller's panel, and returns the control so the caller can read its value later.
 */
package ca.syberia.atlas;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class GUIHelper {

	static public void createChoice(
			String heading,
			JComponent component,
			String toolTip,
			JPanel p)
	{
		JLabel name = new JLabel(heading);
		component.setToolTipText(toolTip);
		name.setToolTipText(toolTip);

		// Label first, then control, so in a two-column layout each heading sits beside its
		// control; both share one tooltip.
		p.add(name);
		p.add(component);
	}
	
	static public NumberJTextField createIntegerChoice(
		String heading,
		int numChars, 
		String tooltip,
		JPanel p)
	{
		NumberJTextField component = new NumberJTextField(numChars);
		createChoice( heading, component, tooltip, p );
		return component;
	}

	static public DoubleJTextField createDoubleChoice(
			String heading,
			int numChars, 
			String tooltip,
			JPanel p)
		{
			DoubleJTextField component = new DoubleJTextField(numChars);
			createChoice( heading, component, tooltip, p );
			return component;
	}
	
	static public JTextField createStringChoice(
			String heading,
			int numChars, 
			String tooltip,
			JPanel p)
	{
		JTextField component = new JTextField(numChars);
		createChoice( heading, component, tooltip, p );
		return component;
	}
	
	static public JCheckBox createCheckBoxChoice(
			String heading,
			String tooltip,
			JPanel p)
	{
		JCheckBox component = new JCheckBox();
		createChoice( heading, component, tooltip, p );
		return component;
	}
	
	static public ReactiveJButton createButton( 
		String name, 
		String bTip, 
		boolean etched )
	{

	    // Passes a raised bevel border and, depending on etched, an etched or an empty border to
	    // ReactiveJButton.
	    ReactiveJButton aButton = new ReactiveJButton(BorderFactory
		    .createRaisedBevelBorder(), etched ? BorderFactory
		    .createEtchedBorder() : BorderFactory.createEmptyBorder());

	    aButton.setText(name);
	    aButton.setToolTipText(bTip);
	    // A fixed 50x30 preferred size, whatever the text length.
	    aButton.setPreferredSize(new Dimension(50, 30));

	    return aButton;
	}

	static public ReactiveJButton createButton( 
			String name, 
			String bTip, 
			boolean etched, 
			ActionListener listener ) {
		// Same button as the three-argument form, with the listener attached.
		ReactiveJButton b = createButton( name, bTip, etched );
		b.addActionListener(listener);
		return b;
	}

}
