package cn.sydelia.android.character.clothing.editor;

import io.reactivex.Observable;
/**
 * Accessors run from streamB to streamR, with no streamA, and all return Observable.
 */
public interface ClothingEditorStreams {
    Observable streamB();
    Observable streamC();
    Observable streamD();
    Observable streamE();
    Observable streamF();
    Observable streamG();
    Observable streamH();
    Observable streamI();
    Observable streamJ();
    Observable streamK();
    Observable streamL();
    Observable streamM();
    Observable streamN();
    Observable streamO();
    Observable streamP();
    Observable streamQ();
    Observable streamR();
}
