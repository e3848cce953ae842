/*
 * Lists the two activation modes, each holding the sub-route under activation_item from which
 * ItemCache reads its toggle item.
 */
package org.pririnia.plugin.sdhubpvp.mode;

public enum ActivationMode {
    MAINTAIN("maintain_mode"),
    CLICK("click_mode");

    private final String itemSectionRoute;

    ActivationMode(String itemSectionRoute) {
        this.itemSectionRoute = itemSectionRoute;
    }

    public String getItemSectionRoute() {
        return itemSectionRoute;
    }
}
