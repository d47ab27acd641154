/*
 * Compresses a sample series into Steim1-style 64-byte frames and packs those frames into
 * DataRecord objects, one record per record length. encode scales non-integer samples to integers,
 * takes successive differences and passes each one to the inner Differences class. Differences
 * groups them into 32-bit elements (four bytes, two shorts or one int) and records a 2-bit control
 * code for each element. When a record's frames are used up, Differences calls back into addBytes,
 * which stamps the first and last sample, attaches the blockettes and starts the count for the
 * next record. Sample counts, the last raw sample and the next record's first sample live in the
 * outer object and are read by the inner class, and nothing resets them between calls to encode.
 */
package ca.syberia.seed.compression;

import ca.syberia.atlas.Segment;
import ca.syberia.seed.DataRecord;
import ca.syberia.seed.SeedConstants;
import ca.syberia.seed.SeedWriterException;
import ca.syberia.seed.blockettes.DataOnlySEED_1000;
import ca.syberia.seed.blockettes.SampleRate_100;
import ca.syberia.util.BigEndianWriter;
import ca.syberia.util.EndianWriter;

import java.util.ArrayList;
import java.util.List;

/** 
 * code for encoding Steim frames for miniSEED.
 */
public class EncodeSteim extends DecoderEncoder implements SeedConstants,
        SteimConstants {
    /**
     * 32767, the largest peak the scaled samples are steered toward.
     */
    private static final double maxMultiplicationFactor = Math.pow(2, 15) - 1;

    /**
     * Completed records in the order they were filled; only addBytes appends to it.
     */
    private List dataRecords = new ArrayList();

    /**
     * Previous raw sample, used to form each difference; it starts at 0, so the first difference
     * equals the first sample.
     */
    private int lastSample = 0;
    /**
     * Stored as the first sample of the record being filled; set from sample 0 and then, in
     * addBytes, to the first sample not yet written.
     */
    private int firstSampleInFrame = 0;
    /**
     * Running written-sample count at the moment the previous record closed.
     */
    private int sampleCountForLastDataRecord = 0;
    private double sampleRate = 0;
    private int multiplicationFactor;

    public EncodeSteim(double[] values, int numberSamples, int recordLen) {
        super(numberSamples, recordLen);
        setSamples(values);
    }

    public EncodeSteim(Segment segment) {
        // A 4096-byte record gives 62 frames (see getNumberOfFrames).
        this(segment.getSamples(), segment.getSampleCount(), 4096);
        setSampleRate(segment.getSampleRate());
    }

    public void encode() {
        // Scaling must come before differencing because the loop below truncates samples to int.
        setMultiplicationFactor(calculateMultiplicationFactorForSamples());
        multiplyOutSamples();

        Differences differences = new Differences();
        setFirstSampleInFrame((int) getSample(0));

        for (int i = 0; i < getSamples().length; i++) {
            // The int cast drops any fraction that remains after scaling, truncating toward zero.
            int diff = ((int) getSample(i)) - getLastSample();
            differences.addDifference(diff);
            setLastSample((int) getSample(i));
        }

        // Passing true makes a held-back third difference get written too, so the loop leaves
        // nothing pending.
        differences.writeOutDifferences(true);
        // Closes the last, possibly partly filled frame by writing its control word; if that fills
        // the record, the record is flushed here.
        differences.writeOutControlCodes();
        // make sure the writer gets flushed
        differences.flushOut();
        correctNumberOfSamples("Steim1", true);
    }

    /**
     *  For miniseed Steim requires an integer multiplier which multiplies up
     * the (floating point) samples.
     * <P>
     * For this library (although it may not be entirely accurate) I 
     * consider any double number not equal to an integer as the 
     * trigger to perform a multiplication.  Additionally, I try
     *  to calculate the maximum multiplier possible keeping the 
     * multiplied samples within 2^15 - 1.
     *
     */
    public int calculateMultiplicationFactorForSamples() {
        // Largest absolute sample; the scan continues even after a fraction has been found.
        double maxValue = 0;
        boolean needsAMultiplicationFactor = false;
        for (int i = 0; i < getSamplesLength(); i++) {
            double sample = getSample(i);
            if (Math.abs(sample) > maxValue)
                maxValue = Math.abs(sample);
            // Once one non-integer sample is seen, the rint comparison is skipped for the rest.
            if (!needsAMultiplicationFactor)
                if (sample != Math.rint(sample)) 
                    needsAMultiplicationFactor = true;
        }
        // All-integer input, including an empty or all-zero series, keeps a factor of 1 and skips
        // scaling.
        if (!needsAMultiplicationFactor)
            return 1;
        
        // A peak below 1 would give a factor above 32767, so the factor is capped there; for
        // example, a peak of 0.3 gets 32767 and scales to about 9830.
        if (maxValue < 1)
            return (int) maxMultiplicationFactor;
        
        // Example: a peak of 2.5 gives rint(32767 / 2.5) = rint(13106.8) = 13107, which scales the
        // peak to about 32767.
        return (int) Math.max(1, Math.rint(maxMultiplicationFactor / maxValue));
    }

    /**
     * Builds a scaled copy and swaps it in through setSamples; a factor of 1 leaves the samples
     * untouched.
     */
    private void multiplyOutSamples() {
        if (getMultiplicationFactor() == 1)
            return;

        double[] multipliedSamples = new double[getNumberOfSamples()];
        for (int i = 0; i < getSamplesLength(); i++)
            multipliedSamples[i] = getSample(i)
                    * (double) getMultiplicationFactor();

        setSamples(multipliedSamples);
    }

    public List getDataRecords() {
        return dataRecords;
    }

    public DataRecord getDataRecord(int index) {
        return (DataRecord) dataRecords.get(index);
    }

    /**
     * Closes a record: bytes is the record's whole frame buffer, and bytes 4 to 11 of its first
     * frame, which setupWriter skipped, receive the first sample and lastSampleWritten.
     */
    public void addBytes(byte[] bytes, int lastSampleWritten) {
        // This happens when the final frame filled a record exactly: encode's closing flushOut
        // then arrives with no new samples, and no empty record is added.
        if (getNumberSamplesInDataRecord() == 0)
            return;
        EndianWriter writer = new BigEndianWriter(bytes);
        writer.setOffset(4);
        writer.writeInt(getFirstSampleInFrame());
        writer.writeInt(lastSampleWritten);

        DataRecord aDataRecord = new DataRecord();
        aDataRecord.setDataBytes(bytes);
        aDataRecord.setNumberSamples(getNumberSamplesInDataRecord());
        aDataRecord.setSampleRateMultiplier(getDataRecordMultiplicationFactor());
        aDataRecord.addBlockette(getSampleRateBlockette());
        aDataRecord.addBlockette(getDataOnlySeedBlockette());
        getDataRecords().add(aDataRecord);
        // When samples remain, the next record's first sample is lastSampleWritten plus its
        // difference, which is just getSample(getSampleCount()).
        if (getSampleCount() < (getSamples().length)) {
            int lastDifference = ((int) getSample(getSampleCount()))
                    - lastSampleWritten;
            setFirstSampleInFrame(lastSampleWritten + lastDifference);
        }
        setSampleCountForLastDataRecord(getSampleCount());
    }

    public void setSampleCountForLastDataRecord(int number) {
        sampleCountForLastDataRecord = number;
    }

    public int getSampleCountForLastDataRecord() {
        return sampleCountForLastDataRecord;
    }

    /**
     * Example: a running count of 500 with 320 at the last record gives 180 samples in this
     * record.
     */
    public int getNumberSamplesInDataRecord() {
        return getSampleCount() - getSampleCountForLastDataRecord();
    }

    public void setLastSample(int sample) {
        lastSample = sample;
    }

    public int getLastSample() {
        return lastSample;
    }

    public void setSampleRate(double rate) {
        sampleRate = rate;
    }

    public SampleRate_100 getSampleRateBlockette() {
        return new SampleRate_100(sampleRate);
    }

    public DataOnlySEED_1000 getDataOnlySeedBlockette() {
        return new DataOnlySEED_1000(10);
    }

    public void setFirstSampleInFrame(int sample) {
        firstSampleInFrame = sample;
    }

    public int getFirstSampleInFrame() {
        return firstSampleInFrame;
    }

    /**
     * Scaling is reported negated, so a factor of 13107 gives -13107, while no scaling gives 1.
     */
    public int getDataRecordMultiplicationFactor() {
        if (multiplicationFactor == 1)
            return 1;
        return -1 * multiplicationFactor;
    }

    public int getMultiplicationFactor() {
        return multiplicationFactor;
    }

    private void setMultiplicationFactor(int aMultiplicationFactor) {
        multiplicationFactor = aMultiplicationFactor;
    }

    /**
     * (4096 - 128) / 64 = 62 frames; the first 128 bytes of the record length are kept out of the
     * frame area.
     */
    public int getNumberOfFrames() {
        return (getRecordLength() - 128) / numberBytesPerFrame;
    }

    /**
     * Holds the differences pending for one 32-bit element and owns the buffer, writer and control
     * codes of the frame and record being filled.
     */
    public class Differences {
        /**
         * Byte capacity of one data element (set to 4), compared against the summed widths of the
         * pending differences.
         */
        int maxDifferences = 0;
        /**
         * Control-code slots per frame, one for each 4-byte element (16).
         */
        int maxControlCodes = 0;
        EndianWriter writer;
        /**
         * Summed byte widths (1, 2 or 4 each) of the pending differences.
         */
        int widthOfDifferences = 0;
        /**
         * Count of pending differences, which is also the next free index in differences.
         */
        int numberDifferencesSinceWrite;
        /**
         * Next free control-code slot in this frame; slot 0 belongs to the control word itself.
         */
        int numberControlCodesSinceWrite;
        /**
         * Frames completed in the current record; it also fixes the byte offset of the frame being
         * filled.
         */
        int numberFramesWritten = 0;
        /**
         * Sample value reached by the differences written so far in this record, stored later as
         * the record's last sample.
         */
        int lastSampleWritten;

        int[] differences;
        byte[] bytes;
        ControlCodeInfo controlCodes;

        public Differences() {
            setMaxControlCodes(numberElementsPerFrame);
            setMaxDifferences(4);
            differences = new int[getMaxDifferences()];
            setupWriter();
        }

        /**
         * Picks the narrowest width that holds diff: for example, 100 takes 1 byte, 1000 takes 2
         * and 40000 takes 4.
         */
        public void addDifference(int diff) {
            if (diff <= Byte.MAX_VALUE && diff >= Byte.MIN_VALUE)
                addDifference(diff, 1);
            else if (diff <= Short.MAX_VALUE && diff >= Short.MIN_VALUE)
                addDifference(diff, 2);
            else
                addDifference(diff, 4);
        }

        public void writeOutControlCodes() {
            // Slot 0 describes the control word's own element and is always code 0.
            controlCodes.setControlCode(0, 0);
            getWriter().setOffset(writerOffsetForTheBeginngOfThisFrame());
            try {
                getWriter().write(controlCodes.writeControlCodes());
            } catch (UnhandledDDLException e) {
                throw new SeedWriterException(
                        "Problem writing out for dataRecord: "
                                + EncodeSteim.this.getDataRecords().size()
                                + " in Frame: " + numberFramesWritten
                                + " in writting out the control codes."
                                + "  The excecption is: " + e.getMessage());
            }

            // The frame count is advanced before setupWriter so that it can detect a full record
            // and flush it.
            numberFramesWritten++;
            numberControlCodesSinceWrite = 0;
            setupWriter();
        }

        public void writeOutDifferences(boolean allDifferencs) {
            // 1 pending fills a 32-bit element, 2 fill two 16-bit halves and 4 fill four bytes; 3
            // cannot share one element.
            switch (numberDifferencesSinceWrite) {
            case 1:
                addControlCode(typeThreeDifferences);
                writeOutAsInt();
                resetDifferences();
                break;
            case 2:
                addControlCode(typeTwoDifferences);
                writeOutAsShort();
                resetDifferences();
                break;
            // Three pending widths sum to at most 4 (for example 1+1+2), so the first two go out
            // as shorts and the third is held back.
            case 3:
                addControlCode(typeTwoDifferences);
                writeOutAsShort();
                resetDifferences();
                // resetDifferences set lastSampleWritten to the newest sample, which includes the
                // held-back difference, so that difference is subtracted back out.
                setLastSampleWritten(getLastSampleWritten() - differences[2]);
                // Re-adding measures the width again and places the difference at index 0.
                addDifference(differences[2]);
                // On the final flush nothing follows, so the held difference is written alone as a
                // 32-bit element.
                if (allDifferencs) {
                    addControlCode(typeThreeDifferences);
                    writeOutAsInt();
                    setLastSampleWritten(EncodeSteim.this.getLastSample());
                }
                break;
            case 4:
                addControlCode(fourDifferences);
                writeOutAsBytes();
                resetDifferences();
                break;
            // Reached when no difference is pending.
            default:
                throw new SeedWriterException(
                        "An internal error while writing"
                                + "for dataRecord: "
                                + EncodeSteim.this.getDataRecords().size()
                                + " in Frame: "
                                + numberFramesWritten
                                + " in writting out the differences.  "
                                + "Got number of differences since a write: "
                                + numberDifferencesSinceWrite);
            }
        }

        /**
         * Hands the record's buffer to addBytes and resets the frame count, so the next
         * setupWriter allocates a fresh buffer.
         */
        public void flushOut() {
            EncodeSteim.this.addBytes(bytes, getLastSampleWritten());
            numberFramesWritten = 0;
        }

        private void setupWriter() {
            // All frames of the record are used, so the record is closed before a new frame is
            // prepared.
            if (numberFramesWritten == EncodeSteim.this.getNumberOfFrames())
                flushOut();
            if (numberFramesWritten == 0) {
                setLastSampleWritten(0);
                bytes = new byte[numberBytesPerFrame
                        * EncodeSteim.this.getNumberOfFrames()];
                writer = new BigEndianWriter(bytes);
            }
            controlCodes = new ControlCodeInfo(getMaxControlCodes(),
                    bitsPerDecompressFlag);

            // start after control flag codes
            getWriter().setOffset(
                    writerOffsetForTheBeginngOfThisFrame()
                            + 4);

            // Slot 0 is reserved for the control word.
            numberControlCodesSinceWrite = 1;

            // the first frame also holds the first and last sample
            if (numberFramesWritten == 0) {
                // Skips the control word plus the 4-byte first and last samples that addBytes
                // fills in later; their two slots get code 0.
                getWriter().setOffset(writerOffsetForTheBeginngOfThisFrame()
                        + 12);
                addControlCode(noDifferences);
                addControlCode(noDifferences);
            }
        }

        /**
         * Pending differences are flushed when diff would overflow the element; for example,
         * pending widths 2+1 plus a 2-byte diff flush as two shorts.
         */
        private void addDifference(int diff, int width) {
            // checked twice: writing out three pending differences
            // re-adds the last one, which may still not leave room
            if (getWidthOfDifferences() + width > getMaxDifferences())
                writeOutDifferences(false);
            if (getWidthOfDifferences() + width > getMaxDifferences())
                writeOutDifferences(false);
            differences[numberDifferencesSinceWrite++] = diff;
            addToWidthOfDifferences(width);
        }

        /**
         * With all 16 slots used, the frame is closed first, so data written after this call lands
         * in the new frame; callers must add the code before writing.
         */
        private void addControlCode(int controlCode) {
            if (numberControlCodesSinceWrite >= getMaxControlCodes())
                writeOutControlCodes();
            controlCodes.setControlCode(numberControlCodesSinceWrite++,
                    controlCode);
        }

        /**
         * All four pending differences have width 1, so the byte casts keep their values.
         */
        private void writeOutAsBytes() {
            for (int i = 0; i < 4; i++) {
                getWriter().writeByte((byte) differences[i]); // write out each
                // byte
                EncodeSteim.this.incrementSampleCount();
            }
        }

        /**
         * Pairs written here have widths of at most 2 each, so the short casts keep their values.
         */
        private void writeOutAsShort() {
            for (int i = 0; i < 2; i++) {
                getWriter().writeShort((short) differences[i]);
                EncodeSteim.this.incrementSampleCount();
            }
        }

        private void writeOutAsInt() {
            getWriter().writeInt(differences[0]);
            EncodeSteim.this.incrementSampleCount();
        }

        /**
         * The outer lastSample is the newest sample with a pending difference, because encode
         * updates it only after addDifference returns.
         */
        private void resetDifferences() {
            numberDifferencesSinceWrite = 0;
            setLastSampleWritten(EncodeSteim.this.getLastSample());
            setWidthOfDifferences(0);
        }

        public void setLastSampleWritten(int sample) {
            lastSampleWritten = sample;
        }

        public int getLastSampleWritten() {
            return lastSampleWritten;
        }

        private EndianWriter getWriter() {
            return writer;
        }

        /**
         * Example: frame 2 starts at byte 128.
         */
        private int writerOffsetForTheBeginngOfThisFrame() {
            return numberBytesPerFrame * numberFramesWritten; // (they start at
                                                              // zero)
        }

        private int getWidthOfDifferences() {
            return widthOfDifferences;
        }

        private void addToWidthOfDifferences(int width) {
            setWidthOfDifferences(getWidthOfDifferences() + width);
        }

        private void setWidthOfDifferences(int width) {
            widthOfDifferences = width;
        }

        private void setMaxDifferences(int number) {
            maxDifferences = number;
        }

        private int getMaxDifferences() {
            return maxDifferences;
        }

        private void setMaxControlCodes(int number) {
            maxControlCodes = number;
        }

        private int getMaxControlCodes() {
            return maxControlCodes;
        }
    }//end of Differences class
}// end of EncodeSteim
