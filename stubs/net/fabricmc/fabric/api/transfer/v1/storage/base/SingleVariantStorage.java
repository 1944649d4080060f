package net.fabricmc.fabric.api.transfer.v1.storage.base;

/**
 * Stand-in for Fabric API's storage of one variant: the variant, the amount and its capacity.
 */
public abstract class SingleVariantStorage<T> {
    public T variant = getBlankVariant();
    public long amount;

    protected abstract T getBlankVariant();

    protected abstract long getCapacity(T variant);

    protected void onFinalCommit() {
    }

    public long getCapacity() {
        return getCapacity(variant);
    }
}
