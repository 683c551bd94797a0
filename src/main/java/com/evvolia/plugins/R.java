package com.evvolia.plugins;

public final class R {
    private R() {}


    public static final class string {
        private string() {}
        public static final int app_name = 2131296256;
        public static final int more_server = 2131296257;
    }
}
