/*
 * Builder whose state is checked by validate before building.
 */
package org.pririnia.plugin.sdhubpvp.internal.builder;

public interface ValidatableBuilder<T> extends Builder<T> {

    void validate();

}
