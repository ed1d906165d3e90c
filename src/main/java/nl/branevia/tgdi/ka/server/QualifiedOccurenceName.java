/*
 * Represents an occurrence's qualified name, whose parts are the ids of its ancestor occurrences
 * followed by its own id, joined by the inherited separator character. The name is not passed in.
 * Each overridden accessor calls Initialize while notInitialized reports true. Initialize walks
 * the occurrencerelations table through the InMemoryDAO and hands the joined string to splitParts,
 * and only then does the inherited QualifiedName logic run. The nested Comparer orders occurrences
 * by these numeric id paths.
 */
package nl.branevia.tgdi.ka.server;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Comparator;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.QualifiedName;

public class QualifiedOccurenceName extends QualifiedName {
	int occurenceId;
	InMemoryDAO dataSource;
	boolean isInitialized=false;

	/**
	 * Compares two Occurrence names part by part as integers. Comparing parts [3,7] with [3,7,12],
	 * every shared part ties and the loop ends with -1. Comparing [3,7,12] with [3,7], the last
	 * part of the shorter name, at index 1, is equal, so it returns 1. A descendant therefore
	 * sorts after its ancestor, and an ITCOpenDevException from getPart yields -1.
	 */
	static public class Comparer implements Comparator {
	    public int compare(final Object obj1, final Object obj2) {
	    	try{
	    		Occurrence m1=(Occurrence)obj1;
	    		Occurrence m2=(Occurrence)obj2;
	    		{
				    int l1=m1.getName().getPartCount();
				    int l2=m2.getName().getPartCount();
				    for(int part=0;part<l1;part++)
					    {
						    int mid1 = Integer.parseInt(m1.getName().getPart(part));
						    int mid2 = Integer.parseInt(m2.getName().getPart(part));
						    if(part == (l2-1))
						    {
							    if(l1==l2&&mid1==mid2) //equal
								    return 0;
							    else if(l1>l2&&mid1==mid2) // the property is stored closer to the entity than the measurement, so it goes AFTER the measurement.
								    return 1;
							    else if(l1<l2&&mid1==mid2) // parent is the same so we can place the property BEFORE the measurement.
								    return -1;
						    }
						    if(mid1<mid2) return -1;
						    else
						    if(mid1>mid2) return 1;
					    }
					return -1;
	    		}
	    	}
	    	
	    	catch(ITCOpenDevException odex){
	    		return -1;
	    	}
	    }
	}


	QualifiedOccurenceName(InMemoryDAO dao,  int lmid) throws ITCOpenDevException{
		super();
		occurenceId=lmid;
		dataSource=dao;
	}
	QualifiedOccurenceName(InMemoryDAO dao, String sd, int lmid) throws ITCOpenDevException{
		super(sd);
		occurenceId=lmid;
		dataSource=dao;
	}
	/**
	 * Copies qa's parts and takes the occurrence id from the last part, which must parse as an
	 * int.
	 */
	QualifiedOccurenceName(InMemoryDAO dao,QualifiedOccurenceName qa) throws ITCOpenDevException{
		super(qa);
		occurenceId=Integer.parseInt(this.getPart( this.getPartCount() -1 ));
		dataSource=dao;
	}
	boolean notInitialized(){
		return !isInitialized;
	}

    public boolean equals( Object o ){
        if ( notInitialized() ){
            Initialize();
        }
        return super.equals( o );
    }
    public String toString(){
        if ( notInitialized() ){
            Initialize();
        }
        return super.toString();
    }
    public int getPartCount(){
        if ( notInitialized() ){
            Initialize();
        }
        return super.getPartCount();
    }
    public String getPart( int index )throws ITCOpenDevException 
    {
        if ( notInitialized() ){
            Initialize();
        }
        return super.getPart( index );
    }
	/**
	*	@return the same string part(s) before this occurence
	*
	*/
    public String getCommonPart( QualifiedName qa ) throws ITCOpenDevException 
    {
        if ( notInitialized() ){
            Initialize();
        }
        return super.getCommonPart( qa );
    }
	
    public String getShortName(){
        if ( notInitialized() ){
            Initialize();
        }
        return super.getShortName();
    }
	
    public String getSubSet(int index) throws ITCOpenDevException{
        if ( notInitialized() ){
            Initialize();
        }
        return super.getSubSet(index);
    }

    /**
     * Returns the stored id without building the name.
     */
    public int getId (){
    	return occurenceId;
    }
    

	private void Initialize(){
		String name = determineName(occurenceId);
        splitParts(name);
    }

	// Builds the full name by walking up the occurrence relations to the root
	private String determineName( int mid){
		String name = Integer.toString(mid);
		try {
			String query = new StringBuffer("SELECT occurrenceid FROM occurrencerelations WHERE relatedoccurrenceid = ").append(mid).toString();
	        ResultSet rs = dataSource.getResultSet(query);
	        // Only the first parent row is followed, and with no row the recursion stops so this
	        // id becomes the first part. For 12, whose parent is 7, whose parent 3 has none, the
	        // result is 3, 7 and 12 joined by the separator.
	        if(rs.next()){
				int smid= rs.getInt(1);
				name = new StringBuffer(determineName(smid)).append(getSeparatorChar()).append(name).toString();
	        }
		}
		catch(SQLException sqle){
			//ignore.
		}
		// An SQLException at any level leaves that level's name as its own id, so the ancestors
		// above it are dropped from the result.
		return name;
	}

    	
}
