package nl.branevia.tgdi.ka.client.ebuilders;

/**
 * Builder class for the update aspect function.
 */
public class UpdateAspectBuilder extends ExpressionBuilder {
	String unit;
	String aspect;
	String targetAspect;
	String name;
	String perspective;
	int valueType;

	/**
	 * -1 means no value type; getValueTypeXML then writes nothing.
	 */
	public UpdateAspectBuilder() {
		valueType=-1;
	}

	/**
	 * Set the new name
	 * @param name
	 */
	public void setName(String name) {
		this.name=name;
	}

	/**
	 * @param aspect
	 */
	public void setAspect(String  aspect) {
		this.aspect=aspect;
		
	}

	/**
	 * @param groupAspect
	 * @param perspective
	 */
	public void changeRelation(String  groupAspect, String  perspective) {
		// Target aspect and perspective are set together and written as a pair.
		this.targetAspect=groupAspect;
		this.perspective=perspective;
		
	}

	/**
	 * @param unit
	 */
	public void setUnit(String unit) {
		this.unit=unit;
	}

	/**
	 * @return java.lang.String
	 */
	protected String getType() {
		return "Update";
	}

	/**
	 * @return java.lang.String
	 */
	protected String getTargetXML() {
		return "<Target>Aspects</Target>\n";
	}

	/**
	 * @return java.lang.String
	 */
	String makeTypeSpecificPart() {
		// Each optional element appears only when set, in a fixed order: unit, name, source
		// aspect, target aspect with perspective, value type.
		String outXML="<Update>\n";
		outXML+=getTargetXML();
		outXML+=getUnitXML();
		outXML+=getNameXML();
		outXML+=getSourceAspectXML();
		
		outXML+=getTargetAspectXML();
		outXML+=getValueTypeXML();
		
		outXML+="</Update>\n";
		return outXML;
	}

	/**
	 * @return java.lang.String
	 */
	private String getValueTypeXML() {
		if (valueType!=-1) {
			return "<ValueType>"+valueType+"</ValueType>\n";
		}
		return "";
	}

	/**
	 * @return java.lang.String
	 */
	private String getTargetAspectXML() {
		if (this.targetAspect!=null) {
			// A null perspective leaves the Perspective element out, so the relation keeps its own.
			return "<TargetAspect>"+targetAspect+"</TargetAspect>\n"+
				   (perspective == null ? "" : "<Perspective>"+perspective+"</Perspective>\n");
		}
		return "";
	}

	/**
	 * @return java.lang.String
	 */
	private String getSourceAspectXML() {
		if (this.aspect!=null) {
			return "<Aspect>"+aspect+"</Aspect>\n";
		}
		return "";
	}

	/**
	 * @return java.lang.String
	 */
	private String getNameXML() {
		if (name!=null) {
			return "<Name>"+name+"</Name>\n";
		}
		return "";
	}
	
		/**
	 * @return java.lang.String
	 */
	private String getUnitXML() {
		if (unit!=null) {
			return "<Unit>"+unit+"</Unit>\n";
		}
		return "";
	}

	/**
	 * @param valueType
	 */
	public void setValueType(int valueType) {
		this.valueType=valueType;
	}

}
