/*
 * SINGLE caps the picker at one photo; MULTI makes it read the max total extra.
 */
package com.branebex.chatpet.view.photopicker;

/**
 * How many photos PhotoPickerActivity lets the user pick: one, or up to the max total.
 */
public enum SelectModel {
    SINGLE, MULTI
}
