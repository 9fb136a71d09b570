// Stand-in for androidx.appcompat's Toolbar, which no registry we reach serves.
// The framework Toolbar under the androidx name, usable from layout XML.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar
{
    public Toolbar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
