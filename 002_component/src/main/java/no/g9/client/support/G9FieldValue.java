package no.g9.client.support;

/**
 * A component showing a value.
 */
public interface G9FieldValue {

  Object getValue();

  void setValue(Object value);

  /** Shows a value given as the value itself or, for enumerators, as a key. */
  void display(Object value);

  /** @return the value formatted for display */
  String format();

  /** @return the value the text stands for */
  Object parse(String formattedString);
}
