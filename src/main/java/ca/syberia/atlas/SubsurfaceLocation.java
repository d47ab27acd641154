/*
 * Adds a depth, written in kilometres, to a geographic latitude and longitude. The value
 * constructor and copy() both leave the object marked as unchanged, while setDepth marks it as
 * changed. Formatting uses the default locale's NumberFormat with up to four fraction digits
 * unless a limit is given. isEmpty, equals and clone all add depth to the base class's behaviour.
 */
package ca.syberia.atlas;

import java.text.NumberFormat;

public class SubsurfaceLocation extends GeographicLocation
{
	private double depth;

	public SubsurfaceLocation()
	{
	}
	
	public SubsurfaceLocation(double aLatitude, double aLongitude, double aDepth)
	{
		super(aLatitude, aLongitude);
		setDepth(aDepth);
		clearChanged();
	}
	
	public void setDepth(double aDepth)
	{
		depth = aDepth;
		setChanged();
	}
	
	public double getDepth()
	{
		return depth;
	}
	
	public String getDepthAsString(int maxFractionalDigits)
	{
		// The format depends on the locale and may include grouping separators. For example, a
		// depth of 12.345678 with the default four fraction digits formats as "12.3457 km".
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(maxFractionalDigits);
		return nf.format(getDepth()) + " km";
	}
	
	public String getDepthAsString()
	{
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(4);
		return nf.format(getDepth()) + " km";
	}

	public String getDepthValueAsString(int maxFractionalDigits)
	{
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(maxFractionalDigits);
		return nf.format(getDepth());
	}

	public String getDepthValueAsString()
	{
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(4);
		return nf.format(getDepth());
	}

	public boolean isEmpty()
	{
		// A location is empty only when the base location is empty and the depth is exactly 0.0.
		if (super.isEmpty() && getDepth() == 0.0)
			return true;
		return false;
	}

	//need public Object clone() for all sub-classes
	public Object clone()
	{
		SubsurfaceLocation aSubsurfaceLocation = new SubsurfaceLocation();
		copy(aSubsurfaceLocation);
		return aSubsurfaceLocation;
	}

	public void copy(SubsurfaceLocation aSubsurfaceLocation)
	{
		super.copy(aSubsurfaceLocation);
		aSubsurfaceLocation.setDepth(this.getDepth());
		// setDepth marked the copy as changed, so the flag is cleared last to leave the copy
		// clean.
		aSubsurfaceLocation.clearChanged();
	}
	
	//need public boolean equals(Object anObject) for all sub-classes
	public boolean equals(Object anObject)
	{
		if(this == anObject)
			return true;
			
		if(! (anObject instanceof SubsurfaceLocation) )
			return false;
			
		SubsurfaceLocation aSubsurfaceLocation = (SubsurfaceLocation) anObject;
		// The depth must match exactly, in addition to the base class's own equality test.
		if(super.equals(anObject) &&
		   aSubsurfaceLocation.getDepth() == getDepth()
		   )
		{
			return true;
		}
		return false;
	}

	public String toString()
	{
		return super.toString() + " " + getDepthAsString();
	}

}
