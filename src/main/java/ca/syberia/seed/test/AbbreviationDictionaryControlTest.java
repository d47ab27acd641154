/*
 * Exercises the abbreviation dictionary held in the inherited abbrevDict field: blockettes are
 * registered with addBlockette or addResponseBlockette, then read back by lookup key through typed
 * getters. The tests expect abbrevDict to start with no blockettes, since keys handed out by the
 * dictionary begin at 1 and list sizes are checked exactly. The getter tests expect a
 * SeedReaderException for an unknown key, while name lookups return -1 instead. Response
 * dictionaries of one type that share a lookup key are expected to be merged into one blockette,
 * with the later coefficients appended.
 */
package ca.syberia.seed.test;

import ca.syberia.seed.SeedInputStream;
import ca.syberia.seed.SeedReaderException;
import ca.syberia.seed.blockettes.ChannelSensitivityGainDictionary_48;
import ca.syberia.seed.blockettes.CitedSource_32;
import ca.syberia.seed.blockettes.DataFormatDictionary_30;
import ca.syberia.seed.blockettes.DecimationDictionary_47;
import ca.syberia.seed.blockettes.FIRDictionary_41;
import ca.syberia.seed.blockettes.GenericAbbreviation_33;
import ca.syberia.seed.blockettes.GenericResponseDictionary_46;
import ca.syberia.seed.blockettes.Response;
import ca.syberia.seed.blockettes.ResponseBlockette;
import ca.syberia.seed.blockettes.ResponseCoefficient;
import ca.syberia.seed.blockettes.ResponseCoefficientsDictionary_44;
import ca.syberia.seed.blockettes.ResponseListDictionary_45;
import ca.syberia.seed.blockettes.ResponsePolesZerosDictionary_43;
import ca.syberia.seed.blockettes.UnitsAbbreviation_34;

