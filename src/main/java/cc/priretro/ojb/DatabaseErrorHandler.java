package cc.priretro.ojb;

/**
 * Interface for an error handler object designed to report errors that occur during the operation of a
 * database.
 */
public interface DatabaseErrorHandler {

    /**
     * Called to report an otherwise uncaught error (typically a JVM exception)
     * that occurs in a database.
     *
     * @param throwable
     */
    public void reportDatabaseError( Throwable throwable );

    /**
     * Called to report an exceptional condition, either fatal or non-fatal,
     * to be optionally displayed to the user.
     *
     * @param throwable
     * @param fatal
     */
    public void reportDatabaseError( Throwable throwable, boolean fatal );

} // ojb.DatabaseErrorHandler
