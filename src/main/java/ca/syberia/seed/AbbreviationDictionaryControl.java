/*
 * Holds the blockettes of an abbreviation dictionary control header (type "A") and looks them up
 * by kind and by key. Parsing goes through ControlHeader.buildControlHeader, which takes a shared
 * blank blockette per type number from getMap() and clones it from the stream. Every parsed or
 * added blockette then passes through the overridden addBlockette, where a type 44 blockette whose
 * lookup key already belongs to a response is merged into that response instead of being appended.
 * The getters filter the single inherited list by type on each call, so lookups are linear
 * searches and new keys follow the highest key in use. writeBlockettes sets the order in which
 * the groups are written.
 */
package ca.syberia.seed;

import ca.syberia.seed.blockettes.BeamConfiguration_35;
import ca.syberia.seed.blockettes.Blockette;
import ca.syberia.seed.blockettes.ChannelSensitivityGainDictionary_48;
import ca.syberia.seed.blockettes.CitedSource_32;
import ca.syberia.seed.blockettes.CommentDescription_31;
import ca.syberia.seed.blockettes.DataFormatDictionary_30;
import ca.syberia.seed.blockettes.DecimationDictionary_47;
import ca.syberia.seed.blockettes.FIRDictionary_41;
import ca.syberia.seed.blockettes.GenericAbbreviation_33;
import ca.syberia.seed.blockettes.GenericResponseDictionary_46;
import ca.syberia.seed.blockettes.ResponseBlockette;
import ca.syberia.seed.blockettes.ResponseCoefficients;
import ca.syberia.seed.blockettes.ResponseCoefficientsDictionary_44;
import ca.syberia.seed.blockettes.ResponseListDictionary_45;
import ca.syberia.seed.blockettes.ResponsePolesZerosDictionary_43;
import ca.syberia.seed.blockettes.UnitsAbbreviation_34;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps an instance of the Abbreviation Dictionary control header from a SEED file.
 * Create an instance by row volume that is in the header of the SEED file that
 * you want to parse. You can then get the appropriate blockette by calling
 * the getBlankInstanceOfBlockette with the number of the blockette that you want.
 */
public class AbbreviationDictionaryControl extends ControlHeader {
    /**
     * Static, so all instances share one set of blank blockettes keyed by Integer type number; it
     * is built on the first call to getMap().
     */
    private static Map blocketteMap = null;

    /**
     * Starts with an empty list and sequence number 0, for headers assembled through addBlockette
     * rather than read from a stream.
     */
    public AbbreviationDictionaryControl() {
    }

    /**
     * Make an ControlHeader composed of blockettes with
     * an AbbreviationDictionaryControl header.
     *
     * @param version the version of the SEED document.
     */
    public AbbreviationDictionaryControl(SeedInputStream in, double version) {
        // The parent constructor reads the sequence number first, so the stream is at the first
        // blockette when parsing begins.
        super(in);
        buildControlHeader(in, version);
    }

    /**
     * Get the hashmap of all the blanks blockettes in SEED. I store
     * each blockette type with its instance number. Ie the key is a
     * blockette number and the value is an instance of that blockette.
     */
    public Map getMap() {
        if (blocketteMap == null) {
            // The map must be assigned before buildHashMap runs. buildHashMap calls getMap() for
            // every put, so with the order reversed each call would find null and recurse.
            blocketteMap = new HashMap();
            buildHashMap();
        }
        return blocketteMap;
    }

    public List getDataFormats() {
        return getAllInstancesOfBlockettes(30);
    }

    public List getCitedSources() {
        return getAllInstancesOfBlockettes(32);
    }

    public List getGenericAbbreviations() {
        return getAllInstancesOfBlockettes(33);
    }

    public List getUnitAbbreviations() {
        return getAllInstancesOfBlockettes(34);
    }

    /**
     * Keeps list order and includes every type accepted by isResponseBlockette: 41 and 43 through
     * 48.
     */
    public List getResponses() {
        getBlocketteList();
        List responses = new ArrayList();
        Iterator i = getBlocketteList().iterator();
        while (i != null && i.hasNext()) {
            Blockette blockette = (Blockette) i.next();
            if (isResponseBlockette(blockette)) {
                responses.add(blockette);
            }
        }
        return responses;
    }

