package no.lorlero.jvine.view.faces;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.faces.context.FacesContext;

/**
 * Texts of resource bundles for the current faces view.
 */
public final class FacesMessageUtil {

    private FacesMessageUtil() {
    }

    /**
     * @param bundleName the base name of the resource bundle
     * @param key the key of the text
     * @return the text for the current view's locale (the default locale without one), null where
     *         the bundle or key is missing
     */
    public static String getBundleMessage(String bundleName, String key) {
        Locale locale = Locale.getDefault();
        FacesContext context = FacesContext.getCurrentInstance();
        // Without a faces context, view root or view locale, the default locale stays. This lets
        // the method run outside a request.
        if (context != null && context.getViewRoot() != null && context.getViewRoot().getLocale() != null) {
            locale = context.getViewRoot().getLocale();
        }
        try {
            // The context class loader finds bundles on the web application's class path. A
            // missing bundle or key gives null instead of throwing.
            return ResourceBundle.getBundle(bundleName, locale, Thread.currentThread().getContextClassLoader())
                    .getString(key);
        } catch (MissingResourceException e) {
            return null;
        }
    }
}
