package no.g9.client.component;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;

import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;
import javax.swing.text.Document;

import no.g9.client.event.G9ValueChangedEvent;
import no.g9.client.event.G9ValueChangedListener;
import no.g9.client.event.G9ValueState;
import no.g9.client.support.EnumeratorDocument;
import no.g9.client.support.G9Document;
import no.g9.client.support.G9FieldValue;
import no.g9.client.support.NumberDocument;
import no.g9.exception.G9ClientFrameworkException;
import no.g9.message.Message;
import no.g9.message.MessageSystem;
import no.g9.support.TypeTool;

/**
 * This class works just like the normal JTextField component.  If no document is set
 * it uses the default document model of the superclass, and G9Document will be used
 * if defined.
 * <p>
 * A maximum length for the text can be specifed by setting a G9MaxDocument Document Model
 * instead of the default document model.
 * <p>
 * An output&input justification can be set in the same manner as an option by calling
 * <code>setOutputJustification</code> and <code>setInputJustification</code>.
 * <p>
 * Validation on input chars can be done by setting a G9Document type instead of G9MaxDocument.
 *
 * @see no.g9.client.support.G9MaxDocument
 * @see no.g9.client.support.G9Document
 */
public class G9TextField extends JTextField implements G9ValueState, G9FieldValue {

  private Object oldVal;
  private Object initialVal;
  private boolean editable = true;
  private boolean enabled = true;
  private boolean bugFix;
  /**
   * LEFT comes from the SwingConstants values inherited through JTextField.
   */
  private int outputJustification = LEFT;
  private int inputJustification = LEFT;
  private boolean selectAllOnFocus = false;

  /**
   * Creates a blank field using the default values.
   */
  public G9TextField() {
    // No initial value is taken from the constructor text. It stays null until setInitialValue()
    // or resetState().
    this(null, null, 0);
  }

  /**
   * Creates a field initialized with the specifed text.
   *
   * @param text the text to display
   */
  public G9TextField(String text) {
    this(null, text, 0);
  }

  /**
   * Creates a blank field with specified width.
   *
   * @param columns the number of columns
   */
  public G9TextField(int columns) {
    this(null, null, columns);
  }

  /**
   * Creates a field initialized with the specifed text
   * and width.
   *
   * @param text the text to display
   * @param columns the number of columns
   */
  public G9TextField(String text, int columns) {
    this(null, text, columns);
  }

  public G9TextField(Document doc,
                   String text,
                   int columns) {
    super(doc, text, columns);

    addFocusListener(
        new FocusAdapter() {
          // Input mode is switched on before the menu/toolbar check, so returning from a menu also
          // restores it.
          public void focusGained(FocusEvent e) {
            if (getDocument() instanceof G9Document) ((G9Document)getDocument()).setInputMode(true);

            // menu
            if (menuOrToolbar(e.getOppositeComponent())) { return; }

            oldVal = getValue();
            // Input justification applies only while the field has focus. Output justification is
            // restored on focus loss.
            setHorizontalAlignment(inputJustification);

            if(selectAllOnFocus) {
              selectAll();
            }
          }

          public void focusLost(FocusEvent e) {

            // menu
            if (menuOrToolbar(e.getOppositeComponent())) { return; }

            Object value = getValue();
            // Fires when exactly one side is null or both differ. For example, null to "" fires.
            if ((oldVal != null) ^ (value != null) ||
                (oldVal != null && !oldVal.equals(value))) {
              // 2000: value changed event id
              fireG9ValueChangedEvent(2000, oldVal, value);
            }


            if (getDocument() instanceof G9Document) ((G9Document)getDocument()).setInputMode(false);
            setHorizontalAlignment(outputJustification);
            setCaretPosition(0);
          }

          private boolean menuOrToolbar( Component opposite) {
            return opposite == null
                   || opposite instanceof JRootPane
                   || (opposite instanceof G9Button && ((G9Button)opposite).isInToolbar());
          }
        });

    // Goes to the superclass directly, because the overrides would read bugFix before it is
    // assigned.
    super.setEditable(true);
    super.setEnabled(true);
    editable = true;
    enabled = true;
    bugFix = TypeTool.isVmVersion1_4();
  }

  public void setDocument(Document doc) {
    super.setDocument(doc);
    if(doc instanceof G9Document) {
      G9Document gDoc = (G9Document)doc;
      // The document receives the name the field has at this moment.
      gDoc.setName(getName());
    }
  }

  public String toString() {
    return super.toString()+", Name: " + getName();
  }

  /**
   * Resets the oldValue component state.
   */
  public void resetState() {
    oldVal = getValue();
    // After this, isChanged() is false until the value differs again.
    initialVal = oldVal;
  }

  public void setEnabled(boolean enable) {
    super.setEnabled(enable);
    enabled = enable;
    // bug in 1.4
    if(!bugFix) return;

    // Disabling always makes the field read-only. Enabling restores editing only if the field was
    // last set editable.
    if(!enable || editable)
      super.setEditable(enable);
  }

  public void setEditable(boolean editable) {
    this.editable = editable;
    super.setEditable(editable);
    // Reapplies the enabled state after the editable flag is stored.
    setEnabled(enabled);
  }

  protected EventListenerList vcListeners = new EventListenerList();

  public void addValueChangedListener(G9ValueChangedListener listener) {
    vcListeners.add(G9ValueChangedListener.class, listener);
  }

