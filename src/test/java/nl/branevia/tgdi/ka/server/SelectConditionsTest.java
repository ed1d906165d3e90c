/*
 * Runs select-occurrence requests with conditions against the repository and checks which parcel
 * areas come back. Each test builds a request through ExpressionBuilder, sends it, and reduces the
 * response to a space-separated list of area values, so each selection is checked by comparing one
 * string.
 */
package nl.branevia.tgdi.ka.server;

import static org.junit.Assert.assertEquals;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.branevia.tgdi.ka.RepositoryTestCase;
import nl.branevia.tgdi.ka.client.ebuilders.ExpressionBuilder;

import org.junit.Before;
import org.junit.Test;

/**
 * Select occurrences with conditions, over the two parcels of insertParcels: area 20 (Jansen,
 * with a point and an image) and area 3 (O'Brien).
 */
public class SelectConditionsTest extends RepositoryTestCase {

	/**
	 * The lazy, dot-all gap ties each area name to the first Value after it, so one match yields
	 * one area even when the response spans lines.
	 */
	private static final Pattern AREA = Pattern.compile("<Name>fieldwork::parcel.has.area</Name>(?s:.*?)<Value>([^<]*)</Value>");

	@Before
	public void insertTwoParcels() throws Exception {
		// Runs before every test, so each test starts with both parcels present.
		insertParcels();
	}

	/** The areas of the parcels selected; each condition is attribute, operator, value, connective, type. */
	private String areasWhere(Object[] conditions) throws Exception {
		return selectedAreas(new String[] { "fieldwork::parcel.has.area", "fieldwork::parcel.has.owner" }, conditions);
	}

	private String selectedAreas(String[] aspects, Object[] conditions) throws Exception {
		ExpressionBuilder builder = ExpressionBuilder.builderFactory("selectoccurrence");
		for (int i = 0; i < aspects.length; i++)
			builder.addAspect(aspects[i]);
		// Conditions come flat in groups of five; a length that is not a multiple of five fails
		// with an index error, and a wrong element type with a ClassCastException.
		for (int i = 0; i < conditions.length; i += 5)
			builder.addCondition((String) conditions[i], (String) conditions[i + 1], (String) conditions[i + 2],
					(String) conditions[i + 3], ((Integer) conditions[i + 4]).intValue());
		// Each find resumes after the previous match, so areas appear in response order, as in "20
		// 3".
		Matcher m = AREA.matcher(send(builder));
		String areas = "";
		while (m.find())
			areas += m.group(1) + " ";
		// Trimming drops the trailing space; with no match the result is the empty string.
		return areas.trim();
	}

	@Test
	public void comparisonsOnNumbersStringsAndWildcardAspects() throws Exception {
		assertEquals("20", areasWhere(new Object[] { "fieldwork::parcel.has.area", ">=", "5", "", new Integer(0) }));
		assertEquals("3", areasWhere(new Object[] { "fieldwork::parcel.has.owner", "=", "O'Brien", "", new Integer(1) }));
		assertEquals("20", areasWhere(new Object[] { "fieldwork::parcel.%.area", ">", "5", "", new Integer(0) }));
		assertEquals("3", areasWhere(new Object[] { "fieldwork::parcel.has.owner", "Like", "O'%", "", new Integer(1) }));
	}

	@Test
	public void conditionOnAnotherDescriptionSelectsThroughTheirConcept() throws Exception {
		// Only area is requested, yet the condition is on owner.
		assertEquals("3", selectedAreas(new String[] { "fieldwork::parcel.has.area" },
				new Object[] { "fieldwork::parcel.has.owner", "=", "O'Brien", "", new Integer(1) }));
	}

	@Test
	public void connectivesJoinAConditionToTheNext() throws Exception {
		assertEquals("20 3", areasWhere(new Object[] { "fieldwork::parcel.has.area", "&lt;", "5", "Or", new Integer(0),
				"fieldwork::parcel.has.owner", "=", "Jansen", "", new Integer(1) }));
		// Area above 5 together with owner O'Brien holds for neither parcel, so nothing is
		// selected.
		assertEquals("", areasWhere(new Object[] { "fieldwork::parcel.has.area", "&gt;", "5", "And", new Integer(0),
				"fieldwork::parcel.has.owner", "=", "O'Brien", "", new Integer(1) }));
	}

	@Test
	public void metaAttributesSelectByFormatEnvelopeAndDataType() throws Exception {
		assertEquals("20", areasWhere(new Object[] { "FORMAT", "=", "6", "", new Integer(3) }));
		assertEquals("20", areasWhere(new Object[] { "ENVELOPE", "=", "150000 460000 160000 470000", "", new Integer(3) }));
		// An envelope that matches no parcel gives the empty string.
		assertEquals("", areasWhere(new Object[] { "ENVELOPE", "=", "0 0 10 10", "", new Integer(3) }));
		assertEquals("20", areasWhere(new Object[] { "DATATYPE", "=", "fieldwork::parcel.has.image", "", new Integer(3) }));
	}
}
