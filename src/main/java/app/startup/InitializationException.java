package app.startup;

// Thrown when there was an error executing the Initializer.
public final class InitializationException extends RuntimeException {

    /**
     * Fixed message refers to a null Context.
     */
    public InitializationException() {
        super("Context cannot be null");
    }

    /**
     * Keeps the failure as the cause.
     */
    public InitializationException(Throwable th) {
        super(th);
    }
}
