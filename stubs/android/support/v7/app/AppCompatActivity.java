// Stand-in for the support library's AppCompatActivity, whose real class needs lifecycle
// artifacts that no registry serves: a plain Activity whose Toolbar becomes the action bar.
package android.support.v7.app;

import android.app.Activity;
import android.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        // Takes the framework Toolbar, unlike the support class, which takes the support Toolbar.
        setActionBar(toolbar);
    }
}
