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
// map to request, command, result and list messages. Any type not listed becomes a RawPacket
// given the type, length and whole buffer.
if (type == NmxPacketFactory.INSTRUMENT_PACKET)
	return NmxPacketFactory.makePacket( buffer, 0, length);
else if (type == DecompDataPacket.MSG_TYPE)
	return new DecompDataPacket(buffer, 0, length);
else if (type == StaLtaTrigger.MSG_TYPE)
	return new StaLtaTrigger(buffer, 0, length);
else if (type == EventPacket.MSG_TYPE)
	return new EventPacket(buffer, 0, length);

else if( type == ConnectMessage.MSG_TYPE)
	return new ConnectMessage(buffer, 0, length);
else if( type == RequestPending.MSG_TYPE)
	return new RequestPending(buffer, 0, length);
else if( type == ErrorMessage.MSG_TYPE)
	return new ErrorMessage(buffer, 0, length);
else if( type == TerminateMessage.MSG_TYPE)
	return new TerminateMessage(buffer, 0, length);
else if( type == DataAddRequest.MSG_TYPE)
	return new DataAddRequest(buffer, 0, length);
else if( type == SohAddRequest.MSG_TYPE)
	return new SohAddRequest(buffer, 0, length);
else if( type == SerialAddRequest.MSG_TYPE)
	return new SerialAddRequest(buffer, 0, length);
else if( type == TriggerAddRequest.MSG_TYPE)
	return new TriggerAddRequest(buffer, 0, length);
else if( type == EventAddRequest.MSG_TYPE)
	return new EventAddRequest(buffer, 0, length);
else if( type == DataRemoveRequest.MSG_TYPE)
	return new DataRemoveRequest(buffer, 0, length);
else if( type == SohRemoveRequest.MSG_TYPE)
	return new SohRemoveRequest(buffer, 0, length);
else if( type == SerialRemoveRequest.MSG_TYPE)
	return new SerialRemoveRequest(buffer, 0, length);
else if( type == TriggerRemoveRequest.MSG_TYPE)
	return new TriggerRemoveRequest(buffer, 0, length);
else if( type == EventRemoveRequest.MSG_TYPE)
	return new EventRemoveRequest(buffer, 0, length);
else if( type == CalibrationInfoRequest.MSG_TYPE)
	return new CalibrationInfoRequest(buffer, 0, length);
else if( type == CalibrationCommand.MSG_TYPE)
	return new CalibrationCommand(buffer, 0, length);
else if( type == MassCenterCommand.MSG_TYPE)
	return new MassCenterCommand(buffer, 0, length);
else if( type == CalibrationResult.MSG_TYPE)
	return new CalibrationResult(buffer, 0, length);
else if( type == MassCenterResult.MSG_TYPE)
	return new MassCenterResult(buffer, 0, length);
else if( type == ChannelList.MSG_TYPE)
	return new ChannelList(buffer, 0, length);
else if( type == CalibrationInfoTable.MSG_TYPE)
	return new CalibrationInfoTable(buffer, 0, length);
else
	return new RawPacket( type, length, buffer);
}
}
