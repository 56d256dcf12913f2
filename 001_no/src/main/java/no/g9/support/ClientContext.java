package no.g9.support;

import java.io.Serializable;

/**
 * The context a client hands to the services with each call.
 */
public class ClientContext implements Serializable {

    /**
     * Has no state of its own; being Serializable lets it travel with each service call.
     */
    private static final long serialVersionUID = 1L;
}
