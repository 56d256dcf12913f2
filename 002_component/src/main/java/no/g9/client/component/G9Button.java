package no.g9.client.component;

import javax.swing.JButton;

/**
 * A button that knows whether it stands in a tool bar.
 */
public class G9Button extends JButton {

  private static final long serialVersionUID = 1L;

  /**
   * False until setInToolbar is called; nothing in this class sets it.
   */
  private boolean inToolbar;

  public boolean isInToolbar() {
    return inToolbar;
  }

  public void setInToolbar(boolean inToolbar) {
    this.inToolbar = inToolbar;
  }
}
