/*
 * Base class of SEED blockettes, holding type number, length and version. write serializes the
 * body that subclasses produce, prefixed with a 3-digit type and a 4-digit total length.
 * Blockettes too long for that length field go to splitBlockette, which throws unless a subclass
 * overrides it. Static helpers compare values with null checks or with a tolerance.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.seed.SeedConstants;
import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;
import ca.syberia.seed.SeedReaderException;

import java.util.Iterator;
import java.util.List;

public class Blockette implements SeedConstants {

	private int type;
	private int blocketteLength;
	private double version;

	public Blockette() {
	}
	
	public Blockette(int aType) {
		// Defaults to length 0 and version 2.3.
		this(aType, 0, 2.3);
	}
	
	public Blockette(int aType, int aLength, double aVersion) {
		setVersion(aVersion);
		setType(aType);
		setBlocketteLength(aLength);
	}
	
	
	/*
	 * Creates a new blockette of the same kind, read from the given stream.
	 */
	public Blockette clone(SeedInputStream stream, int length, double version) {
		// The base prototype reads nothing and yields a type-0 blockette; subclasses override this
		// to parse their own fields.
		return new Blockette(0, length, version);
	}

	public void write(SeedOutputStream stream) {
		// The body goes to a separate buffer first so its size is known before the length prefix
		// is written; a 93-byte body gives a length of 100.
		SeedOutputStream blocketteStream = new SeedOutputStream(100);
		writeBlockette(blocketteStream);
		blocketteStream.flush();
		// body plus 3 digits of type and 4 digits of length
		int length = blocketteStream.size()+3+4;
        // 9999 is the largest value four digits hold, so longer blockettes must be split.
        if (length > 9999) {
            splitBlockette(stream, length);
            return;
        }
		stream.writeInteger(getType(), 3);
		stream.writeInteger(length, 4); 
		stream.writeStream(blocketteStream);
	}

    protected void splitBlockette(SeedOutputStream stream, int length) {
        Iterator i = splitBlockette(length).iterator();
        while(i.hasNext()) {
            Blockette blockette = (Blockette)i.next();
            blockette.write(stream);
        }
    }
    
    /**
     * The base version always throws; only subclasses that override it can be split.
     */
    protected List splitBlockette(int length) {
        throw new SeedReaderException(new StringBuffer("A Blockette of type: ").append(getType()).append(" has a length of: ").append(length).append(" and that is greater than the maximum size:").append(9999).append(" that this blockette can contain").toString()); 
	}

	/*
	 * Writes the body of the blockette; the type and length are written
	 * in front of it by write().  Subclasses override this method.
	 */
	protected void writeBlockette(SeedOutputStream stream) {
	}
	
	/*
	 * Whether this blockette uses SEED version 2.3 or later.
	 */
	public boolean isAtLeastVersion23() {
		if (getVersion() >= 2.3) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * @param aVersion
	 */
	public void setVersion(double aVersion) {
		version = aVersion;
	}

	public double getVersion() {
		return version;
	}

	/**
	 * Sets the type.
	 * 
	 * @param aType
	 *            The type to set
	 */
	public void setType(int aType) {
		type = aType;
	}

	/**
	 * Returns the type.
	 * 
	 * @return int
	 */
	public int getType() {
		return type;
	}
	/**
	 * @param length
	 */
	public void setBlocketteLength(int length) {
		blocketteLength = length;
	}

	public int getBlocketteLength() {
		return blocketteLength;
	}

	/**
	 * Prints to standard output; startByte + length must not exceed bytes.length, or indexing
	 * throws.
	 */
	protected void printBytes(byte[] bytes, int startByte, int length) {
		System.out.println(new StringBuffer("Starting at bytes").append(startByte).toString());
		for (int i = startByte; i < startByte + length; i++) {
			System.out.println(new StringBuffer("Byte[").append(i).append("]: ").append(bytes[i]).toString());
		}
	}
	public static boolean equalsCheckingNull(Object object1, Object object2) {
		// Two nulls match; null against non-null does not. Otherwise the result is
		// object1.equals(object2).
		if ((object1 == null && object2 == null) || (object1 != null && object1.equals(object2))) {
			return true;			
		} 
		return false;
	}
	
	public static boolean equalTimes(double time1, double time2) {
		return equalDoubles(time1, time2);
	}
	
	public static boolean equalDoubles(double double1, double double2) {
		// The default tolerance is just under 1e-4: 1.00000 and 1.00009 are equal, 1.0 and 1.0001
		// are not.
		return equalDoubles(double1, double2, 9.9999999999e-05);
	}

	public static boolean equalDoubles(double double1, double double2, double delta) {
		// The comparison is strict, so a difference exactly equal to delta does not match.
		if (Math.abs(double1 - double2) < delta) {
			return true;			
		} 
		return false;
	}
	
	public boolean equals(Object anObject) {
		if (this == anObject) {
			return true;
		}	
		if (!(anObject instanceof Blockette)) {
			return false;
		}
		Blockette aBlockette = (Blockette)anObject;
		// Only type and version are compared; the length and any subclass fields are ignored.
		if (aBlockette.getType() == getType() && aBlockette.getVersion() == getVersion()) {
			return true;
		}
		return false;
	}
}
