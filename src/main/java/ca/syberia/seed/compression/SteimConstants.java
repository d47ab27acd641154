/*
 * Frame layout numbers and Steim control-code values shared by EncodeSteim, which implements this
 * interface so its frame arithmetic and codes come from one place.
 */
package ca.syberia.seed.compression;

import java.util.Arrays;
import java.util.List;

/**
 *
 * Some constants for the differnt modes of operational sub-schemas for 
 * Steim 1 and Steim 2
 */
public interface SteimConstants {
    // A frame has 16 elements.
    // The first element is a set of 16 control codes (one for each element in the frame).
    // In the first frame of a record the next two elements hold the first
    // and the last sample, which are used for reverse integration.
    public static final int numberElementsPerFrame = 16;
    /**
     * 16 elements of 4 bytes each.
     */
    public static final int numberBytesPerFrame = 64;
    
    /**
     * 16 codes of 2 bits fill one 32-bit control word.
     */
    public static final int bitsPerDecompressFlag = 2;
    /**
     * Binary 11, which isolates one 2-bit control code.
     */
    public static final int maskForBottom2Bits = 3;
    /* steim1 uses the control codes `0' for no differences, `1' for four 8 bit differences,
       `2' for two 16 bit differences and `3' for one 32 bit difference.
    */
    // These itentify the different sort of sub-schema they are
    public static final int noDifferences = 0; // Steim1
    public static final int fourDifferences = 1;  // Steim1
    public static final int typeTwoDifferences = 2;  // Steim1 and Steim2
    public static final int typeThreeDifferences = 3;  // Steim1 and Steim2
      
    public static final String[] steimKeyArray = {"F1 P4 W4 D C2 R1 P8 W4 D C2",
                     "P0 W4 N15 S2,0,1",    
                     "T0 X W4",
                     "T1 Y4 W1 D C2", 
                     "T2 Y2 W2 D C2",
                     "T3 N0 W4 D C2"};
    public static final int steimFamilyType = 50;
    /**
     * A fixed-size list view backed by steimKeyArray.
     */
    public static final List steimKeys = Arrays.asList(steimKeyArray);
    public static final String steimName = "Steim";
}
