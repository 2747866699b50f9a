/*
 * Turns registered emoji text codes in a Spannable into CenteredImageSpans. registerEmojis and
 * registerTexts compile each name as a literal pattern, map it to a drawable resource and record
 * the names. replaceEmojis, containsEmoji and getEmojiResource read only the static emojiMap.
 * Emojis therefore take effect only when the map passed to registerEmojis is the one from
 * getEmojiMap. The static maps and lists have no locking.
 */
package emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.DynamicDrawableSpan;

import com.draledor.common.tools.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextEmojiParser {
  private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

  private static final Map<Pattern, Integer> emojiMap = new HashMap<>();
  private static final Map<Pattern, Integer> extraEmojiMap = new HashMap<>();
  private static final List<String> textList = new ArrayList<>();
  private static final List<String> emojiNames = new ArrayList<>();

  /**
   * 正则表达式需要的特殊符号
   */
  public static String[] specialChars = {
          "\\",
          "\\/",
          "*",
          ".",
          "?",
          "+",
          "$",
          "^",
          "[",
          "]",
          "(",
          ")",
          "{",
          "}",
          "|"
  };



  //加入支持的文字
  public static void registerTexts(Map<Pattern, Integer> textMap, List<String> textNames , List<Integer> textResourceIds){
    // Clears the caller's map and the shared text list first, so each call replaces the previous
    // registration. If the two lists differ in size, both stay empty.
    textMap.clear();
    textList.clear();
    if(textNames.size() == textResourceIds.size()){
      textList.addAll(textNames);
      for(int index = 0; index < textNames.size(); index++){
        String name = textNames.get(index);
        // Pattern.quote matches the name literally, so characters such as [ or ? in a name need no
        // escaping.
        Pattern pattern = Pattern.compile(Pattern.quote(name));
        textMap.put(pattern, textResourceIds.get(index));
      }
    }else {
      // Mismatched list sizes only print a stack trace; nothing is registered and no exception
      // reaches the caller.
      try {
        throw new Exception("**********文本与图片list不相等");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

  }

  //加入支持的表情
  public  static  void  registerEmojis(Map<Pattern, Integer> textMap,List<String> textNames ,List<Integer> textResourceIds){
    // Unlike registerTexts, the target map is not cleared. Pattern compares by identity, so
    // registering a name again adds a second entry instead of replacing the first.
    emojiNames.clear();
    if(textNames.size() == textResourceIds.size()){
      emojiNames.addAll(textNames);
      for(int index = 0; index < textNames.size(); index++){
        String name = textNames.get(index);
        Pattern pattern = Pattern.compile(Pattern.quote(name));
        textMap.put(pattern, textResourceIds.get(index));
      }
    }else {
      try {
        throw new Exception("**********文本与图片list不相等");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  //将spannable中的表情文字替换为图片
  public static boolean replaceEmojis(Context context, int size, int verticalAlignment, Spannable spannable) {
    boolean hasChanges = false;
    for (Map.Entry<Pattern, Integer> entry : emojiMap.entrySet()) {   //遍历表情map
      Matcher matcher = entry.getKey().matcher(spannable); //entry键值取pattern
      // The label lets a span that overlaps the match abandon the whole match, not just the inner
      // span loop.
      matchLoop:
      while (matcher.find()) {   //match?
        for (CenteredImageSpan span : spannable.getSpans(matcher.start(),
                matcher.end(), CenteredImageSpan.class)) {  //span 居中的图片
          // 已有图片超出匹配范围时跳过此次匹配
          if (spannable.getSpanStart(span) < matcher.start()
                  || spannable.getSpanEnd(span) > matcher.end()) {
            // A span reaching outside this match, such as one covering 2..8 for a match at 4..6,
            // is left in place and the match is skipped. Spans lying fully inside the match are
            // removed and replaced.
            continue matchLoop;
          }
          spannable.removeSpan(span);   //删除之前的span
        }

        // drawable 可以设置为size大小
        if (size <= 0) {
          // A size of 0 or less uses the resource constructor, so the drawable keeps its own
          // intrinsic size.
          spannable.setSpan(new CenteredImageSpan(context, entry.getValue(), verticalAlignment), // entry 的值取res资源文件
                  matcher.start(),
                  matcher.end(),
                  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
          Drawable drawable = ResourceUtils.getDrawable(context, entry.getValue());
          // If the resource yields no drawable, the match gets no span.
          if (drawable != null) {
            // Square bounds starting at 0 make CenteredImageSpan.getSize report size as the width.
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new CenteredImageSpan(drawable, verticalAlignment), // entry 的值取res资源文件
                    matcher.start(),
                    matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
        }
        hasChanges = true;

      }
    }
    return hasChanges;
  }


  /**
   * Bottom alignment makes CenteredImageSpan fall back to plain ImageSpan drawing, so no centring
   * happens.
   */
  public static boolean replaceEmojisDefault(Context context, int size, Spannable spannable) {
    return replaceEmojis(context, size, DynamicDrawableSpan.ALIGN_BOTTOM, spannable);
  }

  /**
   * True as soon as any registered code occurs anywhere in the text, so HashMap iteration order
   * does not affect the answer.
   */
  public static boolean containsEmoji(String text) {
    for (Map.Entry<Pattern, Integer> entry : emojiMap.entrySet()) {   //遍历表情map
      Matcher matcher = entry.getKey().matcher(text); //entry键值取pattern
      if (matcher.find()) {   //match?
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the live shared list, not a copy, so changes made by callers affect the parser.
   */
  public static List<String> getEmojiNames() {
    return emojiNames;
  }

  public static Map<Pattern, Integer> getEmojiMap() {
    return emojiMap;
  }

  public static List<String> getTextList() {
    return textList;
  }
  //根据text 返回emoji的res
  public static int getEmojiResource(String text) {
    return findResource(text, emojiMap);
  }
  //根据text 返回map的res
  public static int findResource(String text, Map<Pattern, Integer> map) {
    for (Map.Entry<Pattern, Integer> entry : map.entrySet()) {   //遍历表情map
      Matcher matcher = entry.getKey().matcher(text); //entry键值取pattern
      if (matcher.find()) {   //match?
        return entry.getValue(); //entry 值取res
      }
    }
    return -1;
  }

  public static Spannable buildSpannable(Context context, CharSequence text, int size, int verticalAlignment) {
    // The factory builds a new Spannable from the text, and spans are added to it rather than to
    // the input.
    Spannable spannable = spannableFactory.newSpannable(text); //用text创建可读写spannable
    replaceEmojis(context, size, verticalAlignment, spannable);
    return spannable;
  }

  public static Spannable buildSpannableFromString(Context context, String text, int size, int verticalAlignment) {
    return buildSpannable(context, text, size , verticalAlignment);
  }
}
