/*
 * Pairs a type value with its display name. Objects built from server data start with selected
 * false unless the JSON sets it, so the screen's choices live only in objects it keeps.
 */
package com.branebex.chatpet.bean;

/**
 * A goods type tag from b/circle/msg/types; selected is local UI state only.
 */
public class MsgTypeBean {
    private String value;
    private String name;
    private boolean selected;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Named getSelected, not isSelected; JSON mapping still sees a property called selected.
     */
    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
