package no.g9.client.component;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;
import javax.swing.text.Document;

import no.g9.client.event.G9ValueChangedEvent;
import no.g9.client.event.G9ValueChangedListener;
import no.g9.client.event.G9ValueState;
import no.g9.client.support.EnumeratorDocument;
import no.g9.client.support.G9Document;
import no.g9.client.support.G9FieldValue;
import no.g9.exception.G9ClientFrameworkException;
import no.g9.message.Message;
import no.g9.message.MessageSystem;
import no.g9.support.TypeTool;

/**
 * This class works just like the normal JTextArea component.  If no document is set
 * it uses the default document model of the superclass, and G9Document will be used
 * if defined.
 * <p>
 * A maximum length for the text can be specifed by setting a G9MaxDocument Document Model
 * instead of the default document model.
 * <p>
 * Validation on input chars can be done by setting a G9Document type instead of G9MaxDocument.
 *
 * @see no.g9.client.support.G9MaxDocument
 * @see no.g9.client.support.G9Document
 *
 */
public class G9TextArea extends JTextArea implements G9ValueState, G9FieldValue {

  private Object oldVal;
  private Object initialValue;
  private boolean bugFix;
  private boolean editable = true;
  private boolean enabled = true;
  private boolean selectAllOnFocus = false;

  /**
   * Constructs a new G9TextArea.
   */
  public G9TextArea() {
    // Passes a null document so the superclass creates its default model, and null text so the
    // initial value stays null.
    this (null, null, 0, 0);
  }

  /**
   * Constructs a new G9TextArea.
   *
   * @param rows the number of rows
   * @param columns the number of columns
   */
  public G9TextArea(int rows, int columns) {
    this(null, null, rows, columns);
  }

  /**
   * Constructs a new G9TextArea.
   *
   * @param text the text to display
   */
  public G9TextArea(String text) {
    this(null, text, 0, 0);
  }

  /**
   * Constructs a new G9TextArea.
   *
   * @param text the text to display
   * @param rows the number of rows
   * @param columns the number of columns
   */
  public G9TextArea(String text, int rows, int columns) {
    this(null, text, rows, columns);
  }

  /**
   * Constructs a new G9TextArea.
   *
   * @param doc the Document to display
   */
  public G9TextArea(Document doc) {
    this(doc, null, 0, 0);
  }

  /**
   * Constructs a new G9TextArea.
   *
   * @param doc the Document to display
   * @param text the text to display (null ignored)
   * @param rows the number of rows
   * @param columns the number of columns
   */
  public G9TextArea(Document doc,
                    String text,
                    int rows,
                    int columns) {
    // The superclass ignores null text, so no text is inserted and the initial value below stays
    // null.
    super(doc, text, rows, columns);

    // Becomes the baseline for isChanged(). A value set later through setValue() does not change
    // it.
    initialValue = text;

    // Called again from setEnabled() when a 1.4 VM re-enables the area.
    setUpFocusTraversalKeys();

    addFocusListener(
        new FocusAdapter() {
          // Input mode is switched on before the menu/toolbar check, so it is on even when focus
          // returns from a menu.
          public void focusGained(FocusEvent e) {
            if (getDocument() instanceof G9Document) ((G9Document)getDocument()).setInputMode(true);
            // Focus coming back from a menu, root pane, toolbar button or another window keeps the
            // previous baseline. A toolbar action in the middle of an edit therefore does not
            // swallow the change.
            if (menuOrToolbar(e.getOppositeComponent())) {
              return;
            }
            oldVal = getValue();

            if(isSelectAllOnFocus()) {
              selectAll();
            }
          }

          public void focusLost(FocusEvent e) {
            // menu
            if (menuOrToolbar(e.getOppositeComponent())) {
              return;
            }

            Object value = getValue();
            // Fires when exactly one side is null or both differ. For example, null to "" fires,
            // while "a" to "a" does not.
            if ((oldVal != null) ^ (value != null) ||
                (oldVal != null && !oldVal.equals(value))) {
              // 2000: value changed event id
              fireG9ValueChangedEvent(2000, oldVal, value);
            }
            if (getDocument() instanceof G9Document) ((G9Document)getDocument()).setInputMode(false);
            // Shows the start of the text again after editing, however far the caret had moved.
            setCaretPosition(0);
          }

          // A null opposite component means focus moved to or from another window.
          private boolean menuOrToolbar( Component opposite) {
            return opposite == null
                   || opposite instanceof JRootPane
                   || (opposite instanceof G9Button && ((G9Button)opposite).isInToolbar());
          }
        });

    // The superclass constructor's setEditable() reached setEnabled() before the fields were
    // assigned and disabled the area, so it is enabled again directly.
    super.setEnabled(true);
    editable = true;
    enabled = true;
    // The setEnabled() workaround below runs only when this is true.
    this.bugFix = TypeTool.isVmVersion1_4();
  }

