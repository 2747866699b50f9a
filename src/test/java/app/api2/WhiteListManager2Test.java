package app.api2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class WhiteListManager2Test {

    /** A fetched list with no entry for the bizType answers false, so the caller is not left waiting. */
    @Test
    public void emptyWhiteListAnswersFalse() {
        List<Boolean> answers = new ArrayList<>();

        WhiteListManager2.dispatchWhiteList(16, new ArrayList<>(), answers::add);

        assertEquals(1, answers.size());
        assertEquals(false, answers.get(0));
    }
}
