<?xml version="1.0" encoding="UTF-8"?>
<!-- KA occurrence reply (FlexDbData/Concepts) to an ESRI XML workspace document: one record for
     each concept occurrence, holding the values of its descriptions, grouped by concept. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:esri="http://www.esri.com/schemas/ArcGIS/9.2"
    xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance"
    xmlns:gml="http://www.opengis.net/gml"
    exclude-result-prefixes="gml">
  <xsl:output method="xml" indent="yes" encoding="UTF-8"/>

  <xsl:key name="concept" match="Concept" use="ConceptName"/>

  <xsl:template match="/">
    <esri:Workspace>
      <WorkspaceData xsi:type="esri:WorkspaceData">
        <xsl:for-each select="/FlexDbData/Concepts//Concept[count(. | key('concept', ConceptName)[1]) = 1]">
          <DatasetData xsi:type="esri:TableData">
            <DatasetName><xsl:value-of select="ShortName"/></DatasetName>
            <Data xsi:type="esri:RecordSet">
              <Records xsi:type="esri:ArrayOfRecord">
                <xsl:for-each select="key('concept', ConceptName)[Description]">
                  <Record xsi:type="esri:Record">
                    <Values xsi:type="esri:ArrayOfValue">
                      <xsl:for-each select="Description">
                        <Value name="{ShortName}"><xsl:copy-of select="Value/node()"/></Value>
                      </xsl:for-each>
                    </Values>
                  </Record>
                </xsl:for-each>
              </Records>
            </Data>
          </DatasetData>
        </xsl:for-each>
      </WorkspaceData>
    </esri:Workspace>
  </xsl:template>
</xsl:stylesheet>
