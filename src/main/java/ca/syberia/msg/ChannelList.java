/*
 * Keeps channel (key, name) pairs in a Hashtable keyed by channel name and packs them into a
 * fixed-width big-endian message of type 150. Lookups by name go straight to the table; lookups by
 * key scan every entry. writeTo lays out a count followed by one 16-byte entry per channel, and
 * getDataLength gives the size a caller must reserve before calling it. readFrom, also used by the
 * byte-array constructor, clears the table and rebuilds it from the same layout.
 */
package ca.syberia.msg;

import ca.syberia.packet.Packable;
import ca.syberia.util.BigEndian;
import ca.syberia.util.InvalidInputException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 *
 *  Contains a table of KeyedChannels, keyed by channel name, needed
 *  to determine keys to be sent in future requests.
 */


public class ChannelList implements Packable {

    public static final int MSG_TYPE = 150;
    /**
     * getKeyOf returns this when a name is absent.
     */
    public static final int NO_KEY = -1;

    static final int INT_SIZE = 4;
    /**
     * 11 name characters plus one byte, giving 12-byte name fields and, with the 4-byte key,
     * 16-byte entries.
     */
    static final int NAME_SIZE = KeyedChannel.MAX_LENGTH + 1;
    static final int ENTRY_SIZE = INT_SIZE + NAME_SIZE;

    static final int OFFSET_TO_SIZE = 0;
    static final int OFFSET_TO_DATA = OFFSET_TO_SIZE + INT_SIZE;


    /**
     * Maps the name passed to addElement to its KeyedChannel. The table key is the name as given,
     * while the stored channel keeps at most 11 characters of it.
     */
    private Hashtable table = new Hashtable();


    /**
     *  Create an empty ChannelList.
     */

    public ChannelList() {
    }


    /**
     *  Read a ChannelList from the byte array.
     *
     *  @param  buffer  byte array to use
     *  @param  offset  byte offset in array
     *  @param  length  array length
     */

    public ChannelList( byte[] buffer, int offset, int length)
	throws InvalidInputException {

	readFrom( buffer, offset, length) ;
    }



    /**
     *  Add a channel to the list.
     *
     *  @param  key key to use in the list
     *  @param  name    channel name
     */

    public void addElement( int key, String name) {
	// An existing entry with the same name is replaced, so the table holds one entry per name.
	// Keys are not checked for uniqueness.
	table.put( name, new KeyedChannel( key, name) );
    }


    /**
     *  Find the number of channels in the list.
     *
     *  @return number of channels
     */

    public int size() {
	return table.size();
    }


    /**
     *  Find out if a channel is present on the list, by key.
     *
     *  @param  key channel key to check for
     *
     *  @return true if the key is present
     */

    public boolean contains( int key) {

	// Key lookups must scan every entry because the table is indexed by name only.
	for ( Enumeration e = elements() ; e.hasMoreElements(); ) {

	    KeyedChannel chan = (KeyedChannel)e.nextElement();
	    if ( key == chan.getKey() ) {
		return true;
	    }
	}
	return false;
    }


    /**
     *  Find out if a channel is present on the list, by name.
     *
     *  @param  name    channel name to check for
     *
     *  @return true if the name is present
     */

    public boolean contains( String name) {
	return table.containsKey( name);
    }


    /**
     *  Returns the name of a channel, given the key.
     *
     *  @param key  channel key to find the name for
     *
     *  @return the name or null if not found
     */

    public String getNameOf( int key) {

	// If two names share a key, the one enumerated first is returned, and Hashtable does not
	// define that order.
	for ( Enumeration e = elements() ; e.hasMoreElements(); ) {

	    KeyedChannel chan = (KeyedChannel)e.nextElement();
	    if ( key == chan.getKey() ) {
		return chan.getName();
	    }
	}
	return null;
    }


    /**
     *  Returns the key, given the name.
     *
     *  @param  name    channel name to find the key for
     *
     *  @return the key or NO_KEY if not found
     */

    public int getKeyOf( String name) {

	KeyedChannel chan = (KeyedChannel)table.get( name);
	if ( chan != null) {
	    return chan.getKey();
	}
	else {
	    return NO_KEY;
	}
    }


    /**
     *  Empty the list.
     */

    public void clear() {
	table.clear();
    }


    /**
     *  Returns an enumeration of elements (KeyedChannel)
     */

    public Enumeration elements() {
	return table.elements();
    }


    /**
     *  Returns an iterator over channel names.
     */

    public Iterator names() {
	return table.keySet().iterator();
    }


    /**
     *  Specifiy the message type.
     */

    public int getDataType() {
	return MSG_TYPE;
    }


    /**
     *  Compute the data size for serialization.
     */

    public int getDataLength() {
	// Four bytes for the count plus 16 per channel; for example, 3 channels need 4 + 48 = 52
	// bytes.
	return INT_SIZE + (ENTRY_SIZE * size());
    }


    /**
     *  Serialize the ChannelList object to a byte array in big endian
     *  format.
     */

    public void writeTo( byte[] buffer, int offset) {

	// The buffer must already hold getDataLength() bytes from offset. Entries follow in Hashtable
	// enumeration order, so their order on the wire is not fixed.
	BigEndian.writeInt( buffer, offset + OFFSET_TO_SIZE, size());
	offset += OFFSET_TO_DATA;

	for ( Enumeration e = elements() ; e.hasMoreElements(); ) {

	    KeyedChannel chan = (KeyedChannel)e.nextElement();
	    BigEndian.writeInt( buffer, offset, chan.getKey());
	    offset += INT_SIZE;
	    // Each name goes into a fixed NAME_SIZE field whatever its length, which keeps every entry
	    // the same width.
	    BigEndian.writeString( buffer, offset, chan.getName(), NAME_SIZE);
	    offset += NAME_SIZE;
	}
    }


    /**
     *  Restore the ChannelList object from a byte array in big endian
     *  format.
     *
     *  @param  buffer  byte array to use
     *  @param  offset  byte offset in array
     *  @param  length  array length
     */

    public void readFrom( byte[] buffer, int offset, int length)
	throws InvalidInputException {

	// Existing entries are dropped first, so the result holds only what the buffer contains.
	clear();

	// The entry count is the first int; each loop pass then consumes one 16-byte entry.
	int nsize = BigEndian.readInt( buffer, offset + OFFSET_TO_SIZE);
	offset += OFFSET_TO_DATA;

	for ( int i = 0; i < nsize; i++) {
	    int key = BigEndian.readInt( buffer, offset);
	    offset += INT_SIZE;
	    String name = BigEndian.readString( buffer, offset, NAME_SIZE);
	    offset += NAME_SIZE;
	    // Entries are added through addElement, so a name repeated in the buffer keeps only its
	    // last key.
	    addElement( key, name);
	}
    }


    /**
     *  For debugging
     */

    public String toString() {

	StringBuffer sb = new StringBuffer();

	sb.append( "ChannelList (");
	sb.append( size());
	sb.append( " entries)");
	return sb.toString();
    }

}
