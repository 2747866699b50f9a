/*
 * Holds a private note type starting at 1, a mutable hint and a read-only content string.
 */
package com.dordevo.post.bean

public class HsInvestmentNotesBean {
    private var noteType = 1;
    public var hint = "";
    public val content = "";


    companion object
}
