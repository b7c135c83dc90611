/*
 * Receiver for one asynchronous outcome, either a value or a failure.
 */
package app.helpers;

public interface ResultCallback {
    void onSuccess(Object value);

    void onFailure(Throwable t);
}
