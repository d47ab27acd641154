/*
 * Holds one signed angle in decimal degrees together with a range, two direction letters and a
 * bounds flag, and converts it to degree, minute and second parts and to text. Every write goes
 * through setValues(double), including the constructors, add and subtract, and subclasses may
 * override it. When bounds are enforced, normalize folds the value into the 360-degree window that
 * starts at minValue. Minutes and seconds are worked out from the stored degrees on each call
 * rather than stored, and they carry the same sign as the degrees. The range queries and diff also
 * work through normalize.
 */
package ca.syberia.atlas;

import ca.syberia.util.Format;

import java.text.ParseException;

/**
 *  Base class for latitude/longitude values.
 *  Contains the value in Decimal Degrees
 */
public class LatLongConverter 
{
	String positiveLetter     = "N";
	String negativeLetter     = "S";
	/**
	 * The stored signed value; a negative value means the negative direction letter applies.
	 */
	double degrees            = 0;
	double minValue           = 0;
	double maxValue           = 360;
	/**
	 * When true, setValues normalizes every new value; when false, values are stored as given.
	 */
	boolean enforceBounds	  = true;
	
	/**
	 * Constructs LatLongConverter with the decimal degrees,
	 * the range and the direction letters
	 */
	public LatLongConverter(double degrees, double minVal, double maxVal, 
			String posLetter, String negLetter) 
	{
		// The range is set before the value so that setValues, including an override in a
		// subclass, sees the final minimum and maximum.
		this(minVal, maxVal, posLetter, negLetter);
		setValues(degrees);
	}
	public LatLongConverter(double degrees, double minutes, double seconds, double minVal, double maxVal, 
			String posLetter, String negLetter)
	throws IllegalArgumentException
	{
		this(minVal, maxVal, posLetter, negLetter);
		setValues(degrees, minutes, seconds);
	}
	
	public LatLongConverter(double minVal, double maxVal, 
			String posLetter, String negLetter)
	{
		positiveLetter = posLetter;
		negativeLetter = negLetter;		
		setMinValue(minVal);
		setMaxValue(maxVal);		
	}
	
	public LatLongConverter(LatLongConverter copy)
	{
		// The degrees are set again once the copied flag is applied, so a copy with bounds off
		// keeps the value exactly as stored.
		this(copy.getDecimalDegrees(), 
			 copy.getMinValue(), copy.getMaxValue(),
			 copy.getPositiveLetter(), copy.getNegativeLetter());
		setEnforceBounds(copy.getEnforceBounds());
		setValues(copy.getDecimalDegrees());
	}
	
	/**
	 * Constructs LatLongConverter with the decimal degrees
	 * and the range
	 */
	public LatLongConverter(double degrees, double minVal, double maxVal) 
	{
		// The range is set before the value here, so setValues works with minVal and maxVal
		// rather than with the field defaults.
		setMinValue(minVal);
		setMaxValue(maxVal);
		setValues(degrees);
	}
	
	/**
	 * Set a latitude or longitude value in decimal degrees
	 */
	public void setValues(double degrees)
	throws IllegalArgumentException
	{
		this.degrees = getEnforceBounds() ? normalize(degrees) : degrees;
	}
	/**
	 * Set a latitude or longitude value in degrees, minutes and seconds
	 */
	public void setValues(double degrees, double minutes, double seconds)
	throws IllegalArgumentException
	{
		// All must be the same sign
		if (!((degrees <= 0 && minutes <= 0 && seconds <= 0) ||
			  (degrees >= 0 && minutes >= 0 && seconds >= 0)  ))
		{
			// Reached when positive and negative parts are mixed, such as 45, -30, 0; a zero part
			// counts as either sign.
			throw new IllegalArgumentException("LatLongConverter: all parameters not the same sign.");
		}
		// Worked examples: 45, 30, 36 gives 45 + 0.5 + 0.01 = 45.51, and -45, -30, 0 gives -45.5.
		double d = degrees + minutes/60.0 + seconds/3600.0;
		setValues(d);
	}
	/**
	 * Set a latitude or longitude value in degrees only
	 */
	public void setDecimalDegrees(double value)
	{
		setValues(value);
	}
	
	public String formattedString(LatLonFormat format)
	throws ParseException
	{
		return format.format(getDecimalDegrees());
	}
	
