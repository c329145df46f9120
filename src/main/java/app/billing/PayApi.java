package app.billing;

import com.evneren.lib.data.retrofit.ApiEndpoint;

import io.reactivex.j_2;

import java.util.List;

import t9.c_2;
import t9.e_2;
import t9.f_2;
import t9.o_2;
import t9.t_2;

/**
 * Payment endpoints; every call returns its response wrapped in j_2.
 */
public interface PayApi {
    @ApiEndpoint(value = "list")
    @f_2("/pay/get_order_list")
    j_2<List<PurchaseOrder>> getOrderList(@t_2("page") int page, @t_2("pagesize") int pageSize);

    @ApiEndpoint
    @f_2("/pay/get_order_info")
    j_2<PurchaseOrder> getOrderInfo(@t_2("order_sn") String orderSn);

    @ApiEndpoint(value = "order_sn")
    @e_2
    @o_2("/pay/create_order")
    j_2<String> createOrder(@c_2("third_order_sn") String thirdOrderSn, @c_2("third_goods_id") String thirdGoodsId, @c_2("platform") int platform, @c_2("token") String token, @c_2("quantity") int quantity);

    // Applies the default arguments selected by the bit mask before delegating.
    final class PayApiKt {
        /**
         * Bit 2 of mask marks pageSize as omitted; page has no default. A non-null handler always
         * throws.
         */
        public static j_2 getOrderList(PayApi payApi, int page, int pageSize, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getOrderList");
            }
            // For example, mask 2 with pageSize 10 sends pageSize 50.
            if ((mask & 2) != 0) {
                pageSize = 50;
            }
            return payApi.getOrderList(page, pageSize);
        }

        public static j_2 createOrder(PayApi payApi, String thirdOrderSn, String thirdGoodsId, int platform, String token, int quantity, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createOrder");
            }
            // Bit 4 marks platform, the third parameter, as omitted; mask 4 with platform 7 sends
            // 1.
            if ((mask & 4) != 0) {
                platform = 1;
            }
            return payApi.createOrder(thirdOrderSn, thirdGoodsId, platform, token, quantity);
        }
    }
}
