/*
 * Builds, prints and fires the menus of every application in a setup, the way a faces request
 * would. The setup is copied to a temporary folder in which each non-external part's url becomes a
 * file: URI, its application.json is copied over and its menus.txt is turned into a serialized
 * menu list, and the request is given a setupUrl cookie naming the copied setup.json. MenuHelper
 * then reads the applications and their menus; the first application whose menus load counts as
 * this one, and its dialogs get views in a Spring bean factory, keyed "dialog/instance", which the
 * application view looks up. Items with a view get listeners and are fired against OrderBean in
 * the request map, and items without one are shown as external messages.
 */
package example;

import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.faces.event.ActionEvent;
import javax.servlet.http.Cookie;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import no.g9.client.core.communication.SystemMessage;
import no.g9.client.core.controller.ApplicationController;
import no.g9.client.core.controller.DialogConstant;
import no.g9.client.core.controller.DialogInstance;
import no.g9.client.core.controller.DialogObjectConstant;
import no.g9.client.core.view.faces.FacesApplicationView;
import no.g9.client.core.view.faces.FacesDialogView;
import no.g9.client.core.view.faces.FacesMenuItem;
import no.g9.client.core.view.menu.Menu;
import no.g9.client.core.view.menu.MenuBase;
import no.g9.client.core.view.menu.MenuImage;
import no.g9.client.core.view.menu.MenuItem;
import no.g9.exception.G9BaseException;
import no.g9.service.JGrapeService;
import no.g9.support.ClientContext;
import no.lorlero.jvine.view.faces.ApplicationInfo;
import no.lorlero.jvine.view.faces.MenuHelper;

import org.apache.myfaces.test.mock.MockedJsfTestContainer;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;

/**
 * Builds the menus of the applications in a setup, as a faces application does in a request.
 * Usage: MenuExample folder [disabledItem ...]. The folder holds setup.json ("parts" with relative
 * "url"s) and, per application, resources/application.json and menus.txt (lines of
 * dialog,menu,menu type,item,event,method). The first application is this one: its dialogs have
 * views; the others' items are external. The example serves every file through file: URLs.
 */
public class MenuExample {

    /** The bean of the order dialog, whose methods the menu items call. */
    public static class OrderBean {
        /**
         * Each method just prints its own name, so the output shows which menu item reached it.
         */
        public void newOrder_action(ActionEvent e) { System.out.println("    fired: orderBean.newOrder_action"); }
        public void printOrder_action(ActionEvent e) { System.out.println("    fired: orderBean.printOrder_action"); }
        public void about_action(ActionEvent e) { System.out.println("    fired: orderBean.about_action"); }
    }

    /**
     * The same name serves as both g9 name and internal name, so a dialog id from menus.txt works
     * as either.
     */
    static DialogConstant dialog(final String name) {
        return new DialogConstant() {
            public String getG9Name() { return name; }
            public String getInternalName() { return name; }
        };
    }

    static DialogObjectConstant object(final String name) {
        return new DialogObjectConstant() {
            public String getG9Name() { return name; }
            public Object getAttribute() { return name; }
        };
    }

    /**
     * An item is disabled when its name is one of the command-line arguments; the bean reference
     * is the dialog name plus "Bean", so dialog "order" maps to "orderBean".
     */
    static FacesDialogView view(final String dialog, final List<String> disabled) {
        return new FacesDialogView() {
            public boolean isEnabled(DialogObjectConstant o) { return !disabled.contains(o.getG9Name()); }
            public DialogObjectConstant getDialogObjectFromName(String name) { return object(name); }
            public String createBeanRef() { return dialog + "Bean"; }
        };
    }

    /** Plays an application's server: its menus, serialized. */
    static void writeMenus(Path text, Path resource) throws Exception {
        // Menus are kept in the order their ids first appear, and keyed only by menu id, so the
        // same menu id under two dialogs adds every item to the menu made for the first dialog.
        Map<String, Menu> menus = new LinkedHashMap<String, Menu>();
        for (String line : Files.readAllLines(text, StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.trim().isEmpty()) {
                continue;
            }
            // Each line needs all six fields, dialog,menu,menu type,item,event,method; fewer
            // throws ArrayIndexOutOfBoundsException, and the menu type must exactly match a
            // Menu.MENU_TYPE constant or valueOf throws.
            String[] v = line.split(",");
            if (!menus.containsKey(v[1])) {
                menus.put(v[1], new Menu(v[1], v[0], v[1], null, null, null, null, null, Menu.MENU_TYPE.valueOf(v[2])));
            }
            // Item "print" gets the images "print" and "printDisabled".
            MenuItem item = new MenuItem(v[3], v[0], v[3], null, null, "gvaItem", new MenuImage(v[3]),
                    new MenuImage(v[3] + "Disabled"));
            // One line gives one method for one event; a second line for the same item id adds a
            // second, separate item rather than extending the first.
            item.getMethods().put(v[4], new ArrayList<String>(Arrays.asList(v[5])));
            menus.get(v[1]).add(item);
        }
        // The whole list of menus is written as a single ArrayList object to the file
        // gva-resource.
        try (OutputStream out = Files.newOutputStream(resource); ObjectOutputStream objects = new ObjectOutputStream(out)) {
            objects.writeObject(new ArrayList<Menu>(menus.values()));
        }
    }

