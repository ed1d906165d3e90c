<?xml version="1.0" encoding="UTF-8"?>
<!-- KA aspect reply (FlexDbData/Aspects) to an ESRI XML workspace document: one table for each
     concept, one field for each of its descriptions. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:esri="http://www.esri.com/schemas/ArcGIS/9.2"
    xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance">
  <xsl:output method="xml" indent="yes" encoding="UTF-8"/>

  <xsl:template match="/">
    <esri:Workspace>
      <WorkspaceDefinition xsi:type="esri:WorkspaceDefinition">
        <WorkspaceType>esriLocalDatabaseWorkspace</WorkspaceType>
        <DatasetDefinitions xsi:type="esri:ArrayOfDataElement">
          <xsl:for-each select="/FlexDbData/Aspects//Concept">
            <DataElement xsi:type="esri:DETable">
              <Name><xsl:value-of select="ShortName"/></Name>
              <Fields xsi:type="esri:Fields">
                <FieldArray xsi:type="esri:ArrayOfField">
                  <xsl:for-each select="Description">
                    <Field xsi:type="esri:Field">
                      <Name><xsl:value-of select="ShortName"/></Name>
                      <Type><xsl:call-template name="fieldType"/></Type>
                      <AliasName><xsl:value-of select="Unit"/></AliasName>
                    </Field>
                  </xsl:for-each>
                </FieldArray>
              </Fields>
            </DataElement>
          </xsl:for-each>
        </DatasetDefinitions>
      </WorkspaceDefinition>
    </esri:Workspace>
  </xsl:template>

  <!-- KA value types: 0 real, 1 string, 4 polygon, 5 point, 6 grid coverage, 7 integer -->
  <xsl:template name="fieldType">
    <xsl:choose>
      <xsl:when test="ValueType = 0">esriFieldTypeDouble</xsl:when>
      <xsl:when test="ValueType = 1">esriFieldTypeString</xsl:when>
      <xsl:when test="ValueType = 4 or ValueType = 5">esriFieldTypeGeometry</xsl:when>
      <xsl:when test="ValueType = 6">esriFieldTypeRaster</xsl:when>
      <xsl:when test="ValueType = 7">esriFieldTypeInteger</xsl:when>
      <xsl:otherwise>esriFieldTypeString</xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
