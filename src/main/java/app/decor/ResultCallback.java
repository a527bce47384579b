/*
 * A callback with one success method and one failure method that carries an error message.
 */
package app.decor;

public interface ResultCallback {
    void onComplete();
    void onFailure(String error);
}
