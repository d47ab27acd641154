/*
 * Root of all bus messages, so a receiver registered for Message gets every post.
 */
package ca.syberia.atlas.message;

/**
 * Base class for messages that can be sent along the Message bus
 */
public class Message {

	public Message() {
	}
}
