/*
 * Plain public fields with no checks, so any string may be null.
 */
package unnamed;

/**
 * One downloadable stream of a page, or a page where none was found.
 */
public class DownloadItem {
    public String title;
    public String streamUrl;
    public String fileName;
    public boolean failed;
}
