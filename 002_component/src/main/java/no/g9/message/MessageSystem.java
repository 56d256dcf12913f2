package no.g9.message;

import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.logging.Logger;

/**
 * Makes messages from the message texts and dispatches them.
 */
public final class MessageSystem {

  /** Dispatch without asking the user: the message is logged. */
  public static final int NO_INTERACTION = 0;

  private static final MessageFactory FACTORY = new MessageFactory();
  private static final MessageDispatcher DISPATCHER = new MessageDispatcher();

  private MessageSystem() {
  }

  public static MessageFactory getMessageFactory() {
    return FACTORY;
  }

  /**
   * @param interaction how the user takes part; NO_INTERACTION is the only way there is
   * @return the dispatcher
   */
  public static MessageDispatcher getMessageDispatcher(int interaction) {
    return DISPATCHER;
  }

  /** Makes messages from the texts in the bundle no.g9.message.messages, keyed by id. */
  public static class MessageFactory {

    /**
     * @param id the message id
     * @param args the values filled into the text's {0}, {1}, ...
     * @return the message
     */
    public Message getMessage(String id, Object[] args) {
      // The bundle is looked up on each call for the default locale; an unknown id throws
      // MissingResourceException.
      String text = ResourceBundle.getBundle("no.g9.message.messages").getString(id);
      // MessageFormat rules apply: a single quote starts quoting, so a literal quote is written
      // '', and args beyond the placeholders are ignored.
      return new Message(id, MessageFormat.format(text, args));
    }
  }

  /** Dispatches messages without interaction, to the log. */
  public static class MessageDispatcher {

    public void dispatch(Message message) {
      Logger.getLogger(MessageSystem.class.getName()).warning(message.toString());
    }
  }
}
