/*
 * Holds a title and its list of Contact items as one group, both public fields set by the
 * constructor.
 */
package com.draledor.stock.ui.search;

import com.draledor.stock.ui.market.widget.scroll.Contact;

import java.util.List;

public class ContactGroup {

    public String title;
    public List<Contact> contacts;

    public ContactGroup(String title, List<Contact> contacts) {
        this.title = title;
        this.contacts = contacts;
    }

}
