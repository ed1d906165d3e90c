package nl.branevia.tgdi.ka.client;

import nl.branevia.tgdi.ka.client.instantiation.InstantiationWizardDialog;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;

/**
 * Entry point of the knowledge acquisition client
 */
public class KnowledgeAcuisition {
	public KnowledgeAcuisition() {
		
	}

	/**
	 * The main method opens the instantiation wizard dialog
	 */
	public static void main(String[] args) {
		// A failure while creating or showing the wizard is only printed; main then returns
		// without rethrowing.
		try {
			InstantiationWizardDialog iwd=new InstantiationWizardDialog();
			iwd.show();
		} catch (ITCOpenUserException e) {
			e.printStackTrace();
		}
	}
}
