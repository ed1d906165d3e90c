package nl.branevia.tgdi.ka.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;

import org.junit.Test;

/**
 * The rules of the names that requests, the server's types table and the wizard all go by.
 */
public class QualifiedNameTest {

	@Test
	public void namesAreEqualHashedAndSplitByTheirParts() throws Exception {
		assertEquals(new QualifiedName("farm.has.field"), new QualifiedName("Farm.has.field"));
		HashSet names = new HashSet();
		names.add(new QualifiedName("farm.has.field"));
		names.add(new QualifiedPerspectiveName("radar:lidar"));
		assertTrue(names.contains(new QualifiedName("farm.has.field")));
		assertTrue(names.contains(new QualifiedPerspectiveName("lidar:radar")));

		assertEquals("farm", new QualifiedName("farm.has.field").getCommonPart(new QualifiedName("farm.owns.field")));
		assertEquals("farm.has.field", new QualifiedAspectName("farm.has.field").getAspectName());
		assertEquals("p::farm.has.field", new QualifiedAspectName("p::farm.has.field.grows.crop").getAspectSubSet(3));
	}
}
