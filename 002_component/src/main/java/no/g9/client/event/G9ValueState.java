package no.g9.client.event;

/**
 * A component that tracks its value against an initial value.
 */
public interface G9ValueState {

  /** Makes the current value the initial value. */
  void resetState();

  /** @return true when the value differs from the initial value */
  boolean isChanged();

  /**
   * The value isChanged compares against; resetState replaces it with the current value.
   */
  Object getInitialValue();

  void setInitialValue(Object value);
}
