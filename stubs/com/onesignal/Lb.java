// Stand-in for the push SDK's entry point: there is no push server here, so the builder only
// accepts its settings and starting it does nothing.
package com.onesignal;

import android.content.Context;

public class Lb {
    /** How a notification shows while the app is in front. */
    public enum n { Notification }

    public static b_2 d(Context context) {
        return new b_2();
    }

    public static class b_2 {
        public b_2 a(n display) {
            return this;
        }

        public b_2 a(boolean enabled) {
            return this;
        }

        public void a() {
        }
    }
}
