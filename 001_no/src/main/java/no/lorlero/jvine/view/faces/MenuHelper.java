/*
 * Static helpers that turn menu models into JSF and ICEfaces menu components for dialogs. They
 * pick icon CSS classes, bind menu events to EL method expressions on the dialog's bean, add
 * form-scoped ajax behaviour, and look up titles, mnemonics and accelerators under
 * "dialog.<dialog>.<item>.<suffix>" bundle keys. A second path loads the menus of other
 * applications: the setup URL comes from the "setupUrl" cookie. getApplications reads the setup
 * JSON and each application's resources/application.json, and getApplicationMenus deserializes
 * that application's menu list and tags its items with the application name. The logger is the
 * only shared state.
 */
package no.lorlero.jvine.view.faces;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.el.MethodExpression;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;
import javax.faces.event.MethodExpressionActionListener;
import javax.servlet.http.Cookie;

import no.lorlero.jvine.controller.DialogInstanceKey;
import no.lorlero.log.Logger;
import no.g9.client.core.communication.SystemMessage;
import no.g9.client.core.controller.DialogConstant;
import no.g9.client.core.controller.DialogInstance;
import no.g9.client.core.controller.DialogObjectConstant;
import no.g9.client.core.view.faces.FacesApplicationView;
import no.g9.client.core.view.faces.FacesDialogView;
import no.g9.client.core.view.faces.FacesMenuItem;
import no.g9.client.core.view.menu.Menu;
import no.g9.client.core.view.menu.MenuBase;
import no.g9.client.core.view.menu.MenuItem;
import no.g9.exception.G9BaseException;

import org.icefaces.ace.component.ajax.AjaxBehavior;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.util.StringUtils;

/**
 * A helper class for creating and adding menu components.
 */
public class MenuHelper  {
	/**
	 * Suffixes that getBundleKey appends to build the title, mnemonic and accelerator keys.
	 */
	public static final String TITLE_KEY = "title";
	public static final String MNEMONIC_KEY = "mnemonic";
	public static final String ACCELERATOR_KEY = "accelerator";
	
	public static final String DIALOG_PREFIX = "dialog";
	private static Logger logger = Logger.getLogger(MenuHelper.class);
	
	/**
	 * Return style class attribute from menu component
	 * @param menuBase The menu component
	 * @return the configured style class
	 */
	public static String getStyleClass(MenuBase menuBase) {
			return menuBase.getStyle();		
	}
	
	/**
	 * Returns null when the menu has no image. The disabled image is used only when the view
	 * reports the item's dialog object as not enabled. For example, image "save" and disabled
	 * image "saveOff" on a disabled item give "gvaMenuImage saveOff". An item with only a disabled
	 * image gets null while it is enabled.
	 */
	public static String getMenuIconClass(MenuBase menuBase, FacesDialogView view) {
		if (menuBase == null || (menuBase.getImage() == null && menuBase.getDisabledImage() == null)) return null;
		String imgExpr = menuBase.getImage() == null ? null : menuBase.getImage().getName();
		boolean enabled = view.isEnabled(view.getDialogObjectFromName(menuBase.getId()));
		if (!enabled && menuBase.getDisabledImage() != null) {
			imgExpr = menuBase.getDisabledImage().getName();
		}
		return imgExpr == null ? null : "gvaMenuImage "+ imgExpr;
	}
	
	public static void addActionListeners(FacesMenuItem facesItem, MenuItem item, FacesDialogView view) {
		// Adds one listener for each event key in the item's methods map.
		for (String event: item.getMethods().keySet()) {
				facesItem.addActionListener(MenuHelper.createActionListener(
						getActionExpression(event, item, view)));
		}
	}
	
	public static void addAjaxBehaviorTo(FacesMenuItem menuItem) {
		// Add ajax behavior...
		AjaxBehavior ajaxBehavior = new AjaxBehavior();
		ajaxBehavior.setExecute("@form"); // Only execute the form we are in
		ajaxBehavior.setRender("@form"); // Only render the form we are in
		menuItem.addClientBehavior("action", ajaxBehavior);
	}
	
