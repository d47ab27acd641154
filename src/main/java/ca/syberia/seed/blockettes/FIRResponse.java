/*
 * Maps a SEED FIR response blockette to and from a stream and to and from an atlas CoefFilter.
 * Reading goes through readStreamCommonInfo (lookup key or stage number, then name) and then
 * readStreamSpecificInfo (symmetry, unit keys, coefficient count and coefficients); writing
 * mirrors this with writeBlocketteCommonInfo and writeBlocketteSpecificInfo. Concrete subclasses
 * set the blockette type and the dictionary flag, which switches the common header between a
 * 4-digit lookup key and a 2-digit stage number. Symmetry is kept as a SEED letter and translated
 * to and from the atlas integer code.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.atlas.CoefFilter;
import ca.syberia.atlas.GenericFilter;
import ca.syberia.seed.AbbreviationDictionaryControl;
import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class FIRResponse extends ResponseDetails {
    /**
     * SEED symmetry letters; A, B and C correspond to atlas codes 0, 2 and 1 in
     * convertToAtlasSymmetry and setSymmetryCode(int).
     */
    private static final char noSymmetry = 'A';
    private static final char oddSymmetry = 'B';
    private static final char evenSymmetry = 'C';

    private String symmetryCode;
    /**
     * Count read from the stream header; writing uses the list size instead, so this value only
     * drives the read loop.
     */
    private int numberCoefficients = 0;
    /**
     * Created lazily by getFIRCoefficients, so callers never see null.
     */
    private List firCoefficients;

    public FIRResponse(int type) {
        super(type);
		setTransferFunctionType("D");
    }
	
    public FIRResponse(int type, int length, double version, SeedInputStream stream) {
		super(type, length, version, stream);
    }
	
	/**
	 * Unit names are registered in the abbreviation dictionary with an empty description, or an
	 * existing entry is reused, and the returned keys are stored; each Double numerator
	 * coefficient is wrapped in a Coefficient, keeping the filter's order.
	 */
	public FIRResponse(int type, CoefFilter filter, AbbreviationDictionaryControl abbreviations) {
		this(type);
		setStageSequenceNumber(filter.getStage());
		setName(filter.getLabel());
		setSymmetryCode(filter.getNumerSymmetry());
		
		setInputUnitsKey(abbreviations.addOrFindUnitAbbreviation(filter.getInputUnits(), ""));
		setOutputUnitsKey(abbreviations.addOrFindUnitAbbreviation(filter.getOutputUnits(), ""));
		
	    for (Iterator i = filter.getNumerCoefs().iterator(); i.hasNext();) 
	    {
	        Double coefficient = (Double)i.next();
	        addFIRCoefficient(new Coefficient(coefficient));
	    }

	}
	
    protected void readStreamSpecificInfo(SeedInputStream stream)	 {
        setSymmetryCode(stream.readString(1));
        setInputUnitsKey(stream.readInteger(3));
        setOutputUnitsKey(stream.readInteger(3));

        // The count must be read before the loop because it sets how many Coefficient entries
        // follow in the stream.
        setNumberCoefficients(stream.readInteger(4));

        for (int i = 0; i < getNumberCoefficients(); i++)
            addFIRCoefficient(new Coefficient(stream));
    }
	
	protected void writeBlocketteSpecificInfo(SeedOutputStream stream) {
		stream.writeString(getSymmetryCode(), 1);
		stream.writeInteger(getInputUnitsKey(), 3);
		stream.writeInteger(getOutputUnitsKey(), 3);
		// The count comes from the list size, so the header always matches the number of
		// coefficients written below.
		stream.writeInteger(getFIRCoefficients().size(), 4);
		for (Iterator i = getFIRCoefficients().iterator(); i.hasNext();) {
			Coefficient coefficient = (Coefficient)i.next();
			// The arguments 14 and 7 are passed unchanged to Coefficient.write for every entry.
			coefficient.write(stream, 14, 7);
		}
				
	}
	
	protected void readStreamCommonInfo(SeedInputStream stream) {
        // Both branches call readTransferFunctionType first, which consumes nothing, so the next
        // field read is the lookup key or the stage number.
        if (isDictionary()) {
            readTransferFunctionType(stream);
            setLookupKey(stream.readInteger(4));
        }
        else {
            readTransferFunctionType(stream);
            setStageSequenceNumber(stream.readInteger(2));
        }
        setName(stream.readString());
	}
	
	/**
	 * No transfer type is written, matching the read side, which takes no characters for it.
	 */
	protected void writeBlocketteCommonInfo(SeedOutputStream stream) {
		if (isDictionary()) {
			stream.writeInteger(getLookupKey(), 4);
		}
		else {
			stream.writeInteger(getStageSequenceNumber(), 2);
		}
		
		// write name as UPPER CASE
		stream.writeVariableStringLengthAtleastOneCharacterLongWithMaxLength(stream.makeUpperCaseAndReplaceNonLettersWithUnderScore(getName()), 25);
	}
	
    protected void readTransferFunctionType(SeedInputStream stream) {
		// FIR responses are always digital filters; nothing is read from the stream
		setTransferFunctionType("D");
    }
	
	public GenericFilter createFilter(AbbreviationDictionaryControl abbreviations) {
		CoefFilter filter = new CoefFilter();
		myUpdateFilter(filter, abbreviations);
		return filter;
	}
	
	public void updateFilter(GenericFilter aFilter, AbbreviationDictionaryControl abbreviations) {
		// Filters that are not coefficient filters are left untouched.
		if (!aFilter.isCoefFilter()) return;
		myUpdateFilter((CoefFilter)aFilter, abbreviations);
	}
	
	/**
	 * Shared by createFilter and updateFilter. The coefficients are appended after whatever the
	 * filter's numerator list already holds, and the list is then set back on the filter.
	 */
	private void myUpdateFilter(CoefFilter filter, AbbreviationDictionaryControl abbreviations) {
		filter.setStage(getStageSequenceNumber());
		filter.setSPlane(isSPlane());
		filter.setInputUnits(getUnits(abbreviations, getInputUnitsKey()));
		filter.setOutputUnits(getUnits(abbreviations, getOutputUnitsKey()));
		filter.setName(getName());
		filter.setNumerSymmetry(convertToAtlasSymmetry());
		List aList = filter.getNumerCoefs();
		aList.addAll(getCoefficientsAsListOfDoubles());
		filter.setNumerCoefs(aList);
	}

	// maps the SEED symmetry code to the atlas symmetry value
	private int convertToAtlasSymmetry() {
		// For example, 'b' uppercases to 'B' and gives 2, 'C' gives 1, and 'A' or any other letter
		// gives 0.
		switch(symmetryAsUpperCaseCharacter()) {
			case oddSymmetry:
				return 2;
			case evenSymmetry:
				return 1;
			default:
				return 0;
			}
	}

    private char symmetryAsUpperCaseCharacter() {
        // Requires a non-null, non-empty symmetry code; only its first character counts, and case
        // is ignored.
        return Character.toUpperCase(getSymmetryCode().charAt(0));
    }

    public String getSymmetryCode() {
        return symmetryCode;
    }

    public void setSymmetryCode(String key) {
        symmetryCode = key;
    }

    /**
     * Inverse of convertToAtlasSymmetry: 2 becomes "B", 1 becomes "C" and any other value becomes
     * "A".
     */
    public void setSymmetryCode(int key) {
        switch (key) {
            case 2:
                setSymmetryCode(String.valueOf(oddSymmetry));
                break;
            case 1:
                setSymmetryCode(String.valueOf(evenSymmetry));
                break;
			default:
				setSymmetryCode(String.valueOf(noSymmetry));
				break;
        }
    }

    public int getNumberCoefficients() {
        return numberCoefficients;
    }

    public void setNumberCoefficients(int number) {
        numberCoefficients = number;
    }

    public List getFIRCoefficients() {
        if (firCoefficients == null) {
            firCoefficients = new ArrayList();
        }
        return firCoefficients;
    }

    public void addFIRCoefficient(Coefficient aCoefficient) {
        getFIRCoefficients().add(aCoefficient);
    }

    public List getCoefficientsAsListOfDoubles() {
        return createAtlasList(getFIRCoefficients());
    }

}
