package no.g9.client.core.controller;

/**
 * One open instance of a dialog.
 */
public interface DialogInstance {

    /**
     * @return the dialog
     */
    DialogConstant getDialogConstant();

    /**
     * @return the number of this instance among the open instances of the dialog
     */
    int getDialogInstanceNumber();
}
