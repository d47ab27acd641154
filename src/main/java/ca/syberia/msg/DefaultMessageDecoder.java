/*
 * Turns a received message type, length and byte array into a Packable by picking the class for
 * that type and letting its byte-array constructor parse the data. ClientSocket calls it in
 * receive for every packet it reads. Every parser starts at offset 0 and is given the length, so
 * only the first length bytes of the buffer matter.
 */
package ca.syberia.msg;

import ca.syberia.packet.DecompDataPacket;
import ca.syberia.packet.EventPacket;
import ca.syberia.packet.NmxPacketFactory;
import ca.syberia.packet.Packable;
import ca.syberia.packet.RawPacket;
import ca.syberia.packet.StaLtaTrigger;

import java.io.IOException;

/**
 *
 * DefaultMessageDecoder converts byte array data to Packable messages
 * in {@link ca.syberia.packet}, and related packages (specifically
 * the ca.syberia.msg package)
 */

public class DefaultMessageDecoder implements MessageDecoder
{

private static final String DECODER =  "DefaultMessageDecoder";

public DefaultMessageDecoder()
{
	super();
}

/**
 * return type is a instance of a Packable message, including a package packet type;
 * unknown types are returned as a RawPacket
 * @param type byte array data type
 * @param length byte array length
 * @param buffer byte array.  Even though length may not be equal to the length of the
 * buffer, length bytes of buffer is used in creating the return Packable type.
 */

public Packable decodeMessage(int type, int length, byte[] buffer) throws IOException
{

// Types 1, 4, 5 and 6 build packet classes, type 1 through NmxPacketFactory. Types 100 and above
// map to request, command, result and list messages. Some branches compare against MSG_TYPE
// constants and others against literal numbers, so a changed MSG_TYPE must not clash with a
// literal here. Any type not listed becomes a RawPacket given the type, length and whole buffer.
if (type == 1)
	return NmxPacketFactory.makePacket( buffer, 0, length);
else if (type == 4)
	return new DecompDataPacket(buffer, 0, length);
else if (type == 5)
	return new StaLtaTrigger(buffer, 0, length);
else if (type == 6)
	return new EventPacket(buffer, 0, length);

else if( type == 100)
	return new ConnectMessage(buffer, 0, length);
else if( type == 110)
	return new RequestPending(buffer, 0, length);
else if( type == 190)
	return new ErrorMessage(buffer, 0, length);
else if( type == 200)
	return new TerminateMessage(buffer, 0, length);
else if( type == DataAddRequest.MSG_TYPE)
	return new DataAddRequest(buffer, 0, length);
else if( type == 121)
	return new SohAddRequest(buffer, 0, length);
else if( type == 124)
	return new SerialAddRequest(buffer, 0, length);
else if( type == 122)
	return new TriggerAddRequest(buffer, 0, length);
else if( type == EventAddRequest.MSG_TYPE)
	return new EventAddRequest(buffer, 0, length);
else if( type == DataRemoveRequest.MSG_TYPE)
	return new DataRemoveRequest(buffer, 0, length);
else if( type == 131)
	return new SohRemoveRequest(buffer, 0, length);
else if( type == 134)
	return new SerialRemoveRequest(buffer, 0, length);
else if( type == 132)
	return new TriggerRemoveRequest(buffer, 0, length);
else if( type == EventRemoveRequest.MSG_TYPE)
	return new EventRemoveRequest(buffer, 0, length);
else if( type == 102)
	return new CalibrationInfoRequest(buffer, 0, length);
else if( type == 140)
	return new CalibrationCommand(buffer, 0, length);
else if( type == 141)
	return new MassCenterCommand(buffer, 0, length);
else if( type == 191)
	return new CalibrationResult(buffer, 0, length);
else if( type == 192)
	return new MassCenterResult(buffer, 0, length);
else if( type == ChannelList.MSG_TYPE)
	return new ChannelList(buffer, 0, length);
else if( type == 151)
	return new CalibrationInfoTable(buffer, 0, length);
else
	return new RawPacket( type, length, buffer);
}
}
