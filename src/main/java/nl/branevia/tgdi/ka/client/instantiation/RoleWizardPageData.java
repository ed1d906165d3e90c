package nl.branevia.tgdi.ka.client.instantiation;

import java.util.ArrayList;

/**
 * This class can be used to hold the data for selecting the roles
 */
public class RoleWizardPageData extends AbstractWizardPageData {

    public RoleWizardPageData(WizardPage page) {
        super(page);
    }

    /**
     * @return ArrayList of Selected roles for wizard
     */
    public ArrayList getSelection() {
        return ((InstantiationWizardModel)getWizardPage().getWizard()).getPerspectiveList();
    }

    /**
     * Change the selected list of Roles
     */
    public void setSelection(ArrayList selection) {
        // The wizard's list is replaced only when the size or some element differs, so setting an
        // equal selection keeps the existing list object.
        if (getSelection().size()==selection.size())
        {
            for (int i=0; i<getSelection().size(); i++)
            {
                if (!getSelection().get(i).equals(selection.get(i)))
                {
                    ((InstantiationWizardModel)getWizardPage().getWizard()).setPerspectiveList(selection);
                    return;
                }
            }
        }
        else
        {
            ((InstantiationWizardModel)getWizardPage().getWizard()).setPerspectiveList(selection);
        }
    }

    /**
     * @return  Indicate valid state
     */
    @Override
    public boolean isValid() {
        // Valid only when at least one role is selected; a null list counts as no selection.
        if ((getSelection()!=null)&&(!getSelection().isEmpty()))
            return true;
        else
            return false;
    }

}
