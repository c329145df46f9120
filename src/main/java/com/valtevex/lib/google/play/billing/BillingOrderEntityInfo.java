/*
 * ObjectBox metadata for BillingOrder: entity name and id, its twelve properties with their
 * ordinals and ids, the id property, the id getter and the cursor factory. The store and
 * BillingOrderCursor read these static values. The cursor copies each property's id into its
 * column constants when it loads.
 */
package com.valtevex.lib.google.play.billing;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class BillingOrderEntityInfo implements EntityInfo<BillingOrder> {

    public static final String __DB_NAME = "BillingOrder";

    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "BillingOrder";

    public static final Class<BillingOrder> __ENTITY_CLASS = BillingOrder.class;

    /**
     * Factory that yields BillingOrderCursor, tying this metadata to the cursor that writes the
     * entity.
     */
    public static final CursorFactory<BillingOrder> __CURSOR_FACTORY = new BillingOrderCursor.Factory();

    static final BillingOrderEntityInfo.BillingOrderIdGetter __ID_GETTER = new BillingOrderEntityInfo.BillingOrderIdGetter();

    /**
     * Must come before the Property fields because each Property constructor receives it. Static
     * fields initialise in textual order, so moving it below them would hand them null.
     */
    public final static BillingOrderEntityInfo __INSTANCE = new BillingOrderEntityInfo();

    /**
     * Arguments are entity info, ordinal, property id, type and name; the true flag with the
     * repeated name marks this as the primary id property.
     */
    public final static Property<BillingOrder> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Ordinals count from 0 in declaration order while property ids start at 1, so every property
     * here has id equal to ordinal plus 1, ending with price at 11 and 12.
     */
    public final static Property<BillingOrder> orderId = new Property<>(__INSTANCE, 1, 2, String.class, "orderId");

    public final static Property<BillingOrder> productIds = new Property<>(__INSTANCE, 2, 3, String.class, "productIds");

    public final static Property<BillingOrder> quantity = new Property<>(__INSTANCE, 3, 4, int.class, "quantity");

    public final static Property<BillingOrder> purchaseToken = new Property<>(__INSTANCE, 4, 5, String.class, "purchaseToken");

    public final static Property<BillingOrder> purchaseState = new Property<>(__INSTANCE, 5, 6, int.class, "purchaseState");

    public final static Property<BillingOrder> isAcknowledged = new Property<>(__INSTANCE, 6, 7, boolean.class, "isAcknowledged");

    public final static Property<BillingOrder> purchaseTime = new Property<>(__INSTANCE, 7, 8, long.class, "purchaseTime");

    public final static Property<BillingOrder> isConsumed = new Property<>(__INSTANCE, 8, 9, boolean.class, "isConsumed");

    public final static Property<BillingOrder> isDelivered = new Property<>(__INSTANCE, 9, 10, boolean.class, "isDelivered");

    public final static Property<BillingOrder> name = new Property<>(__INSTANCE, 10, 11, String.class, "name");

    public final static Property<BillingOrder> price = new Property<>(__INSTANCE, 11, 12, double.class, "price");

    /**
     * Listed in ordinal order, 0 through 11, so a property's ordinal is its index in this array.
     */
    @SuppressWarnings("unchecked")
    public final static Property<BillingOrder>[] __ALL_PROPERTIES = new Property[]{
    id,
    orderId,
    productIds,
    quantity,
    purchaseToken,
    purchaseState,
    isAcknowledged,
    purchaseTime,
    isConsumed,
    isDelivered,
    name,
    price
    };

    /**
     * The same object as id, returned by getIdProperty.
     */
    public final static Property<BillingOrder> __ID_PROPERTY = id ;


    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<BillingOrder> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public CursorFactory<BillingOrder> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<BillingOrder> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<BillingOrder> getIdProperty() {
        return __ID_PROPERTY;
    }

    public static final class BillingOrderIdGetter implements IdGetter<BillingOrder> {

        /**
         * Reads the id straight from the entity; BillingOrderCursor.getId delegates here.
         */
        @Override
        public long getId(BillingOrder object) {
            return object.getId();
        }
    }

    @Override
    public Property<BillingOrder>[] getAllProperties() {
        return __ALL_PROPERTIES ;
    }

    @Override
    public int getEntityId() {
        // Entity id 1; BillingProductEntityInfo uses 2.
        return __ENTITY_ID;
    }
}
