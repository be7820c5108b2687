package sytalia.app.model;

import java.util.ArrayList;
import java.util.List;

/** A photo album (bucket) on the device and its images. */
public class Album {
    /**
     * Created once and handed out live by getImages, so callers fill it through that list.
     */
    private final List<ImageItem> images = new ArrayList<ImageItem>();

    public List<ImageItem> getImages() { return images; }
}
