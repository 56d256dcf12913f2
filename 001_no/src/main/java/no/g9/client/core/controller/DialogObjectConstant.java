package no.g9.client.core.controller;

/**
 * A named object of a dialog, such as a field or a menu item. The calling application implements
 * it.
 */
public interface DialogObjectConstant {

    /**
     * @return the name of the object in the dialog model
     */
    String getG9Name();

    /**
     * @return the attribute shown by the object; its toString() is "role.attribute", such as
     *         "customer.name"
     */
    Object getAttribute();
}
