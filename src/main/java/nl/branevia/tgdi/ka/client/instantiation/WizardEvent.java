package nl.branevia.tgdi.ka.client.instantiation;

import java.util.EventObject;

/**
 * Wizard notification carrying one of the type constants below. The constructor accepts any int
 * unchecked.
 */
public class WizardEvent extends EventObject {

    /** Indicates that WizardPageData has been edited and is in a complete and valid state */
    public final static int PAGE_DATA_COMPLETE = 1;

    /** Indicates that user has requested to traverse to either the first page (if there is only one
     * page) or the last page (if there is more than one page) AND that WizardModel is in a valid state.
     */
    public final static int WIZARD_COMPLETE = 2;

    /** Indicates that user has edited WizardPageData but hasn't finished editing it. */
    public final static int PAGE_DATA_CHANGED = 3;

    /**
     * Create a WizardEvent.
     *
     * @param source the Object that is the source of the event
     * @param eventType an int specifying the event to be created
     *
     * @see #PAGE_DATA_COMPLETE
     * @see #PAGE_DATA_CHANGED
     * @see #WIZARD_COMPLETE
     */
    public WizardEvent(Object source, int eventType) {
        super(source);
        this.eventType = eventType;
    }

    /**
     * @return an int indicating the event type of this WizardEvent
     */
    int getType() {
        return eventType;
    }

    /**
     * Because the field is transient, a deserialized event reads back as 0, which matches none of
     * the constants.
     */
    transient protected int eventType = 0;
}
