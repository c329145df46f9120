package cn.sydelia.android.character.clothing.editor;

/**
 * Numbering is not declaration order: onEvent5 to onEvent9 come after onEvent21. Implementers must
 * provide all twenty-one methods.
 */
public interface ClothingEditorCallback {
    void onEvent1();

    void onEvent2();

    void onEvent3();

    void onEvent4();

    void onEvent10(int status);

    void onEvent11();

    void onEvent12();

    void onEvent13(String text, String color);

    void onEvent14();

    void onEvent15();

    void onEvent16();

    void onEvent17();

    void onEvent18(String key, String color);

    void onEvent19();

    void onEvent20(String layerId, String shapeId);

    void onEvent21();

    void onEvent5();

    void onEvent6(String shapeId);

    void onEvent7();

    void onEvent8();

    void onEvent9(String layerId);
}
