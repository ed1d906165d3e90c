/*
 * User-error exception with a message and an optional cause.
 */
package nl.branevia.tgdi.ka.common;

/**
 * @file ITCOpenUserException.java
 * @brief User exception 
 */
public class ITCOpenUserException extends ITCOpenException {

	public ITCOpenUserException(String string) {
		super(string);
	}
	
	public ITCOpenUserException(String message, Exception ex) {
		super(message, ex);
	}


	/* (non-Javadoc)
	 * @see nl.branevia.tgdi.ka.common.ITCOpenException#printLog()
	 */
	public void printLog() {
		// Logs only the message, under the shared logger named after ITCOpenDevException.
		logger.severe(getMessage());
	}

}
