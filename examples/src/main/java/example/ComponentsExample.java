/*
 * Builds a Swing window that is also its own G9DialogFrame, so its G9ToolBar can ask it which
 * components are enabled and what they are named. The constructor fills the tool bar and a form of
 * two G9TextFields and a G9TextArea; every field and the area share one listener that prints value
 * changes, and both text fields share one verifier that prints parse errors. Clicking Details
 * opens a second G9DialogFrame, merges its tool bar into the main one and prints the result, one
 * button text or "|" per component. main builds the window on the Swing event thread.
 */
package example;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import no.g9.client.component.G9Button;
import no.g9.client.component.G9TextArea;
import no.g9.client.component.G9TextField;
import no.g9.client.component.G9ToolBar;
import no.g9.client.event.G9ValueChangedEvent;
import no.g9.client.event.G9ValueChangedListener;
import no.g9.client.support.EnumeratorDocument;
import no.g9.client.support.G9DialogFrame;
import no.g9.client.support.G9Document;
import no.g9.client.support.NumberDocument;
import no.g9.exception.G9ClientFrameworkException;

/**
 * A dialog window with a tool bar, a number field, an enum field and a text area; a second dialog
 * merges its tool bar into the main one when it opens. Prints every value-changed event and every
 * parse message. Usage: ComponentsExample [initial amount]; needs a display.
 */
public class ComponentsExample extends JFrame implements G9DialogFrame {

    enum Priority {
        LOW, NORMAL, HIGH;

        /**
         * Keeps the first letter and lowercases the rest, so NORMAL shows as "Normal".
         */
        public String toString() {
            return name().charAt(0) + name().substring(1).toLowerCase();
        }
    }

    /**
     * Made in a field initializer with this as its frame, so it exists before the constructor body
     * adds buttons to it.
     */
    private final G9ToolBar bar = new G9ToolBar(this);

    public G9ToolBar getG9ToolBar() { return bar; }
    public boolean isEnabledComponent(Component c) { return true; }
    /**
     * Components are named through setName, so the tool bar sees names such as "new", "save" and
     * "details".
     */
    public String fromComponentToName(JComponent c) { return c.getName(); }

    static G9Button button(String name, String text) {
        G9Button b = new G9Button();
        b.setName(name);
        b.setText(text);
        return b;
    }

    /**
     * One listener is shared by all three inputs; it casts the event source to Component, so only
     * events from components can be printed.
     */
    static final G9ValueChangedListener PRINTER = new G9ValueChangedListener() {
        public void valueChanged(G9ValueChangedEvent e) {
            System.out.println("value changed: " + ((Component) e.getSource()).getName() + " " + e.getOldValue()
                    + " -> " + e.getNewValue());
        }
    };

    /** Checks the text of a field when focus leaves it; bad text keeps the focus. */
    static final InputVerifier PARSER = new InputVerifier() {
        // The component is cast to G9TextField, so this verifier is attached only to text fields
        // and never to the text area.
        public boolean verify(JComponent c) {
            try {
                ((G9TextField) c).parse(((G9TextField) c).getText());
                return true;
            } catch (G9ClientFrameworkException e) {
                System.out.println("parse message: " + e.getMessage());
                return false;
            }
        }
    };

    /**
     * The value given is set both as the current value and as the initial value, and every field
     * gets the shared listener and verifier.
     */
    static G9TextField field(String name, G9Document doc, Object initial) {
        G9TextField field = new G9TextField(doc, null, 12);
        field.setName(name);
        field.setValue(initial);
        field.setInitialValue(initial);
        field.setSelectAllOnFocus(true);
        field.setInputJustification(G9TextField.LEFT);
        field.setOutputJustification(G9TextField.RIGHT);
        field.addValueChangedListener(PRINTER);
        field.setInputVerifier(PARSER);
        return field;
    }

    ComponentsExample(BigDecimal amount) {
        super("Order");
        // Two separators are added one after the other further down, and this setting covers such
        // a pair; the printed merged bar shows what remains of them.
        bar.setRemoveConsecutiveSeparators(true);
        bar.add(button("new", "New"));
        bar.add(button("save", "Save"));
        bar.add(new JToolBar.Separator());
        bar.add(new JToolBar.Separator());
        G9Button details = button("details", "Details");
        bar.add(details);

        JPanel form = new JPanel(new GridLayout(0, 2, 4, 4));
        form.add(new JLabel("Amount"));
        // The number field works with BigDecimal values and the pattern "#,##0.00", which groups
        // thousands and shows two decimals.
        form.add(field("amount", new NumberDocument(BigDecimal.class, "#,##0.00", true), amount));
        form.add(new JLabel("Priority"));
        form.add(field("priority", new EnumeratorDocument(Priority.class), Priority.NORMAL));
        // The text area gets the printing listener but no verifier, since the verifier needs a
        // G9TextField.
        G9TextArea note = new G9TextArea(new G9Document(), null, 4, 20);
        note.setName("note");
        note.addValueChangedListener(PRINTER);

        getContentPane().add(bar, BorderLayout.NORTH);
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(new JScrollPane(note), BorderLayout.SOUTH);
        // Each click builds and merges a new Details dialog.
        details.addActionListener(e -> openDetails());
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
    }

    /** The second dialog: its Save replaces the main Save, its Print joins the bar. */
    void openDetails() {
        // A local class, so the new dialog can take the main window as its owner through
        // ComponentsExample.this.
        class Details extends JDialog implements G9DialogFrame {
            final G9ToolBar detailsBar = new G9ToolBar(this);
            Details() { super(ComponentsExample.this, "Details"); }
            public G9ToolBar getG9ToolBar() { return detailsBar; }
            public boolean isEnabledComponent(Component c) { return true; }
            public String fromComponentToName(JComponent c) { return c.getName(); }
        }
        Details dialog = new Details();
        dialog.detailsBar.add(button("save", "Save details"));
        dialog.detailsBar.add(button("print", "Print"));
        dialog.getContentPane().add(new JLabel("Order details"));
        dialog.pack();
        dialog.setVisible(true);
        // Runs after the dialog is shown; the dialog's buttons reuse the names "save" and "print",
        // which is how the merge matches them against the main bar.
        bar.mergeToolBars(dialog);
        List<String> names = new ArrayList<String>();
        for (Component c : bar.getComponents()) {
            // Any component that is not a G9Button, such as a separator, is printed as "|".
            names.add(c instanceof G9Button ? ((G9Button) c).getText() : "|");
        }
        System.out.println("merged tool bar: " + names);
    }

    public static void main(String[] args) {
        // A first argument that is not a number throws NumberFormatException here, before any
        // window exists; with no argument the amount is 0.
        final BigDecimal amount = new BigDecimal(args.length > 0 ? args[0] : "0");
        // The frame is built and shown on the event dispatch thread, as Swing requires.
        SwingUtilities.invokeLater(() -> new ComponentsExample(amount).setVisible(true));
    }
}