    public DataFormatDictionary_30 getDataFormat(int formatId) {
        // Returns the first blockette 30 whose format id matches; a missing id raises an exception
        // instead of returning null.
        for (Iterator i = getDataFormats().iterator(); i.hasNext();) {
            DataFormatDictionary_30 format = (DataFormatDictionary_30) i.next();
            if (format.getFormatId() == formatId) {
                return format;
            }
        }
        throw new SeedReaderException("Cannot find a DataFormatDictionary with format number: " + formatId);
    }

    /**
     * @param key, search lookup tables for this key
     * @return the lookup table that matches key, if it exists
     * @throws SeedReaderException if the lookup table cannot be found
     */
    public CitedSource_32 getCitedSource(int key) {
        for (Iterator i = getCitedSources().iterator(); i.hasNext();) {
            CitedSource_32 citedSource = (CitedSource_32) i.next();
            if (citedSource.getSourceKey() == key) {
                return citedSource;
            }
        }
        throw new SeedReaderException("Cannot find a CitedSource_32 with source number: " + key);
    }

    public GenericAbbreviation_33 getGenericAbbreviation(int lookupCode) {
        for (Iterator i = getGenericAbbreviations().iterator(); i.hasNext();) {
            GenericAbbreviation_33 abbrevation = (GenericAbbreviation_33) i.next();
            if (abbrevation.getLookupCode() == lookupCode) {
                return abbrevation;
            }
        }
        throw new SeedReaderException("Cannot find a GenericAbbreviation_33 with lookup code: " + lookupCode);
    }

    public UnitsAbbreviation_34 getUnitAbbreviation(int lookupCode) {
        for (Iterator i = getUnitAbbreviations().iterator(); i.hasNext();) {
            UnitsAbbreviation_34 abbrevation = (UnitsAbbreviation_34) i.next();
            if (abbrevation.getLookupCode() == lookupCode) {
                return abbrevation;
            }
        }
        throw new SeedReaderException("Cannot find a UnitsAbbreviation_34 with lookup code: " + lookupCode);
    }

    /**
     * @return the lookup code for a unit representation, or -1 if none matches
     */
    public int getUnitLookupCodeFromName(String name) {
        UnitsAbbreviation_34 abbrevation;
        for (Iterator i = getUnitAbbreviations().iterator(); i.hasNext();) {
            abbrevation = (UnitsAbbreviation_34) i.next();
            // The match ignores case, so asking for "abc" returns the code of an entry named
            // "ABC". A null name matches nothing and gives -1.
            if (name != null && name.equalsIgnoreCase(abbrevation.getUnitName()))
                return abbrevation.getLookupCode();
        }
        return -1;
    }

    /**
     * Search through the list of unit abbreviations refrenced in this
     * BlocketteControl. If the requested unit exists then return it's
     * lookup key. If the is not a unit with the name that is requested
     * then a new unit is created and the key is returned.
     */
    public int addOrFindUnitAbbreviation(String theName, String aDescription) {
        int alreadyExistsKey = getUnitLookupCodeFromName(theName);
        if (alreadyExistsKey != -1) {
            return alreadyExistsKey;
        }

        // Keys follow the highest lookup code in use: with codes 1, 2 and 5 already present, the
        // new one gets key 6.
        int newLookupKey = 1;
        for (Iterator i = getUnitAbbreviations().iterator(); i.hasNext();) {
            newLookupKey = Math.max(newLookupKey, ((UnitsAbbreviation_34) i.next()).getLookupCode() + 1);
        }
        addBlockette(new UnitsAbbreviation_34(newLookupKey, theName, aDescription));

        return newLookupKey;
    }

    /**
     * If the case of the blockette type 44 then merge the numerators
     * and denominators with an existing blockette if it exists.
     */
    @Override
    public void addBlockette(Blockette aBlockette) {
        // Every addition goes through here, including parsing in buildControlHeader and
        // addResponseBlockette, so merging applies to headers that are read and to headers that
        // are built.
        if (mergedTheBlockette(aBlockette))
            return;

        super.addBlockette(aBlockette);
    }

