package no.g9.exception;

/**
 * The base of the framework's unchecked exceptions.
 */
public class G9BaseException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public G9BaseException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying error as cause, such as an InvalidClassException.
     */
    public G9BaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
