/*
 * Pure integer tests on list view types. "Special" means 2, 3 or 4. "Known" means -1, 0, 1, 2, 5
 * or 6.
 */
package viewtype

object ViewTypeChecker {

    fun isSpecialType(viewType: Int): Boolean {
        return isTypeThreeOrFour(viewType) || isTypeTwo(viewType)
    }

    fun isTypeTwo(viewType: Int): Boolean {
        return viewType == 2
    }

    fun isTypeThreeOrFour(viewType: Int): Boolean {
        return viewType == 3 || viewType == 4
    }

    /**
     * 3 and 4 are not in this set, so a special type such as 3 counts as unknown here.
     */
    fun isKnownType(viewType: Int): Boolean {
        return viewType == 0 ||
            viewType == 1 ||
            viewType == -1 ||
            viewType == 2 ||
            viewType == 5 ||
            viewType == 6
    }
}