  protected EventListenerList vcListeners = new EventListenerList();

  public void addValueChangedListener(G9ValueChangedListener listener) {
    vcListeners.add(G9ValueChangedListener.class, listener);
  }

  protected void fireG9ValueChangedEvent(int id, Object oldValue, Object newValue) {
    Object[] listeners = vcListeners.getListenerList();
    G9ValueChangedEvent e = null;
    // The listener list holds pairs of [class, listener]. Stepping back by two notifies the
    // last-added listener first. The event is built only once a listener is found.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (e == null) {
        e = new G9ValueChangedEvent(this, id, oldValue, newValue);
      }
      if (listeners[i] == G9ValueChangedListener.class) {
        // Only id 2000 is delivered. Other ids reach no listener.
        switch (e.getID()) {
          case 2000:
            ( (G9ValueChangedListener) listeners[i + 1]).valueChanged(e);
            break;
        }
      }
    }
  }

  /**
   * Enumerator value won't be returned, only the key.
   *
   * @return The Object being displayed.
   *
   */
  public Object getValue() {
    // A plain document yields its raw text. A G9Document yields its own value, which for
    // enumerators is the key.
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

  /**
   * Sets the value to be displayed.
   *
   * @param value This can be a Key (String or Integer), a value (check the UserValues Map), or
   * a Formatable object, like Date or Number
   *
   */
  public void setValue(Object value) {
    Document doc = getDocument();
    if(doc instanceof G9Document) {
      G9Document gDoc = (G9Document)doc;
      gDoc.setValue(value);
    } else {
      setText(value != null ? value.toString() : "");
    }
    setCaretPosition(0);
  }

  /**
   * An empty string when the document is not a G9Document.
   */
  public String format() {
    String str = "";
    Document doc = getDocument();
    if (doc instanceof G9Document) {
      G9Document gDoc = (G9Document) doc;
      str = gDoc.format();
    }
    return str;
  }

  /**
   * Without a G9Document the string is returned unchanged.
   */
  public Object parse(String formattedString) {
    Object o = formattedString;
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
        // The arguments are this class, the component name and the rejected string. The message is
        // dispatched without user interaction before the exception carries it to the caller.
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

  /**
   * Resets the oldValue state.
   */
  public void resetState() {
    // After this, isChanged() is false and no value-changed event fires until the value differs
    // from the current one.
    oldVal = getValue();

    initialValue = oldVal;
  }

  /**
   * Checks for any changes in this component's value.
   *
   * @return <b>true</b> if the value differs from the initial value.
   */
  public boolean isChanged() {
    // Two nulls count as unchanged. Exactly one null counts as changed.
    if (initialValue == null && getValue() == null) {
      return false;
    }

    if ( (initialValue == null) ^ (getValue() == null)) {
      return true;
    }

    // Compares transformed values, so two forms of the same value count as unchanged.
    Object formattedInitial = getDocument() instanceof G9Document ? ((G9Document)getDocument()).transform(initialValue) : initialValue;
    Object formattedCurrent = getDocument() instanceof G9Document ? ((G9Document)getDocument()).transform(getValue()) : getValue();
    // use formated values
    return formattedCurrent == null? (formattedInitial != null):!formattedCurrent.equals(formattedInitial);
  }

  public void setText(String t) {
    Document doc = getDocument();
    // With an EnumeratorDocument, text is mapped to a value and stored through setValue(), not
    // inserted as text.
    if(doc instanceof EnumeratorDocument) {
      setValue(((EnumeratorDocument)doc).toValue(t));
    } else {
      super.setText(t);
    }
  }

  public void display( Object value) {
    Document doc = getDocument();
    // Only String input is mapped through the enumerator. Other types go to setValue() as they
    // are.
    if(doc instanceof EnumeratorDocument && value instanceof String)
      value = ((EnumeratorDocument)doc).toValue(value);
    setValue(value);
  }

  public Object getInitialValue() {
    return initialValue;
  }

  public void setInitialValue(Object value) {
    Document doc = getDocument();
    // String or Integer keys are mapped through the enumerator first, so the stored initial value
    // matches what getValue() returns.
    if (doc instanceof EnumeratorDocument && (value instanceof String || value instanceof Integer)) {
         value = ((EnumeratorDocument)doc).toValue(value);
    }
    initialValue = value;
    // Also resets the focus baseline, so an untouched value fires no change event.
    oldVal = initialValue;
  }

  public void setEnabled(boolean enable) {
    // The superclass state always changes. The editable mirroring below runs only on a 1.4 VM.
    super.setEnabled(enable);
    enabled = enable;
    // bug in 1.4
    if(!bugFix) return;

    // Disabling always makes the area read-only. Enabling restores editing only if
    // setEditable(true) was the last request.
    if(!enable || editable)
      super.setEditable(enable);

    if (enable) {
      setUpFocusTraversalKeys();
    }
  }

  public void setEditable(boolean editable) {
    // Must be stored before setEnabled() runs, which reads it to decide the editable state.
    this.editable = editable;
    super.setEditable(editable);
    // Reapplies the enabled state, so on a 1.4 VM a disabled area stays read-only even after
    // setEditable(true).
    setEnabled(enabled);
  }

  /**
   * Handle show/hide of component in scrollpane.
   */
  public void setVisible(boolean show) {
    Component parent = getParent();
    // Walks past the viewport to the nearest JScrollPane ancestor. Hiding only the area would
    // leave an empty scroll pane showing.
    while(parent != null && !(parent instanceof JScrollPane))
      parent = parent.getParent();
    // assume scrolled
    if(parent != null) {
      // Here the pane's visibility changes, not this component's.
      parent.setVisible(show);
    } else {
       super.setVisible(show);
    }
  }
  
  public boolean isSelectAllOnFocus() {
    return selectAllOnFocus;
  }

  public void setSelectAllOnFocus(boolean selectAllOnFocus) {
    this.selectAllOnFocus = selectAllOnFocus;
  }
  
  private void setUpFocusTraversalKeys() {
    // Only under the Windows look and feel. Plain Tab then moves focus instead of inserting a tab
    // character.
    if (UIManager.getLookAndFeel().getID().equals("Windows")) {
      // Set up the KeyboardFocusManager to use TAB to move between
      // components on window platforms.
  
      Set currentKeys = getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
      // The returned set cannot be modified, so the keys are copied into a new set along with Tab.
      Set forwardTraversalKeys = new HashSet();
      KeyStroke tabKey = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);
      forwardTraversalKeys.add(tabKey);
      for (Iterator i = currentKeys.iterator(); i.hasNext(); ) {
          forwardTraversalKeys.add(i.next());
      }
      setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardTraversalKeys);
  
      currentKeys = getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS);
      Set backwardTraversalKeys = new HashSet();
      // Shift+Tab is added to the existing backward keys the same way.
      KeyStroke shiftTabKey = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK);
      backwardTraversalKeys.add(shiftTabKey);
      for (Iterator i = currentKeys.iterator(); i.hasNext(); ) {
          backwardTraversalKeys.add(i.next());
      }
      setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardTraversalKeys);
    }
  }
  
  
}
