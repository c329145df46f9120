/*
 * Supplies a group's emojis as an array along with an int icon value.
 */
package app.emoji;

public abstract interface EmojiGroup
{
  public abstract Emoji[] getEmojis();
  
  public abstract int getIcon();
}
