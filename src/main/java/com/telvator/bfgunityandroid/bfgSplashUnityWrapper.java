/*
 * Static pass-throughs that let callers of static Java methods, such as Unity, read and set
 * bfgSplash's newsletter-sent flag.
 */
package com.telvator.bfgunityandroid;

import com.telvator.bfglib.bfgSplash;

public class bfgSplashUnityWrapper {
    public static void setNewsletterSent (boolean newsletterSent) {
        bfgSplash.setNewsletterSent(newsletterSent);
    }

    public static boolean getNewsletterSent () {
        return bfgSplash.getNewsletterSent();
    }
}