    public static void main(String[] args) throws Exception {
        MockedJsfTestContainer container = new MockedJsfTestContainer();
        container.setUpAll();
        Path folder = Paths.get(args[0]);
        // Every argument after the folder is an item name to show as disabled.
        List<String> disabled = Arrays.asList(args).subList(1, args.length);

        Path work = Files.createTempDirectory("menus");
        ObjectMapper mapper = new ObjectMapper();
        JsonNode setup = mapper.readTree(folder.resolve("setup.json").toFile());
        for (JsonNode part : setup.get("parts")) {
            // External parts are left as they are, url included.
            if (part.has("external")) {
                continue;
            }
            String name = part.get("url").asText();
            // The part's url is a path relative to both the input folder and the work folder; the
            // resources folder is created and its parent, the application folder, is kept.
            Path app = Files.createDirectories(work.resolve(name).resolve("resources")).getParent();
            ((ObjectNode) part).put("url", app.toUri().toString());
            if (Files.exists(folder.resolve(name).resolve("resources/application.json"))) {
                Files.copy(folder.resolve(name).resolve("resources/application.json"), app.resolve("resources/application.json"));
            }
            if (Files.exists(folder.resolve(name).resolve("menus.txt"))) {
                writeMenus(folder.resolve(name).resolve("menus.txt"), app.resolve("gva-resource"));
            }
        }
        mapper.writeValue(work.resolve("setup.json").toFile(), setup);
        // Must come after setUpAll, which provides the request the cookie is added to.
        container.getRequest().addCookie(new Cookie("setupUrl", work.resolve("setup.json").toUri().toString()));

        // Holds the dialog views, keyed "dialog/instance"; the first application's menus fill it
        // further down.
        final DefaultListableBeanFactory views = new DefaultListableBeanFactory();
        FacesApplicationView appView = new FacesApplicationView() {
            public ApplicationController getApplicationController() {
                return new ApplicationController() {
                    public JGrapeService getServiceProxy() { return null; }
                    public ClientContext getClientContext() { return new ClientContext(); }
                    public DialogConstant getDialogConst(String internalName) { return dialog(internalName); }
                };
            }
            // getBean throws when no view was registered under the dialog's key.
            public FacesDialogView getDialogView(DialogInstance instance) {
                return (FacesDialogView) views.getBean(
                        instance.getDialogConstant().getInternalName() + "/" + instance.getDialogInstanceNumber());
            }
        };
        // Put under the bean reference a view of dialog "order" gives, so actions on that dialog's
        // items reach this object.
        container.getExternalContext().getRequestMap().put("orderBean", new OrderBean());

        Map<String, ApplicationInfo> apps = MenuHelper.getApplications(MenuHelper.getSetupUrl());
        System.out.println("applications: " + apps.values());
        List<Menu> ownMenus = null;
        for (ApplicationInfo info : apps.values()) {
            List<Menu> menus;
            try {
                // An application whose menus fail to load is reported and skipped, and does not
                // become this one.
                menus = MenuHelper.getApplicationMenus(info);
            } catch (G9BaseException e) {
                System.out.println(info.name + ": no menus (" + e.getMessage() + ")");
                continue;
            }
            // The first application whose menus load counts as this one, even when an earlier one
            // failed.
            boolean own = ownMenus == null;
            if (own) {
                ownMenus = menus;
            } else {
                // This application's first menu supplies the dialog the application menu belongs
                // to, so that list must not be empty.
                Menu appMenu = MenuHelper.createApplicationMenu(info.name, info.title, dialog(ownMenus.get(0).getDialogId()));
                System.out.println(info.name + ": application menu " + appMenu.getId() + " inserted before the "
                        + MenuHelper.getInsertPoint(ownMenus));
            }
            for (Menu menu : menus) {
                // Views are made only for this application's dialogs, once per dialog and
                // instance.
                if (own && !views.containsBean(menu.getDialogId() + "/" + menu.getDialogInstance())) {
                    views.registerSingleton(menu.getDialogId() + "/" + menu.getDialogInstance(), view(menu.getDialogId(), disabled));
                }
                System.out.println(info.name + " menu " + menu.getId() + " (" + menu.getType() + ")");
                for (MenuBase child : menu.getChildren()) {
                    // The cast holds for menus built by writeMenus, which adds only MenuItems.
                    MenuItem item = (MenuItem) child;
                    FacesDialogView view = MenuHelper.getDialogView(item, appView);
                    System.out.println("  item " + item.getId() + " of " + item.getApplicationId() + ", methods "
                            + item.getMethods() + ", view " + (view == null ? "none" : view.createBeanRef()));
                    // An item without a view is shown as a message to another application and gets
                    // no action listeners.
                    if (view == null) {
                        SystemMessage m = MenuHelper.getExternalMessage(item);
                        System.out.println("    external message to " + m.getReceiver() + "/" + m.getTarget() + ": " + m.getMessage());
                        continue;
                    }
                    DialogConstant dialog = dialog(item.getDialogId());
                    System.out.println("    title " + MenuHelper.getTitle(object(item.getId()), dialog, "menutexts")
                            + ", mnemonic " + MenuHelper.getMnemonic(object(item.getId()), dialog, "menutexts")
                            + ", style " + MenuHelper.getStyleClass(item) + ", icon " + MenuHelper.getMenuIconClass(item, view));
                    // Listeners are added before the Ajax behaviour, and the broadcast then runs
                    // the listeners added here.
                    FacesMenuItem facesItem = new FacesMenuItem();
                    MenuHelper.addActionListeners(facesItem, item, view);
                    MenuHelper.addAjaxBehaviorTo(facesItem);
                    try {
                        facesItem.broadcast(new ActionEvent(facesItem));
                    } catch (RuntimeException e) {
                        // Any runtime exception from firing is printed, so the remaining items are
                        // still tried.
                        System.out.println("    not fired: " + e.getMessage());
                    }
                }
            }
        }
        // Runs only when every application has been handled without an exception escaping.
        container.tearDownAll();
    }
}
