package app.mission

import org.junit.Test

class MissionPointToastTest {

    /** A point that is not a whole number is skipped (no toast) instead of throwing at the caller. */
    @Test
    fun decimalPointIsSkipped() {
        MissionPointToast(true).showMissionToast("Done", "1.5")
    }
}
