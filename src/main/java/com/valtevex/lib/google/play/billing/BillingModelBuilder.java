package com.valtevex.lib.google.play.billing;

import io.objectbox.c_2;
import io.objectbox.g_2;

public class BillingModelBuilder {

  public static void defineBillingOrderEntity(g_2 modelBuilder) {
    g_2.a_2 entityBuilder = modelBuilder.c("BillingOrder");
    // The pair given to f repeats price, this entity's highest property (12 and its uid). Keep
    // them in step when a property is added.
    entityBuilder.e(1, 6639143166707987825L).f(12, 6148504393530147002L);
    entityBuilder.g("id", 6).d(1, 2393172354554623403L).c(1);
    entityBuilder.g("orderId", 9).d(2, 4388273396824469375L).c(34848).e(1, 1336626923420465673L);
    entityBuilder.g("productIds", 9).d(3, 8390300044025439548L);
    entityBuilder.g("quantity", 5).d(4, 1383824909724286926L);
    entityBuilder.g("purchaseToken", 9).d(5, 5842559319637068928L);
    entityBuilder.g("purchaseState", 5).d(6, 2569355237343478531L);
    entityBuilder.g("isAcknowledged", 1).d(7, 4823852516139766048L);
    entityBuilder.g("purchaseTime", 6).d(8, 5363527740944092339L);
    entityBuilder.g("isConsumed", 1).d(9, 8169996924732381035L);
    entityBuilder.g("isDelivered", 1).d(10, 6071563475919354390L);
    entityBuilder.g("name", 9).d(11, 5057806189520858919L);
    entityBuilder.g("price", 8).d(12, 6148504393530147002L);
    entityBuilder.c();
  }

  public static void defineBillingProductEntity(g_2 modelBuilder) {
    g_2.a_2 entityBuilder = modelBuilder.c("BillingProduct");
    // Same rule: 8 and its uid repeat formattedPrice, the highest property id of BillingProduct.
    entityBuilder.e(2, 1654929631978871647L).f(8, 1627541193697905924L);
    entityBuilder.g("productId", 9).d(1, 148956653673143081L).c(34848).e(2, 8787220199950683582L);
    entityBuilder.g("productType", 9).d(2, 7991156578759495300L);
    entityBuilder.g("isConsumed", 1).d(3, 8558889896680883521L);
    entityBuilder.g("id", 6).d(4, 7040576022333314315L).c(1);
    entityBuilder.g("name", 9).d(5, 5771974330193926994L);
    entityBuilder.g("priceCurrencyCode", 9).d(6, 4969638613174130335L);
    entityBuilder.g("priceAmountMicros", 6).d(7, 3351125437420983662L);
    entityBuilder.g("formattedPrice", 9).d(8, 1627541193697905924L);
    entityBuilder.c();
  }

  public static c_2 createBillingModel() {
    c_2 modelBuilder = new c_2(buildBillingModelBytes());
    modelBuilder.f(BillingOrderEntityInfo.__INSTANCE);
    modelBuilder.f(BillingProductEntityInfo.__INSTANCE);
    return modelBuilder;
  }

  public static byte[] buildBillingModelBytes() {
    g_2 modelBuilder = new g_2();
    // Repeats the id and uid that defineBillingProductEntity passes to e for BillingProduct.
    // Change both together.
    modelBuilder.d(2, 1654929631978871647L);
    // Repeats the index pair on BillingProduct.productId. Both places must hold the same values.
    modelBuilder.e(2, 8787220199950683582L);
    modelBuilder.f(0, 0L);
    defineBillingOrderEntity(modelBuilder);
    defineBillingProductEntity(modelBuilder);
    return modelBuilder.a();
  }
}
