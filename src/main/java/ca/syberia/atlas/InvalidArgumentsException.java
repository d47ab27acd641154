/*
 * Checked exception with an optional message; the no-argument constructor leaves the message null.
 */
package ca.syberia.atlas;

public class InvalidArgumentsException extends Exception
{
	/**
	 * Create an exception with the specified message.
	 * 
	 * @param message to show with the exception
	 * 
	 */
	public InvalidArgumentsException(String message)
	{
		super(message);
	} 
	
	
	/**
	 * Create an exception with all default setting, no message or cause.
	 * 
	 */
	public InvalidArgumentsException() 
	{
	} 
}
