/*
 * Holds the time span and channel of a response without its filters. It keeps ChannelResponse's
 * setters, change tracking and the open-ended end rule in toString. The copy constructor clones
 * the channel, and both constructors clear the changed flag so a new object starts unmodified.
 */
package ca.syberia.atlas;

public class ChannelResponseInfo extends HierarchalObservable {
    private double startTime;
    private double endTime;
    private ChannelInfo channel;
    
    public ChannelResponseInfo(ChannelResponseInfo original) {
        startTime = original.startTime;
        endTime = original.endTime;
        channel = (ChannelInfo)original.channel.clone();
        clearChanged();
    }
    
    public ChannelResponseInfo(double startTime, double endTime,
        ChannelInfo channel)
    {
        setStartTime(startTime);
        setEndTime(endTime);
        setChannel(channel);
        clearChanged();
    }
    
    public double getStartTime() { return(startTime); };
    public void setStartTime(double time) { startTime = time; setChanged(); }
    
    public double getEndTime() { return(endTime); };
    public void setEndTime(double time) { endTime = time; setChanged(); }
    
    public void setChannel(ChannelInfo info) {
        channel = info;
        setChanged();
    }
    
    public ChannelInfo getChannel() { return(channel); }
    
    public String toString() {
        AtlasDateFormat timeFormater = new AtlasDateFormat();
        
        String text = channel.getStationName() + "." + channel.getChannelName() +
            ": from " + timeFormater.format(getStartTime());
        
        if ( getEndTime() != getStartTime() ) {
            text += " to " + timeFormater.format(getEndTime());
        }
        
        return(text);
    }
    
    /**
     * Unlike ChannelResponse, times are compared with exact == and no filters are involved.
     */
    public boolean equals(Object anObject) {
        if ( this == anObject ) return(true);
        
        if ( (anObject instanceof ChannelResponseInfo) == false ) {
            return(false);
        }        
        
        ChannelResponseInfo aChannelResponse = (ChannelResponseInfo)anObject;
        
        if ( aChannelResponse.getStartTime() == getStartTime() &&
             aChannelResponse.getEndTime() == getEndTime() &&
             equalsCheckingNull(aChannelResponse.getChannel(),
                getChannel()) )
        {
            return(true);
        } else {
            return(false);
        }
    }
}
