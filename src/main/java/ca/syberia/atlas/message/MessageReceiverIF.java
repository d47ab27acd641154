package ca.syberia.atlas.message;

/**
 * Implemented by classes that want to receive certain messages passed
 * along the Atlas MessageBus.
 *
 * @see MessageBus
 */
public interface MessageReceiverIF {
	
    /**
     * Called when a message has been sent to this receiver by one of the
     * registered messages types.
     *
     * @param mess Message that has been sent
     */
	public void processMessage(Message mess);
}
