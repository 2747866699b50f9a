package login;

/**
 * Login state as the providers hub reports it.
 */
public interface LoginChecker {
    boolean isTokenEmpty();
}
