package checker;

import java.util.List;

import share2.ShareChecker;

/**
 * The web-to-native checkers of all modules as one: a platform is allowed when any checker allows
 * it, and a check goes to each checker in list order until one takes it.
 */
public class CompositeShareChecker implements ShareChecker {
    private final List<ShareChecker> checkers;

    public CompositeShareChecker(List<ShareChecker> checkers) {
        this.checkers = checkers;
    }

    @Override
    public boolean isAllowed(String platform) {
        for (ShareChecker checker : checkers) {
            if (checker != null && checker.isAllowed(platform)) return true;
        }
        return false;
    }

    @Override
    public boolean check(String platform, Listener listener) {
        for (ShareChecker checker : checkers) {
            if (checker != null && checker.check(platform, listener)) return true;
        }
        return false;
    }
}
