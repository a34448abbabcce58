// Stand-in for the Kakao SDK (not served by any registry): a sign-in and social service that is not rebuilt here; only the deploy phase, which is always Release.
package com.kakao.util.helper.log;

public final class Logger {
    private Logger() {
    }

    public enum DeployPhase {
        Local, Alpha, Sandbox, Beta, Release;

        public static DeployPhase current() {
            return Release;
        }
    }
}
