package no.g9.client.event;

import java.util.EventListener;

/**
 * Listens for changed values of components.
 */
public interface G9ValueChangedListener extends EventListener {

  /**
   * Called with the event holding the values before and after the change.
   */
  void valueChanged(G9ValueChangedEvent e);
}
