/*
 * Supplies the candidate tick increments and label formats for the amplitude scale. The
 * constructor fills the width table from the span and pixel count before calling createTicLevels,
 * because TicInfo reads the table back through getWidthTable. The table must therefore exist
 * before that call.
 */
package ca.syberia.atlas;

import java.text.DecimalFormat;

public class ScaleTicInfo extends TicInfo
{
    private double[] widthTable;

    public ScaleTicInfo(double width,double pixelWidth)
    {
    	super();
    	
        initWidthTable (width,pixelWidth);
        createTicLevels(width,pixelWidth);
    }

    protected double[] getWidthTable()
    { return widthTable; }

    public String getLabelOf (double value)
    {
	DecimalFormat aDecimalFormat;
		
	// Zero, and magnitudes from 0.01 to 9999, show up to two decimals; magnitudes outside that
	// range switch to one-digit scientific notation.
	if(value == 0)
	{
	    aDecimalFormat = new DecimalFormat ("#0.0#");
	}
	else if (Math.abs(value) > 9999 || Math.abs(value) < 0.01)
	{
	    aDecimalFormat = new DecimalFormat ("0E0");
	}
	else 
	{
            aDecimalFormat = new DecimalFormat ("#0.0#");
	}

	return (aDecimalFormat.format (value));
    }
    
    private void initWidthTable(double width,double pixelWidth)
    {
        // tic spacing will have the form  10^x 1,2,5,10,20
        // where x is an integer.
        double powerTen = Math.floor(Math.log(width / pixelWidth) / Math.log(10));
        double midValue = Math.pow(10,powerTen);
       
        widthTable = new double[] { midValue * 1, midValue * 2, midValue * 5, midValue * 10, 
				    midValue * 20, midValue * 50, midValue * 100, 
				    midValue * 200, midValue * 500, midValue * 1000 };
    }
}
