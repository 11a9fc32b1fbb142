// Stand-in for Firebase Auth's e-mail link settings (firebase-auth is not served by the package registry);
// the stand-in sends no e-mail, so the settings are only kept.
package com.google.firebase.auth;

/**
 * Unlike Firebase Auth's immutable settings, this stub only stores the values and has no getters,
 * and build hands back the builder's single object, so setters called after build still change it.
 */
public class ActionCodeSettings {
    private String url;
    private boolean handleCodeInApp;
    private String iosBundleId;
    private String androidPackageName;
    private boolean androidInstallApp;
    private String androidMinimumVersion;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final ActionCodeSettings settings = new ActionCodeSettings();

        public Builder setUrl(String url) {
            settings.url = url;
            return this;
        }

        public Builder setHandleCodeInApp(boolean handleCodeInApp) {
            settings.handleCodeInApp = handleCodeInApp;
            return this;
        }

        public Builder setIOSBundleId(String iosBundleId) {
            settings.iosBundleId = iosBundleId;
            return this;
        }

        public Builder setAndroidPackageName(String packageName, boolean installIfNotAvailable, String minimumVersion) {
            settings.androidPackageName = packageName;
            settings.androidInstallApp = installIfNotAvailable;
            settings.androidMinimumVersion = minimumVersion;
            return this;
        }

        public ActionCodeSettings build() {
            return settings;
        }
    }
}
