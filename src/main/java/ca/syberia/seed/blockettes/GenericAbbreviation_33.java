/*
 * Generic abbreviation blockette 33, which pairs a numeric lookup code with a text description.
 * Entries can be built directly from a key and a description, read from a stream as a 3-digit code
 * followed by a variable-length string, or written back in that same layout.
 */
package ca.syberia.seed.blockettes;

import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedOutputStream;

public class GenericAbbreviation_33 extends Blockette
{
    private int lookupCode;
    private String textDescription = null;

    public GenericAbbreviation_33()
    {
        super(33);
        // Default used until a description is set; the two-argument constructor overwrites it.
        setTextDescription("Unavailable");
    }

    public GenericAbbreviation_33(int key, String description)
    {
        this();
        setLookupCode(key);
        setTextDescription(description);
    }

    public void writeBlockette(SeedOutputStream stream)
    {
        stream.writeInteger(getLookupCode(), 3);
        // The description is written with at least one character and at most 50.
        stream.writeVariableStringLengthAtleastOneCharacterLongWithMaxLength(getTextDescription(), 50);
    }

    public GenericAbbreviation_33(SeedInputStream stream, int length, double version)
    {
        super(33, length, version);
        setLookupCode(stream.readInteger(3));
        setTextDescription(stream.readString());
    }

    public Blockette clone(SeedInputStream stream, int length, double version)
    {
        return new GenericAbbreviation_33(stream, length, version);
    }

    public int getLookupCode()
    {
        return lookupCode;
    }

    public void setLookupCode(int lookupCode)
    {
        this.lookupCode = lookupCode;
    }

    public String getTextDescription()
    {
        return textDescription;
    }

    public void setTextDescription(String textDescription)
    {
        this.textDescription = textDescription;
    }
}