	/**
	 * Every method of every event replaces the previous message, so the one returned is for the
	 * last method in iteration order, or null when the item has no methods.
	 */
	public static SystemMessage getExternalMessage(MenuItem item) {
		SystemMessage message = null;
		for (String event: item.getMethods().keySet()) {
            for (String method: item.getMethods().get(event)) {
				message = new SystemMessage(item.getApplicationId(), "_application_menu", method);
			}
		}
		return message;
	}

	public static ActionListener createActionListener(String actionExpression) {
		// Needs a current FacesContext, so it can only run inside a JSF request.
		FacesContext context = FacesContext.getCurrentInstance();
		// The expected return type is null, and the only parameter type is ActionEvent, so the
		// bean method receives the event when invoked.
		MethodExpression methodExpression =
				context.getApplication().getExpressionFactory().createMethodExpression(
						context.getELContext(),
						actionExpression, null,
						new Class[]{ActionEvent.class});
		return new MethodExpressionActionListener(methodExpression);
	}
	
	/**
	 * Returns the type of the first menu that is a window or help menu, or null if there is none.
	 * For example, [user, help, window] gives HELPMENU.
	 */
	public static Menu.MENU_TYPE getInsertPoint(List<Menu> menus) {
		for (Menu menu: menus) {
			switch (menu.getType()) {
			case WINDOWMENU:
				return Menu.MENU_TYPE.WINDOWMENU;
			case HELPMENU:
				return Menu.MENU_TYPE.HELPMENU;
			}
		}
		return null;
	}
	
	private static String getActionExpression(String event, MenuItem item, FacesDialogView view) {
    // For example, item id "Save" with event "click" gives "save_click", which is wrapped as
    // "#{<view bean ref>.save_click}".
    String methodRef = StringUtils.uncapitalize(item.getId()) + "_" + event;
    return "#{" + view.createBeanRef() + "." + methodRef + "}";
	}
	
	public static String getTitle(DialogObjectConstant item, DialogConstant dialog, String bundleName) {
		String key = getBundleKey(item, dialog, MenuHelper.TITLE_KEY);
		return FacesMessageUtil.getBundleMessage(bundleName, key);
	}
	
	public static String getMnemonic(DialogObjectConstant item, DialogConstant dialog,  String bundleName) {
		String key = getBundleKey(item, dialog, MenuHelper.MNEMONIC_KEY);
		return FacesMessageUtil.getBundleMessage(bundleName, key);
	}
	
	public static String getAccelerator(DialogObjectConstant item, DialogConstant dialog,  String bundleName) {
		String key = getBundleKey(item, dialog, MenuHelper.ACCELERATOR_KEY);
		return FacesMessageUtil.getBundleMessage(bundleName, key);
	}

	/**
	 * Build a key for resource bundle
	 * @return the key, "dialog.&lt;dialog&gt;.&lt;item&gt;.&lt;suffix&gt;"
	 */
	public static String getBundleKey(DialogObjectConstant item, DialogConstant dialog, String suffix) {
		// For example, dialog "order", item "save" and suffix "title" give
		// "dialog.order.save.title".
		return DIALOG_PREFIX + "."
				+ dialog.getG9Name() + "." 
				+ item.getG9Name() + "."
				+ suffix;
	}

	/**
	 * Get the FacesDialogView for a MenuBase item
	 * @param item The menu component
	 * @param appView The application view for this dialog instance keyed by the item
	 * @return The FacesDialogView for the menu item
	 */
	static public FacesDialogView getDialogView(MenuBase item, FacesApplicationView appView) {
		try {
			// The dialog constant comes from the item's dialog id, and the instance number comes
			// from the item's root menu.
			DialogConstant dialog = appView.getApplicationController().getDialogConst(item.getDialogId());
			DialogInstance instance = new DialogInstanceKey(dialog, getDialogInstance(item));
			
			return appView.getDialogView(instance);
		} catch (NoSuchBeanDefinitionException bdex) {
			// A missing Spring bean definition gives null to the caller instead of an exception.
			return null;
		}
	}

