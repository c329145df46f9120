/*
 * ObjectBox metadata for BillingProduct: name, entity id, eight properties, the id property, the
 * id getter and the cursor factory. The store reads these values, and BillingProductCursor reads
 * them for its column constants.
 */
package com.valtevex.lib.google.play.billing;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class BillingProductEntityInfo implements EntityInfo<BillingProduct> {

    public static final String __DB_NAME = "BillingProduct";

    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "BillingProduct";

    public static final Class<BillingProduct> __ENTITY_CLASS = BillingProduct.class;

    /**
     * Ties this metadata to BillingProductCursor, which performs the writes.
     */
    public static final CursorFactory<BillingProduct> __CURSOR_FACTORY = new BillingProductCursor.Factory();

    static final BillingProductEntityInfo.BillingProductIdGetter __ID_GETTER = new BillingProductEntityInfo.BillingProductIdGetter();

    /**
     * Must stay above the Property fields, which pass it to their constructors during static
     * initialisation in textual order.
     */
    public final static BillingProductEntityInfo __INSTANCE = new BillingProductEntityInfo();

    /**
     * Arguments are entity info, ordinal, property id, type and name; ids run one above ordinals,
     * so productId has id 1.
     */
    public final static Property<BillingProduct> productId = new Property<>(__INSTANCE, 0, 1, String.class, "productId");

    public final static Property<BillingProduct> productType = new Property<>(__INSTANCE, 1, 2, String.class, "productType");

    public final static Property<BillingProduct> isConsumed = new Property<>(__INSTANCE, 2, 3, boolean.class, "isConsumed");

    /**
     * The primary id property sits fourth here, with ordinal 3 and id 4, marked by the true flag.
     * getIdProperty finds it through __ID_PROPERTY, not by position.
     */
    public final static Property<BillingProduct> id = new Property<>(__INSTANCE, 3, 4, long.class, "id", true, "id");

    public final static Property<BillingProduct> name = new Property<>(__INSTANCE, 4, 5, String.class, "name");

    public final static Property<BillingProduct> priceCurrencyCode = new Property<>(__INSTANCE, 5, 6, String.class, "priceCurrencyCode");

    public final static Property<BillingProduct> priceAmountMicros = new Property<>(__INSTANCE, 6, 7, long.class, "priceAmountMicros");

    public final static Property<BillingProduct> formattedPrice = new Property<>(__INSTANCE, 7, 8, String.class, "formattedPrice");

    /**
     * Kept in ordinal order 0 through 7, which puts id in the middle of the array.
     */
    @SuppressWarnings("unchecked")
    public final static Property<BillingProduct>[] __ALL_PROPERTIES = new Property[]{
    productId,
    productType,
    isConsumed,
    id,
    name,
    priceCurrencyCode,
    priceAmountMicros,
    formattedPrice
    };

    public final static Property<BillingProduct> __ID_PROPERTY = id ;


    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<BillingProduct> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public CursorFactory<BillingProduct> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<BillingProduct> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<BillingProduct> getIdProperty() {
        return __ID_PROPERTY;
    }

    public static final class BillingProductIdGetter implements IdGetter<BillingProduct> {

        @Override
        public long getId(BillingProduct object) {
            // Reads the id straight from the entity; BillingProductCursor.getId delegates here.
            return object.getId();
        }
    }

    @Override
    public Property<BillingProduct>[] getAllProperties() {
        return __ALL_PROPERTIES ;
    }

    @Override
    public int getEntityId() {
        // Entity id 2, distinct from BillingOrder's 1.
        return __ENTITY_ID;
    }
}
