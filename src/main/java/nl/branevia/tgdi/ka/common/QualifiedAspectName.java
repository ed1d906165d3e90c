package nl.branevia.tgdi.ka.common;

import java.util.Comparator;

import nl.branevia.tgdi.ka.server.Aspect;

/**
 * @file QualifiedAspectName.java
 * @brief Qualified name of an aspect, optionally prefixed by a perspective ("perspective::name")
 */
public class QualifiedAspectName extends QualifiedName {

	/**
	 * Returns the common part of both names, or an empty string when the perspectives differ
	 */
	public String getCommonPart(QualifiedName qa) throws ITCOpenDevException {
		QualifiedPerspectiveName qpn = null;
		if (qa instanceof QualifiedAspectName)
			qpn = ((QualifiedAspectName)qa).getPerspective();
		// Names in different perspectives share nothing. A plain QualifiedName counts as having no
		// perspective, so it only matches an aspect without one.
		if (getPerspective() == null ? qpn != null : !getPerspective().equals(qpn))
			return "";
		return super.getCommonPart(qa);
	}

	protected QualifiedPerspectiveName perspective = null;
	
	
	/**
	 * Comparator class to compare aspects. Compares the fully qualified name without 
	 * taking the perspective part into consideration.
	 */
	public static class Comparer implements Comparator {
		/**
		 * Orders by aspect path only, so aspects that differ only in perspective or relation parts
		 * compare as 0. Both arguments must be Aspects named by a QualifiedAspectName, or the
		 * casts throw.
		 */
		public int compare(Object arg0, Object arg1) {
			Aspect m1 = (Aspect)arg0;
			Aspect m2 = (Aspect)arg1;
			QualifiedAspectName qan1 = (QualifiedAspectName)m1.getName();
			QualifiedAspectName			qan2 = (QualifiedAspectName)m2.getName();
			try {
				String s1 = qan1.getAspectPath().toString();
				String s2 = qan2.getAspectPath().toString();
				return s1.compareTo(s2);
			} catch (ITCOpenDevException e) {
				e.printStackTrace();
			}
			return 0;
		}
	}

	/**
	 * Splits off an optional perspective prefix from the first part
	 */
	public QualifiedAspectName(String sd) throws ITCOpenDevException {
		super(sd);
		// Example: p1:p2::road.has.lane gives parts road, has, lane and perspective p1:p2. The
		// perspective must come before the first dot. Text after a second "::" is dropped.
		String[] p = parts[0].split("::");
		if(p.length > 1){
			parts[0] = p [1];
			perspective = new QualifiedPerspectiveName(p[0]);
		}
	}
	
	/**
	 * The perspective is not split off here. The toString prefix stays inside the first part and
	 * perspective stays null.
	 */
	QualifiedAspectName(QualifiedAspectName qa) throws ITCOpenDevException{
		super(qa);
	}

	/* 
	 * Compares the fully qualified name including the perspective part.
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object o) {
		// Compares full strings including the perspective. Parts are lowercased on construction,
		// so case in the input does not matter.
		if (o instanceof QualifiedAspectName) {
			if (o.toString().equals(toString()))
			return true;
		}
		return false;

	}

	/**
	 * Aspect parts are at the even positions; odd positions hold relations
	 */
	public String getAspectPart(int index) throws ITCOpenDevException{
		// Example: road.has.lane has aspect parts road at index 0 and lane at index 1.
		if (index * 2 < parts.length) 
			return parts[index * 2];
		else
			throw new ITCOpenDevException("Part index in qualified attribute incorrect");
	}

	public int getAspectPartCount(){
		// Example: 3 parts give 2 aspects and 5 parts give 3.
		return parts.length/2 +1;
	}

	public String getAspectSubSet(int index) throws ITCOpenDevException{

		int l = index * 2;
		// An aspect index maps to part position index * 2. Index -1 or beyond the last aspect uses
		// length - 3; with 5 parts that is position 2, so the first three parts come back with the
		// perspective prefix.
		if(index == -1 || index * 2 >= parts.length)
			l = parts.length - 3;

		String result = getSubSet(l);

		return result;
	}

	/**
	 * @return the name without the perspective prefix
	 */
	public String getAspectName() throws ITCOpenDevException{
		String result = this.toString();
		// With a perspective, this takes everything after the first "::": p::road.lane gives
		// road.lane. Without one the whole name is returned.
		int index = result.indexOf("::");
		String name = index == -1 ? result : result.substring(index+2, result.length());
		return name;
	}

	/**
	 * @return perspective of the aspect 
	 */
	public QualifiedPerspectiveName getPerspective(){
		return perspective;
	}

	/**
	 * @return sub part of the aspect name without the perspective and the relation parts
	 * @throws ITCOpenDevException
	 */
	public QualifiedName getAspectPath() throws ITCOpenDevException {
		String name ="";
		// Keeps only even positions and drops relations, so road.has.lane gives road.lane. The
		// perspective is left out.
		for(int i =0;i<getPartCount();i+=2){
			if(name.length()>0)
				name += separatorChar;
			name += getPart(i);
		}
		return new QualifiedName(name);
	}

	/**
	 * Like the inherited subset, prefixed with the perspective if present
	 */
	public String getSubSet(int index) throws ITCOpenDevException{
		// Index -1 drops the last relation and aspect: a.r.b.s.c gives a.r.b.
		if(index== -1)
			index = getPartCount() -3;
		String subset = super.getSubSet(index);

		if(this.perspective == null)
			return subset;
		return 
			(new StringBuffer())
				.append(perspective)
				.append("::")
				.append(subset)
				.toString();
	}

	/**
	 * Gives the perspective with ':' between its parts, then "::", then the dotted parts.
	 */
	public String toString(){
		if(perspective == null)
			return super.toString();
		
		return 
			(new StringBuffer())
				.append(perspective)
				.append("::")
				.append(super.toString())
				.toString();
	}

	/**
	 * @param perspective perspective to set
	 */
	public void setPerspective(QualifiedPerspectiveName perspective) {
		this.perspective = perspective;
	}

}
