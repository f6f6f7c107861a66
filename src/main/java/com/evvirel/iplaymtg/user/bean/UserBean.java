/*
 * Holds one user's profile, account, VIP and social data as plain fields with getters and setters,
 * and moves a fixed subset of those fields through Android Parcels. writeToParcel and the
 * UserBean(Parcel) constructor handle the same fields in the same order with the same types, so a
 * parcel written by one is read back by the other. The static CREATOR links the two for the
 * framework. Fields outside that subset, such as password, mobile, follower, user_role and the
 * nested lists and settings objects, are left at their initializer value, null or zero in an
 * instance rebuilt from a parcel. Several look-alike fields, such as vipType and vip_type or fans
 * and follower, are separate, and no code here keeps them in step.
 */
package com.evvirel.iplaymtg.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvirel.iplaymtg.common.bean.CreateVipBean;
import com.evvirel.iplaymtg.shop.bean.AddressBean;

import java.util.List;

public class UserBean implements Parcelable {

    private int maxCredit;
    private int minCredit;
    private String badge = "";
    private int created;
    private int credits;
    private String email = "";
    private int emailStatus;
    private int fans;
    private int fire;
    private int follow;
    private int friendCount;
    private String head;
    private int id;
    private int last;
    private int msgCount;
    private int phoneStatus;
    private int postCount;
    private int reg;
    private int status;
    private int userGroup;
    private String username;
    private int bind;
    private int power;
    private String remark;
    private String background;
    /**
     * The default 2 applies only to instances made with the no-arg constructor. userKey is written
     * and read as a plain int, so any value set here, 2 included, survives a parcel round trip.
     */
    private int userKey = 2;
    private String frame;
    private int vipId;
    /**
     * Independent of vip_type below: setVipType and setVip_type each change only their own field,
     * and only vipType is written to the parcel.
     */
    private int vipType;
    private int viplimit;
    private int vipEndTime;
    /**
     * Nested VIP object. It is null unless setVip or the parcel constructor assigns it.
     */
    private CreateVipBean.VipBean vip;
    private String badge_json;
    private int action;
    private int vote_faction;
    private boolean follow_author;
    private boolean collected;

    private String background_image;
    private int creation_score;
    private int creation_coin;

    /**
     * personal_setting and the list and object fields that follow are filled only through their
     * setters. None of them is written by writeToParcel, so all of them are null after a parcel
     * round trip.
     */
    private PersonalSettingBean personal_setting;/*设置*/

    private List<AddressBean> shipping_address;
    private List<AccountBean> social_accounts;
    private UserAllAuthBean user_all_auth;/*用户权限*/
    private UserAdminTag user_admin_tag;
    private TagRoleNodeListBean tag_role_node_list;
    private UserVipInfoBean user_vip_info;

    private String show_name;/*显示的用户昵称*/
    private String description;/*个人介绍*/
    private int credits_score;/*积分*/
    private String level;/*用户等级*/
    private int user_role;//用户身份
    private String phone;/*电话*/
    /**
     * follower and following are separate from fans, follow and friendCount above. Those three are
     * parceled, but follower, following and is_followed are not, so a rebuilt instance reports 0
     * for them.
     */
    private int follower;/*多少人关注我*/
    private int following;/*多少人我关注*/
    private int is_followed;/*是否关注*/
    /**
     * Independent of postCount. In the parcel, post_total is written after like_total even though
     * it is declared before it; the reader follows the write order, not the declaration order.
     */
    private int post_total;/*总贴子数*/
    private int like_total;/*总被赞数*/
    private int is_blocked;/*是否被拉黑*/
    /**
     * fire_coin, is_match_admin, fee and the two register channel fields are not parceled, while
     * iphome between them is. A rebuilt instance has 0 or null for the unparceled ones.
     */
    private int fire_coin;/*往期篝火*/
    private String iphome;/*IP归属地*/
    private int is_match_admin;/*是否比赛管理员*/
    private int fee;/*体验券*/
    private String register_channel;/*注册渠道*/
    private String register_sub_channel;/*注册子渠道*/
    /**
     * password, the ban fields, the personal identity fields, mobile, is_confirm and
     * role_auth_data are held only in memory: writeToParcel writes none of them.
     */
    private String password;
    private int banned_time;
    private String banned_remark;
    private int sex;
    private String birth_date;
    private String real_name;
    private String identity_card;
    private String mobile = "";
    private int is_confirm;
    private String role_auth_data;
    private int vip_type;
    private String nickname;
    private String avatar;
    private String personal_remark;
    private int created_at;

