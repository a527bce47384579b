/*
 * Holder that keeps a single Supplier, fixed at construction.
 */
package mlkit.common;

import util.function.Supplier;

public final class SupplierHolder {
    public final Supplier supplier;

    public SupplierHolder(Supplier supplier) {
        this.supplier = supplier;
    }
}
