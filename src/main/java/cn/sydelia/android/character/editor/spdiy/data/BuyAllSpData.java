package cn.sydelia.android.character.editor.spdiy.data;

/** Offer to buy every locked part at once, open for remainingSeconds. */
public class BuyAllSpData {
    public long remainingSeconds;
    public String imageUrl;
}
