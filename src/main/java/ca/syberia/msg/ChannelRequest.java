/*
 * Adds no state of its own to ChannelSet. Each constructor forwards to the matching ChannelSet
 * constructor, so the key list, byte layout and parsing all come from there. The request classes
 * build on it with a message type and, in DataAddRequest, extra fields.
 */
package ca.syberia.msg;

import ca.syberia.util.InvalidInputException;

/**
 *
 *  Holds a list of channels - used as a base class for messages which
 *  apply to one or more channels.
 */


public class ChannelRequest extends ChannelSet {


    /**
     *  Create a ChannelRequest.
     *
     *  @param  chnlKeys    channels keys for the request
     */


    public ChannelRequest( int[] chnlKeys) {
	super( chnlKeys);
    }



    /**
     *  Create a ChannelRequest from the byte vector.
     *
     *  @param  buffer  byte array to use
     *  @param  offset  byte offset in array
     *  @param  length  array length
     */

    public ChannelRequest( byte[] buffer, int offset, int length)
	throws InvalidInputException {

	super( buffer, offset, length);
    }



    /**
     *  Create an empty ChannelRequest.
     */

    public ChannelRequest( ) {
	super();
    }

}
