package no.g9.client.support;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * A document holding a number of one type, shown by a display pattern (DecimalFormat's), and
 * blank for zero when asked.
 */
public class NumberDocument extends G9Document {

  private static final long serialVersionUID = 1L;

  private final Class<? extends Number> type;
  private final String displayPattern;
  private final boolean blankWhenZero;

  /**
   * @param type Integer, Long, Short, Float, Double or BigDecimal
   * @param displayPattern the DecimalFormat pattern of the shown number
   * @param blankWhenZero true to show zero as empty text
   */
  public NumberDocument(Class<? extends Number> type, String displayPattern, boolean blankWhenZero) {
    this.type = type;
    this.displayPattern = displayPattern;
    this.blankWhenZero = blankWhenZero;
  }

  /**
   * Zero in this document's type: Integer 0, Double 0.0, BigDecimal 0.
   */
  public Object getZeroValue() {
    return transform(0);
  }

  public boolean getBlankWhenZero() {
    return blankWhenZero;
  }

  public Object parse(String text) throws ParseException {
    String trimmed = text == null ? "" : text.trim();
    if (trimmed.isEmpty()) {
      return null;
    }
    // The symbols come from the default locale, as they do in format, so shown text parses back.
    DecimalFormat format = new DecimalFormat(displayPattern);
    // BigDecimal keeps every digit, so wraps sees the true whole part: "3000000000" stays
    // 3000000000, while its intValue is -1294967296.
    format.setParseBigDecimal(true);
    ParsePosition position = new ParsePosition(0);
    Number number = format.parse(trimmed, position);
    Object value = transform(number);
    // A parse that stops early is refused: "12x" stops at index 2 and is not read as 12.
    if (number == null || position.getIndex() < trimmed.length() || wraps(value, number)) {
      // getErrorIndex is -1 unless parsing failed at a position, so the larger of the two marks
      // where reading stopped.
      throw new ParseException("Not a number: " + text, Math.max(position.getErrorIndex(), position.getIndex()));
    }
    return value;
  }

  /**
   * @return true where an integer type cannot hold the whole part of the parsed number
   */
  private static boolean wraps(Object value, Number number) {
    // Short: 40000 gives shortValue -25536, which differs from 40000, so it wraps. Fractions are
    // cut on both sides, so "12.7" for Integer reads 12 and is not refused.
    return (value instanceof Integer || value instanceof Short || value instanceof Long) && number instanceof BigDecimal
        && !BigInteger.valueOf(((Number) value).longValue()).equals(((BigDecimal) number).toBigInteger());
  }

  /**
   * Gives any Number as this document's type; other values stay as they are.
   */
  public Object transform(Object value) {
    // Null and "" become null; other non-numbers pass through unchanged.
    if (!(value instanceof Number)) {
      return super.transform(value);
    }
    Number number = (Number) value;
    // Number's narrowing truncates fractions and wraps out-of-range values without error; parse
    // checks for wrapping, setValue does not.
    if (type == Integer.class) {
      return number.intValue();
    } else if (type == Long.class) {
      return number.longValue();
    } else if (type == Short.class) {
      return number.shortValue();
    } else if (type == Float.class) {
      return number.floatValue();
    } else if (type == Double.class) {
      return number.doubleValue();
    } else if (type == BigDecimal.class) {
      // Through toString, so Double 1234.5 gives BigDecimal 1234.5, not the long binary expansion
      // of new BigDecimal(double).
      return new BigDecimal(number.toString());
    }
    // Any other type keeps the number as given.
    return number;
  }

  protected String format(Object value) {
    // The zero test goes through doubleValue, so 0, 0.0 and BigDecimal 0.00 all show blank.
    if (value == null || blankWhenZero && ((Number) value).doubleValue() == 0) {
      return "";
    }
    return new DecimalFormat(displayPattern).format(value);
  }

  /**
   * The number without grouping separators.
   */
  protected String editText(Object value) {
    DecimalFormat format = new DecimalFormat(displayPattern);
    // Without grouping, "1,234" edits as "1234"; the pattern's decimals stay, so "#,##0.00" edits
    // 1234.5 as "1234.50".
    format.setGroupingUsed(false);
    return value == null ? "" : format.format(value);
  }
}