    public boolean mergedTheBlockette(Blockette aBlockette) {
        // Only type 44 is merged; blockettes of every other type are appended unchanged.
        if (aBlockette.getType() != 44)
            return false;

        // try to find an existing retponse blockette
        ResponseCoefficients newBlockette = (ResponseCoefficients) aBlockette;
        ResponseCoefficients existingBlockette;
        try {
            // getResponse throws when no response has this key, and that is taken to mean there is
            // nothing to merge into. Otherwise the first response with the key is cast and
            // extended.
            existingBlockette = (ResponseCoefficients) getResponse(newBlockette.getLookupKey());
        } catch (SeedReaderException e) {
            return false;
        }

        // merge in the new blockette's coeffiecents in to the old blockette.
        existingBlockette.addAllDenominators(newBlockette.getDenominators());
        existingBlockette.addAllNumerators(newBlockette.getNumerators());

        return true;
    }

    public int addResponseBlockette(ResponseBlockette aBlockette) {
        // The key is one more than the highest response key in use, for example 5 when the highest
        // is 4. It is set before adding, so the new blockette never shares a key with an existing one.
        int newLookupKey = 1;
        for (Iterator i = getResponses().iterator(); i.hasNext();) {
            newLookupKey = Math.max(newLookupKey, ((ResponseBlockette) i.next()).getLookupKey() + 1);
        }
        aBlockette.setLookupKey(newLookupKey);
        addBlockette(aBlockette);

        return newLookupKey;
    }

    /**
     * @param lookupCode, search the responses for this lookup key
     * @return the response that matches lookupCode, if it exists
     * @throws SeedReaderException if the response cannot be found
     */
    public ResponseBlockette getResponse(int lookupCode) {

        // The first response in list order with this key wins.
        for (Iterator i = getResponses().iterator(); i.hasNext();) {
            ResponseBlockette response = (ResponseBlockette) i.next();
            if (response.getLookupKey() == lookupCode) {
                return response;
            }
        }
        throw new SeedReaderException("Cannot find a Response with lookup code: " + lookupCode);
    }

    /**
     * @return true if this blockette is a response type.
     */
    public boolean isResponseBlockette(Blockette blockette) {
        return isResponseBlockette(blockette.getType());
    }

    /**
     * @return true if this blockette type is a response type.
     */
    public boolean isResponseBlockette(int blocketteTypeNumber) {
        switch (blocketteTypeNumber) {
            case 41:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
                return true;
            default:
                return false;
        }
    }

    protected String getControlType() {
        // Written as the two-character control type after the sequence number by
        // ControlHeader.writeToStream.
        return "A";
    }

    /**
     * Write each blocette one after the other into the stream
     * @param out the Seed stream to write the blockettes to.
     */
    protected void writeBlockettes(SeedOutputStream out) {
        // Groups are written in this fixed order whatever the insertion order was. Only types 30,
        // 32, 33, 34 and the response types are written; other types held in the list, such as 31
        // or 35, do not reach the output.
        writeBlocketteList(getDataFormats(), out);
        writeBlocketteList(getCitedSources(), out);
        writeBlocketteList(getGenericAbbreviations(), out);
        writeBlocketteList(getUnitAbbreviations(), out);
        writeBlocketteList(getResponses(), out);
    }

    /**
     * Put all blockettes in to a Hashmap. Each blockette type is
     * go a unique number key and a Blockette label. The map is
     * kept static so the blank blockettes are created only once.
     */
    protected void buildHashMap() {
        // Each value is a blank prototype that buildControlHeader clones. Calling this method
        // again would replace the prototypes with new instances.
        getMap().put(new Integer(30), new DataFormatDictionary_30());
        getMap().put(new Integer(31), new CommentDescription_31());
        getMap().put(new Integer(32), new CitedSource_32());
        getMap().put(new Integer(33), new GenericAbbreviation_33());
        getMap().put(new Integer(34), new UnitsAbbreviation_34());
        getMap().put(new Integer(35), new BeamConfiguration_35());
        getMap().put(new Integer(41), new FIRDictionary_41());
        getMap().put(new Integer(43), new ResponsePolesZerosDictionary_43());
        getMap().put(new Integer(44), new ResponseCoefficientsDictionary_44());
        getMap().put(new Integer(45), new ResponseListDictionary_45());
        getMap().put(new Integer(46), new GenericResponseDictionary_46());
        getMap().put(new Integer(47), new DecimationDictionary_47());
        getMap().put(new Integer(48), new ChannelSensitivityGainDictionary_48());
    }
}
