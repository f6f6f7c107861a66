/*
 * Holds the string keys that name user profile fields. Each value is its constant's name in lower
 * case, and the inline comments give the field's Chinese label.
 */
package app.constants;

public class ProfileKeys {
	public static final String TYPE = "type";
	public static final String AVATAR = "avatar"; // 头像
	public static final String EMAIL = "email"; // email
	public static final String SOCIAL_ACCOUNTS = "social_accounts"; // 社交账户
	public static final String SHIPPING_ADDRESS = "shipping_address"; // 收货地址
	public static final String PERSONAL_REMARK = "personal_remark"; // 个人备注
	public static final String BACKGROUND_IMAGE = "background_image"; // 背景图
}
