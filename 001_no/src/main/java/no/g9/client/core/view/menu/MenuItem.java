package no.g9.client.core.view.menu;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A menu item, calling methods of its dialog on its events.
 */
public class MenuItem extends MenuBase {

    private static final long serialVersionUID = 1L;

    /**
     * A LinkedHashMap keeps the events in insertion order. Since there is no setter, callers fill
     * it through getMethods.
     */
    private final LinkedHashMap<String, List<String>> methods = new LinkedHashMap<String, List<String>>();
    /**
     * Not set by the constructor, so it is null until set, as when menus are read from an
     * application.
     */
    private String applicationId;

    public MenuItem(String id, String dialogId, String title, String mnemonic, String tooltip, String style,
            MenuImage image, MenuImage disabledImage) {
        super(id, dialogId, title, mnemonic, tooltip, style, image, disabledImage);
    }

    /**
     * @return the live map from each event to the names of the methods it calls, in insertion order
     */
    public Map<String, List<String>> getMethods() {
        return methods;
    }

    /**
     * @return the name of the application the item comes from
     */
    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }
}
