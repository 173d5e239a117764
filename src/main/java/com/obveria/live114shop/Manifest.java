/*
 * Exposes the app's JPUSH_MESSAGE permission string as a compile-time constant.
 */
package com.obveria.live114shop;

public final class Manifest { 
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.obveria.live114shop.permission.JPUSH_MESSAGE";
    }
}