	public static List<Menu> getApplicationMenus(ApplicationInfo applicationInfo) {
		// The menu stream is closed by the try-with-resources. Any IOException, including one from
		// a rejected class during deserialization, is rethrown as G9BaseException.
		try (InputStream response = new URL(getMenuResourceUrl(applicationInfo.url)).openStream()) {
			String applicationUrl = applicationInfo.url;
			if (response == null) {
				throw new G9BaseException("No response from " + applicationUrl);
			}
			
			if (logger.isTraceEnabled()) {
				logger.trace("Response from " + applicationUrl + ", available bytes: " + response.available());
			}
			
			List<Menu> menus = parseMenuResponse(response);
			
			// Tagging with the application name lets getExternalMessage later address a
			// SystemMessage to that application.
			tagApplicationId(menus, applicationInfo.name);
			return menus;			
		} catch (IOException e) {
			throw new G9BaseException("IOException for application " + applicationInfo, e);
		}
	}

	public static String getSetupUrl() {
		// Reads the "setupUrl" cookie from the current request and throws when the cookie is
		// absent.
		Cookie setupCookie = (Cookie) FacesContext.getCurrentInstance()
				.getExternalContext().getRequestCookieMap().get("setupUrl");
		if(setupCookie != null)
			return setupCookie.getValue();
		else
			throw new G9BaseException("G9 exeption. Missing system setup");
	}

	/**
	 * Create an application menu, assumed to be unique...
	 * @param applicationName The application name, blanks are replaced by underscores in the menu id
	 * @param applicationTitle The menu title
	 * @param dialog The dialog owning the menu
	 * @return The new menu
	 */
	public static Menu createApplicationMenu(String applicationName, String applicationTitle, DialogConstant dialog) {
		// For example, "My App" becomes the menu id "My_App". The menu is a USERMENU owned by the
		// dialog's internal name.
		String applicationId = applicationName.replace(' ', '_');
		return new Menu(applicationId, dialog.getInternalName(), applicationTitle, null, null, null, null, null, Menu.MENU_TYPE.USERMENU);
	}

	/**
	 * Create a map of ApplicationInfo with name as key.
	 * @param setupUrl - base url to setup
	 * @return the applications, in setup order
	 */
	public static Map<String, ApplicationInfo> getApplications(String setupUrl) {
		// LinkedHashMap keeps setup order. A repeated application name replaces the earlier value
		// but keeps its original position.
		Map<String, ApplicationInfo> apps = new LinkedHashMap<>();
		
		List<String> applicationUrls = getApplicationUrls(setupUrl);
		for (String url: applicationUrls) {
			ApplicationInfo info = null;
			try {
				info = getApplicationInfo(url);
			} catch (G9BaseException e) {
				logger.info(e.getMessage(), e);
				info = new ApplicationInfo(url);
			}
			apps.put(info.name, info);
		}
		
		return apps;
	}

	private static ApplicationInfo getApplicationInfo(String applicationUrl) {
		// A trailing slash is added if missing, so "base/app" becomes
		// "base/app/resources/application.json".
		if (!applicationUrl.endsWith("/")) applicationUrl = applicationUrl + "/";
		String url = applicationUrl + "resources/application.json";
		try (InputStream response = new URL(url).openStream()) {
			if (response == null) {
				throw new G9BaseException("No response from " + url);
			}
			
			if (logger.isTraceEnabled()) {
				logger.trace("Response from " + url + ", available bytes: " + response.available());
			}
			
			return parseApplicationResponse(response, applicationUrl);
		} catch (IOException e) {
			throw new G9BaseException("IOException for setup " + applicationUrl, e);
		}
	}

	private static List<String> getApplicationUrls(String setupUrl) {
		// The setup document is read from setupUrl as given, with no path appended.
		try (InputStream response = new URL(setupUrl).openStream()) {
			if (response == null) {
				throw new G9BaseException("No response from " + setupUrl);
			}
			
			if (logger.isTraceEnabled()) {
				logger.trace("Response from " + setupUrl + ", available bytes: " + response.available());
			}
			
			return parseSetupResponse(response);
		} catch (IOException e) {
			throw new G9BaseException("IOException for setup " + setupUrl, e);
		}
	}

