package cn.sydelia.android.character.clothing.editor;

import io.reactivex.j_2;

/**
 * Accessors run from streamB to streamR, with no streamA, and all return j_2.
 */
public interface ClothingEditorStreams {
    j_2 streamB();
    j_2 streamC();
    j_2 streamD();
    j_2 streamE();
    j_2 streamF();
    j_2 streamG();
    j_2 streamH();
    j_2 streamI();
    j_2 streamJ();
    j_2 streamK();
    j_2 streamL();
    j_2 streamM();
    j_2 streamN();
    j_2 streamO();
    j_2 streamP();
    j_2 streamQ();
    j_2 streamR();
}
