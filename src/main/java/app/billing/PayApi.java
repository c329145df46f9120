/*
 * Declares Retrofit calls for listing, reading and creating payment orders, plus a static helper
 * class that fills chosen arguments with fixed values before forwarding to a PayApi instance. The
 * GET calls put their values into the URL as query parameters, while createOrder sends its five
 * values as a form-encoded POST body. Each helper method takes the target instance explicitly, a
 * bit mask naming which arguments to replace, and a handler that must be null.
 */
package app.billing;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Payment endpoints; every call returns its response wrapped in Observable.
 */
public interface PayApi {
    @ApiEndpoint(value = "list")
    @GET("/pay/get_order_list")
    Observable<List<PurchaseOrder>> getOrderList(@Query("page") int page, @Query("pagesize") int pageSize);

    @ApiEndpoint
    @GET("/pay/get_order_info")
    Observable<PurchaseOrder> getOrderInfo(@Query("order_sn") String orderSn);

    @ApiEndpoint(value = "order_sn")
    @FormUrlEncoded
    @POST("/pay/create_order")
    Observable<String> createOrder(@Field("third_order_sn") String thirdOrderSn, @Field("third_goods_id") String thirdGoodsId, @Field("platform") int platform, @Field("token") String token, @Field("quantity") int quantity);

    // Applies the default arguments selected by the bit mask before delegating.
    final class PayApiKt {
        public static Observable getOrderList(PayApi payApi, int page, int pageSize, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getOrderList");
            }
            // Bit 2 marks the second argument, so a call with pageSize 10 and mask 2 requests 50
            // per page.
            if ((mask & 2) != 0) {
                pageSize = 50;
            }
            return payApi.getOrderList(page, pageSize);
        }

        public static Observable createOrder(PayApi payApi, String thirdOrderSn, String thirdGoodsId, int platform, String token, int quantity, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createOrder");
            }
            // Bit 4 marks the third argument, so mask 4 forces platform to 1 whatever value was
            // passed.
            if ((mask & 4) != 0) {
                platform = 1;
            }
            return payApi.createOrder(thirdOrderSn, thirdGoodsId, platform, token, quantity);
        }
    }
}
