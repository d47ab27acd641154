/*
 * A row of sunken labels laid out with GridBagLayout, in which one chosen field stretches to take
 * up any spare width. The class also records how many characters each field is meant to hold.
 * setFieldSize turns that count into a preferred pixel size using the font's metrics. Field
 * indexes outside the range are ignored, and getFieldSize reports 0 for them.
 */
package ca.syberia.atlas;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class StatusBar extends JPanel
{
	private static final String BLANKS = "        ";

	private JLabel[]	labels;
	private int[]		numChars;

	public StatusBar(int numFields, int elasticField)
	{
		GridBagLayout gbl = new GridBagLayout();
		setLayout(gbl);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;

		// The arguments are clamped: there is always at least one field, and a too-large elastic
		// index becomes the last field. A negative elastic index is not clamped, so then no field
		// stretches.
		if (numFields < 1)
			numFields = 1;
		if (elasticField >= numFields)
			elasticField = numFields - 1;

		labels = new JLabel[numFields];
			numChars = new int[numFields];
		for (int ix = 0; ix < numFields; ++ix)
		{
			// The labels start out holding blanks so that each one has a non-zero width before any
			// text is set.
			labels[ix] = new JLabel(BLANKS);
			labels[ix].setBorder(new BevelBorder(BevelBorder.LOWERED));

			gbc.gridx = ix;
			if (ix == elasticField)
				gbc.weightx = 1.0;
			else
				gbc.weightx = 0.0;
			gbl.setConstraints(labels[ix], gbc);
			add(labels[ix]);
		}
	}

	/**
	 *  <p>Set the number of characters that can fit in this field</p>
	 *
	 *  <p><b>NOTE:</b> Updates numChars array only - does not actually resize
	 *                  the label. Use <code>setFieldSize(int,int)</code> to
	 *                  resize the field and update the array too.</p>
	 */
	public void setNumChars(int field, int numChar)
	{
		if (field >= 0 && field < labels.length)
			numChars[field] = numChar;
	}

	/**
	 *  <p>Set the number of characters that can fit in this field</p>
	 *
	 *  <p>Updates numChars array and resizes the label to fit <code>numChar</code> characters</p>
	 */
	public void setFieldSize(int field, int numChar)
	{
		if (field >= 0 && field < labels.length)
		{
			setNumChars(field, numChar);
			// The width of the character '8' is used as the width of every character. For example,
			// if '8' is 7 pixels wide, 20 characters give a preferred width of 140 pixels.
			int maxCharWidth = getFontMetrics(getFont()).charWidth('8');
			int maxCharHeight = getFontMetrics(getFont()).getHeight();

			labels[field].setPreferredSize(new Dimension(maxCharWidth * numChar, maxCharHeight));
		}
	}

	public void setField(int field, String text)
	{
		if (field >= 0 && field < labels.length)
			labels[field].setText(text);
	}

	public void clearField(int field)
	{
		setField(field, StatusBar.BLANKS);
	}

	public int getFieldSize(int field)
	{
		if (field >= 0 && field < numChars.length)
			return numChars[field];
		else
			return 0;
	}
}
