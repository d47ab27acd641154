/*
 * Station part of a Y5 header. Station, channel and location names are cut to 5, 3 and 2
 * characters, the widths they have in a Y5 file name.
 */
package ca.syberia.yfile;

public class StnInfo {

    /**
     * Every field starts as "" so getters give "" rather than null until a setter is handed null.
     */
    private String stationName = "";
    private String channelName = "";
    private String locationName = "";
    private String networkID = "";
    private String siteName = "";
    private String comment = "";
    private String sensorType = "";

    /**
     * Returns null and strings within the limit unchanged, so a setter given null stores null;
     * cut("ABCDEFG", 5) gives "ABCDE".
     */
    private static String cut(String s, int length) {
        return (s != null && s.length() > length) ? s.substring(0, length) : s;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        // Longer names are cut, not refused, so two names sharing their first five characters end
        // up equal here.
        this.stationName = cut(stationName, 5);
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        // Keeps the first three characters, so "ABCD" is stored as "ABC".
        this.channelName = cut(channelName, 3);
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        // Two characters at most; "ABC" becomes "AB".
        this.locationName = cut(locationName, 2);
    }

    public String getNetworkID() {
        return networkID;
    }

    public void setNetworkID(String networkID) {
        // Network, site, comment and sensor type are stored whole and uncut; these setters also
        // accept null.
        this.networkID = networkID;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getSensorType() {
        return sensorType;
    }

    public void setSensorType(String sensorType) {
        this.sensorType = sensorType;
    }
}
