package com.pelrara.androidlib;

public final class R {
	public static final class drawable {
		public static final int ic_notification_small = 0x7f020037;
		public static final int ic_stat_notif_small = 0x7f02003C;
	}

	public static final class xml {
		public static final int paths = 0x7f050000;
	}
}