	public String toString()
	{
		return getDegreeString();
	}

	/**
	 * Returns a string showing the value in the form <deg> N or S   @see(getDegreeMinuteSecondString)
	 */
	public String getDegreeString()
	{
		Format f = new Format("%0.4f");
		// The magnitude is formatted and the letter supplies the direction; zero takes the
		// positive letter.
		String str = f.form(Math.abs(getDecimalDegrees()))+" ";
		if (getDecimalDegrees() < 0)
			str += negativeLetter;
		else
			str += positiveLetter;
		
		return str;
	}

	/*
	 * Returns a string showing the value in the form <deg> <min> <sec>
	 */
	public String getDegreeMinuteSecondString()
	{
		String str = "";
		
		// For negative values every part carries a minus sign; the seconds are floored but stay a
		// double, so they print with a decimal point.
		str = "" + getDegreesOnly();
		str += (char) 0x00b0;
		str += " " + getMinutesOnly() + "' ";
		str += Math.floor(getDecimalSeconds()) + "''";
				
		return str;
	}

	public double getDecimalDegrees()
	{
		return degrees;
	}
	
	/*
	 * Returns the degrees value only with sign
	 */
	public int getDegreesOnly()
	{
		if (degrees < 0)
		{
			// Truncates toward zero while keeping the sign, so -45.5 gives -45 and 45.5 gives 45.
			return -(int) Math.floor(Math.abs(degrees));
		}
		else
		{
			return (int) Math.floor(Math.abs(degrees));
		}
	}
	
	/*
	 * Returns the minutes value only with sign
	 */
	public int getMinutesOnly()
	{
		double mins = Math.abs(getDecimalMinutes());
		if (degrees < 0)
		{
			return (int) -Math.floor(mins);
		}
		else
		{
			return (int) Math.floor(mins);
		}
	}
	
	/*
	 * Returns the minutes as a decimal value only with sign
	 */
	public double getDecimalMinutes()
	{
		double d = Math.abs(degrees);
		// The fraction of the magnitude times 60; for 45.51 this is 0.51 * 60 = 30.6, and -45.51
		// gives -30.6.
		double mins = 60 * Math.abs(d - Math.floor(d));
		if (degrees < 0)
			return -mins;
		else
			return mins;
	}
	
	/*
	 * Returns the seconds as a decimal value only with sign
	 */
	public double getDecimalSeconds()
	{
		double m = Math.abs(getDecimalMinutes());			
		// The fraction of the minutes times 60; for 45.51 the minutes are 30.6, which gives about
		// 36 seconds, subject to floating-point rounding.
		double secs = 60 * Math.abs(m - Math.floor(m));
		if (degrees < 0)
			return -secs;
		else
			return secs;
	}
	
	public double getMinValue()
	{
		return minValue;
	}
	public void setMinValue(double value)
	{
		minValue = value;
	}
	public double getMaxValue()
	{
		return maxValue;
	}
	public void setMaxValue(double value)
	{
		maxValue = value;
	}
	
	/*
	 * Return the value normalized to a 360 degree range starting at the minimum value
	 */
	public double normalize(double value)
	{
		// Java's % keeps the sign of the dividend, so the two adjustments below move the offset
		// into the range 0 to under 360; with minValue 0, an input of -10 gives -10 and then 350.
		double newValue = (value - getMinValue()) % 360d;
		// An offset of exactly 0 becomes 360 here and drops back to 0 on the next line, so
		// minValue maps to itself; with minValue -90, an input of 270 returns -90. The result is
		// never clamped to maxValue, so with range -90 to 90 an input of 100 comes back as 100.
		if (newValue <= 0) newValue += 360d;
		if (newValue >= 360d) newValue -= 360d;
		return newValue + getMinValue();
	}
	
	/*
	 * Return the difference between two LatLongConverters modulo 360.  The
	 * result will be in the range -180 to 180.
	 */
	public double diff(LatLongConverter number)
	{
		// Only the argument is normalized, and this value is used as stored. Folding the
		// difference into -180..180 gives the shorter way round: 10 minus 350 is -340, which is
		// reported as 20.
		double value = normalize(number.getDecimalDegrees()) - getDecimalDegrees();
		if (value > 180) {value -= 360;}
		if (value < -180) {value += 360;}
		return value;
	}
	
