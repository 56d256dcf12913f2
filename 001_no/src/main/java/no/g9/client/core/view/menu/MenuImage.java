package no.g9.client.core.view.menu;

import java.io.Serializable;

/**
 * The image of a menu component, by name.
 */
public class MenuImage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Only the name is held; the view turns it into a CSS class, as in "gvaMenuImage add".
     */
    private final String name;

    public MenuImage(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
