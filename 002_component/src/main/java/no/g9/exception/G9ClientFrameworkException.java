package no.g9.exception;

import no.g9.message.Message;

/**
 * A failure in the client framework, carrying the message that tells of it.
 */
public class G9ClientFrameworkException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /**
   * @param cause what failed
   * @param message the message telling of it; its text is this exception's message
   */
  public G9ClientFrameworkException(Throwable cause, Message message) {
    // A null message throws NullPointerException here; getMessage() is the text alone, without the
    // id.
    super(message.getText(), cause);
  }
}
