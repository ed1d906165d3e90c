/*
 * Integer type codes and a name string shared by implementing classes such as QualifiedName.
 */
package nl.branevia.tgdi.ka.common;

/**
 * @file CommonConstants.java
 * @brief All constants used in the common packages
 */
public interface CommonConstants {


	/**
	 * The codes run from 0 (REAL) to 7 (INTEGER), each one above the last, so inserting a constant
	 * renumbers those after it.
	 */
	public static final int REAL = 0;
	public static final int STRING = REAL + 1;
	public static final int LOOKUP = STRING + 1;
	public static final int BINARY = LOOKUP + 1;
	public static final int POLYGONGEOMETRY = BINARY + 1;
	public static final int POINTGEOMETRY = POLYGONGEOMETRY + 1;
	public static final int GRIDCOVERAGE = POINTGEOMETRY + 1;
	public static final int INTEGER = GRIDCOVERAGE + 1;
	public static final int IDUNDEF = -1;
	public static final String ATTRIBUTERELATION = "relationinternal20050420";
	/**
	 * ATTRIBUTE to ENVELOP reuse the numbers 0 to 2.
	 */
	public static final int ATTRIBUTE = 0;
	public static final int FORMAT = 1;
	public static final int ENVELOP = 2;

}
