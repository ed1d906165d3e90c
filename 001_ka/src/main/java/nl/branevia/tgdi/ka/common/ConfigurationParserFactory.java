package nl.branevia.tgdi.ka.common;

import com.sun.org.apache.xpath.internal.XPathAPI;

import java.io.IOException;
import java.util.HashMap;

import javax.xml.transform.TransformerException;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;
import nl.branevia.tgdi.ka.server.parser.DefaultParser;
import nl.branevia.tgdi.ka.server.parser.ParseSequence;
import nl.branevia.tgdi.ka.server.parser.ParseTextValue;
import nl.branevia.tgdi.ka.server.parser.RootParser;
import nl.branevia.tgdi.ka.server.parser.RootParserFactory;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ConfigurationParserFactory implements RootParserFactory {
  public static HashMap parse(InputSource xmlInput) throws SAXException, IOException {
    try {
      HashMap result = new HashMap();
      DOMParser dp = new DOMParser();
      // do not resolve external entities or DTDs
      dp.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dp.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      dp.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      dp.parse(xmlInput);
      Document doc = dp.getDocument();
      NodeList nodeList = com.sun.org.apache.xpath.internal.XPathAPI.selectNodeList(doc, getStartNodeName(doc));
      RootParserFactory factory = new ConfigurationParserFactory();
      for (int i=0; i< nodeList.getLength(); i++) {
        Node n = nodeList.item(i);
        if (n.getNodeType() != Node.ELEMENT_NODE)
          continue;
        RootParser rp = factory.getParser(n);
        rp.parse(result);
      }
      return result;
   
    }
    catch (TransformerException e) {
      e.printStackTrace();
    } catch (ITCOpenException e) {
      e.printStackTrace();
    }
    return null;
  }
  private static String getStartNodeName(Document doc) {
    return "//Configuration/*";
  }
  
  void parse(HashMap map) throws TransformerException, ITCOpenDevException, ITCOpenUserException  {}

	public RootParser getParser(Node node) throws ITCOpenUserException {
		RootParser parser = null;
		String nodeName = node.getNodeName();
		
		if (nodeName.equalsIgnoreCase("connectiondata")) { //$NON-NLS-1$
			parser = new ParseSequence(node);
		} 
		else if (nodeName.equalsIgnoreCase("server") || //$NON-NLS-1$
				 nodeName.equalsIgnoreCase("port") || //$NON-NLS-1$
				 nodeName.equalsIgnoreCase("database") || //$NON-NLS-1$
				 nodeName.equalsIgnoreCase("username") || //$NON-NLS-1$
				 nodeName.equalsIgnoreCase("password") //$NON-NLS-1$
		) { 
			parser = new ParseTextValue(node);
		} 
		if (parser != null) {
			parser.setFactory(this);
			return parser;
		} else
			return new DefaultParser(node);	
	}

}
