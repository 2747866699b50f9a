/*
 * Mutable holder for one string that stays public and reassignable after construction.
 */
package model;

public class TextHolder {

    public String text;

    public TextHolder (String text){
        this.text = text;
    }

}
