package nl.branevia.tgdi.ka.common;

import java.util.logging.Logger;

/**
 * @file ITCOpenException.java
 * @brief General exception besides the exceptions already defined
 */
public abstract class ITCOpenException extends Exception {

	/**
	 * A single static logger, named after ITCOpenDevException, serves every subclass, so user and
	 * developer errors go to the same log.
	 */
	protected static Logger logger = Logger.getLogger(ITCOpenDevException.class.getName());
		
	protected ITCOpenException(String message) {
		super(message);
	}
	
	protected ITCOpenException(String message, Exception ex) {
		super(message, ex);
	}
	
	/**
	 * Abstract method to print the logger message.
	 * The level can differentiate based on the usage of the different types of Exceptions
	 */
	abstract void printLog();
}
