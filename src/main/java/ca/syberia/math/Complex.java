/*
 * A mutable complex number stored as real and imaginary doubles. Arithmetic, rotation, roots,
 * powers and inversion overwrite this object and return it, so a shared instance changes for every
 * holder; copy it first with the copy constructor to keep the original. Division, magnitude and
 * inversion divide by the larger component to avoid overflow in intermediate squares. Comparison
 * uses separate tolerances for each part.
 */
package ca.syberia.math;

import java.io.Serializable;

/**
 * Complex - simple Complex Number class.
 * <p>
 * Operations modify this number in place and return it, so calls can be chained.
 * @see java.lang.Math
 */
public class Complex implements Serializable {

	/** real part */
	private double r;
	/** imaginary part */
	private double i;

	/** constructor */
	public Complex() {
		this.r = this.i = 0.0;
	}

	/** constructor
	 * @param rVal real part
	 * @param iVal imaginary part
	 */
	public Complex( double rVal, double iVal ) {
		this.r = rVal;
		this.i = iVal;
	}

	/** constructor
	 * @param other the Complex to copy
	 */
	public Complex( Complex other ) {
		this.r = other.r;
		this.i = other.i;
	}

	/** return real part of number */
	public double getReal() { return this.r; }
	/** return imaginary part of number */
	public double getImag() { return this.i; }

	/** set real part of number
	 * @param val real part
	 */
	public void setReal(double val) { this.r = val; }
	/** set imaginary part of number
	 * @param val imaginary part
	 */
	public void setImag(double val) { this.i = val; }


	/** set number from other number
	 * @param n other Complex
	 */
	public void set( Complex n ) {
		this.r = n.r;
		this.i = n.i;
	}

	/** set number
	 * @param nr real
	 * @param ni imaginary
	 */
	public void set( double nr, double ni ) {
		this.r = nr;
		this.i = ni;
	}

	/** set number to the vector from 0 to pos with angle 'angRad' radians
	 * @param angRad radians
	 * @param pos position along axis
	 */
	public void setAngleLength( final double angRad, final double pos ) {
		this.r = Math.cos(angRad) * pos;
		this.i = Math.sin(angRad) * pos;
	}

	/** add Complex to this
	 * @param o other Complex
	 */
	public Complex add( final Complex o ) {
		this.r += o.r;
		this.i += o.i;
		return this;
	}

	/** subtract Complex from this
	 * @param o the other Complex
	 */
	public Complex sub( final Complex o ) {
		this.r -= o.r;
		this.i -= o.i;
		return this;
	}

	/** multiply this by Complex factor
	 * @param o other Complex
	 */
	public Complex mul( final Complex o ) {
		// The old imaginary part is saved because it is overwritten before the real part is
		// computed from it.
		final double tmp=this.i;
		this.i =this.r*o.i+this.i*o.r;
		this.r =this.r*o.r-tmp*o.i;
		return this;
	}

	/** add angle 'o' radians to this Complex (angle modulation)
	 * @param o angle in radians
	 */
	public Complex addAngle( final double o ) {
		// Rotates by multiplying with cos o + i sin o. Example: 1+0i rotated by PI/2 gives about
		// 0+1i. t keeps the old real part for the second line.
		final double t = this.r;
		final double cosO = Math.cos(o);
		final double sinO = Math.sin(o);

		this.r = this.r * cosO - this.i * sinO;
		this.i = t      * sinO + this.i * cosO;
		return this;
	}

	/** multiply this by real factor
	 * @param d real number
	 */
	public Complex mul( final double d ) {
		this.r*=d;
		this.i*=d;
		return this;
	}

