/*
 * Text helpers for display and requests: replacing <br> tags, cutting file name endings, masking
 * numbers, checking alphanumeric input, parsing a comma-separated pair of doubles and mapping
 * order status codes to string resources. The signing methods join parameters with fixed key
 * strings and pass the result to HashUtils.hash. signQuery builds on buildSortedQuery, so the
 * ordering and filtering rules there decide the signed text.
 */
package app.util3;

import android.content.Context;

import com.evvirel.iplaymtg.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * 替换换行标签
	 * <br/>
	 */
	public static String brToNewline(String text) {
		// Only one tag form is replaced per call: "a<br>b<br/>c" becomes "a\nb<br/>c", since <br/>
		// is tried only when no <br> is present.
		if (text.contains("<br>")) {
			text = text.replaceAll("<br" + ">", "\n");
		} else if (text.contains("<br/>")) {
			text = text.replaceAll("<br/>", "\n");
		}
		return text;
	}

	public static String brToSpace(String text) {
		if (text.contains("<br>")) {
			text = text.replaceAll("<br" + ">", "  ");
		} else if (text.contains("<br/>")) {
			text = text.replaceAll("<br/>", "  ");
		}
		return text;
	}
	
	/**
	 * 替换换行标签为缩进
	 */
	public static String brToIndent(String text) {
		if (text.contains("<br>")) {
			// Only <br> is matched here; <br/> passes through unchanged.
			String indent = "                                        ";
			text = text.replaceAll("<br" + ">", indent);
		}
		return text;
	}

	/**
	 * 保留一位小数 将double类型转换成string；
	 *
	 */
	public static String formatDecimal(double dadd) {
		// 如果是12.333333保留一位小数点就是12.3
		return new DecimalFormat("#0.0").format(dadd);
	}

	/**
	 * 截取文件名的后缀名
	 */
	public static String getExtension(String filename) {

		// The result keeps the dot and uses the last one: "card.png" gives ".png", "a.tar.gz"
		// gives ".gz", and a name without a dot gives "".
		int index = filename.lastIndexOf(".");

		if (index == -1) {
			return "";
		} else {
			return filename.substring(index);
		}
	}

	/**
	 * 截取文件名从最后一个点之前三个字符开始的部分
	 */
	public static String getSuffixBeforeExtension(String filename) {

		int index = filename.lastIndexOf(".");

		if (index == -1) {
			return "";
		} else {
			// Starts three characters before the last dot: "photo.jpg" gives "oto.jpg"; a dot
			// within the first three characters makes the start negative and substring throws
			// StringIndexOutOfBoundsException.
			return filename.substring(index - 3);
		}
	}

	/**
	 * 拼接参数并附加密钥，结果转为小写
	 */
	public static String signParams(Map<String, String> params) {
		String para = "";
		// Pairs follow the map's own iteration order, so the caller's map type decides their
		// order; an empty map leaves para empty and the substring below throws.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			entry.getKey();
			entry.getValue();
			para += entry.getKey() + "=" + entry.getValue() + "&";
		}
		para = para.substring(0, para.length() - 1);
		para += "YOUR_SIGN_KEY"; // 签名密钥
		para = para.toLowerCase();
		return para;
	}

	/**
	 * 生成key
	 */
	public static String hashWithSalt(String saltKey) {
		StringBuilder sb = new StringBuilder();
		// The argument is wrapped between a fixed prefix and suffix before hashing; a null
		// argument is appended as the text "null".
		sb.append("YOUR_SALT_PREFIX");
		sb.append(saltKey);
		sb.append("YOUR_SALT_SUFFIX");
		String signStr1 = sb.toString();
		HashUtils hashUtils = new HashUtils();
		return hashUtils.hash(signStr1);
	}

	public static String getOrderStatusText(Context ctx, int status) {
		// Statuses 8 and 9 both map to order_canceled; any code outside 0 to 10 gives an empty
		// string.
		if (status == 0) {
			return ctx.getString(R.string.order_pending_paid);
		} else if (status == 1) {
			return ctx.getString(R.string.order_applying_for_refund);
		} else if (status == 2) {
			return ctx.getString(R.string.order_wait_deliver);
		} else if (status == 3) {
			return ctx.getString(R.string.order_has_deliver);
		} else if (status == 4) {
			return ctx.getString(R.string.order_has_come);
		} else if (status == 5) {
			return ctx.getString(R.string.order_completed);
		} else if (status == 6) {
			return ctx.getString(R.string.order_refunded);
		} else if (status == 7) {
			return ctx.getString(R.string.order_expired);
		} else if (status == 8) {
			return ctx.getString(R.string.order_canceled);
		} else if (status == 9) {
			return ctx.getString(R.string.order_canceled);
		} else if (status == 10) {
			return ctx.getString(R.string.order_delayed_delivery);
		}
		return "";
	}

	/**
	 * 对参数按key排序，返回参数字符串
	 */
	public static String buildSortedQuery(Map<String, Object> params) {
		List<String> list = new ArrayList<String>();
		for (String key : params.keySet()) {
			// Null and empty-string values are left out entirely, key included.
			if (params.get(key) != null && !"".equals(params.get(key))) {
				list.add(key + "=" + params.get(key) + "&");
			}
		}
		int size = list.size();
		String[] arrayToSort = list.toArray(new String[size]);
		// Whole "key=value&" entries are sorted ignoring case, so {b=2, A=1, c=""} gives
		// "A=1&b=2"; if no entry survives the filter, the trailing-& cut below throws.
		Arrays.sort(arrayToSort, String.CASE_INSENSITIVE_ORDER);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < size; i++) {
			sb.append(arrayToSort[i]);
		}
		String result = sb.toString();
		result = result.substring(0, result.length() - 1);
		return result;
	}

	/**
	 * 对参数按key排序并计算签名
	 */
	public static String signQuery(Map<String, Object> params) {
		String sortedParams = buildSortedQuery(params);
		sortedParams += "YOUR_SIGN_KEY";
		HashUtils hashUtils = new HashUtils();
		String hashStr = hashUtils.hash(sortedParams);
		return hashStr.toLowerCase();
	}

	public static String signWithTimestamp(long timestamp, String urlBase) {
		String key = "YOUR_TIMESTAMP_SIGN_KEY";
		// For timestamp 1,000,000 the offset is 1 + 345,679 = 345,680, which goes between the key
		// and urlBase in the hashed text.
		long offset = timestamp % 111111 + timestamp % 654321;
		String signStr1 = key + offset + urlBase;
		HashUtils hashUtils = new HashUtils();
		return hashUtils.hash(signStr1);
	}

	public static String encryptSecret(String urlBase) {
		HashUtils hashUtils = new HashUtils();
		String pre = "YOUR_SECRET_PREFIX";
		// urlBase is hashed and uppercased, wrapped between the fixed prefix and suffix, then
		// hashed and uppercased again.
		return hashUtils.hash(pre + hashUtils.hash(urlBase).toUpperCase() + "YOUR_SECRET_SUFFIX").toUpperCase();
	}

	/**
	 * 解析两个以逗号分隔的数值，如 经度,纬度
	 * 出错时未解析到的值为0
	 */
	public static double[] parseDoubles(String twoDoubles) {
		// Slots not filled keep 0: "1.5,2.5" gives {1.5, 2.5} and "1.5,x" gives {1.5, 0}; a third
		// part overruns the array and that exception is caught with the first two kept.
		double[] ret = {0, 0};
		try {
			String[] split = twoDoubles.split(",");
			for (int i = 0; i < split.length; i++) {
				ret[i] = Double.parseDouble(split[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 将电话号码中间部分用*代替
	 * 保留前3位和后2位，其余字符用*号来表示
	 */
	public static String maskString(String number) {
		// With an underscore only the part after the first one is masked, e.g. "86_12345678901"
		// masks "12345678901".
		if (number.contains("_")) {
			String[] split = number.split("_");
			number = split[1];
		}
		StringBuffer sb = new StringBuffer();
		// The first three and last two characters are kept, so "12345678901" gives "123******01";
		// five characters or fewer come back unmasked.
		for (int i = 0; i < number.length(); i++) {
			if (i == 0) {
				sb.append(number.charAt(i));
			} else if (i == 1) {
				sb.append(number.charAt(i));
			} else if (i == 2) {
				sb.append(number.charAt(i));
			} else if (i == number.length()-2 ) {
				sb.append(number.charAt(i));
			} else if (i == number.length()-1 ) {
				sb.append(number.charAt(i));
			} else {
				sb.append("*");
			}
		}
		return sb.toString();
	}

	/**
	 * 是否仅由字母和数字组成
	 */
	public static boolean isAlphanumeric(String text) {
		// Only ASCII letters and digits pass, and + requires at least one, so "" and "abc_1" both
		// give false.
		Pattern p = Pattern.compile("^[a-z0-9A-Z]+$");
		Matcher m = p.matcher(text);
		return m.matches();
	}


	/** Content with its <br> tags as line breaks. */
	public static String formatContent(String text) {
		return brToNewline(text);
	}
}
