package com.obveria.live114shop.shadows;

import android.widget.TabHost;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.annotation.Implements;

/** Empty shadow: lets the real framework code run, so tab children really start. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {}