	/** divide this Complex by the denominator Complex
	 * @param o other
	 */
	public Complex div( final Complex o )
    {
        // scale by the larger component of the denominator to limit overflow
        final double a = this.r;
        final double b = this.i;
        double real, imaginary;
        // Example of the other branch: (1+2i)/(3+4i) gives r=0.75, den=6.25, real=2.75/6.25=0.44,
        // imag=0.5/6.25=0.08. A 0+0i divisor takes this branch and yields NaN from 0/0.
        if (Math.abs(o.r) >= Math.abs(o.i)) {
            final double r = o.i / o.r;
            final double den = o.r + r * o.i;
            real=( a + r * b) / den;
            imaginary=(b - r * a) / den;
        } else {
            double r = o.r / o.i;
            double den = o.i + r * o.r;
            real=( b + r * a) / den;
            imaginary=(-a + r * b) / den;
       }
            this.r=real; this.i=imaginary;
            return this;
    }

	/** divide this by real factor
	 * @param d divisor
	 */
	public Complex div( final double d ) {
		this.r/=d;
		this.i/=d;
		return this;
	}

    /* Returns the size of the Complex number */
    public double abs()
    {
        double ans;
        double x, y;
    
        x = Math.abs(r);
        y = Math.abs(i);
    
        // A zero component returns the other directly, skipping the division. Example: 3+4i has y
        // larger, temp=0.75, and 4*sqrt(1.5625)=5.
        if (x == 0.0)
        {
            ans = y;
        }
        else if (y == 0.0)
        {
            ans = x;
        }
        else if (x > y)
        {
            double temp = y / x;
            ans = x * Math.sqrt(1.0 + temp * temp);
        }
        else
        {
            double temp = x / y;
            ans = y * Math.sqrt(1.0 + temp * temp);
        }
        return ans;
    }

	/** return phase in radians of this Complex. PI/2 for +j, -PI/2 for -j, 0 for 1 etc. */
	public double phase() { return(Math.atan2( i,r )); }

	/** conjugate this Complex */
	public Complex conj() {
		this.i=-this.i;
		return this;
	}


	/** returns the sqrt() of this Complex */
	public Complex sqrt() {

		// abs() and phase() are both read before r and i change. The root is the one with half the
		// phase. Example: -4+0i gives magnitude 2 and angle PI/2, about 0+2i.
		double ro =
                    Math.sqrt(abs());
		double cn =0.5*phase();

		this.r=ro*Math.cos(cn);
		this.i=ro*Math.sin(cn);
		return this;
	}

	/** return pow(this,p) */
	public Complex pow(final double p ) {
		// Polar form: magnitude raised to p, angle times p. Example: 0+1i to the power 2 gives
		// angle PI, about -1+0i.
		double ro =
		Math.pow(abs(),p);
		double cn =p*phase();

		this.r=ro*Math.cos(cn);
		this.i=ro*Math.sin(cn);
		return this;
	}

 	/* Returns 1.0/Complex */
	public Complex inv()
	{

        double ans;
        double ansr, ansi, absx, absy, r;
    
        absx = Math.abs(this.r);
        absy = Math.abs(i);
    
        // Example: 0+2i takes the else branch. r=0, ans=2, giving 0-0.5i. For 0+0i, r is 0/0, so
        // the result is NaN.
        if (absx > absy)
        {
            r = i / this.r; 
            ans = r * i + this.r;
            ansr = 1.0 / ans;
            ansi = -r / ans;
        }
        else
        {
            r = this.r / i;
            ans = i + r * this.r;
            ansr = r / ans;
            ansi = -1.0 / ans;
        }
        this.r = ansr;
        this.i = ansi;
        return this;
	}
		
	public boolean equalsWithinDelta( Complex obj, double delta ) {
		return( equalsWithinDelta( obj, delta, delta ) );
	}
	public boolean equalsWithinDelta( Complex obj, double rDelta, double iDelta ) {
		// Both bounds are inclusive. Example: 1+1i and 1.1+1i match with delta 0.1, apart from
		// floating rounding.
		if (Math.abs(obj.getReal()-getReal()) <= rDelta && Math.abs(obj.getImag()-getImag()) <= iDelta) return(true);
		return( false );
	}
}