    /**
     * Separate from id above, and each has its own getter and setter. Both are parceled: id near
     * the start, and user_id right after the two boolean bytes.
     */
    private int user_id;
    private String nickname_account;
    private String user_binds;

    /**
     * achievement_num and badge_num are not parceled. in_use_medals is parceled as a nested
     * Parcelable, read back with BadgeUrlJson's class loader.
     */
    private int achievement_num;
    private int badge_num;
    private BadgeUrlJson in_use_medals;


    private String steam_id;//绑定的SteamId

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public String getBackground_image() {
        return background_image;
    }

    public void setBackground_image(String background_image) {
        this.background_image = background_image;
    }

    public int getCredits_score() {
        return credits_score;
    }

    public void setCredits_score(int credits_score) {
        this.credits_score = credits_score;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public boolean isFollow_author() {
        return follow_author;
    }

    public void setFollow_author(boolean follow_author) {
        this.follow_author = follow_author;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public String getBadge_json() {
        return badge_json;
    }

    public void setBadge_json(String badge_json) {
        this.badge_json = badge_json;
    }

    public int getVote_faction() {
        return vote_faction;
    }

    public void setVote_faction(int vote_faction) {
        this.vote_faction = vote_faction;
    }

    public UserVipInfoBean getUser_vip_info() {
        return user_vip_info;
    }

    public void setUser_vip_info(UserVipInfoBean user_vip_info) {
        this.user_vip_info = user_vip_info;
    }

    /**
     * Returns the same static Creator that the framework finds through the public static final
     * field named CREATOR. That field must keep its name and modifiers for unmarshalling to work.
     */
    public static Creator<UserBean> getCREATOR() {
        return CREATOR;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public int getVipId() {
        return vipId;
    }

    public void setVipId(int vipId) {
        this.vipId = vipId;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public int getViplimit() {
        return viplimit;
    }

    public void setViplimit(int viplimit) {
        this.viplimit = viplimit;
    }

    public int getVipEndTime() {
        return vipEndTime;
    }

    public void setVipEndTime(int vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public int getCreation_coin() {
        return creation_coin;
    }

    public void setCreation_coin(int creation_coin) {
        this.creation_coin = creation_coin;
    }

    public CreateVipBean.VipBean getVip() {
        return vip;
    }

    public void setVip(CreateVipBean.VipBean vip) {
        this.vip = vip;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public int getCreation_score() {
        return creation_score;
    }

    public void setCreation_score(int creation_score) {
        this.creation_score = creation_score;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public String getShow_name() {
        return show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public int getFire() {
        return fire;
    }

    public void setFire(int fire) {
        this.fire = fire;
    }

    public int getMaxCredit() {
        return maxCredit;
    }

    public void setMaxCredit(int maxCredit) {
        this.maxCredit = maxCredit;
    }

    public int getMinCredit() {
        return minCredit;
    }

    public void setMinCredit(int minCredit) {
        this.minCredit = minCredit;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getEmailStatus() {
        return emailStatus;
    }

    public void setEmailStatus(int emailStatus) {
        this.emailStatus = emailStatus;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLast() {
        return last;
    }

    public void setLast(int last) {
        this.last = last;
    }

    public int getPhoneStatus() {
        return phoneStatus;
    }

    public void setPhoneStatus(int phoneStatus) {
        this.phoneStatus = phoneStatus;
    }

    public int getReg() {
        return reg;
    }

    public void setReg(int reg) {
        this.reg = reg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUserGroup() {
        return userGroup;
    }

    public void setUserGroup(int userGroup) {
        this.userGroup = userGroup;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getBind() {
        return bind;
    }

    public void setBind(int bind) {
        this.bind = bind;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getUserKey() {
        return userKey;
    }

    public void setUserKey(int userKey) {
        this.userKey = userKey;
    }

    public String getFrame() {
        return frame;
    }

    public void setFrame(String frame) {
        this.frame = frame;
    }


    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getUser_role() {
        return user_role;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


    public int getFollower() {
        return follower;
    }

    public void setFollower(int follower) {
        this.follower = follower;
    }

    public int getFollowing() {
        return following;
    }

    public void setFollowing(int following) {
        this.following = following;
    }

    public int getIs_followed() {
        return is_followed;
    }

    public void setIs_followed(int is_followed) {
        this.is_followed = is_followed;
    }

    public int getPost_total() {
        return post_total;
    }

    public void setPost_total(int post_total) {
        this.post_total = post_total;
    }

    public int getLike_total() {
        return like_total;
    }

    public void setLike_total(int like_total) {
        this.like_total = like_total;
    }

    public int getIs_blocked() {
        return is_blocked;
    }

    public void setIs_blocked(int is_blocked) {
        this.is_blocked = is_blocked;
    }

    public int getFire_coin() {
        return fire_coin;
    }

    public void setFire_coin(int fire_coin) {
        this.fire_coin = fire_coin;
    }

    public String getIphome() {
        return iphome;
    }

    public void setIphome(String iphome) {
        this.iphome = iphome;
    }

    public int getIs_match_admin() {
        return is_match_admin;
    }

    public void setIs_match_admin(int is_match_admin) {
        this.is_match_admin = is_match_admin;
    }

    public PersonalSettingBean getPersonal_setting() {
        return personal_setting;
    }

    public void setPersonal_setting(PersonalSettingBean personal_setting) {
        this.personal_setting = personal_setting;
    }

    public TagRoleNodeListBean getTag_role_node_list() {
        return tag_role_node_list;
    }

    public void setTag_role_node_list(TagRoleNodeListBean tag_role_node_list) {
        this.tag_role_node_list = tag_role_node_list;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through the returned list
     * show in this bean. The result is null until setSocial_accounts is called, because no
     * initializer assigns it; getShipping_address below works the same way.
     */
    public List<AccountBean> getSocial_accounts() {
        return social_accounts;
    }

    public void setSocial_accounts(List<AccountBean> social_accounts) {
        this.social_accounts = social_accounts;
    }

    public List<AddressBean> getShipping_address() {
        return shipping_address;
    }

    public void setShipping_address(List<AddressBean> shipping_address) {
        this.shipping_address = shipping_address;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirth_date() {
        return birth_date;
    }

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getIdentity_card() {
        return identity_card;
    }

    public void setIdentity_card(String identity_card) {
        this.identity_card = identity_card;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getIs_confirm() {
        return is_confirm;
    }

    public void setIs_confirm(int is_confirm) {
        this.is_confirm = is_confirm;
    }

    public String getRole_auth_data() {
        return role_auth_data;
    }

    public void setRole_auth_data(String role_auth_data) {
        this.role_auth_data = role_auth_data;
    }


    /**
     * Reads vip_type, not vipType. Its setter sits further down beside setUser_role.
     */
    public int getVip_type() {
        return vip_type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPersonal_remark() {
        return personal_remark;
    }

    public void setPersonal_remark(String personal_remark) {
        this.personal_remark = personal_remark;
    }

    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_role(int user_role) {
        this.user_role = user_role;
    }

    public void setVip_type(int vip_type) {
        this.vip_type = vip_type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname_account() {
        return nickname_account;
    }

    public void setNickname_account(String nickname_account) {
        this.nickname_account = nickname_account;
    }

    public String getUser_binds() {
        return user_binds;
    }

    public void setUser_binds(String user_binds) {
        this.user_binds = user_binds;
    }

    public int getAchievement_num() {
        return achievement_num;
    }

    public void setAchievement_num(int achievement_num) {
        this.achievement_num = achievement_num;
    }

    public int getBadge_num() {
        return badge_num;
    }

    public void setBadge_num(int badge_num) {
        this.badge_num = badge_num;
    }

    public BadgeUrlJson getIn_use_medals() {
        return in_use_medals;
    }

    public void setIn_use_medals(BadgeUrlJson in_use_medals) {
        this.in_use_medals = in_use_medals;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getBanned_time() {
        return banned_time;
    }

    public void setBanned_time(int banned_time) {
        this.banned_time = banned_time;
    }

    public String getBanned_remark() {
        return banned_remark;
    }

    public void setBanned_remark(String banned_remark) {
        this.banned_remark = banned_remark;
    }

    public UserAdminTag getUser_admin_tag() {
        return user_admin_tag;
    }

    public void setUser_admin_tag(UserAdminTag user_admin_tag) {
        this.user_admin_tag = user_admin_tag;
    }

    public String getSteam_id() {
        return steam_id;
    }

    public void setSteam_id(String steam_id) {
        this.steam_id = steam_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRegister_channel() {
        return register_channel;
    }

    public void setRegister_channel(String register_channel) {
        this.register_channel = register_channel;
    }

    public String getRegister_sub_channel() {
        return register_sub_channel;
    }

    public void setRegister_sub_channel(String register_sub_channel) {
        this.register_sub_channel = register_sub_channel;
    }

    public UserAllAuthBean getUser_all_auth() {
        return user_all_auth;
    }

    public void setUser_all_auth(UserAllAuthBean user_all_auth) {
        this.user_all_auth = user_all_auth;
    }

    /**
     * Returns 0, declaring that the flattened form holds no special contents such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes a fixed sequence of 51 values whose order and types are the parcel format: ints
     * through writeInt, strings through writeString (null allowed), the two nested objects through
     * writeParcelable and the two booleans as one byte each. The Parcel constructor reads them
     * back by position, with no field tags. Reordering, adding or removing a line here without the
     * same change there therefore shifts every later read. For example, adding a writeInt right
     * after user_id without a matching read would make nickname read the bytes of that int, and
     * every field after it would be misaligned.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.maxCredit);
        dest.writeInt(this.minCredit);
        dest.writeString(this.badge);
        dest.writeInt(this.created);
        dest.writeInt(this.credits);
        dest.writeString(this.email);
        dest.writeInt(this.emailStatus);
        dest.writeInt(this.fans);
        dest.writeInt(this.fire);
        dest.writeInt(this.follow);
        dest.writeInt(this.friendCount);
        dest.writeString(this.head);
        dest.writeInt(this.id);
        dest.writeInt(this.last);
        dest.writeInt(this.msgCount);
        dest.writeInt(this.phoneStatus);
        dest.writeInt(this.postCount);
        dest.writeInt(this.reg);
        dest.writeInt(this.status);
        dest.writeInt(this.userGroup);
        dest.writeString(this.username);
        dest.writeInt(this.bind);
        dest.writeInt(this.power);
        dest.writeString(this.remark);
        dest.writeString(this.background);
        dest.writeInt(this.userKey);
        dest.writeString(this.frame);
        dest.writeInt(this.vipId);
        dest.writeInt(this.vipType);
        dest.writeInt(this.viplimit);
        dest.writeInt(this.vipEndTime);
        // writeParcelable accepts a null vip and records it so that the reader gets null back.
        // flags is passed through unchanged to the nested object.
        dest.writeParcelable(this.vip, flags);
        dest.writeString(this.badge_json);
        dest.writeInt(this.action);
        dest.writeInt(this.vote_faction);
        // Each boolean goes out as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte(this.follow_author ? (byte) 1 : (byte) 0);
        dest.writeByte(this.collected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.user_id);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeInt(this.credits_score);
        dest.writeParcelable(this.in_use_medals, flags);
        dest.writeString(this.show_name);
        dest.writeString(this.description);
        dest.writeString(this.level);
        dest.writeString(this.phone);
        dest.writeInt(this.is_blocked);
        dest.writeString(this.iphome);
        dest.writeInt(this.like_total);
        dest.writeInt(this.post_total);
        // steam_id is the final value in the format. A field added to the parcel is safest
        // appended after this line and read after the steam_id read in the constructor.
        dest.writeString(this.steam_id);
    }

    /**
     * Leaves every field at its initializer or Java default: badge, email and mobile are "",
     * userKey is 2, other strings, lists and objects are null, numbers are 0 and booleans false.
     */
    public UserBean() {
    }

    /**
     * Field initializers run before this body. So the badge, email and userKey defaults are
     * overwritten by the values read here, which may be a null string, while mobile keeps "".
     * Object and list fields that are never read here, such as shipping_address and
     * user_vip_info, stay null.
     */
    public UserBean(Parcel in) {
        // Each read must match the write at the same position and of the same type; maxCredit
        // comes first because it is the first int written.
        this.maxCredit = in.readInt();
        this.minCredit = in.readInt();
        this.badge = in.readString();
        this.created = in.readInt();
        this.credits = in.readInt();
        this.email = in.readString();
        this.emailStatus = in.readInt();
        this.fans = in.readInt();
        this.fire = in.readInt();
        this.follow = in.readInt();
        this.friendCount = in.readInt();
        this.head = in.readString();
        this.id = in.readInt();
        this.last = in.readInt();
        this.msgCount = in.readInt();
        this.phoneStatus = in.readInt();
        this.postCount = in.readInt();
        this.reg = in.readInt();
        this.status = in.readInt();
        this.userGroup = in.readInt();
        this.username = in.readString();
        this.bind = in.readInt();
        this.power = in.readInt();
        this.remark = in.readString();
        this.background = in.readString();
        this.userKey = in.readInt();
        this.frame = in.readString();
        this.vipId = in.readInt();
        this.vipType = in.readInt();
        this.viplimit = in.readInt();
        this.vipEndTime = in.readInt();
        // VipBean's class loader is passed so that the object stored by writeParcelable can be
        // instantiated. This read must stay right after vipEndTime to match the writer.
        this.vip = in.readParcelable(CreateVipBean.VipBean.class.getClassLoader());
        this.badge_json = in.readString();
        this.action = in.readInt();
        this.vote_faction = in.readInt();
        this.follow_author = in.readByte() != 0;
        this.collected = in.readByte() != 0;
        this.user_id = in.readInt();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.credits_score = in.readInt();
        this.in_use_medals = in.readParcelable(BadgeUrlJson.class.getClassLoader());
        this.show_name = in.readString();
        this.description = in.readString();
        this.level = in.readString();
        this.phone = in.readString();
        this.is_blocked = in.readInt();
        this.iphome = in.readString();
        this.like_total = in.readInt();
        this.post_total = in.readInt();
        this.steam_id = in.readString();
    }

    /**
     * Required by the Parcelable contract: the framework calls createFromParcel to rebuild a
     * UserBean through the Parcel constructor, and newArray to allocate typed arrays, such as when
     * a UserBean[] is unmarshalled.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel source) {
            return new UserBean(source);
        }

        @Override
        public UserBean[] newArray(int size) {
            // Returns an array of the given size with every slot null, for the caller to fill.
            return new UserBean[size];
        }
    };
}
