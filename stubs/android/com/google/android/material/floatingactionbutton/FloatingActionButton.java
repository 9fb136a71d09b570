// Stand-in for Material Components' FloatingActionButton, which no registry we reach serves.
// A framework ImageButton under the material name, usable from layout XML.
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton
{
    public FloatingActionButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
