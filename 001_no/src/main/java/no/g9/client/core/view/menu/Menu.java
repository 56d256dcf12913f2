package no.g9.client.core.view.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu holding menu items and sub menus.
 */
public class Menu extends MenuBase {

    private static final long serialVersionUID = 1L;

    /** Where a menu stands in the menu bar. */
    public enum MENU_TYPE {
        USERMENU, WINDOWMENU, HELPMENU
    }

    private final MENU_TYPE type;
    /**
     * Children keep their add order. getChildren returns this live list, so adding through it does
     * not set the child's parent.
     */
    private final List<MenuBase> children = new ArrayList<MenuBase>();
    /**
     * It is 0 until set. It is read from the root menu to find which instance's dialog view an
     * item belongs to.
     */
    private int dialogInstance;

    public Menu(String id, String dialogId, String title, String mnemonic, String tooltip, String style,
            MenuImage image, MenuImage disabledImage, MENU_TYPE type) {
        super(id, dialogId, title, mnemonic, tooltip, style, image, disabledImage);
        this.type = type;
    }

    public MENU_TYPE getType() {
        return type;
    }

    public List<MenuBase> getChildren() {
        return children;
    }

    /**
     * Adds a child, and makes this menu its parent.
     * @param child a menu item or sub menu
     */
    public void add(MenuBase child) {
        // The parent is set before the child is listed. A child added to two menus keeps the last
        // one as its parent.
        child.setParent(this);
        children.add(child);
    }

    /**
     * @return the number of the dialog instance owning the menu
     */
    public int getDialogInstance() {
        return dialogInstance;
    }

    public void setDialogInstance(int dialogInstance) {
        this.dialogInstance = dialogInstance;
    }
}
