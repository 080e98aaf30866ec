/*
 * Callback ApiJobHandler.getAppData uses to signal that startup loading finished.
 */
package app.ften.proxy.api;

public interface APIJobListener {
    void OnJobDone();
}
