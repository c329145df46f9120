/*
 * Represents one emoji as its Unicode text plus an int resource used to load its drawable,
 * optionally with variant emojis that point back to it. The constructor links each variant's base
 * to the new instance, so getBase can walk up to the root. Equality and hashing use the text,
 * resource and variant list, leaving out isDuplicate and base.
 */
package app.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Emoji
  implements Serializable
{
  private static final long serialVersionUID = 3L;
  private final int resource;
  private final String unicode;
  private final boolean isDuplicate;
  private final List<Emoji> variants;
  /**
   * Set only by the constructor of the emoji that lists this one as a variant, and null for a root
   * emoji; not final because it is assigned after this object is built.
   */
  private Emoji base;
  public static final List EMPTY_VARIANTS = Collections.emptyList();
  
  public Emoji(int[] codePoints, int resource, boolean isDuplicate)
  {
    this(codePoints, resource, isDuplicate, new Emoji[0]);
  }
  
  public Emoji(int codePoint, int resource, boolean isDuplicate) {
    this(codePoint, resource, isDuplicate, new Emoji[0]);
  }
  
  public Emoji(int codePoint, int resource, boolean isDuplicate, Emoji... variants) {
    this(new int[] { codePoint }, resource, isDuplicate, variants);
  }
  
  public Emoji(int[] codePoints, int resource, boolean isDuplicate, Emoji... variants) {
    this.unicode = new String(codePoints, 0, codePoints.length);
    this.resource = resource;
    this.isDuplicate = isDuplicate;
    // An empty varargs array shares one immutable empty list; otherwise Arrays.asList wraps the
    // caller's array as a fixed-size view.
    this.variants = (variants.length == 0 ? EMPTY_VARIANTS : Arrays.asList(variants));
    // If one variant is passed to two constructors, the later one becomes its base.
    for (Emoji variant : variants) {
      variant.base = this;
    }
  }
  
  public void destroy() {}
  
  @Override
  public boolean equals(Object o)
  {
    if (this == o) { return true;
    }
    if ((o == null) || (getClass() != o.getClass()))
      return false;
    Emoji emoji = (Emoji)o;
    
    return (this.resource == emoji.resource) && (this.unicode.equals(emoji.unicode)) && (this.variants.equals(emoji.variants));
  }
  
  /**
   * Follows base links until none remain, so a variant of a variant still reaches the root; a root
   * returns itself.
   */
  public Emoji getBase() {
    Emoji result = this;
    while (result.base != null) {
      result = result.base;
    }
    return result;
  }
  
  public Drawable getDrawable(Context context) {
    return AppCompatResources.getDrawable(context, this.resource);
  }
  
  public int getLength() {
    return this.unicode.length();
  }
  
  @Deprecated
  public int getResource() { return this.resource; }
  
  public String getUnicode() {
    return this.unicode;
  }
  
  public List<Emoji> getVariants() {
    // A fresh ArrayList, so callers cannot change this emoji's variant list.
    return new ArrayList(this.variants);
  }
  
  public boolean hasVariants() { return !this.variants.isEmpty(); }
  
  @Override
  public int hashCode()
  {
    int result = this.unicode.hashCode();
    result = 31 * result + this.resource;
    result = 31 * result + this.variants.hashCode();
    return result;
  }
  
  public boolean isDuplicate() { return this.isDuplicate; }
}
