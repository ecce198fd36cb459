package jack.martin.data;

/**
 * One cell of the live backgrounds grid. A remote item is downloaded from url into path; a local
 * item is the file at path. image is what the grid shows and what the applied background is
 * compared with: the file's path for a local item, the download url for a remote one.
 */
public class DownloadItem {
    public String url;
    public String path;
    public boolean remote;
    public boolean selected;
    public String image;
    public String selectedImage;

    public DownloadItem(String url, String path, boolean remote) {
        this.url = url;
        this.path = path;
        this.remote = remote;
        this.selected = false;
        this.image = remote ? url : path;
        this.selectedImage = this.image;
    }
}
