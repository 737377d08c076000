/*
 * Callback interface that receives one EventData per event.
 */
package app.ui;

public interface EventListener {
    void onEvent(EventData eventData);
}
