/*
 * Splits a channel key into its parts: bits 31-24 the channel type (1 = time series), bits 23-20
 * the instrument model, bits 19-8 the unit number and bits 7-0 the channel number. The instrument
 * id is bits 23-8, model and unit together. Key 0 stands for all channels.
 */
package ca.syberia.packet;

public class ChannelKey {

    public static final int TIME_SERIES = 1;

    private int key;

    public ChannelKey(int key) {
        this.key = key;
    }

    public static int makeKey(int type, int model, int unit, int channel) {
        return (type << 24) | ((model & 0xF) << 20) | ((unit & 0xFFF) << 8) | (channel & 0xFF);
    }

    public static int getTypeOf(int key) {
        return (key >>> 24) & 0xFF;
    }

    public int getModel() {
        return (key >>> 20) & 0xF;
    }

    public int getID() {
        return (key >>> 8) & 0xFFFF;
    }
}
