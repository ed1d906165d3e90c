package nl.branevia.tgdi.ka.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.rmi.RemoteException;
import java.util.Arrays;

import nl.branevia.tgdi.ka.RepositoryTestCase;
import nl.branevia.tgdi.ka.client.ebuilders.ExpressionBuilder;
import nl.branevia.tgdi.ka.client.ebuilders.InsertConceptBuilder;
import nl.branevia.tgdi.ka.client.ebuilders.InsertDescriptionBuilder;
import nl.branevia.tgdi.ka.client.ebuilders.SelectOccurrenceBuilder;
import nl.branevia.tgdi.ka.client.ebuilders.SelectPerspectiveBuilder;
import nl.branevia.tgdi.ka.client.ebuilders.UpdateAspectBuilder;
import nl.branevia.tgdi.ka.client.ebuilders.UpdateOccurrenceBuilder;
import nl.branevia.tgdi.ka.client.remote.ServiceCall;
import nl.branevia.tgdi.ka.common.QualifiedPerspectiveName;

import org.junit.Test;

/**
 * Each request kind sent through ServiceCall to the repository in MariaDB.
 */
public class RepositoryServiceTest extends RepositoryTestCase {

	private String selectAspects(ServiceCall call, String aspect) throws Exception {
		ExpressionBuilder builder = ExpressionBuilder.builderFactory("selectaspect");
		builder.addAspect(aspect);
		return call.startService(builder.makeExpression());
	}

	private String selectOccurrences(String[] aspects) throws Exception {
		SelectOccurrenceBuilder builder = (SelectOccurrenceBuilder) ExpressionBuilder.builderFactory("selectoccurrence");
		for (int i = 0; i < aspects.length; i++)
			builder.addAspect(aspects[i]);
		return send(builder);
	}

	@Test
	public void insertedPerspectiveIsListed() throws Exception {
		assertTrue(insertPerspective("Fieldwork", "Acquisition method").contains("<Perspective>1</Perspective>"));
		SelectPerspectiveBuilder builder = (SelectPerspectiveBuilder) ExpressionBuilder.builderFactory("selectperspective");
		builder.addPerspectiveType("%");
		assertTrue(send(builder).contains("<Perspective>Acquisition method:Fieldwork</Perspective>"));
	}

	@Test
	public void insertedConceptAndDescriptionsAreSelected() throws Exception {
		InsertConceptBuilder concept = (InsertConceptBuilder) ExpressionBuilder.builderFactory("insertconcept");
		concept.addAspect("fieldwork::parcel");
		concept.setDescription("A parcel of land");
		send(concept);
		insertDescription("fieldwork::parcel.has.area", 0, "ha");
		insertDescription("fieldwork::parcel.has.owner", 1, "");
		insertDescription("fieldwork::parcel.has.location", 5, "m");
		insertDescription("fieldwork::parcel.has.image", 6, "");

		String reply = selectAspects(service, "fieldwork::%");
		assertTrue(reply, reply.contains("<ConceptName>fieldwork::parcel</ConceptName>"));
		assertTrue(reply, reply.contains("<Name>fieldwork::parcel.has.area</Name>\n<ShortName>area</ShortName>\n<ParentConcept>parcel</ParentConcept><Unit>ha</Unit>\n<ValueType>0</ValueType>"));
		assertTrue(reply, reply.contains("<Name>fieldwork::parcel.has.owner</Name>"));
		assertTrue(reply, reply.contains("<Unit>m</Unit>\n<ValueType>5</ValueType>"));
		assertTrue(reply, reply.contains("<Name>fieldwork::parcel.has.image</Name>"));
		assertTrue(reply, reply.contains("<ValueType>6</ValueType>"));
	}

	@Test
	public void nestedPathWithNewConceptKeepsRepositoryReadable() throws Exception {
		insertDescription("fieldwork::farm.has.field.grows.crop", 1, "");
		assertEquals("has", sql("SELECT r.name FROM aspectrelations r JOIN aspects a ON a.aspectid = r.relatedaspectid WHERE a.name = 'field'"));

		String reply = selectAspects(new ServiceCall(connectionString), "fieldwork::farm");
		assertTrue(reply, reply.contains("<ConceptName>fieldwork::farm.has.field</ConceptName>"));
		assertTrue(reply, reply.contains("<Name>fieldwork::farm.has.field.grows.crop</Name>"));
	}

