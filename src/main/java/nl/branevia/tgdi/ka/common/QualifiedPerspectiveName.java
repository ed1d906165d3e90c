package nl.branevia.tgdi.ka.common;

import java.util.HashSet;

/**
 * @file QualifiedPerspectiveName.java
 * @brief Represents a perspective. 
 */

public class QualifiedPerspectiveName extends QualifiedName {

	/**
	 * This set holds the perspective parts without order. equals compares these sets, so a:b
	 * equals b:a.
	 */
	private HashSet pnames = new HashSet();
	
	/**
	 * @param sd
	 * @throws ITCOpenDevException
	 */
	public QualifiedPerspectiveName(String sd) throws ITCOpenDevException {
		super(sd, ":");
		init();
	}

	/**
	 * Strips a trailing "::" part and collects the perspective names
	 * @throws ITCOpenDevException
	 */
	private void init() throws ITCOpenDevException {
		int len = getPartCount();
		String[] pa = getPart(len-1).split("::");
		if(pa.length>0)
			parts[len-1] =  pa[0];
		
		for(int i =0; i < len; i++){
			pnames.add(parts[i]);
		}
	}

	/**
	 * @param qa
	 * @throws ITCOpenDevException
	 */
	public QualifiedPerspectiveName(QualifiedName qa) throws ITCOpenDevException {
		super(qa.toString(), ":");
		init();
	}

	
	/**
	 * @return all ordered combinations of the perspective parts
	 */
	public HashSet getPerspectivePermutations() throws ITCOpenDevException{
		HashSet h = new HashSet();
		// Every ordered subsequence is added: a:b:c gives a, a:b, a:b:c, a:c, b, b:c, c. That is
		// 2^n - 1 keys, so cost doubles with each part.
		permutate("", 0, h);
		return h;
	}
	
	/**
	 * @param h
	 */
	private void permutate(String base, int start, HashSet h)  throws ITCOpenDevException{
		String key = "";

		for(int i =start; i< getPartCount(); i++){
			if(base.length() == 0)
				key = getPart(i);
			else
				key = base + separatorChar + getPart(i);
			
			h.add(key);
			permutate(key, i+1, h);
		}
	}
	
	public HashSet getSet(){
		return pnames;
	}

	public int hashCode(){
		return pnames.hashCode();
	}
	
	/**
	 * @param o
	 */
	public boolean equals(Object o){
		if(o != null && o instanceof QualifiedPerspectiveName){
			QualifiedPerspectiveName pqan  = (QualifiedPerspectiveName)o;
			return pnames.equals(pqan.pnames);
		}
		return false;
	}
	
	/**
	 * @param name
	 */
	public boolean containsSubset(QualifiedPerspectiveName name){
		// True when every perspective part of name occurs here, in any order.
		return pnames.containsAll(name.pnames);
	}
		
}
