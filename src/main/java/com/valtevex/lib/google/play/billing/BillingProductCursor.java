/*
 * ObjectBox cursor that writes BillingProduct entities, created through its nested Factory. put()
 * sends the properties to the store in two native calls as (column id, value) pairs, with column
 * id 0 marking an unused or null slot. It then copies the key the store returns onto the entity.
 */
package com.valtevex.lib.google.play.billing;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class BillingProductCursor extends Cursor<BillingProduct> {
    public static final BillingProductEntityInfo.BillingProductIdGetter ID_GETTER = BillingProductEntityInfo.__ID_GETTER;

    /**
     * Holds productId's property id, 1, not its ordinal 0.
     */
    public static final int productIdColumn = BillingProductEntityInfo.productId.id;

    public static final int productTypeColumn = BillingProductEntityInfo.productType.id;

    public static final int isConsumedColumn = BillingProductEntityInfo.isConsumed.id;

    public static final int nameColumn = BillingProductEntityInfo.name.id;

    public static final int priceCurrencyCodeColumn = BillingProductEntityInfo.priceCurrencyCode.id;

    public static final int priceAmountMicrosColumn = BillingProductEntityInfo.priceAmountMicros.id;

    public static final int formattedPriceColumn = BillingProductEntityInfo.formattedPrice.id;

    public BillingProductCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor,  BillingProductEntityInfo.__INSTANCE, boxStore);
    }

    @Override
    public long getId(BillingProduct entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(BillingProduct entity) {
        String productId = entity.getProductId();
        // A null string gets column id 0, so that property is left out of the write.
        int __productId = productId != null ? productIdColumn : 0;
        String productType = entity.getProductType();
        int __productType = productType != null ? productTypeColumn : 0;
        String name = entity.getName();
        int __name = name != null ? nameColumn : 0;
        String priceCurrencyCode = entity.getPriceCurrencyCode();
        int __priceCurrencyCode = priceCurrencyCode != null ? priceCurrencyCodeColumn : 0;
        // first pass writes four string properties, the second completes the put and yields the key
        collect400000(cursor, 0L, 1,__productId, productId, __productType, productType, __name, name, __priceCurrencyCode, priceCurrencyCode);

        // The first call's four string pairs are all taken, so the fifth string, formattedPrice,
        // travels in the second call's first string pair.
        String formattedPrice = entity.getFormattedPrice();
        int __formattedPrice = formattedPrice != null ? formattedPriceColumn : 0;
        int __priceAmountMicros = priceAmountMicrosColumn;
        int __isConsumed = isConsumedColumn;
        // isConsumed goes in a long slot as 1L or 0L, and every remaining slot is passed with
        // column id 0 and a zero value. An entity id of 0 comes back as the key the store assigns.
        long __key = collect313311(cursor, entity.getId(), 2, __formattedPrice, formattedPrice, 0, null, 0, null, 0, null, __priceAmountMicros, entity.getPriceAmountMicros(), __isConsumed, entity.isConsumed() ? 1L : 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);
        entity.setId(__key);
        return __key;
    }

    /**
     * Lets ObjectBox build this cursor for a transaction and native handle through
     * BillingProductEntityInfo's factory.
     */
    public static final class Factory implements CursorFactory<BillingProduct> {
        @Override
        public Cursor<BillingProduct> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BillingProductCursor(tx, cursor, boxStore);
        }
    }
}
