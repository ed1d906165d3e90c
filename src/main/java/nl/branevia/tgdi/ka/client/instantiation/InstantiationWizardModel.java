package nl.branevia.tgdi.ka.client.instantiation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.xml.rpc.ServiceException;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import nl.branevia.tgdi.ka.client.ebuilders.ExpressionBuilder;
import nl.branevia.tgdi.ka.client.remote.ServiceCall;
import nl.branevia.tgdi.ka.common.CommonConstants;
import nl.branevia.tgdi.ka.common.ConfigurationReader;
import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;

import org.apache.axis.utils.XMLUtils;
import org.xml.sax.SAXException;

/**
 * Instantiation wizard model for the instantiation wizard.
 */

public class InstantiationWizardModel extends AbstractWizardModel
{
	/**
	 * This is shared by every instance. Each new model replaces it with a connection built from
	 * the current configuration.
	 */
	public static ServiceCall service = null;
	
	private boolean askOccurrences = false;

	public InstantiationWizardModel() throws ITCOpenUserException, ITCOpenDevException, SQLException,
		SAXException, IOException
	{
		ConfigurationReader config = new ConfigurationReader("kaconfiguration.xml");
		String connection = config.getConnectionString();
		
		service = new ServiceCall(connection);
		
		//	Create each of the pages
		
		pages.put("RoleWizardPage", new RoleWizardPage());
		pages.put("AspectSelectWizardPage", new AspectSelectWizardPage());
		pages.put("AskOccurrenceWizardPage", new AskOccurrenceWizardPage());
		pages.put("OccurrenceSelectWizardPage", new OccurrenceSelectWizardPage());
		pages.put("SaveWizardPage", new SaveWizardPage());
		
		//	Set the model for these pages
		
		Iterator iter = pages.keySet().iterator();
		
		// Every page gets a reference back to this model before any page is shown.
		while (iter.hasNext())
		{
			WizardPage page = (WizardPage)pages.get(iter.next());
			page.setWizard(this);
		}
	}

	//	Implementation of getNextPage: the page order of this wizard
	
	public WizardPage getNextPage(WizardPage page)
	{
		//	RoleWizardPage -> AspectSelectWizardPage -> AskOccurrenceWizardPage
		//	-> OccurrenceSelectWizardPage (only if occurrences are asked) -> SaveWizardPage

		WizardPage nextPage = null;
		
		if (page instanceof RoleWizardPage)
		{
			nextPage = (WizardPage)pages.get("AspectSelectWizardPage");
		}
		else if (page instanceof AspectSelectWizardPage)
		{
			nextPage = (WizardPage)pages.get("AskOccurrenceWizardPage");
		}
		else if (page instanceof AskOccurrenceWizardPage)
		{
			// The occurrence selection page is reachable only when occurrences were asked for.
			// Otherwise the wizard goes straight to saving.
			if (isAskOccurrences())
			{
				nextPage = (WizardPage)pages.get("OccurrenceSelectWizardPage");
			}
			else
			{
				nextPage = (WizardPage)pages.get("SaveWizardPage");
			}
		}
		else if (page instanceof OccurrenceSelectWizardPage)
		{
			nextPage = (WizardPage)pages.get("SaveWizardPage");
		}
		
		// Returns null for SaveWizardPage and for any page type not listed. The dialog treats null
		// as "no next page".
		return nextPage;
	}

	//	This should be the first screen...
	
	public WizardPage getStartingPage()
	{
		return getPage("RoleWizardPage");
	}

	//	Nothing to clean up on cancel
	
	public boolean performCancel()
	{
		// Nothing is undone on cancel. The dialog ignores this result.
		return false;
	}

	/**
	 * xslt is a stylesheet location (a file name or URI), not stylesheet text. Only that location
	 * is used for the transformer. The output file is created or overwritten.
	 */
	private void transformXML(String inputXML, String xslt, String outputName) throws IOException, TransformerException 
	{
		TransformerFactory tFactory = TransformerFactory.newInstance();		
		Transformer transformer = tFactory.newTransformer(new StreamSource(xslt));		
		StringReader readerXml = new StringReader(inputXML);
		
	  	Source xmlSource = new StreamSource(readerXml);
		FileOutputStream output = new FileOutputStream(outputName);
	  	StreamResult result = new StreamResult(output);
		try {
			transformer.transform(xmlSource, result);
		} finally {
			output.close();
		}
	}

	public boolean performFinish()
	{
	    String query = null;
	    String filename = "";
	    
		try
	    {
			//	Get the aspect data and then the occurrence data
	    	
	    	filename = getOutputFolder() + File.separator + getAspectFilename() + ".xml";
	    	
	    	query = buildAspectQuery();
	    	String xmlAspects = service.startService(query);
	    	transformXML(xmlAspects, "transformKAAspectstoESRI.xsl", filename);

			filename = getOutputFolder() + File.separator + getOccurrenceFilename() + ".xml";

			// Without occurrence selection only the aspect file is written, and the method returns
			// true.
			if (!askOccurrences) return true;
			
			query = buildOccurrenceQuery();		
	    	String xmlOccur = service.startService(query);	    	
	    	transformXML(xmlOccur, "transformKAOccurrencestoESRI.xsl", filename);
	    	return true;
	    }
	    catch (IOException e1)
	    {
			e1.printStackTrace();
		}
	    catch (ServiceException e)
	    {
			e.printStackTrace();
		}
	    catch (TransformerException e)
	    {
			e.printStackTrace();
		}

		return false;
	}
	
