package no.g9.client.support;

import java.awt.Component;

import javax.swing.JComponent;

import no.g9.client.component.G9ToolBar;

/**
 * A dialog window with a tool bar. The dialog window implements it.
 */
public interface G9DialogFrame {

  /** @return the dialog's tool bar, null without one */
  G9ToolBar getG9ToolBar();

  /** @return true when the dialog has the component enabled */
  boolean isEnabledComponent(Component component);

  /** @return the dialog's name of the component */
  String fromComponentToName(JComponent component);
}
