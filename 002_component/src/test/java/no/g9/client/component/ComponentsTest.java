/*
 * Exercises the value components against their documents: fields and areas wrapping a G9Document,
 * NumberDocument or EnumeratorDocument, and a G9ToolBar owned by a small dialog stub. Tests drive
 * focus by calling each component's focus listeners directly with a hand-built FocusEvent. Its
 * opposite component decides the outcome: a G9Button placed on the tool bar, or any other
 * component. Shared state is the events list, which starts empty in each test because JUnit makes
 * a new instance per test method. The other shared state is the static old-merge switch of
 * G9ToolBar, which the after-each hook turns off so one test's setting cannot leak into the next.
 */
package no.g9.client.component;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.text.JTextComponent;

import no.g9.client.event.G9ValueChangedEvent;
import no.g9.client.event.G9ValueChangedListener;
import no.g9.client.event.G9ValueState;
import no.g9.client.support.EnumeratorDocument;
import no.g9.client.support.G9DialogFrame;
import no.g9.client.support.G9Document;
import no.g9.client.support.G9FieldValue;
import no.g9.client.support.NumberDocument;
import no.g9.exception.G9ClientFrameworkException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ComponentsTest {

  /**
   * The display text differs from the name, so tests can tell the name, the display text and the
   * ordinal apart.
   */
  enum Size {
    SMALL, LARGE;

    public String toString() {
      // For LARGE: 'L' + "arge" gives "Large".
      return name().charAt(0) + name().substring(1).toLowerCase();
    }
  }

  /** A dialog naming its components by their own names, enabling all but the disabled ones. */
  static class Frame implements G9DialogFrame {
    /**
     * Passing this ties the bar to the frame; the enabling test expects the bar to follow the
     * frame's disabled set.
     */
    G9ToolBar bar = new G9ToolBar(this);
    /**
     * Components listed here are reported as not enabled; the set is empty unless a test fills it.
     */
    Set<Component> disabled = new HashSet<Component>();

    public G9ToolBar getG9ToolBar() { return bar; }
    public boolean isEnabledComponent(Component c) { return !disabled.contains(c); }
    /**
     * Naming by getName lets the merge test match buttons across two bars through the names given
     * by named().
     */
    public String fromComponentToName(JComponent c) { return c.getName(); }
  }

  /**
   * Holds every event the listener received, in firing order; tests read its size and entries.
   */
  private final List<G9ValueChangedEvent> events = new ArrayList<G9ValueChangedEvent>();
  private final G9ValueChangedListener listener = new G9ValueChangedListener() {
    public void valueChanged(G9ValueChangedEvent e) { events.add(e); }
  };

  /**
   * Calls the listeners directly rather than through the focus manager, so no window or real focus
   * is needed; opposite is the component focus moves to or comes from.
   */
  private static void focus(JComponent c, boolean gained, Component opposite) {
    FocusEvent e = new FocusEvent(c, gained ? FocusEvent.FOCUS_GAINED : FocusEvent.FOCUS_LOST, false, opposite);
    for (FocusListener l : c.getFocusListeners()) {
      if (gained) {
        l.focusGained(e);
      } else {
        l.focusLost(e);
      }
    }
  }

  private static G9Button named(String name) {
    G9Button b = new G9Button();
    b.setName(name);
    return b;
  }

  /**
   * The old-merge flag is static, so it is switched back after every test.
   */
  @AfterEach
  void newMerge() {
    G9ToolBar.setUseOldMerge(false);
  }

  @Test
  void fieldFiresValueChangedOnFocusLostButNotForAToolBarButton() {
    // The Integer document turns the Long 1234 into Integer 1234 through intValue, and the
    // grouping pattern shows it as "1,234".
    G9TextField field = new G9TextField(new NumberDocument(Integer.class, "#,##0", false), null, 8);
    field.addValueChangedListener(listener);
    field.setValue(1234L);
    assertEquals("1,234", field.getText());
    G9Button toolButton = new G9Button();
    new Frame().bar.add(toolButton);

    // Gaining focus enters input mode, where editText turns grouping off, so the text reads
    // "1234".
    focus(field, true, new JTextField());
    assertEquals("1234", field.getText());
    field.setText("42");
    // Losing focus to a button on the tool bar must fire nothing; only the later loss to an
    // ordinary field fires.
    focus(field, false, toolButton);
    assertTrue(events.isEmpty());
    focus(field, false, new JTextField());

    assertEquals(1, events.size());
    // The old value is the Integer from transform, not the Long that was set.
    assertEquals(1234, events.get(0).getOldValue());
    assertEquals(42, events.get(0).getNewValue());
    assertEquals("42", field.getText());
    assertTrue(field.isChanged());
    // resetState makes 42 the initial value, so nothing counts as changed afterwards.
    field.resetState();
    assertFalse(field.isChanged());
  }

  @Test
  void typedTextOutlivesAToolBarRoundTripAndGivenTextIsTheValue() {
    G9TextArea note = new G9TextArea(new G9Document(), null, 4, 20);
    note.addValueChangedListener(listener);
    G9Button toolButton = new G9Button();
    new Frame().bar.add(toolButton);
    focus(note, true, new JTextField());
    // Text typed before a round trip to the tool bar must still be there when focus returns.
    note.setText("deliver");
    focus(note, false, toolButton);
    focus(note, true, toolButton);
    assertEquals("deliver", note.getText());
    note.append(" monday");
    focus(note, false, new JTextField());
    // The area started with null, so its single event goes from null to "deliver monday".
    assertNull(events.get(0).getOldValue());
    assertEquals("deliver monday", events.get(0).getNewValue());

    // The second argument is the starting value and also counts as initial, so isChanged is false.
    G9TextArea given = new G9TextArea(new G9Document(), "hello", 4, 20);
    assertEquals("hello", given.getValue());
    assertFalse(given.isChanged());
    focus(given, true, new JTextField());
    assertEquals("hello", given.getText());
    G9TextField number = new G9TextField(new NumberDocument(Integer.class, "0", false), null, 4);
    number.setValue(1);
    // Text set without focus still becomes the value, because getValue parses any text that
    // differs from what show() wrote.
    number.setText("42");
    assertEquals(42, number.getValue());
  }

  @Test
  void untouchedNumberStaysAndTextOutOfItsTypeIsRefused() {
    // The Double 1234.56 shows as "1,235" and edits as "1235". Parsing that back would give
    // 1235.0, yet the value must stay 1234.56 because the text was never touched.
    G9TextField rounded = new G9TextField(new NumberDocument(Double.class, "#,##0", false), null, 8);
    G9TextField scaled = new G9TextField(new NumberDocument(BigDecimal.class, "#,##0.00", false), null, 8);
    for (Object[] fieldAndValue : new Object[][] {{rounded, 1234.56}, {scaled, new BigDecimal("1234.5")}}) {
      G9TextField field = (G9TextField) fieldAndValue[0];
      field.addValueChangedListener(listener);
      field.setValue(fieldAndValue[1]);
      field.setInitialValue(fieldAndValue[1]);
      focus(field, true, new JTextField());
      focus(field, false, new JTextField());
      assertEquals(fieldAndValue[1], field.getValue());
      assertFalse(field.isChanged());
    }
    assertTrue(events.isEmpty());

    // 3000000000 as an int wraps to -1294967296, which is not the parsed whole part, so wraps()
    // refuses it. The test expects the field to raise G9ClientFrameworkException.
    assertThrows(G9ClientFrameworkException.class,
        () -> new G9TextField(new NumberDocument(Integer.class, "0", false), null, 4).parse("3000000000"));
    // Likewise 40000 as a short wraps to -25536.
    assertThrows(G9ClientFrameworkException.class,
        () -> new G9TextField(new NumberDocument(Short.class, "0", false), null, 4).parse("40000"));
  }

  @Test
  void areaShowsEnumConstantsAndHidesItsScrollPane() {
    G9TextArea area = new G9TextArea(new EnumeratorDocument(Size.class));
    assertTrue(area.isEnabled());
    area.addValueChangedListener(listener);
    // The initial "SMALL" matches by name and the shown "Small" matches by display text; both map
    // to Size.SMALL, so nothing counts as changed.
    area.setInitialValue("SMALL");
    area.display("Small");
    assertSame(Size.SMALL, area.getValue());
    assertFalse(area.isChanged());

    focus(area, true, new JTextField());
    area.setText("Large");
    focus(area, false, new JTextField());
    assertSame(Size.LARGE, events.get(0).getNewValue());
    assertTrue(area.isChanged());

    // Hiding the area is expected to hide its enclosing scroll pane while the area itself stays
    // visible.
    JScrollPane pane = new JScrollPane(area);
    area.setVisible(false);
    assertFalse(pane.isVisible());
    assertTrue(area.isVisible());
  }

  @Test
  void toolBarMergePutsDialogComponentsInPlace() {
    Frame main = new Frame();
    Frame dialog = new Frame();
    // b2 shares the name "B" with the main bar's b.
    G9Button a = named("A"), b = named("B"), c = named("C"), x = named("X"), b2 = named("B"), y = named("Y");
    for (G9Button button : Arrays.asList(a, b, c)) main.bar.add(button);
    for (G9Button button : Arrays.asList(x, b2, y)) dialog.bar.add(button);
    JToolBar.Separator unnamed = new JToolBar.Separator();
    dialog.bar.add(unnamed);

    // In this case the dialog's b2 takes b's place and is followed by y and the unnamed separator,
    // while x, which precedes the match, goes to the end.
    main.bar.mergeToolBars(dialog);
    assertArrayEquals(new Component[] {a, b2, y, unnamed, c, x}, main.bar.getComponents());
    // getG9Components still lists only the bar's own buttons a, b and c.
    assertArrayEquals(new Component[] {a, b, c}, main.bar.getG9Components());

    G9ToolBar.setUseOldMerge(true);
    main.bar.mergeToolBars(dialog);
    // With the old merge, b is dropped and all dialog components follow the main ones in their own
    // order.
    assertArrayEquals(new Component[] {a, c, x, b2, y, unnamed}, main.bar.getComponents());
  }

  @Test
  void plainDocumentFieldsTakeFocusShowNullAsEmptyAndStayDisabled() {
    // The no-argument constructors use a plain document, so the value is the text itself.
    G9TextField field = new G9TextField();
    G9TextArea area = new G9TextArea();
    field.addValueChangedListener(listener);
    area.addValueChangedListener(listener);
    for (JTextComponent c : Arrays.<JTextComponent>asList(field, area)) {
      ((G9ValueState) c).setInitialValue("a");
      ((G9FieldValue) c).setValue("a");
      assertFalse(((G9ValueState) c).isChanged());
      focus(c, true, new JTextField());
      c.setText("b");
      focus(c, false, new JTextField());
      assertTrue(((G9ValueState) c).isChanged());
      // Making the component editable after disabling it must not enable it again.
      c.setEnabled(false);
      c.setEditable(true);
      assertFalse(c.isEnabled());
    }
    // One event from each of the two components.
    assertEquals(2, events.size());
    area.setValue(null);
    assertEquals("", area.getText());
  }

  @Test
  void blankZeroCountsAsTheInitialZero() {
    // Blank-when-zero shows 0 as empty text, yet initial 0 and value 0 are equal, so nothing
    // counts as changed; the Long 5 becomes the Integer 5.
    G9TextField field = new G9TextField(new NumberDocument(Integer.class, "0", true), null, 4);
    field.setInitialValue(0);
    field.setValue(0);
    assertEquals("", field.getText());
    assertFalse(field.isChanged());
    field.setValue(5L);
    assertTrue(field.isChanged());
  }

  @Test
  void enumeratorMapsConstantNameDisplayTextAndOrdinal() {
    EnumeratorDocument doc = new EnumeratorDocument(Size.class);
    assertSame(Size.LARGE, doc.toValue(Size.LARGE));
    assertSame(Size.LARGE, doc.toValue("LARGE"));
    assertSame(Size.LARGE, doc.toValue("Large"));
    // The Integer 1 matches the ordinal of LARGE; 2 matches no ordinal and gives null.
    assertSame(Size.LARGE, doc.toValue(1));
    assertNull(doc.toValue("huge"));
    assertNull(doc.toValue(2));
  }

  @Test
  void badTextGivesMessage1514() {
    // DecimalFormat stops after "12" at index 2, short of the length 3, so NumberDocument.parse
    // throws. The expected message names the field, its class and the text.
    G9TextField field = new G9TextField(new NumberDocument(Long.class, "0", false), null, 4);
    field.setName("amount");
    G9ClientFrameworkException e = assertThrows(G9ClientFrameworkException.class, () -> field.parse("12x"));
    assertEquals("Field amount (class no.g9.client.component.G9TextField) cannot take \"12x\" as its value", e.getMessage());
    assertEquals(12L, field.parse("12"));
    assertThrows(G9ClientFrameworkException.class,
        () -> new G9TextArea(new EnumeratorDocument(Size.class)).parse("Medium"));
  }

  @Test
  void consecutiveSeparatorsAreDroppedWhenAsked() {
    // The expected counts show that one of the six added components is not kept on the bar, while
    // getG9Components still lists all six.
    G9ToolBar bar = new Frame().bar;
    bar.add(new JToolBar.Separator());
    bar.add(new JToolBar.Separator());
    bar.setRemoveConsecutiveSeparators(true);
    bar.add(new JToolBar.Separator());
    bar.add(new JToolBar.Separator());
    bar.add(new G9Button());
    bar.add(new JToolBar.Separator());
    assertEquals(5, bar.getComponentCount());
    assertEquals(6, bar.getG9Components().length);
  }

  @Test
  void modalAndWholeBarEnablingFollowTheFrame() {
    Frame frame = new Frame();
    G9Button on = new G9Button(), off = new G9Button();
    frame.bar.add(on);
    frame.bar.add(off);
    frame.disabled.add(off);

    // Modal mode disables every button. Leaving it restores each button from the frame's
    // isEnabledComponent, so off stays disabled.
    frame.bar.setModal(true);
    assertFalse(on.isEnabled());
    frame.bar.setModal(false);
    assertTrue(on.isEnabled());
    assertFalse(off.isEnabled());

    // Enabling the whole bar likewise leaves off disabled, as the frame reports it not enabled.
    frame.bar.setEnabledWholeToolBar(false);
    assertFalse(on.isEnabled());
    frame.bar.setEnabledWholeToolBar(true);
    assertTrue(on.isEnabled());
    assertFalse(off.isEnabled());
  }
}