  protected void fireG9ValueChangedEvent(int id, Object oldValue, Object newValue) {
    Object[] listeners = vcListeners.getListenerList();
    G9ValueChangedEvent e = null;
    // The listener list holds pairs of [class, listener]. Walking backwards notifies the
    // last-added listener first. Only id 2000 is delivered.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (e == null) {
        e = new G9ValueChangedEvent(this, id, oldValue, newValue);
      }
      if (listeners[i] == G9ValueChangedListener.class) {
        switch (e.getID()) {
          case 2000:
            ( (G9ValueChangedListener) listeners[i + 1]).valueChanged(e);
            break;
        }
      }
    }
  }

  /**
   * Checks for any changes in this component's value.
   *
   * @return <b>true</b> if the value differs from the initial value.
   */
  public boolean isChanged() {
    if (initialVal == null && getValue() == null) {
      return false;
    }

    // With blank-when-zero, a blank field still matches an initial zero. For example, initial 0
    // with an empty field (value null) counts as unchanged.
    if (initialVal != null && isBlankWhenZero() && initialVal.equals(getBlankNumberValue())) {
      return false;
    }

    if ( (initialVal == null) ^ (getValue() == null)) {
      return true;
    }

    // Transformed values are compared, so two forms of the same value count as unchanged.
    Object formattedInitial = getDocument() instanceof G9Document ? ((G9Document)getDocument()).transform(initialVal) : initialVal;
    Object formattedCurrent = getDocument() instanceof G9Document ? ((G9Document)getDocument()).transform(getValue()) : getValue();
    // use formated values
    return formattedCurrent == null? (formattedInitial != null):!formattedCurrent.equals(formattedInitial);
  }

  private Object getBlankNumberValue() {
    // A null value in a NumberDocument stands for that document's zero value. Otherwise the
    // current value is returned as is.
    Object retVal = getValue();
    Document doc = getDocument();
    if (doc instanceof NumberDocument && retVal == null){
      NumberDocument ndoc = (NumberDocument) doc;
      return ndoc.getZeroValue();
    }
    return retVal;

  }

  private boolean isBlankWhenZero() {
    Document doc = getDocument();
    if (doc instanceof NumberDocument ) {
      NumberDocument ndoc = (NumberDocument) doc;
      return ndoc.getBlankWhenZero();
    }
    return false;
  }

  public void display( Object value) {
    Document doc = getDocument();
    if(doc instanceof EnumeratorDocument && value instanceof String)
      value = ((EnumeratorDocument)doc).toValue(value);
    setValue(value);
  }

  public void setText(String s) {
    Document doc = getDocument();
    // With an EnumeratorDocument, text is mapped to a value and stored through setValue().
    if(doc instanceof EnumeratorDocument) {
      setValue(((EnumeratorDocument)doc).toValue(s));
    } else {
      super.setText(s);
    }
  }

  public Object getInitialValue() {
    return initialVal;
  }

  public void setInitialValue(Object value) {
    Document doc = getDocument();
    // String or Integer keys are mapped through the enumerator, so the initial value matches
    // getValue().
    if (doc instanceof EnumeratorDocument && (value instanceof String || value instanceof Integer)) {
      value = ((EnumeratorDocument)doc).toValue(value);
    }
    initialVal = value;
    // Also resets the focus baseline, so an untouched value fires no change event.
    oldVal = initialVal;
  }

  public void setInputJustification(int justification) {
    inputJustification = justification;
  }

  public void setOutputJustification(int justification) {
    outputJustification = justification;
  }

  public void setValue(Object value) {
    Document doc = getDocument();
    if(doc instanceof G9Document) {
      ((G9Document)doc).setValue(value);
    } else {
      // Null shows as empty text.
      if (value != null) {
        setText(value.toString());
      } else {
        setText("");
      }
    }
    setCaretPosition(0);
  }

  public Object getValue( ) {
    Object value = null;
    Document doc = getDocument();
    if(doc instanceof G9Document) {
      G9Document gDoc = (G9Document)doc;
      value = gDoc.getValue();
    } else {
      value = getText();
    }
    return value;
  }

  public String format() {
    String str = "";
    Document doc = getDocument();
    if (doc instanceof G9Document) {
      G9Document gDoc = (G9Document) doc;
      str = gDoc.format();
    }
    return str;
  }

  public Object parse(String formattedString) {
    // Without a G9Document the result is null.
    Object o = null;
    Document doc = getDocument();
    if (doc instanceof G9Document) {
      G9Document gDoc = (G9Document) doc;
      try {
        o = gDoc.parse(formattedString);
      } catch (ParseException e) {
        Object[] args = new Object[]{
                        this.getClass(),
                        this.getName(),
                        formattedString
        };
        // The arguments are this class, the name and the rejected string. The message is
        // dispatched without interaction before being thrown.
        Message msg = MessageSystem.getMessageFactory().getMessage("-1514", args);
        MessageSystem.getMessageDispatcher(MessageSystem.NO_INTERACTION).dispatch(msg);
        throw new G9ClientFrameworkException( e, msg);
      }
    }
    return o;
  }

  public Object parse(Object o) {
    return o;
  }

  public boolean isSelectAllOnFocus() {
    return selectAllOnFocus;
  }

  public void setSelectAllOnFocus(boolean selectAllOnFocus) {
    this.selectAllOnFocus = selectAllOnFocus;
  }
  
}
