/*
 * Supplies the emoji categories to the emoji library as eight groups in a fixed order, first to
 * eighth. Each call builds a new array with new group objects, so callers never share instances.
 */
package app.emoji2;

import androidx.annotation.NonNull;

import com.vanniktech.emoji.EmojiProvider;

import app.emoji.EmojiGroup;

import app.emojigroup.EighthEmojiGroup;
import app.emojigroup.FifthEmojiGroup;
import app.emojigroup.FirstEmojiGroup;
import app.emojigroup.FourthEmojiGroup;
import app.emojigroup.SecondEmojiGroup;
import app.emojigroup.SeventhEmojiGroup;
import app.emojigroup.SixthEmojiGroup;
import app.emojigroup.ThirdEmojiGroup;

public final class GoogleEmojiProvider implements EmojiProvider {
    @Override
    @NonNull
    public EmojiGroup[] getCategories() {
        return new EmojiGroup[]{
                new FirstEmojiGroup(),
                new SecondEmojiGroup(),
                new ThirdEmojiGroup(),
                new FourthEmojiGroup(),
                new FifthEmojiGroup(),
                new SixthEmojiGroup(),
                new SeventhEmojiGroup(),
                new EighthEmojiGroup()
        };
    }
}
