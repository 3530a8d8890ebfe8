/*
 * Fills in PhotoContentActivity for Gallery80493; the folder keeps its trailing slash because
 * photo names are appended to it directly.
 */
package brasano.smoky.eyes.app;

/**
 * The photo screen of Gallery80493.
 */
public class Gallery80493_Content extends PhotoContentActivity {

    public Gallery80493_Content() {
        super(Gallery80493.class, R.array.Gallery80493_photo_files, R.string.Gallery80493_activity_title,
                "Gallery80493/gallery_568173_182190_80493/");
    }
}
