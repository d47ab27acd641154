/*
 * Header of a Y5 file: station, location, sensitivity and response parts. A Y5 file is a sequence
 * of big-endian blocks, each a u16 tag, a u16 0, a u32 length and the data; tag 0 ends the file.
 * The header is blocks 1 (StnInfo, 7 UTF strings), 2 (StnLocation, 6 f64), 3 (StnParameters: f64
 * sensitivity, f64 frequency, UTF units) and 4 (StnResponse, UTF). Readers skip blocks they do not
 * know.
 */
package ca.syberia.yfile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

public class Y5Header {

    static final int END = 0;

    private StnInfo stnInfo = new StnInfo();
    private StnLocation stnLocation = new StnLocation();
    private StnParameters stnParameters = new StnParameters();
    private StnResponse stnResponse = new StnResponse();

    public StnInfo getStnInfo() {
        return stnInfo;
    }

    public StnLocation getStnLocation() {
        return stnLocation;
    }

    public StnParameters getStnParameters() {
        return stnParameters;
    }

    public StnResponse getStnResponse() {
        return stnResponse;
    }

    private static String text(String s) {
        return (s == null) ? "" : s;
    }

    /**
     * Writes blocks 1 to 4, without the end block.
     */
    public void writeTo(DataOutput out) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream block = new DataOutputStream(bytes);
        block.writeUTF(text(stnInfo.getStationName()));
        block.writeUTF(text(stnInfo.getChannelName()));
        block.writeUTF(text(stnInfo.getLocationName()));
        block.writeUTF(text(stnInfo.getNetworkID()));
        block.writeUTF(text(stnInfo.getSiteName()));
        block.writeUTF(text(stnInfo.getComment()));
        block.writeUTF(text(stnInfo.getSensorType()));
        writeBlock(out, 1, bytes);
        block.writeDouble(stnLocation.getLatitude());
        block.writeDouble(stnLocation.getLongitude());
        block.writeDouble(stnLocation.getElevation());
        block.writeDouble(stnLocation.getDepth());
        block.writeDouble(stnLocation.getAzimuth());
        block.writeDouble(stnLocation.getDip());
        writeBlock(out, 2, bytes);
        block.writeDouble(stnParameters.getSensitivity());
        block.writeDouble(stnParameters.getSensitivityFreq());
        block.writeUTF(text(stnParameters.getSensitivityUnits()));
        writeBlock(out, 3, bytes);
        block.writeUTF(text(stnResponse.getResponseFile()));
        writeBlock(out, 4, bytes);
    }

    static void writeBlock(DataOutput out, int tag, ByteArrayOutputStream data) throws IOException {
        out.writeShort(tag);
        out.writeShort(0);
        out.writeInt(data.size());
        out.write(data.toByteArray());
        data.reset();
    }

    /**
     * Reads the next block and returns its tag with its data in data[0]; the end of the input
     * counts as the end block.
     */
    static int readBlock(DataInput in, byte[][] data) throws IOException {
        int tag;
        try {
            tag = in.readUnsignedShort();
        } catch (EOFException e) {
            return END;
        }
        in.readUnsignedShort();
        int length = in.readInt();
        if (tag == END) {
            return END;
        }
        if (length < 0) {
            throw new IOException("invalid Y5 block length " + length);
        }
        data[0] = new byte[length];
        in.readFully(data[0]);
        return tag;
    }

    /**
     * Fills the part of the header that a block of the given tag holds; returns false for a tag
     * that is not a header block.
     */
    boolean readBlock(int tag, byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        if (tag == 1) {
            stnInfo.setStationName(in.readUTF());
            stnInfo.setChannelName(in.readUTF());
            stnInfo.setLocationName(in.readUTF());
            stnInfo.setNetworkID(in.readUTF());
            stnInfo.setSiteName(in.readUTF());
            stnInfo.setComment(in.readUTF());
            stnInfo.setSensorType(in.readUTF());
        } else if (tag == 2) {
            stnLocation.setLatitude(in.readDouble());
            stnLocation.setLongitude(in.readDouble());
            stnLocation.setElevation(in.readDouble());
            stnLocation.setDepth(in.readDouble());
            stnLocation.setAzimuth(in.readDouble());
            stnLocation.setDip(in.readDouble());
        } else if (tag == 3) {
            stnParameters.setSensitivity(in.readDouble());
            stnParameters.setSensitivityFreq(in.readDouble());
            stnParameters.setSensitivityUnits(in.readUTF());
        } else if (tag == 4) {
            stnResponse.setResponseFile(in.readUTF());
        } else {
            return false;
        }
        return true;
    }

    public static Y5Header readFrom(DataInput in) throws IOException {
        Y5Header header = new Y5Header();
        byte[][] data = new byte[1][];
        for (int tag = readBlock(in, data); tag != END; tag = readBlock(in, data)) {
            header.readBlock(tag, data[0]);
        }
        return header;
    }
}
