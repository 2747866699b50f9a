package com.draledor.stock.ui.market.widget.scroll;

import com.draledor.stock.ui.utils.PinyinUtils;

/**
 * One entry of an index-bar list (broker, sponsor, cornerstone investor, industry): a display name
 * with its pinyin and index letter, an id or code, and the name in each language.
 */
public class Contact implements Comparable<Contact> {
    private String name;
    private String pinyin;
    private String firstLetter;
    private String id;
    private String code;
    private String nameCn;
    private String nameEn;
    private String nameTC;

    /** For JSON parsing (JsonParseUtil.parseList). */
    public Contact() {
    }

    public Contact(String name) {
        setName(name);
    }

    public String getName() { return name; }

    /** Also sets the pinyin and index letter, so a contact read back from JSON sorts like a new one. */
    public void setName(String name) {
        this.name = name;
        this.pinyin = PinyinUtils.toPinyinInitials(name);
        this.firstLetter = PinyinUtils.getIndexLetter(name);
    }

    public String getPinyin() { return pinyin; }

    public String getFirstLetter() { return firstLetter; }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getCode() { return code; }

    public void setCode(String code) { this.code = code; }

    public String getNameCn() { return nameCn; }

    public void setNameCn(String nameCn) { this.nameCn = nameCn; }

    public String getNameEn() { return nameEn; }

    public void setNameEn(String nameEn) { this.nameEn = nameEn; }

    public String getNameTC() { return nameTC; }

    public void setNameTC(String nameTC) { this.nameTC = nameTC; }

    /** Index-bar order: by index letter with "#" last, then by pinyin. */
    @Override
    public int compareTo(Contact other) {
        boolean hash = "#".equals(firstLetter);
        boolean otherHash = "#".equals(other.firstLetter);
        if (hash != otherHash) {
            return hash ? 1 : -1;
        }
        int byLetter = String.valueOf(firstLetter).compareTo(String.valueOf(other.firstLetter));
        return byLetter != 0 ? byLetter : String.valueOf(pinyin).compareToIgnoreCase(String.valueOf(other.pinyin));
    }
}
