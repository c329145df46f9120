/*
 * Callbacks a clothing editor host receives: methods ending in Shown report a screen or panel
 * appearing, and the rest report clicks. Several carry the user's pick, such as an int opacity, a
 * blend value as text, a cutout type, or an id and name for stickers, templates and masterpiece
 * operations.
 */
package cn.sydelia.android.character.clothing.editor;

/**
 * Events of the clothing design screens, sent to the implementation registered with
 * ProviderRegistry.setSpineClothingEditor.
 */
public interface ClothingEditorCallback {
    void onStickersClick();

    void onDesignEditShown();

    void onSubmitClick();

    void onStickersEditDoneClick();

    void onOpacityValueClick(int opacity);

    void onStickersEditShown();

    void onDesignSubmitShown();

    void onMasterpieceOperateClick(String operateType, String clothingId);

    void onDesignShown();

    void onColorToningClick();

    void onGenerateClick();

    void onAiCutoutResetClick();

    void onOfficialStickerClick(String stickId, String stickName);

    void onBlendClick();

    void onClothingTemplateClick(String id, String name);

    void onColorClick();

    void onStickersUploadClick();

    void onBlendValueClick(String value);

    void onColorResetClick();

    void onOpacityClick();

    void onAiCutoutClick(String type);
}
