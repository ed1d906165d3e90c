package nl.branevia.tgdi.ka.client.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * @file SelectionService.java

 * @brief Interface for the selection service 
 */
public interface SelectionService extends Remote {
	
	/**
	 * Returns comma separated strings with id and name of objects from a search
	 * The searchString contains several parts divided by newlines. Each newline
	 * represents a logical OR. Parts consists of words divided by spaces representing
	 * a logical AND
	 * @param searchString
	 */
	String getResult(String searchString) throws RemoteException;
}
