/*
 * Chooses up to four nested tick spacings for an axis from a subclass-supplied table of candidate
 * widths. getSmallestUnit finds the first width spanning more than four pixels.
 * createTicIncrements takes that width and the next three, zeroing any that does not divide the
 * next larger one evenly, and getTicInc reads the stored result.
 */
package ca.syberia.atlas;

public abstract class TicInfo {
	 	private static final double smallestUnitAllowed = 0.0001;
	    private static final double minPixelsPerUnit = 4;
	    private static final int MAXTICINC = 4;
	    private double ticInc[] = new double[MAXTICINC];    

	        
	    public TicInfo() {}    

	    public TicInfo( double width, double pixelWidth) 
	    {	        
	        createTicLevels( width, pixelWidth ); 
	    }
	    
	    public abstract String getLabelOf( double value );
	    
	    protected abstract double[] getWidthTable();
	  
	    protected void createTicLevels( double unitWidth, double pixelWidth) 
	    {
	        double[] widthTable = getWidthTable();    
	                
	        int smallestUnit = getSmallestUnit( widthTable, unitWidth, pixelWidth);
	        setTicIncrements( createTicIncrements( smallestUnit, widthTable ) );
	    }
	    
	    protected double[] createTicIncrements( int smallestUnit, double[] widthTable ) 
	    {
	        double[] ticIncrements = new double[getMaxTicLevels()];
	        
	        for ( int i = 0; i < getMaxTicLevels(); i++ ) 
	        {
	            ticIncrements[ i ] = widthTable[ smallestUnit + i ];
	        }

	        // Walking downward, 1, 2, 5, 10 keeps 5 because 10 over 5 is 2, but 5 over 2 is 2.5,
	        // so 2 becomes 0, giving 1, 0, 5, 10.
	        for ( int i = getMaxTicLevels()-1; i > 0; i-- ) 
	        {
	            // drop the lower increment when the higher one is not a whole multiple of it
	            double divided = Math.abs( ticIncrements[i] / ticIncrements[i-1]);
	            double rounded = Math.rint( ticIncrements[i] / ticIncrements[i-1] );
	            if ( Math.abs( divided - rounded ) > 0.00005 )
	            {
	                ticIncrements[i-1] = 0.0;
	            }          
	        }
	        
	        return ticIncrements;
	    }
	    
	    protected int getSmallestUnit( double[] widthTable, double unitWidth, double pixelWidth ) {
	        // A width spans widthTable[i] / unitWidth * pixelWidth pixels. With unitWidth 10 and
	        // pixelWidth 500, 0.05 spans 2.5 pixels and 0.1 spans 5, so 0.1 is chosen.
	        int curUnit = 0;
	        while ( curUnit < widthTable.length 
	        		&& !(widthTable[curUnit] / unitWidth * pixelWidth > minPixelsPerUnit) ) 
	        {
	            curUnit++;
	        }

	        // the index of the unit that will yield atleast MAXTICINC tic levels
	        if ( curUnit >= widthTable.length - (MAXTICINC - 1 ) ) 
	        {
	            curUnit = widthTable.length - MAXTICINC;
	        }
	        
	        return curUnit;
	    }
	    
	    public void setTicIncrements( double[] ticIncrements ) 
	    {        
	        for ( int i = 0; i < this.getMaxTicLevels() && i < ticIncrements.length; i++ ) 
	        {
	            this.ticInc[ i ] = ticIncrements[ i ];  
	        }
	    }
	    
	    public double getTicInc( int index ) 
	    {   
	        // Indexes outside the four levels, and levels never set, read as 0.
	        if ( index < 0 || index >= this.getMaxTicLevels() ) 
	        {
	            return 0;
	        }
	        return this.ticInc[ index ];
	    }
	    
	    public int getMaxTicLevels() 
	    {
	        return MAXTICINC;
	    }
	    
	}
