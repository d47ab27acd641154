/*
 * Gives AtlasDateTimeFormat a year plus day-of-year pattern for SEED times.
 */
package ca.syberia.atlas;

public class SeedDateFormat extends AtlasDateTimeFormat
{
    private static String FORMAT = "yyyy,DDD";

    public String getAtlasFormat()
    { return FORMAT; }
}
