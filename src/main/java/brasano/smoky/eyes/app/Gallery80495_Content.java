/*
 * Fills in PhotoContentActivity for Gallery80495; the folder keeps its trailing slash because
 * photo names are appended to it directly.
 */
package brasano.smoky.eyes.app;

/**
 * The photo screen of Gallery80495.
 */
public class Gallery80495_Content extends PhotoContentActivity {

    public Gallery80495_Content() {
        super(Gallery80495.class, R.array.Gallery80495_photo_files, R.string.Gallery80495_activity_title,
                "Gallery80495/gallery_568173_182190_80495/");
    }
}
