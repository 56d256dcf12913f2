/*
 * Tests MenuHelper inside a mocked JSF container set up fresh before each test and torn down after
 * it, which supplies the FacesContext, request and request map. The tests write setup files,
 * application files and Java-serialized menus into a temporary directory. They then check reading
 * the setup and menus and building the application menu. They also check wiring a faces menu item
 * to a dialog bean method, bundle texts by view locale, style and icon classes, the message to
 * another application, and finding a menu item's dialog view.
 */
package no.lorlero.jvine.view.faces;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.faces.event.ActionEvent;
import javax.servlet.http.Cookie;

import no.g9.client.core.communication.SystemMessage;
import no.g9.client.core.controller.ApplicationController;
import no.g9.client.core.controller.DialogConstant;
import no.g9.client.core.controller.DialogInstance;
import no.g9.client.core.controller.DialogObjectConstant;
import no.g9.client.core.view.faces.FacesApplicationView;
import no.g9.client.core.view.faces.FacesDialogView;
import no.g9.client.core.view.faces.FacesMenuItem;
import no.g9.client.core.view.menu.Menu;
import no.g9.client.core.view.menu.MenuImage;
import no.g9.client.core.view.menu.MenuItem;
import no.g9.exception.G9BaseException;
import no.g9.service.JGrapeService;
import no.g9.support.ClientContext;

import org.apache.myfaces.test.mock.MockedJsfTestContainer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;

class MenuHelperTest {

    /** The dialog bean whose methods the menu items call. */
    public static class OrderBean {
        /**
         * Records each method the menu item calls on the bean, in order.
         */
        final List<String> calls = new ArrayList<String>();

        public void newOrder_action(ActionEvent e) {
            calls.add("newOrder_action");
        }
    }

    private static DialogConstant dialog(final String name) {
        return new DialogConstant() {
            public String getG9Name() { return name; }
            public String getInternalName() { return name; }
        };
    }

    private static DialogObjectConstant object(final String name) {
        return new DialogObjectConstant() {
            public String getG9Name() { return name; }
            public Object getAttribute() { return null; }
        };
    }

    /** The dialog view, with its disabled items. */
    private static FacesDialogView view(final String... disabled) {
        // Every object is enabled unless its name is among disabled; the bean ref orderBean is the
        // request map key the firing test stores the bean under.
        return new FacesDialogView() {
            public boolean isEnabled(DialogObjectConstant o) { return !Arrays.asList(disabled).contains(o.getG9Name()); }
            public DialogObjectConstant getDialogObjectFromName(String name) { return object(name); }
            public String createBeanRef() { return "orderBean"; }
        };
    }

    @TempDir
    Path dir;

    private MockedJsfTestContainer container;

    @BeforeEach
    void startRequest() {
        container = new MockedJsfTestContainer();
        container.setUpAll();
    }

    @AfterEach
    void endRequest() {
        container.tearDownAll();
    }

    /**
     * Writes UTF-8 text under the temp dir, creating parent folders, and returns the file's URI as
     * a string for use as a URL.
     */
    private String write(String path, String text) throws IOException {
        Path file = dir.resolve(path);
        Files.createDirectories(file.getParent());
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
        return file.toUri().toString();
    }

    /**
     * Writes the menus by Java serialization to sales/gva-resource and returns an application
     * named Sales whose URL is the sales folder, where the menu reader is expected to look.
     */
    private ApplicationInfo serveMenus(Object menus) throws IOException {
        Files.createDirectories(dir.resolve("sales"));
        try (OutputStream out = Files.newOutputStream(dir.resolve("sales/gva-resource"));
                ObjectOutputStream objects = new ObjectOutputStream(out)) {
            objects.writeObject(menus);
        }
        return new ApplicationInfo("Sales", "Sales", dir.resolve("sales").toUri().toString());
    }

    /**
     * Builds an order-dialog item with style bold, image add and disabled image addGrey, and one
     * event mapped to a mutable, serializable list of method names.
     */
    private static MenuItem item(String id, String event, String... methods) {
        MenuItem item = new MenuItem(id, "order", null, null, null, "bold", new MenuImage("add"),
                new MenuImage("addGrey"));
        item.getMethods().put(event, new ArrayList<String>(Arrays.asList(methods)));
        return item;
    }

    @Test
    void setupUrlComesFromTheRequestCookie() {
        // Without a setupUrl cookie on the request, the lookup is expected to throw.
        assertThrows(G9BaseException.class, MenuHelper::getSetupUrl);
        container.getRequest().addCookie(new Cookie("setupUrl", "file:/setup.json"));
        assertEquals("file:/setup.json", MenuHelper.getSetupUrl());
    }

