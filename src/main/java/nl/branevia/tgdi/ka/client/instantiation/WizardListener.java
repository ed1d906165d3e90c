/*
 * Implemented by objects that are told of WizardEvents when page data changes.
 */
package nl.branevia.tgdi.ka.client.instantiation;

import java.util.EventListener;

public interface WizardListener extends EventListener {

    public void wizardPageDataChanged(WizardEvent we);

}
