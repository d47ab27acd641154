/*
 * Steim compression without sample files: samples encoded by EncodeSteim must decode to the same
 * samples, record by record, and a hand-packed Steim2 frame holding every difference width must
 * decode to its samples.
 */
package ca.syberia.seed.test;

import ca.syberia.seed.DataRecord;
import ca.syberia.seed.SeedReaderException;
import ca.syberia.seed.compression.DecodeSteim;
import ca.syberia.seed.compression.DecodeSteim1;
import ca.syberia.seed.compression.DecodeSteim2;
import ca.syberia.seed.compression.EncodeSteim;
import ca.syberia.util.BigEndianReader;
import ca.syberia.util.BigEndianWriter;

public class SteimRoundTripTest extends DecodeTests {

	public SteimRoundTripTest(String name) {
		super(name);
	}

	/**
	 * Differences of 8, 16 and 32 bits over enough samples to fill several 4096-byte records.
	 */
	public void testEncodeThenDecodeSteim1() {
		double[] samples = new double[12000];
		for (int i = 0; i < samples.length; i++) {
			// Every third sample jumps by up to 100000 * 999, the scaled sine adds steps of a few
			// thousand, and i % 5 adds small ones, so all three Steim1 widths are used; i = 3
			// gives 300000 + 300 * round(41.55) + 3 = 312603.
			samples[i] = (i % 3 == 0 ? 100000 * (i % 1000) : 0) + 300 * Math.round(100 * Math.sin(i / 7.0)) + i % 5;
		}
		EncodeSteim encoder = new EncodeSteim(samples, samples.length, 4096);
		encoder.encode();
		assertTrue("Several records", encoder.getDataRecords().size() > 1);

		// offset is where the current record's samples start in the full array, since each record
		// is decoded alone.
		int offset = 0;
		for (int i = 0; i < encoder.getDataRecords().size(); i++) {
			DataRecord record = encoder.getDataRecord(i);
			DecodeSteim decoder = new DecodeSteim1(new BigEndianReader(record.getBytes()),
					record.getNumberSamples(), 4096);
			double[] decoded = decoder.decode();
			for (int j = 0; j < decoded.length; j++) {
				assertEquals("Sample " + (offset + j), samples[offset + j], decoded[j], 0.0);
			}
			// The last-sample word in frame 0 must equal the last value that the differences
			// rebuild.
			assertEquals("Last sample", decoder.getFinalSample(), decoded[decoded.length - 1], 0.0);
			offset += decoded.length;
		}
		assertEquals("All samples", samples.length, offset);

		DataRecord first = encoder.getDataRecord(0);
		try {
			// Asking for one more sample than the record holds uses up the frames, and the count
			// check in decode then throws SeedReaderException.
			new DecodeSteim1(new BigEndianReader(first.getBytes()), first.getNumberSamples() + 1, 4096).decode();
			fail("A record decoded to more samples than it holds");
		}
		catch (SeedReaderException e) {
		}
	}

	/**
	 * Fractional samples too large to be scaled up are written unscaled, not as zeros.
	 */
	public void testLargeFractionalSamples() {
		double[] samples = { 70000.5, -80000.25, 12.75, 0 };
		EncodeSteim encoder = new EncodeSteim(samples, samples.length, 4096);
		encoder.encode();
		DataRecord record = encoder.getDataRecord(0);
		// A multiplier of 1 shows the record was written without scaling.
		assertEquals("Multiplier", 1, record.getSampleRateMultiplier());
		double[] decoded = new DecodeSteim1(new BigEndianReader(record.getBytes()),
				record.getNumberSamples(), 4096).decode();
		// The fractional part is lost, but the whole part is kept rather than zero.
		assertEquals("First sample", 70000, decoded[0], 0.0);
		assertEquals("Second sample", -80000, decoded[1], 0.0);
	}

	public void testDecodeSteim2Frame() {
		// 28 differences, with the end values of each width's range such as 127, -16384, -512 and
		// -32; the first difference is not used, because sample 0 comes from the first-sample
		// word.
		int[] diffs = { 7, -2, 5, 127, -300000, 16000, -16384, 511, -512, 3,
				31, -32, 0, 1, -1, 15, -16, 2, -3, 4, -5, 7, -8, 6, 0, -1, 1, 2 };
		// Per data word: the Steim code, the 2-bit width flag, how many differences it holds and
		// their width in bits; counts add up to 28 and each count times width fits in 32 or 30
		// bits.
		int[] codes = { 1, 2, 2, 2, 3, 3, 3 };
		int[] dnibs = { 0, 1, 2, 3, 0, 1, 2 };
		int[] counts = { 4, 1, 2, 3, 5, 6, 7 };
		int[] sizes = { 8, 30, 15, 10, 6, 5, 4 };

		double[] expected = new double[diffs.length];
		expected[0] = 1000;
		for (int i = 1; i < diffs.length; i++)
			expected[i] = expected[i - 1] + diffs[i];

		byte[] frame = new byte[64];
		BigEndianWriter writer = new BigEndianWriter(frame);
		int control = 0;
		for (int k = 0; k < codes.length; k++)
			control |= codes[k] << (30 - 2 * (k + 3));
		writer.writeInt(control);
		writer.writeInt(1000);
		writer.writeInt((int) expected[expected.length - 1]);
		int d = 0;
		for (int k = 0; k < codes.length; k++) {
			// Code 1 words use all 32 bits for four bytes; codes 2 and 3 keep the width flag in
			// the top two bits.
			int word = codes[k] == 1 ? 0 : dnibs[k] << 30;
			for (int i = 0; i < counts[k]; i++, d++) {
				// Each difference is cut to its width and packed from the high end, the first one
				// highest; -16384 in 15 bits becomes 0x4000 in the low slot, with 16000 shifted 15
				// above it.
				word |= (diffs[d] & ((1 << sizes[k]) - 1)) << (sizes[k] * (counts[k] - 1 - i));
			}
			writer.writeInt(word);
		}

		// A length of 64 makes decode read one frame; its six unused words are zero, code 0, and
		// are skipped.
		DecodeSteim decoder = new DecodeSteim2(new BigEndianReader(frame), diffs.length, 64);
		double[] decoded = decoder.decode();
		for (int i = 0; i < expected.length; i++)
			assertEquals("Sample " + i, expected[i], decoded[i], 0.0);
		assertEquals("Last sample", decoder.getFinalSample(), decoded[decoded.length - 1], 0.0);
	}
}