	private String buildAspectQuery()
	{
	    String query = "";
	    
		// With no selected aspects the query is the empty string.
		if ((aspectPerspectiveList == null) || (aspectPerspectiveList.isEmpty()))
		{
		    return query;
	    }
		
		//	Build the query
		
		ExpressionBuilder builder = ExpressionBuilder.builderFactory("selectaspect");
		
		buildAspectQueryList(builder);
 				
		query = builder.makeExpression();
		
		return query;
	}
	
	private void buildAspectQueryList(ExpressionBuilder builder)
	{
		//	Add each selected perspective to the query
		
		Set keys = aspectPerspectiveList.keySet();	// keys are aspects
	
		//	Iterate over the paths
		
		Iterator keyIter = keys.iterator();

		while( keyIter.hasNext() )
		{
			String aspectNode = (String)keyIter.next();
			// Pointer to the set of perspectives for this aspect
			HashMap checks = (HashMap)aspectPerspectiveList.get(aspectNode); 
			
			// Aspects with no perspective map, or an empty one, add nothing to the query.
			if ((checks == null) || (checks.isEmpty())) continue;
			
	      	// Get the keys from our checkboxes (perspective)
	      	
	      	Set keyChecks = checks.keySet();	
			Iterator checkIter = keyChecks.iterator();
			String role = "";
			
			while( checkIter.hasNext() )
			{
			    String perspective = (String)checkIter.next();
			    
			    //	The value is a boolean object. Check for null first
			    
			    Object val = checks.get(perspective);
			    
		         if (val == null) continue;
			    
		         Boolean bVal = (Boolean)val;
			         
			    if (bVal.booleanValue())
			    {
			        // Checked perspectives are joined with ':'. For example, "a" and "b" on tree
			        // path "Land.Use" give "a:b::Land.%.Use".
			        if (role.length() > 0)
			        {
			            role = role + ":";
			        }
			        
			        role = role + perspective;
			    }
			}
			
	    	if (role.length() > 0)
	    	{
	    	    String aspect = aspectFromTreePath(aspectNode);
	    	    
	    	    builder.addAspect(role + "::" + aspect);
	    	}
		}
	}

	private String aspectFromTreePath(String aspectNode)
	{
	    //	We have stored the aspects in a hierarchical tree in the panel
	    //	so split on periods (and other punctuation that may appear).
	    //	DO NOT USE StringTokenizer as it doesn't handle blank tokens, 
	    //	ie. it ignores multiple adjacent tokens.
	    
	    String[] parts = aspectNode.split("\\p{Punct}");
	    String name = "";
	    
	    for (int i = 0; i < parts.length; i++)
	    {
	        if (name.length() > 0)
	        {
	            name += ".%.";
	        }
	        
	        name += parts[i].trim();
	    }
	    
	    return name;
	}

	/**
	 * The tree path key of the selected aspect whose last part is the given short name, such as
	 * "[parcel, area]" for "area"; the name itself when no selected aspect has it.
	 */
	private String treePathOfAspect(String shortName)
	{
		Iterator keyIter = aspectPerspectiveList.keySet().iterator();
		while (keyIter.hasNext())
		{
			String aspectNode = (String)keyIter.next();
			// the short name the condition table shows for this key
			if (AspectOccurrenceModel.lastAspectFromTreePath(aspectNode).equals(shortName))
			{
				return aspectNode;
			}
		}
		return shortName;
	}

	private String buildOccurrenceQuery()
	{
	    String query = "";
	    
		if ((aspectPerspectiveList == null) || (aspectPerspectiveList.isEmpty()))
		{
		    return query;
	    }
		
		//	Build the query
		
		ExpressionBuilder builder = ExpressionBuilder.builderFactory("selectoccurrence");
		
		// Occurrence queries carry the same aspect selection as the aspect query, plus one
		// condition per row.
		buildAspectQueryList(builder);
		
		//	Setup the occurrence conditions
		
		Iterator iter = occurencesConditions.iterator();
		
		while (iter.hasNext())
		{
		    OccurrenceCondition cond = (OccurrenceCondition)iter.next();
		    String aspect = aspectFromTreePath(treePathOfAspect(cond.getAspect()));
		    String connective = cond.getConnective() == null ? "" : cond.getConnective();
		    
			// The condition aspect is converted like the selected aspects, in the form
			// perspective::aspect. Operator and value are user text, placed as XML text.
			builder.addCondition(cond.getPerspective() + "::" + aspect, XMLUtils.xmlEncodeString(cond.getOperator()), 
					XMLUtils.xmlEncodeString(cond.getValue()), connective, CommonConstants.STRING);
		}
		
		query = builder.makeExpression();
		
		return query;
	}
	

