/*
 * Rebuilds its DecimalFormat only when the requested precision differs from the last one, so
 * labels at one precision share one formatter.
 */
package ca.syberia.atlas;

import com.klg.jclass.chart.JCLabelGenerator;

import java.text.DecimalFormat;

// Formats chart axis labels in scientific notation with the
// requested precision.
public class FloatJCLabelGenerator implements JCLabelGenerator {
    private DecimalFormat aDecimalFormat;
    private int currentPrecision = -1;

    public Object makeLabel(double value, int precision) {
        // A negative precision is treated as zero.
        if (precision < 0)
            precision = 0;
        if(currentPrecision != precision) {
            currentPrecision = precision;
            resetFormatter();
        }
        return aDecimalFormat.format(value);
    }

    /**
     * One mantissa digit always precedes the point: precision 0 gives "0E0" (no point), 1 gives
     * "0.0E0", 3 gives "0.0##E0", so 1500 at precision 3 prints 1.5E3.
     */
    private void resetFormatter() {
        String precisionString = "";
        if(currentPrecision >= 1) {
            precisionString = precisionString + "0";
        }
        for(int i = 1; i < currentPrecision; i++) {
            precisionString = precisionString + "#";
        }
        aDecimalFormat = new DecimalFormat((currentPrecision >= 1 ? "0." : "0") + precisionString + "E0");
    }
}
