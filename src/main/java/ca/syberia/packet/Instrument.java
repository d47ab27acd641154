/*
 * Names of the instrument models that a channel key can carry, and the unit number within an
 * instrument id (see ChannelKey).
 */
package ca.syberia.packet;

public class Instrument {

    public static String[] modelName = { "Digitizer", "Seismometer", "Accelerograph" };

    public static String getModelNameOf(int model) {
        if (model < 0 || model >= modelName.length) {
            return "Unknown";
        }
        return modelName[model];
    }

    public static int getUnitOf(int id) {
        return id & 0xFFF;
    }
}
