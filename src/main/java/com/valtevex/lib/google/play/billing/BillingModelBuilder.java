/*
 * Builds the ObjectBox data model for two entities, BillingOrder and BillingProduct, and hands it
 * to a BoxStoreBuilder. buildBillingModelBytes starts a ModelBuilder, records the highest entity,
 * index and relation ids, has each define method add one entity with its properties, and then
 * serialises the model to bytes. createBillingModel passes those bytes to a new BoxStoreBuilder
 * and registers one entity-info instance for each defined entity. The id and uid pairs here repeat
 * across methods, so a change to one must be copied to the others.
 */
package com.valtevex.lib.google.play.billing;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class BillingModelBuilder {

  public static void defineBillingOrderEntity(ModelBuilder modelBuilder) {
    ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("BillingOrder");
    // The pair given to lastPropertyId repeats price, this entity's highest property (12 and its uid). Keep
    // them in step when a property is added.
    entityBuilder.id(1, 6639143166707987825L).lastPropertyId(12, 6148504393530147002L);
    entityBuilder.property("id", 6).id(1, 2393172354554623403L).flags(1);
    // orderId is this entity's only indexed property, with index id 1.
    entityBuilder.property("orderId", 9).id(2, 4388273396824469375L).flags(34848).indexId(1, 1336626923420465673L);
    entityBuilder.property("productIds", 9).id(3, 8390300044025439548L);
    entityBuilder.property("quantity", 5).id(4, 1383824909724286926L);
    entityBuilder.property("purchaseToken", 9).id(5, 5842559319637068928L);
    entityBuilder.property("purchaseState", 5).id(6, 2569355237343478531L);
    entityBuilder.property("isAcknowledged", 1).id(7, 4823852516139766048L);
    entityBuilder.property("purchaseTime", 6).id(8, 5363527740944092339L);
    entityBuilder.property("isConsumed", 1).id(9, 8169996924732381035L);
    entityBuilder.property("isDelivered", 1).id(10, 6071563475919354390L);
    entityBuilder.property("name", 9).id(11, 5057806189520858919L);
    entityBuilder.property("price", 8).id(12, 6148504393530147002L);
    entityBuilder.entityDone();
  }

  public static void defineBillingProductEntity(ModelBuilder modelBuilder) {
    ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("BillingProduct");
    // Entity id 2 is the highest, so buildBillingModelBytes repeats it. lastPropertyId repeats
    // formattedPrice, number 8.
    entityBuilder.id(2, 1654929631978871647L).lastPropertyId(8, 1627541193697905924L);
    entityBuilder.property("productId", 9).id(1, 148956653673143081L).flags(34848).indexId(2, 8787220199950683582L);
    entityBuilder.property("productType", 9).id(2, 7991156578759495300L);
    entityBuilder.property("isConsumed", 1).id(3, 8558889896680883521L);
    entityBuilder.property("id", 6).id(4, 7040576022333314315L).flags(1);
    entityBuilder.property("name", 9).id(5, 5771974330193926994L);
    entityBuilder.property("priceCurrencyCode", 9).id(6, 4969638613174130335L);
    entityBuilder.property("priceAmountMicros", 6).id(7, 3351125437420983662L);
    entityBuilder.property("formattedPrice", 9).id(8, 1627541193697905924L);
    entityBuilder.entityDone();
  }

  public static BoxStoreBuilder createBillingModel() {
    // The model bytes are built before any entity info is registered on the store builder.
    BoxStoreBuilder modelBuilder = new BoxStoreBuilder(buildBillingModelBytes());
    modelBuilder.entity(BillingOrderEntityInfo.__INSTANCE);
    modelBuilder.entity(BillingProductEntityInfo.__INSTANCE);
    return modelBuilder;
  }

  public static byte[] buildBillingModelBytes() {
    ModelBuilder modelBuilder = new ModelBuilder();
    // Repeats the id and uid that defineBillingProductEntity passes to id for BillingProduct.
    // Change both together.
    modelBuilder.lastEntityId(2, 1654929631978871647L);
    // Repeats the index on productId in BillingProduct, the higher of the two index ids.
    modelBuilder.lastIndexId(2, 8787220199950683582L);
    // Zero because neither entity declares a relation.
    modelBuilder.lastRelationId(0, 0L);
    defineBillingOrderEntity(modelBuilder);
    defineBillingProductEntity(modelBuilder);
    return modelBuilder.build();
  }
}
