package no.g9.client.core.communication;

import java.io.Serializable;

/**
 * A message from one application to a target in another.
 */
public class SystemMessage implements Serializable {

    /**
     * All fields are final and set only in the constructor, so a message never changes once built;
     * Serializable lets it be passed between applications.
     */
    private static final long serialVersionUID = 1L;

    private final String receiver;
    private final String target;
    private final String message;

    /**
     * @param receiver the application receiving the message
     * @param target what in the receiver takes the message
     * @param message the message
     */
    public SystemMessage(String receiver, String target, String message) {
        this.receiver = receiver;
        this.target = target;
        this.message = message;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getTarget() {
        return target;
    }

    public String getMessage() {
        return message;
    }
}
