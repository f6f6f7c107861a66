/*
 * Turns marker-wrapped runs of letters, digits, plus and slash inside HTML into img tags,
 * splitting a colored font element around each image so the surrounding text keeps the color.
 */
package app.util3;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlImageFormatter {
  public static String formatImageTags(String html, String startTag, String endTag, String color) {
    Matcher m =
        Pattern.compile(
                StringUtils2.escapeRegex(startTag) + "[A-Za-z0-9+/]+" + StringUtils2.escapeRegex(endTag))
            .matcher(html);
    String font = "<font color=\"#" + color + "\">";
    String img = "</font><img src='%s'/><font color=\"#" + color + "\">";
    while (m.find()) {
      String old = m.group();
      // Strips one character from each end, so with tags [ and ], [abc] becomes src 'abc'.
      html = html.replace(old, String.format(img, old.substring(1, old.length() - 1)));
    }
    html = font + html + "</font>";
    return html;
  }

  public static String format(String html, String startTag, String endTag, String color) {
    return formatImageTags(html, startTag, endTag, color);
  }
}
