/*
 * Holds a count for a named business entry; equality and hashing use only the name, so two entries
 * with the same name but different counts are equal.
 */
package com.draledor.stock.badge;

import com.draledor.common.domain.IBean;

import j$.util.Objects;

public class BadgeNumber implements IBean {
    private String bizName;
    private int number;

    public BadgeNumber() {
    }

    public BadgeNumber(String bizName, int number) {
        this.bizName = bizName;
        this.number = number;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BadgeNumber)) return false;
        BadgeNumber that = (BadgeNumber) o;
        // Changing bizName after the object is put in a hash set or used as a map key makes later
        // lookups miss it.
        return Objects.equals(bizName, that.bizName);
    }

    public String getBizName() {
        return bizName;
    }

    public int getNumber() {
        return number;
    }

    @Override
    public int hashCode() {
        return Objects.hash(bizName);
    }

    public void markRead() {
        number = 0;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
