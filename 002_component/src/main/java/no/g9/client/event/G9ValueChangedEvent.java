package no.g9.client.event;

import java.awt.AWTEvent;

/**
 * Tells that the value of a component changed, with its old and new value.
 */
public class G9ValueChangedEvent extends AWTEvent {

  private static final long serialVersionUID = 1L;

  private final Object oldValue;
  private final Object newValue;

  /**
   * The id goes to AWTEvent as is; either value may be null, as when an empty field first gets
   * text.
   */
  public G9ValueChangedEvent(Object source, int id, Object oldValue, Object newValue) {
    super(source, id);
    this.oldValue = oldValue;
    this.newValue = newValue;
  }

  public Object getOldValue() {
    return oldValue;
  }

  public Object getNewValue() {
    return newValue;
  }
}
