package app.model;

/** A file to fetch: its address (coverUrl), the folder it goes in (summary) and its size and rank. */
public class BookMeta {
    public int height;
    public int width;
    public int quality;
    public int rank;
    public String summary;
    public String coverUrl;
}
