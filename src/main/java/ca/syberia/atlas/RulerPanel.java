/*
 * Draws a horizontal time axis for a window that begins at startSeconds and spans widthSeconds
 * across the panel's inner width. Each setter stores its value and repaints only when the value
 * actually changes. paintComponent draws a baseline, then asks TimeTicInfo for one tick increment
 * per level and draws each level's ticks progressively longer, labelling only the last level.
 * Inverted mode swaps top and bottom so the baseline sits at the top inset and the ticks hang
 * downward.
 */
package ca.syberia.atlas;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JPanel;

public class RulerPanel extends JPanel
{
    private double startSeconds;
    private double widthSeconds;
    private boolean inverted;

    public RulerPanel ()
    { this (0,1,false); }

    public RulerPanel (boolean isInverted)
    { this (0,1,isInverted); }

    public RulerPanel (double start,double width,boolean isInverted) 
    {
        startSeconds = start;
        widthSeconds = width;
        inverted = isInverted;
        setFont (new Font("Dialog",Font.PLAIN,10));
        setForeground(Color.black);
    }

    public void setStartSeconds (double sec)
    { 
	if (startSeconds != sec)
	{
	    startSeconds = sec;
	    repaint();
	}
    }

    public void setWidthSeconds (double sec)
    { 
	if (widthSeconds != sec)
	{
	    widthSeconds = sec;
	    repaint();
	}
    }

    public void setInverted (boolean isInverted)
    { 
	if (inverted != isInverted)
	{
	    inverted = isInverted;
	    repaint();
	}
    }

    public double getStartSeconds ()
    { return startSeconds; }

    public double getWidthSeconds ()
    { return widthSeconds; }

    public boolean isInverted ()
    { return inverted; }

    public void paintComponent (Graphics gc)
    {
        super.paintComponent (gc);
	
	// Nothing is drawn for a non-finite start or a non-finite or non-positive width, because the
	// pixels-per-second scale below divides by widthSeconds.
	if (Double.isInfinite (startSeconds) || 
	    Double.isNaN      (startSeconds) ||
	    widthSeconds <= 0              ||
	    Double.isInfinite (widthSeconds) ||
	    Double.isNaN      (widthSeconds))
	{ return; }
	
        gc = gc.create();
        FontMetrics fm = getFontMetrics(getFont());
        gc.setFont(getFont());
        gc.setColor(getForeground());

        int pwidth  = getWidth();
        int pheight = getHeight();

        Insets insets = getInsets();
        int left   = insets.left;
        int right  = pwidth - insets.right - 1;
        int top    = insets.top;
        int bottom = pheight - insets.bottom - 1;

        // The label baseline is pushed three fifths of a line height past the tick end so the text
        // sits beside the tick; inverted mode drops this offset.
        int textalign = fm.getHeight()*3/5;
	if (inverted)
	{
	    int swap = top;
	    top	  = bottom;
	    bottom = swap;
	    textalign = 0;
	}

	// In normal orientation top is above bottom, so height is negative and tick tops rise from the
	// baseline; when inverted, height is positive and ticks extend downward.
	int height = top - bottom;
	int width  = right - left;
	
	gc.drawLine (left,bottom,right,bottom);

	TimeTicInfo tics = new TimeTicInfo (widthSeconds,width);
	int curTicHeight = 1;
	for (int imark = 1; imark <= tics.getMaxTicLevels(); imark++)
	{
	    double inc = tics.getTicInc (imark-1);
	    if (inc <= 0)
		continue;
	    
	    double pixelsPerTic = inc * width / widthSeconds;
	  
	    // Rounds the start down to a multiple of inc, then steps forward once if needed, so the
	    // first tick is at or after startSeconds; e.g. start 12.3 with inc 5 gives floor 2, time
	    // 10, then 15.
	    double firstTic = Math.floor (startSeconds / inc);
	    double firstTicTime = firstTic * inc;
	    if (firstTicTime < startSeconds)
		firstTicTime += inc;
	    
	    double ticOffset = left + (firstTicTime-startSeconds) * width/widthSeconds;
	    
	    // A level skipped by the continue above does not advance curTicHeight, so the label level
	    // is forced to the full tick length here.
	    if (imark == tics.getMaxTicLevels())
		curTicHeight = tics.getMaxTicLevels ();
	    
	    int ticTop = bottom + height * curTicHeight / tics.getMaxTicLevels();
	    int iTic = 0;
	    for (;;)
	    {
		// Each position is computed from the first offset plus iTic whole steps and rounded to the
		// nearest pixel, so rounding error does not build up; the loop ends once a tick passes the
		// right inset.
		int ticPos = (int)(ticOffset + iTic * pixelsPerTic + 0.5);
		if (ticPos > right)
		    break;
		
		gc.drawLine (ticPos,bottom,ticPos,ticTop);
		if (imark == tics.getMaxTicLevels())
		{
		    String label = tics.getLabelOf (firstTicTime + iTic*inc);
		    int textwidth = fm.stringWidth (label);
		    // Each label is right-aligned so that it ends 2 pixels left of its tick.
		    gc.drawString (label,ticPos - 2 - textwidth,ticTop+textalign);
		}
		iTic++;
	    }
	    curTicHeight++;
	}
        gc.dispose();
    }
}