    @Test
    void applicationsAreReadFromSetupAndUnreadableOnesKeptByUrl() throws IOException {
        String sales = dir.resolve("sales").toUri().toString();
        String stock = dir.resolve("stock").toUri().toString();
        write("sales/resources/application.json", "{\"name\": \"Sales\", \"title\": \"Sales and orders\"}");
        // Three parts: sales has an application.json with name and title, stock has none, and the
        // third is marked external.
        String setup = write("setup.json", "{\"parts\": [{\"url\": \"" + sales + "\"}, {\"url\": \"" + stock
                + "\"}, {\"url\": \"http://example.invalid/\", \"external\": true}]}");

        Map<String, ApplicationInfo> apps = MenuHelper.getApplications(setup);

        // Keys keep setup order: sales is keyed by its name from application.json, and stock,
        // whose file can't be read, by its URL, which also serves as its title. The external part
        // is left out.
        assertEquals(Arrays.asList("Sales", stock), new ArrayList<String>(apps.keySet()));
        assertEquals("Sales and orders", apps.get("Sales").title);
        // The expected URL is the sales URI with a slash added.
        assertEquals(sales + "/", apps.get("Sales").url);
        assertEquals(stock, apps.get(stock).title);
    }

    @Test
    void applicationMenusAreReadAndItemsTaggedWithTheApplication() throws IOException {
        Menu file = new Menu("file", "order", "File", null, null, null, null, null, Menu.MENU_TYPE.USERMENU);
        Menu sub = new Menu("recent", "order", "Recent", null, null, null, null, null, Menu.MENU_TYPE.USERMENU);
        file.add(item("newOrder", "action", "createOrder"));
        file.add(sub);
        sub.add(item("lastOrder", "action", "openLast"));

        // Each read item, including those in sub menus, is expected to carry the application name
        // Sales. Serialization keeps the sub menu's parent link pointing at the read root menu.
        List<Menu> menus = MenuHelper.getApplicationMenus(serveMenus(new ArrayList<Menu>(Arrays.asList(file))));

        Menu read = menus.get(0);
        assertEquals("Sales", ((MenuItem) read.getChildren().get(0)).getApplicationId());
        Menu readSub = (Menu) read.getChildren().get(1);
        assertSame(read, readSub.getParent());
        assertEquals("Sales", ((MenuItem) readSub.getChildren().get(0)).getApplicationId());
        assertEquals(Collections.singletonList("openLast"),
                ((MenuItem) readSub.getChildren().get(0)).getMethods().get("action"));
    }

    @Test
    void menuDataOfAForeignClassIsRefused() throws IOException {
        // File is serializable but not a menu class, so reading it is expected to fail with an
        // InvalidClassException wrapped in G9BaseException.
        ApplicationInfo info = serveMenus(new ArrayList<Object>(Arrays.asList(new File("menu"))));
        G9BaseException e = assertThrows(G9BaseException.class, () -> MenuHelper.getApplicationMenus(info));
        assertInstanceOf(InvalidClassException.class, e.getCause());
    }

    @Test
    void applicationMenuAndInsertPoint() {
        Menu menu = MenuHelper.createApplicationMenu("Sales and orders", "Sales", dialog("orderDialog"));
        // Spaces in the title become underscores in the id, and the dialog id is the dialog's
        // name.
        assertEquals("Sales_and_orders", menu.getId());
        assertEquals("orderDialog", menu.getDialogId());
        assertEquals(Menu.MENU_TYPE.USERMENU, menu.getType());

        Menu help = new Menu("help", "d", null, null, null, null, null, null, Menu.MENU_TYPE.HELPMENU);
        Menu window = new Menu("window", "d", null, null, null, null, null, null, Menu.MENU_TYPE.WINDOWMENU);
        // The expected insert point is the type of the first menu that is not a user menu: help
        // before window gives HELPMENU, window first gives WINDOWMENU, and only user menus give
        // null.
        assertEquals(Menu.MENU_TYPE.HELPMENU, MenuHelper.getInsertPoint(Arrays.asList(menu, help, window)));
        assertEquals(Menu.MENU_TYPE.WINDOWMENU, MenuHelper.getInsertPoint(Arrays.asList(window, help)));
        assertNull(MenuHelper.getInsertPoint(Arrays.asList(menu)));
    }

    @Test
    void firingTheItemCallsTheDialogBeanMethod() {
        OrderBean bean = new OrderBean();
        // The view's bean ref orderBean resolves to this bean through the request map.
        container.getExternalContext().getRequestMap().put("orderBean", bean);
        FacesMenuItem facesItem = new FacesMenuItem();

        // Item id NewOrder and event action lead to the call newOrder_action, with the first
        // letter lower-cased and the event appended; the listed method createOrder is not what the
        // bean sees.
        MenuHelper.addActionListeners(facesItem, item("NewOrder", "action", "createOrder"), view());
        MenuHelper.addAjaxBehaviorTo(facesItem);
        facesItem.broadcast(new ActionEvent(facesItem));

        assertEquals(Collections.singletonList("newOrder_action"), bean.calls);
        // Exactly one ajax behavior is expected under the action event.
        assertEquals(1, facesItem.getClientBehaviors().get("action").size());
    }

