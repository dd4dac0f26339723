package app.model;

/** A file to fetch: its address (url), the folder it goes in (folder) and its size and rank. */
public class DownloadItem {
    public int height;
    public int width;
    public int quality;
    public int rank;
    public String folder;
    public String url;
}
