/*
 * View callbacks for shared suits: selecting a suit by its String id and binding an item View.
 */
package cn.sydelia.android.character.editor.spine.menu.shared_suit;

import android.content.Context;
import android.view.View;

public interface SharedSuitView {
    void onSuitSelected(String suitId);

    void bindItem(View v, Context context);
}
