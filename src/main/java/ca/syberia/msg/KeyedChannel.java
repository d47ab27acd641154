/*
 * Holds one channel key and name pair for ChannelList. The name is cut to MAX_LENGTH characters so
 * it fits ChannelList's fixed name field.
 */
package ca.syberia.msg;

/**
 *
 *  Used by {@link ChannelList ChannelList} to get each
 *  (key, channel name) pair.
 */


public class KeyedChannel {

    /**
     * ChannelList sizes its 12-byte name field from this value.
     */
    static final int MAX_LENGTH = 11;

    private int key;
    private String name;


    /**
     *  Create a KeyedChannel from the key and channel name;
     *  the name is truncated to MAX_LENGTH characters.
     *
     *  @param  aKey    channel key
     *  @param  aName   channel name
     */

    public KeyedChannel( int aKey, String aName) {
	key = aKey;
	name = aName;
	// A null name throws NullPointerException here. A 14-character name keeps only its first 11
	// characters.
	if ( name.length() > MAX_LENGTH) {
	    name = name.substring( 0, MAX_LENGTH);
	}
    }


    /**
     *  Return the key.
     *
     *  @return the key
     */

    public int getKey() {
	return key;
    }


    /**
     *  Return the channel name.
     *
     *  @return the channel name
     */

    public String getName() {
	return name;
    }

}
