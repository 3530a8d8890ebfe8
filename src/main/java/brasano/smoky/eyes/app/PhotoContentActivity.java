/*
 * A gallery's photo screen subclass passes its gallery class, photo-name array, title and asset
 * folder to the constructor. onCreate titles the toolbar, gives the names to a ViewPager adapter
 * and opens the page named by the extra. Each page asks the shared ImageCache for folder plus
 * name: a held drawable is shown at once, and otherwise an ImageLoadCallback sets it after the
 * decode. Up is offered only under a theme whose name contains "material", and it leads to the
 * gallery class.
 */
package brasano.smoky.eyes.app;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The photo screen of a gallery: its photos full size, one a page, opened at the position that
 * the gallery hands on in the "index_position" extra.
 */
public abstract class PhotoContentActivity extends AndromoActivity {

    /**
     * Shared by all photo screens; ParentChecker holds no state.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    private final Class<? extends AndromoActivity> gallery;
    private final int photoFilesId;
    private final int titleId;
    private final String assetFolder;

    protected PhotoContentActivity(Class<? extends AndromoActivity> gallery, int photoFilesId, int titleId, String assetFolder) {
        this.gallery = gallery;
        this.photoFilesId = photoFilesId;
        this.titleId = titleId;
        this.assetFolder = assetFolder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, when the toolbar is already the action bar; called any
        // earlier, the title would be dropped.
        setToolbarTitle(titleId);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new PhotoPagerAdapter(getResources().getStringArray(photoFilesId)));
        // Without the extra, page 0 opens; false jumps straight to the page with no smooth scroll.
        pager.setCurrentItem(getIntent().getIntExtra("index_position", 0), false);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content_main);
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Content";
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Only one name is given, so Up from Gallery80492_Content goes to Gallery80492 or nowhere.
        return new String[]{gallery.getName()};
    }

    private final class PhotoPagerAdapter extends PagerAdapter {
        private final String[] photoNames;

        PhotoPagerAdapter(String[] photoNames) {
            this.photoNames = photoNames;
        }

        @Override
        public int getCount() {
            return photoNames.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView itself, which is what instantiateItem
            // returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView photo = new ImageView(PhotoContentActivity.this);
            // No separator is added: "Gallery80492/gallery_568173_182190_80492/" plus "photo1.jpg"
            // is the asset path of that photo.
            String path = assetFolder + photoNames[position];
            // The tag marks the path the view waits for, as in the galleries' thumbnails.
            photo.setTag(path);
            BitmapDrawable drawable = ImageCache.getInstance(PhotoContentActivity.this).loadDrawable(path, new ImageLoadCallback(photo, path));
            // On a hit no decode is queued; clearing the tag matches what ImageLoadCallback does
            // once it sets a photo.
            if (drawable != null) {
                photo.setImageDrawable(drawable);
                photo.setTag(null);
            }
            container.addView(photo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photo;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The drawable stays in ImageCache, so coming back to this page is a cache hit.
            container.removeView((View) object);
        }
    }
}