    @Test
    void textsComeFromTheBundleForTheViewLocale() {
        DialogConstant order = dialog("order");
        DialogObjectConstant newOrder = object("newOrder");
        // Texts come from the menutexts bundle for the dialog and object; an object with no text
        // gives null.
        assertEquals("New order", MenuHelper.getTitle(newOrder, order, "menutexts"));
        assertEquals("N", MenuHelper.getMnemonic(newOrder, order, "menutexts"));
        assertEquals("ctrl N", MenuHelper.getAccelerator(newOrder, order, "menutexts"));
        assertNull(MenuHelper.getTitle(object("other"), order, "menutexts"));

        // Setting the view root locale to nb selects the Norwegian bundle texts.
        container.getFacesContext().getViewRoot().setLocale(new Locale("nb"));
        assertEquals("Ny ordre", MenuHelper.getTitle(newOrder, order, "menutexts"));
    }

    @Test
    void styleAndIconClassFollowTheViewsEnabledState() {
        MenuItem item = item("newOrder", "action");
        assertEquals("bold", MenuHelper.getStyleClass(item));
        // The icon class is gvaMenuImage plus the image name, using the disabled image when the
        // view reports the item disabled; with no image at all the class is null.
        assertEquals("gvaMenuImage add", MenuHelper.getMenuIconClass(item, view()));
        assertEquals("gvaMenuImage addGrey", MenuHelper.getMenuIconClass(item, view("newOrder")));
        assertNull(MenuHelper.getMenuIconClass(new MenuItem("x", "d", null, null, null, null, null, null), view()));
        MenuItem greyOnly = new MenuItem("newOrder", "d", null, null, null, null, null, new MenuImage("addGrey"));
        assertEquals("gvaMenuImage addGrey", MenuHelper.getMenuIconClass(greyOnly, view("newOrder")));
        // Enabled, with only a disabled image, there is no icon to show.
        assertNull(MenuHelper.getMenuIconClass(greyOnly, view()));
    }

    @Test
    void externalMessageNamesTheItemsApplicationAndMethod() {
        MenuItem item = item("newOrder", "action", "createOrder");
        item.setApplicationId("Sales");
        // The message goes to the item's application and the _application_menu target, carrying
        // the item's method name.
        SystemMessage message = MenuHelper.getExternalMessage(item);
        assertEquals("Sales", message.getReceiver());
        assertEquals("_application_menu", message.getTarget());
        assertEquals("createOrder", message.getMessage());
    }

    @Test
    void dialogViewIsThatOfTheRootMenusInstance() {
        final FacesDialogView orderView = view();
        FacesApplicationView appView = new FacesApplicationView() {
            public ApplicationController getApplicationController() {
                return new ApplicationController() {
                    public JGrapeService getServiceProxy() { return null; }
                    public ClientContext getClientContext() { return null; }
                    public DialogConstant getDialogConst(String internalName) { return dialog(internalName); }
                };
            }
            public FacesDialogView getDialogView(DialogInstance instance) {
                // Only instance 2 of the order dialog has a view; any other lookup throws as a
                // missing bean would.
                if (instance.getDialogConstant().getInternalName().equals("order") && instance.getDialogInstanceNumber() == 2) {
                    return orderView;
                }
                throw new NoSuchBeanDefinitionException(instance.getDialogConstant().getInternalName());
            }
        };
        Menu root = new Menu("file", "order", null, null, null, null, null, null, Menu.MENU_TYPE.USERMENU);
        Menu sub = new Menu("recent", "order", null, null, null, null, null, null, Menu.MENU_TYPE.USERMENU);
        // The instance number sits on the root menu while the item hangs under a sub menu, so the
        // lookup is expected to climb parents to the root.
        root.setDialogInstance(2);
        root.add(sub);
        MenuItem item = item("lastOrder", "action");
        sub.add(item);
        assertSame(orderView, MenuHelper.getDialogView(item, appView));

        MenuItem other = new MenuItem("x", "customer", null, null, null, null, null, null);
        new Menu("m", "customer", null, null, null, null, null, null, Menu.MENU_TYPE.USERMENU).add(other);
        // The customer dialog at instance 0 has no view bean, and the thrown
        // NoSuchBeanDefinitionException is expected to turn into null.
        assertNull(MenuHelper.getDialogView(other, appView));
    }
}
