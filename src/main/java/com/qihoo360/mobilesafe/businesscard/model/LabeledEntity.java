package com.qihoo360.mobilesafe.businesscard.model;

/**
 * A piece of a contact with the provider's type of it and, for a custom type, the label.
 */
public abstract class LabeledEntity extends Entity {

    /**
     * The provider's numeric type; subclasses map it to vCard names, e.g. 1 HOME and 2 WORK for
     * addresses.
     */
    protected int type;

    protected String label;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
