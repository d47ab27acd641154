/*
 * Shared base for generic response blockettes described by corner entries. readStreamSpecificInfo
 * reads 3-digit input and output unit keys, a 4-digit corner count and that many Corner entries
 * into a lazily created list. Writing throws a SeedWriterException, createFilter returns null and
 * updateFilter changes nothing, so these blockettes are only read in from a stream. Subclasses set
 * the type and the dictionary flag.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.atlas.GenericFilter;
import ca.syberia.seed.AbbreviationDictionaryControl;
import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;
import ca.syberia.seed.SeedWriterException;

import java.util.ArrayList;
import java.util.List;

public abstract class GenericResponse extends ResponseBlockette {
    
    private int numberCorners = 0;
    private List corners;

    public GenericResponse(int type) {
        super(type);
    }
    
    public GenericResponse(int type, int length, double version, SeedInputStream stream) {
        super(type, length, version, stream);
    }
	
	public void readStreamSpecificInfo(SeedInputStream stream) {
        setInputUnitsKey(stream.readInteger(3));
        setOutputUnitsKey(stream.readInteger(3));
        // The count must be read first because it bounds the loop below; addCorner does not change
        // this stored count.
        setNumberCorners(stream.readInteger(4));
        for (int i = 0; i < getNumberCorners(); i++)
            addCorner(new Corner(stream));
    }
	
	protected void writeBlocketteSpecificInfo(SeedOutputStream stream) {
		throw new SeedWriterException("Don't write the Response List Blockette #55");
	}
	
	public GenericFilter createFilter(AbbreviationDictionaryControl abbreviations) {
		return null;
	}
	
	public void updateFilter(GenericFilter aFilter, AbbreviationDictionaryControl abbreviations) {
		if (!aFilter.isCoefFilter()) return;
	}
	

    public int getNumberCorners() {
        return numberCorners;
    }

    public void setNumberCorners(int number) {
        numberCorners = number;
    }

    public List getCorners() {
        if (corners == null) {
            corners = new ArrayList();
        }
        return corners;
    }

    public void addCorner(Corner aCorner) {
        getCorners().add(aCorner);
    }
}
