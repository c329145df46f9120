/*
 * ObjectBox cursor that writes BillingOrder entities, created through the nested Factory that
 * BillingOrderEntityInfo registers as its cursor factory. Column ids are read from that class's
 * Property objects at class load. put() passes each property to the native collect calls as a
 * (column id, value) pair, then stores the key it gets back on the entity.
 */
package com.valtevex.lib.google.play.billing;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class BillingOrderCursor extends Cursor<BillingOrder> {
    /**
     * Same getter instance the entity info exposes, so getId here and the info class read ids the
     * same way.
     */
    public static final BillingOrderEntityInfo.BillingOrderIdGetter ID_GETTER = BillingOrderEntityInfo.__ID_GETTER;

    /**
     * Holds the property id, not the ordinal: orderId is declared with ordinal 1 and id 2, so this
     * is 2.
     */
    public static final int orderIdColumn = BillingOrderEntityInfo.orderId.id;

    public static final int productIdsColumn = BillingOrderEntityInfo.productIds.id;

    public static final int quantityColumn = BillingOrderEntityInfo.quantity.id;

    public static final int purchaseTokenColumn = BillingOrderEntityInfo.purchaseToken.id;

    public static final int purchaseStateColumn = BillingOrderEntityInfo.purchaseState.id;

    public static final int isAcknowledgedColumn = BillingOrderEntityInfo.isAcknowledged.id;

    public static final int purchaseTimeColumn = BillingOrderEntityInfo.purchaseTime.id;

    public static final int isConsumedColumn = BillingOrderEntityInfo.isConsumed.id;

    public static final int isDeliveredColumn = BillingOrderEntityInfo.isDelivered.id;

    public static final int nameColumn = BillingOrderEntityInfo.name.id;

    public static final int priceColumn = BillingOrderEntityInfo.price.id;

    public BillingOrderCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor,  BillingOrderEntityInfo.__INSTANCE, boxStore);
    }

    @Override
    public long getId(BillingOrder entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(BillingOrder entity) {
        String orderId = entity.getOrderId();
        // A column id of 0 marks an empty slot, so a null string is left out of the write rather
        // than stored.
        int __orderId = orderId != null ? orderIdColumn : 0;
        String productIds = entity.getProductIds();
        int __productIds = productIds != null ? productIdsColumn : 0;
        String purchaseToken = entity.getPurchaseToken();
        int __purchaseToken = purchaseToken != null ? purchaseTokenColumn : 0;
        String name = entity.getName();
        int __name = name != null ? nameColumn : 0;
        // Primitive properties are always written, since they have no null case.
        int __quantity = quantityColumn;
        int __purchaseState = purchaseStateColumn;
        int __isAcknowledged = isAcknowledgedColumn;
        int __purchaseTime = purchaseTimeColumn;
        int __isConsumed = isConsumedColumn;
        int __isDelivered = isDeliveredColumn;
        int __price = priceColumn;
        // first pass writes the string properties, the second completes the put and yields the key
        collect400000(cursor, 0L, 1,__orderId, orderId, __productIds, productIds, __purchaseToken, purchaseToken, __name, name);

        // The entity's current id goes in, and the returned key is the id the store used, assigned
        // by ObjectBox when the id is 0. Booleans are passed as 1 or 0, and the unused float slot
        // goes in with column id 0.
        long __key = collect313311(cursor, entity.getId(), 2, 0, null, 0, null, 0, null, 0, null, __purchaseTime, entity.getPurchaseTime(), __quantity, entity.getQuantity(), __purchaseState, entity.getPurchaseState(), __isAcknowledged, entity.isAcknowledged() ? 1 : 0, __isConsumed, entity.isConsumed() ? 1 : 0, __isDelivered, entity.isDelivered() ? 1 : 0, 0, 0.0f, __price, entity.getPrice());
        // Writing the key back lets a later put of the same object update this record instead of
        // adding another.
        entity.setId(__key);
        return __key;
    }

    /**
     * Builds a cursor for a given transaction and native handle; ObjectBox reaches it through
     * BillingOrderEntityInfo's factory.
     */
    public static final class Factory implements CursorFactory<BillingOrder> {
        @Override
        public Cursor<BillingOrder> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BillingOrderCursor(tx, cursor, boxStore);
        }
    }
}
