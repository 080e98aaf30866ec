// Stand-in for Play Core install (not served here): an install state (none is reported here).
package com.google.android.play.core.install;

public abstract class InstallState {
    public abstract int installStatus();
}
