package no.g9.client.core.controller;

/**
 * The controller of a dialog. The calling application implements it.
 */
public interface DialogController {

    /**
     * @return the controller of the application the dialog belongs to
     */
    ApplicationController getApplicationController();

    /**
     * @param roleName the name of a role of the dialog
     * @return the domain class of the role
     */
    Class<?> getRoleClass(String roleName);
}
