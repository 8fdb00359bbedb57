/*
 * Three-valued check state, adding INDETERMINATE to checked and unchecked.
 */
package id.co.ixvonex.mdismojava.model;

public enum CheckBoxState {
    INDETERMINATE,
    CHECKED,
    UNCHECKED
}