	private static List<Menu> parseMenuResponse(InputStream response) {
		try {
			// resolveClass runs for every class descriptor in the stream before any object is
			// built. A name that isMenuDataClass rejects ends the read with an
			// InvalidClassException.
			ObjectInputStream ois = new ObjectInputStream(response) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					if (!isMenuDataClass(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "Unexpected class in application menu data");
					}
					return super.resolveClass(desc);
				}
			};
			// The stream is expected to contain one serialized List of Menu; the cast is
			// unchecked.
			return (List<Menu>) ois.readObject();
		} catch (IOException e) {
			throw new G9BaseException("IOException when reading application menu objects", e);
		} catch (ClassNotFoundException e) {
			throw new G9BaseException("Exception when parsing application menu objects", e);
		}
	}

	/**
	 * Array descriptors are unwrapped first. Primitive arrays such as "[I" pass, and object arrays
	 * such as "[[Ljava.util.Date;" are reduced to "java.util.Date" before the package check. Any
	 * other array form is rejected.
	 */
	private static boolean isMenuDataClass(String className) {
		String name = className;
		int dims = 0;
		while (dims < name.length() && name.charAt(dims) == '[') {
			dims++;
		}
		if (dims > 0) {
			String element = name.substring(dims);
			if (element.length() == 1) {
				return true;
			}
			if (!element.startsWith("L") || !element.endsWith(";")) {
				return false;
			}
			name = element.substring(1, element.length() - 1);
		}
		// Only class names under these four package prefixes are accepted.
		return name.startsWith("no.g9.")
				|| name.startsWith("no.lorlero.")
				|| name.startsWith("java.lang.")
				|| name.startsWith("java.util.");
	}

	private static List<String> parseSetupResponse(InputStream response) {
		try {
			List<String> urls = new ArrayList<String>();
			ObjectMapper mapper = new ObjectMapper();
			JsonNode tree = mapper.readTree(response);
			// findValue returns the first "parts" field found anywhere in the tree, and each of
			// its elements is one application part.
			Iterator<JsonNode> partsIterator = tree.findValue("parts").elements();
			while(partsIterator.hasNext()) {
				JsonNode part = partsIterator.next();
				// A part that has an "external" field at any depth is left out. Every other part
				// contributes its "url" text.
				if(part.findValue("external") == null){
					urls.add(part.findValue("url").asText());	
				}
			}
			return urls;
		} catch (IOException e) {
			throw new G9BaseException("IOException when reading application menu objects", e);
		}
	}

	private static ApplicationInfo parseApplicationResponse(InputStream response, String applicationUrl) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			JsonNode tree = mapper.readTree(response);
			// Name and title are the first matching fields in the JSON. The URL stored with them
			// already ends in a slash.
			return new ApplicationInfo(tree.findValue("name").asText(), 
					tree.findValue("title").asText(), applicationUrl);
		} catch (IOException e) {
			throw new G9BaseException("IOException when reading application menu objects", e);
		}
	}

	private static String getMenuResourceUrl(String applicationUrl) {
		// For example, "base/app" becomes "base/app/gva-resource?type=application-menu".
		if (!applicationUrl.endsWith("/")) applicationUrl = applicationUrl + "/";
		return applicationUrl + "gva-resource"
				+ "?" + "type"
				+ "=" + "application-menu";
	}
	
	/**
	 * Get the dialog instance for a MenuBase item, which is the dialog instance of the root menu
	 * @param item The menu component
	 * @return The dialog instance number of the root menu
	 */
	private static int getDialogInstance(MenuBase item) {
		Menu parent;
		// A Menu starts the climb from itself and any other item starts from its parent, so a
		// non-menu item must have a parent.
		if (item instanceof Menu) {
			parent = (Menu) item;
		} else {
			parent = item.getParent();
		}
		// Climbs to the root menu, whose dialog instance number applies to every item below it.
		while (parent.getParent() != null) {
			parent = parent.getParent();
		}
		return parent.getDialogInstance();
	}
	
	/**
	 * Tag all objects in the menus with the applicationId
	 * 
	 * @param menus The menus to tag
	 * @param applicationId The application id
	 */
	private static void tagApplicationId(List<Menu> menus, String applicationId) {
		// Only MenuItem children found through recursion are tagged. The menus themselves get no
		// application id.
		for (Menu m: menus) {
			tagApplicationId(m, applicationId);
		}
	}

	private static void tagApplicationId(Menu menu, String applicationId) {
		for (MenuBase item: menu.getChildren()) {
			if (item instanceof MenuItem) {
				((MenuItem)item).setApplicationId(applicationId);
			} else if (item instanceof Menu) {
				// Nested menus are descended into, so items at any depth receive the id.
				tagApplicationId((Menu) item, applicationId);
			}
		}
	}

}
