package nl.branevia.tgdi.ka.client.remote;

import java.rmi.RemoteException;
import java.sql.SQLException;

import javax.xml.namespace.QName;
import javax.xml.rpc.Call;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.ServiceFactory;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;
import nl.branevia.tgdi.ka.server.InMemoryDAO;
import nl.branevia.tgdi.ka.server.SelectionServiceImpl;

/**
 * @file ServiceCall.java
 * 
 * @brief Calling services, either by direct call or by webservice
 * A boolean indicates if a direct call or a webservice is executed
 * The selectionString, which can be mapped on an XML document, contains 
 * the string to search on. Currently it contains several parts divided by 
 * newlines. Each newline represents a logical OR. Each part  consists of 
 * words divided by spaces. These words in the same part represent a logical AND.
 */

public class ServiceCall {

	/**
	 * When false, calls go straight to a SelectionServiceImpl backed by dao; when true, they go to
	 * the SOAP endpoint.
	 */
	boolean useWebService = false;
	InMemoryDAO dao;
	
	/**
	 * Constructor for service called by webservice
	 * @param useWebService
	 */
	public ServiceCall(boolean useWebService){
		// No repository is opened here; dao is only set by the connection-string constructor.
		this.useWebService = useWebService;
	}
	
	/**
	 * Constructor for direct service call
	 * @param connectionString
	 * @throws ITCOpenUserException
	 * @throws ITCOpenDevException
	 * @throws SQLException
	 */
	public ServiceCall(String connectionString) throws ITCOpenUserException, ITCOpenDevException, SQLException{
		useWebService = false;
		// The repository is opened once, and every direct call made through this instance shares
		// this dao.
		dao = InMemoryDAO.connectRepository(connectionString);
	}
		
	/**
	 * Execution method
	 * @param selectionString
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String startService(String selectionString) throws RemoteException, ServiceException {
		if(useWebService) {
			return webService(selectionString);
		} else {
			
			// A new service object is made for each call, all backed by the same dao.
			SelectionServiceImpl service = new SelectionServiceImpl( dao );
			return service.getResult(selectionString);
		}
	}
	
	/**
	 * Webservice call
	 * @param selectionString
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	private String webService(String selectionString) throws ServiceException, RemoteException {
	    // property name constants 
	    String ENCODING_STYLE_PROPERTY = "javax.xml.rpc.encodingstyle.namespace.uri";
	    // URI constants 
	    String NS_XSD = "http://www.w3.org/2001/XMLSchema";
	    String URI_ENCODING = "http://schemas.xmlsoap.org/soap/encoding/";
		
	    String result;

		// Endpoint and names are fixed. The endpoint string is also used as the namespace of the
		// operation name below.
		String endpoint="http://localhost:8080/Selection/apps/services";
		String qnameService="SelectionService";
		String qnamePort="Selection";
		
		ServiceFactory factory = ServiceFactory.newInstance();
	    Service service = factory.createService( new QName( qnameService ));

	    // create the "Call" object from the "Service" object as a proxy for a particular port
	    QName port = new QName( qnamePort );
	    Call call = service.createCall( port );

	    // configure the call
	    call.setTargetEndpointAddress( endpoint );
	    // Sends a SOAPAction header, here with an empty URI.
	    call.setProperty( Call.SOAPACTION_USE_PROPERTY, new Boolean( true ) );
	    call.setProperty( Call.SOAPACTION_URI_PROPERTY, "" );
	    // Parameters and result use SOAP encoding rather than literal XML.
	    call.setProperty( ENCODING_STYLE_PROPERTY, URI_ENCODING );

	    // set the return type of the send operation
	    QName QNAME_TYPE_STRING = new QName( NS_XSD, "string" );
	    // Declared as xsd:string to match the String cast on the invoke result.
	    call.setReturnType( QNAME_TYPE_STRING );

	    // set the name of the send operation
	    call.setOperationName(new QName(  endpoint, "getResult" ));

	    // set the names of the parameters
	    call.addParameter("String_1", QNAME_TYPE_STRING, ParameterMode.IN);

	    // perform the call
	    String[] params = {selectionString };
	    result = (String) call.invoke(params);

		return result;
	}

}
