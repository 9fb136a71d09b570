package com.zalrarel.ingas;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost keeps the tab labels out of the TabWidget, where ot_pruebas and
 * ot_conducto paint them. These empty shadows let the framework's TabHost run as on a device.
 */
@Implements(TabHost.class)
public class TabHostReal extends ShadowViewGroup
{
    @Implements(TabHost.TabSpec.class)
    public static class TabSpecReal
    {
    }
}
