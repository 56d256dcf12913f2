/*
 * Serves as a value key for one dialog instance: two keys are equal when they hold the same
 * instance number and equal dialog constants. The hash is built from the same two fields, so equal
 * keys land together in hash maps and sets.
 */
package no.lorlero.jvine.controller;

import java.util.Objects;

import no.g9.client.core.controller.DialogConstant;
import no.g9.client.core.controller.DialogInstance;

/**
 * Names a dialog instance by its dialog and instance number.
 */
public class DialogInstanceKey implements DialogInstance {

    private final DialogConstant dialogConstant;
    private final int dialogInstanceNumber;

    public DialogInstanceKey(DialogConstant dialogConstant, int dialogInstanceNumber) {
        this.dialogConstant = dialogConstant;
        this.dialogInstanceNumber = dialogInstanceNumber;
    }

    @Override
    public DialogConstant getDialogConstant() {
        return dialogConstant;
    }

    @Override
    public int getDialogInstanceNumber() {
        return dialogInstanceNumber;
    }

    @Override
    public boolean equals(Object o) {
        // Only another DialogInstanceKey can be equal; other DialogInstance types and null give
        // false.
        if (!(o instanceof DialogInstanceKey)) {
            return false;
        }
        DialogInstanceKey other = (DialogInstanceKey) o;
        return dialogInstanceNumber == other.dialogInstanceNumber
                && Objects.equals(dialogConstant, other.dialogConstant);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dialogConstant, dialogInstanceNumber);
    }
}
