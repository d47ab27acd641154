/*
 * Shared fixture for the DDL decoder tests. setUp builds two key lists in the string form that
 * DecodeDDL parses, and a decoder over an empty reader for calling the string helpers. It also
 * writes a 32-byte big-endian buffer of eight ints and wraps a copy of its first four bytes in a
 * DDLWorkingBuffer and a ControlCodeInfo. A subclass that overrides setUp gets these fields only
 * if it calls super.setUp().
 */
package ca.syberia.seed.test;

import ca.syberia.seed.compression.ControlCodeInfo;
import ca.syberia.seed.compression.DDLWorkingBuffer;
import ca.syberia.seed.compression.DecodeDDL;
import ca.syberia.util.BigEndianReader;
import ca.syberia.util.BigEndianWriter;
import ca.syberia.util.EndianWriter;

import java.util.ArrayList;
import java.util.List;

public class DecodeDDLAbstractTest extends DecodeTests {

	/**
	 * Second key list for Steim 1 data; the DDL tests expect it to give the same samples as the
	 * inherited steimKeys.
	 */
	protected List steimKeys2;	
	/**
	 * Key list for Steim 2 data; DecodeDDLTest expects it to reproduce the samples from
	 * DecodeSteim2.
	 */
	protected List steim2Keys;
	/**
	 * Built with a zero-length reader, zero counts and no dictionary, so in the tests it is used
	 * only for string parsing helpers.
	 */
	protected DecodeDDL emptyDecoder;
	/**
	 * Eight ints written in big-endian order; the bit, word and sample tests in DecodeDDLTest read
	 * from it.
	 */
	protected byte[] testBytes;
	protected byte[] controlBytes;
	protected ControlCodeInfo aControlCodeInfo;
	protected DDLWorkingBuffer aDDLWorkingBuffer;

	public DecodeDDLAbstractTest(String name) {
		super(name);
	}

	public void setUp() {
		
		steimKeys2 = new ArrayList();
		steimKeys2.add("F1 P4 W4 D0-31 C2 R1 P8 W4 D0-31 C2");
		steimKeys2.add("P0 W4 N15 S2,0,1");
		steimKeys2.add("T0 X N0 W4 D0-31 C2");
		steimKeys2.add("T1 N0 W1 D0-7 C2 N1 W1 D0-7 C2 N2 W1 D0-7 C2 N3 W1 D0-7 C2");
		steimKeys2.add("T2 N0 W2 D0-15 C2 N1 W2 D0-15 C2");
		steimKeys2.add("T3 N0 W4 D0-31 C2");		
		
		steim2Keys = new ArrayList();
		steim2Keys.add("F1 P4 W4 D0-31 C2 R1 P8 W4 D0-31 C2");
		steim2Keys.add("P0 W4 N15 S2,0,1");
		steim2Keys.add("T0 X W4");
		steim2Keys.add("T1 Y4 W1 D C2");
		steim2Keys.add("T2 W4 I D2");
		steim2Keys.add("K0 X D30");
		steim2Keys.add("K1 N0 D30 C2");
		steim2Keys.add("K2 Y2 D15 C2");
		steim2Keys.add("K3 Y3 D10 C2");
		steim2Keys.add("T3 W4 I D2");		
		steim2Keys.add("K0 Y5 D6 C2");
		steim2Keys.add("K1 Y6 D5 C2");
		steim2Keys.add("K2 X D2 Y7 D4 C2");
		steim2Keys.add("K3 X D30");
		
		emptyDecoder = new DecodeDDL(new BigEndianReader(new byte[0], 0), 0, 0,
			null);
		
		// initialize bytes array
		testBytes = new byte[32];
		
		// Each writeInt advances the writer by four bytes, so word n starts at byte 4n; setting a
		// reader offset of 12 therefore starts at word 3.
		EndianWriter writer = new BigEndianWriter(testBytes);
		// 0 
		writer.writeInt(0x031b1b1b);
		// 1
		writer.writeInt(0x00000078);
		// 2 negative ten
		writer.writeInt(0xfffffff6); 
		// 3 
		writer.writeInt(0xffffffff);
		// 4
		writer.writeInt(0x00000002);
		// 5
		writer.writeInt(0xfffffffd);
		// 6
		writer.writeInt(0x00000004);
		// 7
		writer.writeInt(0xfffffffb);
		
		// generate a byte working buffer
		this.controlBytes = new byte[4];
		// Because this is a copy and not a shared array, later writes to testBytes do not reach
		// the working buffer.
		System.arraycopy(testBytes, 0, controlBytes, 0, 4);
		
		aDDLWorkingBuffer = 
			new DDLWorkingBuffer(this.controlBytes);
		
		this.aControlCodeInfo = 
			new ControlCodeInfo(15, 2, true, 1, aDDLWorkingBuffer);
	}
	

}
