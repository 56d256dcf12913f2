package no.lorlero.jvine.view.faces;

/**
 * An application listed in the setup: its name, title and URL.
 */
public class ApplicationInfo {

    public final String name;
    public final String title;
    public final String url;

    /**
     * An application known only by its URL, which stands for its name and title too.
     * @param url the application's URL
     */
    public ApplicationInfo(String url) {
        // Used where an application's own data cannot be read; the name then doubles as the map
        // key.
        this(url, url, url);
    }

    public ApplicationInfo(String name, String title, String url) {
        this.name = name;
        this.title = title;
        this.url = url;
    }

    @Override
    public String toString() {
        return name + " (" + title + ") at " + url;
    }
}
