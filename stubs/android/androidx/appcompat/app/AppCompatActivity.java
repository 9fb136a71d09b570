// Stand-in for androidx.appcompat's AppCompatActivity, which no registry we reach serves.
// Built on the framework Activity; only the members the app calls. The support action bar is the
// framework action bar that the given Toolbar becomes.
package androidx.appcompat.app;

import android.app.ActionBar;
import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public class AppCompatActivity extends Activity
{
    public void setSupportActionBar(Toolbar toolbar)
    {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar()
    {
        return getActionBar();
    }
}
