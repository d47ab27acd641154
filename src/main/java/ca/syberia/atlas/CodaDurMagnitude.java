/*
 * Holds the station magnitude of one coda duration: it adds database ids for the coda duration,
 * its tCoda record and the pick, plus observed and extrapolated tCoda term and duration values, to
 * the inherited magnitude fields. Objects are built empty, from a DBCodaDuration row, or from
 * explicit values, and every constructor clears the changed flag so a new object does not start
 * out as modified. clone and copy duplicate all fields through the superclass copy, and equals
 * compares every field, the inherited ones included.
 */
package ca.syberia.atlas;

import ca.syberia.dbaccess.DBCodaDuration;

/**
 * A coda duration magnitude class.  It is derived from the 
 * station magnitude class.
 *
 */
public class CodaDurMagnitude extends StationMagnitude implements Cloneable
{
    /**
     * Id of the tCoda record; together with idCodaDur and idPick it ties this magnitude to
     * database rows, and all three take part in equals.
     */
    private long idTCoda;
    /**
     * The observed and extrapolated term and duration values are copied by copy and compared
     * exactly by equals.
     */
    private double tCodaTermObs;
    private double tCodaTermXtp;
    private double tCodaDurObs;
    private double tCodaDurXtp;
    private long idCodaDur;
    private long idPick;
        
    /**
      * Default constructor
      */
    public CodaDurMagnitude()
    {
        // Clears the changed flag so an empty object counts as unmodified.
        clearChanged();
    }
    
    /**
      * Constructor taking a DBCodaDuration object
      * @param dbCDMag is the coda duration to create this magnitude from.
      */
    public CodaDurMagnitude(DBCodaDuration dbCDMag)
    {
        // The superclass fills the shared magnitude fields from the same row before the
        // coda-specific values are read.
        super(dbCDMag);
        idCodaDur = dbCDMag.getIdCodaDur();
        idTCoda = dbCDMag.getIdTCoda();
        idPick = dbCDMag.getIdPick();
        tCodaTermObs = dbCDMag.getTCodaTermObs();
        tCodaTermXtp = dbCDMag.getTCodaTermXtp();
        tCodaDurObs = dbCDMag.getTCodaDurObs();
        tCodaDurXtp = dbCDMag.getTCodaDurXtp(); 
        // Clearing last means the loaded values do not mark the object as changed.
        clearChanged();
    }
    
    /**
      * Constructor with arguements
      * @param idCodaDur is the id coda duration
      * @param idTCoda is the id of the tCoda entry in the database
      * @param idPick is the id of the pick
      * @param tCodaTermObs is the tCoda observed term
      * @param tCodaTermXtp is the tCodaXtp term
      * @param tCodaDurObs is the tCodaDurObs observed term
      * @param tCodaDurXtp is the tCodaDurXtp 
      * @param idMagLink is the id of the station mag link
      * @param idMag is the link to the magIndex of the corresponding
      *        solution.
      * @param mag is the value of the solution of type duration.  
      * @param wtCode is the wtCode of the solution.
      * @param channel is the channel information that of the corresponding
      *        station.
      */
    public CodaDurMagnitude(long idCodaDur,
                            long idTCoda, 
                            long idPick,
                            double tCodaTermObs,
                            double tCodaTermXtp,
                            double tCodaDurObs,
                            double tCodaDurXtp,
                            long idMagLink, 
                            long idMag, 
                            double mag, 
                            int wtCode,                             
                            ChannelInfo channel)                     
    {
        // The superclass takes the link id, magnitude id, value, weight code and channel; the coda
        // fields are assigned afterwards.
        super(idMagLink, idMag, mag, wtCode, channel);
        this.idCodaDur = idCodaDur;
        this.idTCoda = idTCoda;
        this.idPick = idPick;
        this.tCodaTermObs = tCodaTermObs;
        this.tCodaTermXtp = tCodaTermXtp;
        this.tCodaDurObs = tCodaDurObs;
        this.tCodaDurXtp = tCodaDurXtp;        
        clearChanged();
    }

    /** creates a clone of the object */
    public Object clone()
    {
        // Builds through the default constructor and then copies, so the clone gets every field of
        // this object, inherited ones included.
        CodaDurMagnitude cDurMag = new CodaDurMagnitude();
        copy(cDurMag);
        return cDurMag;
    }

    /**copies this object into the given object */
    public void copy(CodaDurMagnitude cDurMag)
    {
        // The superclass copy runs first for the inherited fields; any field added to this class
        // must also be added here and to equals.
        super.copy(cDurMag);                
        cDurMag.idCodaDur = idCodaDur;
        cDurMag.idTCoda = idTCoda;
        cDurMag.idPick = idPick;
        cDurMag.tCodaTermObs = tCodaTermObs;
        cDurMag.tCodaTermXtp = tCodaTermXtp;
        cDurMag.tCodaDurObs = tCodaDurObs;
        cDurMag.tCodaDurXtp = tCodaDurXtp;                
    }

