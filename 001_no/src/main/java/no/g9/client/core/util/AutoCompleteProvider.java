package no.g9.client.core.util;

import java.util.List;

import javax.faces.model.SelectItem;

import no.g9.client.core.controller.DialogController;

/******************************************************************************
 * Interface for classes retrieving displaying list for autoComplete.
 */

public interface AutoCompleteProvider {

    /** 
     * Loads the given resultList with Items determined by the searchTerm.
     * Relevant configuration is found in acfg. 
     * 
     * @param searchTerm the term to search for
     * @param resultList the list to fill
     * @param acfg the autoComplete configuration
     * @param controller the dialog controller
     */
    void updateResultList(Object searchTerm,
	    List<SelectItem> resultList, AutoCompleteConfig acfg, DialogController controller);
}
