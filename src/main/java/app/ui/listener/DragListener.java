package app.ui.listener;

/**
 * Callback pair signalled when a drag begins and when it ends.
 */
public interface DragListener {
    void onDragStart();
    void onDragEnd();
}
