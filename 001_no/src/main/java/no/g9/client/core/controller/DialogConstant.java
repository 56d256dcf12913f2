package no.g9.client.core.controller;

/**
 * A dialog of the application. The calling application implements it.
 */
public interface DialogConstant {

    /**
     * @return the name of the dialog in the dialog model
     */
    String getG9Name();

    /**
     * @return the name the application knows the dialog by
     */
    String getInternalName();
}
