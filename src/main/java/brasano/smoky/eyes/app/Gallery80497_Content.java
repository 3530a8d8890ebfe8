/*
 * Fills in PhotoContentActivity for Gallery80497; the folder keeps its trailing slash because
 * photo names are appended to it directly.
 */
package brasano.smoky.eyes.app;

/**
 * The photo screen of Gallery80497.
 */
public class Gallery80497_Content extends PhotoContentActivity {

    public Gallery80497_Content() {
        super(Gallery80497.class, R.array.Gallery80497_photo_files, R.string.Gallery80497_activity_title,
                "Gallery80497/gallery_568173_182190_80497/");
    }
}