    /** gets the id of the coda duration */
    public long getIdCodaDur()
    {
        return idCodaDur;
    }

    /** gets the id of pick */
    public long getIdPick()
    {
        return idPick;
    }

    /** gets id of the tCoda */
    public long getIdTCoda()
    {
        return idTCoda;
    }

    /** gets the tCoda Duration Observed term */
    public double getTCodaDurObs()
    {
        return tCodaDurObs;
    }

    /** gets the tCoda Duration Observed term
      * as a string using the default decimal
      * pattern
      */
    public String getTCodaDurObsAsString()
    {
        // Uses the inherited default pattern; the overload below accepts any DecimalFormat
        // pattern, e.g. "0.00" formats 3.5 as "3.50".
        return getTCodaDurObsAsString(defaultDecimalPattern);
    }
    
    /** gets the tCoda Duration Observed term as a string */
    public String getTCodaDurObsAsString(String pattern)
    {
        return getDecimalFormat(pattern).format(getTCodaDurObs());
    }
    
    /** gets the tCoda Duration xtp term
      */    
    public double getTCodaDurXtp()
    {
        return tCodaDurXtp;
    }
    
    /** gets the tCoda Obs term
      */     
    public double getTCodaTermObs()
    {
        return tCodaTermObs;
    }
    
    /** gets the tCoda Xtp termm */
    public double getTCodaTermXtp()
    {
        return tCodaTermXtp;
    }
    
    /** sets the coda dur id 
      * @param idCodaDur is the new coda dur id
      */        
    public void setIdCodaDur(long idCodaDur)
    {
        this.idCodaDur = idCodaDur;
    }
    
    /** sets the pick id 
      * @param idPick is the new pick id
      */        
    public void setIdPick(long idPick)
    {
        this.idPick = idPick;
    }
    
    /** sets the tCoda id 
      * @param idTCoda is the new tCoda id
      */            
    public void setIdTCoda(long idTCoda)
    {
        this.idTCoda = idTCoda;
    }
    
    /** sets the tCoda duration observed term 
      * @param tCodaDurObs is the new tCoda duration observed term
      */            
    public void setTCodaDurObs(double tCodaDurObs)
    {
        this.tCodaDurObs = tCodaDurObs;
    }
    
    /** sets the tCoda duration Xtp 
      * @param tCodaDurXtp is the new tCoda duration Xtp 
      */            
    public void setTCodaDurXtp(double tCodaDurXtp)
    {
        this.tCodaDurXtp = tCodaDurXtp;
    }
    
    /** sets the tCoda Observed term 
      * @param tCodaTermObs is the new tCoda Observed term 
      */                
    public void setTCodaTermObs(double tCodaTermObs)
    {
        this.tCodaTermObs = tCodaTermObs;
    }
    
    /** sets the tCoda Xtp term 
      * @param tCodaTermXtp is the new tCoda Xtp term 
      */                    
    public void setTCodaTermXtp(double tCodaTermXtp)
    {
        this.tCodaTermXtp = tCodaTermXtp;
    }    
    
    //-------------------------------------------------------------------------
    // java.lang.Object methods go here


	/**
	 * Gets if this two Duration Magnitudes are the same, taking 
	 * all of its members into consideration for the compare.
	 * @param anObject the Object to compare this Duration Magnitude against,
	 * @return true if the given object represents a 
	 * Duration Magnitude equivalent to this, false otherwise
	 */
    public boolean equals(Object anObject)
    {
        if (this == anObject)
        {
            return true;
        }
    
        // The instanceof test also returns false for null.
        if (!(anObject instanceof CodaDurMagnitude))
        {
            return false;
        }
        
        CodaDurMagnitude cDurMag = (CodaDurMagnitude) anObject;
                
        // The superclass comparison covers the inherited fields; the doubles are compared with ==,
        // so values must match exactly.
        if ( super.equals(cDurMag) &&
            (cDurMag.getIdCodaDur() == getIdCodaDur()) && 
            (cDurMag.getIdTCoda() == getIdTCoda()) && 
            (cDurMag.getIdPick() == getIdPick()) && 
            (cDurMag.getTCodaDurObs() == getTCodaDurObs()) && 
            (cDurMag.getTCodaDurXtp() == getTCodaDurXtp()) && 
            (cDurMag.getTCodaTermObs() == getTCodaTermObs()) &&
            (cDurMag.getTCodaTermXtp() == getTCodaTermXtp()) )
        {
            return true;
        }
        
        return false;                
    }
}