	@Test
	public void aspectInTheRoleOfSeveralPerspectivesIsFoundUnderEach() throws Exception {
		insertPerspective("Radar", "Sensor");
		insertPerspective("Lidar", "Sensor");
		String name = "radar:lidar::scan.has.height";
		assertTrue(insertDescription(name, 0, "m").contains("<Name>" + name + "</Name>"));
		assertTrue(insertOccurrence(name, "null", 0, "12.5").contains("<Value>12.5</Value>"));
		assertTrue(insertOccurrence(name, "null", 0, "30").contains("<Value>30</Value>"));
		for (int i = 0; i < 2; i++) {
			ServiceCall call = i == 0 ? service : new ServiceCall(connectionString);
			assertTrue(selectAspects(call, "radar::%").contains("<Name>" + name + "</Name>"));
			SelectOccurrenceBuilder builder = (SelectOccurrenceBuilder) ExpressionBuilder.builderFactory("selectoccurrence");
			builder.addAspect(name);
			builder.addCondition(name, ">", "20", "", 0);
			String reply = call.startService(builder.makeExpression());
			assertTrue(reply, reply.contains("<Value>30</Value>") && !reply.contains("<Value>12.5</Value>"));
		}
	}

	@Test
	public void quotesAndBackslashesInRequestValuesAreStoredAsGiven() throws Exception {
		insertPerspective("Farmer's view", "Acquisition method");
		InsertDescriptionBuilder area = (InsertDescriptionBuilder) ExpressionBuilder.builderFactory("insertdescription");
		area.addAspect("fieldwork::parcel.has.area");
		area.setValueType(0);
		area.setUnit("ha");
		area.setDescription("the parcel's area");
		send(area);
		insertDescription("fieldwork::parcel.has.folder", 1, "");
		insertOccurrence("fieldwork::parcel.has.folder", "null", 1, "C:\\data\\");
		UpdateAspectBuilder unit = (UpdateAspectBuilder) ExpressionBuilder.builderFactory("updateaspect");
		unit.setAspect("fieldwork::parcel.has.folder");
		unit.setUnit("D:\\");
		send(unit);
		assertEquals("Farmer's view", sql("SELECT name FROM perspectives WHERE type = 'Acquisition method'"));
		assertEquals("the parcel's area", sql("SELECT description FROM aspects WHERE name = 'area'"));
		assertEquals("C:\\data\\", sql("SELECT value FROM stringvalues"));
		assertEquals("D:\\", sql("SELECT unit FROM descriptions d JOIN aspects a ON a.aspectid = d.aspectid WHERE a.name = 'folder'"));
	}

	@Test
	public void failedRequestIsReportedAndLeavesNoRows() throws Exception {
		insertDescription("fieldwork::parcel.has.owner", 1, "");
		char[] longText = new char[70000];
		Arrays.fill(longText, 'a');
		try {
			insertOccurrence("fieldwork::parcel.has.owner", "null", 1, new String(longText));
			fail("a value too long for its column is refused");
		} catch (RemoteException expected) {
		}
		assertEquals("0", sql("SELECT COUNT(*) FROM occurrences"));
		try {
			service.startService("no request");
			fail("a request that is no XML is refused");
		} catch (RemoteException expected) {
		}
	}

	@Test
	public void rolesOfSeveralPerspectivesAreThoseAllShare() throws Exception {
		insertDescription("radar::scan.has.height", 0, "m");
		insertDescription("lidar:sonar::sweep.has.depth", 0, "m");
		InMemoryDAO dao = InMemoryDAO.connectRepository(connectionString);
		assertTrue(dao.roles.getRoleID(new QualifiedPerspectiveName("radar:lidar:sonar")).isEmpty());
		assertTrue(dao.roles.getRoleID(new QualifiedPerspectiveName("radar:nosuch")).isEmpty());
	}

	@Test
	public void occurrenceIsInAPerspectiveThroughAnyOfItsRoles() throws Exception {
		insertDescription("radar::scan.has.height", 0, "m");
		insertDescription("lidar::sweep.has.depth", 0, "m");
		// the role of lidar becomes radar's second role
		connection.createStatement().executeUpdate("UPDATE perspectiveroles SET perspectiveid = (SELECT perspectiveid FROM perspectives WHERE name = 'radar') "
				+ "WHERE perspectiveid = (SELECT perspectiveid FROM perspectives WHERE name = 'lidar')");
		service = new ServiceCall(connectionString);
		insertOccurrence("radar::sweep.has.depth", "null", 0, "4");
		assertTrue(selectOccurrences(new String[] { "radar::sweep.has.depth" }).contains("<Value>4</Value>"));
	}

	@Test
	public void updatedGridCoverageTakesItsNewDataAndRelatedAspect() throws Exception {
		insertParcels();
		UpdateOccurrenceBuilder image = (UpdateOccurrenceBuilder) ExpressionBuilder.builderFactory("updateOccurrence");
		image.setOccurrence("1.5");
		String[] values = { "EPSG:28992", "file:///data/parcel1b.tif", "150000", "460000", "152000", "462000" };
		for (int i = 0; i < values.length; i++)
			image.setValueTypeAndValue(6, values[i]);
		image.setRelatedAspect("fieldwork::parcel.has.owner");
		send(image);
		assertEquals("file:///data/parcel1b.tif", sql("SELECT value FROM gridcoveragevalues WHERE occurrenceid = 5"));
		assertEquals(sql("SELECT aspectid FROM aspects WHERE name = 'owner'"), sql("SELECT relatedaspectid FROM gridcoveragevalues WHERE occurrenceid = 5"));
	}

