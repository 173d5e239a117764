package com.obveria.live114shop.shadows;

import android.app.ActivityGroup;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.Implements;

/** Empty shadow: lets the real framework code run, so tab children really start. */
@Implements(ActivityGroup.class)
public class RealActivityGroup extends ShadowActivity {}