	/** 
	 * Adds the input to this value
	 */
	public void add(LatLongConverter number)
	{
		add(number.getDecimalDegrees());
	}	
	/** 
	 * Adds the input to this value
	 */
	public void add(double degrees)
	{
		// Goes through setValues, so the sum is normalized or, in a subclass, may be rejected with
		// an exception.
		setValues(getDecimalDegrees() + degrees);
	}	
	
	/**
	 * Subtracts the input from this value
	 */
	public void subtract(LatLongConverter number)
	{
		subtract(number.getDecimalDegrees());
	}	
	/**
	 * Subtracts the input from this value
	 */
	public void subtract(double degrees)
	{
		setValues(getDecimalDegrees() - degrees);
	}	
	
	public String getPositiveLetter()
	{
		return positiveLetter;
	}
	public String getNegativeLetter()
	{
		return negativeLetter;
	}
	
	/**
	 * Returns true if the value is a legal value after normalization
	 */
	public boolean isWithinBounds(double value)
	{
		value = normalize(value);
		// Inclusive at both ends; because normalize maps into minValue up to minValue+360, every
		// finite value passes with the default range 0 to 360.
		if (value >= minValue && value <= maxValue)
			return true;
		else
			return false;
	}
	
	/**
	 * Returns true if the value is a legal value after normalization
	 */
	public boolean isWithinBounds(LatLongConverter value)
	{
		return isWithinBounds(value.getDecimalDegrees());
	}
	
	/**
	 * Returns the distance to the boundaries 
	 */
	public double getDistToBounds(double value)
	{
		value = normalize(value);
		// Distance to the nearer edge after normalizing; with range -90 to 90, the value 60 gives
		// min(150, 30) = 30.
		return Math.min( Math.abs(value - getMinValue()), 
						 Math.abs(value - getMaxValue())  );
	}
	
	/**
	 * Returns true if the input region intersects this region (inclusive)
	 */
	public boolean intersects(LatLongConverter region)
	{
		// Two ranges overlap if either range contains an endpoint of the other, each tested with
		// its own normalize and bounds.
		if (isWithinBounds(region.getMinValue()) ||
			isWithinBounds(region.getMaxValue()) ||
			region.isWithinBounds(getMinValue()) ||
			region.isWithinBounds(getMaxValue()) )
			return true;
		else
			return false;
	}
	
	/**
	 * Returns a deep copy of this object
	 */
	public Object clone()
	{
		// The copy constructor builds a plain LatLongConverter, so subclasses override this to
		// keep their type.
		return new LatLongConverter(this);
	}
	
	/**
	 * Set whether to enforce bounds when setting the values.
	 */
	public void setEnforceBounds(boolean enforce)
	{
		// Turning enforcement on re-normalizes the current value through setValues; turning it off
		// leaves the value as it is. In a subclass that validates in setValues, this step can
		// throw.
		enforceBounds = enforce;
		// Call self with current degrees to force the bounds
		// check to occur.
		setValues(getDecimalDegrees());
	}
	
	/**
	 * Returns whether to enforce bounds when setting the values.
	 */
	public boolean getEnforceBounds()
	{
		return enforceBounds;
	}

	public boolean equals(Object copy)
	{
		if (!(copy instanceof LatLongConverter))
		{
			return false;
		}
		
		LatLongConverter conv = (LatLongConverter) copy;
		
		// Degrees and range are compared with exact double equality, so values that differ only by
		// rounding are unequal.
		if (!(getPositiveLetter().equals(conv.getPositiveLetter()) &&
				getNegativeLetter().equals(conv.getNegativeLetter()) &&
				getDecimalDegrees() == conv.getDecimalDegrees()      &&
				getEnforceBounds()  == conv.getEnforceBounds()       &&
				getMaxValue() == conv.getMaxValue()                  &&
				getMinValue() == conv.getMinValue()))
		{
			return false;
		}
		
		return true;
	}
	
	/** 	
	 *  Sets the letters used for the positive and negative directions.
	 */
	public void setPositiveLetter(String letter)
	{
		positiveLetter = letter;
	}
	public void setNegativeLetter(String letter)
	{
		negativeLetter = letter;
	}
}
