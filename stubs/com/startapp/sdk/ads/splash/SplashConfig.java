// Stand-in for the StartApp SDK's splash settings: keeps the theme it is given.
package com.startapp.sdk.ads.splash;

public class SplashConfig {
    public enum Theme { ASHEN_SKY }

    Theme theme;

    public SplashConfig setTheme(Theme theme) {
        this.theme = theme;
        return this;
    }
}
