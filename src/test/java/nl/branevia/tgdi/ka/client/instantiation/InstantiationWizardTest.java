package nl.branevia.tgdi.ka.client.instantiation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JTextField;

import nl.branevia.tgdi.ka.RepositoryTestCase;

import org.junit.Test;

/**
 * The instantiation wizard, driven through its model as its pages drive it.
 */
public class InstantiationWizardTest extends RepositoryTestCase {

	private Component find(Container container, Class type) {
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i]))
				return children[i];
			if (children[i] instanceof Container) {
				Component found = find((Container) children[i], type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private JTreeTable aspectTable(InstantiationWizardModel model) {
		ArrayList perspectives = new ArrayList();
		perspectives.add("Fieldwork");
		model.setPerspectiveList(perspectives);
		AspectSelectWizardPage aspectPage = (AspectSelectWizardPage) model.getPage("AspectSelectWizardPage");
		aspectPage.activate();
		return (JTreeTable) find(aspectPage, JTreeTable.class);
	}


	@Test
	public void finishWritesAspectAndOccurrenceFiles() throws Exception {
		insertPerspective("Fieldwork", "Acquisition method");
		insertDescription("fieldwork::parcel.has.area", 0, "ha");
		insertDescription("fieldwork::parcel.has.owner", 1, "");
		insertOccurrence("fieldwork::parcel.has.area", "null", 0, "20");
		insertOccurrence("fieldwork::parcel.has.owner", ".1", 1, "Jansen");
		insertOccurrence("fieldwork::parcel.has.area", "null", 0, "3");
		insertOccurrence("fieldwork::parcel.has.owner", ".4", 1, "O'Brien");

		InstantiationWizardModel model = new InstantiationWizardModel();
		JTreeTable table = aspectTable(model);
		AspectSelectWizardPage aspectPage = (AspectSelectWizardPage) model.getPage("AspectSelectWizardPage");
		assertEquals("parcel", table.getValueAt(0, 0));
		assertFalse(aspectPage.isPageComplete());
		table.setValueAt(Boolean.TRUE, 0, 1);
		assertEquals(Boolean.TRUE, table.getValueAt(1, 1));
		assertEquals(Boolean.TRUE, table.getValueAt(2, 1));
		assertTrue(aspectPage.isPageComplete());

		model.setAskOccurrences(true);
		model.addOccurrenceCondition();
		OccurrenceCondition condition = (OccurrenceCondition) model.getOccurrencesConditions().get(0);
		condition.setAspect("area");
		condition.setPerspective("Fieldwork");
		condition.setOperator(">");
		condition.setValue("10");

		File folder = Files.createTempDirectory("ka-wizard").toFile();
		model.setAspectFilename("parcels");
		model.setOccurrenceFilename("parcelvalues");
		model.setOutputFolder(folder.getPath());
		assertTrue(model.performFinish());

		String aspects = new String(Files.readAllBytes(new File(folder, "parcels.xml").toPath()), "UTF-8");
		assertTrue(aspects, aspects.contains("<Name>parcel</Name>"));
		assertTrue(aspects, aspects.matches("(?s).*<Name>area</Name>\\s*<Type>esriFieldTypeDouble</Type>.*"));
		assertTrue(aspects, aspects.matches("(?s).*<Name>owner</Name>\\s*<Type>esriFieldTypeString</Type>.*"));
		String occurrences = new String(Files.readAllBytes(new File(folder, "parcelvalues.xml").toPath()), "UTF-8");
		assertTrue(occurrences, occurrences.contains("<Value name=\"area\">20</Value>"));
		assertFalse(occurrences, occurrences.contains("<Value name=\"area\">3</Value>"));
	}

	@Test
	public void tickingTheOnlyDescriptionTicksItsConcept() throws Exception {
		insertDescription("fieldwork::farm.has.size", 0, "ha");
		JTreeTable table = aspectTable(new InstantiationWizardModel());
		assertEquals("size", table.getValueAt(1, 0));
		table.setValueAt(Boolean.TRUE, 1, 1);
		assertEquals(Boolean.TRUE, table.getValueAt(0, 1));
	}

	@Test
	public void fileNameFieldPassesOnWhatItShows() throws Exception {
		InstantiationWizardModel model = new InstantiationWizardModel();
		JTextField field = (JTextField) find((Container) model.getPage("SaveWizardPage"), JTextField.class);
		field.setText("parels");
		field.setCaretPosition(3);
		// A typed key as the toolkit delivers it: the listeners hear it typed, the field inserts it,
		// then the listeners hear it released.
		KeyListener[] listeners = field.getKeyListeners();
		for (int i = 0; i < listeners.length; i++)
			listeners[i].keyTyped(new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'c'));
		field.replaceSelection("c");
		for (int i = 0; i < listeners.length; i++)
			listeners[i].keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_C, 'c'));
		assertEquals("parcels", model.getAspectFilename());
	}
}
