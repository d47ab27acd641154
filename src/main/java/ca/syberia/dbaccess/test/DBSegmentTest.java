/*
 * Decodes waveform snippets through DBTrace.createSegments, which relies on the byte count that
 * DBSegment.readSegment returns to find where the snippets end.
 */
package ca.syberia.dbaccess.test;

import ca.syberia.dbaccess.DBSegment;
import ca.syberia.dbaccess.DBTrace;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class DBSegmentTest extends TestCase
{
	public DBSegmentTest(String name)
	{
		super(name);
	}

	public static Test Suite() {
		return new TestSuite(DBSegmentTest.class);
	}

	/**
	 * Three snippets of 100 two-byte samples with gaps between them give three segments.
	 */
	public void testShortSamples() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (int s = 0; s < 3; s++) {
			out.writeInt(0);
			out.writeInt(100);
			out.writeDouble(s * 10.0);
			out.writeDouble(s * 10.0 + 0.99);
			out.writeDouble(100.0);
			out.write(new byte[25]);
			out.write(new byte[] {'s', '2', 0, 0, 0, 0, 0});
			for (int i = 0; i < 100; i++)
				out.writeShort(s * 100 + i);
		}
		byte[] snippets = bytes.toByteArray();
		DBTrace trace = new DBTrace(1, null, 0.0, 20.99, 0, snippets.length, snippets, new ArrayList());
		trace.createSegments();

		assertEquals("Number of segments", 3, trace.getSegments().size());
		DBSegment last = (DBSegment)trace.getSegments().get(2);
		assertEquals("Last segment start", 20.0, last.getStartTime(), 0.0);
		assertEquals("Last sample", 299.0, last.getSamples()[99], 0.0);
	}
}
