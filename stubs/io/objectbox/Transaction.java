// Stand-in for ObjectBox (io.objectbox:objectbox-java), whose native library is x86-only: an in-memory store.
package io.objectbox;

public class Transaction {
    private final BoxStore store;

    Transaction(BoxStore store) { this.store = store; }

    public BoxStore getStore() { return store; }
}
