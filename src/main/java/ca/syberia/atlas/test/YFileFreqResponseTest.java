/*
 * Reads a small hand-written response file, written to a temporary folder, and checks the header,
 * the stages (sorted by stage number) and coefficients spread over several lines.
 */
package ca.syberia.atlas.test;

import ca.syberia.atlas.YFileFreqResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

import junit.framework.TestCase;

public class YFileFreqResponseTest extends TestCase
{
	static final String RESPONSE =
		"ulRespKey : 42\n" +
		"szDescription : Test sensor\n" +
		"rtmStartDate : 2001/01/01 00:00:00\n" +
		"rtmEndDate : 2002/01/01 00:00:00\n" +
		"usNumStages : 2\n" +
		"---\n" +
		"usStageNumber : 2\n" +
		"szName : FIR\n" +
		"chSeedType : D\n" +
		"szInputUnits : COUNTS\n" +
		"szOutputUnits : COUNTS\n" +
		"rInSamSec : 100.0\n" +
		"usDecimation : 1\n" +
		"usDecimationOffset : 0\n" +
		"rGainOrSensitivity : 1.0\n" +
		"usType : 2\n" +
		"usNumTerms : 3\n" +
		"usDenTerms : 0\n" +
		"Coefficients : 0.25,0.5\n" +
		"0.25\n" +
		"\n" +
		"---\n" +
		"usStageNumber : 1\n" +
		"szName : Sensor\n" +
		"chSeedType : A\n" +
		"szInputUnits : M/S\n" +
		"szOutputUnits : V\n" +
		"rGainOrSensitivity : 1500.0\n" +
		"rGainFreq : 1.0\n" +
		"usType : 1\n" +
		"usNumTerms : 1\n" +
		"usDenTerms : 2\n" +
		"Coefficients : 0.0,0.0,-4.44,4.44,-4.44,-4.44\n" +
		"\n" +
		"---\n";

	public YFileFreqResponseTest(String name)
	{
		super(name);
	}

	/** Writes the text to a file in a new temporary folder and opens it as a stream. */
	static InputStream openResponseFile(String text) throws IOException
	{
		File file = File.createTempFile("response", ".rsp");
		file.deleteOnExit();
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
		return new FileInputStream(file);
	}

	public void testRead() throws IOException
	{
		YFileFreqResponse response = new YFileFreqResponse(openResponseFile(RESPONSE));

		assertEquals(42, response.header.ulRespKey);
		assertEquals("Test sensor", response.header.szDescription);
		assertEquals(978307200.0, response.header.rtmStartDate, 0.0);
		assertEquals(1009843200.0, response.header.rtmEndDate, 0.0);
		assertEquals(2, response.stages.length);

		YFileFreqResponse.Stage sensor = response.stages[0];
		assertEquals(1, sensor.usStageNumber);
		assertEquals("Sensor", sensor.szName);
		assertEquals('A', sensor.chSeedType);
		assertEquals("M/S", sensor.szInputUnits);
		assertEquals(1500.0, sensor.rGainOrSensitivity, 0.0);
		assertEquals(1, sensor.usType);
		assertEquals(6, sensor.Coefficients.size());
		assertEquals(-4.44, ((Double) sensor.Coefficients.get(5)).doubleValue(), 0.0);

		YFileFreqResponse.Stage fir = response.stages[1];
		assertEquals(2, fir.usStageNumber);
		assertEquals(100.0, fir.rInSamSec, 0.0);
		assertEquals(1, fir.usDecimation);
		assertEquals(3, fir.usNumTerms);
		assertEquals(3, fir.Coefficients.size());
		assertEquals(0.25, ((Double) fir.Coefficients.get(2)).doubleValue(), 0.0);
	}

	/** A header that promises more stages than the file holds gives only the stages present. */
	public void testFewerStagesThanHeader() throws IOException
	{
		String text = RESPONSE.replaceFirst("usNumStages : 2", "usNumStages : 3");
		YFileFreqResponse response = new YFileFreqResponse(openResponseFile(text));
		assertEquals(2, response.stages.length);
	}

	/** Coefficients right before an end line still leave each stage its own block. */
	public void testCoefficientsBeforeEndLine() throws IOException
	{
		String text = RESPONSE.replaceAll("\n\n---", "\n---");
		YFileFreqResponse response = new YFileFreqResponse(openResponseFile(text));
		assertEquals(2, response.stages.length);
		assertEquals(6, response.stages[0].Coefficients.size());
		assertEquals(3, response.stages[1].Coefficients.size());
	}
}
