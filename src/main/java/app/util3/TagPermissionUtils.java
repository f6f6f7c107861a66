/*
 * Decides whether the signed-in user may perform a server action on a list of tags, using role and
 * permission data kept as strings in SharedPreferences. hasTagPermission checks a numeric role, an
 * API path within a stored node list and stored licensed tag ids. hasAdminPermission parses two
 * stored JSON beans and tries the owner, super-admin and admin tiers in turn. Both methods swallow
 * exceptions and fall back to their default answer.
 */
package app.util3;

import com.evvirel.iplaymtg.news.bean.TagDataBean;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.user.bean.TagRoleNodeListBean;
import com.evvirel.iplaymtg.user.bean.UserAdminTag;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class TagPermissionUtils {
  private static TagPermissionUtils instance;
  public static final int ROLE_SUPER_ADMIN = 1;

  public static final String API_POST_DELETE = "app/post/delete";
  public static final String API_POST_EDIT = "app/post/edit-post";

  public static final String API_COMMENT_DELETE = "app/post/comment-delete";
  public static final String API_COMMENT_UPDATE = "app/post/comment-update";
  public static final String API_ADMIN_OPERATE = "web/post/admin-operate";
  public static final String API_SUSPEND_COMMENT = "app/post/suspend-comment";
  public static final String API_CLOSE_COMMENT = "app/post/close-comment";

  public static final String API_TAG_EDIT = "app/tag/edit";
  public static final String API_CREATE_SUBZONE = "app/tag/create-subzone";
  public static final String API_EDIT_SUBZONE = "app/tag/edit-subzone";
  public static final String API_DELETE_SUBZONE = "app/tag/delete-subzone";
  public static final String API_ADD_SUPER_ADMIN = "app/tag/add-super-admin";
  public static final String API_DELETE_SUPER_ADMIN = "app/tag/delete-super-admin";

  public static final String API_ADD_ADMIN = "app/tag/add-admin";
  public static final String API_DELETE_ADMIN = "app/tag/delete-admin";
  /**
   * Creates the shared instance on the first call, checking again inside the class lock so that
   * concurrent first calls build only one.
   */
  public static TagPermissionUtils getInstance() {
    if (instance == null) {
      synchronized (TagPermissionUtils.class) {
        if (instance == null) {
          instance = new TagPermissionUtils();
        }
      }
    }
    return instance;
  }

  public boolean hasTagPermission(List<TagDataBean> tagLists, String api) {
    int roleId = SharedPreferencesUtils.getInstance().getIntValue("role_id");
    // A role of 1 skips every check below and returns true at the end; a role of 0 or less, or an
    // empty tag list, returns false.
    boolean isSuper = roleId == ROLE_SUPER_ADMIN;
    String currentTagIds = SharedPreferencesUtils.getInstance().getStringValue("license_tag", "");
    String nodeList = SharedPreferencesUtils.getInstance().getStringValue("node_list", "");
    try {
      if (!isSuper && roleId > 0 && !EmptyUtils.isEmptyList(tagLists)){
        if (!EmptyUtils.isEmptyString(currentTagIds) && !EmptyUtils.isEmptyString(nodeList)) {
          // 如果不包含api权限，直接返回
          if (!containsApi(nodeList, api)) return false;
          // license_tag holds a JSON array of string ids; a non-numeric id throws in parseInt and
          // ends in the catch, giving false for non-super users.
          List<String> ids =
              JsonUtils.getInstance()
                  .getGson()
                  .fromJson(currentTagIds, new TypeToken<List<String>>() {}.getType());
          if (!EmptyUtils.isEmptyList(ids)) {
            for (int i = 0; i < ids.size(); i++) {
              String id = ids.get(i);
              for (int j = 0; j < tagLists.size(); j++) {
                // Any one licensed id that equals the tag id of any non-null tag grants
                // permission.
                if (tagLists.get(j) != null && tagLists.get(j).getTag_id() == Integer.parseInt(id))
                  return true;
              }
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return isSuper;
  }

  public boolean hasAdminPermission(List<TagDataBean> tags, String key) {
    String tagRoleNodeListStr = SharedPreferencesUtils.getInstance().getStringValue("tag_role_node_list", "");
    String userAdminTagStr = SharedPreferencesUtils.getInstance().getStringValue("user_admin_tag", "");
    boolean hasPermission = false;
    try {
      TagRoleNodeListBean tagRoleNodeList = new Gson().fromJson(tagRoleNodeListStr, TagRoleNodeListBean.class);
      UserAdminTag userAdminTag = new Gson().fromJson(userAdminTagStr, UserAdminTag.class);
      // If either stored bean parses to null, as Gson does for an empty string, or the tag list is
      // empty, the answer stays false.
      if (!EmptyUtils.isEmptyList(tags) && tagRoleNodeList != null && userAdminTag != null) {
        // Tries the owner tier first, then super admin, then admin; the first tier that matches
        // ends the search.
        hasPermission = containsMatchingTag(tags, key, tagRoleNodeList.getTag_owner(), userAdminTag.getTag_owner());
        if (!hasPermission) {
          hasPermission = containsMatchingTag(tags, key, tagRoleNodeList.getTag_super_admin(), userAdminTag.getTag_super_admin());
          if (!hasPermission) {
            hasPermission = containsMatchingTag(tags, key, tagRoleNodeList.getTag_admin(), userAdminTag.getTag_admin());
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return hasPermission;
  }

  private static boolean containsApi(String nodeList, String api) {
    int from = 0;
    int index;
    // A hit counts only when the api is followed by the end of the string or by a character other
    // than a letter, digit, hyphen or underscore: in "app/post/edit-post,app/post/edit", api
    // app/post/edit fails at index 0 because '-' follows, then matches at the end.
    while ((index = nodeList.indexOf(api, from)) >= 0) {
      int end = index + api.length();
      if (end >= nodeList.length()) return true;
      char c = nodeList.charAt(end);
      if (!Character.isLetterOrDigit(c) && c != '-' && c != '_') return true;
      from = index + 1;
    }
    return false;
  }

  private static boolean containsMatchingTag(List<TagDataBean> tagLists, String key, List<String> keys, List<Integer> tagIds) {
    if (keys != null && tagIds != null) {
      for (int i = 0; i < tagLists.size(); i++) {
        // keys.contains(key) does not depend on the tag, so a tier passes when its key list holds
        // key and any tag's id is in that tier's id list.
        if (tagLists.get(i) != null && tagIds.contains(tagLists.get(i).getTag_id()) && keys.contains(key)) {
          return true;
        }
      }
    }
    return false;
  }

  public boolean hasGlobalPermission(List<TagDataBean> tags, String key) {
    return hasAdminPermission(tags, key);
  }
}
