/*
 * Fills in PhotoContentActivity for Gallery80492; the folder keeps its trailing slash because
 * photo names are appended to it directly.
 */
package brasano.smoky.eyes.app;

/**
 * The photo screen of Gallery80492.
 */
public class Gallery80492_Content extends PhotoContentActivity {

    public Gallery80492_Content() {
        super(Gallery80492.class, R.array.Gallery80492_photo_files, R.string.Gallery80492_activity_title,
                "Gallery80492/gallery_568173_182190_80492/");
    }
}
