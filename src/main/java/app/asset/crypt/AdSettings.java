package app.asset.crypt;

/** The app as the ads name it: its title (name) and description (version). */
public class AdSettings {
    private final String title;
    private final String description;

    public AdSettings(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
