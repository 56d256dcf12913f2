package no.g9.client.support;

import java.text.ParseException;

/**
 * A document holding a constant of an enum type, shown by its display text (toString()).
 */
public class EnumeratorDocument extends G9Document {

  private static final long serialVersionUID = 1L;

  private final Class<? extends Enum<?>> type;

  public EnumeratorDocument(Class<? extends Enum<?>> type) {
    this.type = type;
  }

  /**
   * @param key a constant, its name or display text (String) or its ordinal (Integer)
   * @return the constant, null for any other key
   */
  public Object toValue(Object key) {
    // The first match in declaration order wins, so a display text equal to a later constant's
    // name resolves to the earlier constant.
    for (Enum<?> constant : type.getEnumConstants()) {
      // Only an Integer matches an ordinal: a Long 1 matches nothing, since Integer.equals needs
      // an Integer.
      if (constant.equals(key) || constant.name().equals(key) || constant.toString().equals(key)
          || Integer.valueOf(constant.ordinal()).equals(key)) {
        return constant;
      }
    }
    return null;
  }

  public Object parse(String text) throws ParseException {
    Object constant = toValue(text);
    // Null or empty text is the value null, not an error.
    if (constant == null && text != null && !text.isEmpty()) {
      throw new ParseException("No " + type.getSimpleName() + " is " + text, 0);
    }
    return constant;
  }

  /**
   * Any key toValue accepts can be given to setValue.
   */
  public Object transform(Object value) {
    return toValue(value);
  }
}
