package no.g9.client.core.controller;

import no.g9.service.JGrapeService;
import no.g9.support.ClientContext;

/**
 * The controller of an application. The calling application implements it.
 */
public interface ApplicationController {

    /**
     * @return the service that runs queries on the application server
     */
    JGrapeService getServiceProxy();

    /**
     * @return the context handed to the service with each call
     */
    ClientContext getClientContext();

    /**
     * @param internalName the name the application knows the dialog by
     * @return the dialog
     */
    DialogConstant getDialogConst(String internalName);
}
