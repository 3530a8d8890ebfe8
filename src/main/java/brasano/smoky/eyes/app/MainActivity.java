/*
 * Fills the start list from two parallel arrays: the titles are resolved to strings for an
 * ArrayAdapter, and the tapped row's position indexes the gallery class that Navigator starts. As
 * the top screen it names no parent and reports Up as unreachable, so AndromoActivity never shows
 * the Up arrow here.
 */
package brasano.smoky.eyes.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The start screen: lists the six galleries; a tap opens one.
 */
public class MainActivity extends AndromoActivity {

    /**
     * Must keep the same order and length as GALLERY_TITLES; row i opens GALLERIES[i].
     */
    private static final Class<?>[] GALLERIES = {
            Gallery80492.class, Gallery80493.class, Gallery80494.class,
            Gallery80495.class, Gallery80496.class, Gallery80497.class
    };

    private static final int[] GALLERY_TITLES = {
            R.string.Gallery80492_activity_title, R.string.Gallery80493_activity_title,
            R.string.Gallery80494_activity_title, R.string.Gallery80495_activity_title,
            R.string.Gallery80496_activity_title, R.string.Gallery80497_activity_title
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String[] titles = new String[GALLERY_TITLES.length];
        for (int i = 0; i < titles.length; i++) {
            // Resolved once in onCreate from the activity's current resources.
            titles[i] = getString(GALLERY_TITLES[i]);
        }
        ListView list = (ListView) findViewById(R.id.gallery_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds the titles in GALLERY_TITLES order, so position 0 opens
                // Gallery80492 and position 5 opens Gallery80497.
                Navigator.navigate(MainActivity.this, new Intent(MainActivity.this, GALLERIES[position]));
            }
        });
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.main_list);
    }

    @Override
    protected boolean isParentReachable() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Main";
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
        // Empty, so firstLoadingClass would return null even if Up were tapped.
        return new String[0];
    }
}
