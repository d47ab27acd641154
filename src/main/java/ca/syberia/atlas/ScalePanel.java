/*
 * Draws a vertical amplitude axis along the right edge, labelled from minAmplitude upward over
 * plotAmplitude units. The panel observes a TraceView. setTraceView moves the observer
 * registration to the new view, and each notification calls redraw. redraw copies the view's plot
 * start height and plot height into the panel and enables it, or disables the panel when no view
 * is attached. Painting follows the same tick scheme as the time ruler: ScaleTicInfo chooses the
 * increments, each level's ticks grow longer, and only the final level gets labels.
 */
package ca.syberia.atlas;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

public class ScalePanel extends JPanel implements Observer
{
    private double    minAmplitude;
    private double    plotAmplitude;
    private TraceView traceView = null;
    
    public ScalePanel ()
    { this(1,1); }

    public ScalePanel (double minAmp,double plotAmp) 
    {
        setMinAmplitude(minAmp);
        setPlotAmplitude(plotAmp);
        setFont (new Font("Dialog",Font.PLAIN,10));
        setForeground(Color.black);
    }

    /**
     * The old view is detached before the field is replaced, so a view that is no longer shown
     * stops triggering redraws of this panel.
     */
    public void setTraceView (TraceView aTraceView)
    {
        if (getTraceView() != null)
            getTraceView().deleteObserver(this);

        traceView = aTraceView;

        if (getTraceView() != null)
            getTraceView().addObserver(this);
        
        redraw();
    }

    public TraceView getTraceView ()
    { return traceView; }
    
    public void setMinAmplitude (double minAmp)
    { 
	if (getMinAmplitude() != minAmp)
	{
	    minAmplitude = minAmp;
	    repaint();
	}
    }

    public void setPlotAmplitude (double plotAmp)
    { 
	if (getPlotAmplitude() != plotAmp)
	{
	    plotAmplitude = plotAmp;
	    repaint();
	}
    }

    public double getMinAmplitude ()
    { return minAmplitude; }

    public double getPlotAmplitude ()
    { return plotAmplitude; }

    public void redraw ()
    {
        if (getTraceView() == null)
            disable();
        else
        {
            setMinAmplitude (getTraceView().getPlotStartHeight());
            setPlotAmplitude(getTraceView().getPlotHeight());
            enable();
            repaint();
        }
    }

    public void paintComponent (Graphics gc)
    {
        super.paintComponent (gc);
	
	// Nothing is drawn without a trace view, with a non-finite minimum, or with a non-finite or
	// non-positive span.
	if (Double.isInfinite (getMinAmplitude()) || 
	    Double.isNaN      (getPlotAmplitude()) ||
	    getPlotAmplitude() <= 0              ||
	    Double.isInfinite (getPlotAmplitude()) ||
	    Double.isNaN      (getMinAmplitude()) || getTraceView() == null)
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

        int textalign = fm.getHeight()*3/5;

	// abs keeps height a positive pixel count, unlike the time ruler's signed height.
	int height = Math.abs(top - bottom);
	int width  = right - left;
        double plotAmp = 0;
	
	gc.drawLine (right,bottom,right,top);

	ScaleTicInfo tics = new ScaleTicInfo (getPlotAmplitude(),height);
	int curTicHeight = 1;
	for (int imark = 1; imark <= tics.getMaxTicLevels(); imark++)
	{
	    double inc = tics.getTicInc (imark-1);
	    if (inc <= 0)
		continue;
	    
	    plotAmp = getPlotAmplitude() == 0 ? 0.01 : getPlotAmplitude();
	    // Pixels per increment are inc * height / amplitude; e.g. inc 0.5, height 200 and
	    // amplitude 10 give 10 pixels between ticks.
	    double pixelsPerTic = Math.abs(inc * height / plotAmp);
	  
	    // The first tick is the first multiple of inc at or above minAmplitude; e.g. minimum -3.2
	    // with inc 1 gives floor -4, value -4, then -3.
	    double firstTic = Math.floor(getMinAmplitude() / inc);
	    double firstTicUnit = firstTic * inc;
	    if (firstTicUnit < getMinAmplitude())
		firstTicUnit += inc;
	    
	    double ticOffset;
	    // The bottom pixel row maps to minAmplitude and larger values map to smaller y, so the
	    // offset is subtracted from bottom.
	    ticOffset = bottom - (firstTicUnit - getMinAmplitude()) * 
		height/getPlotAmplitude();
        
	    if (imark == tics.getMaxTicLevels())
		curTicHeight = tics.getMaxTicLevels ();
	    
	    // Tick lengths grow leftward from the right edge by curTicHeight/maxLevels of the width,
	    // and the label level spans the full width.
	    int ticLeft = right - width * curTicHeight/tics.getMaxTicLevels();
	    int iTic = 0;
	    for (;;)
	    {
		// Ticks step upward from the first offset, and the loop stops once a tick would rise above
		// the top inset.
		int ticPos = (int)(ticOffset - iTic * pixelsPerTic + 0.5);
		if (ticPos < top)
		    break;
		
		gc.drawLine (right,ticPos,ticLeft,ticPos);

		if (imark == tics.getMaxTicLevels())
		{
		    String label = 
			tics.getLabelOf (firstTicUnit + iTic*inc);
		    fm.stringWidth (label);
		    // The label is drawn from the tick's left end, with its baseline on the tick line.
		    gc.drawString (label,ticLeft,ticPos);
		}
		iTic++;
	    }
	    curTicHeight++;
	}
        gc.dispose();
    }

    public void update (Observable o, Object arg)
    {
        if (o == getTraceView())
            redraw();
    }

    /**
     * Drops the observer link so the trace view no longer calls update on this panel.
     */
    public void dispose ()
    {
        if (getTraceView() != null)
        {
            getTraceView().deleteObserver(this);
            traceView = null;
        }
    }
}
