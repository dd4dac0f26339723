package app.asset.crypt;

public class ConstantTable {
    /** The prefix of the fallback names of the app's named values. */
    public static final String PREFIX = "asset_";
}
