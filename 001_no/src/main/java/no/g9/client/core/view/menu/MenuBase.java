package no.g9.client.core.view.menu;

import java.io.Serializable;

/**
 * What menus and menu items have in common.
 */
public abstract class MenuBase implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;
    private final String dialogId;
    private final String title;
    private final String mnemonic;
    private final String tooltip;
    private final String style;
    private final MenuImage image;
    private final MenuImage disabledImage;
    /**
     * The only mutable field, set by Menu.add. It is serialized with the rest, so a menu tree read
     * back keeps its parent links.
     */
    private Menu parent;

    protected MenuBase(String id, String dialogId, String title, String mnemonic, String tooltip,
            String style, MenuImage image, MenuImage disabledImage) {
        this.id = id;
        this.dialogId = dialogId;
        this.title = title;
        this.mnemonic = mnemonic;
        this.tooltip = tooltip;
        this.style = style;
        this.image = image;
        this.disabledImage = disabledImage;
    }

    public String getId() {
        return id;
    }

    /**
     * @return the internal name of the dialog owning the component
     */
    public String getDialogId() {
        return dialogId;
    }

    public String getStyle() {
        return style;
    }

    public MenuImage getImage() {
        return image;
    }

    public MenuImage getDisabledImage() {
        return disabledImage;
    }

    /**
     * @return the menu holding this component, null for a root menu
     */
    public Menu getParent() {
        return parent;
    }

    /**
     * Package-private, so only Menu.add in this package changes the parent; callers outside cannot
     * detach or move a component.
     */
    void setParent(Menu parent) {
        this.parent = parent;
    }
}
