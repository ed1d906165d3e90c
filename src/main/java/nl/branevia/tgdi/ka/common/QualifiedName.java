package nl.branevia.tgdi.ka.common;

/**
 * @file QualifiedName.java
 * @brief This class represents the name of an object in the knowledge model
 * It splits the name by dots and has some extra utility to compose and split them
 */
public class QualifiedName implements CommonConstants {
	
	/**
	 * Set by init. The no-argument constructor leaves parts null.
	 */
	String[] parts = null;
	// if separator is changed than this value must be changed as well 
	char separatorChar = '.';
	// use split to split - can't handle regexp chars so they must be escaped
	// they can't be escaped in advance because in code they would escape an escape
	// and wouldn't work
	String separator = "\\.";

	
	protected QualifiedName(){
	
	}
	
	/**
	 * @param sd
	 * @param separator
	 * @throws ITCOpenDevException
	 */
	public QualifiedName(String sd, String separator) throws ITCOpenDevException {
		// separator is a regular expression for split, and separatorChar is its last character,
		// used for joining. For example, "\\." gives '.'.
		this.separator = separator;
		separatorChar =  separator.charAt(separator.length() -1);
		init(sd);
	}
	
	/**
	 * @param sd
	 * @throws ITCOpenDevException
	 */
	public QualifiedName(String sd) throws ITCOpenDevException {
		init(sd);
	}

	/**
	 * Splits the name into lower case parts
	 * @param sd
	 * @throws ITCOpenDevException
	 */
	private void init(String sd) throws ITCOpenDevException {
		// Rejects null and empty names before splitting.
		if(sd == null || sd.length() == 0)
			throw new ITCOpenDevException("Null string or empty string not allowed in qualified name");

		// split drops trailing empty strings, so "a.b." gives two parts.
		parts = sd.split(separator);
		for(int i = 0; i < parts.length; i++)
			parts[i] = parts[i].toLowerCase();
	}
	
	/**
	 * @param qa
	 * @throws ITCOpenDevException
	 */
	protected QualifiedName(QualifiedName qa) throws ITCOpenDevException{
		// Copies by re-parsing toString with this object's separator, not the separator of qa.
		init(qa.toString());
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object o) {
		if (o instanceof QualifiedName) {
			if (o.toString().equals(toString()))
			return true;
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return toString().hashCode();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString(){
		String all = "";
		// Parts are already lowercase, so the result may differ in case from the original input.
		for(int i =0;i <parts.length; i++){
			if(i == 0)
				all = parts[i];
			else
				all += (separatorChar+ parts[i]);
		}

		return all;
	}

	protected char getSeparatorChar(){
		return separatorChar;
	}

	public int getPartCount(){
		return parts.length;
	}

	/**
	 * @param index
	 * @throws ITCOpenDevException
	 */
	public String getPart(int index) throws ITCOpenDevException{
		if(index < parts.length)
			return parts[index];
		throw new ITCOpenDevException("Part index in qualified name incorrect");
	}

	/**
	 * @param name
	 */
	protected void splitParts(String name) {
			// Unlike init, this does not lowercase the parts.
			parts = name.split(separator);
	}

	/**
	 * Returns the leading parts both names share; odd parts are relations
	 * and are only included when followed by a shared part
	 * @param qa
	 * @throws ITCOpenDevException
	 */
	public String getCommonPart(QualifiedName qa) throws ITCOpenDevException {
		// Parts are compared case-insensitively. Example: a.r.b.s.c and a.r.b give a.r.b; relation
		// r is kept because a shared part b follows it.
		String commonPart = "", relation="";
		for(int i =0;i<getPartCount();i++){
			if(qa.getPartCount()<=i)
				return commonPart;
			if(qa.getPart(i).equalsIgnoreCase(getPart(i))){
				if(i%2 ==1){
					relation = (new StringBuffer(String.valueOf(separatorChar))).append(getPart(i)).toString();
				}else{
					if(i == 0)
						commonPart = getPart(i);
					else{
						commonPart+=relation+separatorChar+getPart(i);
					}
					relation ="";
				}
			}else
				break;
		}
		return commonPart;
	}
	
	/**
	 * @return the name of an object. this is the last part of the name
	 */
	public String getShortName(){
		// Example: road.has.lane gives lane.
		return parts[parts.length -1];
	}
	
	/**
	 * @return a subpart of the fully qualified name up to index, or without the shortname part
	 * @throws ITCOpenDevException
	 */
	public String getSubSet(int index) throws ITCOpenDevException{
		String all ="";
		// set offset for subset
		int until = (index == -1 || index > parts.length -1)?parts.length -1:index + 1;
		for(int i =0;i <until; i++)
			if(i == 0)
				all = parts[i];
			else
				all += (separatorChar+ parts[i]);
		return all.toLowerCase();
	}

	/**
	 * @param separator separator to set
	 */
	public void setSeparator(String separator) {
		// This only affects later splitting and joining; existing parts are not split again.
		this.separator = separator;
		separatorChar = separator.charAt(separator.length() -1);

	}

}