	public boolean needsPreviousAndNextButtons()
	{
		return true;
	}


//--------------------------------------------------
//	Wizard specific functionality
//--------------------------------------------------

/**
 * Role selection functionality
 * <p/>
 */
	
	private ArrayList perspectiveList = new ArrayList();	// the displayed list of perspectives/roles

	/**
	 * The list of perspectives for selection by the user during the instantiation wizard.
	 */
	
	public ArrayList getPerspectiveList()
	{
		return perspectiveList;
	}

	/**
	 * Set the list of perspectives during the instantiation wizard; marks the perspectives as new
	 * when the list differs from the current one.
	 */

	public void setPerspectiveList(ArrayList list)
	{
		//	Overwrite the existing list, or leave it if it's the same
		
		if (perspectiveList.size() == list.size())
		{
			// list must not be null. An element-wise equal list keeps the current list and leaves
			// the flag untouched. Nothing here ever clears the flag.
			for (int i = 0; i < perspectiveList.size(); i++)
			{
				if (!perspectiveList.get(i).equals(list.get(i)))
				{
					perspectiveList = list;
					setHasNewPerspectives(true);
					return;
				}
			}
		}
		else	// take the new list
		{
			perspectiveList = list;
			setHasNewPerspectives(true);
		}
	}


/**
 * Aspect selection points.
 * <p>
 * A hashmap containing the list of all aspects that the user has selected which contain the roles
 * associated with each aspect.
 */

	private HashMap aspectPerspectiveList = new HashMap();
	
	/**
	 * Returns the live map, so changes by callers change the model's selection.
	 */
	public HashMap getAspectPerspectiveList()
	{
		return aspectPerspectiveList;
	}
	
	public void setAspectPerspectiveList(HashMap list)
	{
		aspectPerspectiveList = list;		
	}
	
	/**
	 * True as soon as any checked perspective is found. False at once if an aspect has no
	 * perspectives or a null check is met first. Because HashMap order is unspecified, which of
	 * these is met first can vary.
	 */
	public boolean isAspectPerspectiveValid()
	{
		boolean valid = false;
		
		if ((aspectPerspectiveList == null) || (aspectPerspectiveList.isEmpty()))
		{
			return valid;
		}
		
		Set keys = aspectPerspectiveList.keySet();	// keys are aspects

		//	Iterate over the paths
		
		Iterator keyIter = keys.iterator();

		while( keyIter.hasNext() )
		{
			Object key = keyIter.next();
			HashMap value = (HashMap)aspectPerspectiveList.get(key); // pointer to the set of roles
			
			if ((value == null) || (value.isEmpty()))
			{
				return false;
			}
			
	      // Get the keys from our checkboxes
	      
	      Set keyChecks = value.keySet();	// keys are perspectives
			Iterator checkIter = keyChecks.iterator();
			
			while( checkIter.hasNext() )
			{
			    Object cbKey = checkIter.next();
			    Object val = value.get(cbKey);
			    
			    if (val == null) return false;
			    
		         Boolean bVal = (Boolean)val;
			         
			    // The assignment inside the condition records the first true value and returns
			    // immediately.
			    if ((valid |= bVal.booleanValue())) return true;
			}
		}

		return valid;
	}
	
/**
 * Occurrence conditions.
 */

	private boolean newPerspectives = false;
	
	public boolean hasNewPerspectives()
	{
		return newPerspectives;
	}

	public void setHasNewPerspectives(boolean hasNewPerspectives)
	{
		this.newPerspectives = hasNewPerspectives;
	}

	private ArrayList occurencesConditions = new ArrayList();
	
	public ArrayList getOccurrencesConditions()
	{
		return occurencesConditions;
	}

	public void addOccurrenceCondition()
	{
		// A missing list is recreated before the new empty condition is appended.
		if (occurencesConditions == null)
		{
			occurencesConditions = new ArrayList();
		}
		
		occurencesConditions.add(new OccurrenceCondition());
	}

	public void removeOccurrenceCondition(int selectedRow)
	{
		// Out-of-range indices such as -1 (no table selection) are ignored.
		if ((selectedRow >= 0) && (selectedRow < occurencesConditions.size()))
		{
			occurencesConditions.remove(selectedRow);
		}
	}
	
/**
 * Query and output options
 */

	public boolean isAskOccurrences()
	{
		return askOccurrences;
	}

	public void setAskOccurrences(boolean ask)
	{
		this.askOccurrences = ask;
	}

	private String aspectFilename = "";
	
	public void setAspectFilename(String text)
	{
		this.aspectFilename = text;
	}

	public String getAspectFilename()
	{
		return aspectFilename;
	}

	private String occurrenceFilename = "";
	
	public String getOccurrenceFilename()
	{
		return occurrenceFilename;
	}

	public void setOccurrenceFilename(String filename)
	{
		this.occurrenceFilename = filename;
	}

	private String outputFolder = "";
	
	public String getOutputFolder()
	{
		return outputFolder;
	}

	public void setOutputFolder(String folder)
	{
		this.outputFolder = folder;
	}
}
