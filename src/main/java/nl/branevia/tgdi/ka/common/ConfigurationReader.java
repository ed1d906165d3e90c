package nl.branevia.tgdi.ka.common;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * @file ConfigurationReader.java
 * @brief Reads configuration file
 */
public class ConfigurationReader {

	HashMap configuration;
	String configurationFileName; 
	
	/**
	 * @param configurationFileName
	 * @throws SAXException
	 * @throws IOException
	 */
	public ConfigurationReader(String configurationFileName) throws SAXException, IOException{
		this.configurationFileName = configurationFileName;
		// Parsing happens in the constructor, so an unreadable or malformed file makes
		// construction fail.
		readConfiguration();
	}
	
	/**
	 * Reads the XML-file and creates the configuration HashMap
	 * @throws SAXException
	 * @throws IOException
	 */
	private void readConfiguration() throws SAXException, IOException{
		File configFile = new File(configurationFileName);
		FileReader reader = new FileReader(configFile) ;
		InputSource source = new InputSource(reader);
		try {
			configuration = ConfigurationParserFactory.parse(source);
		} finally {
			reader.close();
		}
	}
	
	/**
	 * Returns a specific item from the configuration
	 * @param key	item in the XML-configurationfile 
	 * @return	value
	 */
	public String getItem(String key) {
		// Returns null for a key that is absent from the file.
		return (String) configuration.get(key);
	}
	
	/**
	 * Returns the JDBC connection string built from the configuration
	 */
	public String getConnectionString() {
		String conn =
			new StringBuffer("jdbc:mysql://")
			.append(getItem("server"))
			.append(":")
			.append(getItem("port"))
			.append("/")
			.append(getItem("database"))
			.append("?user=")
			.append(getItem("username"))
			.append("&password=")
			.append(getItem("password")).toString();
		return conn;
	}

}
