package com.telvator.holyshipgooglef2p.resources;

public final class R {
    public static final class string {
        public static final int facebook_app_id = 2131165256;
    }
}
