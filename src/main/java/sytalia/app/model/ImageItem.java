package sytalia.app.model;

/** An image file on the device. */
public class ImageItem {
    private final String path;
    /**
     * Starts false, and this class has no setter for it.
     */
    private boolean checked;

    public ImageItem(String path) { this.path = path; }

    public String getPath() { return path; }
    public boolean isChecked() { return checked; }
}
