package no.g9.client.core.view.faces;

import no.g9.client.core.controller.DialogObjectConstant;

/**
 * The view of a dialog in a faces application. The calling application implements it.
 */
public interface FacesDialogView {

    /**
     * @param dialogObject an object of the dialog
     * @return true when the object is enabled
     */
    boolean isEnabled(DialogObjectConstant dialogObject);

    /**
     * @param name the name of an object of the dialog
     * @return the object
     */
    DialogObjectConstant getDialogObjectFromName(String name);

    /**
     * @return the EL name of the dialog's bean, as used in "#{bean.method}"
     */
    String createBeanRef();
}
