package no.g9.client.core.view.faces;

import no.g9.client.core.controller.ApplicationController;
import no.g9.client.core.controller.DialogInstance;

/**
 * The view of a faces application. The calling application implements it.
 */
public interface FacesApplicationView {

    /**
     * @return the application's controller
     */
    ApplicationController getApplicationController();

    /**
     * @param instance a dialog instance
     * @return the view of the instance
     * @throws org.springframework.beans.factory.NoSuchBeanDefinitionException where no view bean
     *         exists for it
     */
    FacesDialogView getDialogView(DialogInstance instance);
}
