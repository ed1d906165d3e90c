package nl.branevia.tgdi.ka;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import nl.branevia.tgdi.ka.client.ebuilders.ExpressionBuilder;
import nl.branevia.tgdi.ka.client.ebuilders.InsertDescriptionBuilder;
import nl.branevia.tgdi.ka.client.ebuilders.InsertOccurrenceBuilder;
import nl.branevia.tgdi.ka.client.ebuilders.InsertPerspectiveBuilder;
import nl.branevia.tgdi.ka.client.remote.ServiceCall;
import nl.branevia.tgdi.ka.common.ConfigurationReader;

import org.junit.After;
import org.junit.Before;

/**
 * Base of the tests that use the repository: the database of kaconfiguration.xml, emptied before
 * each test, and a ServiceCall opened on it.
 */
public abstract class RepositoryTestCase {
	protected static final String[] TABLES = { "perspectives", "roles", "perspectiveroles", "aspects",
			"aspectrelations", "descriptions", "occurrences", "occurrencerelations", "doublevalues",
			"stringvalues", "pointgeometryvalues", "gridcoveragevalues" };

	protected String connectionString;
	protected Connection connection;
	protected ServiceCall service;

	@Before
	public void openEmptyRepository() throws Exception {
		connectionString = new ConfigurationReader("kaconfiguration.xml").getConnectionString();
		connection = DriverManager.getConnection(connectionString);
		Statement stmt = connection.createStatement();
		for (int i = 0; i < TABLES.length; i++)
			stmt.executeUpdate("TRUNCATE TABLE " + TABLES[i]);
		service = new ServiceCall(connectionString);
	}

	@After
	public void closeRepository() throws Exception {
		connection.close();
	}

	protected String send(ExpressionBuilder builder) throws Exception {
		return service.startService(builder.makeExpression());
	}

	/** The first column of the first row, or null when there is no row. */
	protected String sql(String query) throws Exception {
		ResultSet rs = connection.createStatement().executeQuery(query);
		return rs.next() ? rs.getString(1) : null;
	}

	protected String insertPerspective(String name, String type) throws Exception {
		InsertPerspectiveBuilder builder = (InsertPerspectiveBuilder) ExpressionBuilder.builderFactory("insertperspective");
		builder.setPerspectiveName(name);
		builder.setPerspectiveType(type);
		return send(builder);
	}

	protected String insertDescription(String aspect, int valueType, String unit) throws Exception {
		InsertDescriptionBuilder builder = (InsertDescriptionBuilder) ExpressionBuilder.builderFactory("insertdescription");
		builder.addAspect(aspect);
		builder.setValueType(valueType);
		builder.setUnit(unit);
		builder.setDescription(aspect);
		return send(builder);
	}

	protected InsertOccurrenceBuilder occurrence(String aspect, String parent, int valueType) {
		InsertOccurrenceBuilder builder = (InsertOccurrenceBuilder) ExpressionBuilder.builderFactory("insertoccurrence");
		builder.addAspect(aspect);
		builder.setParent(parent);
		builder.setValueType(valueType);
		return builder;
	}

	protected String insertOccurrence(String aspect, String parent, int valueType, String value) throws Exception {
		InsertOccurrenceBuilder builder = occurrence(aspect, parent, valueType);
		builder.addValue(value);
		return send(builder);
	}

	/**
	 * The parcel concept with area (real, ha), owner (string), location (point) and image (grid
	 * coverage) in perspective Fieldwork, and two parcels: occurrence 1 with area 20, owner
	 * Jansen, a point at (155000, 463000) and an image; occurrence 6 with area 3, owner O'Brien.
	 */
	protected void insertParcels() throws Exception {
		insertPerspective("Fieldwork", "Acquisition method");
		insertDescription("fieldwork::parcel.has.area", 0, "ha");
		insertDescription("fieldwork::parcel.has.owner", 1, "");
		insertDescription("fieldwork::parcel.has.location", 5, "m");
		insertDescription("fieldwork::parcel.has.image", 6, "");
		insertOccurrence("fieldwork::parcel.has.area", "null", 0, "20");
		insertOccurrence("fieldwork::parcel.has.owner", ".1", 1, "Jansen");
		InsertOccurrenceBuilder point = occurrence("fieldwork::parcel.has.location", ".1", 5);
		point.addPoint("155000", "463000");
		point.addCoordinateSystem("EPSG:28992");
		send(point);
		InsertOccurrenceBuilder image = occurrence("fieldwork::parcel.has.image", ".1", 6);
		image.addCoordinateSystem("EPSG:28992");
		image.addData("file:///data/parcel1.tif");
		image.addPoint("150000", "460000");
		image.addPoint("151000", "461000");
		image.setRelatedAspect("fieldwork::parcel.has.area");
		send(image);
		insertOccurrence("fieldwork::parcel.has.area", "null", 0, "3");
		insertOccurrence("fieldwork::parcel.has.owner", ".6", 1, "O'Brien");
	}
}
