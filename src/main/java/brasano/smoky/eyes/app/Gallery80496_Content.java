/*
 * Fills in PhotoContentActivity for Gallery80496; the folder keeps its trailing slash because
 * photo names are appended to it directly.
 */
package brasano.smoky.eyes.app;

/**
 * The photo screen of Gallery80496.
 */
public class Gallery80496_Content extends PhotoContentActivity {

    public Gallery80496_Content() {
        super(Gallery80496.class, R.array.Gallery80496_photo_files, R.string.Gallery80496_activity_title,
                "Gallery80496/gallery_568173_182190_80496/");
    }
}
