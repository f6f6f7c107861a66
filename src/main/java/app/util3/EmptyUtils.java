/*
 * Null-or-empty tests for an EditText's text, strings, lists, maps, sets, arrays and plain
 * references; isEmpty, isEmptyText and isEmptyObject delegate to these, so they give identical
 * answers.
 */
package app.util3;

import android.widget.EditText;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class EmptyUtils {
	public static String getTrimmedText(EditText editText) {
		// Whitespace-only text counts as empty, so "  " gives "" and " ab " gives "ab".
		if (editText == null || editText.getText() == null || editText.getText().toString().trim().equals("")) {
			return "";
		} else {
			return editText.getText().toString().trim();
		}
	}

	public static boolean isEmptyString(String s) {
		// Only the length is checked, so a blank string such as " " is not empty here, unlike in
		// getTrimmedText.
		return s == null || s.length() == 0;
	}

	public static boolean isEmptyList(List list) {
		return list == null || list.size() == 0;
	}

	public static boolean isEmptyMap(Map map) {
		return map == null || map.size() == 0;
	}

	public static boolean isEmptySet(Set set) {
		return set == null || set.isEmpty();
	}

	public static boolean isEmptyArray(Object[] array) {
		return array == null || array.length == 0;
	}

	public static boolean isNull(Object object) {
		return object == null;
	}

	public static boolean isEmpty(String s) {
		return isEmptyString(s);
	}

	public static boolean isEmpty(List list) {
		return isEmptyList(list);
	}

	public static boolean isEmptyText(String s) {
		return isEmptyString(s);
	}

	public static boolean isEmptyObject(Object object) {
		return isNull(object);
	}
}