import java.util.Iterator;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AbbreviationDictionaryControlTest extends ControlHeaderAbstractTest
{
	public AbbreviationDictionaryControlTest(String name)
	{
		super(name);
	}

	/**
	 * Builds a suite from every public test method of this class by reflection.
	 */
	public static Test Suite()
	{
		return new TestSuite(AbbreviationDictionaryControlTest.class);
	}

	public void testGetDataFormat()
	{
		DataFormatDictionary_30 format1;
		DataFormatDictionary_30 format2;

		// Only the second argument differs between the two formats, and the lookups at 46 and 47
		// use 1 and 2, so it is taken as the lookup key.
		format1 = new DataFormatDictionary_30(50, 1, 0, null);
		format2 = new DataFormatDictionary_30(50, 2, 0, null);
		this.abbrevDict.addBlockette(format1);
		this.abbrevDict.addBlockette(format2);

		// Equality here means the getter hands back the very blockettes that were registered under
		// keys 1 and 2.
		assertEquals("Format 1", format1, this.abbrevDict.getDataFormat(1));
		assertEquals("Format 2", format2, this.abbrevDict.getDataFormat(2));
	}

	/**
	 * Key 10 was never added, so the getter must throw. Returning from the catch passes the test,
	 * and reaching fail means no exception was thrown.
	 */
	public void testGetDataFormatWithIdNonAvailable()
	{
		try
		{
			this.abbrevDict.getDataFormat(10);
		}
		catch (SeedReaderException e)
		{
			return;
		}
		fail("Excpected a SeedReaderException");
	}

	public void testGetCitedSource()
	{
		CitedSource_32 source1;
		CitedSource_32 source2;

		// The single constructor argument is the lookup key that getCitedSource is queried with
		// below.
		source1 = new CitedSource_32(1);
		source2 = new CitedSource_32(2);
		this.abbrevDict.addBlockette(source1);
		this.abbrevDict.addBlockette(source2);

		assertEquals("Source 1", source1, this.abbrevDict.getCitedSource(1));
		assertEquals("Source 2", source2, this.abbrevDict.getCitedSource(2));
	}

	public void testGetCitedSourceWithIdNonAvailable()
	{
		try
		{
			this.abbrevDict.getCitedSource(10);
		}
		catch (SeedReaderException e)
		{
			return;
		}
		fail("Excepcted a SeedReaderException");
	}

	public void testGetGenericAbbreviation()
	{
		GenericAbbreviation_33 abbreviation1;
		GenericAbbreviation_33 abbreviation2;

		// Each abbreviation is built from its lookup key and its text, and is read back by the key
		// alone.
		abbreviation1 = new GenericAbbreviation_33(1, "Abbr1");
		abbreviation2 = new GenericAbbreviation_33(2, "Abbr2");
		this.abbrevDict.addBlockette(abbreviation1);
		this.abbrevDict.addBlockette(abbreviation2);

		assertEquals("Abbreviation 1", abbreviation1, this.abbrevDict.getGenericAbbreviation(1));
		assertEquals("Abbreviation 2", abbreviation2, this.abbrevDict.getGenericAbbreviation(2));
	}

	public void testGetGenericAbbreviationWithIdNonAvailable()
	{
		try
		{
			this.abbrevDict.getGenericAbbreviation(10);
		}
		catch (SeedReaderException e)
		{
			return;
		}
		fail("Excepcted a SeedReaderException");
	}

	public void testGetUnitAbbreviation()
	{
		UnitsAbbreviation_34 abbreviation1;
		UnitsAbbreviation_34 abbreviation2;

		// Unit abbreviations carry a key, a short name and a description, and the name is what the
		// lookup-by-name tests match against.
		abbreviation1 = new UnitsAbbreviation_34(1, "Abbr1", "Desc1");
		abbreviation2 = new UnitsAbbreviation_34(2, "Abbr2", "Desc2");
		this.abbrevDict.addBlockette(abbreviation1);
		this.abbrevDict.addBlockette(abbreviation2);

		assertEquals("Abbreviation 1", abbreviation1, this.abbrevDict.getUnitAbbreviation(1));
		assertEquals("Abbreviation 2", abbreviation2, this.abbrevDict.getUnitAbbreviation(2));
	}

	public void testGetUnitAbbreviationWithIdNonAvailable()
	{
		try
		{
			this.abbrevDict.getUnitAbbreviation(10);
		}
		catch (SeedReaderException e)
		{
			return;
		}
		fail("Excepcted a SeedReaderException");
	}

	public void testGetUnitLookupKeyFromName()
	{
		UnitsAbbreviation_34 abbreviation1;
		UnitsAbbreviation_34 abbreviation2;

		abbreviation1 = new UnitsAbbreviation_34(1, "Abbr1", "Desc1");
		abbreviation2 = new UnitsAbbreviation_34(2, "Abbr2", "Desc2");
		this.abbrevDict.addBlockette(abbreviation1);
		this.abbrevDict.addBlockette(abbreviation2);

		// The name match is expected to ignore case, because "abbr2" must find the entry
		// registered as "Abbr2".
		assertEquals("Abbreviation 1", 1, this.abbrevDict.getUnitLookupCodeFromName("Abbr1"));
		assertEquals("Abbreviation 2", 2, this.abbrevDict.getUnitLookupCodeFromName("abbr2"));
		// An unknown name yields -1 rather than an exception, unlike the key-based getters.
		assertEquals("Non Existent", -1, this.abbrevDict.getUnitLookupCodeFromName("Abbr3"));
	}

	public void testAddOrFindUnitAbbreviation()
	{
		UnitsAbbreviation_34 abbreviation1;
		UnitsAbbreviation_34 abbreviation2;

		abbreviation1 = new UnitsAbbreviation_34(1, "Abbr1", "Desc1");
		abbreviation2 = new UnitsAbbreviation_34(2, "Abbr2", "Desc2");
		this.abbrevDict.addBlockette(abbreviation1);
		this.abbrevDict.addBlockette(abbreviation2);

		// An existing name returns its key, 2, so nothing is added. The case of the description
		// differs from "Desc2", so only the name is expected to decide the match.
		assertEquals(
				"Found abbr2",
				2,
				this.abbrevDict.addOrFindUnitAbbreviation("Abbr2", "desc2"));
		// Names that are not yet present are given new keys after the existing 1 and 2, in call
		// order: "Abbr3" gets 3 and "Abbr4" gets 4.
		assertEquals(
				"New One value 3",
				3,
				this.abbrevDict.addOrFindUnitAbbreviation("Abbr3", "desc3"));
		assertEquals(
				"New One value 4",
				4,
				this.abbrevDict.addOrFindUnitAbbreviation("Abbr4", "desc4"));
		// Confirms that addOrFind stored the new entries, so a later name lookup finds them, again
		// ignoring case for "abbr4".
		assertEquals("Abbreviation 3", 3, this.abbrevDict.getUnitLookupCodeFromName("Abbr3"));
		assertEquals("Abbreviation 4", 4, this.abbrevDict.getUnitLookupCodeFromName("abbr4"));
	}

	/**
	 * Each response dictionary type is passed as a freshly built blockette with no lookup key set,
	 * so the check depends only on the blockette's type.
	 */
	public void testIsResponseBlocketteFromBlockette()
	{
		assertTrue("Fir", this.abbrevDict.isResponseBlockette(new FIRDictionary_41()));
		assertTrue(
				"Poles and Zeroes",
				this.abbrevDict.isResponseBlockette(new ResponsePolesZerosDictionary_43()));
		assertTrue(
				"Coefficients",
				this.abbrevDict.isResponseBlockette(new ResponseCoefficientsDictionary_44()));
		assertTrue(
				"Generic Response",
				this.abbrevDict.isResponseBlockette(new GenericResponseDictionary_46()));
		assertTrue(
				"Decimation",
				this.abbrevDict.isResponseBlockette(new DecimationDictionary_47()));
		assertTrue(
				"Channel Sensitivity/Gain",
				this.abbrevDict.isResponseBlockette(new ChannelSensitivityGainDictionary_48()));
	}

	/**
	 * The integer overload takes a blockette type number: 41 and 43 through 48 are response types.
	 */
	public void testIsResponseBlocketteFromType()
	{
		assertTrue("Fir", this.abbrevDict.isResponseBlockette(41));
		assertTrue("Poles and Zeroes", this.abbrevDict.isResponseBlockette(43));
		assertTrue("Coefficients", this.abbrevDict.isResponseBlockette(44));
		assertTrue("Response List", this.abbrevDict.isResponseBlockette(45));
		assertTrue("Generic Response", this.abbrevDict.isResponseBlockette(46));
		assertTrue("Decimation", this.abbrevDict.isResponseBlockette(47));
		assertTrue("Channel Sensitivity/Gain", this.abbrevDict.isResponseBlockette(48));

		assertTrue("Fir Constant", this.abbrevDict.isResponseBlockette(41));
		assertTrue("Poles and Zeroes Constant", this.abbrevDict.isResponseBlockette(43));
		assertTrue("Coefficients Constant", this.abbrevDict.isResponseBlockette(44));
		assertTrue("Response List Constant", this.abbrevDict.isResponseBlockette(45));
		assertTrue("Generic Response Constant", this.abbrevDict.isResponseBlockette(46));
		assertTrue("Decimation Constant", this.abbrevDict.isResponseBlockette(47));
		assertTrue(
				"Channel Sensitivity/Gain Constant",
				this.abbrevDict.isResponseBlockette(48));

		// 42 falls inside the range but is not a response type, so a plain range test from 41 to
		// 48 would wrongly accept it. 35, 49 and 53 lie outside the range.
		assertTrue("Not valid number: 35", !this.abbrevDict.isResponseBlockette(35));
		assertTrue("Not valid number: 42", !this.abbrevDict.isResponseBlockette(42));
		assertTrue("Not valid number: 49", !this.abbrevDict.isResponseBlockette(49));
		assertTrue("Not valid number: 53", !this.abbrevDict.isResponseBlockette(53));
	}

	/**
	 * Seven response blockettes of different types are given distinct keys, so getResponse must
	 * search across all response types by key alone.
	 */
	public void testGetResponse()
	{
		DecimationDictionary_47 decimation;
		ChannelSensitivityGainDictionary_48 channelSensitivity;
		ResponseListDictionary_45 list;
		ResponseCoefficientsDictionary_44 coefficients;
		ResponsePolesZerosDictionary_43 poles;
		FIRDictionary_41 fir;
		GenericResponseDictionary_46 generic;

		decimation = new DecimationDictionary_47();
		decimation.setLookupKey(10);
		channelSensitivity = new ChannelSensitivityGainDictionary_48();
		channelSensitivity.setLookupKey(20);
		list = new ResponseListDictionary_45();
		list.setLookupKey(30);
		coefficients = new ResponseCoefficientsDictionary_44();
		coefficients.setLookupKey(40);
		poles = new ResponsePolesZerosDictionary_43();
		poles.setLookupKey(50);
		fir = new FIRDictionary_41();
		fir.setLookupKey(60);
		generic = new GenericResponseDictionary_46();
		generic.setLookupKey(70);

		this.abbrevDict.addBlockette(decimation);
		this.abbrevDict.addBlockette(channelSensitivity);
		this.abbrevDict.addBlockette(list);
		this.abbrevDict.addBlockette(coefficients);
		this.abbrevDict.addBlockette(poles);
		this.abbrevDict.addBlockette(fir);
		this.abbrevDict.addBlockette(generic);

		assertEquals("Response 1", decimation, this.abbrevDict.getResponse(10));
		assertEquals("Response 2", channelSensitivity, this.abbrevDict.getResponse(20));
		assertEquals("Response 3", list, this.abbrevDict.getResponse(30));
		assertEquals("Response 4", coefficients, this.abbrevDict.getResponse(40));
		assertEquals("Response 5", poles, this.abbrevDict.getResponse(50));
		assertEquals("Response 6", fir, this.abbrevDict.getResponse(60));
		assertEquals("Response 7", generic, this.abbrevDict.getResponse(70));
	}

	/**
	 * A response list dictionary read from a header carries a lookup key and a name before its
	 * units and responses.
	 */
	public void testReadResponseListDictionary()
	{
		String blockette = "0450086" + "0007RESP~0010020001"
			+ "+1.00000E+00+2.00000E+00+0.00000E+00+9.00000E+01+0.00000E+00";
		this.abbrevDict.buildControlHeader(new SeedInputStream(blockette.getBytes()), 2.3);

		ResponseListDictionary_45 list = (ResponseListDictionary_45) this.abbrevDict.getResponse(7);
		assertEquals("Name", "RESP", list.getName());
		assertEquals("Output units", 2, list.getOutputUnitsKey());
		assertEquals("Amplitude", 2.0, ((Response) list.getResponses().get(0)).getAmplitude(), 0.0);
	}

	/**
	 * Key 100 matches none of the registered responses, so getResponse must throw.
	 */
	public void testGetResponseWithIdNonAvailable()
	{
		try
		{
			this.abbrevDict.getResponse(100);
		}
		catch (SeedReaderException e)
		{
			return;
		}
		fail("Excepcted a SeedReaderException");
	}

	/**
	 * addResponseBlockette chooses the key itself and returns it. Starting from an empty
	 * dictionary, the keys run 1 to 6 in the order the blockettes are added, and each can be
	 * fetched with getResponse using the returned key.
	 */
	public void testAddResponseBlockette()
	{
		ResponseBlockette blockette;

		// Adding a Fir
		blockette = new FIRDictionary_41();
		assertEquals("Adding Fir", 1, this.abbrevDict.addResponseBlockette(blockette));
		assertEquals("Getting Fir", blockette, this.abbrevDict.getResponse(1));

		// Adding poles and zeroes
		blockette = new ResponsePolesZerosDictionary_43();
		assertEquals("Poles and Zeroes", 2, this.abbrevDict.addResponseBlockette(blockette));
		assertEquals(
				"Getting Poles and Zeroes",
				blockette,
				this.abbrevDict.getResponse(2));

		// Adding Coefficients
		blockette = new ResponseCoefficientsDictionary_44();
		assertEquals("Coefficients", 3, this.abbrevDict.addResponseBlockette(blockette));
		assertEquals("Getting Coefficients", blockette, this.abbrevDict.getResponse(3));

		// Generic Response
		blockette = new GenericResponseDictionary_46();
		assertEquals("Generic Response", 4, this.abbrevDict.addResponseBlockette(blockette));
		assertEquals(
				"Getting Generic Response",
				blockette,
				this.abbrevDict.getResponse(4));

		// Decimation
		blockette = new DecimationDictionary_47();
		assertEquals("Decimation", 5, this.abbrevDict.addResponseBlockette(blockette));
		assertEquals("Getting Decimation", blockette, this.abbrevDict.getResponse(5));

		// ChannelSensitivityGainDictionary_48
		blockette = new ChannelSensitivityGainDictionary_48();
		assertEquals(
				"Channel Sensitivity/Gain",
				6,
				this.abbrevDict.addResponseBlockette(blockette));
		assertEquals(
				"Getting Channel Sensitivity/Gain",
				blockette,
				this.abbrevDict.getResponse(6));
	}

	/**
	 * Two coefficient dictionaries share lookup key 10. The first holds numerators and
	 * denominators 0 to 9, and the second holds 10 to 19. The expected merge keeps one blockette
	 * with 20 of each, in the order 0 to 19.
	 */
	public void testMergedTheBlocketteSuccessful()
	{
		ResponseCoefficientsDictionary_44 blockette;

		blockette = new ResponseCoefficientsDictionary_44();
		blockette.setLookupKey(10);
		for (int i = 0; i < 10; ++i)
		{
			blockette.addNumerators((new ResponseCoefficient(new Double(i))));
			blockette.addDenominator(new ResponseCoefficient(new Double(i)));
		}
		this.abbrevDict.addBlockette(blockette);

		blockette = new ResponseCoefficientsDictionary_44();
		blockette.setLookupKey(10);
		for (int i = 0; i < 10; ++i)
		{
			blockette.addNumerators((new ResponseCoefficient(new Double(i + 10))));
			blockette.addDenominator(new ResponseCoefficient(new Double(i + 10)));
		}
		this.abbrevDict.addBlockette(blockette);

		// The second addBlockette must not have added a new list entry, which shows the merge
		// happened.
		assertEquals("Has only 1 blockette", 1, this.abbrevDict.getBlocketteList().size());
		blockette = (ResponseCoefficientsDictionary_44) this.abbrevDict
				.getFirstInstanceOfBlockette(44);
		// 10 from each blockette: this proves the second blockette's coefficients were folded into
		// the first.
		assertEquals("Has 20 coefficients", 20, blockette.getNumberNumerators());

		// Checking both lists for the values 0 to 19 in order shows that the second blockette's
		// coefficients were appended after the first's, not placed before them.
		this.correctCoefficients(blockette.getNumerators().iterator());
		this.correctCoefficients(blockette.getDenominators().iterator());
	}

	/**
	 * The keys differ (10 and 20), so the two coefficient dictionaries must stay separate and the
	 * list must hold two blockettes.
	 */
	public void testMergedTheBlocketteShouldnotWork()
	{
		ResponseCoefficientsDictionary_44 blockette;

		blockette = new ResponseCoefficientsDictionary_44();
		blockette.setLookupKey(10);
		for (int i = 0; i < 10; ++i)
		{
			blockette.addNumerators((new ResponseCoefficient(new Double(i))));
		}
		this.abbrevDict.addBlockette(blockette);

		blockette = new ResponseCoefficientsDictionary_44();
		blockette.setLookupKey(20);
		for (int i = 0; i < 10; ++i)
		{
			blockette.addNumerators((new ResponseCoefficient(new Double(10))));
		}
		this.abbrevDict.addBlockette(blockette);

		assertEquals("Has 2 blockettes", 2, this.abbrevDict.getBlocketteList().size());
	}

	/** Checks that the coefficients have the consecutive values 0, 1, 2, ... */
	private void correctCoefficients(Iterator coefficients)
	{
		ResponseCoefficient coefficient;
		int coefficientValue = 0;

		while (coefficients.hasNext())
		{
			coefficient = (ResponseCoefficient) coefficients.next();
			// The expected value is compared and then incremented, so the n-th coefficient must
			// equal n within 0.09. For example, the third must lie between 1.91 and 2.09.
			assertEquals(
					"Coefficient: " + coefficientValue,
					coefficientValue++,
					coefficient.getCoefficient(),
					0.09);
		}
	}
}
