package no.g9.client.core.view.faces;

import org.icefaces.ace.component.menuitem.MenuItem;

/**
 * The faces component of a menu item.
 */
public class FacesMenuItem extends MenuItem {

    /**
     * Adds nothing to the ace MenuItem but its own serial version id.
     */
    private static final long serialVersionUID = 1L;
}
