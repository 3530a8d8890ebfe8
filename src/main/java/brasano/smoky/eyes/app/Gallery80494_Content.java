/*
 * Fills in PhotoContentActivity for Gallery80494; the folder keeps its trailing slash because
 * photo names are appended to it directly.
 */
package brasano.smoky.eyes.app;

/**
 * The photo screen of Gallery80494.
 */
public class Gallery80494_Content extends PhotoContentActivity {

    public Gallery80494_Content() {
        super(Gallery80494.class, R.array.Gallery80494_photo_files, R.string.Gallery80494_activity_title,
                "Gallery80494/gallery_568173_182190_80494/");
    }
}
