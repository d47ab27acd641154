/*
 * Carries a response list for one ChannelInfo from one DataSource to whoever updates instrument
 * history.
 */
package ca.syberia.atlas.message;

import ca.syberia.atlas.ChannelInfo;
import ca.syberia.atlas.DataSource;

import java.util.List;

public class UpdateInstrumentHistoryMessage extends Message {
    private List responseList;
    private DataSource source;
    private ChannelInfo channel;

	public UpdateInstrumentHistoryMessage(List responseList, DataSource source, ChannelInfo channel) {
        // The list reference is stored as given, so later changes by the sender show through
        // getResponseList.
        this.responseList = responseList;
        this.source = source;
        this.channel = channel;
	}

    public List getResponseList() {
        return this.responseList;
    }

    public DataSource getSource() {
        return this.source;
    }

    public ChannelInfo getChannel() {
        return this.channel;
    }
}
