/*
 * A callback interface whose single method receives a ResultEvent.
 */
package app.antenna.html;

public interface ResultListener {
    void onResult(ResultEvent event);
}
