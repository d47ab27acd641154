/*
 * C printf-style formatting of one value: "%[-+0][width][.precision]" followed by s, d, f or E.
 * A width of 0 means no padding. E writes one digit before the point and an exponent of at least
 * one digit, widened to two when the width has room for it.
 */
package ca.syberia.util;

import java.util.Locale;

public class Format {

    private String prefix;
    private String suffix;
    private boolean leftAlign;
    private boolean plusSign;
    private boolean zeroPad;
    private int width;
    /**
     * Stays -1 when no '.' is given, so strings are not cut and f and E fall back to six decimals;
     * a '.' without digits gives 0.
     */
    private int precision = -1;
    private char conversion;

    /**
     * @throws IllegalArgumentException if the text holds no valid conversion
     */
    public Format(String fmt) {
        int i = fmt.indexOf('%');
        if (i < 0)
            throw new IllegalArgumentException("No conversion in format: " + fmt);
        prefix = fmt.substring(0, i);
        i++;
        // Flags may repeat in any order; a '0' here is the zero-pad flag, so in "%05d" the width
        // is 5.
        for (; i < fmt.length(); i++) {
            char c = fmt.charAt(i);
            if (c == '-') leftAlign = true;
            else if (c == '+') plusSign = true;
            else if (c == '0') zeroPad = true;
            else break;
        }
        int start = i;
        while (i < fmt.length() && Character.isDigit(fmt.charAt(i)))
            i++;
        if (i > start)
            width = Integer.parseInt(fmt.substring(start, i));
        if (i < fmt.length() && fmt.charAt(i) == '.') {
            start = ++i;
            while (i < fmt.length() && Character.isDigit(fmt.charAt(i)))
                i++;
            precision = i > start ? Integer.parseInt(fmt.substring(start, i)) : 0;
        }
        // The letter must follow width and precision directly; everything after it is the suffix,
        // so "%5.1f kHz" keeps " kHz".
        if (i >= fmt.length() || "sdfE".indexOf(fmt.charAt(i)) < 0)
            throw new IllegalArgumentException("Bad conversion in format: " + fmt);
        conversion = fmt.charAt(i);
        suffix = fmt.substring(i + 1);
    }

    public String form(String s) {
        // Strings use only width, '-' and precision, never zero padding; "%.3s" turns "abcdef"
        // into "abc".
        if (precision >= 0 && s.length() > precision)
            s = s.substring(0, precision);
        return prefix + pad("", s, false) + suffix;
    }

    /**
     * Ints go through the double path, so the conversion and flags apply alike; "%+d" with 7 gives
     * "+7".
     */
    public String form(int value) {
        return form((double) value);
    }

    public String form(double value) {
        String sign = value < 0 ? "-" : (plusSign ? "+" : "");
        double abs = Math.abs(value);
        String digits;
        // 'd' rounds the magnitude, so -2.5 gives "-3"; NaN and infinity print as words whatever
        // the conversion.
        if (Double.isNaN(value) || Double.isInfinite(value))
            digits = Double.toString(abs);
        else if (conversion == 'd')
            digits = Long.toString(Math.round(abs));
        else if (conversion == 'f')
            digits = String.format(Locale.US, "%." + (precision < 0 ? 6 : precision) + "f", abs);
        else if (conversion == 'E')
            digits = exponent(abs, width - (plusSign ? 1 : 0));
        else
            digits = Double.toString(abs);
        return prefix + pad(sign, digits, zeroPad) + suffix;
    }

    private String exponent(double abs, int room) {
        String s = String.format(Locale.US, "%." + (precision < 0 ? 6 : precision) + "E", abs);
        int e = s.indexOf('E');
        // The exponent's sign stays in the mantissa and its digits are reparsed to drop leading
        // zeros: 1234.5 under "%.2E" splits into "1.23E+" and "3".
        String mantissa = s.substring(0, e + 2);
        String power = Integer.toString(Integer.parseInt(s.substring(e + 2)));
        // Room is the width less any '+' sign; at width 8, "1.23E+" plus two digits fits exactly,
        // giving "1.23E+03", while width 0 gives "1.23E+3".
        if (power.length() < 2 && mantissa.length() + 2 <= room)
            power = "0" + power;
        return mantissa + power;
    }

    private String pad(String sign, String digits, boolean zeros) {
        StringBuffer buffer = new StringBuffer();
        // Text wider than the field gives a negative fill, so it is neither padded nor cut; '-'
        // wins over zero padding.
        int fill = width - sign.length() - digits.length();
        if (leftAlign) {
            buffer.append(sign).append(digits);
            for (int i = 0; i < fill; i++) buffer.append(' ');
        }
        else if (zeros) {
            // Zeros go between sign and digits: "%05d" with -42 gives "-0042".
            buffer.append(sign);
            for (int i = 0; i < fill; i++) buffer.append('0');
            buffer.append(digits);
        }
        else {
            for (int i = 0; i < fill; i++) buffer.append(' ');
            buffer.append(sign).append(digits);
        }
        return buffer.toString();
    }

    /**
     * Reads a number from the start of the text as C's atof does: leading blanks are skipped,
     * reading stops at the first character that cannot continue the number, and text with no
     * number gives 0.
     */
    public static double atof(String s) {
        int i = 0;
        int n = s.length();
        while (i < n && Character.isWhitespace(s.charAt(i)))
            i++;
        int start = i;
        if (i < n && (s.charAt(i) == '+' || s.charAt(i) == '-'))
            i++;
        int digitsStart = i;
        while (i < n && Character.isDigit(s.charAt(i)))
            i++;
        if (i < n && s.charAt(i) == '.') {
            i++;
            while (i < n && Character.isDigit(s.charAt(i)))
                i++;
        }
        // A sign with no digits, or a lone '.', is no number, so "-x" and "+." give 0.
        if (i == digitsStart || (i == digitsStart + 1 && s.charAt(digitsStart) == '.'))
            return 0.0;
        int end = i;
        // An exponent counts only with digits after it: " -3.5e2x" gives -350, while "2e" and
        // "2e+" give 2.
        if (i < n && (s.charAt(i) == 'e' || s.charAt(i) == 'E')) {
            i++;
            if (i < n && (s.charAt(i) == '+' || s.charAt(i) == '-'))
                i++;
            int expStart = i;
            while (i < n && Character.isDigit(s.charAt(i)))
                i++;
            if (i > expStart)
                end = i;
        }
        return Double.parseDouble(s.substring(start, end));
    }
}
