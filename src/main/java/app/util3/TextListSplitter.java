/*
 * Splits a ]-delimited string into at least six strings, dropping the first character of each
 * piece and padding with empty strings; longer input keeps all its pieces.
 */
package app.util3;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TextListSplitter {
  public static List<String> splitToSixItems(String dataString) {
    List<String> items = new ArrayList<>();
    if (TextUtils.isEmpty(dataString)) {
      // 如果字符串为空，创建六个空字符串
      for (int i = 0; i < 6; i++) {
        items.add("");
      }
    } else {
      // 否则，使用"]"作为分隔符分割字符串
      String[] splitItems = dataString.split("]");
      // 去掉每个子字符串的第一个字符后添加到列表中
      for (String item : splitItems) {
        // Example: "[a][b]" gives the pieces "[a" and "[b", so the items are a and b; String.split
        // drops trailing empty pieces.
        items.add(item.substring(1));
      }
      // 用空字符串填充列表直到有六个元素
      for (int i = items.size(); i < 6; i++) {
        items.add("");
      }
    }
    return items;
  }

}
