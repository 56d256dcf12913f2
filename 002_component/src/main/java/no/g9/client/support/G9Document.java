package no.g9.client.support;

import java.text.ParseException;

import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document holding a value. In input mode (while its field has focus) it shows the value as
 * plain editable text, out of input mode formatted; text written or typed into it becomes the
 * value it parses to. This plain document holds text; empty text is the value null.
 */
public class G9Document extends PlainDocument {

  private static final long serialVersionUID = 1L;

  private String name;
  private boolean inputMode;
  private Object value;
  /** The text show() wrote for the value, which stands until the text differs; null while writing. */
  private String shown = "";

  /**
   * @param name the name of the field showing this document
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * Entering input mode shows the value as editable text; leaving it takes the value the text
   * stands for and shows it formatted. Asking for the mode the document is in keeps its text.
   */
  public void setInputMode(boolean inputMode) {
    if (this.inputMode != inputMode) {
      // Read the value before the mode flips, while the text is still in the old mode's form, e.g.
      // "1,234" formatted or "1234" typed.
      value = getValue();
      this.inputMode = inputMode;
      show();
    }
  }

  /**
   * @return the value the text stands for once it differs from the text this document showed, or
   *         the last valid value while the text stands for none
   */
  public Object getValue() {
    try {
      String text = getText(0, getLength());
      // Only text that differs from what show() wrote is parsed, so a shown value that would parse
      // back differently keeps its exact value: Double 1234.56 shown as "1,235" stays 1234.56.
      if (shown != null && !text.equals(shown)) {
        value = parse(text);
        shown = text;
      }
    } catch (ParseException e) {
      // the last valid value stands
    } catch (BadLocationException e) {
      // getText(0, getLength()) spans exactly the content, so this is not expected; it is rethrown
      // unchecked.
      throw new IllegalStateException(e);
    }
    return value;
  }

  public void setValue(Object value) {
    // Transform first, so the value is in the held form before show() writes it in the current
    // mode.
    this.value = transform(value);
    show();
  }

  /**
   * @return the value formatted for display
   */
  public String format() {
    return format(getValue());
  }

  /**
   * @param text text of this document
   * @return the value the text stands for
   * @throws ParseException when it stands for none
   */
  public Object parse(String text) throws ParseException {
    return transform(text);
  }

  /**
   * @param value a value in any of its forms
   * @return the value in the form this document holds, so two forms of one value are equal
   */
  public Object transform(Object value) {
    // Empty text and null are one value, since null shows as "".
    return value == null || "".equals(value) ? null : value;
  }

  protected String format(Object value) {
    return value == null ? "" : value.toString();
  }

  /**
   * The text shown in input mode; subclasses can drop display formatting here, such as grouping.
   */
  protected String editText(Object value) {
    return format(value);
  }

  private void show() {
    try {
      // While shown is null, getValue returns value without parsing, so the empty or half-written
      // text between remove and insert never replaces it.
      shown = null;
      remove(0, getLength());
      insertString(0, inputMode ? editText(value) : format(value), null);
      // Read back, so getValue compares against exactly what the document now holds.
      shown = getText(0, getLength());
    } catch (BadLocationException e) {
      throw new IllegalStateException(e);
    }
  }
}
