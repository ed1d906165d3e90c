/*
 * Developer-error exception carrying a message and an optional cause.
 */
package nl.branevia.tgdi.ka.common;

/**
 * @file ITCOpenDevException.java
 * @brief Developers exception 
 */
public class ITCOpenDevException extends ITCOpenException {
	
	
	private static final long serialVersionUID = 3545520607757480752L;

	public ITCOpenDevException(String message) {
		super(message);
	}
	
	public ITCOpenDevException(String message, Exception ex) {
		super(message, ex);
	}
	
	/* (non-Javadoc)
	 * @see nl.branevia.tgdi.ka.common.ITCOpenException#printLog()
	 */
	public void printLog() {
		// Logs only the message, not the cause or stack trace, through the base class's shared
		// logger.
		logger.severe(getMessage());
	}

}
