package no.g9.message;

import java.io.Serializable;

/**
 * A message of the message system: its id and its text.
 */
public class Message implements Serializable {

  private static final long serialVersionUID = 1L;

  private final String id;
  private final String text;

  public Message(String id, String text) {
    this.id = id;
    this.text = text;
  }

  public String getText() {
    return text;
  }

  public String toString() {
    // Gives the id, a colon, then the text; the dispatcher logs this form.
    return id + ": " + text;
  }
}
