package ad.base.core;

/** The ad controller; the ads part gives it its work. */
public class AdController {
    private static final AdController instance = new AdController();

    public static AdController getInstance() {
        return instance;
    }

    public void show() {
    }
}
