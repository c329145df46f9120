package app.spine.api;

import cn.sydelia.android.character.clothing.design.data.ClothingWork;
import cn.sydelia.android.character.clothing.editor.data.BlockAllInfo;

import io.reactivex.j_2;

import java.util.List;

import t9.f_2;
import t9.c_2;
import t9.e_2;
import t9.t_2;
import t9.o_2;

import com.evneren.lib.data.retrofit.ApiEndpoint;

/**
 * Paged calls take a 1-based page and a page size. The helpers in SpineTemplateApiDefaults supply
 * the values a caller leaves out.
 */
public interface SpineTemplateApi {
    @ApiEndpoint("list")
    @f_2("/ava-animation/SpineTemplate/get_user_custom_spine")
    j_2<List<ClothingWork>> getUserCustomSpine(@t_2("page") int page, @t_2("pagesize") int pagesize);

    @ApiEndpoint("list")
    @f_2("/ava-animation/SpineTemplate/get_customize_block_package")
    j_2<List<ClothingTemplate>> getCustomizeBlockPackage(@t_2("page") int page, @t_2("pagesize") int pagesize);

    @ApiEndpoint
    @f_2("/ava-animation/SpineTemplate/get_block_all_info")
    j_2<BlockAllInfo> getBlockAllInfo(@t_2("block_package_id") String clothesId, @t_2("shape_package_id") String figureId, @t_2("runtime_version") int runtimeVersion);

    @ApiEndpoint
    @f_2("/ava-animation/SpineTemplate/get_customize_block_by_id")
    j_2<ClothingWorkDetail> getCustomizeBlockById(@t_2("id") String customize_block_id);

    @ApiEndpoint
    @e_2
    @o_2("/ava-animation/SpineTemplate/delete_customize_block")
    j_2<Object> deleteCustomizeBlock(@c_2("customize_block_id") String customize_block_id);

    @ApiEndpoint
    @e_2
    @o_2("/ava-animation/SpineTemplate/rename_customize_block")
    j_2<Object> renameCustomizeBlock(@c_2("customize_block_id") String customize_block_id, @c_2("name") String name);

    // Fills in default argument values for the bits set in the mask
    final class SpineTemplateApiDefaults {
        /**
         * Bit 0 of n3 replaces page with 1 and bit 1 replaces pagesize with 30. For example, mask
         * 0b11 becomes getUserCustomSpine(1, 30) and mask 0b10 keeps n but uses 30.
         */
        public static j_2 clothingWorkList(final SpineTemplateApi instance, int n, int n2, final int n3, final Object o) {
            // Callers must pass null as the last argument, because any non-null value throws
            // before the request is built.
            if (o != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: clothingWorkList");
            }
            if ((n3 & 0b1) != 0x0) {
                n = 1;
            }
            if ((n3 & 0b10) != 0x0) {
                n2 = 30;
            }
            return instance.getUserCustomSpine(n, n2);
        }

        /**
         * Only bit 2 (0b100) is checked, so s and s2 are always forwarded as given. Mask 0b100
         * sends runtime_version 2, whatever n held.
         */
        public static j_2 loadClothingInfo(final SpineTemplateApi instance, final String s, final String s2, int n, final int n2, final Object o) {
            if (o != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadClothingInfo");
            }
            if ((n2 & 0b100) != 0x0) {
                n = 2;
            }
            return instance.getBlockAllInfo(s, s2, n);
        }
    }
}
