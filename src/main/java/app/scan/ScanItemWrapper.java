/*
 * Wraps one ScanItem and delegates equals and hashCode to it, so wrappers of equal items compare
 * equal in sets and maps.
 */
package app.scan;

import app.scanresult.ScanItem;

public final class ScanItemWrapper {
    public final ScanItem item;

    public ScanItemWrapper(ScanItem item) {
        this.item = item;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof ScanItemWrapper && item.equals(((ScanItemWrapper) o).item);
    }

    @Override
    public final int hashCode() {
        return item.hashCode();
    }

}
