package nl.branevia.tgdi.ka.client;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import nl.branevia.tgdi.ka.RepositoryTestCase;

import org.junit.Test;

/**
 * TestClient reads its database from kaconfiguration.xml and prints the occurrences it selects.
 */
public class TestClientTest extends RepositoryTestCase {

	@Test
	public void printsTheSelectedOccurrences() throws Exception {
		insertDescription("biology::observation.at.location.in.world", 1, "");
		insertDescription("biology::observation.has.aldwin", 0, "m");
		insertOccurrence("biology::observation.at.location.in.world", "null", 1, "Europe");
		insertOccurrence("biology::observation.has.aldwin", ".1", 0, "12");

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			TestClient.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String text = printed.toString();
		assertTrue(text, text.contains("<FlexDbData"));
		assertTrue(text, text.contains("<Value>Europe</Value>"));
		assertTrue(text, text.contains("<Value>12</Value>"));
		assertTrue(text, text.trim().endsWith("Done"));
	}
}
