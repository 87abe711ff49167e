/*
 * Two-outcome callback: implementers receive onSuccess or onFailure without data.
 */
package app.billing;

public interface ResultCallback {
    void onSuccess();
    void onFailure();
}
