/*
 * Subclasses supply the layout, the toolbar switch and the parent class names, and onCreate reads
 * them in a fixed order: layout first, then toolbar, then the Up arrow. isParentReachable is asked
 * when the arrow is set up and again on every Up tap. ParentChecker offers a ready test for it,
 * built from the theme's resource name and the same class lookup the Up handler uses.
 */
package brasano.smoky.eyes.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.util.Locale;

/**
 * Base of every screen: lays out the content, makes the layout's toolbar the action bar and
 * offers Up to the first parent class that loads.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected abstract void setContentView();

    protected abstract boolean isParentReachable();

    protected abstract boolean isDetailActivity();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the toolbar lookup; without the layout, findViewById finds nothing and
        // no toolbar is installed.
        setContentView();
        if (isToolbarEnabled()) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
        }
        // Can be null when no toolbar was installed and the theme gives no action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && isParentReachable()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected void setToolbarTitle(int titleId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            Class<?> parent = ParentChecker.firstLoadingClass(getParentClassNamesArray());
            // When no parent class loads, the tap falls through to the default handling and the
            // screen stays open.
            if (parent != null) {
                Intent intent = new Intent(this, parent);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Navigator.navigate(this, intent);
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tells whether a screen can go Up: the app's theme must name the given theme and one of the
     * screen's parent classes must load.
     */
    public static class ParentChecker {

        public boolean isReachable(AndromoActivity activity, String themeName) {
            int themeId = activity.getApplicationInfo().theme;
            // Zero means the application declares no theme, so Up is refused.
            if (themeId == 0) {
                return false;
            }
            String appTheme = activity.getResources().getResourceEntryName(themeId).toLowerCase(Locale.ROOT);
            // A substring test after lowercasing both sides with Locale.ROOT, so "Material" and
            // "material" match alike under any device locale.
            return appTheme.contains(themeName.toLowerCase(Locale.ROOT))
                    && firstLoadingClass(activity.getParentClassNamesArray()) != null;
        }

        static Class<?> firstLoadingClass(String[] classNames) {
            // Names are tried in order and the first that loads wins; an empty array returns null.
            for (String className : classNames) {
                try {
                    return Class.forName(className);
                } catch (ClassNotFoundException e) {
                    // try the next parent
                }
            }
            return null;
        }
    }
}