	@Test
	public void occurrencesOfEachValueTypeAreSelected() throws Exception {
		insertParcels();
		String reply = selectOccurrences(new String[] { "fieldwork::parcel.has.area", "fieldwork::parcel.has.owner",
				"fieldwork::parcel.has.location", "fieldwork::parcel.has.image" });
		assertTrue(reply, reply.contains("<Value>20</Value>"));
		assertTrue(reply, reply.contains("<Value>Jansen</Value>"));
		assertTrue(reply, reply.contains("<gml:Point>\n<gml:Coord>\n<gml:x>155000.0</gml:x>\n<gml:y>463000.0</gml:y>"));
		assertTrue(reply, reply.contains("<Value>file:///data/parcel1.tif</Value>"));
		assertTrue(reply, reply.contains("<Value>3</Value>"));
		assertTrue(reply, reply.contains("<Value>O'Brien</Value>"));
		assertEquals("EPSG:28992", sql("SELECT coordinatesystem FROM gridcoveragevalues"));
		assertEquals(sql("SELECT aspectid FROM aspects WHERE name = 'area'"), sql("SELECT relatedaspectid FROM gridcoveragevalues"));
	}

	@Test
	public void nestedOccurrenceShowsBothConceptLevels() throws Exception {
		insertDescription("fieldwork::farm.has.field.grows.yield", 0, "t");
		insertOccurrence("fieldwork::farm.has.field.grows.yield", "null", 0, "7.5");
		String reply = selectOccurrences(new String[] { "fieldwork::farm.has.field.grows.yield" });
		assertTrue(reply, reply.contains("<ConceptName>fieldwork::farm</ConceptName>"));
		assertTrue(reply, reply.contains("<ConceptName>fieldwork::farm.has.field</ConceptName>"));
		assertTrue(reply, reply.contains("<Value>7.5</Value>"));
	}

	@Test
	public void updatesChangeTheStoredOccurrenceAndAspect() throws Exception {
		insertDescription("fieldwork::parcel.has.area", 0, "ha");
		insertDescription("fieldwork::parcel.has.owner", 0, "");
		insertOccurrence("fieldwork::parcel.has.area", "null", 0, "20");

		UpdateOccurrenceBuilder occurrence = (UpdateOccurrenceBuilder) ExpressionBuilder.builderFactory("updateOccurrence");
		occurrence.setOccurrence("1.2");
		occurrence.setValueTypeAndValue(0, "25");
		send(occurrence);
		assertEquals("25", sql("SELECT value FROM doublevalues WHERE occurrenceid = 2"));


		UpdateAspectBuilder aspect = (UpdateAspectBuilder) ExpressionBuilder.builderFactory("updateaspect");
		aspect.setAspect("fieldwork::parcel.has.owner");
		aspect.setUnit("name");
		aspect.setName("holder");
		aspect.setValueType(1);
		send(aspect);
		assertEquals("name 1", sql("SELECT CONCAT(unit, ' ', valuetype) FROM descriptions d JOIN aspects a ON a.aspectid = d.aspectid WHERE a.name = 'holder'"));

		UpdateAspectBuilder rename = (UpdateAspectBuilder) ExpressionBuilder.builderFactory("updateaspect");
		rename.setAspect("fieldwork::parcel.has.area");
		rename.setName("size");
		assertTrue(send(rename).contains("<Name>fieldwork::parcel.has.size</Name>"));
		String aspects = selectAspects(service, "fieldwork::%");
		assertTrue(aspects, aspects.contains("<Name>fieldwork::parcel.has.size</Name>") && !aspects.contains("parcel.has.area"));
		assertTrue(selectOccurrences(new String[] { "fieldwork::parcel.has.size" }).contains("<Value>25</Value>"));

		UpdateAspectBuilder relation = (UpdateAspectBuilder) ExpressionBuilder.builderFactory("updateaspect");
		relation.setAspect("fieldwork::parcel");
		relation.changeRelation("fieldwork::parcel.has.size", "Fieldwork");
		send(relation);
		assertEquals("Fieldwork", sql("SELECT DISTINCT r.perspectivename FROM aspectrelations r JOIN aspects a ON a.aspectid = r.aspectid WHERE a.name = 'parcel'"));
		UpdateAspectBuilder samePerspective = (UpdateAspectBuilder) ExpressionBuilder.builderFactory("updateaspect");
		samePerspective.setAspect("fieldwork::parcel");
		samePerspective.changeRelation("fieldwork::parcel.has.size", null);
		send(samePerspective);
		assertEquals("Fieldwork", sql("SELECT DISTINCT r.perspectivename FROM aspectrelations r JOIN aspects a ON a.aspectid = r.aspectid WHERE a.name = 'parcel'"));
	}
}
